/*
 * Shows a merchant's vouchers in a paged list with pull-to-refresh and load-more on scroll.
 * initView wires up the views, the adapter and a scroll listener, then starts an initial refresh.
 * A refresh goes through onRefresh and mHandler, which reset page to 0 and call getDatas("up");
 * scrolling to the end of the list calls getDatas("down"). getDatas requests the current page from
 * CommonNetapi, parses the JSON reply into mDatas1, and then either replaces or appends to mDatas,
 * the list given to the adapter. The loading flag is set before a load-more and cleared on every
 * reply path, so a second load-more cannot start while one is pending.
 */
package cn.com.sysato.libcommon.merchants;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.VouchersManagmentAdapter;
import cn.com.sysato.libcommon.bean.VouchersManagmentBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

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
 * 代金券管理界面
 */
public class VouchersManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Message code handled by mHandler to run a delayed refresh; the value only has to differ from
     * any other message this handler receives.
     */
    private static final int REFRESH_COMPLETE = 0X0110;
    ImageView vouchers_management_back_iv,vouchers_management_record_iv;
    MySwipeRecyclerView vouchers_management_rsv;
    SwipeRefreshLayout vouchers_management_swrl;
    LinearLayout vouchers_management_more_pro_lin,vouchers_management_nodatas_lin;
    private VouchersManagmentAdapter adapter;
    /**
     * mDatas is the list the adapter was built with and the one item clicks index into; mDatas1
     * holds only the page parsed from the latest reply and is cleared at the start of each
     * successful parse.
     */
    private List<VouchersManagmentBean> mDatas,mDatas1;
    /**
     * Only the load-more path checks this flag; a pull-to-refresh never looks at it.
     */
    private boolean loading = false;
    /**
     * Page number sent to the server. It is reset to 0 on refresh and incremented only after a
     * non-empty page arrives, so after a refresh with results it becomes 1 and the next load-more
     * asks for page 1.
     */
    int page = 0;// 开始加载的数据页
    /**
     * Written in onScrolled on every scroll and read when scrolling stops, so they reflect the
     * final position.
     */
    int lastVisibleItem, totalItemCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vouchers_management;
    }

    @Override
    protected void initView() {
        vouchers_management_back_iv = (ImageView) findViewById(R.id.vouchers_management_back_iv);
        vouchers_management_record_iv = (ImageView) findViewById(R.id.vouchers_management_record_iv);
        vouchers_management_rsv = (MySwipeRecyclerView) findViewById(R.id.vouchers_management_rsv);
        vouchers_management_swrl = (SwipeRefreshLayout) findViewById(R.id.vouchers_management_swrl);
        vouchers_management_more_pro_lin = (LinearLayout) findViewById(R.id.vouchers_management_more_pro_lin);
        vouchers_management_nodatas_lin = (LinearLayout) findViewById(R.id.vouchers_management_nodatas_lin);
        vouchers_management_swrl.setColorSchemeResources(R.color.dialog_blue);
        initEvent();
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        // On the first call adapter is null, so it is built around the empty mDatas; later replies
        // fill mDatas and notify the adapter.
        if(adapter==null){
            adapter = new VouchersManagmentAdapter(VouchersManagementActivity.this,mDatas);
        }else{
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(VouchersManagementActivity.this,LinearLayoutManager.VERTICAL, false);
        vouchers_management_rsv.setLayoutManager(linearLayoutManager2);
        vouchers_management_rsv.setAdapter(adapter);
        adapter.setOnItemClickLister(new VouchersManagmentAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VouchersManagementActivity.this,VouchersDetailActivity.class);
                // position indexes mDatas directly, so mDatas must stay in step with what the
                // adapter shows.
                intent.putExtra("voucherId",mDatas.get(position).getVouchersmangment_id());
                intent.putExtra("status",mDatas.get(position).getStatus());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        vouchers_management_rsv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /** 滚动
                     * 状态改变时回调的接口，newState
                     * 有三个常量
                     * SCROLL_STATE_IDLE（停止）
                     * SCROLL_STATE_DRAGGING（拖动）
                     * SCROLL_STATE_SETTLING（惯性滚动）
                     * 三种状态的改变*/
                    LogUtil.i("xyutest","加载更多=loading=="+loading+"=totalItemCount="+totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // True when the last item is visible. Example: with 10 items and
                    // lastVisibleItem 9, 10 <= 10 triggers a load-more.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        // The 50 ms delay plus the second loading check below means that two idle
                        // events close together start only one request.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!loading) {
                                    loading = true;
                                    // Shows the load-more footer; every reply path of getDatas
                                    // hides it again.
                                    vouchers_management_more_pro_lin.setVisibility(View.VISIBLE);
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
                // The cast holds because initView installs a LinearLayoutManager on this list.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                /** 滑动回调
                 *dx，dy表示移动的距离
                 * 列表中item的总数*/
                totalItemCount = layoutManager.getItemCount();
                /** * 列表最后可见的子项下标
                 */
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Posting runs this after layout, so the spinner can be shown with its end offset of 100
        // before the first load.
        vouchers_management_swrl.post(new Runnable() {
            @Override
            public void run() {
                vouchers_management_swrl.setProgressViewOffset(false,0,100);
                vouchers_management_swrl.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * also runs on the main thread and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // A refresh always restarts from the first page and hides any load-more footer
                    // before asking for data.
                    page=0;
                    vouchers_management_more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean isTranslucent() {
        return true;
    }
    /**
     * loadtype "up" replaces the whole list; any other value appends the page to the end.
     */
    private synchronized void getDatas(final String loadtype) {
        LogUtil.d("xyutest","代金券==getDatas==page==+"+page);
        // page is read when the request is made; it only changes inside the success callback
        // below.
        CommonNetapi.MerchantsQueryVouchers(page)
        .doOnSubscribe(() -> {

        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
            LogUtil.d("xyutest","代金券page==+"+page+"+MerchantsQueryVouchers=s=>"+s);
            try {
                // A malformed body or any missing key throws JSONException, which aborts the whole
                // page and goes to the catch below.
                JSONObject jsonObject = new JSONObject(s);
                boolean result = jsonObject.getBoolean("result");
                if (result) {
                    mDatas1.clear();
                    JSONArray EnterpriseVouchers = jsonObject.getJSONArray("EnterpriseVouchers");
                    for (int i = 0; i < EnterpriseVouchers.length(); i++) {
                        JSONObject obj  = EnterpriseVouchers.getJSONObject(i);
                        int totalnum = obj.getInt("totalnum");
                        int received_num = obj.getInt("receiveCount");
                        JSONObject voucher = obj.getJSONObject("voucher");
                        int vouchersmangment_id = voucher.getInt("id");
                        String vouchersmangment_title = voucher.getString("name");
                        double specifications_man = voucher.getDouble("fullAmount");
                        double specifications_jian = voucher.getDouble("reduceAmount");
                        int status = voucher.getInt("status");
                        String startDate = voucher.getString("startDate");
                        // 结束时间
                        String endDate = voucher.getString("endDate");
                        // Both dates must match the full date-time pattern and are cut down to the
                        // date part. If either parse fails, time_start and time_end both stay
                        // empty, because formatting only happens after both parses succeed, and
                        // the shown range is then just the separator.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date_start,date_end;
                        String time_start = "",time_end = "";
                        try {
                            date_start = sdf.parse(startDate);
                            date_end = sdf.parse(endDate);
                            time_start = sdf1.format(date_start);
                            time_end = sdf1.format(date_end);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String time = time_start + "至" + time_end;
                        VouchersManagmentBean vouchersManagmentBean = new VouchersManagmentBean();
                        vouchersManagmentBean.setVouchersmangment_id(vouchersmangment_id);
                        vouchersManagmentBean.setVouchersmangment_title(vouchersmangment_title);
                        vouchersManagmentBean.setSpecifications_man(specifications_man);
                        vouchersManagmentBean.setSpecifications_jian(specifications_jian);
                        vouchersManagmentBean.setStatus(status);
                        vouchersManagmentBean.setTotalnum(totalnum);
                        vouchersManagmentBean.setReceived_num(received_num);
                        vouchersManagmentBean.setTime(time);
                        mDatas1.add(vouchersManagmentBean);
                    }
                    // mDatas1 is never null here, so only its size matters; an empty page means
                    // there is nothing more to load.
                    if (mDatas1 != null && mDatas1.size() > 0) {
                        vouchers_management_nodatas_lin.setVisibility(View.GONE);
                        if("up".equals(loadtype)){
                            mDatas.clear();
                            mDatas.addAll(mDatas1);
                            // A refresh replaces the contents but keeps the same mDatas instance
                            // that click handling reads from.
                            adapter.updateDate(mDatas);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Appending notifies only the new range. Example: 10 existing items
                            // plus 10 new ones insert 10 rows starting at position 10.
                            int orgin_size = mDatas.size();
                            mDatas.addAll(mDatas1);
                            adapter.notifyItemRangeInserted(orgin_size,mDatas1.size());
                        }
                        vouchers_management_more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        // page advances only after a non-empty page, so an empty reply leaves it
                        // pointing at the same page for the next attempt.
                        page++;
                    }else{
                        vouchers_management_more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        // Empty reply: if the list already has rows, a "no_more" marker row is
                        // added; if not, the empty-state view is shown.
                        if(mDatas.size()>0){
                            vouchers_management_nodatas_lin.setVisibility(View.GONE);
                            // Checking the last row means repeated scrolls at the end add the
                            // marker only once.
                            if(!"no_more".equals(mDatas.get(mDatas.size()-1).getData_type())) {
                                VouchersManagmentBean no_more_bean = new VouchersManagmentBean();
                                no_more_bean.setData_type("no_more");
                                int orgin_size = mDatas.size();
                                mDatas.add(no_more_bean);
                                adapter.notifyItemRangeInserted(orgin_size,1);
                            }
                        }else{
                            vouchers_management_nodatas_lin.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // The server reported failure. Its message is toasted only when the list has
                    // rows; otherwise the empty-state view replaces it.
                    vouchers_management_more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    if(mDatas.size()>0){
                        vouchers_management_nodatas_lin.setVisibility(View.GONE);
                        String message = jsonObject.getString("message");
                        Utils.showToast(VouchersManagementActivity.this,message,Toast.LENGTH_SHORT);
                    }else{
                        vouchers_management_nodatas_lin.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the pull-to-refresh spinner on both result branches above.
                vouchers_management_swrl.setRefreshing(false);
            } catch (JSONException e) {
                // A parse failure leaves mDatas as it was and resets the same loading and
                // visibility state as the failure branch.
                vouchers_management_more_pro_lin.setVisibility(View.GONE);
                loading = false;
                if(mDatas.size()>0){
                    vouchers_management_nodatas_lin.setVisibility(View.GONE);
                }else{
                    vouchers_management_nodatas_lin.setVisibility(View.VISIBLE);
                }
                vouchers_management_swrl.setRefreshing(false);
                Utils.showToast(VouchersManagementActivity.this,"获取代金券错误",Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        },throwable->{
            // Request errors end here. The state is reset the same way as above so that later
            // refreshes and load-mores can run again.
            vouchers_management_more_pro_lin.setVisibility(View.GONE);
            loading = false;
            vouchers_management_swrl.setRefreshing(false);
            if(mDatas.size()>0){
                vouchers_management_nodatas_lin.setVisibility(View.GONE);
            }else{
                vouchers_management_nodatas_lin.setVisibility(View.VISIBLE);
            }
            Utils.showToast(VouchersManagementActivity.this,"没有网络哦，请重试",Toast.LENGTH_SHORT);
            throwable.printStackTrace();
        });
    }
    @Override
    public boolean isSwpeBack() {
        return true;
    }
    /**
     * Back closes the screen, and the record icon opens the usage-record screen through
     * NoDoubleClickListener. Registering this activity as the refresh listener sends pull gestures
     * to onRefresh.
     */
    private void initEvent() {
        vouchers_management_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vouchers_management_record_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(VouchersManagementActivity.this,VouchersUsingRecordActivity.class));
            }
        });
        vouchers_management_swrl.setOnRefreshListener(this);
    }
    @Override
    public void onRefresh() {
        // Does not load directly. It queues REFRESH_COMPLETE to run 500 ms later, and mHandler
        // then resets page and calls getDatas("up").
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
}
