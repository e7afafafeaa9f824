/*
 * Shows a paged history of spirit-bean payments from the server, adding each page to one shared
 * list that a single RecyclerView adapter displays. initView finds the views, attaches a scroll
 * listener and requests page 1. The listener records layout positions while scrolling; when
 * scrolling stops at the last row and the previous page was full, it requests the next page.
 * initData parses each JSON response on the main thread, adds to the shared payments list,
 * switches between the list and an empty-state layout, and creates or refreshes the adapter. The
 * page counter, loading flag and enableLoadMore are shared between the listener and the response
 * callbacks.
 */
package cn.com.sysato.libcommon.money.spirit;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.BillListBean;
import cn.com.sysato.libcommon.bean.SpiritBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SpiritListActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private LinearLayout more_pro_lin;
    private LinearLayout nocontent_layout;
    private TextView noncontent_tip;
    /**
     * Current page number, starting at 1; raised before each load-more request and moved back by
     * one if that request fails.
     */
    private int page=1;
    private int contentType = 0;
    private RecyclerAdapter<BillListBean.PaymentsBean> adapter;
    /**
     * Starts true, so scrolling cannot start a load-more before the first response arrives; both
     * response callbacks reset it to false.
     */
    private boolean loading = true;
    private int previousTotal;
    private int visibleItemCount;
    /**
     * Refreshed by onScrolled from the layout manager and read when scrolling stops to detect the
     * end of the list.
     */
    private int totalItemCount;
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * True only when the last non-empty page had at least 10 entries, which means another page may
     * exist.
     */
    private boolean enableLoadMore = false;
    /**
     * Holds the entries of all pages loaded so far, oldest page first, and is the list the adapter
     * is built from.
     */
    private List<BillListBean.PaymentsBean> payments = new ArrayList<>();
    private SpiritBean spiritBean;
    private Gson gson;
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void initView() {
        setToolbarTitle("精灵豆明细");
        // These views come from the layout returned by getLayoutId, so they exist only after the
        // base activity has inflated it.
        nocontent_layout = (LinearLayout) findViewById(R.id.nocontent_layout);
        noncontent_tip = (TextView) findViewById(R.id.noncontent_tip);
        noncontent_tip.setText("暂无精灵豆明细记录");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("devtag", "更多"+totalItemCount+"=="+lastVisibleItem);

                // End-of-list test, for example 10 items with last visible position 9 gives 10 <=
                // 10, so the next page is requested or the no-more-data toast is shown.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if (enableLoadMore){
                        more_pro_lin.setVisibility(View.VISIBLE);
                        page++;
                        initData(page);
                        // Set after the request starts; the response is delivered on the main
                        // thread later, so a second scroll stop before it arrives is ignored.
                        loading = true;
                    }else{
                        Utils.showToast(SpiritListActivity.this,"没有更多数据..",Toast.LENGTH_SHORT);
                    }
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
        // First load, using page 1.
        initData(page);
    }

    /**
     * The parameter shadows the page field; the error handler uses it to move the field back, for
     * example a failed page 3 sets the field to 2 so the next scroll asks for page 3 again.
     */
    private void initData(int page) {
        HttpNetUtils.querySpiritList(page).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("devtag","精灵豆明细"+s);
            // The Gson instance is created on the first response and reused afterwards.
            if (gson==null)
                gson = new Gson();
            spiritBean = gson.fromJson(s, SpiritBean.class);
            // When result is false the list and adapter are left unchanged, but the footer is
            // still hidden and loading is cleared below.
            if (spiritBean.isResult()) {
                if (spiritBean.getPayments()!=null && spiritBean.getPayments().size()>0) {
                    payments.addAll(spiritBean.getPayments());
                    recyclerview.setVisibility(View.VISIBLE);
                    nocontent_layout.setVisibility(View.GONE);
                    // A page with fewer than 10 entries is taken as the last one, which turns off
                    // load-more.
                    if (spiritBean.getPayments().size() >= 10) {
                        enableLoadMore = true;
                    }else{
                        enableLoadMore = false;
                    }
                }else{
                    // An empty later page keeps the records already shown; the empty-state layout
                    // appears only when nothing has been loaded at all.
                    if (payments.size()==0) {
                        recyclerview.setVisibility(View.GONE);
                        nocontent_layout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerview.setVisibility(View.VISIBLE);
                        nocontent_layout.setVisibility(View.GONE);
                    }
                    enableLoadMore = false;
                }
                // The adapter is created once from payments; later responses refresh it by
                // clearing it and adding the accumulated list again.
                if (adapter == null) {
                    adapter = new RecyclerAdapter<BillListBean.PaymentsBean>(R.layout.bill_list_item, payments) {
                        @Override
                        protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, BillListBean.PaymentsBean spirit) {
                            RelativeLayout bill_layout = (RelativeLayout) recyclerViewHolder.findViewById(R.id.bill_layout);
                            // Every row hides bill_layout, so only the icon, type, time and amount
                            // remain.
                            bill_layout.setVisibility(View.GONE);
                            ImageView bill_type_img = (ImageView) recyclerViewHolder.findViewById(R.id.bill_type_img);
                            TextView bill_type_tv = (TextView) recyclerViewHolder.findViewById(R.id.bill_type_tv);
                            TextView bill_time_tv = (TextView) recyclerViewHolder.findViewById(R.id.bill_time_tv);
                            TextView bill_money_tv = (TextView) recyclerViewHolder.findViewById(R.id.bill_money_tv);
                            // inOutType chooses the icon, label, colour and sign; the first four
                            // branches are income shown with the in icon, colour color_5F8DF7 and
                            // a plus sign.
                            if (spirit.getInOutType().equals("legumes")){
                                //充值
                                bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                                bill_type_tv.setText("充值");
                                bill_money_tv.setTextColor(ContextCompat.getColor(SpiritListActivity.this, R.color.color_5F8DF7));
                                bill_money_tv.setText("+"+spirit.getLegumes());
                            }else if (spirit.getInOutType().equals("legumesFromTree")){
                                //摇钱树
                                bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                                bill_type_tv.setText("领取-摇钱树");
                                bill_money_tv.setTextColor(ContextCompat.getColor(SpiritListActivity.this, R.color.color_5F8DF7));
                                bill_money_tv.setText("+"+spirit.getLegumes());
                            }else if (spirit.getInOutType().equals("legumesFromPacket")){
                                //红包
                                bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                                // Uses the company name when present, otherwise a fixed fallback
                                // label.
                                if (spirit.getTargetUser() != null && !TextUtils.isEmpty(spirit.getTargetUser().getCompanyName())){
                                    bill_type_tv.setText(spirit.getTargetUser().getCompanyName());
                                }else{
                                    bill_type_tv.setText("领取");
                                }
                                bill_money_tv.setTextColor(ContextCompat.getColor(SpiritListActivity.this, R.color.color_5F8DF7));
                                bill_money_tv.setText("+"+spirit.getLegumes());
                            }else if ("ar_legumes".equals(spirit.getInOutType())) {
                                bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                                // With a target user, an ArRed with p_or_b of 0 labels the row by
                                // user name; any other p_or_b value, or no ArRed, uses the company
                                // name.
                                if (spirit.getTargetUser() != null){
                                    if (spirit.getPayOrder().getArRed() != null) {
                                        if (spirit.getPayOrder().getArRed().getP_or_b() == 0) {
                                            bill_type_tv.setText("领取-"+spirit.getTargetUser().getUserName());
                                        }else{
                                            bill_type_tv.setText("领取-"+spirit.getTargetUser().getCompanyName());
                                        }
                                    }else{
                                        bill_type_tv.setText("领取-"+spirit.getTargetUser().getCompanyName());
                                    }
                                }else{
                                    bill_type_tv.setText("领取-精灵豆红包");
                                }
                                bill_money_tv.setTextColor(ContextCompat.getColor(SpiritListActivity.this, R.color.color_5F8DF7));
                                bill_money_tv.setText("+" +spirit.getLegumes());
                            } else {
                                bill_type_img.setImageResource(R.mipmap.bill_spirit_out_icon);
                                if (spirit.getTargetUser() != null && !TextUtils.isEmpty(spirit.getTargetUser().getCompanyName())){
                                    bill_type_tv.setText(spirit.getTargetUser().getCompanyName());
                                }else{
                                    bill_type_tv.setText("支付");
                                }
                                bill_money_tv.setTextColor(ContextCompat.getColor(SpiritListActivity.this, R.color.color_333333));
                                bill_money_tv.setText("-"+spirit.getLegumes());
                            }
                            // The creation date is shown exactly as the server string, with no
                            // formatting.
                            bill_time_tv.setText(spirit.getCreateDate());
                        }
                    };
                    recyclerview.setAdapter(adapter);
                } else {
                    adapter.clear();
                    adapter.addItems(payments);
                }
            }
            // Runs whether or not the result flag was true, so the footer always hides and
            // load-more is enabled again.
            more_pro_lin.setVisibility(View.GONE);
            loading = false;
        }, throwable -> {
            throwable.printStackTrace();
            // Page 1 is never moved back, so a failed first load keeps page at 1.
            if (page > 1) {
                SpiritListActivity.this.page = page - 1;
            }
            more_pro_lin.setVisibility(View.GONE);
            loading = false;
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

    @Override
    protected int getLayoutId() {
        return R.layout.spirit_list_layout;
    }
}
