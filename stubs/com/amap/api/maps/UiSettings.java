// Stand-in for the AMap 3D map SDK's UiSettings (the map's native controls); it shadows the served class and keeps the
// switches its callers set.
package com.amap.api.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    // for AddressSendRedActivity (hiding an AR packet)
    private boolean zoomControlsEnabled;
    private int logoLeftMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoLeftMargin(int margin) {
        logoLeftMargin = margin;
    }
}
