/*
 * Shows a paged list of records for one voucher, with two summary counts, and supports
 * pull-to-refresh and loading more at the end of the list. initView binds the views, reads
 * voucherId and status from the launching intent, and starts a first refresh. onRefresh posts a
 * delayed REFRESH_COMPLETE message; its handler resets page to 0 and calls getDatas("up"), which
 * replaces the list. Scrolling to the last row calls getDatas("down"), which appends. Both paths
 * share mDatas, which the adapter displays, and the loading flag, which keeps load-more requests
 * from stacking.
 */
package cn.com.sysato.libcommon.merchants;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.VoucherDetailAdapter;
import cn.com.sysato.libcommon.bean.VoucherDetailBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VouchersDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView vouchers_detail_num_tip1_tv;
    TextView vouchers_detail_num1_tv;
    TextView vouchers_detail_num_tip2_tv;
    TextView vouchers_detail_num2_tv;
    MySwipeRecyclerView vouchers_detail_rcv;
    private SwipeRefreshLayout mSwipeLayout;
    LinearLayout more_pro_lin;

    /**
     * Set to true just before a scroll-triggered load and cleared on every response path, errors
     * included. The pull-to-refresh path does not set it.
     */
    private boolean loading = false;

    private static final int REFRESH_COMPLETE = 0X110;

    /**
     *  判断是否滚动到最后
     */
    int lastVisibleItem;
    /**
     * Both values are refreshed in onScrolled and read when scrolling stops. Example: 20 items
     * with position 19 visible gives 20 <= 20, so a load-more starts.
     */
    int totalItemCount;
    /**
     *  从哪里开始查询数据，直接传给网络请求
     */
    int page = 0;

    /**
     * Shared with the adapter and changed only in place through clear and addAll, so the adapter
     * keeps seeing this same list.
     */
    List<VoucherDetailBean.VoucherBeanX> mDatas;
    /**
     * Holds the most recent page, replaced by the list from each successful response.
     */
    List<VoucherDetailBean.VoucherBeanX> mDatas1;//临时储存
    private VoucherDetailAdapter adapter;
    private RelativeLayout vouchers_detail_rel;
    RelativeLayout nodatas_rel;
    TextView item_nodatas_tv;
    /**
     * Both values come from the intent, default 0, and are sent with every query. A status of 0
     * makes the second figure the expired count; any other value makes it the not-yet-used count.
     */
    private int voucherId;
    private int status;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_voucher_detail;
    }

    @Override
    protected void initView() {
        setToolbarTitle("代金券详情");
        vouchers_detail_num_tip1_tv = (TextView) findViewById(R.id.vouchers_detail_num_tip1_tv);
        vouchers_detail_num1_tv = (TextView) findViewById(R.id.vouchers_detail_num1_tv);
        vouchers_detail_num_tip2_tv = (TextView) findViewById(R.id.vouchers_detail_num_tip2_tv);
        vouchers_detail_num2_tv = (TextView) findViewById(R.id.vouchers_detail_num2_tv);
        vouchers_detail_rcv = (MySwipeRecyclerView) findViewById(R.id.vouchers_detail_rcv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.vouchers_detail_swrl);
        more_pro_lin = (LinearLayout) findViewById(R.id.vouchers_detail_more_pro_lin);
        vouchers_detail_rel = (RelativeLayout) findViewById(R.id.vouchers_detail_rel);
        nodatas_rel = (RelativeLayout) findViewById(R.id.nodatas_rel);
        item_nodatas_tv = (TextView) findViewById(R.id.item_nodatas_tv);





        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        mSwipeLayout.setOnRefreshListener(this);

        voucherId = getIntent().getIntExtra("voucherId", 0);
        status = getIntent().getIntExtra("status", 0);
        // Label for the second figure, matching the count that getDatas shows for this status.
        if (status == 0) {
            vouchers_detail_num_tip2_tv.setText("已过期");

        } else {
            vouchers_detail_num_tip2_tv.setText("待使用");

        }
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();


        // The adapter is built over mDatas itself, so later in-place edits show after the notify
        // calls in getDatas.
        if (adapter == null) {
            adapter = new VoucherDetailAdapter(VouchersDetailActivity.this, mDatas);
        } else {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VouchersDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        vouchers_detail_rcv.setLayoutManager(linearLayoutManager);
        vouchers_detail_rcv.setAdapter(adapter);

        vouchers_detail_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading+"=totalItemCount="+totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // Loads more only once the last adapter position is visible and no load-more
                    // is running.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        // The 50 ms delay lets another idle event arrive in between, so loading is
                        // checked again inside the runnable before the request starts.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!loading) {
                                    // Set before the request so later idle events skip until the
                                    // response clears it.
                                    loading = true;
                                    more_pro_lin.setVisibility(View.VISIBLE);
                                    getDatas("down");
                                }
                            }
                        },50);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because a LinearLayoutManager is set on this view in initView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });

        item_nodatas_tv.setText("暂无领取记录");

        item_nodatas_tv.setTextColor(Utils.getColor(VouchersDetailActivity.this, R.color.color_9A63FF));

        // Posted so that it runs after the layout is attached. The offset keeps the spinner
        // visible, and onRefresh then starts the first page load.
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

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * When loadtype is "up", the shown rows are replaced; any other value appends. The request
     * uses the current page, and the callbacks below run on the main thread.
     */
    private synchronized void getDatas(final String loadtype) {

        LogUtil.d("xyutest", "getDatas==page==+" + page);
        CommonNetapi
                .QueryVouchersDetail(voucherId,status,page)
                .doOnSubscribe(() -> {


                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> {
                            // The response arrives as a JSON string and is parsed into
                            // VoucherDetailBean with Gson.
                            String s = (String) o;
                            LogUtil.d("xyutest", "QueryVouchersDetail=s=>" + s);
                            Gson gson = new Gson();
                            VoucherDetailBean voucherDetailBean =gson.fromJson(s, VoucherDetailBean.class);


                            if (voucherDetailBean.isResult()) {
                                // Summary counts are read only for the first page, that is after a
                                // refresh or the first load.
                                if (page == 0) {
                                    int useredCount = voucherDetailBean.getUseredCount();
                                    vouchers_detail_num1_tv.setText(""+useredCount);
                                    if (status == 0) {
                                        int outTimeCount = voucherDetailBean.getOutTimeCount();
                                        vouchers_detail_num2_tv.setText(""+outTimeCount);

                                    } else {
                                        int notUseredCount = voucherDetailBean.getNotUseredCount();
                                        vouchers_detail_num2_tv.setText(""+notUseredCount);
                                    }
                                }



                                // Empties the list from the previous page before mDatas1 points at
                                // the new page's list.
                                if (mDatas1 != null) {
                                    mDatas1.clear();
                                }
                                mDatas1 = voucherDetailBean.getVoucher();

                                // A null or empty voucher list means no further rows. The else
                                // branch then ends loading without advancing page.
                                if (mDatas1!=null&&mDatas1.size() > 0) {

                                    // A refresh swaps the whole list and redraws it. Example: 30
                                    // rows shown and 10 received leaves exactly those 10.
                                    if ("up".equals(loadtype)) {
                                        mDatas.clear();
                                        mDatas.addAll(mDatas1);
                                        adapter.updateDate(mDatas);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An append notifies only the new range. Example: 10 rows
                                        // shown and 10 received gives notifyItemRangeInserted(10,
                                        // 10).
                                        int orgin_size = mDatas.size();
                                        mDatas.addAll(mDatas1);
                                        adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                                    }
                                    more_pro_lin.setVisibility(View.GONE);
                                    loading = false;
                                    // Advances only after a non-empty page, so an empty or failed
                                    // load retries the same page next time.
                                    page++;
                                } else {
                                    more_pro_lin.setVisibility(View.GONE);
                                    loading = false;
                                    // With rows already shown, the list stays and a no-more-data
                                    // toast appears. With none, the empty-state panel replaces the
                                    // list.
                                    if (mDatas.size() > 0) {
                                        vouchers_detail_rel.setVisibility(View.VISIBLE);
                                        nodatas_rel.setVisibility(View.GONE);
                                        Utils.showToast(VouchersDetailActivity.this, "已无更多数据", Toast.LENGTH_SHORT);

                                    } else {
                                        vouchers_detail_rel.setVisibility(View.GONE);
                                        nodatas_rel.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // The server reported failure. Its message is toasted only when
                                // rows are already shown; otherwise the empty-state panel is
                                // shown.
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                if (mDatas.size() > 0) {
                                    vouchers_detail_rel.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    Utils.showToast(VouchersDetailActivity.this, voucherDetailBean.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    vouchers_detail_rel.setVisibility(View.GONE);
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                }

                            }

                            // Stops the refresh spinner on every success path, whichever branch
                            // ran.
                            mSwipeLayout.setRefreshing(false);

                        },
                        throwable -> {
                            // Network or parse failure: clears loading, stops the spinner, and
                            // keeps rows or shows the empty state as on success, then toasts a
                            // retry hint. page is left unchanged.
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            mSwipeLayout.setRefreshing(false);
                            if (mDatas.size() > 0) {
                                vouchers_detail_rel.setVisibility(View.VISIBLE);
                                nodatas_rel.setVisibility(View.GONE);

                            } else {
                                vouchers_detail_rel.setVisibility(View.GONE);
                                nodatas_rel.setVisibility(View.VISIBLE);

                            }
                            Utils.showToast(VouchersDetailActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);

                            throwable.printStackTrace();
                        }
                );

    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper. It also
     * posts the load-more runnables.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Resets to the first page before the replacing load, so the counts are
                    // refreshed too.
                    page = 0;
                    more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;


            }
        }
    };

    @Override
    public void onRefresh() {
        // The refresh is delayed 500 ms and then handled by mHandler, which runs the actual
        // reload.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
}
