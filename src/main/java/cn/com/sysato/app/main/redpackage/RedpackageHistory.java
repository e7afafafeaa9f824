/*
 * Shows the signed-in user's red packet history in one of two views, received or sent, inside one
 * RecyclerView that swaps between two adapters. The bottom dialog changes selectIndex, which
 * decides which adapter is shown, which fetch runs and which header is visible. getReceiverRed and
 * getSendRed parse each JSON response with Gson on the main thread. A page-1 response resets that
 * list and fills the header totals, and later pages are appended. Pull-to-refresh and the scroll
 * listener drive paging through shared state: the page counters, the loading flag and the two
 * more-data flags, which the fetch callbacks reset when a request ends.
 */
package cn.com.sysato.app.main.redpackage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.RedPackageHistory;
import cn.com.sysato.libcommon.dialog.BottomDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The ARouter path lets other modules open this screen by that string instead of by class
 * reference.
 */
@Route(path = "/easeui/redpackage")
public class RedpackageHistory extends BaseActivity {
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Binds received entries; arRedReceives is passed to it as its backing list.
     */
    private RecyclerAdapter<RedPackageHistory.ArRedReceivesBean> adapter;
    /**
     * Binds sent entries from arRedInfos; it is only attached to the RecyclerView after the user
     * picks the sent view in the dialog.
     */
    private RecyclerAdapter<RedPackageHistory.ArRedInfo> sendAdapter;
    private List<RedPackageHistory.ArRedReceivesBean> arRedReceives = new ArrayList<>();
    private List<RedPackageHistory.ArRedInfo> arRedInfos = new ArrayList<>();

