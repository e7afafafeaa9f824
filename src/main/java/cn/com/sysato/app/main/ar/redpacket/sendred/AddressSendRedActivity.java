/*
 * Lets the user pick where a red packet is sent on an AMap map and hands the choice back to the
 * caller. After the map loads, location permission is requested; a single location fix moves the
 * camera, and every camera move runs a nearby POI search whose first hit becomes the address in
 * accurate mode. In range mode a province, city and district dialog builds a prefixed address and
 * geocodes it to move the camera. The callbacks share the fields latitude, longitude, address,
 * mSendTypeId and redRange. The confirm button reads them and either returns an Intent through
 * setResult or posts a ChatEvent when type is 3.
 */
package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.SearchAddressActivity;
import cn.com.sysato.libcommon.dialog.ChinaCitySelectedDialog;
import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.util.Utils;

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
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddressSendRedActivity extends BaseActivity implements
        LocationSource, LocationSource.OnLocationChangedListener, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener, Constants {
    /**
     * 通过此回调来返回地址选择页面返回的地址
     */
    public static final String ADDRESS_LATITUDE = "address_latitude";
    public static final String ADDRESS_LONGITUDE = "address_longitude";
    public static final String ADDRESS_TEXT = "address_text";
    public static final String ADDRESS_TYPE = "address_type";//1:精确 2:范围
    public static final String RED_RANGE = "red_range";//0:精确 1:区县 2:城市
    public static final String NAME_PROVINCE = "province_name";
    public static final String NAME_CITY = "city_name";
    public static final String NAME_AREA = "ares_name";

    /**
     * Range-mode addresses carry one of these two prefixes: CITY_PREFIX when the dialog picks a
     * whole city (redRange 2), and AREA_PREFIX for a district or for the initial area (redRange
     * 1).
     */
    public static final String CITY_PREFIX = "all_";
    public static final String AREA_PREFIX = "other_";

    public static final int SEND_TYPE_ACCURATE = 1;//精确
    public static final int SEND_TYPE_RANGE = 2;//范围
    /**
     * Coordinates returned on confirm. Location fixes, geocoding, search-screen results and POI
     * callbacks all set them, and after every successful POI search they are reset to the map
     * center.
     */
    private double latitude, longitude;
    /**
     * Decides whether onPoiSearched may overwrite address: only SEND_TYPE_ACCURATE lets the first
     * POI title replace it, so a range address survives later camera moves.
     */
    private int mSendTypeId = SEND_TYPE_ACCURATE;
    private ImageView mLocationImg, mSearchAddressImg;
    private TextView mCurrentAddressText, mConfirmTv;
    private RelativeLayout mCurrentAddressLayout;
    private MapView mapView;
    private AMap aMap;
    private String address;//当前位置的详细地址
    private RecyclerView searchRecyclerView;
    private double currentLatitude, currentLongitude;//当前地图中间位置的经纬度
    private EditText mDetailAddressEdit;
    private PoiSearch.Query query;// 地址查询条件类
    private PoiSearch poiSearch;// POI搜索
    private AMapLocationClientOption locationOption;//AMapLocationClientOption对象
    /**
     * Latest POI search results around the map center, cleared and refilled on each non-empty
     * successful search. Index 0 supplies the accurate-mode address, and the list is passed to
     * SearchAddressActivity.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private int type;
    /**
     * The single marker kept at the map center; onLocationChanged removes the old one before
     * adding a new one, and camera changes move it to the new target.
     */
    private Marker centerMarker;
    /**
     * Held so setUpMap can pass it to mapView.onCreate, because initView receives no Bundle.
     */
    private Bundle savedInstanceState;
    RxPermissions rxPermissions;

    private GeocodeSearch mGeocodeSearch;
    private TextView mAccurateSendTv;
    private TextView mRangeSendTv;
    private ImageView mDisplayRangeArrow;
    private TextView mDisplayRangeText;
    private RelativeLayout mDisplayRangeLayout;
    private ChinaCitySelectedDialog mChinaCitySelectedDialog;

    private String mProDialogSelected;
    private String mCityDialogSelected;
    private String mAreaDialogSelected;
    private String mAddressDialogSelected;
    private boolean isNoLocation = false;
    private LinearLayout mAccurateBottomLayout;
    private int currentSelectorPubIndex;
    boolean  isforeign; //判断是不是国外的坐标提示语
    private TextView mSendTypeTextView;
    /**
     * 0 for accurate, 1 for district, 2 for whole city; sent back under RED_RANGE.
     */
    private int redRange = 0;
    private boolean isFirstLoaction = false;
    /**
     * True until the first non-empty POI result, which seeds mInitAreaAddress and the default
     * province, city and area.
     */
    private boolean mIsFirstEntry = true;
    private String mInitAreaAddress;//初次进入地图获取详细的区信息

    /**
     * Pan mode makes the soft keyboard shift the window content instead of resizing it, so the map
     * keeps its size while the address field is edited.
     */
    @Override
    protected int getLayoutId() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_address_send_red;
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
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView() {
        mLocationImg = (ImageView) findViewById(cn.com.sysato.app.main.R.id.location_img);
        mCurrentAddressLayout = (RelativeLayout) findViewById(cn.com.sysato.app.main.R.id.current_address_layout);
        mCurrentAddressText = (TextView) findViewById(cn.com.sysato.app.main.R.id.current_address_text);
        mConfirmTv = (TextView) findViewById(cn.com.sysato.app.main.R.id.comfirm_tv);
        mSearchAddressImg = (ImageView) findViewById(cn.com.sysato.app.main.R.id.search_location_img);
        mapView = (MapView) findViewById(cn.com.sysato.app.main.R.id.select_map_mv);
        mDetailAddressEdit = (EditText) findViewById(cn.com.sysato.app.main.R.id.select_map_address_edt);
        mAccurateSendTv = (TextView) findViewById(cn.com.sysato.app.main.R.id.accurate_send_tv);
        mRangeSendTv = (TextView) findViewById(cn.com.sysato.app.main.R.id.range_send_tv);
        mDisplayRangeLayout = (RelativeLayout) findViewById(cn.com.sysato.app.main.R.id.display_range_receive_layout);
        mDisplayRangeText = (TextView) findViewById(cn.com.sysato.app.main.R.id.range_text_tv);
        mDisplayRangeArrow = (ImageView) findViewById(cn.com.sysato.app.main.R.id.range_receive_arrow);
        mAccurateBottomLayout = (LinearLayout) findViewById(cn.com.sysato.app.main.R.id.select_map_bottom_lin);

        mChinaCitySelectedDialog = new ChinaCitySelectedDialog();

        type = getIntent().getIntExtra("type", 0);//类型，  1：入红包；2：发私密红包；3：聊天；  0：无类型
        // currentLatitude is only written by location, camera and result callbacks, so a zero
        // value here means no map center has been recorded yet.
        if (currentLatitude == 0) {
            isNoLocation = true;
        } else {
            isNoLocation = false;
        }
        setUpMap();
        initListener();
        // Starts in accurate mode; the same helper later switches the highlighted button, the
        // range label and the bottom layout when the user taps either mode.
        mSendTypeTextView = mAccurateSendTv;
        selectedTypeSendChange(mSendTypeTextView);
    }


    /**
     * Applies a mode's visuals and redRange. It returns quietly when the given view or either mode
     * button is null, and a view that is neither button changes nothing.
     */
    private void selectedTypeSendChange(TextView mSelectedType) {
        if (mSelectedType == null || mAccurateSendTv == null || mRangeSendTv == null) {
            return;
        }
        if (mSelectedType == mAccurateSendTv) {//精确
            redRange = 0;
            mAccurateSendTv.setBackground(getResources().getDrawable(cn.com.sysato.app.main.R.drawable.address_send_red_selected));
            mRangeSendTv.setBackground(getResources().getDrawable(cn.com.sysato.app.main.R.drawable.address_send_red_unselected));
            // Accurate mode shows a fixed visibility label, hides the range arrow and shows the
            // bottom address layout; range mode hides that layout.
            mDisplayRangeText.setText("1KM可见");
            mDisplayRangeArrow.setVisibility(View.INVISIBLE);
            mAccurateBottomLayout.setVisibility(View.VISIBLE);

        } else if (mSelectedType == mRangeSendTv) {//范围
            // Range mode defaults to the area found by the first POI search. With mInitAreaAddress
            // "PCD(当前位置)", the label shows that text and address becomes "other_PCD". When no area
            // is known yet, address keeps its current value.
            redRange = 1;
            mDisplayRangeText.setText(mInitAreaAddress);
            String strTemp = TextUtils.isEmpty(mInitAreaAddress) ? "" : AddressSendRedActivity.AREA_PREFIX + mInitAreaAddress;
            if (!TextUtils.isEmpty(strTemp)) {
                address = strTemp.replace("(当前位置)", "");
            }

            mAccurateSendTv.setBackground(getResources().getDrawable(cn.com.sysato.app.main.R.drawable.address_send_red_unselected));
            mRangeSendTv.setBackground(getResources().getDrawable(cn.com.sysato.app.main.R.drawable.address_send_red_selected));
            mDisplayRangeArrow.setVisibility(View.VISIBLE);

            mAccurateBottomLayout.setVisibility(View.GONE);

        }
    }

    private void initListener() {

        findViewById(cn.com.sysato.app.main.R.id.back).setOnClickListener(v -> onBackClick(v));

        mAccurateSendTv.setOnClickListener(v -> onAccurateSendClick(v));

        mRangeSendTv.setOnClickListener(v -> onRangeSendClick(v));

        // Both search entries open SearchAddressActivity with the current POIs under request code
        // 14001. This one forwards the caller's type, while the address bar below always sends 1.
        mSearchAddressImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(AddressSendRedActivity.this, SearchAddressActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("subPoiItems", poiItems);
                startActivityForResult(intent, 14001);
            }
        });
        mLocationImg.setOnClickListener(new RelocateClickListener(this));
        mCurrentAddressLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(AddressSendRedActivity.this, SearchAddressActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("subPoiItems", poiItems);
                startActivityForResult(intent, 14001);

            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address blocks confirming only in accurate mode. Range mode may return
                // with whatever address and province, city and area values are set at that moment.
                if (TextUtils.isEmpty(address) && mSendTypeId == SEND_TYPE_ACCURATE) {
                    Utils.showToast(AddressSendRedActivity.this, "请先输入地址", Toast.LENGTH_SHORT);
                    return;
                }
                // For chat (type 3) the choice goes out as a ChatEvent with code 2 and no result
                // is set. Other callers receive result code 200 with every extra below.
                if (type == 3) {
                    //从聊天界面跳转到这个地图界面     聊天界面跳转到这个    界面要让他选择然后再返回到聊天界面
                    EventBus.getDefault().post(new ChatEvent(2, latitude, longitude, address, null));
                } else {
                    //从其他界面跳转到这个地图界面
                    Intent intent = new Intent();
                    intent.putExtra(ADDRESS_LATITUDE, latitude);
                    intent.putExtra(ADDRESS_LONGITUDE, longitude);
                    intent.putExtra(ADDRESS_TEXT, address);
                    intent.putExtra(ADDRESS_TYPE, mSendTypeId);
                    intent.putExtra(RED_RANGE, redRange);
                    intent.putExtra(NAME_PROVINCE, mProDialogSelected);
                    intent.putExtra(NAME_CITY, mCityDialogSelected);
                    intent.putExtra(NAME_AREA, mAreaDialogSelected);
                    setResult(200, intent);
                }
                finish();

            }
        });

        // Filters each edit through StringUtil.StringFilter. setText fires onTextChanged again,
        // and the equality check ends that loop once the text matches its filtered form; the
        // cursor is then moved to the end.
        mDetailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = mDetailAddressEdit.getText().toString();
                String str = StringUtil.StringFilter(editable.toString());
                if (!editable.equals(str)) {
                    mDetailAddressEdit.setText(str);
                    //设置新的光标所在位置
                    mDetailAddressEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDisplayRangeLayout.setOnClickListener(v -> onDisplayRangeClick(v));

        // Dialog choices arrive in onChinaCitySelected, which rebuilds the range address and
        // geocodes it.
        mChinaCitySelectedDialog.setOnChinaCitySelecteListener((province, city, area) -> onChinaCitySelected(province, city, area));

    }

    final void onBackClick(View view) {
        finish();
    }

    /**
     * Returning to accurate mode restores the first POI title, or an empty string when no POI is
     * loaded, so the confirm check can then block.
     */
    final void onAccurateSendClick(View view) {
        mSendTypeTextView = mAccurateSendTv;
        mSendTypeId = SEND_TYPE_ACCURATE;
        address = poiItems.isEmpty() ? "" : poiItems.get(0).getTitle();
        selectedTypeSendChange(mSendTypeTextView);
    }

    final void onRangeSendClick(View view) {
        mSendTypeTextView = mRangeSendTv;
        mSendTypeId = SEND_TYPE_RANGE;
        selectedTypeSendChange(mSendTypeTextView);
    }

    /**
     * The region picker opens only in range mode; in accurate mode the row shows the fixed label
     * and ignores taps.
     */
    final void onDisplayRangeClick(View view) {
        if (mSendTypeTextView == mRangeSendTv) {
            mChinaCitySelectedDialog.show(getSupportFragmentManager(), "ChinaCitySelecte");
        }
    }

    /**
     * Builds the region label and drops the city when it equals the province. For "P","C","D" the
     * label is "PCD", address is "other_PCD" and redRange is 1. For "P","P","全市" the label is
     * "P全市", address is "all_P" and redRange is 2.
     */
    final void onChinaCitySelected(String province, String city, String area) {
        //省市区
        mProDialogSelected = province;
        mCityDialogSelected = city;
        mAreaDialogSelected = area;
        StringBuilder strTemp = new StringBuilder();
        if (province.equals(city)) {
            strTemp.append(province);
        } else {
            strTemp.append(province).append(city);
        }
        strTemp.append(area);
        mAddressDialogSelected = strTemp.toString();
        mDisplayRangeText.setText(mAddressDialogSelected);
        if (area.equals("全市")) {
            address = AddressSendRedActivity.CITY_PREFIX + strTemp.toString().replace("全市", "");
            redRange = 2;
        } else {
            address = AddressSendRedActivity.AREA_PREFIX + strTemp.toString();
            redRange = 1;
        }
        //根据页面选择的地址，请求获得地址对应的经纬度
        GeocodeQuery query = new GeocodeQuery(mAddressDialogSelected, "");
        // Geocoding the label is asynchronous. Its listener in setUpMap sets latitude and
        // longitude and moves the camera, which starts a POI search; that search leaves the range
        // address alone because mSendTypeId is SEND_TYPE_RANGE.
        mGeocodeSearch.getFromLocationNameAsyn(query);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Runs once, because aMap is only null before the first call. Registering this activity as
        // LocationSource and enabling the location layer makes the map call activate, which
        // creates the location client.
        if (aMap == null) {
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();

            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            //添加自定义的定位蓝点图标
            View loction_view = View.inflate(this, R.layout.view_loaction_direction, null);
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromView(loction_view);
            myLocationStyle.myLocationIcon(bitmapDescriptor);
            //设置定位蓝点的展示模式
            myLocationStyle.myLocationType(4);
            //设置定位蓝点精度圆圈的边框颜色的方法：
            myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
            //设置定位蓝点精度圆圈的填充颜色的方法：
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
            //设置定位蓝点精度圆圈的边框宽度的方法：
            myLocationStyle.strokeWidth(0.f);
            //以上三个为圈的大小和样式
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否显示
            aMap.getUiSettings().setLogoLeftMargin(this.getWindowManager().getDefaultDisplay().getWidth());// 设置logo位置
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            MapsInitializer.loadWorldGridMap(true);

            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                    // 返回结果成功或者失败
                    if (code == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && !geocodeResult.getGeocodeAddressList().isEmpty()) {
                        // Only the first geocode match is used; a failed or empty result leaves
                        // the coordinates and the camera unchanged.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = address.getLatLonPoint();
                        // 设置所查询地址的坐标点
                        latitude = latLonPoint.getLatitude();
                        longitude = latLonPoint.getLongitude();
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                    }
                }
            });
            // Every camera change, whether from fixes, geocoding, search results or user panning,
            // moves the center marker. It also starts a fresh POI search for page 1, with 10
            // items, within 1000 metres of the new center, and the results arrive in
            // onPoiSearched.
            AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    LatLng latLng = cameraPosition.target;//地图中心点的经纬度
                    if (centerMarker != null) {
                        centerMarker.setPosition(latLng);
                    }
                    currentLatitude = cameraPosition.target.latitude;
                    currentLongitude = cameraPosition.target.longitude;
                    /***
                     * 根据中心点的经纬度设置查询点
                     */
                    query = new PoiSearch.Query("", "", "");
                    query.setPageSize(10);
                    query.setPageNum(1);
                    poiSearch = new PoiSearch(AddressSendRedActivity.this, query);
                    poiSearch.setOnPoiSearchListener(AddressSendRedActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatitude, currentLongitude), 1000));
                    poiSearch.searchPOIAsyn();
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    LogUtil.i("yulei", "onCameraChangeFinish");
                    // Only records the final center; onCameraChange has already started the
                    // search.
                    currentLatitude = cameraPosition.target.latitude;
                    currentLongitude = cameraPosition.target.longitude;
                }
            };
            aMap.setOnCameraChangeListener(cameraChangeListener);
            aMap.setOnMarkerClickListener(this);// 绑定 marker 点击事件
            aMap.setOnMarkerDragListener(this);// 绑定marker拖拽事件
            aMap.setOnMapLoadedListener(this);// 设置地图加载完成事件监听器
            aMap.setOnInfoWindowClickListener(this);// 设置info window 点击事件监听器
        }
    }

    /**
     * Reapplies single-fix options before each start. locationOption must already exist, which
     * activate guarantees.
     */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(true);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setOnceLocationLatest(true);
        //设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        locationOption.setWifiScan(true);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
    }

    /**
     * Requires the locationClient and locationOption created in activate. The relocate button
     * calls stopLocation first, so each press requests a new single fix.
     */
    final void startLocation() {
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        locationClient.setLocationListener(this);
    }

    final void stopLocation() {
        locationClient.stopLocation();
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
        // Clears mListener before destroying the client so no fix is forwarded afterwards.
        // deactivate then finds the client null and only clears mListener again, and the map view
        // is destroyed last.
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

    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient;


    /**
     * 定位成功后经纬度 同时得到解析的地址
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Uses only successful fixes (error code 0), and only while the map has an active
        // listener. A fix sets both coordinate pairs, recentres at zoom 17 (which starts a POI
        // search) and replaces the center marker.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                currentLatitude = latitude;
                currentLongitude = longitude;
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 17, 0, 0)));
                isNoLocation = false;
                if (centerMarker != null) {
                    centerMarker.remove();
                }
                addMarkersToMap();
            }
        }
    }

    /**
     * 添加点到map上
     */
    private void addMarkersToMap() {
        // The marker sits at the current center and uses an inflated layout as its icon; the top
        // section of that layout shows only for type 1.
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        View view = View.inflate(this, R.layout.view_hind_redpacket, null);
        LinearLayout topLayout = view.findViewById(R.id.view_top_lin);
        if (type == 1) {//进入地图选择地址的界面
            topLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {//进入私密红包
            topLayout.setVisibility(View.GONE);
        } else {//从聊天界面过来
            topLayout.setVisibility(View.GONE);
        }
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromView(view);
        markerOption.icon(bitmapDescriptor);
        // Keeping the returned marker lets the camera listener move it and lets the next fix
        // remove it.
        centerMarker = aMap.addMarker(markerOption);
        startAnimation(centerMarker);
    }

    /**
     * 开始缩放动画
     */
    public void startAnimation(Marker marker) {
        //定义 Marker 动画
        Animation animation = new ScaleAnimation(0, 1, 0, 1);
        //设置动画
        animation.setInterpolator(new LinearInterpolator());
        //整个动画所需要的时间
        animation.setDuration(1000);
        //设置动画
        marker.setAnimation(animation);
        //开始动画
        marker.startAnimation();
    }


    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        //模拟当前地址 有可能拿不到当前地址或者就没有定位
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 17, 0, 0)));
        if (!isFirstLoaction) {
            isFirstLoaction = true;
        }
        // Before any fix, the camera above targets currentLatitude and currentLongitude as they
        // stand, which are zero unless a callback has already set them. The permission helper is
        // created lazily and shared with the relocate button.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> onLocationPermissionResult(aBoolean));
    }

    /**
     * RxPermissions reports true only when every requested permission is granted. Granting starts
     * a location fix; refusing shows a toast and closes the screen.
     */
    final void onLocationPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            startLocation();
        } else {
            Utils.showToast(this, "请打开定位权限", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false does not consume the marker click.
        return false;
    }

    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听拖动marker时进行中的事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this once the location layer is enabled. The client is created only once,
        // and while it exists a repeated call just swaps the listener. The options request a
        // single fix that includes address text.
        mListener = listener;
        if (null == locationClient) {
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为单次定位
            locationOption.setOnceLocation(true);
            //设置定位参数
            locationOption.setInterval(2000);//2秒定位一次
            // 设置是否返回地址信息（默认返回地址信息） 获取位置的文字描述
            locationOption.setNeedAddress(true);
            //设置是否强制刷新WIFI
            locationOption.setWifiActiveScan(true);
            //设置网络请求超时时间
            locationOption.setHttpTimeOut(30000);
            //设置是否开启缓存
            locationOption.setLocationCacheEnable(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener, stops the client and drops the reference, so the next activate
        // creates a new client.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A search that returns any code other than 1000 changes nothing.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                // A non-empty result replaces poiItems in the same order.
                currentSelectorPubIndex = 0;
                poiItems.clear();
                for (int m = 0; m < poiResult.getPois().size(); m++) {
                    poiItems.add(poiResult.getPois().get(m));
                }
                // The first non-empty result seeds the range-mode defaults: the province, city and
                // area names of the first POI, and mInitAreaAddress as their concatenation with
                // the "(当前位置)" suffix.
                if (mIsFirstEntry && poiItems.size() > 0) {
                    mIsFirstEntry = false;
                    String addreddTemp = poiItems.get(0).getProvinceName() + poiItems.get(0).getCityName() + poiItems.get(0).getAdName();
                    mInitAreaAddress = addreddTemp + "(当前位置)";
                    latitude = poiItems.get(0).getLatLonPoint().getLatitude();
                    longitude = poiItems.get(0).getLatLonPoint().getLongitude();
                    mSendTypeId = SEND_TYPE_ACCURATE;//需求默认精确
                    mProDialogSelected = poiItems.get(0).getProvinceName();
                    mCityDialogSelected = poiItems.get(0).getCityName();
                    mAreaDialogSelected = poiItems.get(0).getAdName();
                }
                if (poiItems.size() > 0) {
                    PoiItem poiItem = poiItems.get(0);
                    // In accurate mode the first POI title becomes the address shown in the bar.
                    // In range mode the bar shows the existing prefixed range address instead.
                    if (mSendTypeId == SEND_TYPE_ACCURATE) {
                        address = poiItem.getTitle();
                    }
                    LogUtils.eTag("选择地址：" + address);
                    mCurrentAddressText.setText(address);
                    mDetailAddressEdit.setHint("请输入详细地址(选填）");
                } else {
                    poiItems.clear();
                    mCurrentAddressText.setText("当前位置");
                    mDetailAddressEdit.setHint(getString(R.string.hind_redpacket_liuyan_hint));
                }
                isforeign = false;
            } else {
                // With no POIs nearby, the address is cleared in either mode, so accurate-mode
                // confirm is blocked, and isforeign is set.
                mCurrentAddressText.setText("当前位置");
                mDetailAddressEdit.setHint(getString(R.string.hind_redpacket_liuyan_hint));
                poiItems.clear();
                address = "";
                isforeign = true;
            }

            // Whatever the result, the returned coordinates end as the current map center,
            // replacing the values the first-entry branch took from the POI.
            latitude = currentLatitude;
            longitude = currentLongitude;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Results from the search screen carry latitude and longitude extras, which
                // default to 0 when absent. Moving the camera there at zoom 17 triggers a new POI
                // search that updates the address.
                case 14001:
                    if (data != null) {
                        currentLongitude = data.getDoubleExtra("longitude", 0);
                        currentLatitude = data.getDoubleExtra("latitude", 0);
                        latitude = currentLatitude;
                        longitude = currentLongitude;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 17));
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; every other key code also returns true, so the activity
        // reports all key presses as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return true;
        }
    }

    /**
     * Static nested listener that holds the activity explicitly. It creates the permission helper
     * if onMapLoaded has not, and on denial it finishes without the toast that
     * onLocationPermissionResult shows.
     */
    static class RelocateClickListener extends NoDoubleClickListener {
        final AddressSendRedActivity activity;

        RelocateClickListener(AddressSendRedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoDoubleClick(View view) {
            if (this.activity.rxPermissions == null) {
                this.activity.rxPermissions = new RxPermissions(this.activity);
            }
            // Restart location updates once permission is granted, otherwise leave the screen
            this.activity.rxPermissions.request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").subscribe(bool -> {
                if (bool.booleanValue()) {
                    this.activity.stopLocation();
                    this.activity.startLocation();
                    return;
                }
                this.activity.finish();
            });
        }
    }
}
