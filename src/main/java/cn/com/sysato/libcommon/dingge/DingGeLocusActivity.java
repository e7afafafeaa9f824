/*
 * Shows a paged, pull-to-refresh list of location entries (address, coordinates, cover image and
 * creation time) fetched from the server, and opens a navigation screen when an entry is tapped. A
 * swipe refresh, also fired once automatically after layout, posts a delayed handler message that
 * resets the page to 1 and loads with type "up", which replaces the list. Reaching the bottom
 * while scrolling is idle loads with type "down", which appends. getDatas parses the JSON reply
 * into beans and increments page after a non-empty result, so page names the next page to request.
 * The loading flag is shared by the scroll listener and every reply path, and it keeps a second
 * load-more from starting until a reply or error clears it.
 */
package cn.com.sysato.libcommon.dingge;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.DingGeLocusAdapter;
import cn.com.sysato.libcommon.bean.DingGeLocusBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class DingGeLocusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout nodatas_rel,ding_ge_locus_main_rel;
    MySwipeRecyclerView ding_ge_locus_rcv;
    LinearLayout more_pro_lin;
    /**
     * Both counters are rewritten on every onScrolled callback and read only when scrolling stops,
     * to decide whether the end of the list is showing.
     */
    int totalItemCount;
    int lastVisibleItem;
    /**
     * Set when a load-more begins and cleared on every reply, error and parse-failure path; while
     * true, further load-more requests are ignored.
     */
    private boolean  loading = false;
    DingGeLocusAdapter adapter;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message code the handler matches to run a full reload after a pull-to-refresh.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * mDatas is the list the adapter displays; mDatas1 is scratch space for the entries parsed
     * from one reply and is cleared at the start of each successful parse.
     */
    private List<DingGeLocusBean> mDatas,mDatas1;
    public DingGeLocusActivity() {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingge_locus;
    }

    @Override
    protected void initView() {
        setLeftIcon(R.mipmap.icon_back);
        setToolbarBackground(R.color.dingge_locus_bg);

        nodatas_rel=(RelativeLayout)findViewById(R.id.ding_ge_locus_nodatas_rel);
        ding_ge_locus_main_rel=(RelativeLayout)findViewById(R.id.ding_ge_locus_main_rel);
        ding_ge_locus_rcv=(MySwipeRecyclerView)findViewById(R.id.ding_ge_locus_rcv);
        more_pro_lin=(LinearLayout)findViewById(R.id.ding_ge_locus_more_pro_lin);
//        下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.ding_ge_locus_swrl);
        mSwipeLayout.setOnRefreshListener(this);
        mDatas=new ArrayList<>();
        mDatas1=new ArrayList<>();

        // The adapter is built around mDatas itself, so later changes to mDatas show once the
        // matching notify call is made.
        if (adapter == null) {
            adapter = new DingGeLocusAdapter(this, mDatas);
        } else {
            adapter.notifyDataSetChanged();
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ding_ge_locus_rcv.setLayoutManager(linearLayoutManager);
        ding_ge_locus_rcv.setAdapter(adapter);
        ding_ge_locus_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom is checked only once the list comes to rest, so one fling triggers at
                // most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // 如果不在加载中 而且 当前条目到底的时候
                    if ((!loading) && (totalItemCount <= (lastVisibleItem + 1))) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the 50 ms delay because another load may
                                // have started in the meantime.
                                if (!loading) {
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // These positions come from the layout manager, so they count items held by the
                // adapter, not items drawn on screen.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnItemClickLister(new DingGeLocusAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDatas directly, since that is the list the adapter shows.
                DingGeLocusBean locusBean=mDatas.get(position);
                // The address is passed both as the address and as the company name, and the
                // navType value tells the target screen which kind of item it received.
                ARouter.getInstance().build("/main/companynav")
                        .withDouble("latitude", locusBean.getLatitude())
                        .withDouble("longitude", locusBean.getLongitude())
                        .withString("adress", locusBean.getAddress())
                        .withString("CompanyName", locusBean.getAddress())
                        .withString("navType", "dingge")
                        .withString("dg_id",locusBean.getDg_id())
                        .withString("Cover_url",locusBean.getCover_url())
                        .navigation();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
//        首次进入时自动下拉刷新
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                // The offset keeps the spinner visible on first entry; setRefreshing(true) only
                // shows the spinner, so onRefresh is called explicitly to start the load.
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
     * Starts at 1, is reset to 1 by the refresh handler, and grows by one after each non-empty
     * page.
     */
    int page=1;
    /**
     * A loadtype of "up" replaces the whole list and any other value appends to it. The reply is
     * observed on the main thread, so the view changes in both callbacks run on the UI thread.
     */
    private synchronized void getDatas(final String loadtype) {
        LogUtil.d("xyutest","getDatas==page==+"+page);
        CommonNetapi.QueryMyTrail(page)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","QueryMyTrail=s=>"+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // When result is false, the entries are skipped and the server's message
                        // field is used instead.
                        boolean result=jsonObject.getBoolean("result");
                        if(result){
                            mDatas1.clear();
                            JSONArray freezeBases = jsonObject.getJSONArray("freezeBases");
                            for (int i = 0; i < freezeBases.length(); i++) {
                                JSONObject obj = freezeBases.getJSONObject(i);
                                DingGeLocusBean locusBean = new DingGeLocusBean();
                                String dg_id = obj.getString("id");//定格id
                                String createDate= obj.getString("createDate");//定格创建时间
//                                定格故事
                                JSONObject freezeSeries = obj.getJSONObject("freezeSeries");
                                double  longitude=freezeSeries.getDouble("longitude");//所在经度
                                double latitude=freezeSeries.getDouble("latitude");//所在纬度
                                // The cover URL is built by putting a fixed base in front of the
                                // stored key.
                                String picOsskey="https://oss-bucket.example/"+freezeSeries.getString("picOsskey");//封面图片
                                String address=freezeSeries.getString("address");//地址定位
                                String dg_story_id = freezeSeries.getString("id");//定格故事id
                                locusBean.setDg_id(dg_id);
                                locusBean.setAddress(address);

                                locusBean.setLongitude(longitude);
                                locusBean.setLatitude(latitude);
                                locusBean.setCover_url(picOsskey);

                                locusBean.setDg_story_id(dg_story_id);
                                // createDate is read with a two-digit-year pattern and split into
                                // year, month, day and hour:minute strings for the list row.
                                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                                SimpleDateFormat sdfy = new SimpleDateFormat("yyyy");
                                SimpleDateFormat sdfm = new SimpleDateFormat("MM");
                                SimpleDateFormat sdfd = new SimpleDateFormat("dd");
                                SimpleDateFormat sdfdeatil = new SimpleDateFormat("HH:mm");
                                try {
                                    Date date = sdf.parse(createDate);
                                    String time_y = sdfy.format(date);
                                    String time_m = sdfm.format(date);
                                    String time_d = sdfd.format(date);
                                    String time_detail=sdfdeatil.format(date);
                                    locusBean.setTime_year(time_y);
                                    locusBean.setTime_month(time_m);
                                    locusBean.setTime_day(time_d);
                                    locusBean.setTime_detail(time_detail);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                mDatas1.add(locusBean);
                            }
                            // An empty page marks the end of the data. page is not advanced, so
                            // the next load-more asks for the same page again.
                            if(mDatas1!=null&&mDatas1.size()>0){
                                if("up".equals(loadtype)){
                                    mDatas.clear();
                                    mDatas.addAll(mDatas1);
                                    adapter.updateDate(mDatas);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    int orgin_size=mDatas.size();
                                    mDatas.addAll(mDatas1);
                                    // Only the new rows are announced. Example: with 10 rows
                                    // already shown and 10 parsed, positions 10 to 19 are
                                    // inserted.
                                    adapter.notifyItemRangeInserted(orgin_size,mDatas1.size());
                                }
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                page++;
                            }else {
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                // With rows already shown, the empty-view stays hidden and only a
                                // toast reports the end; with none, the empty-view is shown.
                                if(mDatas.size()>0){
                                    nodatas_rel.setVisibility(View.GONE);
                                    Utils.showToast(this,"已无更多数据", Toast.LENGTH_SHORT);
                                }else {
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            // When the server reports failure, existing rows stay visible and its
                            // message is toasted; with no rows, the main area is swapped for the
                            // empty-view.
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            String message=jsonObject.getString("message");
                            if(mDatas.size()>0){
                                ding_ge_locus_main_rel.setVisibility(View.VISIBLE);
                                nodatas_rel.setVisibility(View.GONE);
                                Utils.showToast(this,message, Toast.LENGTH_SHORT);
                            }else {
                                ding_ge_locus_main_rel.setVisibility(View.GONE);
                                nodatas_rel.setVisibility(View.VISIBLE);
                            }
                        }
                        // Stops the refresh spinner after both the success and the failure branch.
                        mSwipeLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        // A malformed reply resets the same UI state as a failed request, but
                        // without a toast.
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        mSwipeLayout.setRefreshing(false);
                        if(mDatas.size()>0){
                            ding_ge_locus_main_rel.setVisibility(View.VISIBLE);
                            nodatas_rel.setVisibility(View.GONE);
                        }else {
                            ding_ge_locus_main_rel.setVisibility(View.GONE);
                            nodatas_rel.setVisibility(View.VISIBLE);
                        }
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // A request error also ends any load in progress and falls back to the
                    // empty-view when nothing has been loaded yet.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    if(mDatas.size()>0){
                        ding_ge_locus_main_rel.setVisibility(View.VISIBLE);
                        nodatas_rel.setVisibility(View.GONE);
                    }else {
                        ding_ge_locus_main_rel.setVisibility(View.GONE);
                        nodatas_rel.setVisibility(View.VISIBLE);
                    }
                    Utils.showToast(this,"没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });

    }


    /**
     * Runs the reload on the main thread once the delayed refresh message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Resetting to page 1 before an "up" load makes the reload fetch from the
                    // start and replace the list.
                    page=1;
                    more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
        // The reload is delayed by 500 ms through the handler rather than run directly.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500L);
    }
}
