// Stand-in for the AMap search SDK's RouteSearch (com.amap.api:search asks AMap's direction service over the net, keyed
// to the app). It shadows the served class (its queries and listener are the served ones' twins; results and paths are
// the served ones). A route is worked out from its two points: the way runs along the meridian first, then along the
// parallel (a street grid); its length is the two legs' and its time that length at the mode's speed (walk 1.2 m/s,
// car 8 m/s, bus 5 m/s plus 5 minutes' wait). A point outside China answers 3000; a walk over 100 km, 3003 (too far).
// The answer comes to the listener on the main thread: 1000 (the service's success code) and the result, or the
// error code and null.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightflag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private static final int SUCCESS = 1000;
    private static final int OUTSIDE_CHINA = 3000;
    private static final int TOO_FAR = 3003;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkPath path = new WalkPath();
        int code = plan(query.fromAndTo, path, 1.2, 0);
        if (code == SUCCESS && path.getDistance() > 100000) {
            code = TOO_FAR;
        }
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(Collections.singletonList(path));
        answer(result, query.fromAndTo, code, (r, c) -> listener.onWalkRouteSearched((WalkRouteResult) r, c));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DrivePath path = new DrivePath();
        int code = plan(query.fromAndTo, path, 8, 0);
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(Collections.singletonList(path));
        answer(result, query.fromAndTo, code, (r, c) -> listener.onDriveRouteSearched((DriveRouteResult) r, c));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        BusPath path = new BusPath();
        int code = plan(query.fromAndTo, path, 5, 300);
        path.setBusDistance(path.getDistance());
        BusRouteResult result = new BusRouteResult();
        result.setPaths(Collections.singletonList(path));
        answer(result, query.fromAndTo, code, (r, c) -> listener.onBusRouteSearched((BusRouteResult) r, c));
    }

    private interface Answer {
        void to(RouteResult result, int code);
    }

    private void answer(RouteResult result, FromAndTo fromAndTo, int code, Answer answer) {
        result.setStartPos(fromAndTo.getFrom());
        result.setTargetPos(fromAndTo.getTo());
        handler.post(() -> {
            if (listener != null) {
                answer.to(code == SUCCESS ? result : null, code);
            }
        });
    }

    /** the way from → corner → to, its length (m) and time (s) at speed (m/s) plus a wait (s) */
    private static int plan(FromAndTo fromAndTo, Path path, double speed, int wait) {
        LatLonPoint from = fromAndTo.getFrom();
        LatLonPoint to = fromAndTo.getTo();
        if (!inChina(from) || !inChina(to)) {
            return OUTSIDE_CHINA;
        }
        LatLonPoint corner = new LatLonPoint(to.getLatitude(), from.getLongitude());
        List<LatLonPoint> way = new ArrayList<>();
        way.add(from);
        way.add(corner);
        way.add(to);
        path.setPolyline(way);
        float metres = (float) (distance(from, corner) + distance(corner, to));
        path.setDistance(metres);
        path.setDuration(Math.round(metres / speed) + wait);
        return SUCCESS;
    }

    private static boolean inChina(LatLonPoint p) {
        return p.getLatitude() >= 3.8 && p.getLatitude() <= 53.6 && p.getLongitude() >= 73.5 && p.getLongitude() <= 135.1;
    }

    /** Metres between two points on the earth's surface. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
