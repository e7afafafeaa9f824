/*
 * Shows a map route from the device's current location to one destination point, lets the user
 * compare driving, bus and walking times, hand the trip to an installed map app, share the spot,
 * or open its detail list when close by. initView reads the destination from Intent extras or a
 * deep-link URI and picks the header by navType. When location permission is granted it calls
 * setUpMap, which makes this activity the map's location source, so the map calls activate and
 * continuous positioning starts. The first good fix in onLocationChanged sets mStartPoint and
 * mEndPoint and fires three asynchronous route searches, whose callbacks draw overlays and markers
 * and fill the time labels. The mode buttons share way_type and isFirst with those callbacks and
 * with DealJumpOtherMap, and the location client is stopped in onPause and restarted in onResume.
 */
package cn.com.sysato.app.main.homepage.Company;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.DinggeListActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.nav.AMapUtil;
import cn.com.sysato.libcommon.nav.GPSUtil;
import cn.com.sysato.libcommon.nav.overlay.BusRouteOverlay;
import cn.com.sysato.libcommon.nav.overlay.DrivingRouteOverlay;
import cn.com.sysato.libcommon.nav.overlay.MapUtils;
import cn.com.sysato.libcommon.nav.overlay.WalkRouteOverlay;
import cn.com.sysato.libcommon.util.AppUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.ShareUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this activity under /main/companynav. It is at once the map's LocationSource,
 * the AMap location client's listener and the RouteSearch listener, so the map, the positioning
 * client and the route service all call back into this one instance.
 */
@Route(path = "/main/companynav")
public class CompanyNavActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener {

    /**
     * True only after stopLocation stopped an existing client; onResume restarts positioning only
     * when it is set, and startLocation and activate clear it again.
     */
    boolean StopedLocation;
    /**
     * Kept from onCreate so initView can pass it to MapView.onCreate, which needs the activity's
     * saved state like every other lifecycle call forwarded below.
     */
    private Bundle savedInstanceState;
    private MapView company_nav_mv;
    private TextView company_nav_address_tv, company_nav_car_time_tv, company_nav_bus_time_tv, company_nav_walk_time_tv, company_nav_sure_tv;
    private LinearLayout company_nav_car_lin, company_nav_bus_lin, company_nav_walk_lin;
    private ImageView company_nav_walk_iv, company_nav_bus_iv, company_nav_car_iv, nav_back_iv, nav_share_iv;
    private RelativeLayout nav_title_rel;
    /**
     * address is shown under the map and embedded in the share link, CompanyName becomes the
     * destination name in external map URIs, Cover_url is the share image, and mCurrentCityName
     * holds the province of the latest fix for bus queries. Intent or URI values replace the empty
     * defaults and can be null when absent.
     */
    String mCurrentCityName = "", address = "", CompanyName = "", Cover_url = "";
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点
    /**
     * latitude/longitude track the latest successful fix and feed the user marker and the Baidu
     * origin; comlatitude/comlongitude are the destination and stay 0 when neither an extra nor
     * the URI supplies them.
     */
    double latitude, longitude, comlatitude, comlongitude;//经度、纬度
    /**
     * Travel mode in the form the external map apps are given: 0 driving (default), 1 bus, 4
     * walking. These values do not match the ROUTE_TYPE_ constants below, so each click handler
     * sets both separately.
     */
    int way_type = 0;
    RouteSearch routeSearch;

    private DriveRouteResult mDriveRouteResult;
    private BusRouteResult mBusRouteResult;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Route kinds passed to searchRouteResult, compared only there to choose the walk, drive or
     * bus query.
     */
    final private int ROUTE_TYPE_BUS = 1;
    final private int ROUTE_TYPE_DRIVE = 2;
    final private int ROUTE_TYPE_WALK = 3;

    private AMap aMap;
    /**
     * One dialog is shared by all three concurrent searches; the first callback to arrive
     * dismisses it.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * marker1 is the user's avatar marker and marker2 the destination marker; each add overwrites
     * the reference, and only marker2 is hidden before its replacement.
     */
    private Marker marker1, marker2;
    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * isFirst starts false and becomes true once any mode button is tapped; while false, the bus
     * and walk callbacks only refresh their labels and recenter instead of redrawing.
     * isFirstLocation gates the one-time route setup. allow_show turns false once the nearby
     * prompt is dismissed, and DinggeTip_ishow is true while that prompt is on screen.
     */
    boolean isFirst, isFirstLocation = true, allow_show = true, DinggeTip_ishow;
    /**
     * dg_id identifies the shared spot, coming from the URI's freezeId or the dg_id extra, and is
     * used in the share link and for the detail screen. navType selects the header, the marker
     * style and whether the nearby prompt can appear.
     */
    String dg_id, navType;

