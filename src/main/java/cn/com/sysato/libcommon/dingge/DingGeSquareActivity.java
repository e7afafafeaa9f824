/*
 * Shows a paged, pull-to-refresh list built from CommonNetapi.QueryDgSquare responses, queried
 * with the device's current coordinates. initView wires the list and posts a first refresh.
 * onRefresh then sends REFRESH_COMPLETE to RefreshHandler after 500 ms; the handler resets page to
 * 1, asks for location permissions, and either starts a single AMap location fix or closes the
 * screen. onLocationChanged stores the coordinates and calls getDatas("up"), and an idle scroll at
 * the list end calls getDatas("down"). getDatas turns each response into DgSquareBean rows typed
 * "top", "main" or "nodatas" in mDatas, while the shared fields page and loading decide which page
 * is fetched next and block overlapping loads.
 */
package cn.com.sysato.libcommon.dingge;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.DingGeSquareAdapter;
import cn.com.sysato.libcommon.bean.DgSquareBean;
import cn.com.sysato.libcommon.bean.DgSquareMainBean;
import cn.com.sysato.libcommon.bean.DgSquareMainItemBean;
import cn.com.sysato.libcommon.bean.DgSquareTopBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class DingGeSquareActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AMapLocationListener {
    TextView ding_ge_square_title_tv;
    RxPermissions rxPermissions;
    ImageView ding_ge_square_back_iv, ding_ge_square_head_iv;
    LinearLayout more_pro_lin;
    /**
     * Message code sent by onRefresh and handled by RefreshHandler, which starts the permission
     * and location step that leads to a page-1 reload.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private SwipeRefreshLayout mSwipeLayout;
    MySwipeRecyclerView ding_ge_square_rcv;
    DingGeSquareAdapter adapter;
    /**
     * Rows the adapter renders; the adapter is built on this same list, so the append path in
     * getDatas only needs notifyItemRangeInserted. A "top" header row comes first, followed by
     * "main" rows or a single trailing "nodatas" placeholder.
     */
    List<DgSquareBean> mDatas;
    /**
     * Scratch list holding the "main" rows parsed from one response; it is cleared at the start of
     * each response and then copied into mDatas.
     */
    List<DgSquareBean> mDatas1;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide whether the last row is on
     * screen.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * Header counts taken from the first "up" page; they are kept so the header can be rebuilt
     * after an empty, failed or unparsable response.
     */
    int userNum, freezeBaseNum;
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * Null until the first successful location fix; getDatas passes them to the query as they are.
     */
    Double latitude,longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingge_square;
    }

    @Override
    protected void initView() {
        // mSwipeLayout and the other views must be looked up before initEvent below, which
        // attaches listeners to them.
        ding_ge_square_rcv = (MySwipeRecyclerView) findViewById(R.id.ding_ge_square_rcv);
        ding_ge_square_back_iv = (ImageView) findViewById(R.id.ding_ge_square_back_iv);
        ding_ge_square_head_iv = (ImageView) findViewById(R.id.ding_ge_square_head_iv);
        more_pro_lin = (LinearLayout) findViewById(R.id.ding_ge_square_more_pro_lin);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.ding_ge_square_swrl);
        ding_ge_square_title_tv = (TextView) findViewById(R.id.ding_ge_square_title_tv);
        initEvent();
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ding_ge_square_rcv.setLayoutManager(linearLayoutManager);
        // On first use the adapter wraps mDatas itself, so later changes to mDatas appear after a
        // notify call without handing over a new list.
        if (adapter == null) {
            adapter = new DingGeSquareAdapter(mDatas, this);
        } else {
            adapter.notifyDataSetChanged();
        }
        ding_ge_square_rcv.setAdapter(adapter);
        ding_ge_square_rcv.setIntercept(false);
        ding_ge_square_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    // Fires when the list stops scrolling with its last row visible, e.g. 20 items
                    // with lastVisibleItem 19 gives 20 <= 20. The 50 ms delayed post re-checks
                    // loading so two quick idle events start only one "down" load.
                    if (!loading && totalItemCount <= lastVisibleItem + 1) {
                        mHandler.postDelayed(new Runnable() {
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition;
                // The first child's top is 0 or more only when the list is scrolled to its start,
                // so pull-to-refresh is enabled only there and a downward drag mid-list scrolls
                // instead of refreshing.
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    topRowVerticalPosition = 0;
                } else {
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                }

                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Estimates the scroll distance in pixels on the assumption that rows share the
                // first visible row's height: position 2, height 300 and top -50 give 650, above
                // 135, so the title text is shown.
                int position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(position);
                int itemHeight = firstVisiableChildView.getHeight();
                int old = position * itemHeight - firstVisiableChildView.getTop();

                if (old > 135) {
                    ding_ge_square_title_tv.setVisibility(View.VISIBLE);
                } else {
                    ding_ge_square_title_tv.setVisibility(View.GONE);
                }
            }
        });
        adapter.setmOnHeadClickLister(new DingGeSquareAdapter.OnHeadClickLister() {
            @Override
            public void OnHeadClick(View view, int position) {
                // position indexes mDatas, and the cast expects the clicked row to hold a
                // DgSquareMainBean, which is what "main" rows carry.
                JumpUtils.Jump(DingGeSquareActivity.this, ((DgSquareMainBean) mDatas.get(position).getObject()).getUser_id());
            }
        });
        adapter.setOnAllClickLister(new DingGeSquareAdapter.OnAllClickLister() {
            @Override
            public void OnAllClick(View view, int position) {
            }
        });
        adapter.setmOnItemDgLister(new DingGeSquareAdapter.OnItemDgLister() {
            @Override
            public void OnItemDg(View view, int position, int position_in) {

            }
        });
        // Posting defers this until the layout is attached so the spinner can show. onRefresh is
        // called by hand because setRefreshing(true) does not notify the refresh listener.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }


    /**
     * Creates the client and option once and reuses them on later refreshes, re-registering this
     * activity as listener each time before starting a fix.
     */
    final void initLocation() {
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
        }

        mLocationClient.setLocationListener(this);

        // With once-location set, the client delivers a single result to onLocationChanged; the
        // interval value goes into the same option object.
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //定位停止
    private void stopLocation() {
        LogUtil.i("xyutest", "找红包==停止定位");
        // The client is null before the first refresh and after onDestroy.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();

        }
    }

    private void initEvent() {
        // A user pull calls onRefresh, which follows the same delayed handler path as the first
        // load.
        mSwipeLayout.setOnRefreshListener(this);
        ding_ge_square_back_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        ding_ge_square_head_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String uid = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(DingGeSquareActivity.this).getId();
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
     * Next page number to request; RefreshHandler resets it to 1, and getDatas increments it only
     * when a response adds "main" rows.
     */
    int page = 1;
    /**
     * True while a "down" load is running; every result, parse-failure and error path in getDatas
     * sets it back to false.
     */
    private boolean loading = false;

    /**
     * loadtype "up" rebuilds mDatas from scratch, while any other value appends to it. The
     * response is handled on the main thread because of observeOn, so mDatas and the adapter are
     * only touched there.
     */
    private synchronized void getDatas(final String loadtype) {
        LogUtil.d("xyutest", "getDatas==page==+" + page);
        CommonNetapi.QueryDgSquare(longitude, latitude, page).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                LogUtil.d("xyutest", "QueryDgSquare=s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("result")) {
                        // A refresh replaces the whole list, so old rows are removed before the
                        // new page is added.
                        if ("up".equals(loadtype)) {
                            mDatas.clear();
                        }
                        // The header row is created only for a page-1 refresh, and the counts are
                        // stored for later rebuilds.
                        if (page == 1 && "up".equals(loadtype)) {
                            userNum = jsonObject.getInt("userNum");
                            freezeBaseNum = jsonObject.getInt("freezeBaseNum");
                            DgSquareBean dgSquareBean = new DgSquareBean();
                            dgSquareBean.setType("top");
                            DgSquareTopBean dgSquareTopBean = new DgSquareTopBean();
                            dgSquareTopBean.setDg_num(freezeBaseNum);
                            dgSquareTopBean.setPeople_num(userNum);
                            dgSquareBean.setObject(dgSquareTopBean);
                            mDatas.add(dgSquareBean);
                        }
                        mDatas1.clear();
                        JSONArray freezeAroundSquares = jsonObject.optJSONArray("freezeAroundSquares");
                        // Each entry becomes one "main" row holding a user and that user's items;
                        // any missing required key throws JSONException and lands in the catch
                        // block.
                        if (freezeAroundSquares != null && freezeAroundSquares.length() > 0) {
                            for (int i = 0; i < freezeAroundSquares.length(); i++) {
                                DgSquareBean dgSquareBean = new DgSquareBean();
                                JSONObject object = freezeAroundSquares.getJSONObject(i);
                                JSONObject user = object.getJSONObject("user");
                                String user_id = user.getString("id");
                                String userName = user.getString("userName");
                                String avatarOssUrl = user.getString("avatarOssUrl");

                                DgSquareMainBean dgSquareMainBean = new DgSquareMainBean();
                                dgSquareMainBean.setUser_id(user_id);
                                dgSquareMainBean.setUser_head(avatarOssUrl);
                                dgSquareMainBean.setUser_name(userName);
                                List<DgSquareMainItemBean> dgSquareMainItemBeans = new ArrayList<DgSquareMainItemBean>();
                                JSONArray freezeSeriess = object.getJSONArray("freezeSeriess");
                                int freezeSeriesslength = freezeSeriess.length();
                                // At most three items are kept per user, e.g. an array of 5 yields
                                // items 0 to 2.
                                if (freezeSeriesslength > 3) {
                                    freezeSeriesslength = 3;
                                }
                                for (int j = 0; j < freezeSeriesslength; j++) {
                                    JSONObject freezeSeries = freezeSeriess.getJSONObject(j);
                                    DgSquareMainItemBean mainItemBean = new DgSquareMainItemBean();
                                    String dg_id = freezeSeries.getString("id");
                                    String dg_title = freezeSeries.getString("name");
                                    String dg_pic = freezeSeries.getString("picOsskey");
                                    // These locals shadow the activity's latitude and longitude
                                    // fields, which stay unchanged while parsing.
                                    double longitude = freezeSeries.getDouble("longitude");
                                    double latitude = freezeSeries.getDouble("latitude");
                                    mainItemBean.setLongitude(longitude);
                                    mainItemBean.setLatitude(latitude);
                                    mainItemBean.setDg_id(dg_id);
                                    mainItemBean.setDg_title(dg_title);
                                    mainItemBean.setDg_pic(dg_pic);
                                    dgSquareMainItemBeans.add(mainItemBean);
                                }
                                dgSquareMainBean.setDgSquareMainItemBeans(dgSquareMainItemBeans);

                                dgSquareBean.setType("main");
                                dgSquareBean.setObject(dgSquareMainBean);
                                mDatas1.add(dgSquareBean);
                            }
                        } else {
                            // With an empty array and only the header present, a "nodatas" row is
                            // added once. On a page-1 refresh this makes mDatas size 2, so the
                            // no-rows branch below takes the size > 1 path, notifies the adapter
                            // and shows the no-more-data toast.
                            if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                dgSquareBean_nodatas.setType("nodatas");
                                mDatas.add(dgSquareBean_nodatas);
                            }

                        }
                        // New rows replace any trailing "nodatas" placeholder so it never sits
                        // between real rows.
                        if (mDatas1 != null && mDatas1.size() > 0) {
                            if (mDatas.size() > 0 && "nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {     //移除最后一个提示item
                                mDatas.remove(mDatas.size() - 1);
                            }
                            if ("up".equals(loadtype)) {
                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Only the new range is announced, e.g. 11 existing rows plus 10
                                // new ones gives notifyItemRangeInserted(11, 10).
                                int orgin_size = mDatas.size();
                                mDatas.addAll(mDatas1);
                                adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // The page advances only after rows were added, so an empty response
                            // asks for the same page again next time.
                            page++;
                        } else {
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // An empty list gets its header back using the last stored counts, so
                            // the screen still shows the top row.
                            if (mDatas.size() < 1) {
                                DgSquareBean dgSquareBean = new DgSquareBean();
                                dgSquareBean.setType("top");
                                DgSquareTopBean dgSquareTopBean = new DgSquareTopBean();
                                dgSquareTopBean.setDg_num(freezeBaseNum);
                                dgSquareTopBean.setPeople_num(userNum);
                                dgSquareBean.setObject(dgSquareTopBean);
                                mDatas.add(dgSquareBean);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            } else if (mDatas.size() > 1) {
                                if (page == 1) {
                                    adapter.updateDate(mDatas);
                                    adapter.notifyDataSetChanged();
                                }
                                Utils.showToast(DingGeSquareActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                            } else if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                dgSquareBean_nodatas.setType("nodatas");
                                mDatas.add(dgSquareBean_nodatas);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        String message = jsonObject.getString("message");
                        // A server-side failure with result false shows the server's message as a
                        // toast when the list already has rows.
                        if (mDatas.size() > 0) {
                            Utils.showToast(DingGeSquareActivity.this, message, Toast.LENGTH_SHORT);
                        } else if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                            DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                            dgSquareBean_nodatas.setType("nodatas");
                            mDatas.add(dgSquareBean_nodatas);
                            adapter.updateDate(mDatas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Stops the refresh spinner after both the result-true and result-false paths;
                    // the catch block and error handler do the same themselves.
                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // On malformed JSON the list falls back the same way as an empty response,
                    // without the toast; rows already parsed into mDatas1 are not appended.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    if (mDatas.size() < 1) {
                        DgSquareBean dgSquareBean = new DgSquareBean();
                        dgSquareBean.setType("top");
                        DgSquareTopBean dgSquareTopBean = new DgSquareTopBean();
                        dgSquareTopBean.setDg_num(freezeBaseNum);
                        dgSquareTopBean.setPeople_num(userNum);
                        dgSquareBean.setObject(dgSquareTopBean);
                        mDatas.add(dgSquareBean);
                        adapter.updateDate(mDatas);
                        adapter.notifyDataSetChanged();
                    } else if (mDatas.size() > 1) {
                        if (page == 1) {
                            adapter.updateDate(mDatas);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                        DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                        dgSquareBean_nodatas.setType("nodatas");
                        mDatas.add(dgSquareBean_nodatas);
                        adapter.updateDate(mDatas);
                        adapter.notifyDataSetChanged();
                    }
                    e.printStackTrace();
                }
        }, throwable -> {
                // On a request error the same fallback is applied, and a toast asks the user to
                // retry.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if (mDatas.size() < 1) {
                    DgSquareBean dgSquareBean = new DgSquareBean();
                    dgSquareBean.setType("top");
                    DgSquareTopBean dgSquareTopBean = new DgSquareTopBean();
                    dgSquareTopBean.setDg_num(freezeBaseNum);
                    dgSquareTopBean.setPeople_num(userNum);
                    dgSquareBean.setObject(dgSquareTopBean);
                    mDatas.add(dgSquareBean);
                    adapter.updateDate(mDatas);
                    adapter.notifyDataSetChanged();
                } else if (mDatas.size() > 1) {
                    if (page == 1) {
                        adapter.updateDate(mDatas);
                        adapter.notifyDataSetChanged();
                    }
                } else if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                    DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                    dgSquareBean_nodatas.setType("nodatas");
                    mDatas.add(dgSquareBean_nodatas);
                    adapter.updateDate(mDatas);
                    adapter.notifyDataSetChanged();
                }
                Utils.showToast(DingGeSquareActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                throwable.printStackTrace();
        });

    }

    @Override
    public void onRefresh() {
        // The refresh is not loaded here directly; the handler resets page and obtains a location
        // fix first, and data is requested only after that fix arrives.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    /**
     * Built when the activity is constructed; it also runs the delayed load-more check in the
     * scroll listener.
     */
    private Handler mHandler = new RefreshHandler(this);

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // An error code of 0 is AMap's success value; any other result leaves the coordinates
            // unchanged and requests nothing.
            if (aMapLocation.getErrorCode() == 0) {
                //定位类型
                aMapLocation.getLocationType();
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                // Loads page 1 with the new coordinates, then stops the client so no further fixes
                // trigger more refreshes.
                getDatas("up");
                stopLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Glide requests are paused while the screen is in the background and resumed when it
        // returns, and Glide is only called from the main thread.
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client; clearing both fields means a later initLocation would
        // create fresh ones.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Static handler holding a direct reference to the activity; it runs the refresh step on the
     * main looper after onRefresh's delay.
     */
    static class RefreshHandler extends Handler {

        final DingGeSquareActivity activity;

        RefreshHandler(DingGeSquareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:

                    // Resetting to page 1 here makes the coming "up" load add the header row and
                    // start paging again.
                    activity.page = 1;

                    activity.more_pro_lin.setVisibility(View.GONE);

                    // Created on first refresh and reused for every later permission request.
                    if (activity.rxPermissions == null) {
                        activity.rxPermissions = new RxPermissions(activity);
                    }
                    // Start locating once location permissions are granted, otherwise close the screen
                    activity.rxPermissions
                            .request(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(aBoolean -> {
                                // RxPermissions emits true only when both requested location
                                // permissions are granted.
                                if (aBoolean) {
                                    activity.initLocation();
                                } else {
                                    activity.finish();
                                }
                            });
                    break;
            }
        }
    }
}
