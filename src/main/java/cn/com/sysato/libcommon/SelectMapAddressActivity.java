/*
 * Lets the user pick a location on an AMap map and hand it back to the caller. Once the map loads,
 * location permission is requested and a one-shot location fix is started. A successful fix moves
 * the camera and drops an animated marker there. Each camera change moves the marker to the new
 * center and runs a POI search within 1000 m, and the first result's title becomes the address.
 * Returning from SearchAddressActivity re-centers the map. The confirm button either posts a
 * ChatEvent when type is 3 or returns a result bundle, then closes the screen.
 */
package cn.com.sysato.libcommon;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择地图里面的定位位置
 */
@Route(path = "/common/selectmapaddress")
public class SelectMapAddressActivity extends BaseActivity implements LocationSource, LocationSource.OnLocationChangedListener, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener, Constants {

    /**
     * Map widget whose lifecycle is forwarded by hand: onCreate in initView, then onResume,
     * onPause and onDestroy below.
     */
    MapView mapView;
    private AMap aMap;
    /**
     * Coordinates delivered on confirm. They are set by a location fix, by each handled POI search
     * (copied from the camera center) and by a result from SearchAddressActivity.
     */
    private double latitude;
    private double longitude;
    private ImageView select_map_address_back_iv,search_location_img;
    private EditText select_map_address_edt;
    private RecyclerView searchRecyclerView;
    private RelativeLayout hind_redpacket_location_iv,select_map_bottom_addres_rel;
    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient;
    /**
     * Map center as last reported by the camera listener, a location fix or a search result. It is
     * zero until one of these sets it.
     */
    private double currentLatitude;
    private double currentLongitude;
    private TextView select_map_addres_tv,company_nav_sure_tv;
    /**
     * Marker placed at each location fix. The camera listener moves it to follow the map center,
     * and the next fix removes and replaces it.
     */
    private Marker marker2;
    private AMapLocationClientOption locationOption;
    /**
     * Read from the intent extra "type", default 0. A value of 3 sends the result through
     * EventBus, and 1 shows the top section of the marker view.
     */
    int type;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Nearby POIs from the last search that found any, passed to SearchAddressActivity as
     * "subPoiItems". It is cleared when a search finds none.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private int currentSelectorPubIndex;
    private Bundle savedInstanceState;
    /**
     * Title of the first nearby POI, or empty when none was found. The confirm handler puts the
     * typed detail after it.
     */
    private String address;

    private boolean isNoLocation = false;
    private boolean isFirstLoaction = false;
    /**
     * Request code used by both launches of SearchAddressActivity. onActivityResult acts only on
     * this code.
     */
    private static final int TALK__LOCATION  = 14001;
    RelativeLayout view_hind_redparket_hind_rel;
    RxPermissions rxPermissions;
    boolean isforeign;

    @Override
    protected int getLayoutId() {
        //解决软键盘顶起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_select_mapaddress;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so initView can pass it to mapView.onCreate.
        this.savedInstanceState=savedInstanceState;

    }