    /**
     * Created lazily by initView or onResume, whichever runs first, then reused for every
     * permission request.
     */
    private RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_nav;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView() {
        // Extras are read first; a data URI, when present, then overrides navType and the
        // destination fields.
        Intent intent = getIntent();
        if (intent != null) {
            comlatitude = intent.getDoubleExtra("latitude", 0);
            comlongitude = intent.getDoubleExtra("longitude", 0);
            address = intent.getStringExtra("adress");
            CompanyName = intent.getStringExtra("CompanyName");
            navType = intent.getStringExtra("navType");
            Uri uri = intent.getData();
            // A deep-link URI always forces the spot mode. Missing query parameters come back
            // null, so address can become null here.
            if(uri!=null){
                navType = "dingge";
                String ls_latitude = uri.getQueryParameter("latitude");
                String ls_longitude = uri.getQueryParameter("longitude");
                dg_id =uri.getQueryParameter("freezeId");
                address = uri.getQueryParameter("address");
                LogUtil.i("devlog","位置分享==ls_latitude=>"+ls_latitude+"==ls_longitude=>"+ls_longitude+"==dg_id=>"+dg_id+"==address=>"+address);
                // Double.valueOf throws on a null or malformed parameter and the catch keeps
                // earlier values: for example latitude=30.5 with no longitude sets comlatitude to
                // 30.5 and leaves comlongitude as the extra gave it, or 0.
                try {
                    comlatitude = Double.valueOf(ls_latitude);
                    comlongitude = Double.valueOf(ls_longitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        company_nav_mv = (MapView) findViewById(R.id.company_nav_mv);
        company_nav_address_tv = (TextView) findViewById(R.id.company_nav_address_tv);
        company_nav_car_time_tv = (TextView) findViewById(R.id.company_nav_car_time_tv);
        company_nav_bus_time_tv = (TextView) findViewById(R.id.company_nav_bus_time_tv);
        company_nav_walk_time_tv = (TextView) findViewById(R.id.company_nav_walk_time_tv);
        company_nav_sure_tv = (TextView) findViewById(R.id.company_nav_sure_tv);
        company_nav_car_lin = (LinearLayout) findViewById(R.id.company_nav_car_lin);
        company_nav_bus_lin = (LinearLayout) findViewById(R.id.company_nav_bus_lin);
        company_nav_walk_lin = (LinearLayout) findViewById(R.id.company_nav_walk_lin);
        company_nav_walk_iv = (ImageView) findViewById(R.id.company_nav_walk_iv);
        company_nav_bus_iv = (ImageView) findViewById(R.id.company_nav_bus_iv);
        company_nav_car_iv = (ImageView) findViewById(R.id.company_nav_car_iv);
        nav_back_iv = (ImageView) findViewById(R.id.nav_back_iv);
        nav_share_iv = (ImageView) findViewById(R.id.nav_share_iv);
        nav_title_rel = (RelativeLayout) findViewById(R.id.nav_title_rel);
        // message and any unknown type show the shared app bar with a title; dingge and story show
        // the custom bar with back and share icons, story hiding share.
        if("message".equals(navType)){
            appbarlayout.setVisibility(View.VISIBLE);
            nav_title_rel.setVisibility(View.GONE);
            setToolbarTitle("位置信息");
        }else if("dingge".equals(navType)){
            if (intent != null) {
                // The extra is read only when present, so a freezeId from a deep-link URI survives
                // when the launching intent has no dg_id extra.
                if (intent.hasExtra("dg_id")) {
                    dg_id = intent.getStringExtra("dg_id");
                }
                Cover_url = intent.getStringExtra("Cover_url");
            }
            appbarlayout.setVisibility(View.GONE);
            nav_title_rel.setVisibility(View.VISIBLE);
        }else if("story".equals(navType)){
            if(intent!=null){
                Cover_url = intent.getStringExtra("Cover_url");
            }
            nav_share_iv.setVisibility(View.GONE);
            appbarlayout.setVisibility(View.GONE);
            nav_title_rel.setVisibility(View.VISIBLE);
        }else{
            appbarlayout.setVisibility(View.VISIBLE);
            nav_title_rel.setVisibility(View.GONE);
            setToolbarTitle("公司地址");
        }
        initEvent();
        company_nav_address_tv.setText(address);
        // The MapView must receive onCreate before setUpMap calls getMap; onResume, onPause and
        // onDestroy below forward the rest of its lifecycle.
        company_nav_mv.onCreate(savedInstanceState);
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Map and location setup run only when both location permissions are granted; a refusal
        // shows a toast and closes the screen. onResume asks again on every resume.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        setUpMap();
                    } else {
                        Utils.showToast(CompanyNavActivity.this, "请打开定位权限", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }

    /**
     * Runs its setup once, guarded by aMap being null, configuring the map to show the user's
     * position with this activity as the location source.
     */
    private void setUpMap() {
        if (aMap == null) {
            aMap = company_nav_mv.getMap();
            // The view starts centered on the destination at zoom 18 until a route overlay
            // reframes it.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location));// 设置小蓝点的图标
            myLocationStyle.myLocationType(3);
            // Alpha 0 makes the accuracy circle's border and fill invisible, leaving only the
            // custom icon.
            myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));// 设置圆形的填充颜色
            myLocationStyle.showMyLocation(true);
            myLocationStyle.strokeWidth(0);
            aMap.setMyLocationStyle(myLocationStyle);
            // Setting the location source and then enabling my-location makes the map call
            // activate, which creates and starts the location client; deactivate is the matching
            // stop.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            MapsInitializer.loadWorldGridMap(true);
            aMap.setOnMapLoadedListener(this);
            // RouteSearch must exist before the first fix, because onLocationChanged immediately
            // calls searchRouteResult, which uses it without a null check.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
    }

    /**
     * 添加点到地图
     */
    private void addCompanyMarkersToMap() {
        // The destination marker is a layout rendered into a bitmap: the spot layout in dingge
        // mode, otherwise the company layout with a current-location icon for message mode and a
        // company icon for the rest.
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(comlatitude, comlongitude);
        markerOption.position(latLng);
        markerOption.draggable(false);// 设置Marker不可拖动
        View view = null;
        if ("dingge".equals(navType)) {
            view = View.inflate(this, R.layout.view_location_dingge, null);
        } else {
            view = View.inflate(this, R.layout.view_location_company, null);
            ImageView view_location_company_iv = (ImageView) view.findViewById(R.id.view_location_company_iv);
            if("message".equals(navType)){
                view_location_company_iv.setBackgroundResource(R.mipmap.location_now);
            }else{
                view_location_company_iv.setBackgroundResource(R.mipmap.icon_company_location);
            }
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        markerOption.icon(bitmapDescriptor);// 设置Marker的图标
        // Hiding the previous destination marker keeps repeated route draws from stacking markers
        // at the same point.
        if (marker2 != null) {
            marker2.setVisible(false);
        }
        marker2 = aMap.addMarker(markerOption);
    }

    /**
     * 添加点到地图
     */
    private void addMeMarkersToMap(double lat___, double long___) {
        // The avatar marker is added only after Glide finishes loading the avatar, so it appears
        // asynchronously and can arrive after the route overlay.
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(lat___, long___);
        markerOption.position(latLng);
        markerOption.draggable(false);// 设置Marker不可拖动
        View view = View.inflate(this, R.layout.view_location, null);
        RoundBorderImageView location_user = (RoundBorderImageView) view.findViewById(R.id.view_location_user_iv);
        // The avatar key from the current user's preferences is appended to the avatar host; a
        // failed load falls back to the default circle image, and the result is cropped to a 25x25
        // circle.
        String user_img = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl();
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(this))
                .centerCrop()
                .override(25, 25);
        // Glide is called only on the main thread; off it, no user marker is added at all.
        if (Util.isOnMainThread()) {
            Glide.with(YoMoApplication.yomoApp).load("https://avatar.example/" + user_img)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(myOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            location_user.setImageResource(R.mipmap.default_user_circle);

                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                            markerOption.icon(bitmapDescriptor);// 设置Marker的图标
                            marker1 = aMap.addMarker(markerOption);
                            // Returning true tells Glide the listener handled the result, so Glide
                            // does not set the target itself; the image is set manually so the
                            // view can be captured into the marker bitmap right after.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            location_user.setImageDrawable(resource);

                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                            markerOption.icon(bitmapDescriptor);// 设置Marker的图标
                            marker1 = aMap.addMarker(markerOption);
                            return true;
                        }
                    })
                    .into(location_user);
        }
    }

    /**
     * Each mode handler sets way_type for external apps, turns on isFirst so result callbacks
     * redraw, moves the icon and label highlight, and starts a search from the start point fixed
     * at the first fix.
     */
    private void initEvent() {
        nav_back_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        nav_share_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shareDingge();
            }
        });
        company_nav_sure_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DealJumpOtherMap();
            }
        });
        company_nav_car_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Driving is way_type 0 for external apps but ROUTE_TYPE_DRIVE for the in-app
                // search.
                way_type = 0;
                isFirst = true;
                company_nav_car_iv.setImageResource(R.mipmap.nav_car1);
                company_nav_bus_iv.setImageResource(R.mipmap.nav_bus2);
                company_nav_walk_iv.setImageResource(R.mipmap.nav_wlak2);
                company_nav_car_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.dialog_blue));
                company_nav_bus_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                company_nav_walk_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                // Before the first fix mStartPoint is null and this search does nothing, though
                // the highlight and way_type still change.
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
            }
        });
        company_nav_bus_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                way_type = 1;
                isFirst = true;
                company_nav_car_iv.setImageResource(R.mipmap.nav_car2);
                company_nav_bus_iv.setImageResource(R.mipmap.nav_bus1);
                company_nav_walk_iv.setImageResource(R.mipmap.nav_wlak2);
                company_nav_car_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                company_nav_bus_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.dialog_blue));
                company_nav_walk_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                searchRouteResult(ROUTE_TYPE_BUS, 0);
            }
        });
        company_nav_walk_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Walking is stored as 4, which DealJumpOtherMap turns into each app's walking
                // value.
                way_type = 4;
                isFirst = true;
                company_nav_car_iv.setImageResource(R.mipmap.nav_car2);
                company_nav_bus_iv.setImageResource(R.mipmap.nav_bus2);
                company_nav_walk_iv.setImageResource(R.mipmap.nav_wlak1);
                company_nav_car_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                company_nav_bus_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.company_nav_black));
                company_nav_walk_time_tv.setTextColor(Utils.getColor(CompanyNavActivity.this, R.color.dialog_blue));
                searchRouteResult(ROUTE_TYPE_WALK, 0);
            }
        });
    }

    private void shareDingge() {
        // The link carries longitude, latitude, freezeId and address as query parameters, the same
        // names initView reads back from a deep-link URI.
        String share_url = "https://share.example/freezeShare?longitude=" + comlongitude + "&latitude=" + comlatitude + "&freezeId=" + dg_id + "&address=" + address;
        ShareUtils.getInstance().DingGEShare(dg_id,comlatitude + "", comlongitude + "", address,
                "你不曾见过的美丽，都藏在定格的时光里", share_url,
                "快来和我一起定格你的最美时光吧", Cover_url, this);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 设置一些amapLocation options的属性
     */
    private void resetOption() {
        // Reapplied each time startLocation restarts the client: continuous fixes every 3000 ms
        // with address lookup, cache and a 30000 ms network timeout, the same values activate
        // sets.
        locationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        locationOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        locationOption.setOnceLocation(false);//设置是否单次定位
        locationOption.setInterval(3000);//设置定位间隔
        locationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        locationOption.setHttpTimeOut(30000);//设置网络请求超时时间
    }

    /**
     * Requires locationClient and locationOption created by activate; it is called only from
     * onResume after stopLocation has stopped an existing client.
     */
    private void startLocation() {
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        locationClient.setLocationListener(this);
        StopedLocation = false;
    }

    /**
     * The client is kept so onResume can restart it; StopedLocation is set only if there was a
     * client to stop.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            StopedLocation = true;
        }
    }

    /**
     * 选择地图对话框
     */
    private ListDialog listDialog;

    /**
     * Builds a chooser for navigation in an external app. Position 0 is a title row that does
     * nothing when tapped, the last row cancels, and Amap, Baidu and Google rows appear in between
     * only when their packages are installed.
     */
    private void DealJumpOtherMap() {
        final List<String> maps = new ArrayList<>();
        maps.add("请选择地图");
        ListDialog.Builder builder1 = new ListDialog.Builder(this, maps, R.color.dialog_gray, R.color.dialog_blue, R.color.dialog_blue, 1);
        if (AppUtil.isAvilible(this, "com.autonavi.minimap")) {
            maps.add("高德地图");
        }
        if (AppUtil.isAvilible(this, "com.baidu.BaiduMap")) {
            maps.add("百度地图");
        }
        if (AppUtil.isAvilible(this, "com.google.android.apps.maps")) {
            maps.add("谷歌地图");
        }
        maps.add("取消");
        builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                // Rows are matched by their label text, so the strings added above and these cases
                // must stay identical.
                String mapname = maps.get(position);
                Intent intent;
                switch (mapname) {
                    case "请选择地图":
                        break;
                    case "高德地图":
                        try {
                            // Amap's t value follows way_type except walking: 0 driving and 1 bus
                            // pass through, 4 becomes 2. On a URISyntaxException the dialog stays
                            // open.
                            intent = Intent.getIntent("androidamap://route?sourceApplication=MapNav&sname=我的位置&dlat=" + comlatitude + "&dlon=" + comlongitude + "&dname=" + CompanyName + "&dev=0&m=0&t=" + (way_type == 4 ? 2 : way_type));//高德 t：0 驾车，1 公交，2 步行
                            startActivity(intent);
                            listDialog.dismiss();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "百度地图":
                        // Only the destination goes through GPSUtil.gcj02_To_Bd09 before the Baidu
                        // URI is built; the origin uses the raw latest fix. way_type 1, 0 and 4
                        // map to transit, driving and walking.
                        double[] baidugps = GPSUtil.gcj02_To_Bd09(comlatitude, comlongitude);
                        double bdlatitude = baidugps[0];
                        double bdlongitude = baidugps[1];
                        try {
                            String mode = "driving";
                            if (way_type == 1) {
                                mode = "transit";
                            } else if (way_type == 0) {
                                mode = "driving";
                            } else if (way_type == 4) {
                                mode = "walking";
                            }
                            intent = Intent.getIntent("intent://map/direction?" +
                                    "origin=latlng:" + latitude + "," + longitude + "|name:我的位置" +
                                    //我的位置
                                    "&destination=latlng:" + bdlatitude + "," + bdlongitude + "|name:" + CompanyName +
                                    //终点
                                    "&mode=" + mode + "&src=yourCompanyName|yourAppName#Intent;" +
                                    //导航路线方式
                                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
                            startActivity(intent);
                            listDialog.dismiss();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "谷歌地图":
                        // Google gets only the destination and a mode: 0 gives d, 4 gives w, 1
                        // gives transit, and any other value keeps driving.
                        String mode = "driving";
                        if (way_type == 1) {
                            mode = "transit";
                        } else if (way_type == 0) {
                            mode = "d";
                        } else if (way_type == 4) {
                            mode = "w";
                        }
                        // comlatitude comlongitude导航目的地经纬度
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + comlatitude + "," + comlongitude + "&mode=" + mode);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                        listDialog.dismiss();
                        break;
                    case "取消":
                        listDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onItemLongClick(Dialog dialog, View view, int position) {

            }
        });
        // Stored in the field so the item handler can dismiss it after launching an app.
        listDialog = builder1.create();
        // Fewer than 3 entries means only the title and cancel rows, so no supported map app is
        // installed and a toast replaces the dialog; with just Google Maps installed there are 3
        // entries and the dialog shows.
        if (maps.size() < 3) {
            Utils.showToast(CompanyNavActivity.this, "没有检测到其他地图", Toast.LENGTH_SHORT);
        } else {
            if (!listDialog.isShowing()) {
                listDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // If permission is granted and positioning was stopped in onPause, it restarts here. The
        // first resume after creation does nothing in this branch because StopedLocation starts
        // false.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (StopedLocation) {
                            startLocation();
                        }
                    } else {
                        Utils.showToast(CompanyNavActivity.this, "请打开定位权限", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
        // MapView and Glide follow the activity lifecycle; Glide requests resume only on the main
        // thread.
        company_nav_mv.onResume();
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping positioning while paused sets StopedLocation so onResume knows to restart it.
        stopLocation();
        company_nav_mv.onPause();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the client and dropping the map listener stops further fixes from reaching the
        // map; the MapView is destroyed after.
        if (null != locationClient) {
            mListener = null;
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        company_nav_mv.onDestroy();
    }

    //定位回调函数
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map once my-location is enabled. A client is created and started only when
        // none exists, so a repeated activation keeps the current client and just swaps the
        // listener.
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);//设置定位监听
            locationOption.setOnceLocation(false);//设置为连续定位
            locationOption.setInterval(3000);//设置定位间隔
            locationOption.setNeedAddress(true);//设置是否返回地址信息
            locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
            locationOption.setHttpTimeOut(30000);//设置网络请求超时时间
            locationOption.setLocationCacheEnable(true);//设置是否开启缓存
            locationClient.setLocationOption(locationOption);//给定位客户端对象设置定位参数
            locationClient.startLocation();//启动定位
            StopedLocation = false;
        }
    }

    @Override
    public void deactivate() {
        // Stops and drops the client, so the next activate builds a fresh one.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Fixes are ignored once deactivate or onDestroy has cleared mListener, and whenever the
        // client reports a nonzero error code.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // The province, not the city, is kept and later passed as the bus query's city.
                mCurrentCityName = aMapLocation.getProvince();
                LogUtil.i("devlog", "公司地址ppp--现在的定位=latitude=》" + latitude + "==,longitude==>" + longitude);
                // Only the first good fix sets the route endpoints and fires all three searches,
                // so later movement does not move the route start, while the user marker uses the
                // newest coordinates.
                if (isFirstLocation) {
                    mStartPoint = new LatLonPoint(latitude, longitude);//定位起点
                    mEndPoint = new LatLonPoint(comlatitude, comlongitude);//目的地
                    searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                    searchRouteResult(ROUTE_TYPE_BUS, 0);
                    searchRouteResult(ROUTE_TYPE_WALK, 0);
                }
                LatLng s = new LatLng(latitude, longitude);
                LatLng e = new LatLng(comlatitude, comlongitude);
                // Straight-line distance in meters between this fix and the destination; in dingge
                // mode 80 m opens the nearby prompt, 150 m does not.
                float distance = AMapUtils.calculateLineDistance(s, e);
                if(allow_show){
                    ShowDinggeTip(distance);
                }
                // Cleared after the first handled fix so route setup happens once per activity
                // instance.
                isFirstLocation = false;
            }
        }
    }

    /**
     * 地图加载回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(int routeType, int mode) {
        // Every caller passes mode 0. A progress dialog is shown for each call, but since there is
        // only one, the three searches fired together share it.
        if (mStartPoint != null) {
            if (mEndPoint == null) {
            }
            showProgressDialog();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            if (routeType == ROUTE_TYPE_WALK) {// 步行路线规划
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, mCurrentCityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
                routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
            }
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // A single dialog is reused and show is skipped when it is already visible, as happens
        // when several searches start together.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Cancelable, so a back press hides the spinner while the searches still run and their
        // callbacks still arrive.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索路线");
        if (!progDialog.isShowing()) {
            progDialog.show();
        }
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        dissmissProgressDialog();
        // 1000 is treated as success; any other code is turned into a message by
        // MapUtils.getErrorMessage. The walk and drive callbacks follow the same shape.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mBusRouteResult = result;
                    final BusPath item = mBusRouteResult.getPaths().get(0);
                    // Only after a mode tap does the bus result replace the map contents; on the
                    // initial pass it just recenters on the destination and sets its time label.
                    if (isFirst) {
                        aMap.clear();
                        BusRouteOverlay mBusrouteOverlay = new BusRouteOverlay(
                                this, aMap, item, mBusRouteResult.getStartPos(),
                                mBusRouteResult.getTargetPos());
                        // aMap.clear removed the markers too, so both are re-added before the
                        // route is drawn and zoomToSpan frames the whole path.
                        mBusrouteOverlay.removeFromMap();
                        addCompanyMarkersToMap();
                        addMeMarkersToMap(latitude, longitude);
                        mBusrouteOverlay.addToMap();
                        mBusrouteOverlay.zoomToSpan();
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
                    }
                    // Only the first path's duration is shown, cast to int and formatted by
                    // AMapUtil.getFriendlyTime.
                    long second = item.getDuration();
                    String time = AMapUtil.getFriendlyTime((int) second);
                    company_nav_bus_time_tv.setText(time);
                } else if (result != null && result.getPaths() == null && isFirst) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
                    Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
                }
            } else if (isFirst) {
                Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
            }
        } else if (isFirst) {
            Utils.showToast(CompanyNavActivity.this, MapUtils.getErrorMessage(errorCode), Toast.LENGTH_SHORT);
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        // Unlike bus and walk, the drive callback clears the map on every result and redraws on
        // success whatever isFirst is, so the driving route is the one drawn on first load.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // On the initial pass the camera is centered on the destination first, then
                    // zoomToSpan below reframes it to the whole route.
                    if (!isFirst) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
                    }
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    addCompanyMarkersToMap();
                    addMeMarkersToMap(latitude, longitude);
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur);
                    company_nav_car_time_tv.setText(des);
                } else if (result != null && result.getPaths() == null) {
                    Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
                }
            } else {
                Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
            }
        } else {
            Utils.showToast(CompanyNavActivity.this, MapUtils.getErrorMessage(errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        dissmissProgressDialog();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // Same rule as bus: a mode tap redraws the map, the initial pass only
                    // recenters and updates the label.
                    if (isFirst) {
                        aMap.clear();
                        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                                this, aMap, walkPath,
                                mWalkRouteResult.getStartPos(),
                                mWalkRouteResult.getTargetPos());
                        walkRouteOverlay.removeFromMap();
                        addCompanyMarkersToMap();
                        addMeMarkersToMap(latitude, longitude);
                        walkRouteOverlay.addToMap();
                        walkRouteOverlay.zoomToSpan();
                        // Node icons are hidden after the overlay is added here, whereas the drive
                        // overlay sets this before adding.
                        walkRouteOverlay.setNodeIconVisibility(false);
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
                    }
                    int dur = (int) walkPath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur);
                    company_nav_walk_time_tv.setText(des);
                } else if (result != null && result.getPaths() == null) {
                    if (isFirst) {
                        Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
                    }
                }
            } else if (isFirst) {
                Utils.showToast(CompanyNavActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
            }
        } else if (isFirst) {
            Utils.showToast(CompanyNavActivity.this, MapUtils.getErrorMessage(errorCode), Toast.LENGTH_SHORT);
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(comlatitude, comlongitude), 18));
        }
    }

    /**
     * Shown only in dingge mode, within 100 m and while no prompt is already up; onLocationChanged
     * calls this on every fix until allow_show turns false.
     */
    private void ShowDinggeTip(float distance) {
        if ("dingge".equals(navType) && distance <= 100 && !DinggeTip_ishow) {
            View view = getLayoutInflater().inflate(cn.com.sysato.lib.common.R.layout.ensure_layout, null);
            Dialog dialog = new Dialog(CompanyNavActivity.this, cn.com.sysato.lib.common.R.style.normaldialog_style);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView content_text = view.findViewById(cn.com.sysato.lib.common.R.id.content_text);
            Button cancel = (Button) view.findViewById(cn.com.sysato.lib.common.R.id.cancel);
            Button ensure = (Button) view.findViewById(cn.com.sysato.lib.common.R.id.ensure);
            content_text.setText("已到附近，是否进入定格？");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the spot's detail list, passing dg_id as freezeBaseId.
                    Intent intent = new Intent(CompanyNavActivity.this, DinggeListActivity.class);
                    intent.putExtra("freezeBaseId", dg_id);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Any dismissal, by either button or a tap outside, stops the prompt for the
                    // rest of this activity's life.
                    DinggeTip_ishow = false;
                    allow_show = false;
                }
            });
            // DinggeTip_ishow is set after show so the next fix, about 3 s later, does not open a
            // second dialog.
            if (!dialog.isShowing()) {
                dialog.show();
                DinggeTip_ishow = true;
            }
        }
    }

}
