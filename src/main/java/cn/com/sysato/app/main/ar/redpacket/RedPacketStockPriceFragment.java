/*
 * Shows a paged, pull-to-refresh list of stock price records fetched from the server, with the
 * newest price in a header line and an empty-state view when nothing is available. A pull gesture
 * or the first display goes through onRefresh, which reaches the Handler; the Handler resets
 * paging and asks getDatas for a full reload ("up"). Scrolling idle at the last row asks getDatas
 * for the next page ("down"). getDatas parses each response into a scratch list, then either
 * replaces or extends the adapter's list and advances page. The flag loading, the counters from
 * the scroll listener and page are shared between these paths and only touched on the main thread.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.stock.StocPricekBean;
import cn.com.sysato.app.main.ar.stock.StockPriceAdapter;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class RedPacketStockPriceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {
    /**
     * Set in initView from getActivity() and used for the adapter, colours and toasts, so it is
     * null until initView runs.
     */
    Context mContext;
    LinearLayout statistical_lin,more_pro_lin;
    TextView item_nodatas_tv;
    TextView totalnumber_tv;
    RelativeLayout nodatas_rel;
    MySwipeRecyclerView ar_user_red_statistical_rsv;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * mDatas is the list bound to the adapter; mDatas1 is a scratch buffer holding only the rows
     * of the latest response, cleared before each parse.
     */
    protected List<StocPricekBean> mDatas,mDatas1;
    StockPriceAdapter adapter;
    /**
     * Written by onScrolled and read when scrolling stops, to decide whether the last row is on
     * screen.
     */
    int totalItemCount;
    int lastVisibleItem;
    /**
     * True while a next-page request is pending; it blocks another "down" request until a response
     * or an error clears it.
     */
    private boolean loading = false;
    /**
     * One-based number of the next page to request; reset to 1 by a refresh and increased only
     * after a non-empty page arrives.
     */
    int page = 1;
    /**
     * Message code that the Handler maps to a full reload.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private String firstPrice;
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
        more_pro_lin = (LinearLayout) rootView.findViewById(R.id.ar_user_red_statistical_more_pro_lin);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ar_user_red_statistical_swl);
        // 设置下拉刷新的进度条颜色
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        // 设置下拉刷新监听器
        mSwipeLayout.setOnRefreshListener(this);
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        if(adapter == null){
            // The adapter is created once and keeps a reference to mDatas, so later changes to
            // mDatas followed by a notify call are what update the list.
            adapter = new StockPriceAdapter(mContext,mDatas);
        }else{
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ar_user_red_statistical_rsv.setLayoutManager(linearLayoutManager2);
        ar_user_red_statistical_rsv.setAdapter(adapter);
        ar_user_red_statistical_rsv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a stopped scroll is checked, so a fling that passes the end triggers one
                // load rather than one per frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    LogUtil.i("xyutest", "加载更多="+"loading=="+loading+"=totalItemCount="+totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // For example, with 20 rows and the last visible position 19, 20 <= 20 holds
                    // and the next page is requested.
                    if(!loading && totalItemCount <= (lastVisibleItem+1)){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the 50 ms delay because another request may
                                // have started in the meantime.
                                if(!loading){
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
                // Uses the top edge of the first laid-out child; an empty or missing view counts
                // as 0 so refresh stays enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only when the list is scrolled to its top, so
                // dragging down mid-list scrolls instead of reloading.
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
                // 记录条目总数和最后可见位置，供加载更多判断
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Empty-state text, roughly "no stock price records yet".
        item_nodatas_tv.setText("暂无股价记录");
        item_nodatas_tv.setTextColor(Utils.getColor(mContext, cn.com.sysato.lib.common.R.color.color_9A63FF));
        // 首次进入自动刷新
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0,
                        100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    /**
     * Requests page `page` and applies the JSON reply: "up" replaces the whole list, anything else
     * appends. Every outcome hides the footer spinner, clears loading and stops the refresh
     * spinner, then chooses between the list and the empty-state view depending on whether mDatas
     * already has rows.
     */
    private synchronized void getDatas(String loadtype){

        HttpNetUtils.QueryStockPriceRecoder(page)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (s) -> {
                            LogUtil.d("shltest", "stockprice=s=>" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                // A false result carries a "message" field, handled in the else
                                // branch below.
                                boolean result = jsonObject.getBoolean("result");
                                if (result) {
                                    mDatas1.clear();
                                    JSONArray stockPice = jsonObject.getJSONArray("globalPools");
                                    for (int i = 0; i < stockPice.length(); i++) {
                                        StocPricekBean stocPricekBean = new StocPricekBean();
                                        JSONObject obj = stockPice.getJSONObject(i);
                                        String stockCount = obj.getString("price");
                                        // Only the first row of the first page fills the header,
                                        // so appending later pages never changes the shown price.
                                        if(i == 0 && page == 1){
                                            firstPrice = stockCount;
                                            totalnumber_tv.setText("红包股价："+firstPrice);
                                        }
                                        stocPricekBean.setPrice(stockCount);
                                        String createTime = obj.getString("createDate");
                                        String  time_str = null;
                                        // createDate is read as epoch milliseconds and shown in
                                        // the device's time zone to the minute.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        try {
                                            long lt = new Long(createTime);
                                            Date date = new Date(lt);
                                            time_str = sdf.format(date);
                                            stocPricekBean.setCreateDate(time_str);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        mDatas1.add(stocPricekBean);
                                    }
                                    if(mDatas1 !=null && mDatas1.size()>0){
                                        // A refresh discards all earlier rows; because addAll
                                        // copies the element references, clearing mDatas1 on the
                                        // next response does not empty mDatas.
                                        if("up".equals(loadtype)){
                                            mDatas.clear();
                                            mDatas.addAll(mDatas1);
                                            adapter.updateDate(mDatas);
                                            adapter.notifyDataSetChanged();
                                        }else {
                                            // Appending notifies only the new range: with 20 rows
                                            // and 10 new ones, positions 20 to 29 are inserted
                                            // without rebinding the rest.
                                            int orgin_size = mDatas.size();
                                            mDatas.addAll(mDatas1);
                                            adapter.notifyItemRangeInserted(orgin_size,mDatas1.size());
                                        }
                                        more_pro_lin.setVisibility(View.GONE);
                                        loading = false;
                                        // Advanced only when rows arrived, so an empty page is
                                        // asked for again on the next scroll to the end.
                                        page++;
                                        statistical_lin.setVisibility(View.VISIBLE);
                                        nodatas_rel.setVisibility(View.GONE);
                                        totalnumber_tv.setVisibility(View.VISIBLE);
                                    }else {
                                        more_pro_lin.setVisibility(View.GONE);
                                        loading = false;
                                        // An empty page with rows already shown means the end was
                                        // reached, so a "no more data" toast is shown instead of
                                        // the empty view.
                                        if(mDatas.size() > 0){
                                            nodatas_rel.setVisibility(View.GONE);
                                            totalnumber_tv.setVisibility(View.VISIBLE);
                                            Utils.showToast(mContext,"已无更多数据",Toast.LENGTH_SHORT);
                                        }else {
                                            nodatas_rel.setVisibility(View.VISIBLE);
                                            totalnumber_tv.setVisibility(View.GONE);
                                        }

                                    }
                                }else {
                                    more_pro_lin.setVisibility(View.GONE);
                                    loading = false;
                                    String message = jsonObject.getString("message");
                                    // Server-side failure: the message is toasted only over an
                                    // existing list; with no rows the empty view alone is shown.
                                    if(mDatas.size() > 0){
                                        statistical_lin.setVisibility(View.VISIBLE);
                                        nodatas_rel.setVisibility(View.GONE);
                                        totalnumber_tv.setVisibility(View.VISIBLE);
                                        Utils.showToast(mContext,message,Toast.LENGTH_SHORT);
                                    }else {
                                        statistical_lin.setVisibility(View.GONE);
                                        nodatas_rel.setVisibility(View.VISIBLE);
                                        totalnumber_tv.setVisibility(View.GONE);
                                    }
                                }

                                // Reached by every path of the success handler that does not
                                // throw; the catch below stops the spinner itself.
                                mSwipeLayout.setRefreshing(false);
                            } catch (JSONException e) {
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                mSwipeLayout.setRefreshing(false);
                                if(mDatas.size() > 0){
                                    statistical_lin.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    totalnumber_tv.setVisibility(View.VISIBLE);
                                    // Toast text roughly means "error getting AR statistics" and
                                    // appears only when rows are already visible.
                                    Utils.showToast(mContext,"获取AR统计错误",Toast.LENGTH_SHORT);
                                }else {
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
                            if(mDatas.size() > 0){
                                statistical_lin.setVisibility(View.VISIBLE);
                                nodatas_rel.setVisibility(View.GONE);
                                totalnumber_tv.setVisibility(View.VISIBLE);
                            }else {
                                statistical_lin.setVisibility(View.GONE);
                                nodatas_rel.setVisibility(View.VISIBLE);
                                totalnumber_tv.setVisibility(View.GONE);
                            }
                            Utils.showToast(mContext,"没有网络哦，请重试",Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                    });

    }
    /**
     * Runs on the thread that created the fragment, so the reload and its view changes happen on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Paging restarts so the reload fetches the first page and the header price is
                    // taken again.
                    page = 1;
                    more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;
            }
        }
    };

    /**
     * 将数字以红色无下划线样式追加到顶部文本
     */
    private void DealTopNum(int arRedCount){
        String num_str = arRedCount+"";
        // The prefix is empty, so the string equals num_str and the span range 0 to its length
        // covers all of it.
        String totalnumbe_str = ""+num_str;
        SpannableString spannableString = new SpannableString(totalnumbe_str);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View v) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(cn.com.sysato.lib.common.R.color.color_ff3c3c));
                ds.setUnderlineText(false); //去掉下划线
                ds.clearShadowLayer();    //去掉阴影
            }
        };
        // 样式覆盖整个数字部分
        spannableString.setSpan(clickableSpan1, 0, num_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalnumber_tv.append(spannableString);
        // A ClickableSpan only receives touches when the TextView uses a link movement method.
        totalnumber_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The 500 ms delay lets the spinner show before the Handler starts the reload; the refresh
        // path does not set loading.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
}
