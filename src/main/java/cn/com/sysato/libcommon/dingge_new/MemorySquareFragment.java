/*
 * Shows a pull-to-refresh, paged list of nearby users and their items, with a header row holding
 * two counts. A refresh, whether pulled or started automatically after layout, posts a delayed
 * message. The handler then asks for location permission, takes one location fix, and calls
 * getData("up") with those coordinates to rebuild the list from page 1. Scrolling to the last item
 * calls getData("down") for the next page, using the last known coordinates. The fields page,
 * loading, mDatas, mDatas1 and the coordinates are shared by the scroll listener, the handler, the
 * location callback and the response handlers, all of which run on the main thread.
 */
package cn.com.sysato.libcommon.dingge_new;

import android.Manifest;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.adapter.DingGeSquareAdapter;
import cn.com.sysato.libcommon.bean.DgSquareBean;
import cn.com.sysato.libcommon.bean.DgSquareMainBean;
import cn.com.sysato.libcommon.bean.DgSquareMainItemBean;
import cn.com.sysato.libcommon.bean.DgSquareTopBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements both listener interfaces so the fragment itself can be registered, as the refresh
 * listener in initEvent and as the location listener in initLocation.
 */
public class MemorySquareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AMapLocationListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private MySwipeRecyclerView recyclerView;
    private DingGeSquareAdapter adapter;
    /**
     * The "what" code sent by onRefresh and handled by mHandler.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private TextView textEmpty;
    LinearLayout loadMore;
    /**
     * A 1-based page number sent with each request. The handler resets it to 1 on refresh, and it
     * is incremented only after a response that yields at least one main entry.
     */
    int page = 1;
    /**
     * Guards against overlapping load-more requests. It is set by the scroll runnable and by
     * doOnSubscribe, and cleared on every exit path of getData's callbacks.
     */
    private boolean loading = false;
    RxPermissions rxPermissions;
    /**
     * The list the adapter displays. Its entries are typed "top" (header counts), "main" (one user
     * with items) or "nodatas" (empty placeholder).
     */
    List<DgSquareBean> mDatas;
    /**
     * A scratch list for the entries parsed from a single response; it is cleared at the start of
     * each successful parse.
     */
    List<DgSquareBean> mDatas1;
    /**
     * Counts taken from the last page-1 "up" response and kept so the error paths can rebuild a
     * header row. Both are 0 until the first such response.
     */
    int freezeBaseNum;
    int userNum;
    /**
     * Set only from a successful fix in onLocationChanged and sent with every request; they stay
     * 0.0 until then.
     */
    private double latitude, longitude;
    // 定位客户端
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide when to load more.
     */
    int lastVisibleItem, totalItemCount;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memory_square;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.rec_fresh);
        recyclerView = (MySwipeRecyclerView) rootView.findViewById(R.id.rec_square);
        textEmpty = (TextView) rootView.findViewById(R.id.rec_empty);
        loadMore = (LinearLayout) rootView.findViewById(R.id.more_pro_lin);
        swipeRefreshLayout.setColorSchemeResources(R.color.dialog_blue);
        initEvent();
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built once around mDatas and is later refreshed through updateDate and
        // notify calls.
        if (adapter == null) {
            adapter = new DingGeSquareAdapter(mDatas, getActivity());
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setIntercept(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more once scrolling stops with the final item visible. For example,
                // totalItemCount 11 and lastVisibleItem 10 gives 11 <= 11, so the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        // After the 50 ms delay, loading is checked again inside the runnable,
                        // because a refresh or another request may have started in the meantime.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!loading) {
                                    loading = true;
                                    loadMore.setVisibility(View.VISIBLE);
                                    // Appends the page held in the current page value, using the
                                    // coordinates from the last fix.
                                    getData("down");
                                }

                            }
                        }, 50);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first attached child is not partly
                // scrolled above the list's top edge. For example, a top of -20 disables refresh.
                int itemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    itemTop = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(itemTop >= 0);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // These values are cached here because onScrollStateChanged reads them rather than
                // querying the layout manager itself.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(position);
                if (firstVisiableChildView == null) {
                    return;
                }
                int itemHeight = firstVisiableChildView.getHeight();
                int i = position * itemHeight - firstVisiableChildView.getTop();
            }
        });
        adapter.setmOnHeadClickLister(new DingGeSquareAdapter.OnHeadClickLister() {
            @Override
            public void OnHeadClick(View view, int position) {
                // The position indexes mDatas, and the cast expects the clicked entry to be a
                // "main" entry, whose object is a DgSquareMainBean.
                JumpUtils.Jump(getActivity(), ((DgSquareMainBean) mDatas.get(position).getObject()).getUser_id());
            }
        });
        adapter.setOnAllClickLister(new DingGeSquareAdapter.OnAllClickLister() {
            @Override
            public void OnAllClick(View view, int position) {

            }
        });
        adapter.setmOnItemDgLister(new DingGeSquareAdapter.OnItemDgLister() {
            @Override
            public void OnItemDg(View view, int position_out, int position_in) {

            }
        });
        // 布局完成后自动开始刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setProgressViewOffset(false, 0, 100);//第二个参数和第三个参数分别是进度圈的初始位置和拉拽结束的位置
                // setRefreshing(true) only shows the spinner and does not notify the refresh
                // listener, so onRefresh is called directly to start the same chain as a pull
                // gesture.
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * fragment. For REFRESH_COMPLETE it resets paging, hides the load-more footer, and then
     * requests both location permissions.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    page = 1;
                    loadMore.setVisibility(View.GONE);
                    // Created lazily on the first refresh and reused on later refreshes.
                    if (rxPermissions == null) {
                        rxPermissions = new RxPermissions(getActivity());
                    }
                    rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(aBoolean -> {
                                // The request emits true only if both permissions were granted. In
                                // that case a single location fix is requested, and the fix then
                                // triggers the actual data load.
                                if (aBoolean) {
                                    initLocation();
                                } else {
                                    // If the user denies either permission, the host activity is
                                    // closed instead of loading any data.
                                    getActivity().finish();
                                }
                            });
                    break;

            }
        }
    };

    /**
     * With loadtype "up", the list is rebuilt from scratch, with a header row when page is 1. Any
     * other value appends the parsed entries to the end of the list. The page, loading, mDatas and
     * adapter state are updated according to the outcome of the response.
     */
    private synchronized void getData(String loadtype) {
        // The longitude, latitude and page fields are read at call time, so they must be set
        // before this method is called.
        HttpNetUtils.getMemorySquare(longitude, latitude, page)
                .doOnSubscribe(() -> {
                    loading = true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            if ("up".equals(loadtype)) {
                                mDatas.clear();
                            }
                            // The header row's counts come from this response and are cached in
                            // fields so the error paths can reuse them.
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
                            // optJSONArray returns null for a missing key, and that case is
                            // handled the same way as an empty array.
                            JSONArray freezeAroundSquares = jsonObject.optJSONArray("freezeAroundSquares");
                            if (freezeAroundSquares != null && freezeAroundSquares.length() > 0) {
                                for (int i = 0; i < freezeAroundSquares.length(); i++) {
                                    DgSquareBean dgSquareBean = new DgSquareBean();
                                    JSONObject jsonObject1 = freezeAroundSquares.getJSONObject(i);
                                    // If any required field is missing, getJSONObject or getString
                                    // throws, and the whole response goes to the catch block.
                                    // Entries already collected in mDatas1 are then not shown.
                                    JSONObject user = jsonObject1.getJSONObject("user");
                                    String user_id = user.getString("id");
                                    String user_name = user.getString("userName");
                                    String avatarOssUrl = user.getString("avatarOssUrl");
                                    DgSquareMainBean dgSquareMainBean = new DgSquareMainBean();
                                    dgSquareMainBean.setUser_id(user_id);
                                    dgSquareMainBean.setUser_head(avatarOssUrl);
                                    dgSquareMainBean.setUser_name(user_name);
                                    List<DgSquareMainItemBean> dgSquareMainItemBeans = new ArrayList<>();
                                    JSONArray freezeSeriess = jsonObject1.getJSONArray("freezeSeriess");
                                    int freezeSeriesslength = freezeSeriess.length();
                                    // At most three items are kept per user. For example, five
                                    // entries in the array yield three beans.
                                    if (freezeSeriesslength > 3) {
                                        freezeSeriesslength = 3;
                                    }
                                    for (int j = 0; j < freezeSeriesslength; j++) {
                                        JSONObject jsonObject2 = freezeSeriess.getJSONObject(j);
                                        DgSquareMainItemBean dgSquareMainItemBean = new DgSquareMainItemBean();
                                        String dg_id = jsonObject2.getString("id");
                                        String dg_title = jsonObject2.getString("name");
                                        String dg_pic = jsonObject2.getString("picOsskey");
                                        // These locals shadow the fields, so an item's coordinates
                                        // do not change the coordinates used for the query.
                                        double longitude=jsonObject2.getDouble("longitude");
                                        double latitude=jsonObject2.getDouble("latitude");
                                        dgSquareMainItemBean.setLongitude(longitude);
                                        dgSquareMainItemBean.setLatitude(latitude);
                                        dgSquareMainItemBean.setDg_id(dg_id);
                                        dgSquareMainItemBean.setDg_title(dg_title);
                                        dgSquareMainItemBean.setDg_pic(dg_pic);
                                        dgSquareMainItemBeans.add(dgSquareMainItemBean);
                                    }
                                    dgSquareMainBean.setDgSquareMainItemBeans(dgSquareMainItemBeans);
                                    dgSquareBean.setType("main");
                                    dgSquareBean.setObject(dgSquareMainBean);
                                    mDatas1.add(dgSquareBean);
                                }
                            } else {
                                // For an empty page, a "nodatas" placeholder is appended when the
                                // list holds only a single non-placeholder entry. For example, an
                                // "up" refresh of page 1 gives [top], which becomes [top,
                                // nodatas].
                                boolean isNodatas = false;
                                if (mDatas.size() == 1 && !"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                    isNodatas = true;
                                }
                                if (isNodatas) {
                                    DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                    dgSquareBean_nodatas.setType("nodatas");
                                    mDatas.add(dgSquareBean_nodatas);
                                }
                            }
                            // For a non-empty page, any trailing "nodatas" placeholder is removed
                            // first, so the new entries follow the header directly.
                            if (mDatas1 != null && mDatas1.size() > 0) {
                                //去除有数据，但是数据为空的状态
                                boolean isNodatas = false;
                                if (mDatas.size() > 0) {
                                    if ("nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                        isNodatas = true;
                                    }
                                }
                                if (isNodatas) {
                                    mDatas.remove(mDatas.size() - 1);
                                }
                                if ("up".equals(loadtype)) {
                                    mDatas.addAll(mDatas1);
                                    adapter.updateDate(mDatas);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Only the new range is announced when appending. For example,
                                    // with 11 existing entries and 10 new ones, the insert is
                                    // reported at position 11 with a count of 10.
                                    int orgin_size = mDatas.size();
                                    mDatas.addAll(mDatas1);
                                    adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                                }
                                loadMore.setVisibility(View.GONE);
                                loading = false;
                                // The page advances only here, so an empty or failed page is
                                // requested again on the next scroll to the bottom.
                                page++;
                            } else {
                                // Empty page. For example, in the "up" page-1 case the placeholder
                                // added above makes the size 2, so the middle branch runs: the
                                // adapter is refreshed and the "no more data" toast appears.
                                loadMore.setVisibility(View.GONE);
                                loading = false;
                                // An empty list gets a header row built from the cached counts,
                                // which are 0 if no page-1 response has arrived yet.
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
                                    Utils.showToast(getActivity(), "已无更多数据", Toast.LENGTH_SHORT);
                                } else if (mDatas.size() == 1) {
                                    boolean isNodatas = false;
                                    if (!"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                        isNodatas = true;
                                    }
                                    if (isNodatas) {
                                        DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                        dgSquareBean_nodatas.setType("nodatas");
                                        mDatas.add(dgSquareBean_nodatas);
                                        adapter.updateDate(mDatas);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // The server reported failure. If message is missing, getString throws
                            // and the response goes to the catch block.
                            loadMore.setVisibility(View.GONE);
                            loading = false;
                            String message = jsonObject.getString("message");
                            if (mDatas.size() > 0) {
                                Utils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                            } else if (mDatas.size() == 1) {
                                boolean isNodatas = false;
                                if (!"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                    isNodatas = true;
                                }
                                if (isNodatas) {
                                    DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                    dgSquareBean_nodatas.setType("nodatas");
                                    mDatas.add(dgSquareBean_nodatas);
                                    adapter.updateDate(mDatas);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // This stops the spinner for the success and server-failure paths; the
                        // catch block and the error callback stop it themselves.
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        // Malformed JSON is handled the same way as an empty page, but without the
                        // toast, and the trace is printed afterwards.
                        loadMore.setVisibility(View.GONE);
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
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
                        } else if (mDatas.size() == 1) {
                            boolean isNodatas = false;
                            if (!"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                                isNodatas = true;
                            }
                            if (isNodatas) {
                                DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                                dgSquareBean_nodatas.setType("nodatas");
                                mDatas.add(dgSquareBean_nodatas);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Stream errors, such as a failed request, get the same list recovery as the
                    // catch block, plus a toast asking the user to retry the network.
                    loadMore.setVisibility(View.GONE);
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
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
                    } else if (mDatas.size() == 1) {
                        boolean isNodatas = false;
                        if (!"nodatas".equals(mDatas.get(mDatas.size() - 1).getType())) {
                            isNodatas = true;
                        }
                        if (isNodatas) {
                            DgSquareBean dgSquareBean_nodatas = new DgSquareBean();
                            dgSquareBean_nodatas.setType("nodatas");
                            mDatas.add(dgSquareBean_nodatas);
                            adapter.updateDate(mDatas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Utils.showToast(getActivity(), "没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * The height applied is always the full display height from getScreenHeight. The cast requires
     * the layout's parent to be a FrameLayout.
     */
    private void setSwipeRefreshLayoutHeight(int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        lp.height = getScreenHeight();
        swipeRefreshLayout.setLayoutParams(lp);
    }

    private void emptyViewShowChange() {

    }

    /**
     * Returns the display height in pixels from the resource display metrics.
     */
    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onRefresh() {
        // Both the pull gesture and the automatic start go through this method; the handler runs
        // the reset and permission request 500 ms later.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // 可在其中解析amapLocation获取相应内容。
                int type = aMapLocation.getLocationType();
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                getData("up");
                // Location updates are stopped after the first successful fix, so a new location
                // is taken only on the next refresh.
                stopLocation();

            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Method ：initLocation
     * Description : 初始化定位参数
     */
    final void initLocation() {
        // The client and its option are created on the first call and reused on later refreshes,
        // while the listener and options are applied again on every call.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
        }
        mLocationClient.setLocationListener(this);
        // 获取一次定位结果，默认false
        mLocationOption.setOnceLocation(true);
        // 设置发送定位请求的时间间隔
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();

    }

    /**
     * The null check covers calls made before initLocation has created the client.
     */
    private void stopLocation() {
        LogUtil.i("xyutest", "找红包==停止定位");
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
    }

    private void initEvent() {
        // Registers the fragment itself, so a pull gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }
}
