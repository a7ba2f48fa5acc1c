// Stand-in for the AMap (Gaode) search service (not on Maven Central): the small place list that
// the stand-in POI search and input tips search by keyword and city.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceList {

    public static final List<PoiItem> PLACES = Arrays.asList(
            place("B001", 31.2304, 121.4737, "人民广场", "上海市黄浦区人民大道120号", "上海市"),
            place("B002", 31.2329, 121.4753, "人民广场地铁站", "上海市黄浦区西藏中路", "上海市"),
            place("B003", 31.2285, 121.4752, "上海博物馆(人民广场)", "上海市黄浦区人民大道201号", "上海市"),
            place("B004", 31.2355, 121.4802, "南京东路步行街", "上海市黄浦区南京东路", "上海市"),
            place("B005", 31.2400, 121.4900, "外滩观景平台", "上海市黄浦区中山东一路", "上海市"),
            place("B006", 31.1880, 121.4370, "徐家汇商城", "上海市徐汇区漕溪北路", "上海市"),
            place("B007", 30.2590, 120.1650, "湖滨银泰in77", "杭州市上城区延安路258号", "杭州市"),
            place("B008", 30.2750, 120.1610, "西湖文化广场", "杭州市下城区中山北路", "杭州市"));

    private static PoiItem place(String id, double lat, double lon, String title, String snippet, String city) {
        return new PoiItem(id, new LatLonPoint(lat, lon), title, snippet, city);
    }

    /** Places of the city (empty = any) whose name or address contains the keyword, near the centre when one is given. */
    public static List<PoiItem> search(String keyword, String city, LatLonPoint centre, int radius) {
        List<PoiItem> result = new ArrayList<PoiItem>();
        for (PoiItem item : PLACES) {
            boolean cityMatches = city == null || city.isEmpty() || item.getCityName().contains(city)
                    || city.contains(item.getCityName());
            boolean keywordMatches = keyword != null && !keyword.isEmpty()
                    && (item.getTitle().contains(keyword) || item.getSnippet().contains(keyword));
            boolean near = centre == null || centre.distanceTo(item.getLatLonPoint()) <= radius;
            if (cityMatches && keywordMatches && near) {
                result.add(item);
            }
        }
        return result;
    }
}
