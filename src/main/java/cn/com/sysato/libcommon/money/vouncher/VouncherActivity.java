/*
 * Shows the current user's usable vouchers in a paged list and loads further pages as the user
 * scrolls to the end. initView wires the views, adds a scroll listener that records the last
 * visible position, links to the overdue-voucher screen and requests page 1. getData fetches a
 * page, parses its JSON into VouncherBean, appends it to the shared vouchers list (cleared for
 * page 1), switches the empty-state and footer views, and calls initAdapter to show the list. The
 * loading and enableLoadMore flags gate the scroll listener, so only one page request runs at a
 * time and paging stops after a page of fewer than ten.
 */
package cn.com.sysato.libcommon.money.vouncher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.VouncherBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.view.AutoTextView.AutofitTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VouncherActivity extends BaseActivity {
    /**
     * Page number of the latest request. It is incremented before each load-more and decremented
     * again if that request fails, so the next scroll asks for the same page.
     */
    private int mypage = 1;
    private int contentType = 0;
    private VouncherBean vouncherBean;
    private LinearLayout nocontent_layout;
    private TextView noncontent_tip;
    private LinearLayout more_pro_lin;
    /**
     * Starts true so scrolling during the first request cannot start a second one. Both the
     * success and error handlers clear it.
     */
    private boolean loading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * Refreshed by onScrolled on every scroll and read in onScrollStateChanged together with
     * totalItemCount.
     */
    private int lastVisibleItem;
    private int previousTotal;
    private RecyclerView recyclerview;
    /**
     * Set only after a page with ten or more vouchers, or after a failed request. It also decides
     * whether the last row shows the bottom footer.
     */
    private boolean enableLoadMore = false;
    private RecyclerAdapter<VouncherBean.VouchersBean> adapter;
    /**
     * Accumulates every loaded page, and the adapter is built over this same list. Page 1 empties
     * it first.
     */
    private List<VouncherBean.VouchersBean> vouchers = new ArrayList<>();
    private Gson gson = new Gson();
    private TextView over_vouncher_tv;
    private LinearLayout bottom_ly;
    private DecimalFormat df=new DecimalFormat("######0.00");
    private String currentId;

    @Override
    protected int getLayoutId() {
        return R.layout.vouncher_list_layout;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("代金券");
        // Kept as a string so it can be compared with the enterprise user id of a voucher when
        // navigating.
        currentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();
        nocontent_layout = findViewById(R.id.nocontent_layout);
        bottom_ly = findViewById(R.id.bottom_ly);
        noncontent_tip = findViewById(R.id.noncontent_tip);
        noncontent_tip.setText("暂无可用代金券");
        over_vouncher_tv = findViewById(R.id.over_vouncher_tv);
        recyclerview = findViewById(R.id.recyclerview);
        more_pro_lin = findViewById(R.id.more_pro_lin);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("logtag", "更多" + totalItemCount + "==" + lastVisibleItem);
                // Loads more only when no request is running, paging is allowed and the last item
                // is visible. For example, with 10 items and position 9 visible, 10 <= 9 + 1
                // holds.
                if (!loading && (totalItemCount <= (lastVisibleItem + 1)) && enableLoadMore) {
                    more_pro_lin.setVisibility(View.VISIBLE);
                    mypage++;
                    loading = true;
                    getData(mypage);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        over_vouncher_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(VouncherActivity.this, OverdueVouncherActivity.class));
            }
        });

        // Runs while loading is still true, so scroll events cannot start a second request before
        // this one finishes.
        getData(mypage);
    }

    private void getData(int page) {
        // The result is cast to String and handled on the main thread because of observeOn, since
        // the handlers change views.
        HttpNetUtils.queryVouncher(page)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String s = (String) o;
                    LogUtil.i("logtag", "可用代金券" + s);
                    more_pro_lin.setVisibility(View.GONE);
                    vouncherBean = gson.fromJson(s, VouncherBean.class);
                    // Page 1 replaces the list rather than appending to it.
                    if (page == 1) {
                        vouchers.clear();
                    }
                    // A page counts as data only if the result flag is true and the voucher list
                    // is non-empty. Otherwise the else branch below handles it.
                    if (vouncherBean.isResult() && vouncherBean.getVouchers() != null && vouncherBean.getVouchers().size() > 0) {
                        vouchers.addAll(vouncherBean.getVouchers());
                        // a full page of 10 means more pages may follow
                        if (vouncherBean.getVouchers().size() >= 10) {
                            enableLoadMore = true;
                        } else {
                            enableLoadMore = false;
                        }
                        bottom_ly.setVisibility(View.GONE);
                        initAdapter();
                    } else {
                        // An empty page or a false result stops paging. Earlier pages stay visible
                        // if there are any; otherwise the empty layout and the bottom footer are
                        // shown.
                        enableLoadMore = false;
                        if (vouchers.size() > 0) {
                            nocontent_layout.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            bottom_ly.setVisibility(View.GONE);
                        } else {
                            nocontent_layout.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            bottom_ly.setVisibility(View.VISIBLE);
                        }

                    }

                    // Set last so a new page can be requested only after the views reflect this
                    // one.
                    loading = false;
                }, throwable -> {
                    // Undoes the increment from the scroll listener. After a first-page failure
                    // mypage drops to 0, and the next load-more asks for page 1 again.
                    // enableLoadMore is set to true so scrolling can retry.
                    mypage--;
                    enableLoadMore = true;
                    loading = false;
                    if (vouchers.size() > 0) {
                        nocontent_layout.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        nocontent_layout.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }
                    more_pro_lin.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
    }

    /**
     * The first call creates the adapter over vouchers and attaches it. Later calls refill the
     * existing adapter from vouchers and redraw every row.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new RecyclerAdapter<VouncherBean.VouchersBean>(R.layout.voucher_item, vouchers) {
                @Override
                protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, VouncherBean.VouchersBean s) {
                    AutofitTextView voucher_money_text = recyclerViewHolder.findViewById(R.id.voucher_money_text);
                    AutofitTextView voucher_tip_text = recyclerViewHolder.findViewById(R.id.voucher_tip_text);
                    TextView business_name_text = recyclerViewHolder.findViewById(R.id.business_name_text);
                    TextView voucher_date_text = recyclerViewHolder.findViewById(R.id.voucher_date_text);
                    TextView use_vouncher_text = recyclerViewHolder.findViewById(R.id.use_vouncher_text);
                    RelativeLayout voucher_item_ly = recyclerViewHolder.findViewById(R.id.voucher_item_ly);
                    TextView over_vouncher_tv = recyclerViewHolder.findViewById(R.id.over_vouncher_tv);
                    LinearLayout bottom_ly = recyclerViewHolder.findViewById(R.id.bottom_ly);
                    use_vouncher_text.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Vouchers with no enterprise have nowhere to navigate, so the tap
                            // does nothing.
                            if (s.getUserEnterprise() == null) {
                                return;
                            }
                            // Opens the company page for the voucher's enterprise, and isMyself is
                            // true when that enterprise belongs to the logged-in user.
                            ARouter.getInstance().build("/main/company")
                                    .withString("userId", s.getUserEnterprise().getUserId())
                                    .withBoolean("isMyself", currentId.equals(s.getUserEnterprise().getUserId()))
                                    .navigation();
                        }
                    });

                    // The footer inside the row appears only on the last item, and only when no
                    // further page is expected.
                    if (i == vouchers.size() - 1 && !enableLoadMore) {
                        bottom_ly.setVisibility(View.VISIBLE);
                    } else {
                        bottom_ly.setVisibility(View.GONE);
                    }
                    // Keeps the first ten characters of each date, so both date strings must be at
                    // least ten characters long or substring throws.
                    voucher_date_text.setText(s.getStartDate().substring(0, 10) + "至" + s.getEndDate().substring(0, 10));
                    // The cast to int drops the fraction, so a reduce amount of 9.99 is shown as
                    // ¥9. The full amount below is cast the same way.
                    voucher_money_text.setText("¥" + (int) s.getReduceAmount());
                    voucher_tip_text.setText("满" + (int) s.getFullAmount() + "可用");
                    if (s.getUserEnterprise() != null) {
                        business_name_text.setText(s.getUserEnterprise().getCompanyName());
                    } else {
                        business_name_text.setText("");
                    }
                    // Each row's overdue link opens the same screen as the activity-level link set
                    // up in initView.
                    over_vouncher_tv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            startActivity(new Intent(VouncherActivity.this, OverdueVouncherActivity.class));
                        }
                    });
                }
            };
            recyclerview.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addItems(vouchers);
            adapter.notifyDataSetChanged();
        }
    }
}
