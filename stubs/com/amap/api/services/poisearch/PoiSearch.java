// Stand-in for the AMap search SDK's PoiSearch (com.amap.api:search asks AMap's place service over the net, keyed to
// the app). It shadows the served class (Query, SearchBound, PoiResult and PoiItem are the served ones' twins or the
// served ones) and holds the places a run adds (addPlace, each with its province, city and district): a search with
// a bound answers the places within its range, nearest first; a keyword keeps the places whose title or address holds
// it; pages by the query's size and number.
// The answer comes to the listener on the main thread with code 1000, as the service's success code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private static final List<PoiItem> PLACES = new ArrayList<>();

    /** Stand-in only: a place the search service knows. */
    public static void addPlace(PoiItem place) {
        PLACES.add(place);
    }

    /** Stand-in only: a place (its title, point, street address) in its province, city and district. */
    public static void addPlace(String title, LatLonPoint point, String address, String province, String city,
                                String district) {
        PoiItem place = new PoiItem(title, point, title, address);
        place.setProvinceName(province);
        place.setCityName(city);
        place.setAdName(district);
        addPlace(place);
    }

    /** Stand-in only: forget all places. */
    public static void clearPlaces() {
        PLACES.clear();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final PoiResult result = searchPOI();
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    public PoiResult searchPOI() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : PLACES) {
            boolean near = bound == null || distance(bound.getCenter(), place.getLatLonPoint()) <= bound.getRange();
            boolean named = contains(place.getTitle(), keyword) || contains(place.getSnippet(), keyword);
            if (near && (keyword.isEmpty() || named)) {
                found.add(place);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(p -> distance(bound.getCenter(), p.getLatLonPoint())));
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(found.size(), (Math.max(1, query.getPageNum()) - 1) * size);
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
        int pages = (found.size() + size - 1) / size;
        return PoiResult.createPagedResult(null, null, null, null, size, pages, page);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && !keyword.isEmpty() && text.contains(keyword);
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
