/*
 * Shows a paged list of bill payments fetched as JSON, with a header row that shows the month and
 * totals of the first visible row, a bill-type filter dialog and a year/month picker dialog.
 * initView wires the scroll listener, pull-to-refresh and both dialogs, then loads page 1. Every
 * load goes through initDada, which sends page, type and an optional queryDate, parses the reply
 * with Gson, merges it into the shared payments list and calls initAdapter to bind the list and
 * refresh the header. checkType, selectYear/selectMonth and mypage hold the current filter, month
 * and page, and every reload path reads them; selectYear 0 means no month filter. The loading and
 * enableLoadMore flags gate scroll paging so it waits for each reply and stops after a short page.
 */
package cn.com.sysato.libcommon.money.bill;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.BillAdapter;
import cn.com.sysato.libcommon.bean.BillListBean;
import cn.com.sysato.libcommon.bean.BillTypeBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.wheelview.ArrayWheelAdapter;
import cn.com.sysato.libcommon.view.wheelview.OnItemSelectedListener;
import cn.com.sysato.libcommon.view.wheelview.WheelView;

import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 我的账单
 */
public class MyBillActivity extends BaseActivity {
    /**
     * Selected bill type filter, 0 to 5, matching the type dialog entries (0 all, 1 refund, 2 red
     * packet, 3 payments, 4 recharge/withdraw, 5 精灵豆); it is sent as "type" and also picks which
     * totals the header shows.
     */
    private int checkType = 0;
    /**
     * 1-based page number sent with each request; reset to 1 by refresh, filter and month changes,
     * raised by scroll paging and lowered again when a later page fails.
     */
    private int mypage = 1;
    private int contentType = 0;
    RelativeLayout noncontent_layout;
    TextView select_month_tv;
    TextView pay_text;
    TextView income_text;
    private int currentYear;
    private int currentMonth;
    /**
     * Committed month filter, set only when the picker is confirmed; selectYear 0 means no month
     * filter, and every reload path branches on that.
     */
    private int selectYear;
    private int selectMonth;
    ImageView select_month_img;
    TextView noncontent_tip;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView bill_recyclerView;
    LinearLayout more_pro_lin;
    RelativeLayout bill_title_ly;
    /**
     * Starts true so scroll paging cannot fire before the first reply; set false when any reply or
     * error arrives and true again once another page is requested.
     */
    private boolean loading = true;
    private int previousTotal;
    /**
     * True when the last reply held 10 or more payments, meaning another page may exist; also set
     * true after a failure so the same page can be retried.
     */
    private boolean enableLoadMore = false;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private BillAdapter billAdapter;
    /**
     * Single list shared with BillAdapter; page 1 replies clear it and later pages append to it,
     * so the adapter and the header always read the same data.
     */
    private List<BillListBean.PaymentsBean> payments = new ArrayList<>();
    /**
     * Two-decimal money format for the header, e.g. 3.5 prints as "3.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private DecimalFormat dffour = new DecimalFormat("######0.0000");
    private Gson gson;
    private BillListBean billListBean;
    private String data;
    /**
     * Request body reused across calls; each call overwrites page, type and queryDate before
     * sending.
     */
    private JSONObject jsonObject;
    /**
     * Month the picker wheels currently point at, kept apart from selectYear/selectMonth so
     * scrolling the wheels changes nothing until the picker is confirmed.
     */
    private int scrollYear;
    private int scrollMonth;
    /**
     * Totals copied from the latest payment with id 0 while walking the list in initDada, then
     * written onto the rows that follow it; they keep their values between calls.
     */
    private double inAmount;
    private double outAmount;
    private double receiveRedAmount;
    private double sendRedAmount;
    private double rechargeAmount;
    private double withDrawAmount;
    private double refundAmount;
    private double legumesAmount;
    Dialog dataDialog;
    Dialog typeDialog;

