// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api:location; its positions come from the phone's
// GPS, cell and Wi-Fi, a device a Robolectric run doesn't have). It shadows the served class: the rest of the SDK
// (AMapLocation, the option, the listener) is the served one. The "device" is a position with its address that a run
// sets (setDevice), or an error (failWith); each started client hands it to its listener on the main thread, once
// for a one-time location, else again at the option's interval until stopped. With neither set, no fix comes.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation device;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || device == null || listener == null) {
                return;
            }
            listener.onLocationChanged(device.clone());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** the device is at (latitude, longitude), with this address; null city: no fix at all */
    public static void setDevice(double latitude, double longitude, String province, String city, String district, String street) {
        if (city == null) {
            device = null;
            return;
        }
        AMapLocation at = new AMapLocation("gps");
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        at.setCountry("中国");
        at.setProvince(province);
        at.setCity(city);
        at.setDistrict(district);
        at.setStreet(street);
        at.setAddress(province + city + district + street);
        at.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        device = at;
    }

    /** the device answers with this error (e.g. 12: location permission refused) */
    public static void failWith(int errorCode, String errorInfo) {
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(errorCode);
        failed.setErrorInfo(errorInfo);
        device = failed;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
