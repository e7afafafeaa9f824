/*
 * Shows the current user's expired vouchers in a paged list that loads more as the user scrolls.
 * initView attaches a scroll listener and requests page 1. getData fetches one page, parses the
 * JSON into VouncherBean and appends the vouchers to the shared vouchers list. initAdapter builds
 * the adapter over that list once and only refreshes it afterwards. The scroll listener and the
 * network callbacks share loading, enableLoadMore and mypage: the next page is requested only when
 * no request is in flight and the previous page was full, and both callbacks clear loading when
 * they finish.
 */
package cn.com.sysato.libcommon.money.vouncher;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.VouncherBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.AutoTextView.AutofitTextView;

import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/*
过期代金卡
*/
public class OverdueVouncherActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private TextView over_vouncher_tv;
    private LinearLayout nocontent_layout;
    private TextView noncontent_tip;
    private LinearLayout more_pro_lin;
    /**
     * Page number of the latest request, starting at 1. The scroll listener raises it before each
     * load-more request, and the error callback lowers it again when that request fails.
     */
    private int mypage = 1;
    private int contentType = 0;
    /**
     * Starts true so that scrolling before the first response arrives cannot request another page.
     * Both getData callbacks set it back to false.
     */
    private boolean loading = true;
    /**
     * Set only from the last response: true when that page held at least ten vouchers, meaning
     * another page may exist. The error callback also sets it true so the same page can be
     * retried.
     */
    private boolean enableLoadMore = false;
    /**
     * Backing list that the adapter reads directly. Pages are appended in order, and only a
     * response for page 1 clears it first.
     */
    private List<VouncherBean.VouchersBean> vouchers = new ArrayList<>();
    private RecyclerAdapter<VouncherBean.VouchersBean> adapter;
    private String currentId;
    private Gson gson = new Gson();
    private DecimalFormat df = new DecimalFormat("######0.00");
    private VouncherBean vouncherBean;
    private int previousTotal;
    private int lastVisibleItem;

    @Override
    protected void initView() {
        setToolbarTitle("代金券");
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        nocontent_layout = (LinearLayout) findViewById(R.id.nocontent_layout);
        noncontent_tip = (TextView) findViewById(R.id.noncontent_tip);
        noncontent_tip.setText("暂无过期代金券");
        over_vouncher_tv = (TextView) findViewById(R.id.over_vouncher_tv);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("yulei", "更多" + totalItemCount + "==" + lastVisibleItem);
                //判断是否滑动到最底部
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        // The page number is advanced before the request is sent so that getData
                        // asks for the next page.
                        mypage++;
                        loading = true;
                        getData(mypage);
                    } else {
                        Utils.showToast(OverdueVouncherActivity.this, "没有更多数据..", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only records positions here. The load-more decision is made in
                // onScrollStateChanged from these cached values.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        getData(mypage);
    }

    /**
     * openMore is the page number to fetch. Page 1 replaces the list, and any other page appends
     * to it. The subscriber runs on the main thread because it changes views.
     */
    private void getData(final int openMore) {
        HttpNetUtils.queryOverdueVouncher(openMore).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        LogUtil.i("yulei", "过期代金券" + result);
                        more_pro_lin.setVisibility(View.GONE);
                        vouncherBean = gson.fromJson(result, VouncherBean.class);
                        if (openMore == 1) {
                            vouchers.clear();
                        }
                        if (vouncherBean.isResult() && vouncherBean.getVouchers() != null && vouncherBean.getVouchers().size() > 0) {
                            vouchers.addAll(vouncherBean.getVouchers());
                            // Ten is treated as the full page size, so a shorter page means the
                            // last page has been reached.
                            if (vouncherBean.getVouchers().size() >= 10) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            // The first non-empty response creates the adapter, and later
                            // responses only notify it that the list changed.
                            initAdapter();
                        } else {
                            // An empty or unsuccessful page ends paging. Vouchers loaded earlier
                            // stay visible, and the empty tip appears only when nothing has been
                            // loaded at all.
                            enableLoadMore = false;
                            if (vouchers.size() > 0) {
                                nocontent_layout.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                            } else {
                                nocontent_layout.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                            }
                        }
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Undoes the page increment and re-enables load-more, so the next scroll
                        // to the bottom asks for the same page again.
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
                    }
                });
    }


    private void initAdapter() {
        if (adapter == null) {
            // The adapter holds the same vouchers list object, so appending to that list and
            // calling notifyDataSetChanged is enough to show new rows.
            adapter = new RecyclerAdapter<VouncherBean.VouchersBean>(R.layout.voucher_item, vouchers) {
                @Override
                protected void onBindData(RecyclerViewHolder viewHolder, int position, final VouncherBean.VouchersBean data) {
                    AutofitTextView voucher_money_text = (AutofitTextView) viewHolder.findViewById(R.id.voucher_money_text);
                    AutofitTextView voucher_tip_text = (AutofitTextView) viewHolder.findViewById(R.id.voucher_tip_text);
                    TextView business_name_text = (TextView) viewHolder.findViewById(R.id.business_name_text);
                    TextView voucher_date_text = (TextView) viewHolder.findViewById(R.id.voucher_date_text);
                    TextView use_vouncher_text = (TextView) viewHolder.findViewById(R.id.use_vouncher_text);
                    ImageView overdue_img = (ImageView) viewHolder.findViewById(R.id.overdue_img);
                    RelativeLayout voucher_item_ly = (RelativeLayout) viewHolder.findViewById(R.id.voucher_item_ly);
                    LinearLayout bottom_ly = (LinearLayout) viewHolder.findViewById(R.id.bottom_ly);
                    // Every row gets the expired styling: gray background and text, no use button
                    // and a visible stamp image.
                    voucher_item_ly.setBackgroundResource(R.mipmap.overdue_bg);
                    use_vouncher_text.setVisibility(View.GONE);
                    overdue_img.setVisibility(View.VISIBLE);
                    // Only status 0 and status 1 set a stamp image. Any other status leaves
                    // whatever image the recycled view already had.
                    if (data.getStatus() == 0) {//未使用
                        overdue_img.setImageResource(R.mipmap.overdue_img);
                    } else if (data.getStatus() == 1) {//已使用
                        overdue_img.setImageResource(R.mipmap.use_img);
                    }
                    voucher_date_text.setTextColor(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_999999));
                    voucher_money_text.setTextColor(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_999999));
                    voucher_tip_text.setTextColor(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_999999));
                    use_vouncher_text.setTextColor(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_999999));
                    business_name_text.setTextColor(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_999999));
                    // Keeps the first ten characters of each date, so both dates must be at least
                    // that long. The start and end dates are joined by a separator character.
                    voucher_date_text.setText(data.getStartDate().substring(0, 10) + "至" + data.getEndDate().substring(0, 10));
                    // The cast drops the fraction, so an amount of 50.9 is shown as "¥50".
                    SpannableString spannableString = new SpannableString("¥" + (int) data.getReduceAmount());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(OverdueVouncherActivity.this, R.color.color_FF8A98));
                    // The span covers only the digits and skips the currency sign at index 0. For
                    // "¥50" it runs from index 1 up to 3.
                    spannableString.setSpan(colorSpan, 1, ("" + (int) data.getReduceAmount()).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    voucher_money_text.setText(spannableString);
                    // The minimum spend is also truncated to an integer before it is shown.
                    voucher_tip_text.setText("满" + (int) data.getFullAmount() + "可用");
                    // Rows without an enterprise get an empty name, so a recycled view does not
                    // keep another voucher's company name.
                    if (data.getUserEnterprise() != null) {
                        business_name_text.setText(data.getUserEnterprise().getCompanyName());
                    } else {
                        business_name_text.setText("");
                    }
                }
            };
            recyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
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
        // This layout must contain every view id that initView looks up.
        return R.layout.overduevouncher_list_layout;
    }
}