    @Override
    protected void initView() {
        // Today's year and month are cut from a "yyyy-MM-dd" string: characters 0-4 give the year
        // and 5-7 the month, so a month of "07" parses to 7.
        setToolbarTitle("账单");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        currentYear = Integer.parseInt(str.substring(0, 4));
        currentMonth = Integer.parseInt(str.substring(5, 7));
        // The picker wheels start on the current month.
        scrollYear = currentYear;
        scrollMonth = currentMonth;
        tvRight.setVisibility(View.GONE);
        right_text.setTextColor(ContextCompat.getColor(this, R.color.color_272727));
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("筛选");
        noncontent_layout = findViewById(R.id.noncontent_layout);
        select_month_tv = findViewById(R.id.select_month_tv);
        pay_text = findViewById(R.id.pay_text);
        income_text = findViewById(R.id.income_text);
        select_month_img = findViewById(R.id.select_month_img);
        noncontent_tip = findViewById(R.id.noncontent_tip);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        bill_recyclerView = findViewById(R.id.bill_recyclerView);
        more_pro_lin = findViewById(R.id.more_pro_lin);
        bill_title_ly = findViewById(R.id.bill_title_ly);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        bill_recyclerView.setLayoutManager(linearLayoutManager);
        // Scroll paging: onScrolled records the positions and refreshes the header, and
        // onScrollStateChanged uses those positions to decide whether to request the next page.
        bill_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skipped while a request is pending, so one scroll gesture requests at most one
                // extra page.
                if (!loading) {
                    // True once the last item is on screen: with 10 items loaded and
                    // lastVisibleItem 9, 10 <= 10 and the next page is requested.
                    if (totalItemCount <= (lastVisibleItem + 1)) {
                        if (enableLoadMore) {
                            more_pro_lin.setVisibility(View.VISIBLE);
                            mypage += 1;
                            // The next page keeps the active month filter; a month of 3 is padded
                            // to "03" and day "01" is appended to form queryDate.
                            if (selectYear == 0) {
                                initDada(null, mypage, checkType);
                            } else {
                                data = "" + selectYear + "-" + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth) + "-" + "01";
                                initDada(data, mypage, checkType);
                            }
                            // Set after the request is started; initDada's callbacks clear it when
                            // the reply or error arrives.
                            loading = true;
                        } else {
                            Utils.showToast(MyBillActivity.this, "没有更多数据..", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are saved in fields because onScrollStateChanged and initAdapter read
                // them later.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                LogUtil.i("billtag", "更多" + firstVisibleItem + "==" + totalItemCount + "==" + lastVisibleItem);
                // The header reflects the first visible row; each row carries its group's totals
                // from initDada, so reading that row gives the totals to show.
                if (payments != null && payments.size() > 0) {
                    bill_title_ly.setVisibility(View.VISIBLE);
                    // createDate's first 7 characters are its year-month, compared with today's
                    // zero-padded year-month to show "本月" instead of the raw text.
                    if (payments.get(firstVisibleItem).getCreateDate().substring(0, 7).equals("" + currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth))) {
                        select_month_tv.setText("本月");
                    } else {
                        select_month_tv.setText(payments.get(firstVisibleItem).getCreateDate().substring(0, 7));
                    }
                    // Each filter type shows a different pair of totals from the row; the pair for
                    // types 3 and 4 is in a different order than for type 0.
                    if (checkType == 0) {
                        pay_text.setVisibility(View.VISIBLE);
                        income_text.setVisibility(View.VISIBLE);
                        pay_text.setText("支出" + df.format(payments.get(firstVisibleItem).getOutlayAmount()) + "元");
                        income_text.setText("收入" + df.format(payments.get(firstVisibleItem).getInComeAmount()) + "元");
                    } else if (checkType == 1) {
                        pay_text.setVisibility(View.GONE);
                        income_text.setVisibility(View.GONE);
                        pay_text.setText("0.00元");
                        income_text.setText("0.00元");
                    } else if (checkType == 2) {
                        pay_text.setVisibility(View.VISIBLE);
                        income_text.setVisibility(View.VISIBLE);
                        pay_text.setText("发出" + df.format(payments.get(firstVisibleItem).getSendRedAmount()) + "元");
                        income_text.setText("收到" + df.format(payments.get(firstVisibleItem).getReceiveRedAmount()) + "元");
                    } else if (checkType == 3) {
                        pay_text.setVisibility(View.VISIBLE);
                        income_text.setVisibility(View.VISIBLE);
                        pay_text.setText("收入" + df.format(payments.get(firstVisibleItem).getInComeAmount()) + "元");
                        income_text.setText("支出" + df.format(payments.get(firstVisibleItem).getOutlayAmount()) + "元");
                    } else if (checkType == 4) {
                        pay_text.setVisibility(View.VISIBLE);
                        income_text.setVisibility(View.VISIBLE);
                        pay_text.setText("已提现" + df.format(payments.get(firstVisibleItem).getWithDrawAmount()) + "元");
                        income_text.setText("已充值" + df.format(payments.get(firstVisibleItem).getRechargeAmount()) + "元");
                    } else if (checkType == 5) {
                        pay_text.setVisibility(View.VISIBLE);
                        pay_text.setText("已充值" + df.format(payments.get(firstVisibleItem).getLegumesAmount()) + "元");
                        income_text.setVisibility(View.GONE);
                        income_text.setText("0.00元");
                    }
                }
            }
        });
        // Pull-to-refresh reloads page 1 with the current filter type and month, which clears and
        // replaces the list in initDada.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mypage = 1;
                if (selectYear != 0) {
                    initDada(selectYear + "-" + (selectMonth >= 10 ? selectMonth : ("0" + selectMonth)) + "-" + "01", mypage, checkType);
                } else {
                    initDada(null, mypage, checkType);
                }
            }
        });
        // Listeners are attached before the first load so the filter and month buttons work while
        // page 1 is loading.
        initEvent();
        // First load: page 1, all types, no month filter.
        initDada(null, mypage, checkType);
    }

    /**
     * Requests one page of bills and applies the reply. A page 1 reply replaces the list and later
     * pages extend it; on failure a later page number is rolled back so the same page is requested
     * again.
     */
    private void initDada(String date, int page, int checking) {
        // Created once and reused for every request.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", checking);
            // With org.json, putting a null value removes the key, so a request without a month
            // drops any queryDate left from an earlier call.
            jsonObject.put("queryDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is observed on the Android main thread, because both callbacks change views
        // directly.
        HttpNetUtils.queryBill(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // Stops the spinner whether the load came from pull-to-refresh or from a dialog that
            // set it spinning.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            LogUtil.i("billtag", "账单" + s);
            more_pro_lin.setVisibility(View.GONE);
            if (gson == null) {
                gson = new Gson();
            }
            billListBean = gson.fromJson(s, BillListBean.class);
            // A reply counts as data only if result is true and it holds at least one payment;
            // anything else is handled as an empty page.
            if (billListBean.isResult() && billListBean.getPayments() != null && billListBean.getPayments().size() > 0) {
                // Page 1 replaces the list, so a refresh or filter change does not keep rows from
                // the old query.
                if (page == 1) {
                    payments.clear();
                }
                payments.addAll(billListBean.getPayments());
                // The whole list is walked after each append. A row with id 0 sets the running
                // totals and later rows copy them: for ids [0 (income 100), 5, 7, 0 (income 50),
                // 9], rows 5 and 7 get income 100 and row 9 gets 50, so the header can read totals
                // from whichever row is first visible.
                for (BillListBean.PaymentsBean p : payments) {
                    if (p.getId() == 0) {
                        inAmount = p.getInComeAmount();
                        outAmount = p.getOutlayAmount();
                        receiveRedAmount = p.getReceiveRedAmount();
                        sendRedAmount = p.getSendRedAmount();
                        rechargeAmount = p.getRechargeAmount();
                        withDrawAmount = p.getWithDrawAmount();
                        refundAmount = p.getRefundAmount();
                        legumesAmount = p.getLegumesAmount();
                    } else {
                        p.setInComeAmount(inAmount);
                        p.setOutlayAmount(outAmount);
                        p.setReceiveRedAmount(receiveRedAmount);
                        p.setSendRedAmount(sendRedAmount);
                        p.setRechargeAmount(rechargeAmount);
                        p.setWithDrawAmount(withDrawAmount);
                        p.setRefundAmount(refundAmount);
                        p.setLegumesAmount(legumesAmount);
                    }
                }
                // A full page of 10 or more means another page may exist; 7 payments turns paging
                // off and the next scroll to the end shows the "no more data" toast.
                if (billListBean.getPayments().size() >= 10) {
                    enableLoadMore = true;
                } else {
                    enableLoadMore = false;
                }
                bill_recyclerView.setVisibility(View.VISIBLE);
                noncontent_layout.setVisibility(View.GONE);
                income_text.setVisibility(View.VISIBLE);
                pay_text.setVisibility(View.VISIBLE);
                // Binds the updated list and refreshes the header from the first visible row.
                initAdapter();
            } else {
                // An empty page 1 clears the list; an empty later page leaves the loaded rows in
                // place and only ends paging.
                if (page == 1) {
                    payments.clear();
                }
                enableLoadMore = false;
                if (payments != null && payments.size() > 0) {
                    bill_recyclerView.setVisibility(View.VISIBLE);
                    noncontent_layout.setVisibility(View.GONE);
                    income_text.setVisibility(View.VISIBLE);
                    pay_text.setVisibility(View.VISIBLE);
                } else {
                    bill_recyclerView.setVisibility(View.GONE);
                    // With nothing to show, the empty-state tip names the selected filter type.
                    switch (checking) {
                        case 0:
                            noncontent_tip.setText("暂无记录");
                            break;
                        case 1:
                            noncontent_tip.setText("暂无退款记录");
                            break;
                        case 2:
                            noncontent_tip.setText("暂无红包记录");
                            break;
                        case 3:
                            noncontent_tip.setText("暂无收付款记录");
                            break;
                        case 4:
                            noncontent_tip.setText("暂无充值提现记录");
                            break;
                        case 5:
                            noncontent_tip.setText("暂无精灵豆记录");
                            break;
                        default:
                            break;
                    }
                    noncontent_layout.setVisibility(View.VISIBLE);
                    income_text.setVisibility(View.GONE);
                    pay_text.setVisibility(View.GONE);
                }
            }
            // Lets scroll paging fire again.
            loading = false;
        }, throwable -> {
            // A failed later page is taken back (mypage 3 returns to 2), and enableLoadMore is set
            // true so the next scroll to the end retries that page.
            if (page > 1) {
                mypage--;
            }
            enableLoadMore = true;
            // Rows already loaded stay visible after a failure; with none, the empty layout is
            // shown.
            if (payments != null && payments.size() > 0) {
                // Show the list
                bill_recyclerView.setVisibility(View.VISIBLE);
                noncontent_layout.setVisibility(View.GONE);
                income_text.setVisibility(View.VISIBLE);
                pay_text.setVisibility(View.VISIBLE);
            } else {
                bill_recyclerView.setVisibility(View.GONE);
                noncontent_layout.setVisibility(View.VISIBLE);
                income_text.setVisibility(View.GONE);
                pay_text.setVisibility(View.GONE);
            }
            more_pro_lin.setVisibility(View.GONE);
            Utils.showToast(this, "网络异常,请重试", Toast.LENGTH_SHORT);
            loading = false;
            throwable.printStackTrace();
        });
    }

    /**
     * Creates the adapter on the first call and reuses it afterwards, then updates the header from
     * the first visible row. It is called only after a reply with at least one payment, so the
     * list is never empty here.
     */
    private void initAdapter() {
        // The click listener is attached only once, when the adapter is created.
        if (billAdapter == null) {
            billAdapter = new BillAdapter(this, payments);
            billAdapter.setCheckType(checkType);
            bill_recyclerView.setAdapter(billAdapter);
            billAdapter.setOnItemClickListener(new BillAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickLister(BillListBean.PaymentsBean paymentsBean) {
                    // Rows whose inOutType is "service" or "shareThrow" open nothing; the others
                    // pass the row to BillDetailActivity, which requires PaymentsBean to be
                    // Serializable or Parcelable for putExtra.
                    if (!"service".equals(paymentsBean.getInOutType()) && !"shareThrow".equals(paymentsBean.getInOutType())) {
                        Intent intent = new Intent(MyBillActivity.this, BillDetailActivity.class);
                        intent.putExtra("paymentsBean", paymentsBean);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // Later loads reuse the adapter and pass it the filter type, since a filter change can
            // alter how rows are bound.
            billAdapter.setPayments(payments);
            billAdapter.setCheckType(checkType);
            billAdapter.notifyDataSetChanged();
        }
        // The stored index can be stale or -1, e.g. 25 after a refresh brings the list back to 10
        // rows, or -1 when no rows are laid out yet; it falls back to row 0 so the get below stays
        // in range.
        if (firstVisibleItem < 0 || firstVisibleItem >= payments.size()) {
            firstVisibleItem = 0;
        }
        // Same header update as in onScrolled, so the header is correct before the user scrolls.
        if (payments.get(firstVisibleItem).getCreateDate().substring(0, 7).equals("" + currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth))) {
            select_month_tv.setText("本月");
        } else {
            select_month_tv.setText(payments.get(firstVisibleItem).getCreateDate().substring(0, 7));
        }
        if (checkType == 0) {
            pay_text.setVisibility(View.VISIBLE);
            income_text.setVisibility(View.VISIBLE);
            pay_text.setText("支出" + df.format(payments.get(firstVisibleItem).getOutlayAmount()) + "元");
            income_text.setText("收入" + df.format(payments.get(firstVisibleItem).getInComeAmount()) + "元");
        } else if (checkType == 1) {
            pay_text.setVisibility(View.GONE);
            income_text.setVisibility(View.GONE);
            pay_text.setText("0.00元");
            income_text.setText("0.00元");
        } else if (checkType == 2) {
            pay_text.setVisibility(View.VISIBLE);
            income_text.setVisibility(View.VISIBLE);
            pay_text.setText("发出" + df.format(payments.get(firstVisibleItem).getSendRedAmount()) + "元");
            income_text.setText("收到" + df.format(payments.get(firstVisibleItem).getReceiveRedAmount()) + "元");
        } else if (checkType == 3) {
            pay_text.setVisibility(View.VISIBLE);
            income_text.setVisibility(View.VISIBLE);
            pay_text.setText("收入" + df.format(payments.get(firstVisibleItem).getInComeAmount()) + "元");
            income_text.setText("支出" + df.format(payments.get(firstVisibleItem).getOutlayAmount()) + "元");
        } else if (checkType == 4) {
            pay_text.setVisibility(View.VISIBLE);
            income_text.setVisibility(View.VISIBLE);
            pay_text.setText("已提现" + df.format(payments.get(firstVisibleItem).getWithDrawAmount()) + "元");
            income_text.setText("已充值" + df.format(payments.get(firstVisibleItem).getRechargeAmount()) + "元");
        } else if (checkType == 5) {
            pay_text.setVisibility(View.VISIBLE);
            pay_text.setText("已充值" + df.format(payments.get(firstVisibleItem).getLegumesAmount()) + "元");
            income_text.setVisibility(View.GONE);
            income_text.setText("0.00元");
        }
    }

    /**
     * Wires the two dialogs, each built once on first open and then reused: the 筛选 text opens the
     * type filter and select_month_img opens the month picker.
     */
    private void initEvent() {
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog and its list are built only on first open; later taps just show it
                // again, and its bindings read the current checkType.
                if (typeDialog == null) {
                    final View typeView = View.inflate(MyBillActivity.this, R.layout.bill_type_dialog_layout, null);
                    typeDialog = new Dialog(MyBillActivity.this, R.style.dialog_style);
                    typeDialog.setContentView(typeView);
                    typeDialog.setCanceledOnTouchOutside(false);
                    RecyclerView recyclerView = typeView.findViewById(R.id.type_recycler);
                    typeView.findViewById(R.id.cancel_text).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            typeDialog.dismiss();
                        }
                    });
                    // Three-column grid of the six filter types; the type numbers here are the
                    // checkType values sent to the server.
                    recyclerView.setLayoutManager(new GridLayoutManager(MyBillActivity.this, 3));
                    List<BillTypeBean> list = new ArrayList<>();
                    list.add(new BillTypeBean("全部", 0));
                    list.add(new BillTypeBean("退款", 1));
                    list.add(new BillTypeBean("红包", 2));
                    list.add(new BillTypeBean("收付款", 3));
                    list.add(new BillTypeBean("充值提现", 4));
                    list.add(new BillTypeBean("精灵豆", 5));
                    RecyclerAdapter<BillTypeBean> adapter = new RecyclerAdapter<BillTypeBean>(R.layout.bill_type_item, list) {
                        @Override
                        protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, BillTypeBean billTypeBean) {
                            TextView textView = recyclerViewHolder.findViewById(R.id.type_name);
                            // The entry equal to checkType is drawn in the selected style and all
                            // others in the normal style.
                            if (checkType == billTypeBean.getType()) {
                                textView.setBackgroundResource(R.drawable.bill_check_shape);
                                textView.setTextColor(ContextCompat.getColor(MyBillActivity.this, R.color.color_ffffff));
                            } else {
                                textView.setBackgroundResource(R.drawable.bill_normal_shape);
                                textView.setTextColor(ContextCompat.getColor(MyBillActivity.this, R.color.color_7878FC));
                            }
                            textView.setText(billTypeBean.getName());
                        }
                    };
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // Choosing a different type resets to page 1 and reloads with the
                            // current month filter; choosing the active type only closes the
                            // dialog.
                            if (checkType != list.get(i).getType()) {
                                checkType = list.get(i).getType();
                                adapter.notifyDataSetChanged();
                                mypage = 1;
                                swipeRefreshLayout.setRefreshing(true);
                                if (selectYear == 0) {
                                    initDada(null, mypage, checkType);
                                } else {
                                    initDada(selectYear + "-" + (selectMonth >= 10 ? selectMonth : ("0" + selectMonth)) + "-" + "01", mypage, checkType);
                                }
                            }
                            typeDialog.dismiss();
                        }
                    });
                }
                typeDialog.show();
            }
        });
        select_month_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker is built once; its lists and scrollYear/scrollMonth persist between
                // openings.
                if (dataDialog == null) {
                    View dataview = LayoutInflater.from(MyBillActivity.this).inflate(R.layout.bill_data_dialog, null, false);
                    dataDialog = new Dialog(MyBillActivity.this, R.style.normaldialog_style);
                    dataDialog.setContentView(dataview);
                    dataDialog.setCanceledOnTouchOutside(false);
                    final TextView data_text = dataview.findViewById(R.id.select_data_text);
                    WheelView data_year_wheelview = dataview.findViewById(R.id.data_year_wheelview);
                    WheelView data_month_wheelview = dataview.findViewById(R.id.data_month_wheelview);
                    final List<String> list = new ArrayList<String>();
                    // Years run from 2013 up to and including the current year, so the last entry
                    // is the current year.
                    for (int i = 2013; i < currentYear + 1; i++) {
                        list.add(i + "年");
                    }
                    final List<String> listmonth = new ArrayList<String>();
                    // The picker opens on the current year, so the month list holds only months 1
                    // to currentMonth.
                    for (int i = 0; i < currentMonth; i++) {
                        listmonth.add((i + 1) + "月");
                    }
                    dataview.findViewById(R.id.cancel_data_text).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            dataDialog.dismiss();
                        }
                    });
                    dataview.findViewById(R.id.ensure_data_text).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Wheel positions are mapped back through the lists and the "年"/"月"
                            // suffix is stripped, so "2月" gives 2; listmonth is edited in place by
                            // the year listener, so the index matches the months on screen.
                            selectYear = Integer.parseInt(list.get(data_year_wheelview.getCurrentItem()).replace("年", ""));
                            selectMonth = Integer.parseInt(listmonth.get(data_month_wheelview.getCurrentItem()).replace("月", ""));
                            swipeRefreshLayout.setRefreshing(true);
                            // The header shows "本月" when the chosen month is today's, otherwise
                            // the padded year-month.
                            if ((selectYear + "-" + (selectMonth >= 10 ? selectMonth : ("0" + selectMonth))).equals(currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth))) {
                                select_month_tv.setText("本月");
                            } else {
                                select_month_tv.setText(selectYear + "-" + (selectMonth >= 10 ? selectMonth : ("0" + selectMonth)));
                            }
                            mypage = 1;
                            // Confirming commits the month and reloads page 1 for it with the
                            // current filter type.
                            initDada(selectYear + "-" + (selectMonth >= 10 ? selectMonth : ("0" + selectMonth)) + "-" + "01", mypage, checkType);
                            dataDialog.dismiss();
                        }
                    });
                    dataview.findViewById(R.id.resetting_text).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Reset clears the month filter (selectYear 0) and moves the wheels
                            // back to today before reloading page 1 without a queryDate.
                            selectYear = 0;
                            selectMonth = 0;
                            scrollYear = currentYear;
                            scrollMonth = currentMonth;
                            // The last year entry is the current year, and month index
                            // currentMonth - 1 is the current month.
                            data_year_wheelview.setCurrentItem(list.size() - 1);
                            data_month_wheelview.setCurrentItem(currentMonth - 1);
                            swipeRefreshLayout.setRefreshing(true);
                            mypage = 1;
                            initDada(null, mypage, checkType);
                            dataDialog.dismiss();
                        }
                    });

                    data_year_wheelview.setAdapter(new ArrayWheelAdapter<String>(list));
                    data_year_wheelview.setCurrentItem(list.size() - 1);
                    data_year_wheelview.setIsOptions(true);
                    data_year_wheelview.setCyclic(false);
                    data_year_wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            scrollYear = Integer.parseInt(list.get(index).replace("年", ""));
                            // Switching years rebuilds the month list: the current year gets
                            // months 1 to currentMonth, any other year all 12.
                            if (scrollYear == currentYear) {
                                listmonth.clear();
                                for (int i = 0; i < currentMonth; i++) {
                                    listmonth.add((i + 1) + "月");
                                }
                                // A month later than today is pulled back: with currentMonth 5,
                                // moving from September of an earlier year to the current year
                                // sets scrollMonth to 5 and the wheel to index 4.
                                if (scrollMonth > currentMonth) {
                                    scrollMonth = currentMonth;
                                    data_month_wheelview.setAdapter(new ArrayWheelAdapter<String>(listmonth));
                                    data_month_wheelview.setCurrentItem(currentMonth - 1);
                                    data_month_wheelview.setIsOptions(true);
                                    data_month_wheelview.setCyclic(false);
                                } else {
                                    data_month_wheelview.setAdapter(new ArrayWheelAdapter<String>(listmonth));
                                    data_month_wheelview.setCurrentItem(scrollMonth - 1);
                                    data_month_wheelview.setIsOptions(true);
                                    data_month_wheelview.setCyclic(false);
                                }
                            } else {
                                // Earlier years list all 12 months, so the current scrollMonth is
                                // always a valid position.
                                listmonth.clear();
                                for (int i = 0; i < 12; i++) {
                                    listmonth.add((i + 1) + "月");
                                }
                                data_month_wheelview.setAdapter(new ArrayWheelAdapter<String>(listmonth));
                                data_month_wheelview.setCurrentItem(scrollMonth - 1);
                                data_month_wheelview.setIsOptions(true);
                                data_month_wheelview.setCyclic(false);
                            }
                            // The dialog's preview text shows the pending year-month, zero-padded.
                            data_text.setText(scrollYear + "-" + (scrollMonth < 10 ? ("0" + scrollMonth) : scrollMonth));
                        }
                    });
                    // The initial month wheel matches the current-year list built above and starts
                    // on the current month.
                    data_month_wheelview.setAdapter(new ArrayWheelAdapter<String>(listmonth));
                    data_month_wheelview.setCurrentItem(currentMonth - 1);
                    data_month_wheelview.setIsOptions(true);
                    data_month_wheelview.setCyclic(false);
                    data_month_wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            scrollMonth = Integer.parseInt(listmonth.get(index).replace("月", ""));
                            // The wheel cannot stay on a month after today in the current year; it
                            // is moved back to the current month.
                            if (scrollYear == currentYear) {
                                if (scrollMonth > currentMonth) {
                                    scrollMonth = currentMonth;
                                    data_month_wheelview.setCurrentItem(currentMonth - 1);
                                }
                            }
                            data_text.setText(scrollYear + "-" + (scrollMonth < 10 ? ("0" + scrollMonth) : scrollMonth));
                        }
                    });
                    // The preview starts on the pending wheel month, or on today's month when
                    // scrollYear is 0.
                    if (scrollYear == 0) {
                        data_text.setText(currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth));
                    } else {
                        data_text.setText(scrollYear + "-" + (scrollMonth < 10 ? ("0" + scrollMonth) : scrollMonth));
                    }
                }
                dataDialog.show();
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1;//1 设置正常字体大小的倍数
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return super.getResources();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen; the ids looked up in initView and the dialogs must
        // exist in the layouts they are searched in.
        return R.layout.my_bill_layout;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
