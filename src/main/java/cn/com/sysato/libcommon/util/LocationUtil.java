/*
 * Keeps one device location fix in static fields, using the AMap location client. startLocation
 * lazily builds a single client set for one high-accuracy fix with address data and no cache,
 * attaches a listener and starts it. The listener copies each successful fix into the static
 * fields, which the getters then return. Until a fix succeeds the getters give -1 for the
 * coordinates and empty strings for the address parts. stopLocation destroys the client, so the
 * next startLocation builds a fresh one.
 */
package cn.com.sysato.libcommon.util;

import cn.com.sysato.libcommon.YoMoApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Description ：LocationUtil
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    /**
     * Sole instance; it holds no data of its own, and creating it is what creates and configures
     * the shared client below.
     */
    private static LocationUtil sInstance = null;
    private static AMapLocationClient sLocationClient = null;
    private static AMapLocationClientOption sLocationOption = null;

    /**
     * -1 marks "no fix yet"; these fields keep the last successful values, and a failed fix leaves
     * them unchanged.
     */
    private static double sLatitude = -1;
    private static double sLongitude = -1;
    private static String sCountry = "";
    private static String sProvince = "";
    private static String sCity = "";
    private static String sDistrict = "";
    private static String sStreet = "";


    /**
     * 初始化定位
     * @return
     */
    private static LocationUtil getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the first check from each building a
        // client.
        if (sInstance == null){
            synchronized (LocationUtil.class){
                if (sInstance == null){
                    sInstance = new LocationUtil();
                }
            }
        }
        return sInstance;

    }
    private LocationUtil(){
        // The client is built from whatever context YoMoApplication.mNowContext holds at the
        // moment the instance is first created.
        sLocationClient = new AMapLocationClient(YoMoApplication.mNowContext);
        sLocationOption = new AMapLocationClientOption();
        sLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        // In one-shot mode the client delivers a single result per start, so each startLocation
        // call refreshes the fields once.
        sLocationOption.setOnceLocation(true); //设置定位一次
        sLocationOption.setNeedAddress(true);//设置定位地址信息
        sLocationOption.setLocationCacheEnable(false);//禁用缓存
        sLocationClient.setLocationOption(sLocationOption);
    }

    /**
     * 开始定位
     */
    public static void startLocation(){
        getInstance();
        // A new listener is set on every call and replaces the previous one.
        if (sLocationClient != null){
            //设置定位回调监听
            sLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // Error code 0 is the success case; any other code is only logged, and the
                        // stored values stay as they were.
                        if (amapLocation.getErrorCode() == 0) {
                            sLatitude = amapLocation.getLatitude();//获取纬度
                            sLongitude = amapLocation.getLongitude();//获取经度
                            sCountry = amapLocation.getCountry();
                            sProvince = amapLocation.getProvince();
                            sCity = amapLocation.getCity();
                            sDistrict = amapLocation.getDistrict();//城区信息
                            sStreet = amapLocation.getStreet();//街道信息
                            LogUtils.dTag(TAG,"定位信息："+
                                    "\n纬度:"+sLatitude +
                                    "\n经度:" + sLongitude +
                                    "\n国家:" + sCountry +
                                    "\n省:" + sProvince +
                                    "\n城市:" + sCity +
                                    "\n城区信息:" + sDistrict +
                                    "\n街道信息:" + sStreet+"\n");
                        } else {
                            //定位失败
                            LogUtils.eTag(TAG,"location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                        }
                    }
                }
            });
            //启动定位
            sLocationClient.startLocation();
        }
    }
    /**
     * 关闭定位
     */
    public static void stopLocation(){
        if (sLocationClient != null){
            sLocationClient.stopLocation();
            sLocationClient.onDestroy();
            sLocationClient = null;
            // Clearing the instance is needed because only the constructor creates a client;
            // without it getInstance would return the old instance, the client would stay null,
            // and startLocation would do nothing.
            sInstance = null;
        }
    }
    //【获取位置信息】
    public static double getLatitude(){
        return sLatitude;
    }
    public static double getLongitude(){
        return sLongitude;
    }
    public static String getCountry(){
        return sCountry;
    }
    public static String getProvince(){
        return sProvince;
    }
    public static String getCity(){
        return sCity;
    }
    public static String getDistrict(){
        return sDistrict;
    }
    public static String getStreet(){
        return sStreet;
    }
}
