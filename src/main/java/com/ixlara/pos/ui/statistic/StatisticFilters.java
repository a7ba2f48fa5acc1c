/*
 * Builds synthetic entries for whole-scope choices (every city, head office, every store, the
 * current store, every store in one city and every coupon). They use the same response types as
 * real rows, so the adapters list them like any other row. Each carries one of the negative string
 * IDs declared here. StoreListAdapter checks ALL_CITY_STORES_ID to decide how to match the
 * selection.
 */
package com.ixlara.pos.ui.statistic;

import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.dataset.http.response.QueryCoupStoreListResp;
import com.ixlara.pos.dataset.http.response.QuerySimpCoupListResp;
import com.ixlara.pos.util.LoginControl;

public class StatisticFilters {
    public final static String ALL_CITIES_ID = "-1";
    public final static String HEAD_OFFICE_ID = "-2";
    public final static String ALL_STORES_ID = "-3";
    public final static String CURRENT_STORE_ID = "-4";
    public final static String ALL_CITY_STORES_ID = "-5";

    public final static String ALL_COUPONS_ID = "-6";

    public static interface FilterKind {
        public final static int FILTER_KIND_0 = 0;
        public final static int FILTER_KIND_1 = 1;
        public final static int FILTER_KIND_2 = 2;
        public final static int FILTER_KIND_3 = 3;
        public final static int FILTER_KIND_4 = 4;
    }

    /**
     * 全国
     */
    public static QueryCoupCityListResp allCities() {
        QueryCoupCityListResp c = new QueryCoupCityListResp();
        c.setCityName("全国");
        // An empty zm code places the entry in CityListAdapter's blank-header section, which sorts
        // first.
        c.setZmCode("");
        c.setCityID(ALL_CITIES_ID);
        return c;
    }

    /**
     * 总部
     */
    public static QueryCoupCityListResp headOffice() {
        QueryCoupCityListResp c = new QueryCoupCityListResp();
        c.setCityName("总部");
        c.setZmCode("");
        c.setCityID(HEAD_OFFICE_ID);
        return c;
    }

    /**
     * 全部门店
     */
    public static QueryCoupStoreListResp allStores() {
        QueryCoupStoreListResp c = new QueryCoupStoreListResp();
        c.setStoreName("全部门店");
        c.setStoreGuid(ALL_STORES_ID);
        return c;
    }

    public static QueryCoupStoreListResp currentStore() {
        QueryCoupStoreListResp c = new QueryCoupStoreListResp();
        // The name comes from a new LoginControl on each call, so each call returns whatever that
        // lookup gives at the time.
        c.setStoreName(new LoginControl().getBusinessName(""));
        c.setStoreGuid(CURRENT_STORE_ID);
        return c;
    }

    /**
     * 某一地区全部门店
     */
    public static QueryCoupStoreListResp allStoresInCity(QueryCoupCityListResp city) {
        QueryCoupStoreListResp c = new QueryCoupStoreListResp();
        c.setStoreName("全部" + city.getCityName() + "门店");
        // Every city's entry shares this GUID, so the city ID stored beside it is what tells them
        // apart; a city named X yields the title 全部X门店.
        c.setStoreGuid(ALL_CITY_STORES_ID);
        c.setCityId(city.getCityID());
        return c;
    }

    public static QuerySimpCoupListResp allCoupons() {
        QuerySimpCoupListResp coupon = new QuerySimpCoupListResp();
        coupon.setCoupTitle("全部优惠券");
        coupon.setCouponID(ALL_COUPONS_ID);
        return coupon;
    }
}
