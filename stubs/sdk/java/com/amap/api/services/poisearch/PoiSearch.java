// Stand-in for the AMap (Gaode) search SDK (not on Maven Central): searches the stand-in place list
// by keyword and city (and the bound, when set) and answers on the main thread with rCode 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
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
        private boolean cityLimit;

        /**
         * The category is stored but never used by searchPOIAsyn, whereas in AMap it limits the
         * search to those place types.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public String getCity() {
            return city;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        /**
         * isDistanceSort is dropped here, while AMap uses it to order the results by distance from
         * the center.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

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
        List<PoiItem> found = PlaceList.search(query.queryString, query.cityLimit ? query.city : null,
                bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
        final ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(0, Math.min(query.pageSize, found.size())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 1000);
                }
            }
        });
    }
}
