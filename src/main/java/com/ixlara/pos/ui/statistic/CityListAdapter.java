/*
 * Groups cities into sections by their zm code and shows them as a sectioned list, with a header
 * per code and a row per city. setCities rebuilds both a sorted code list and a code-to-cities
 * map. Each section index is turned into a code through that sorted list, so the two must change
 * together. Clicking a row that is not already selected stores that city, notifies the listener
 * and redraws; the selected city is drawn white and the rest gray. Codes that are null or empty
 * get a blank header instead of a titled one.
 */
package com.ixlara.pos.ui.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.ui.view.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends SectionedBaseAdapter {
    /**
     * Numbers the header view types: the two initializers below take 0 and 1 and leave it at 2,
     * which getSectionHeaderViewTypeCount reports.
     */
    public static int headerTypeCount = 0;
    public final static int emptyHeaderType = headerTypeCount ++;
    public final static int titleHeaderType = headerTypeCount ++;

    private Context context;

    private List<QueryCoupCityListResp> cities = new ArrayList<QueryCoupCityListResp>();
    private List<String> zmCodes = new ArrayList<String>();
    private Map<String, List<QueryCoupCityListResp>> citiesByZmCode = new HashMap<String, List<QueryCoupCityListResp>>();

    private CityClickListener listener;
    /**
     * Matched by city ID, not by identity, so a city set here before the list arrives still
     * highlights its row.
     */
    private QueryCoupCityListResp selectedCity;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CityClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedCity(QueryCoupCityListResp selectedCity) {
        this.selectedCity = selectedCity;
    }

    public QueryCoupCityListResp getSelectedCity() {
        return selectedCity;
    }

    /**
     * Keeps the given list itself, then regroups it: each code is listed once and each group keeps
     * input order. For codes B, A, B the codes become [A, B], A holds the second city, and B holds
     * the first and third.
     */
    public void setCities(List<QueryCoupCityListResp> cities) {
        this.cities = cities;

        citiesByZmCode.clear();
        zmCodes.clear();

        for (QueryCoupCityListResp i : this.cities) {
            String zmCode = i.getZmCode();
            String cityName = i.getCityName();
            if (!this.zmCodes.contains(zmCode)) {
                this.zmCodes.add(zmCode);
            }

            if (!citiesByZmCode.containsKey(zmCode)) {
                List<QueryCoupCityListResp>  cityGroup = new ArrayList<QueryCoupCityListResp>();
                cityGroup.add(i);
                citiesByZmCode.put(zmCode, cityGroup);
            } else {
                citiesByZmCode.get(zmCode).add(i);
            }
        }

        // Natural string order puts an empty code first, so the all-cities and head-office entries
        // from StatisticFilters, whose code is empty, land in the first section.
        Collections.sort(this.zmCodes);

        notifyDataSetChanged();
    }

    /**
     * Appends into the list last passed to setCities, since that list is held rather than copied,
     * then regroups everything from scratch.
     */
    public void addCities(List<QueryCoupCityListResp> cities) {
        this.cities.addAll(cities);
        setCities(this.cities);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked; only city rows are enabled.
        return !isSectionHeader(position);
    }

    @Override
    public Object getItem(int section, int position) {
        return citiesByZmCode.get(zmCodes.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return citiesByZmCode.keySet().size();
    }

    @Override
    public int getCountForSection(int section) {
        return citiesByZmCode.get(zmCodes.get(section)).size();
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return headerTypeCount;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        String zmCode = zmCodes.get(section);
        return TextUtils.isEmpty(zmCode) ? emptyHeaderType : titleHeaderType;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            holder = new CityViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        final QueryCoupCityListResp city = citiesByZmCode.get(zmCodes.get(section)).get(position);
        String cityName = city.getCityName();
        holder.titleView.setText(cityName);

        // Set on every bind because a recycled row must act on the city it now shows, not the one
        // it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the already selected city does nothing: no callback and no redraw.
                if (selectedCity != null && city.getCityID().equals(selectedCity.getCityID())) {

                } else {
                    selectedCity = city;
                    if (listener != null) {
                        listener.onCityClick(selectedCity);
                    }
                    // Redraws so the old selection turns gray and the new one white.
                    notifyDataSetChanged();
                }
            }
        });

        // Set on every bind since a recycled row keeps the background of its previous city.
        if (selectedCity != null && city.getCityID().equals(selectedCity.getCityID())) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.color.promotion_market_gray_f7);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        String zmCode = zmCodes.get(section);

        int viewType = getSectionHeaderViewType(section);
        if (emptyHeaderType == viewType) {
            // Blank headers are a new empty View each time; convertView is not reused here.
            convertView = new View(context);
        } else if (titleHeaderType == viewType) {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_city_group, null);
                holder = new CityViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.titleView.setText(zmCode);
        } else {
            convertView = null;
        }

        return convertView;
    }

    /**
     * Caches the title view so binding skips findViewById; used by city rows and titled headers
     * alike.
     */
    static class CityViewHolder {
        TextView titleView;
    }
}
