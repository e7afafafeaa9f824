// Stand-in for the AMap 3D map SDK's Marker (an overlay the native engine draws); it shadows the served class and keeps
// the marker's position, title and animation on the AMap stand-in that holds it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private final AMap map;
    private LatLng position;
    private String title;
    private Animation animation;
    private boolean removed;
    private boolean visible;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.visible = options.isVisible();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        removed = true;
        map.removeMarker(this);
    }

    // ArrivalFragment's markers carry their demand, fade, and show the info window the map's adapter makes
    private Object object;
    private float alpha = 1;
    private android.view.View infoWindow;

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void showInfoWindow() {
        infoWindow = map.infoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }
}
