/*
 * Callback the city list uses to report a newly chosen city.
 */
package com.ixlara.pos.ui.statistic;

import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;

public interface CityClickListener {
    void onCityClick(QueryCoupCityListResp city);
}
