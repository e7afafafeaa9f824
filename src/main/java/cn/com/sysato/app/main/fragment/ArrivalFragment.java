/*
 * Shows nearby demand posts on a map and in paged lists, and runs a publish flow that picks a
 * place near the map centre. A single location fix from activate/onLocationChanged moves the
 * camera; onMapLoaded then adds the centre pin marker2 and asks the presenter for data, which
 * returns through loadData. loadData splits the items by category into three lists. The selected
 * category backs a horizontal card strip, and its map markers are built one by one as avatars
 * load. selectTab, the per-category focus indexes, markers (keyed by position in the selected
 * list) and currentMarker describe one shared selection, so strip scrolls, marker taps and tab
 * switches all update them together. In publish mode, marker2 and a popup of POI search results
 * follow the camera, and the list pane shows two paged feeds with refresh, load-more and delete.
 */
package cn.com.sysato.app.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.mainpresenter.ArrivalPresenter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.ArrivalView;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.bean.ArrivalBean;
import cn.com.sysato.libcommon.bean.ArrivalEvent;
import cn.com.sysato.libcommon.bean.PoiItemBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.RelativeDateFormat;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ArrivalFragment extends BaseFragment<ArrivalPresenter> implements LocationSource,
        LocationSource.OnLocationChangedListener, AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, ArrivalView, PoiSearch.OnPoiSearchListener {

    private TextureMapView mapview;
    private TabLayout tabLayout;
    private TextView punlish_text;
    private TextView list_text;
    private ImageButton shrink_btn;
    private ImageButton location_btn;
    private LinearLayout linearlayout;
    private RecyclerView recyclerview;
    private AMap aMap;
    private ImageView list_image;
    /**
     * Whether the panel toggled by shrink_btn is visible; it starts false, so the first tap shows
     * the panel.
     */
    private boolean isShow = false;
    /**
     * Publish mode: while true, marker2 and the POI popup are shown, and taps on the strip or a
     * tab switch leave the mode instead of doing their usual work.
     */
    private boolean isPublish = false;
    /**
     * Set to true in onMapLoaded after the first pin and the first data request; before that,
     * location fixes and picked places also move the camera.
     */
    private boolean isFirstLoaction = false;
    /**
     * True while the list pane replaces the map pane; the publish text then opens the publish page
     * directly instead of entering publish mode.
     */
    private boolean isListShow = false;
    private boolean isPopupShow = false;
    /**
     * Callback the map hands over in activate and loses in deactivate; location fixes reach the
     * map's blue dot only while this is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last device fix. It is the origin for the distance labels in both adapters, the position of
     * marker2 when it is created, and the centre of the POI search started from the publish text.
     */
    private double latitude;
    private double longitude;
    private LinearLayout listlinear;
    private LinearLayout maplinear;
    /**
     * Options of every demand marker added to the map; cleared together with markers whenever the
     * map is cleared.
     */
    private ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
    private Marker locationMarker;
    private int categoryType = 0;
    private ArrivalBean arrivalBean;
    private ImageView arrival_item_image;
    private Gson gson;
    /**
     * Current user id as text, compared with each item's user id to decide whether the delete icon
     * is shown.
     */
    private String currentId;
    /**
     * Map centre as last known: set from the camera target, a location fix or a picked place, and
     * passed to the detail page and to camera-driven POI searches.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Marker now in focus. A focused marker has alpha 0 with its info window open, so the
     * card-like window replaces the pin; the previous one is set back to alpha 1 before focus
     * moves.
     */
    private Marker currentMarker;
    private RecyclerAdapter<ArrivalBean.DemandBasesBean> listAdapter;
    /**
     * Maps an index in the selected category list to that item's marker. The map fills
     * asynchronously from Glide callbacks, so its size reaches the list size only after every
     * avatar request has finished.
     */
    private HashMap<Integer, Marker> markers = new HashMap<>();
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String poiString;
    /**
     * POI search results, each with a selection flag; after each non-empty search, only the first
     * is selected and currentSelectorPubIndex points at the selected one.
     */
    private ArrayList<PoiItemBean> poiItems = new ArrayList<>();
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Centre pin for publish mode. It follows the camera target, is hidden outside publish mode,
     * and its info window click opens the publish page.
     */
    private Marker marker2;
    private PopupWindow searchPopupWindow;
    private RecyclerView searchRecyclerView;
    private RecyclerAdapter<PoiItemBean> searchAdapter;
    private TextView noContentText;
    private Bundle savedInstanceState;
    private TextView search_edit;
    private TabLayout listtablayout;
    private RecyclerView listrecyclerview;
    private SwipeRefreshLayout swipelayout;
    /**
     * Latest items delivered through loadData; initData splits them into lifeList (category 0),
     * recruitList (1) and tradeList (any other value).
     */
    private List<ArrivalBean.DemandBasesBean> list = new ArrayList<>();
    private List<ArrivalBean.DemandBasesBean> lifeList = new ArrayList<>();
    private List<ArrivalBean.DemandBasesBean> recruitList = new ArrayList<>();
    private List<ArrivalBean.DemandBasesBean> tradeList = new ArrayList<>();
    /**
     * Own posts accumulated page by page by getMyDemands; newList holds the newest-posts feed the
     * same way.
     */
    private List<ArrivalBean.DemandBasesBean> myList = new ArrayList<>();
    private List<ArrivalBean.DemandBasesBean> newList = new ArrayList<>();
    private RecyclerAdapter<ArrivalBean.DemandBasesBean> adapter;
    /**
     * Map tab position (0 life, 1 recruit, 2 trade) that chooses the category list; selectListTab
     * is 0 for the newest feed and 1 for own posts.
     */
    private int selectTab = 0;
    private int selectListTab = 0;
    private int currentSelectorPubIndex;
    /**
     * Focused strip position for each category. initData resets all three to 0, while strip
     * scrolling and marker taps move them, and a tab switch leaves them as they were.
     */
    private int currentLifeIndex = 0;
    private int currentRecruitIndex = 0;
    private int currentRradeIndex = 0;
    private TextView my_unread_info_tv;
    private LinearLayout message_layout;
    /**
     * Next page to request for each feed, starting at 1. A refresh sets it back to 1, and the
     * response handlers treat page 1 as a reload that clears the list.
     */
    private int newPage = 1;
    private int myPage = 1;
    /**
     * Set to false when a page comes back empty, so scrolling to the end shows a "no more data"
     * toast instead of another request.
     */
    private boolean newEnableLoadMore;
    private boolean myEnableLoadMore;
    private ArrivalBean newArrivalBean;
    private ArrivalBean myArrivalBean;
    private int slectIndex = 0;
    private RelativeLayout relativilayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Filled in the list's onScrolled and read by its load-more check in onScrollStateChanged.
     */
    private int lastVisibleItem;
    /**
     * Blocks overlapping page requests: set true before a request and back to false in both the
     * success and the error handler.
     */
    private boolean loading;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * Position and item picked for deletion by a row's delete icon and used by the dialog's
     * confirm button.
     */
    private int index = 0;
    private CenterDialog centerDialog;
    private ArrivalBean.DemandBasesBean demandBasesBean;
    private TextView nodemand;
    /**
     * Reused arrays of visible strip positions; the strip has one span, so only element 0 is read.
     */
    private int[] firstVisibleItems = null;
    private int[] lastVisibleItems = null;
    private LinearLayout more_pro_lin;
    private StaggeredGridLayoutManager layoutManager;

    @Override
    public void loadData(String json) {
        LogUtil.i("applog", "到位需求:" + json);
        // Gson maps the whole response; demand items come from getDemandBases and the unread count
        // from getNum.
        arrivalBean = gson.fromJson(json, ArrivalBean.class);
        if (arrivalBean.isResult()) {
            list = arrivalBean.getDemandBases();
            initData();
        }
        swipelayout.setRefreshing(false);
    }

    private void initData() {
        // A positive unread count shows the banner with that number; zero or less hides it.
        if (arrivalBean.getNum() > 0) {
            message_layout.setVisibility(View.VISIBLE);
            my_unread_info_tv.setText("您有" + arrivalBean.getNum() + "条未读消息");
        } else
            message_layout.setVisibility(View.GONE);
        // All markers are dropped before rebuilding. clear(true) keeps the location layer but
        // removes marker2, which is why addMarkersToMap is called again at the end.
        markerOptionses.clear();
        markers.clear();
        aMap.clear(true);
        lifeList.clear();
        recruitList.clear();
        tradeList.clear();
        // Example: categories [0, 1, 0, 2, 5] give two life items, one recruit item and two trade
        // items, because every value other than 0 and 1 goes to trade.
        for (ArrivalBean.DemandBasesBean demandBasesBean : list) {
            if (demandBasesBean.getCategoryType() == 0) {
                lifeList.add(demandBasesBean);
            } else if (demandBasesBean.getCategoryType() == 1) {
                recruitList.add(demandBasesBean);
            } else {
                tradeList.add(demandBasesBean);
            }
        }
        // The strip is refilled from the list of the current tab, and the three focus indexes are
        // reset so that item 0 of each category is focused first.
        adapter.clear();
        currentLifeIndex = 0;
        currentRecruitIndex = 0;
        currentRradeIndex = 0;
        if (selectTab == 0) {
            adapter.addItems(lifeList);
        } else if (selectTab == 1) {
            adapter.addItems(recruitList);
        } else {
            adapter.addItems(tradeList);
        }
        // Marker creation only starts Glide requests here; the markers themselves appear later in
        // getMyView's callbacks.
        addArrivalMarkers();
        addMarkersToMap();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.arrival_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the bundle for mapview.onCreate in initView and registers for ArrivalEvent;
        // onDestroy unregisters.
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LogUtil.i("applog", "到位需求");
        gson = new Gson();
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity()).getId() + "";
        // On first creation latitude and longitude are still 0 here; onMapLoaded passes real
        // coordinates through setTude before requesting data.
        mPresenter = new ArrivalPresenter(latitude, longitude, this, categoryType);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
        View popupView = View.inflate(getActivity(), R.layout.search_popup_layout, null);
        // The place popup spans the full width at a fixed height and does not take focus, so the
        // map behind it can still be dragged to move the pin.
        searchPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                PxtoDip.qx2dip(getActivity(), 210));
        searchPopupWindow.setOutsideTouchable(false);
        searchPopupWindow.setFocusable(false);
        searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        noContentText = (TextView) popupView.findViewById(R.id.noncontent_text);
        searchRecyclerView = (RecyclerView) popupView.findViewById(R.id.searchrecyclerView);
        more_pro_lin = (LinearLayout) rootView.findViewById(R.id.more_pro_lin);
        LinearLayoutManager searchLinearLayoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(searchLinearLayoutManager);
        relativilayout = (RelativeLayout) rootView.findViewById(R.id.relativilayout);
        searchAdapter = new RecyclerAdapter<PoiItemBean>(R.layout.search_popup_items, poiItems) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, PoiItemBean item) {
                TextView aoiname = viewHolder.findViewById(R.id.aoiname);
                TextView detail_address = viewHolder.findViewById(R.id.detail_address);
                ImageView selectorimage = viewHolder.findViewById(R.id.selectorimg);
                // The selected row is drawn highlighted, and binding it also records its position
                // in currentSelectorPubIndex.
                if (poiItems.get(position).isSelector()) {
                    currentSelectorPubIndex = position;
                    selectorimage.setVisibility(View.VISIBLE);
                    aoiname.setTextColor(getResources().getColor(R.color.color_3395e0));
                    detail_address.setTextColor(getResources().getColor(R.color.color_3395e0));
                } else {
                    selectorimage.setVisibility(View.INVISIBLE);
                    aoiname.setTextColor(getResources().getColor(R.color.color_333333));
                    detail_address.setTextColor(getResources().getColor(R.color.color_666666));
                }
                if (!TextUtils.isEmpty(item.getPoiItem().getTitle())) {
                    aoiname.setText(item.getPoiItem().getTitle());
                }
                // The address line is city name, snippet and area name joined with no separator.
                detail_address.setText(item.getPoiItem().getCityName() + item.getPoiItem().getSnippet() + item.getPoiItem().getAdName());
            }
        };
        // Moves the single selection flag. Example: with row 0 selected, tapping row 3 clears row
        // 0, sets row 3 and stores 3; tapping the selected row changes nothing.
        searchAdapter.setOnItemClickListener(position -> {
            if (!poiItems.get(position).isSelector()) {
                poiItems.get(currentSelectorPubIndex).setSelector(false);
                poiItems.get(position).setSelector(true);
                currentSelectorPubIndex = position;
                searchAdapter.notifyDataSetChanged();
            }
        });
        searchRecyclerView.setAdapter(searchAdapter);
        list_text = (TextView) rootView.findViewById(R.id.list_text);
        search_edit = (TextView) rootView.findViewById(R.id.search_edit);
        punlish_text = (TextView) rootView.findViewById(R.id.punlish_text);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        mapview = (TextureMapView) rootView.findViewById(R.id.mapview);
        shrink_btn = (ImageButton) rootView.findViewById(R.id.shrink_btn);
        location_btn = (ImageButton) rootView.findViewById(R.id.location_btn);
        linearlayout = (LinearLayout) rootView.findViewById(R.id.linearlayout);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        list_image = (ImageView) rootView.findViewById(R.id.list_image);
        arrival_item_image = (ImageView) rootView.findViewById(R.id.arrival_item_image);
        listlinear = (LinearLayout) rootView.findViewById(R.id.listlinear);
        maplinear = (LinearLayout) rootView.findViewById(R.id.maplinear);
        listtablayout = (TabLayout) rootView.findViewById(R.id.listtablayout);
        listrecyclerview = (RecyclerView) rootView.findViewById(R.id.listrecyclerview);
        nodemand = (TextView) rootView.findViewById(R.id.nodemand);
        my_unread_info_tv = (TextView) rootView.findViewById(R.id.my_unread_info_tv);
        message_layout = (LinearLayout) rootView.findViewById(R.id.message_layout);
        swipelayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 of whichever feed is showing; page 1 makes the response
                // handler clear that feed before adding items.
                if (selectListTab == 0) {
                    swipelayout.setRefreshing(true);
                    loading = true;
                    newPage = 1;
                    getNewDemands(newPage);
                } else {
                    swipelayout.setRefreshing(true);
                    loading = true;
                    myPage = 1;
                    getMyDemands(myPage);
                }
            }
        });
        //未读消息
        my_unread_info_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                message_layout.setVisibility(View.GONE);
                ARouter.getInstance().build("/arrival/arrivalmsg").navigation();
            }
        });
        // The map view's lifecycle has to start before setUpMap asks it for the map.
        mapview.onCreate(savedInstanceState);
        setUpMap();
        initTab();
        search_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The search page receives the device fix, not the camera centre.
                ARouter.getInstance().build("/arrival/searcharrival")
                        .withDouble("latitude", latitude)
                        .withDouble("longitude", longitude)
                        .navigation();
            }
        });
        searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupShow = false;
            }
        });
        punlish_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In map mode this toggles publish mode; in list mode it opens the publish page
                // without a chosen place.
                if (!isListShow) {
                    if (isPublish) {
                        // Leaving publish mode gives the highlight back to the focused demand
                        // marker, hides marker2 and closes the popup.
                        isPublish = false;
                        punlish_text.setText(getString(R.string.publish));
                        if (currentMarker != null) {
                            currentMarker.setAlpha(0.0f);
                            currentMarker.showInfoWindow();
                            startJumpAnimation();
                        }
                        if (marker2 != null) {
                            marker2.hideInfoWindow();
                            marker2.setVisible(false);
                        }
                        if (searchPopupWindow.isShowing())
                            searchPopupWindow.dismiss();
                    } else {
                        // Entering publish mode makes the focused demand marker a plain opaque pin
                        // without its bubble, shows marker2 with its bubble and opens the place
                        // popup above the bottom bar.
                        punlish_text.setText(getString(R.string.cancel));
                        if (currentMarker != null) {
                            currentMarker.hideInfoWindow();
                            currentMarker.setAlpha(1.0f);
                        }
                        if (marker2 != null) {
                            marker2.setVisible(true);
                            marker2.showInfoWindow();
                        }
                        searchPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, PxtoDip.qx2dip(getActivity(), 50));
                        // Empty keyword, type and city, limited to a 1000 m circle around the
                        // device fix; the first 10 results arrive in onPoiSearched.
                        query = new PoiSearch.Query("", "", "");
                        query.setPageSize(10);// 设置每页最多返回多少条poiitem
                        query.setPageNum(1);
                        poiSearch = new PoiSearch(getActivity(), query);
                        poiSearch.setOnPoiSearchListener(ArrivalFragment.this);
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
                        poiSearch.searchPOIAsyn();
                        isPublish = true;
                    }
                } else {
                    ARouter.getInstance().build("/arrival/publish").navigation();
                }
            }
        });
        list_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeList();
            }
        });
        list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeList();
            }
        });
        location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres on the last device fix at zoom 17, not on the camera centre.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17f));
            }
        });
        shrink_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    linearlayout.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    linearlayout.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
        recyclerview.setHasFixedSize(true);
        // One span with horizontal orientation gives a single horizontally scrolling row of cards.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        // The strip starts with lifeList; initData and the map tab listener swap its items for the
        // selected category.
        adapter = new RecyclerAdapter<ArrivalBean.DemandBasesBean>(R.layout.arrival_item, lifeList) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, ArrivalBean.DemandBasesBean item) {
                ImageView userhead_image = viewHolder.findViewById(R.id.userhead_image);
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user)
                        .error(R.mipmap.default_user)
                        .transform(new GlideRoundTransform(getActivity(), PxtoDip.qx2dip(getActivity(), 2)));
                Glide
                        .with(getActivity())
                        .load(item.getUser().getAvatarOssUrl())
                        .apply(myOptions)
                        .into(userhead_image);
                TextView username_text = viewHolder.findViewById(R.id.username_text);
                username_text.setText(item.getUser().getUserName());
                TextView time_text = viewHolder.findViewById(R.id.time_text);
                time_text.setText(RelativeDateFormat.format(item.getCreateDate()));
                TextView dicutre_text = viewHolder.findViewById(R.id.dicutre_text);
                LatLng pt_start = new LatLng(latitude, longitude);
                LatLng pt_end = new LatLng(item.getLatitude(), item.getLongitude());
                // Straight-line distance in metres from the device fix, cut down to a whole
                // number, e.g. 152.8 m is shown as "152m".
                dicutre_text.setText((int) AMapUtils.calculateLineDistance(pt_start, pt_end) + "m");
                TextView arrival_title_text = viewHolder.findViewById(R.id.arrival_title_text);
                arrival_title_text.setText(item.getTitle());
                TextView location_text = viewHolder.findViewById(R.id.location_text);
                location_text.setText(item.getAddress());
                TextView arrival_content_text = viewHolder.findViewById(R.id.arrival_content_text);
                arrival_content_text.setText(item.getContent());
            }
        };
        //横向条数的点击
        arrival_item_image.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same focus rule as the strip scroll listener: if last minus first visible
                // position is more than 1, the second visible card is in focus. Example: first 3,
                // last 5 gives 4; first 3, last 4 gives 3.
                firstVisibleItems = layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                lastVisibleItems = layoutManager.findLastVisibleItemPositions(lastVisibleItems);
                int index;
                if (lastVisibleItems[0] - firstVisibleItems[0] > 1) {
                    index = firstVisibleItems[0] + 1;
                } else
                    index = firstVisibleItems[0];

                // While publishing, a tap only ends publish mode and does not open the detail
                // page.
                if (isPublish) {
                    isPublish = false;
                    punlish_text.setText(getString(R.string.publish));
                    if (currentMarker != null) {
                        currentMarker.setAlpha(0.0f);
                        currentMarker.showInfoWindow();
                        startJumpAnimation();
                    }
                    if (marker2 != null) {
                        marker2.hideInfoWindow();
                        marker2.setVisible(false);
                    }
                    if (searchPopupWindow.isShowing())
                        searchPopupWindow.dismiss();
                } else {
                    // The detail page gets the map centre and the focused item taken from the list
                    // of the current tab.
                    if (selectTab == 0) {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", lifeList.get(index))
                                .navigation();
                    } else if (selectTab == 1) {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", recruitList.get(index))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", tradeList.get(index))
                                .navigation();
                    }
                    // markers uses the same index space as the strip, so the card's marker gets
                    // the highlight.
                    if (markers.size() > 0) {
                        markers.get(index).showInfoWindow();
                        markers.get(index).setAlpha(0.0f);
                        currentMarker = markers.get(index);
                        startJumpAnimation();
                    }
                }
            }
        });
        //横向滑动条的点击事件
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (isPublish) {
                    isPublish = false;
                    punlish_text.setText(getString(R.string.publish));
                    if (currentMarker != null) {
                        currentMarker.setAlpha(0.0f);
                        currentMarker.showInfoWindow();
                        startJumpAnimation();
                    }
                    if (marker2 != null) {
                        marker2.hideInfoWindow();
                        marker2.setVisible(false);
                    }
                    if (searchPopupWindow.isShowing())
                        searchPopupWindow.dismiss();
                } else {
                    if (selectTab == 0) {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", lifeList.get(position))
                                .navigation();
                    } else if (selectTab == 1) {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", recruitList.get(position))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/arrival/arrivaldetail")
                                .withDouble("latitude", currentLatitude)
                                .withDouble("longitude", currentLongitude)
                                .withSerializable("demandBasesBean", tradeList.get(position))
                                .navigation();
                    }
                    if (markers.size() > 0) {
                        markers.get(position).showInfoWindow();
                        markers.get(position).setAlpha(0.0f);
                        currentMarker = markers.get(position);
                        startJumpAnimation();
                    }
                }
            }
        });
        recyclerview.setAdapter(adapter);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        listrecyclerview.setLayoutManager(mLinearLayoutManager);
        // The vertical list starts on newList; the list tab listener and the page loaders swap or
        // extend its items.
        listAdapter = new RecyclerAdapter<ArrivalBean.DemandBasesBean>(R.layout.arrival_list_item, newList) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, ArrivalBean.DemandBasesBean item) {
                ImageView userhead_image = viewHolder.findViewById(R.id.userhead_image);
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user)
                        .error(R.mipmap.default_user)
                        .transform(new GlideRoundTransform(getActivity(), PxtoDip.qx2dip(getActivity(), 3)));
                Glide
                        .with(getActivity())
                        .load("https://media.example/" + item.getUser().getAvatarOssUrl())
                        .apply(myOptions)
                        .into(userhead_image);
                ImageView image_bg = viewHolder.findViewById(R.id.image_bg);
                // The first attached picture is used as the cover; with no pictures, a default
                // image is shown.
                if (item.getDemandPics() != null && item.getDemandPics().size() > 0) {
                    image_bg.setVisibility(View.VISIBLE);
                    RequestOptions myOptions1 = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(getActivity(), PxtoDip.qx2dip(getActivity(), 1)));
                    Glide
                            .with(getActivity())
                            .load("https://media.example/" + item.getDemandPics().get(0).getOsskey())
                            .apply(myOptions1)
                            .into(image_bg);
                } else {
                    image_bg.setVisibility(View.VISIBLE);
                    image_bg.setImageResource(R.mipmap.default_img);
                }
                TextView username_text = viewHolder.findViewById(R.id.username_text);
                username_text.setText(item.getUser().getUserName());
                TextView time_text = viewHolder.findViewById(R.id.time_text);
                TextView dicutre_text = viewHolder.findViewById(R.id.dicutre_text);
                LatLng pt_start = new LatLng(latitude, longitude);
                LatLng pt_end = new LatLng(item.getLatitude(), item.getLongitude());
                dicutre_text.setText((int) AMapUtils.calculateLineDistance(pt_start, pt_end) + "m");
                TextView location_text = viewHolder.findViewById(R.id.location_text);
                location_text.setText(item.getAddress());
                TextView arrival_title = viewHolder.findViewById(R.id.arrival_title);
                arrival_title.setText(item.getTitle());
                TextView schedule_text = viewHolder.findViewById(R.id.schedule_text);
                // An empty end date is shown as the "long-term valid" label instead of a date.
                if (TextUtils.isEmpty(item.getEndDate())) {
                    time_text.setText("长期有效");
                } else {
                    time_text.setText(item.getEndDate());
                }
                schedule_text.setText(RelativeDateFormat.format(item.getCreateDate()));
                TextView reply_text = viewHolder.findViewById(R.id.reply_text);
                reply_text.setText(getString(R.string.reply) + "  " + item.getDemandCommentsSize());
                ImageView delete_arrival = viewHolder.findViewById(R.id.delete_arrival);
                // The delete icon is shown only in the own-posts tab and only on the user's own
                // items.
                if (currentId.equals(item.getUser().getId() + "") && selectListTab == 1) {
                    if (item.getPermission() == 0)
                        dicutre_text.setText("所有人可见");
                    else if (item.getPermission() == 0)
                        dicutre_text.setText("仅陌生人可见");
                    delete_arrival.setVisibility(View.VISIBLE);
                } else {
                    delete_arrival.setVisibility(View.GONE);
                }
                // Only records the row and its item; the request and the removal happen in the
                // dialog's confirm button.
                delete_arrival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index = position;
                        demandBasesBean = item;
                        centerDialog.show();
                    }
                });
            }
        };
        // Load-more must be attached before scrolling starts; then both feeds load their first
        // page, own posts with myPage (1) and newest through getNewDemand.
        setLoadMore();
        getMyDemands(myPage);
        getNewDemand();
        // Confirm sends the delete and at once removes the row at index from myList and the
        // adapter without waiting for the reply. The icon only appears in the own-posts tab, where
        // the adapter mirrors myList, so both share the same index.
        centerDialog = new CenterDialog(getActivity(), R.layout.delete_user_layout) {
            @Override
            protected void initViews(View dlgView) {
                TextView deleteTipText = dlgView.findViewById(R.id.content_text);
                deleteTipText.setText(getString(R.string.is_delete_arrival));
                dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteArrival(demandBasesBean.getId());
                        myList.remove(index);
                        listAdapter.remove(index);
                        cancel();
                    }
                });
            }
        };
        // Rows are looked up in newList or myList by tab, and that list has the same order as the
        // adapter.
        listAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (selectListTab == 0) {
                    ARouter.getInstance().build("/arrival/arrivaldetail")
                            .withDouble("latitude", currentLatitude)
                            .withDouble("longitude", currentLongitude)
                            .withSerializable("demandBasesBean", newList.get(position))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/arrival/arrivaldetail")
                            .withDouble("latitude", currentLatitude)
                            .withDouble("longitude", currentLongitude)
                            .withSerializable("demandBasesBean", myList.get(position))
                            .navigation();
                }
            }
        });
        listrecyclerview.setAdapter(listAdapter);
        // Keeps the map in step with the strip: on each scroll the focus index of the current
        // category is recomputed and the matching marker takes the highlight.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] firstVisibleItems = null;
                ((StaggeredGridLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItems);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItems = ((StaggeredGridLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItems);
                lastVisibleItems = ((StaggeredGridLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPositions(lastVisibleItems);
                // Same rule as the focus image: with first 2 and last 4 visible, card 3 becomes
                // the focused index.
                if (selectTab == 0) {
                    if (lastVisibleItems[0] - firstVisibleItems[0] > 1)
                        currentLifeIndex = firstVisibleItems[0] + 1;
                    else
                        currentLifeIndex = firstVisibleItems[0];
                } else if (selectTab == 1) {
                    if (lastVisibleItems[0] - firstVisibleItems[0] > 1)
                        currentRecruitIndex = firstVisibleItems[0] + 1;
                    else
                        currentRecruitIndex = firstVisibleItems[0];
                } else {
                    if (lastVisibleItems[0] - firstVisibleItems[0] > 1)
                        currentRradeIndex = firstVisibleItems[0] + 1;
                    else
                        currentRradeIndex = firstVisibleItems[0];
                }
                // The old highlight becomes an opaque pin again before the newly focused marker
                // becomes transparent and opens its info window.
                if (currentMarker != null) {
                    currentMarker.setAlpha(1.0f);
                }
                if (markers.size() > 0) {
                    if (lastVisibleItems[0] - firstVisibleItems[0] > 1) {
                        markers.get(firstVisibleItems[0] + 1).showInfoWindow();
                        markers.get(firstVisibleItems[0] + 1).setAlpha(0.0f);
                        currentMarker = markers.get(firstVisibleItems[0] + 1);
                    } else {
                        markers.get(firstVisibleItems[0]).showInfoWindow();
                        markers.get(firstVisibleItems[0]).setAlpha(0.0f);
                        currentMarker = markers.get(firstVisibleItems[0]);
                    }
                }
            }
        });
    }

    //删除需求
    private void deleteArrival(String id) {
        NetApi.deleteArrival(id)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getBoolean("result"))
                            Utils.showToast(getActivity(), getResources().getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
                        else
                            Utils.showToast(getActivity(), getResources().getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    //切换列表
    public void changeList() {
        if (isListShow) {
            isListShow = false;
            list_text.setText(R.string.listarrival);
            list_image.setImageResource(R.drawable.list_image);
            search_edit.setHint(R.string.searchdemand);
            listlinear.setVisibility(View.GONE);
            maplinear.setVisibility(View.VISIBLE);
        } else {
            isListShow = true;
            list_text.setText(R.string.map);
            list_image.setImageResource(R.drawable.map_image);
            search_edit.setHint(R.string.searchdemand);
            listlinear.setVisibility(View.VISIBLE);
            maplinear.setVisibility(View.GONE);
            if (isPublish) {
                isPublish = false;
                punlish_text.setText(getString(R.string.publish));
                if (currentMarker != null) {
                    currentMarker.showInfoWindow();
                    currentMarker.setAlpha(0.0f);
                    startJumpAnimation();
                }
                if (marker2 != null) {
                    marker2.hideInfoWindow();
                    marker2.setVisible(false);
                }
                searchPopupWindow.dismiss();
            }
        }
    }

    /**
     * Runs its setup once per map instance because of the null check, so the call from onResume
     * does nothing after the first time.
     */
    private void setUpMap() {
        if (aMap == null) {
            aMap = mapview.getMap();
            // zoomBy is relative, so this adds 17 zoom levels to the default camera.
            aMap.moveCamera(CameraUpdateFactory.zoomBy(17));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.current_location));// 设置小蓝点的图标
            // Alpha 0 in both colours and a zero stroke hide the accuracy circle, leaving only the
            // custom icon.
            myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);
            // Making this fragment the location source and enabling the location layer causes the
            // map to call activate, which starts the location client.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
            // Every camera move drags locationMarker and marker2 to the new target and starts a
            // POI search there, so the popup lists places under the pin.
            AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    LatLng latLng = cameraPosition.target;
                    if (locationMarker != null)
                        locationMarker.setPosition(latLng);
                    if (marker2 != null)
                        marker2.setPosition(latLng);
                    currentLatitude = cameraPosition.target.latitude;
                    currentLongitude = cameraPosition.target.longitude;
                    query = new PoiSearch.Query("", "", "");
                    query.setPageSize(10);// 设置每页最多返回多少条poiitem
                    query.setPageNum(1);
                    poiSearch = new PoiSearch(getActivity(), query);
                    poiSearch.setOnPoiSearchListener(ArrivalFragment.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatitude, currentLongitude), 1000));
                    poiSearch.searchPOIAsyn();
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    // When a move ends, the centre is stored again, and a search is started only
                    // in publish mode.
                    currentLatitude = position.target.latitude;
                    currentLongitude = position.target.longitude;
                    if (isPublish) {
                        query = new PoiSearch.Query("", "", "");
                        query.setPageSize(10);// 设置每页最多返回多少条poiitem
                        query.setPageNum(1);
                        poiSearch = new PoiSearch(getActivity(), query);
                        poiSearch.setOnPoiSearchListener(ArrivalFragment.this);
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatitude, currentLongitude), 1000));
                        poiSearch.searchPOIAsyn();
                    }
                }
            };
            aMap.setOnCameraChangeListener(onCameraChangeListener);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Only a successful, non-empty result replaces the list; failures and empty results leave
        // the previous places and selection in place.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getPois() != null) {
                if (poiResult.getPois().size() > 0) {
                    // Example: 10 results give rows 0 to 9 with only row 0 selected and the
                    // selected index set to 0.
                    currentSelectorPubIndex = 0;
                    poiItems.clear();
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        PoiItemBean poiItemBean = new PoiItemBean();
                        if (i == 0)
                            poiItemBean.setSelector(true);
                        else
                            poiItemBean.setSelector(false);
                        poiItemBean.setPoiItem(poiResult.getPois().get(i));
                        poiItems.add(poiItemBean);
                    }
                    // Refreshes the popup from the rebuilt list.
                    searchAdapter.clear();
                    searchAdapter.addItems(poiItems);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.i("applog", "onLocationChanged");
        // A fix is used only while the map has an active listener and the error code is 0.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // The fix is forwarded to the map for the blue dot and stored both as the device
                // position and as the current centre.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                int locationType = amapLocation.getLocationType();
                latitude = amapLocation.getLatitude();// 获取纬度
                longitude = amapLocation.getLongitude();// 获取经度
                currentLatitude = latitude;
                currentLongitude = longitude;
                LogUtil.i("applog", "地图定位" + latitude + "==" + longitude);
                // Before onMapLoaded has run, the first fix also moves the camera to it at zoom
                // 17.
                if (!isFirstLoaction) {
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                            amapLocation.getLatitude(), amapLocation.getLongitude()), 17, 0, 0)));
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrivalEvent arrivalEvent) {
        if (arrivalEvent.type == 1) {
            // Moves the camera and marker2 to the picked place and searches for places around it.
            // This assumes marker2 already exists, which holds once addMarkersToMap has run.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    arrivalEvent.poiItem.getLatLonPoint().getLatitude(), arrivalEvent.poiItem.getLatLonPoint().getLongitude()), 17));
            currentLatitude = arrivalEvent.poiItem.getLatLonPoint().getLatitude();
            currentLongitude = arrivalEvent.poiItem.getLatLonPoint().getLongitude();
            marker2.setPosition(new LatLng(arrivalEvent.poiItem.getLatLonPoint().getLatitude(), arrivalEvent.poiItem.getLatLonPoint().getLongitude()));
            query = new PoiSearch.Query("", "", "");
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(1);
            poiSearch = new PoiSearch(getActivity(), query);
            poiSearch.setOnPoiSearchListener(ArrivalFragment.this);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatitude, currentLongitude), 1000));
            poiSearch.searchPOIAsyn();
            if (!isFirstLoaction)
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        arrivalEvent.poiItem.getLatLonPoint().getLatitude(), arrivalEvent.poiItem.getLatLonPoint().getLongitude()), 17));
        } else if (arrivalEvent.type == 2) {
            // The new post goes to the top of own posts, and the adapter is rebuilt only when that
            // tab is showing.
            myList.add(0, arrivalEvent.demandBasesBean);
            if (selectListTab == 1) {
                listAdapter.clear();
                listAdapter.addItems(myList);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created only when none exists, so the map's repeated activate calls do not
        // start more than one client.
        mListener = listener;
        LogUtil.i("applog", "activate");
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // A single fix, with an address, cached results allowed and a 30 s network timeout.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(2000);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setWifiActiveScan(false);
            mLocationOption.setHttpTimeOut(30000);
            mLocationOption.setLocationCacheEnable(true);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stopping and dropping the client means the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        mlocationClient = null;
    }

    private void initTab() {
        // Tab order must match the category numbers that initData uses: life 0, recruit 1, trade
        // 2.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.life_bar)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.recruit_bar)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.trade_bar)));
        listtablayout.addTab(listtablayout.newTab().setText(getString(R.string.newpublish)));
        listtablayout.addTab(listtablayout.newTab().setText(getString(R.string.mypublish)));
        // Switching list tabs refills the adapter from the stored list and shows the empty text
        // when that list has no items.
        listtablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listAdapter.clear();
                selectListTab = tab.getPosition();
                if (selectListTab == 0) {
                    listAdapter.clear();
                    listAdapter.addItems(newList);
                    if (newList.size() > 0) {
                        listrecyclerview.setVisibility(View.VISIBLE);
                        nodemand.setVisibility(View.GONE);
                    } else {
                        listrecyclerview.setVisibility(View.GONE);
                        nodemand.setVisibility(View.VISIBLE);
                    }
                } else {
                    listAdapter.clear();
                    listAdapter.addItems(myList);
                    if (myList.size() > 0) {
                        listrecyclerview.setVisibility(View.VISIBLE);
                        nodemand.setVisibility(View.GONE);
                    } else {
                        listrecyclerview.setVisibility(View.GONE);
                        nodemand.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A category switch ends publish mode and clears every marker, dropping currentMarker with
        // them. It then re-adds marker2 and rebuilds the strip and markers of the new category,
        // keeping that category's last focus index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isPublish) {
                    isPublish = false;
                    punlish_text.setText(getString(R.string.publish));
                    if (currentMarker != null) {
                        currentMarker.showInfoWindow();
                        currentMarker.setAlpha(0.0f);
                        startJumpAnimation();
                    }
                    if (marker2 != null) {
                        marker2.hideInfoWindow();
                        marker2.setVisible(false);
                    }
                    searchPopupWindow.dismiss();
                }
                selectTab = tab.getPosition();
                markerOptionses.clear();
                markers.clear();
                currentMarker = null;
                aMap.clear(true);
                addMarkersToMap();
                adapter.clear();
                if (selectTab == 0) {
                    adapter.addItems(lifeList);
                } else if (selectTab == 1) {
                    adapter.addItems(recruitList);
                } else {
                    adapter.addItems(tradeList);
                }
                addArrivalMarkers();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the fragment's bundle.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates marker2 at the device fix and makes it visible only in publish mode; it has to be
     * called after every aMap.clear because clearing removes it.
     */
    private void addMarkersToMap() {
        // 中心点
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(latitude, longitude);
        markerOption.position(latLng);
        markerOption.draggable(false);// 设置Marker不可拖动
        markerOption
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.popup_image));
        marker2 = aMap.addMarker(markerOption);
        if (isPublish)
            marker2.setVisible(true);
        else
            marker2.setVisible(false);
    }

    public void addArrivalMarkers() {
        // Marks only the focused item as selected and starts one marker request per item of the
        // current category; the markers appear as the requests finish.
        if (selectTab == 0) {
            for (int i = 0; i < lifeList.size(); i++) {
                if (i == currentLifeIndex) {
                    lifeList.get(i).setSelector(true);
                } else {
                    lifeList.get(i).setSelector(false);
                }
                LatLng latLng = new LatLng(lifeList.get(i).getLatitude(), lifeList.get(i).getLongitude());
                MarkerOptions markerOption = new MarkerOptions().position(latLng);
                getMyView(lifeList.get(i), markerOption);
            }
            adapter.notifyDataSetChanged();
        } else if (selectTab == 1) {
            for (int i = 0; i < recruitList.size(); i++) {
                if (i == currentRecruitIndex) {
                    recruitList.get(i).setSelector(true);
                } else {
                    recruitList.get(i).setSelector(false);
                }
                LatLng latLng = new LatLng(recruitList.get(i).getLatitude(), recruitList.get(i).getLongitude());
                MarkerOptions markerOption = new MarkerOptions().position(latLng);
                getMyView(recruitList.get(i), markerOption);
            }
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < tradeList.size(); i++) {
                if (i == currentRradeIndex) {
                    tradeList.get(i).setSelector(true);
                } else {
                    tradeList.get(i).setSelector(false);
                }
                LatLng latLng = new LatLng(tradeList.get(i).getLatitude(), tradeList.get(i).getLongitude());
                MarkerOptions markerOption = new MarkerOptions().position(latLng);
                getMyView(tradeList.get(i), markerOption);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the marker at index: visible, transparent, with its info window open. Nothing
     * happens while markers is empty.
     */
    public void showInfo(int index) {
        if (markers.size() > 0) {
            markers.get(index).setVisible(true);
            markers.get(index).setAlpha(0.0f);
            markers.get(index).showInfoWindow();
            startJumpAnimation();
        }
    }

    /**
     * Builds one demand marker asynchronously. The marker view gets a background chosen by gender
     * (0 or other) and the avatar, then is turned into a bitmap icon only when Glide reports
     * success or failure.
     */
    public void getMyView(ArrivalBean.DemandBasesBean demandBasesBean, MarkerOptions markerOption) {
        View view = View.inflate(getActivity(), R.layout.marker_layout, null);
        ImageView bighead = view.findViewById(R.id.head_iamge);
        LinearLayout linearlayout = view.findViewById(R.id.linearlayout);
        if (demandBasesBean.getUser().getGender() == 0) {
            linearlayout.setBackgroundResource(R.drawable.arrival_woman_bg);
        } else {
            linearlayout.setBackgroundResource(R.drawable.arrival_man_bg);
        }
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user)
                .error(R.mipmap.default_user);
        Glide
                .with(getActivity())
                .load(demandBasesBean.getUser().getAvatarOssUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(myOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bighead.setImageResource(R.mipmap.default_user);
                        // On failure the default head is drawn first, so the snapshot taken by
                        // fromView still shows an avatar.
                        markerOption.icon(BitmapDescriptorFactory.fromView(view));
                        markerOption.setInfoWindowOffset(0, PxtoDip.qx2dip(getActivity(), 56));
                        // The marker carries its item so getInfoWindow can fill the bubble, and is
                        // stored under the item's index in the list chosen by selectTab when the
                        // callback runs.
                        Marker marker = aMap.addMarker(markerOption);
                        marker.setObject(demandBasesBean);
                        markerOptionses.add(markerOption);
                        if (selectTab == 0) {
                            markers.put(lifeList.indexOf(demandBasesBean), marker);
                            // The request that finishes last applies the focus. Example: three
                            // items finishing in order 2, 0, 1 reach size 3 on the last put, and
                            // only then is the focused marker highlighted and the strip scrolled
                            // to it.
                            if (markers.size() == lifeList.size()) {
                                showInfo(currentLifeIndex);
                                moveToPosition(layoutManager, recyclerview, currentLifeIndex);
                            }
                        } else if (selectTab == 1) {
                            markers.put(recruitList.indexOf(demandBasesBean), marker);
                            if (markers.size() == recruitList.size()) {
                                showInfo(currentRecruitIndex);
                                moveToPosition(layoutManager, recyclerview, currentRecruitIndex);
                            }
                        } else {
                            markers.put(tradeList.indexOf(demandBasesBean), marker);
                            if (markers.size() == tradeList.size()) {
                                showInfo(currentRradeIndex);
                                moveToPosition(layoutManager, recyclerview, currentRradeIndex);
                            }
                        }


                        // Returning false lets Glide go on with its normal handling of the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set before the snapshot so the icon includes the loaded
                        // avatar.
                        bighead.setImageDrawable(resource);
                        markerOption.icon(BitmapDescriptorFactory.fromView(view));
                        markerOption.setInfoWindowOffset(0, PxtoDip.qx2dip(getActivity(), 56));
                        Marker marker = aMap.addMarker(markerOption);
                        marker.setObject(demandBasesBean);
                        markerOptionses.add(markerOption);
                        if (selectTab == 0) {
                            markers.put(lifeList.indexOf(demandBasesBean), marker);
                            if (markers.size() == lifeList.size()) {
                                // Records the focused marker before highlighting it, so later
                                // scrolls or taps can restore it to opaque.
                                currentMarker = markers.get(currentLifeIndex);
                                showInfo(currentLifeIndex);
                                moveToPosition(layoutManager, recyclerview, currentLifeIndex);
                            }
                        } else if (selectTab == 1) {
                            markers.put(recruitList.indexOf(demandBasesBean), marker);
                            if (markers.size() == recruitList.size()) {
                                currentMarker = markers.get(currentRecruitIndex);
                                showInfo(currentRecruitIndex);
                                moveToPosition(layoutManager, recyclerview, currentRecruitIndex);
                            }
                        } else {
                            markers.put(tradeList.indexOf(demandBasesBean), marker);
                            if (markers.size() == tradeList.size()) {
                                currentMarker = markers.get(currentRradeIndex);
                                showInfo(currentRradeIndex);
                                moveToPosition(layoutManager, recyclerview, currentRradeIndex);
                            }
                        }
                        return false;
                    }
                })
                .into(bighead);
    }

    public void startJumpAnimation() {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view;
        if (marker.equals(marker2)) {
            view = (TextView) View.inflate(getActivity(), R.layout.arrival_text_layout, null);
        } else {
            ArrivalBean.DemandBasesBean demandBasesBean = (ArrivalBean.DemandBasesBean) marker.getObject();
            view = View.inflate(getActivity(), R.layout.arrival_infowindow_layout, null);
            ImageView smallhead = view.findViewById(R.id.headimage);
            RelativeLayout layout1 = view.findViewById(R.id.relativilayout);
            TextView arrival_content_text = view.findViewById(R.id.arrival_content_text);
            TextView view1 = (TextView) view.findViewById(R.id.arrival_time_text);
            TextView view2 = (TextView) view.findViewById(R.id.arrival_location_text);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_user)
                    .error(R.mipmap.default_user);
            Glide
                    .with(getActivity())
                    .load(demandBasesBean.getUser().getAvatarOssUrl())
                    .apply(myOptions)
                    .into(smallhead);
            arrival_content_text.setText(demandBasesBean.getContent());
            view.setBackgroundColor(Color.alpha(0));
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView textView = new TextView(getActivity());
        return textView;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.equals(marker2)) {
            isPublish = false;
            punlish_text.setText(getString(R.string.publish));
            if (currentMarker != null) {
                currentMarker.showInfoWindow();
                currentMarker.setAlpha(0.0f);
                startJumpAnimation();
            }
            if (marker2 != null) {
                marker2.hideInfoWindow();
                marker2.setVisible(false);
            }
            searchPopupWindow.dismiss();
            if (poiItems.isEmpty())
                return;
            ARouter.getInstance().build("/arrival/publish")
                    .withDouble("latitude", poiItems.get(currentSelectorPubIndex).getPoiItem().getLatLonPoint().getLatitude())
                    .withDouble("longitude", poiItems.get(currentSelectorPubIndex).getPoiItem().getLatLonPoint().getLongitude())
                    .withString("address", poiItems.get(currentSelectorPubIndex).getPoiItem().getTitle())
                    .navigation();
        }
    }

    @Override
    public void onMapLoaded() {
        LogUtil.i("applog", "onMapLoaded");
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                latitude, longitude), 17, 0, 0)));
        if (!isFirstLoaction) {
            addMarkersToMap();
            isFirstLoaction = true;
            mPresenter.setTude(latitude, longitude, categoryType);
            mPresenter.getData(false);
        }
    }

    /**
     * Brings position into view in the strip using the strip's own layout manager. Positions
     * before the first or after the last visible card use scrollToPosition; a visible card is
     * scrolled by its child's top offset, e.g. first 2 and position 3 uses child 1.
     */
    public void moveToPosition(StaggeredGridLayoutManager manager, RecyclerView mRecyclerView, int position) {
        int[] firstVisibleItems = null;
        int firstItem = ((StaggeredGridLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItems)[0];
        int lastItem = ((StaggeredGridLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPositions(firstVisibleItems)[0];
        // 然后区分情况
        if (position <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markers.containsValue(marker)) {
            if (selectTab == 0) {
                for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
                    if (entry.getValue().equals(marker)) {
                        currentLifeIndex = entry.getKey();
                        break;
                    }
                }
                for (int n = 0; n < lifeList.size(); n++) {
                    if (n == currentLifeIndex) {
                        lifeList.get(n).setSelector(true);
                    } else {
                        lifeList.get(n).setSelector(false);
                    }
                }
                // Only the life category also scrolls the strip to the tapped item here.
                moveToPosition(layoutManager, recyclerview, currentLifeIndex);
            } else if (selectTab == 1) {
                for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
                    if (entry.getValue().equals(marker)) {
                        currentRecruitIndex = entry.getKey();
                        break;
                    }
                }
                for (int n = 0; n < recruitList.size(); n++) {
                    if (n == currentRecruitIndex) {
                        recruitList.get(n).setSelector(true);
                    } else {
                        recruitList.get(n).setSelector(false);
                    }
                }
            } else {
                for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
                    if (entry.getValue().equals(marker)) {
                        currentRradeIndex = entry.getKey();
                        break;
                    }
                }
                for (int n = 0; n < tradeList.size(); n++) {
                    if (n == currentRradeIndex) {
                        tradeList.get(n).setSelector(true);
                    } else {
                        tradeList.get(n).setSelector(false);
                    }
                }
            }
            // The previous highlight is restored before the tapped marker becomes transparent with
            // its bubble open.
            if (currentMarker != null)
                currentMarker.setAlpha(1.0f);
            marker.showInfoWindow();
            marker.setAlpha(0.0f);
            currentMarker = marker;
            startJumpAnimation();
            adapter.notifyDataSetChanged();
        } else {
            // Any other marker, such as marker2, is just made opaque and visible.
            marker.setAlpha(1.0f);
            marker.setVisible(true);
        }
        // Returning true consumes the tap, so the map does not run its own marker click handling.
        return true;
    }

    private void setLoadMore() {
        // Load-more for the vertical list: when scrolling changes state, no request is running,
        // and the last visible row is the last item, the next page of the current tab's feed is
        // requested or a "no more data" toast is shown.
        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (selectListTab == 0) {
                    // Example: 20 items with last visible index 19 gives 20 <= 20, which triggers
                    // a request for page newPage + 1.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        if (newEnableLoadMore) {
                            more_pro_lin.setVisibility(View.VISIBLE);
                            newPage++;
                            loading = true;
                            getNewDemands(newPage);
                        } else {
                            Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        if (myEnableLoadMore) {
                            myPage++;
                            loading = true;
                            more_pro_lin.setVisibility(View.VISIBLE);
                            getMyDemands(myPage);
                        } else {
                            Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are only recorded here; the load-more check reads them when the scroll
                // state changes.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void getNewDemand() {
        // Startup load of page 1 of the newest feed. Unlike getNewDemands, it rebuilds the adapter
        // from all of newList whichever list tab is showing.
        MainNetsApi.getNewDemands(1)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtil.i("applog", "newpage" + newPage + json);
                    more_pro_lin.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    newArrivalBean = gson.fromJson(json, ArrivalBean.class);
                    if (newArrivalBean.isResult()) {
                        // Page 1 replaces the feed; an empty or missing page turns off load-more
                        // for it.
                        if (newPage == 1)
                            newList.clear();
                        if (newArrivalBean.getVoDemandBases() == null || newArrivalBean.getVoDemandBases().size() == 0) {
                            newEnableLoadMore = false;
                        } else {
                            newEnableLoadMore = true;
                            newList.addAll(newArrivalBean.getVoDemandBases());
                        }
                        listAdapter.clear();
                        listAdapter.addItems(newList);
                        if (newList.size() > 0) {
                            listrecyclerview.setVisibility(View.VISIBLE);
                            nodemand.setVisibility(View.GONE);
                        } else {
                            listrecyclerview.setVisibility(View.GONE);
                            nodemand.setVisibility(View.VISIBLE);
                        }
                    }
                    swipelayout.setRefreshing(false);
                    loading = false;
                }, throwable -> throwable.printStackTrace());
    }

    private void getNewDemands(int page) {
        // Loads one page of the newest feed. Page 1 replaces newList; later pages are appended,
        // and when that tab is showing, only the new page's items are added to the adapter.
        MainNetsApi.getNewDemands(page)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtil.i("applog", "newpage" + newPage + json);
                    more_pro_lin.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    newArrivalBean = gson.fromJson(json, ArrivalBean.class);
                    // Example: page 2 with 10 items grows newList from 10 to 20 and appends those
                    // 10 rows after the existing ones.
                    if (newArrivalBean.isResult()) {
                        if (newPage == 1)
                            newList.clear();
                        if (newArrivalBean.getVoDemandBases() == null || newArrivalBean.getVoDemandBases().size() == 0) {
                            newEnableLoadMore = false;
                        } else {
                            newEnableLoadMore = true;
                            newList.addAll(newArrivalBean.getVoDemandBases());
                        }
                        if (selectListTab == 0) {
                            if (newPage == 1)
                                listAdapter.clear();
                            listAdapter.addItems(newArrivalBean.getVoDemandBases());
                            if (newList.size() > 0) {
                                listrecyclerview.setVisibility(View.VISIBLE);
                                nodemand.setVisibility(View.GONE);
                            } else {
                                listrecyclerview.setVisibility(View.GONE);
                                nodemand.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    swipelayout.setRefreshing(false);
                    loading = false;
                }, throwable -> {
                    throwable.printStackTrace();
                    more_pro_lin.setVisibility(View.GONE);
                    swipelayout.setRefreshing(false);
                    loading = false;
                });
    }

    private void getMyDemands(int page) {
        // Same paging as the newest feed, but for the current user's posts and using
        // getDemandBases; the adapter is changed only while the own-posts tab is showing.
        MainNetsApi.getMyDemands(currentId, page)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    more_pro_lin.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    myArrivalBean = gson.fromJson(json, ArrivalBean.class);
                    if (myArrivalBean.isResult()) {
                        if (myPage == 1)
                            myList.clear();
                        if (myArrivalBean.getDemandBases() == null || myArrivalBean.getDemandBases().size() == 0) {
                            myEnableLoadMore = false;
                        } else {
                            myEnableLoadMore = true;
                            myList.addAll(myArrivalBean.getDemandBases());
                        }
                        if (selectListTab == 1) {
                            if (myPage == 1)
                                listAdapter.clear();
                            listAdapter.addItems(myArrivalBean.getDemandBases());
                            if (myList.size() > 0) {
                                listrecyclerview.setVisibility(View.VISIBLE);
                                nodemand.setVisibility(View.GONE);
                            } else {
                                listrecyclerview.setVisibility(View.GONE);
                                nodemand.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    loading = false;
                    swipelayout.setRefreshing(false);
                }, throwable -> {
                    throwable.printStackTrace();
                    more_pro_lin.setVisibility(View.GONE);
                    swipelayout.setRefreshing(false);
                    loading = false;
                });
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onResume() {
        // Coming back from another screen ends publish mode, then makes sure the map is set up and
        // resumes the map view.
        super.onResume();
        LogUtil.i("applog", "到位onResume");
        if (isPublish) {
            isPublish = false;
            punlish_text.setText(getString(R.string.publish));
            if (currentMarker != null) {
                currentMarker.setAlpha(0.0f);
                currentMarker.showInfoWindow();
                startJumpAnimation();
            }
            if (marker2 != null) {
                marker2.hideInfoWindow();
                marker2.setVisible(false);
            }
            if (searchPopupWindow.isShowing())
                searchPopupWindow.dismiss();
        }
        setUpMap();
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view pauses together with the fragment.
        mapview.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops location, destroys the map view and unregisters from EventBus, matching the
        // registration in onCreate.
        super.onDestroy();
        LogUtil.i("applog", "ondestory");
        deactivate();
        mapview.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
