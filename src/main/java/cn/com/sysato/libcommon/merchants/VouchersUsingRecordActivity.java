/*
 * Shows a paged list of voucher usage records that the user can pull to refresh and extend by
 * scrolling to the bottom. A refresh posts a delayed message to mHandler, which resets page to 0
 * and calls getDatas("up") to replace the list. Reaching the bottom calls getDatas("down") to
 * append the next page. The loading flag and the page counter are shared by these paths, and every
 * response branch clears the flag. Tapping a row converts that record into a bill payment object
 * and opens the bill detail screen.
 */
package cn.com.sysato.libcommon.merchants;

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
import cn.com.sysato.libcommon.adapter.VoucherUsingRecordAdapter;
import cn.com.sysato.libcommon.bean.BillListBean;
import cn.com.sysato.libcommon.bean.PayOrderBean;
import cn.com.sysato.libcommon.bean.SpiritBean;
import cn.com.sysato.libcommon.bean.VouchersUsingRecordBean;
import cn.com.sysato.libcommon.money.bill.BillDetailActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 代金券使用记录
 */

public class VouchersUsingRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * What mHandler switches on to run a refresh; the value only has to differ from other messages
     * sent to that handler.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    TextView vouchers_used_num_tv;
    MySwipeRecyclerView vouchers_usedrecord_rcv;
    LinearLayout more_pro_lin;
    LinearLayout nodatas_lin;
    private VoucherUsingRecordAdapter adapter;
    /**
     * Written by onScrolled and read when scrolling stops, to decide whether the bottom of the
     * list is in view.
     */
    int lastVisibleItem;
    int totalItemCount;

    /**
     * Set just before a bottom-of-list request and cleared in every success and error branch of
     * getDatas, so only one append request runs at a time.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter, so changes here followed by a notify call
     * update the screen, and click positions index into it.
     */
    private List<VouchersUsingRecordBean.PayOrderBean> mDatas;
    /**
     * Holds only the latest page from the server; it is replaced on every successful response.
     */
    private List<VouchersUsingRecordBean.PayOrderBean> mDatas1;

    /**
     * Zero-based page sent to the server; reset to 0 on refresh and advanced only after a
     * non-empty page.
     */
    int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vouchers_useing_record;
    }

    @Override
    protected void initView() {
        setToolbarTitle("使用记录");

        vouchers_used_num_tv = (TextView) findViewById(R.id.vouchers_used_num_tv);
        vouchers_usedrecord_rcv = (MySwipeRecyclerView) findViewById(R.id.vouchers_usedrecord_rcv);
        more_pro_lin = (LinearLayout) findViewById(R.id.vouchers_usedrecord_more_pro_lin);
        nodatas_lin = (LinearLayout) findViewById(R.id.vouchers_usedrecord_nodatas_lin);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.vouchers_userecord_swrl);
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        mSwipeLayout.setOnRefreshListener(this);

        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();

        // On the first call the adapter does not exist yet, so it is built around the empty
        // mDatas.
        if (adapter == null) {
            adapter = new VoucherUsingRecordAdapter(this, mDatas);
        } else {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        vouchers_usedrecord_rcv.setLayoutManager(linearLayoutManager);
        vouchers_usedrecord_rcv.setAdapter(adapter);

        vouchers_usedrecord_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    // Triggers when the last visible index reaches the end, e.g. 10 items with
                    // index 9 visible gives 10 <= 10.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        { // 此处防止获取列表正在加载的过程中，滑动到底部Progress多次显示的情况
                            // The 50 ms delay and the second loading check inside run() keep a
                            // burst of idle events from starting more than one request.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!loading) {
                                        loading = true;
                                        more_pro_lin.setVisibility(View.VISIBLE);

                                        getDatas("down");
                                    }
                                }
                            }, 50);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set during initView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setOnItemClickLister(new VoucherUsingRecordAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {

                // The position is looked up in mDatas, which the adapter also displays.
                startActivity(new Intent(VouchersUsingRecordActivity.this, BillDetailActivity.class).putExtra("paymentsBean", reBuildPayment(mDatas.get(position))));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Posting waits until the layout is attached, so the spinner can show; the first load then
        // takes the same delayed path as a manual pull.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置向下拉多少出现刷新
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    /**
     * Copies order fields into a new PayOrderBean and uses the voucher receiver as the target
     * user; payAmount takes the actually paid amount while the order keeps the original amount,
     * and the numeric id becomes a string by concatenation.
     */
    private BillListBean.PaymentsBean reBuildPayment(VouchersUsingRecordBean.PayOrderBean payOrderBean) {
        BillListBean.PaymentsBean paymentsBean = new BillListBean.PaymentsBean();
        paymentsBean.setInOutType(payOrderBean.getInOutType());

        PayOrderBean jsonPayOrder = new PayOrderBean();
        jsonPayOrder.setCreateDate(payOrderBean.getCreateDate());
        jsonPayOrder.setConfirmDate(payOrderBean.getConfirmDate());
        jsonPayOrder.setStatus(payOrderBean.getStatus());
        jsonPayOrder.setOutTradeNo(payOrderBean.getOutTradeNo());
        jsonPayOrder.setPayType(payOrderBean.getPayType());
        jsonPayOrder.setAmount(payOrderBean.getAmount());

        paymentsBean.setPayOrder(jsonPayOrder);
        paymentsBean.setPayAmount(payOrderBean.getActuallyAmount());

        SpiritBean.PaymentsBean.TargetUser targetUser = new SpiritBean.PaymentsBean.TargetUser();
        targetUser.setUserName(payOrderBean.getVoucherReceive().getReceiver().getUserName());
        targetUser.setAvatarOssUrl(payOrderBean.getVoucherReceive().getReceiver().getAvatarOssUrl());
        targetUser.setId("" + payOrderBean.getVoucherReceive().getReceiver().getId());
        targetUser.setYomoNumber(payOrderBean.getVoucherReceive().getReceiver().getYomoNumber());
        targetUser.setCompanyName(payOrderBean.getVoucherReceive().getReceiver().getCompanyName());
        targetUser.setCompanyOsskey(payOrderBean.getVoucherReceive().getReceiver().getCompanyOsskey());
        paymentsBean.setTargetUser(targetUser);

        return paymentsBean;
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
     * "up" replaces the list and any other value appends to it; results and errors are handled on
     * the main thread so views can be touched directly.
     */
    private synchronized void getDatas(final String loadtype) {
        LogUtil.d("xyutest", "getDatas==page==+" + page);

        CommonNetapi.QueryVouchersUseingRecord(page)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        LogUtil.d("xyutest", "代金券使用记录page==+" + page + "+MerchantsQueryVouchers=s=>" + s);
                        Gson gson = new Gson();
                        VouchersUsingRecordBean vouchersUsingRecordBean = gson.fromJson(s, VouchersUsingRecordBean.class);
                        if (vouchersUsingRecordBean.isResult()) {
                            // The total count is set only from the first page of a load, so later
                            // pages do not overwrite it.
                            if (page == 0) {
                                //第一次请求设置使用数量
                                int recordCount = vouchersUsingRecordBean.getRecordCount();
                                vouchers_used_num_tv.setText(recordCount + "");
                            }
                            if (mDatas1 != null) {
                                mDatas1.clear();
                            }
                            mDatas1 = vouchersUsingRecordBean.getPayOrder();
                            if (mDatas1 != null && mDatas1.size() > 0) {
                                nodatas_lin.setVisibility(View.GONE);

                                // On a refresh the old rows are dropped and the first page fills
                                // the list again.
                                if ("up".equals(loadtype)) {
                                    mDatas.clear();
                                    mDatas.addAll(mDatas1);
                                    adapter.updateDate(mDatas);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // For an append only the new range is announced, e.g. 20
                                    // existing rows and 10 new gives an insert at 20 with a count
                                    // of 10.
                                    int orgin_size = mDatas.size();
                                    mDatas.addAll(mDatas1);
                                    adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                                }

                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                // The page is advanced only here, so after an empty page the next
                                // scroll asks for the same page again.
                                page++;
                            } else {
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                // An empty page with rows already shown means the end was reached;
                                // with no rows the empty view is shown instead.
                                if (mDatas.size() > 0) {
                                    nodatas_lin.setVisibility(View.GONE);
                                    Utils.showToast(VouchersUsingRecordActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                                } else {
                                    nodatas_lin.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A response with a false result shows the server message only when
                            // rows are already present; otherwise the empty view stands in for it.
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            if (mDatas.size() > 0) {
                                nodatas_lin.setVisibility(View.GONE);
                                Utils.showToast(VouchersUsingRecordActivity.this, vouchersUsingRecordBean.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                nodatas_lin.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached by every branch of the success handler, so the pull spinner
                        // always stops.
                        mSwipeLayout.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed request the flags and spinners are reset as on success, so
                        // the user can retry by pulling or scrolling again.
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        mSwipeLayout.setRefreshing(false);
                        if (mDatas.size() > 0) {
                            nodatas_lin.setVisibility(View.GONE);
                        } else {
                            nodatas_lin.setVisibility(View.VISIBLE);
                        }
                        Utils.showToast(VouchersUsingRecordActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Refresh is delayed 500 ms through mHandler rather than loading at once.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    /**
     * Also serves as the timer for the scroll listener's delayed bottom-of-list request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // The page must be reset before getDatas so the request and the record-count
                    // update both treat this as the first page.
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
