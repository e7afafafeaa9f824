// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (its updates drive the native map engine); it shadows the
// served class with the camera moves its callers make, for the AMap stand-in.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    // for AddressSendRedActivity (hiding an AR packet)
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    // a route's overlay shows the whole route: the camera goes to the bounds' centre, zoomed so that its larger
    // side fits (each zoom level halves the degrees shown, 360 at level 0)
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 19 : (float) Math.min(19, Math.max(3, Math.log(360 / span) / Math.log(2)));
        return new CameraUpdate(from -> new CameraPosition(centre, zoom, from.tilt, from.bearing));
    }

    // ArrivalFragment zooms the camera in by an amount
    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing));
    }
}
