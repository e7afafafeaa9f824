/*
 * Shows a paged list of wallet payment records fetched with CommonNetapi.QueryIncomeDetail, with
 * pull-to-refresh and load-more on scroll. A refresh goes through onRefresh, which sends a delayed
 * Handler message; the handler resets page to 1 and calls getDatas("up"), which replaces the list.
 * Scrolling to the end while idle calls getDatas("down") after a delay, and that call appends the
 * next page. Both paths share page, the loading flag and incomeDetails, the one list instance the
 * adapter also holds. An empty first result hides the list and shows the no-content layout.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.ar.IncomeDetailAdapter;
import cn.com.sysato.libcommon.bean.money.IncomeDetail;
import cn.com.sysato.libcommon.money.OrderDetailActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@Route(path = "/main/MyWalletHistory")
public class MyWalletHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView my_wallet_history_rcv;
    /**
     * Handed to the adapter's constructor and only changed in place, so the adapter's change
     * notifications match its contents.
     */
    private List<IncomeDetail.PaymentsBean> incomeDetails;
    private IncomeDetailAdapter incomeDetailAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Blocks further load-more triggers while a "down" request is pending. Each response path,
     * including errors, sets it back to false.
     */
    private boolean loading = false;
    LinearLayout more_pro_lin;
    /**
     * Holds the most recent page returned by the server. Each successful response replaces the
     * reference.
     */
    private List<IncomeDetail.PaymentsBean> incomeDetails1;
    boolean isFirstLoad;
    /**
     * Written in onScrolled and read when scrolling stops, together with lastVisibleItem, to
     * detect the end of the list.
     */
    int totalItemCount;
    int lastVisibleItem;
    /**
     * Page number sent with the next request. A refresh resets it to 1, and only a successful
     * non-empty page advances it.
     */
    int page = 1;

    private LinearLayout nocontent_layout;
    private TextView noncontent_tip;


    /**
     * The spinner is cleared right after the request is issued, not when its response arrives,
     * because getDatas returns before the data loads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    page = 1;
                    getDatas("up");
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet_history;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("零钱明细");
        my_wallet_history_rcv = (RecyclerView) findViewById(R.id.my_wallet_history_rcv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.my_wallet_history_swrl);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);
        nocontent_layout = (LinearLayout) findViewById(R.id.nocontent_layout);
        noncontent_tip = (TextView) findViewById(R.id.noncontent_tip);
        noncontent_tip.setText("暂无零钱明细记录");
        mSwipeLayout.setOnRefreshListener(this);
        incomeDetails = new ArrayList<>();
        incomeDetails1 = new ArrayList<>();
        // On the first initView the adapter is null, so it is built over incomeDetails and the two
        // share one list.
        if (incomeDetailAdapter == null) {
            incomeDetailAdapter = new IncomeDetailAdapter(this, incomeDetails);
        } else {
            incomeDetailAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        my_wallet_history_rcv.setLayoutManager(linearLayoutManager);
        my_wallet_history_rcv.setAdapter(incomeDetailAdapter);
        my_wallet_history_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    // Fires when the last visible position is the last item. For example, with 20
                    // items, lastVisibleItem 19 gives 20 <= 20, so the next page is loaded.
                    if (!loading && totalItemCount <= lastVisibleItem + 1) {//不加载&&滑动到最后条目
                        // Waits 500 ms, then shows the footer in more_pro_lin and requests the
                        // next page in append mode.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //加载逻辑
                                loading = true;
                                more_pro_lin.setVisibility(View.VISIBLE);
                                getDatas("down");
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast depends on the LinearLayoutManager set on this RecyclerView above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        //点击头像事件监听
        incomeDetailAdapter.setOnHeadClickLister(new IncomeDetailAdapter.OnHeadClickLister() {
            @Override
            public void onHeadClick(View view, final int position) {
                // A record without a target user opens the current user's own home page with
                // friend_type 0. Other records jump to the target user's id.
                if (incomeDetails.get(position).getTargetUser() == null) {
                      ARouter.getInstance().build("/main/Homepage/Personal/HomePageByFriends")
                                .withString("userId",""+ CurrentUserSharePrefence.getCurrentUserSharedPrefence(MyWalletHistoryActivity.this).getId())
                                .withInt("friend_type",0).navigation();
                } else {
                    JumpUtils.Jump(MyWalletHistoryActivity.this, incomeDetails.get(position).getTargetUser().getId() + "");
                }
            }
        });
        //列表项点击事件监听
        incomeDetailAdapter.setOnItemClickLister(new IncomeDetailAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, final int position) {
                IncomeDetail.PaymentsBean paymentsBean = incomeDetails.get(position);
                // Records whose inOutType is "service" do nothing on click. All others open
                // OrderDetailActivity with the record passed as an extra.
                if (!"service".equals(paymentsBean.getInOutType())) {
                    Intent intent = new Intent(MyWalletHistoryActivity.this, OrderDetailActivity.class);
                    intent.putExtra("paymentsBean",paymentsBean);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        //刷新
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 查询个人收益明细
     */
    private synchronized void getDatas(final String loadtype) {
        // The response is handled on the main thread, so the view and list updates below run
        // there.
        CommonNetapi.QueryIncomeDetail(page)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("xyutest", "QueryIncomeDetail=s=>" + s);
                                   Gson gson = new Gson();
                                   IncomeDetail incomeDetail = gson.fromJson(s, IncomeDetail.class);
                                   // A false result goes to the else branch, which shows the
                                   // server's message.
                                   if (incomeDetail.isResult()) {
                                       if (incomeDetails1 != null) {
                                           incomeDetails1.clear();
                                       }
                                       // The old page list is cleared before the field points to
                                       // the new list from the response.
                                       incomeDetails1 = incomeDetail.getPayments();
                                       if (incomeDetails1 != null && incomeDetails1.size() > 0) {
                                           // "up" replaces the whole list. updateDate receives the
                                           // same list instance the adapter already holds.
                                           if ("up".equals(loadtype)) {
                                               incomeDetails.clear();
                                               incomeDetails.addAll(incomeDetails1);
                                               incomeDetailAdapter.updateDate(incomeDetails);
                                               incomeDetailAdapter.notifyDataSetChanged();
                                           } else {
                                               // Inserts only the new rows. For example, 10
                                               // existing rows plus a page of 10 gives
                                               // notifyItemRangeInserted(10, 10).
                                               int orgin_size = incomeDetails.size();
                                               incomeDetails.addAll(incomeDetails1);
                                               incomeDetailAdapter.notifyItemRangeInserted(orgin_size, incomeDetails1.size());
                                           }
                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                           // The page advances only after a non-empty page is
                                           // added, so an empty or failed response asks for the
                                           // same page next time.
                                           page++;
                                       } else {
                                           // An empty page keeps the list visible if it already
                                           // has rows and shows the no-content layout otherwise.
                                           // The "no more data" toast appears in both cases,
                                           // including a refresh that returns nothing.
                                           if (incomeDetails.size() > 0) {
                                               mSwipeLayout.setVisibility(View.VISIBLE);
                                               nocontent_layout.setVisibility(View.GONE);
                                           } else {
                                               mSwipeLayout.setVisibility(View.GONE);
                                               nocontent_layout.setVisibility(View.VISIBLE);
                                           }
                                           more_pro_lin.setVisibility(View.GONE);
                                           loading = false;
                                           Utils.showToast(MyWalletHistoryActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                                       }
                                   } else {
                                       // Uses the same visibility rule as the empty-page case, but
                                       // toasts the message the server returned.
                                       if (incomeDetails.size() > 0) {
                                           mSwipeLayout.setVisibility(View.VISIBLE);
                                           nocontent_layout.setVisibility(View.GONE);
                                       } else {
                                           mSwipeLayout.setVisibility(View.GONE);
                                           nocontent_layout.setVisibility(View.VISIBLE);
                                       }
                                       more_pro_lin.setVisibility(View.GONE);
                                       loading = false;
                                       Toast.makeText(MyWalletHistoryActivity.this, incomeDetail.getMessage(), Toast.LENGTH_SHORT).show();
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            // On error only the footer and the loading flag are reset. The list
                            // and page stay as they were, so the next scroll to the end retries
                            // the same page.
                            @Override
                            public void call(Throwable throwable) {
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void onRefresh() {
        // Loads nothing directly. The REFRESH_COMPLETE message reaches mHandler 500 ms later, and
        // the handler reloads from page 1.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
}
