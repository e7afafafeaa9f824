/*
 * Shows a paged list of received red-packet records, with a header that gives the total count.
 * initView binds the views and builds the adapter over mDatas. It adds a scroll listener that
 * loads the next page at the bottom and sets the avatar and row click handlers. Then it posts a
 * first refresh. A refresh goes through onRefresh and mHandler, which resets page to 0 and calls
 * getDatas("up"); load-more calls getDatas("down"). getDatas parses each response into mDatas1
 * first, then either replaces or extends mDatas and updates the adapter, the empty view and the
 * header.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.adapter.ar.ArUserStatisticalReceiveAdapter;
import cn.com.sysato.libcommon.bean.ar.UserArRedStatistical;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 领取记录
 */
public class ArUserRedStatisticalReceiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message code that onRefresh sends to mHandler; handling it restarts paging from the first
     * page.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private static final String TAG = "ArReceiveFragment";
    LinearLayout statistical_lin;
    TextView totalnumber_tv;
    MySwipeRecyclerView ar_user_red_statistical_rsv;
    RelativeLayout nodatas_rel;
    TextView item_nodatas_tv;
    ImageView image_view;
    LinearLayout more_pro_lin;
    private SwipeRefreshLayout mSwipeLayout;
    Context mContext;
    ArUserStatisticalReceiveAdapter adapter;
    /**
     * The list the adapter is built on and displays; getDatas edits it and then notifies the
     * adapter.
     */
    protected List<UserArRedStatistical> mDatas;
    /**
     * Holds only the rows parsed from the latest response before they are merged into mDatas; it
     * is cleared at the start of each successful response.
     */
    protected List<UserArRedStatistical> mDatas1;
    /**
     * Set in onScrolled and read in onScrollStateChanged to tell whether the last row is on
     * screen.
     */
    int totalItemCount, lastVisibleItem;
    /**
     * Set to true only by the load-more runnable and set back to false in each response branch of
     * getDatas, so only one load-more request runs at a time.
     */
    private boolean loading = false;
    /**
     * Zero-based page index sent with the query; onRefresh's handler resets it to 0, and it
     * increases only after a page that has rows.
     */
    int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aruser_redstatical_receive;
    }

    @Override
    protected void initView() {
        super.initView();
        mContext = getActivity();
        statistical_lin = (LinearLayout) rootView.findViewById(R.id.ar_user_red_statistical_lin);
        totalnumber_tv = (TextView) rootView.findViewById(R.id.ar_user_red_statistical_totalnumber_tv);
        ar_user_red_statistical_rsv = (MySwipeRecyclerView) rootView.findViewById(R.id.ar_user_red_statistical_rsv);
        nodatas_rel = (RelativeLayout) rootView.findViewById(R.id.nodatas_rel);
        item_nodatas_tv = (TextView) rootView.findViewById(R.id.item_nodatas_tv);
        image_view = (ImageView) rootView.findViewById(R.id.img_noView);
        more_pro_lin = (LinearLayout) rootView.findViewById(R.id.ar_user_red_statistical_more_pro_lin);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ar_user_red_statistical_swl);
        image_view.setVisibility(View.GONE);
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        mSwipeLayout.setOnRefreshListener(this);
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        // The adapter is created on the first call; on later calls the existing adapter is only
        // notified.
        if (adapter == null) {
            adapter = new ArUserStatisticalReceiveAdapter(mContext, mDatas);
        } else {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ar_user_red_statistical_rsv.setLayoutManager(linearLayoutManager);
        ar_user_red_statistical_rsv.setAdapter(adapter);
        ar_user_red_statistical_rsv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts when scrolling stops, no load is running and the last visible
                // position is the final item, for example 20 items with last visible position 19
                // gives 20 <= 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && totalItemCount <= lastVisibleItem + 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the delayed runnable because another idle event
                            // may have queued a load during the 50 ms wait.
                            if (!loading) {
                                // Set before the request so that later idle events do not start a
                                // second page request while this one is pending.
                                loading = true;
                                more_pro_lin.setVisibility(View.VISIBLE);
                                getDatas("down");
                            }
                        }
                    }, 50);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //第一个可见子项的顶部位置，仅在列表顶部时允许下拉刷新
                int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first child's top is at or below zero,
                // that is at the list top; an empty list counts as being at the top.
                mSwipeLayout.setEnabled(top >= 0);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnHeadClickLister(new ArUserStatisticalReceiveAdapter.OnHeadClickLister() {
            @Override
            public void OnHeadClick(View view, int position) {
                // The position indexes mDatas directly, so it relies on the adapter showing mDatas
                // in the same order.
                String user_id = mDatas.get(position).getUser_id();
                // p_or_b 0 means a personal sender, opened through JumpUtils; any other value
                // opens CompanyActivity.
                if (mDatas.get(position).getP_or_b() == 0) {
                    JumpUtils.Jump(mContext, user_id);
                } else {
                    Intent intent = new Intent(mContext, CompanyActivity.class);
                    // user_id is parsed as an integer, so a non-numeric id throws
                    // NumberFormatException; the value decides whether the company page opens as
                    // the user's own.
                    if (Integer.valueOf(user_id) == CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext).getId()) {
                        intent.putExtra("isMyself", true);
                    } else {
                        intent.putExtra("isMyself", false);
                    }
                    intent.putExtra("userId", "" + user_id);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemClickLister(new ArUserStatisticalReceiveAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the routed record page for this red packet, passing its id and its red
                // type.
                ARouter.getInstance().build("/main/RedPackRecor").withInt("arRedId", mDatas.get(position).getArRedId()).withCharSequence("ar_red_type", mDatas.get(position).getRed_type()).navigation();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        item_nodatas_tv.setText("暂无领取记录");
        item_nodatas_tv.setTextColor(Utils.getColor(mContext, cn.com.sysato.lib.common.R.color.color_716B7E));
        // Posted so that it runs after the layout is attached; the spinner is shown first, and
        // then onRefresh starts the first-page load.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * loadtype "up" replaces the list with the returned page; any other value appends the page.
     * The response is handled on the main thread, so list and view updates happen there.
     */
    private synchronized void getDatas(String loadtype) {
        LogUtil.d("xyutest", "getDatas==page==+" + page);
        CommonNetapi.QueryUserArRedStatisticalReceive(page).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.d("ssssss", "QueryUserArRedStatistical=s=>" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                boolean result = jsonObject.getBoolean("result");
                if (result) {
                    mDatas1.clear();
                    // The total count for the header is taken only from the first page's response.
                    if (page == 0) {
                        mDatas1.clear();
                        int arRedCount = jsonObject.getInt("receiveCount");
                        DealTopNum(arRedCount);
                    }
                    JSONArray receives = jsonObject.getJSONArray("receives");
                    LogUtils.eTag(TAG, "请求到的数量:" + receives.length());
                    int number = 0;

                    for (int i = 0; i < receives.length(); i++) {
                        UserArRedStatistical userArRedStatistical = new UserArRedStatistical();
                        JSONObject obj = receives.getJSONObject(i);
                        JSONObject arRed = obj.getJSONObject("arRed");
                        int id = arRed.getInt("id");
                        String redType = arRed.getString("redType");
                        if (redType.equals("ar_packet") || redType.equals("ar_sdk_chaping")) {
                            number++;
                        }
                        if (!redType.equals("ar_packet")) {

                        }
                        userArRedStatistical.setArRedId(id);
                        userArRedStatistical.setRed_type(redType);
                        String receiveTime = obj.getString("receiveTime");
                        String stockCount = obj.getString("shareNum");
                        // shareNum goes through BigDecimal and back to a string, so a non-numeric
                        // value throws NumberFormatException; "1.50" stays "1.50".
                        BigDecimal bigDecimal = new BigDecimal("" + stockCount);
                        // Receive times are reparsed so that the seconds are dropped and two
                        // spaces separate the date from the time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

                        userArRedStatistical.setStock_count(bigDecimal + "");
                        try {
                            Date date = sdf.parse(receiveTime);
                            String time_str = sdf1.format(date);
                            userArRedStatistical.setTime(time_str);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // p_or_b selects which sender fields hold the avatar and the name: user
                        // fields for 0, company fields otherwise.
                        int p_or_b = arRed.getInt("p_or_b");
                        userArRedStatistical.setP_or_b(p_or_b);
                        JSONObject sender = arRed.getJSONObject("sender");
                        String user_id = sender.getString("id");
                        userArRedStatistical.setUser_id(user_id);
                        String head, name;
                        if (p_or_b == 0) {
                            head = sender.getString("avatarOssUrl");
                            name = sender.getString("userName");
                        } else {
                            head = sender.getString("companyOsskey");
                            name = sender.getString("companyName");
                        }
                        userArRedStatistical.setUser_head(head);
                        userArRedStatistical.setUser_name(name);
                        // The value shown depends on the type: coin packets carry receiveAmount,
                        // ar_legumes carries its legumes count, vouchers count as 1, and any other
                        // type gets neither.
                        if ("ar_packet".equals(redType) || "ar_sdk_chaping".equals(redType)) {
                            double amount = obj.getDouble("receiveAmount");
                            userArRedStatistical.setAmount(amount);
                            LogUtils.eTag(TAG, "收入金币:" + amount);
                        } else if ("ar_legumes".equals(redType)) {
                            int legumes = obj.getInt("legumes");
                            userArRedStatistical.setNum(legumes);
                        } else if ("ar_vouchers".equals(redType)) {
                            userArRedStatistical.setNum(1);
                        }
                        mDatas1.add(userArRedStatistical);
                    }
                    // Only a page with at least one row changes the list, hides the empty view and
                    // advances page.
                    if (mDatas1 != null && mDatas1.size() > 0) {
                        if ("up".equals(loadtype)) {
                            mDatas.clear();
                            mDatas.addAll(mDatas1);
                            // A refresh replaces the whole list and redraws every row.
                            adapter.updateDate(mDatas);
                            adapter.notifyDataSetChanged();
                            LogUtils.eTag(TAG, "up-----mDatas1.size:" + mDatas1.size() + " mDatas.size:" + mDatas.size() + " adapter.size:" + adapter.getItemCount());
                        } else {
                            // Load-more appends and notifies only the new range; with 10 rows
                            // shown and 10 returned, the insert covers positions 10 to 19.
                            int orgin_size = mDatas.size();
                            mDatas.addAll(mDatas1);
                            adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                            LogUtils.eTag(TAG, "down-----mDatas1.size:" + mDatas1.size() + " mDatas.size:" + mDatas.size() + " adapter.size:" + adapter.getItemCount());
                        }
                        more_pro_lin.setVisibility(View.GONE);
                        statistical_lin.setVisibility(View.VISIBLE);
                        nodatas_rel.setVisibility(View.GONE);
                        totalnumber_tv.setVisibility(View.VISIBLE);
                        loading = false;
                        // Advancing only here means an empty page leaves the index unchanged, so
                        // the next load asks for the same page again.
                        page++;
                    } else {
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        if (mDatas.size() > 0) {
                            nodatas_rel.setVisibility(View.GONE);
                            totalnumber_tv.setVisibility(View.VISIBLE);
                            Utils.showToast(mContext, "已无更多数据", Toast.LENGTH_SHORT);
                        } else {
                            nodatas_rel.setVisibility(View.VISIBLE);
                            totalnumber_tv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    String message = jsonObject.getString("message");
                    if (mDatas.size() > 0) {
                        statistical_lin.setVisibility(View.VISIBLE);
                        nodatas_rel.setVisibility(View.GONE);
                        totalnumber_tv.setVisibility(View.VISIBLE);
                        Utils.showToast(mContext, message, Toast.LENGTH_SHORT);
                    } else {
                        statistical_lin.setVisibility(View.GONE);
                        nodatas_rel.setVisibility(View.VISIBLE);
                        totalnumber_tv.setVisibility(View.GONE);
                    }
                }
                // Stops the refresh spinner after both successful and unsuccessful results; the
                // two error handlers below stop it as well.
                mSwipeLayout.setRefreshing(false);
            } catch (JSONException e) {
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if (mDatas.size() > 0) {
                    statistical_lin.setVisibility(View.VISIBLE);
                    nodatas_rel.setVisibility(View.GONE);
                    totalnumber_tv.setVisibility(View.VISIBLE);
                    Utils.showToast(mContext, "获取AR统计错误", Toast.LENGTH_SHORT);
                } else {
                    statistical_lin.setVisibility(View.GONE);
                    nodatas_rel.setVisibility(View.VISIBLE);
                    totalnumber_tv.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }
        }, throwable -> {
            more_pro_lin.setVisibility(View.GONE);
            loading = false;
            mSwipeLayout.setRefreshing(false);
            if (mDatas.size() > 0) {
                statistical_lin.setVisibility(View.VISIBLE);
                nodatas_rel.setVisibility(View.GONE);
                totalnumber_tv.setVisibility(View.VISIBLE);
            } else {
                statistical_lin.setVisibility(View.GONE);
                nodatas_rel.setVisibility(View.VISIBLE);
                totalnumber_tv.setVisibility(View.GONE);
            }
            Utils.showToast(mContext, "没有网络哦，请重试", Toast.LENGTH_SHORT);
            throwable.printStackTrace();
        });
    }

    /**
     * Builds the header as the prefix text followed by the count and a suffix, colouring only the
     * digits; a count of 12 gives a span over characters 0 to 2.
     */
    private void DealTopNum(int arRedCount) {
        String num_str = arRedCount + "";
        String totalnumbe_str = num_str + "个红包";
        SpannableString spannableString = new SpannableString(totalnumbe_str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The span's colour and style come from here: no underline and no shadow. Its
                // onClick does nothing.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(cn.com.sysato.lib.common.R.color.color_fe5c9d));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // setText comes before append so that each first-page load replaces the header instead of
        // adding to it.
        totalnumber_tv.setText("共收到");
        spannableString.setSpan(clickableSpan, 0, num_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalnumber_tv.append(spannableString);
        // LinkMovementMethod lets the ClickableSpan get touch events.
        totalnumber_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onRefresh() {
        // The load runs 500 ms later through mHandler, and each pull queues its own message.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment.
     * The load-more postDelayed calls also run on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // page is reset before getDatas so that the request asks for the first page
                    // and the "up" path replaces the list.
                    page = 0;
                    more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;
                default:
                    break;
            }

        }

    };
}