    private TextView receiver_number, receiver_name, receiver_money;
    private TextView send_number, send_name, send_money;
    private TextView title_text;
    private ImageButton right_btn;
    private ImageView receiver_image, send_image;
    private RelativeLayout receiver_layout, send_layout;
    /**
     * One-based page numbers, one per view, incremented before each load-more request and stepped
     * back by one when that request fails.
     */
    private int receverPage = 1, sendPage = 1;
    /**
     * 0 means the received view is active, 1 means the sent view; every branch in refresh, paging
     * and the dialog checks this value.
     */
    private int selectIndex = 0;
    /**
     * True while a request is in flight, so the scroll listener does not start another page until
     * a callback clears it.
     */
    private boolean loading = false;
    /**
     * Whether another received page may exist, set from the size of the last received page.
     */
    private boolean enableLoadMore = true;
    /**
     * Same as enableLoadMore but for the sent view, so each view keeps its own end-of-data state.
     */
    private boolean sendEnableMore = true;
    /**
     * Holds the most recently parsed response, whichever view requested it; both fetch callbacks
     * overwrite it.
     */
    private RedPackageHistory redPackageHistory;
    private BottomDialog bottomDialog;
    private BaseUser.CurrentUser currentUser;
    private LinearLayout more_pro_lin;
    private TextView receiver_best;
    /**
     * These scroll fields are written in onScrolled and read later in onScrollStateChanged, which
     * has no access to the layout positions on its own.
     */
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int lastVisibleItem;
    private int previousTotal = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.red_package_history_history;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Read first, because the avatar URLs and the header names below depend on the stored
        // user.
        currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        receiver_layout = (RelativeLayout) findViewById(R.id.receiver_layout);
        receiver_best = (TextView) findViewById(R.id.receiver_best);
        receiver_number = (TextView) findViewById(R.id.receiver_number);
        receiver_name = (TextView) findViewById(R.id.receiver_name);
        receiver_money = (TextView) findViewById(R.id.receiver_money);
        receiver_image = (ImageView) findViewById(R.id.receiver_image);
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_user)
                .transform(new GlideRoundTransform(this, 2));
        // The rounded transform is used for the received header avatar, and the error drawable is
        // shown when loading fails.
        Glide.with(this).load("https://oss-bucket.example/"+currentUser.getAvatarOssUrl()).apply(myOptions).into(receiver_image);
        // The user name is joined with a fixed label, so the header reads as that user's received
        // total.
        receiver_name.setText(currentUser.getUserName() + "共收到");
        // The received view is the default, matching selectIndex 0 and the first fetch at the end
        // of this method.
        receiver_layout.setVisibility(View.VISIBLE);

        send_layout = (RelativeLayout) findViewById(R.id.send_layout);
        send_image = (ImageView) findViewById(R.id.send_image);
        RequestOptions myOptions1 = new RequestOptions()
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(this));
        // The sent header uses the same avatar but with a circular transform and its own error
        // image.
        Glide.with(this).load("https://oss-bucket.example/"+currentUser.getAvatarOssUrl()).apply(myOptions1).into(send_image);
        send_name = (TextView) findViewById(R.id.send_name);
        send_name.setText(currentUser.getUserName() + "共发出");
        send_money = (TextView) findViewById(R.id.send_money);
        send_number = (TextView) findViewById(R.id.send_number);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        findViewById(R.id.close_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text = (TextView) findViewById(R.id.title_text);
        right_btn = (ImageButton) findViewById(R.id.right_btn);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottomDialog is assigned later in this method, so the button relies on initView
                // finishing before the user taps it.
                bottomDialog.show();
            }
        });

        // A refresh empties only the active view's list, resets that view's page to 1 and marks
        // loading so a scroll cannot start a load-more while page 1 is being fetched.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (selectIndex == 0) {
                    arRedReceives.clear();
                    loading=true;
                    receverPage = 1;
                    getReceiverRed(1);
                } else {
                    arRedInfos.clear();
                    loading=true;
                    sendPage = 1;
                    getSendRed(1);
                }
            }
        });
        // The scroll listener is attached before any adapter exists; it only reads layout
        // positions and flags when it fires.
        setLoadMore();
        adapter = new RecyclerAdapter<RedPackageHistory.ArRedReceivesBean>(R.layout.redpackage_history_item, arRedReceives) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, int position, RedPackageHistory.ArRedReceivesBean arRedReceivesBean) {
                TextView text_name = holder.findViewById(R.id.text_name);
                TextView time_text = holder.findViewById(R.id.time_text);
                TextView money_text = holder.findViewById(R.id.money_text);
                TextView other_text = holder.findViewById(R.id.other_text);
                text_name.setText(arRedReceivesBean.getArRed().getSender().getUserName());
                // Shows the first ten characters of the receive time, so a string shorter than ten
                // characters throws here.
                time_text.setText(arRedReceivesBean.getReceiveTime().substring(0, 10));
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The "0.00" pattern always gives two decimals, so 3.5 shows as 3.50 and 0 as
                // 0.00, followed by a count suffix.
                money_text.setText(decimalFormat.format(arRedReceivesBean.getReceiveAmount()) + "个");
                other_text.setTextColor(getResources().getColor(R.color.color_ff6363));
                // Maps the three known packet types to display labels; any other type leaves
                // other_text holding whatever text the row already had.
                if(arRedReceivesBean.getArRed().getRedType().equals("ar_packet")){
                    other_text.setText("ar红包");
                }else if(arRedReceivesBean.getArRed().getRedType().equals("packetToOne")){
                    other_text.setText("个人红包");
                }else if(arRedReceivesBean.getArRed().getRedType().equals("packetToMany")){
                    other_text.setText("群红包");
                }
            }
        };
        recyclerView.setAdapter(adapter);
        sendAdapter = new RecyclerAdapter<RedPackageHistory.ArRedInfo>(R.layout.redpackage_history_item, arRedInfos) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, int position, RedPackageHistory.ArRedInfo arRedInfo) {
                TextView text_name = holder.findViewById(R.id.text_name);
                TextView time_text = holder.findViewById(R.id.time_text);
                TextView money_text = holder.findViewById(R.id.money_text);
                TextView other_text = holder.findViewById(R.id.other_text);
                // Like the received rows, this assumes the creation date has at least ten
                // characters.
                time_text.setText(arRedInfo.getCreateDate().substring(0,10));
                // Unlike the received rows, the sent amount is printed as its raw value with no
                // DecimalFormat.
                money_text.setText(arRedInfo.getRedAmount() + "个");
                if(arRedInfo.getRedType().equals("ar_packet")){
                    text_name.setText("ar红包");
                }else if(arRedInfo.getRedType().equals("packetToOne")){
                    text_name.setText("个人红包");
                }else if(arRedInfo.getRedType().equals("packetToMany")){
                    text_name.setText("群红包");
                }
                // A rest count of zero means every share was claimed, so the row shows total/total
                // in the highlight colour. Otherwise it shows the claimed count: for example, 10
                // shares with 3 left shows 7/10 in grey.
                if (arRedInfo.getRedRestNum() == 0) {
                    other_text.setTextColor(getResources().getColor(R.color.color_ff6363));
                    other_text.setText("已领完" + arRedInfo.getRedNum() + "/" + arRedInfo.getRedNum() + "个");
                } else {
                    other_text.setTextColor(getResources().getColor(R.color.color_999999));
                    other_text.setText("已领取" + (arRedInfo.getRedNum() - arRedInfo.getRedRestNum()) + "/" + arRedInfo.getRedNum() + "个");
                }
            }
        };
        // Shows the refresh spinner until the first page-1 callback turns it off.
        swipe_layout.setRefreshing(true);
        bottomDialog = new BottomDialog(this, R.layout.red_history_dialog) {
            @Override
            protected void initViews(View dlgView) {
                dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.receiver_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is swapped and reloaded from page 1 only when the view actually
                        // changes; picking the current view just updates the title and headers and
                        // closes the dialog.
                        if (selectIndex != 0) {
                            selectIndex = 0;
                            recyclerView.setAdapter(adapter);
                            enableLoadMore=false;
                            receverPage = 1;
                            getReceiverRed(1);
                        }
                        title_text.setText("收到的红包");
                        receiver_layout.setVisibility(View.VISIBLE);
                        send_layout.setVisibility(View.INVISIBLE);
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.send_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to the sent view attaches sendAdapter and fetches page 1 of
                        // sent packets. The sent headers are only filled by that page-1 response.
                        if (selectIndex != 1) {
                            selectIndex = 1;
                            recyclerView.setAdapter(sendAdapter);
                            enableLoadMore=false;
                            sendPage = 1;
                            getSendRed(1);
                        }
                        title_text.setText("发出的红包");
                        receiver_layout.setVisibility(View.INVISIBLE);
                        send_layout.setVisibility(View.VISIBLE);
                        cancel();
                    }
                });
            }
        };
        // Initial load for the default received view; this call, not the refresh listener, fills
        // the first page.
        getReceiverRed(1);
    }

    /**
     * Requests one page of sent packets. A non-empty page is appended, after clearing first when
     * it is page 1. sendEnableMore is true only when the page holds at least 20 items.
     */
    private void getSendRed(int page){
        HttpNetUtils.getSendRedPackageHistory(page)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.i("devlog",s);
                                   Gson gson = new Gson();
                                   // A response with no matching fields still parses into an
                                   // object, but a null or empty string gives null and the next
                                   // line would throw.
                                   redPackageHistory = gson.fromJson(s, RedPackageHistory.class);
                                   if(redPackageHistory.isResult()){
                                       // A null or empty list turns off further paging; without
                                       // this, every scroll to the bottom would request another
                                       // empty page.
                                       if(redPackageHistory.getArReds()!=null && redPackageHistory.getArReds().size()>0){
                                           if(page==1){
                                               arRedInfos.clear();
                                               sendAdapter.clear();
                                           }
                                           arRedInfos.addAll(redPackageHistory.getArReds());
                                           sendAdapter.addItems(redPackageHistory.getArReds());
                                           // A full page of 20 means more pages may follow
                                           if(redPackageHistory.getArReds().size()>=20){
                                               sendEnableMore=true;
                                           }else{
                                               sendEnableMore=false;
                                           }
                                       }else{
                                           sendEnableMore=false;
                                       }

                                   }
                                   // Header totals and the spinner are handled only for page 1,
                                   // and this runs even when isResult is false. Later pages leave
                                   // the totals as they were.
                                   if (page == 1) {
                                       swipe_layout.setRefreshing(false);
                                       send_money.setText("" + redPackageHistory.getTotalAmount());
                                       send_number.setText("" + redPackageHistory.getTotalNum());
                                   }
                                   // Clearing loading and hiding the footer on both success and
                                   // failure lets the next scroll trigger a request again.
                                   loading = false;
                                   more_pro_lin.setVisibility(View.GONE);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                loading = false;
                                more_pro_lin.setVisibility(View.GONE);
                                if (page == 1) {
                                    swipe_layout.setRefreshing(false);
                                } else {
                                    // On a failed later page the counter steps back, so the next
                                    // scroll retries the same page: if page 3 fails, sendPage
                                    // becomes 2 and the next ++ requests 3 again.
                                    sendPage = page - 1;
                                }
                                throwable.printStackTrace();
                            }
                        });


    }
    /**
     * Same flow as getSendRed for received packets, with two differences: page 1 clears the list
     * whenever isResult is true, even if the page is empty. Page 1 also fills the received total
     * amount with two decimals, the count and the best-luck count.
     */
    private void getReceiverRed(int page) {
        HttpNetUtils.getRecevierRedPackageHistory(page)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.i("devlog", s);
                                   Gson gson = new Gson();
                                   redPackageHistory = gson.fromJson(s, RedPackageHistory.class);
                                   if(redPackageHistory.isResult()){
                                       if (page == 1) {
                                           arRedReceives.clear();
                                           adapter.clear();
                                       }
                                       // At least 20 items keeps enableLoadMore on; a shorter or
                                       // empty page marks the end of received data.
                                       if(redPackageHistory.getArRedReceives()!=null && redPackageHistory.getArRedReceives().size()>0){
                                           arRedReceives.addAll(redPackageHistory.getArRedReceives());
                                           adapter.addItems(redPackageHistory.getArRedReceives());

                                           if(redPackageHistory.getArRedReceives().size()>=20){
                                               enableLoadMore=true;
                                           }else{
                                               enableLoadMore=false;
                                           }
                                       }else{
                                           enableLoadMore=false;
                                       }

                                   }
                                   // Only page 1 updates the received header, so loading more
                                   // pages never changes the totals shown.
                                   if (page == 1) {
                                       swipe_layout.setRefreshing(false);
                                       DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                       receiver_money.setText("" + decimalFormat.format(redPackageHistory.getTotalAmount()));
                                       receiver_number.setText("" + redPackageHistory.getTotalNum());
                                       receiver_best.setText(""+redPackageHistory.getTotalBestLuckNum());
                                   }
                                   loading = false;
                                   more_pro_lin.setVisibility(View.GONE);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                loading = false;
                                more_pro_lin.setVisibility(View.GONE);
                                if (page == 1) {
                                    swipe_layout.setRefreshing(false);
                                } else {
                                    // Stepping back means a failed page is requested again on the
                                    // next load-more instead of being skipped.
                                    receverPage = page - 1;
                                }
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Paging starts when the scroll state changes and the last visible position reaches the end of
     * the adapter. It uses values cached by onScrolled, so it depends on an earlier onScrolled
     * call.
     */
    private void setLoadMore() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("devlog", "更多" + totalItemCount+"=="+lastVisibleItem);
                // With 20 items and the last visible index at 19, 20 <= 20 holds and a load-more
                // starts. The loading check stops a second request while one is pending.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if(selectIndex==0){
                        if (enableLoadMore) {
                            more_pro_lin.setVisibility(View.VISIBLE);
                            // The page is incremented before the request, and loading is set
                            // straight after. The failure callback undoes the increment if the
                            // request fails.
                            getReceiverRed(++receverPage);
                            loading=true;
                        }else{
                            // When the active view has no more data, each qualifying scroll-state
                            // change shows a short toast instead of fetching.
                            Utils.showToast(RedpackageHistory.this,"没有更多数据..",Toast.LENGTH_SHORT);
                        }
                    }else{
                        if(sendEnableMore){
                            more_pro_lin.setVisibility(View.VISIBLE);
                            getSendRed(++sendPage);
                            loading=true;
                        }else{
                            Utils.showToast(RedpackageHistory.this,"没有更多数据..",Toast.LENGTH_SHORT);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These positions come from the shared linearLayoutManager, so they describe
                // whichever adapter is currently attached.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * Overrides the base activity hook that asks for a translucent window.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }
}
