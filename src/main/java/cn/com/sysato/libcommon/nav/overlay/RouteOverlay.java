package cn.com.sysato.libcommon.nav.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：起点、终点的标记和路线的折线（步行、驾车、公交共用）
 */
public class RouteOverlay {

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final Path path;
    private final int lineColor;
    protected boolean nodeIconVisible = true;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public RouteOverlay(Context context, AMap amap, Path path, LatLonPoint start, LatLonPoint target, int lineColor) {
        this.mContext = context;
        this.mAMap = amap;
        this.path = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
        this.lineColor = lineColor;
    }

    static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 节点（起点、终点）标记是否显示 */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : markers) {
            marker.setVisible(visible);
        }
    }

    /** 把起终点和路线画到地图上 */
    public void addToMap() {
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点").visible(nodeIconVisible)));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点").visible(nodeIconVisible)));
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint point : path.getPolyline()) {
            points.add(toLatLng(point));
        }
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(points).color(lineColor).width(18));
    }

    /** 去掉地图上的本路线 */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** 镜头移到能看到整条路线 */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (LatLonPoint point : path.getPolyline()) {
            bounds.include(toLatLng(point));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    static int color(String hex) {
        return Color.parseColor(hex);
    }
}