    @Override
    protected void initView() {
        select_map_address_back_iv = (ImageView) findViewById(R.id.select_map_address_back_iv);
        hind_redpacket_location_iv = (RelativeLayout) findViewById(R.id.hind_redpacket_location_iv);
        select_map_bottom_addres_rel = (RelativeLayout) findViewById(R.id.select_map_bottom_addres_rel);
        select_map_addres_tv= (TextView) findViewById(R.id.select_map_addres_tv);
        company_nav_sure_tv= (TextView) findViewById(R.id.company_nav_sure_tv);
        search_location_img= (ImageView) findViewById(R.id.search_location_img);
        mapView = (MapView) findViewById(R.id.select_map_mv);
        select_map_address_edt = (EditText) findViewById(R.id.select_map_address_edt);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        type = getIntent().getIntExtra("type", 0);
        // currentLatitude is zero until a fix, camera move or search result sets it, so this flag
        // records whether any position has arrived yet.
        if (currentLatitude == 0) {
            isNoLocation = true;
        } else {
            isNoLocation = false;
        }
        // Click and text listeners are wired before the map is configured.
        initEvent();
        setUpMap();

    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Guard so the map, its location style and its listeners are configured only once.
        if (aMap == null) {

            aMap = mapView.getMap();

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The inflated layout is turned into a bitmap and used as the my-location icon.
            View loction_view = View.inflate(this, R.layout.view_loaction_direction, null);
            //设置自定义的bitmap描述信息
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(loction_view);
            myLocationStyle.myLocationIcon(bitmapDescriptor);

            /**隐藏系统自带的蓝点标识图标*/

            // 连续定位、且将视角移动到地图中心点，定位点依照设备方向旋转，并且会跟随设备移动
            myLocationStyle.myLocationType(4);
            // A transparent stroke and fill with zero stroke width hide the accuracy circle drawn
            // around the location icon.
            myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
            myLocationStyle.strokeWidth(0);

            aMap.setMyLocationStyle(myLocationStyle);
            // Registering this activity as the location source makes the map call activate and
            // deactivate.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示

            // Enabling the location layer is what makes the map call activate, which creates and
            // starts the location client.
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            MapsInitializer.loadWorldGridMap(true);
            AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    LatLng position = cameraPosition.target;
                    // marker2 is null until the first location fix, so early camera moves only
                    // record the center.
                    if (marker2 != null) {
                        marker2.setPosition(position);
                    }

                    currentLatitude = cameraPosition.target.latitude;
                    currentLongitude = cameraPosition.target.longitude;
                    // Keyword, type and city are left empty, so only the 1000 m bound set below
                    // limits the search. Every camera change fires a fresh query for 10 items on
                    // page 1, and the results arrive in onPoiSearched.
                    query = new PoiSearch.Query("", "", "");
                    query.setPageSize(10);// 设置每页最多返回多少条poiitem
                    query.setPageNum(1);// 设置查询页码
                    poiSearch = new PoiSearch(SelectMapAddressActivity.this, query);
                    poiSearch.setOnPoiSearchListener(SelectMapAddressActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatitude, currentLongitude), 1000));// 设置搜索区域为以某点1000米范围内
                    poiSearch.searchPOIAsyn();// 异步搜索

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    LogUtil.i("yulei", "onCameraChangeFinish");
                    // Only stores the final center. The search for it was already started in
                    // onCameraChange.
                    currentLatitude = cameraPosition.target.latitude;
                    currentLongitude = cameraPosition.target.longitude;
                }
            };
            aMap.setOnCameraChangeListener(cameraChangeListener);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnInfoWindowClickListener(this);

        }
    }

    private void initEvent() {
        select_map_address_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();

            }
        });
        // Opens the search screen with this screen's type and the current nearby POIs, and expects
        // coordinates back under TALK__LOCATION.
        search_location_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelectMapAddressActivity.this,SearchAddressActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("subPoiItems", poiItems);
                startActivityForResult(intent,TALK__LOCATION);
            }
        });
        hind_redpacket_location_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Created lazily and shared with onMapLoaded.
                if (rxPermissions==null)
                    rxPermissions = new RxPermissions(SelectMapAddressActivity.this);
                // If permission is granted, the running request is stopped and a new one-shot fix
                // is started. startLocation does nothing when no client exists. If permission is
                // denied, the screen closes.
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(aBoolean -> {
                    if (aBoolean) {
                        stopLocation();
                        startLocation();
                    } else {
                        finish();
                    }
                });

            }
        });
        select_map_bottom_addres_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SelectMapAddressActivity.this,SearchAddressActivity.class);
                // Unlike the search icon, this always passes type 1, whatever this screen's type
                // is.
                intent.putExtra("type",1);
                intent.putExtra("subPoiItems", poiItems);
                startActivityForResult(intent,TALK__LOCATION);
            }
        });
        company_nav_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The POI title is joined directly to the trimmed detail text. For example, "Park"
                // and "Gate 2" give "ParkGate 2". The result overwrites the field.
                address=(address == null ? "" : address) + select_map_address_edt.getText().toString().trim();
                // Empty only when no POI title is held and the detail text is blank after
                // trimming.
                if ("".equals(address) || address == null) {
                    Utils.showToast(SelectMapAddressActivity.this,"请先输入地址",Toast.LENGTH_SHORT);
                    return;
                }else{
                    // Type 3 posts a ChatEvent with code 2 and sets no activity result. Every
                    // other type returns a bundle under "mbudle" holding address, latitude and
                    // longitude. Both paths then finish.
                    if (type == 3) {
                        EventBus.getDefault().post(new ChatEvent(2,latitude,longitude,address,null));
                    } else {
                        Intent intent = new Intent();
                        Bundle mbudle = new Bundle();
                        mbudle.putCharSequence("address",address);
                        mbudle.putDouble("latitude",latitude);
                        mbudle.putDouble("longitude",longitude);
                        intent.putExtra("mbudle",mbudle);
                        setResult(RESULT_OK,intent);
                    }
                    finish();
                }
            }
        });

        select_map_address_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replaces the text with its filtered form. setText fires this watcher again, and
                // the loop ends once the text equals its filtered form. The cursor is moved to the
                // end because replacing the text resets it.
                String mText = select_map_address_edt.getText().toString();
                String editable = mText;
                String str = StringUtil.StringFilter(editable.toString());
                if (!mText.equals(str)) {
                    select_map_address_edt.setText(str);
                    select_map_address_edt.setSelection(str.length()); //设置新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置amap的一些参数
     */
    private void resetOption() {
        // Overrides the options set in activate. It runs only from startLocation after that
        // method's check on locationClient. activate creates the client and option together, so
        // locationOption is set whenever this runs.
        locationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）

        locationOption.setLocationCacheEnable(true);//设置是否开启定位缓存机制,true
        locationOption.setOnceLocation(true);//一次定位
        locationOption.setOnceLocationLatest(true);
        locationOption.setWifiScan(true);//设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setHttpTimeOut(30000);//设置请求超时时间


    }

    /**
     * 开始定位
     */
    final void startLocation() {
        // Returns silently before activate has run or after deactivate cleared the client.
        if (locationClient == null) {
            return;
        }

        // 重新设置定位参数
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        // Sets the same listener that activate already registered.
        locationClient.setLocationListener(this);
    }

    /**
     * 停止定位
     */
    final void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The client is destroyed here, so the deactivate call below only clears the listener
        // before the map view is destroyed.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mListener = null;
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        deactivate();
        mapView.onDestroy();

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        // mListener is non-null only between activate and deactivate. Fixes with a non-zero error
        // code are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                // A fix updates both the returned coordinates and the tracked map center.
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                currentLatitude = latitude;
                currentLongitude = longitude;

                // Zoom 17, tilt 0 and bearing 0. Moving the camera lets onCameraChange start a POI
                // search around the fix.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 17, 0, 0)));
                isNoLocation = false;
                // The previous marker is removed so only one location marker stays on the map.
                if (marker2 != null) {

                    marker2.remove();

                }
                addMarkersToMap();
            }
        }
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {

        MarkerOptions markerOption = new MarkerOptions();
        // The marker goes at the tracked center and cannot be dragged.
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        markerOption.position(latLng);
        markerOption.draggable(false);


            View view = View.inflate(this, R.layout.view_hind_redpacket, null);
            LinearLayout view_top_lin = (LinearLayout) view.findViewById(R.id.view_top_lin);

            // Only type 1 shows the top section of the marker view. Type 2 and every other type
            // hide it.
            if (type==1) {
                view_top_lin.setVisibility(View.VISIBLE);
            } else if (type==2){
                view_top_lin.setVisibility(View.GONE);

            } else{
                view_top_lin.setVisibility(View.GONE);

            }


        //设置自定义的bitmap描述信息
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        markerOption.icon(bitmapDescriptor);
        // Stored so the camera listener can move it and the next fix can remove it.
        marker2 = aMap.addMarker(markerOption);

        startAnimation(marker2);

    }

    public void startAnimation(Marker marker) {
        // Scales from 0 to 1 on both axes over 1000 ms at a linear rate, so the marker grows in.
        Animation animation = new ScaleAnimation(0, 1, 0, 1);


        animation.setInterpolator(new LinearInterpolator());


        animation.setDuration(1000);

        marker.setAnimation(animation);

        marker.startAnimation();
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // Before any fix this centers on (0, 0), because currentLatitude and currentLongitude are
        // still zero.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 17, 0, 0)));

        if (!isFirstLoaction) {
            isFirstLoaction = true;
        }
        if (rxPermissions==null)
            rxPermissions = new RxPermissions(SelectMapAddressActivity.this);
        // A grant starts location, which works only if activate has already created the client. A
        // denial shows a toast and closes the screen.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(aBoolean -> {
            if (aBoolean) {
                startLocation();
            } else {
                Utils.showToast(SelectMapAddressActivity.this,"请打开定位权限",Toast.LENGTH_SHORT);
                finish();
            }
        });


    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;

    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map when the location layer is enabled. The client and its options are
        // created only once, while locationClient is null.
        mListener = listener;

        if (locationClient == null) {
            // 初始化定位 声明AMapLocationClient类对象
            locationClient = new AMapLocationClient(this);
            // 初始化定位参数 声明AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            // 设置定位回调监听
            locationClient.setLocationListener(this);

            // With one-shot location on, the 2000 ms interval does not cause repeated fixes.
            locationOption.setOnceLocation(true);
            locationOption.setInterval(2000);
            // 设置是否需要显示地址信息
            locationOption.setNeedAddress(true);
            // 设置是否主动扫描WIFI
            locationOption.setWifiActiveScan(true);

            locationOption.setHttpTimeOut(30000);
            //设置是否开启缓存
            locationOption.setLocationCacheEnable(true);
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }

    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener and client makes later fixes ignored and later startLocation calls
        // return early. A later activate call would build a new client.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    /**
     * 类似于监听事件在定位成功后的回调方法
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only result code 1000 is handled. Any other code leaves the list, the address and the
        // returned coordinates unchanged.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                currentSelectorPubIndex = 0;
                poiItems.clear();
                for (int m = 0; m < poiResult.getPois().size(); m++) {
                    poiItems.add(poiResult.getPois().get(m));

                }

                address="";

                if (poiItems.size() > 0) {
                    PoiItem poiItem = (PoiItem) poiItems.get(0);
                    // The first POI's title becomes both the address and the label, and the edit
                    // box becomes an optional detail field.
                    address = poiItem.getTitle();
                    select_map_addres_tv.setText(address);
                    select_map_address_edt.setHint("请输入详细地址(选填）");

                } else {
                    poiItems.clear();
                    select_map_addres_tv.setText("当前位置");
                    select_map_address_edt.setHint(getString(R.string.hind_redpacket_liuyan_hint));
                }
                isforeign=false;

            } else {
                // No POIs found: the label shows a generic current-location text, the address is
                // cleared and isforeign is set.
                select_map_addres_tv.setText("当前位置");
                select_map_address_edt.setHint(getString(R.string.hind_redpacket_liuyan_hint));
                poiItems.clear();
                address="";
                isforeign=true;


            }


            // The returned coordinates follow the map center only after a handled search. For
            // example, if the camera moves to (31.2, 121.5) and the search returns code 1000,
            // latitude becomes 31.2.
            latitude = currentLatitude;
            longitude = currentLongitude;


        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode!=RESULT_OK){
            return;
        }else{
            switch (requestCode) {
                case TALK__LOCATION:
                    if (data!=null){
                        // Missing extras default to 0, which centers the map on (0, 0). The camera
                        // move then lets onCameraChange search around the new point.
                        currentLongitude=data.getDoubleExtra( "longitude",0);
                        currentLatitude=data.getDoubleExtra( "latitude",0);
                        latitude=currentLatitude;
                        longitude=currentLongitude;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude,currentLongitude), 17));


                    }

                default:
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen. The method returns true for every key, so no key event
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
        }
        return true;
    }

    /**
     * Shared by the back icon and the back key, and only finishes the activity.
     */
    private void Back() {
        finish();

    }
}
