// Part of the stand-in for AMap's search SDK (see ServiceRequest): searches places by keyword and type, in a city
// or round a point within a radius (the nearest first if asked), a page at a time; the answer comes on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query, category, city;
        private int pageSize = 20, pageNum;

        /** A keyword, types joined by "|", a city (all may be empty). */
        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** The page, the first being 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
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

    public void searchPOIAsyn() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keywords", query.query);
        params.put("types", query.category);
        params.put("city", query.city);
        params.put("page", String.valueOf(query.pageNum));
        params.put("offset", String.valueOf(query.pageSize));
        if (bound != null) {
            params.put("location", bound.center.getLongitude() + "," + bound.center.getLatitude());
            params.put("radius", String.valueOf(bound.radius));
            params.put("sortrule", bound.distanceSort ? "distance" : "weight");
        }
        ServiceRequest.get(bound == null ? "/v3/place/text" : "/v3/place/around", params, "pois", (items, code) -> {
            if (listener == null) return;
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) pois.add(new PoiItem(items.getJSONObject(i)));
            listener.onPoiSearched(code == ServiceRequest.OK ? new PoiResult(query, pois) : null, code);
        });
    }
}
