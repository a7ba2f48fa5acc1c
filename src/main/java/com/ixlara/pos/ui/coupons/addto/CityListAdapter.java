/*
 * Shows cities grouped into alphabetical sections in a sectioned list, with two separate notions
 * of selection. selectedCityIds, supplied by setSelectedCityIds, colours the names of marked
 * cities, and allSelected colours all of them. selectedCity is the single city whose row gets a
 * white background; a row tap changes it and notifies the CityClickListener. setCities rebuilds
 * the section keys and the per-section map from the flat list, and every position lookup goes
 * through sectionKeys and then the map. selectedCityIds has no default, so setSelectedCityIds must
 * be called before selectCityId, deselectCityId or any row binding.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.ui.statistic.CityClickListener;
import com.ixlara.pos.ui.view.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends SectionedBaseAdapter{
	private Context context;
	private List<QueryCoupCityListResp> cities = new ArrayList<QueryCoupCityListResp>();
	private List<String> sectionKeys = new ArrayList<String>();
	private Map<String, List<QueryCoupCityListResp>> citiesBySection =  new HashMap<String, List<QueryCoupCityListResp>>();
	/**
	 * Caller-owned list; selectCityId and deselectCityId modify it in place.
	 */
	private List<String> selectedCityIds;
	private boolean allSelected = false;
	private CityClickListener cityChangeListener;
	private QueryCoupCityListResp selectedCity;
	
    /**
     * Counter used to number the header types: TYPE_EMPTY_HEADER gets 0 and TYPE_TITLE_HEADER gets
     * 1, leaving the count at 2.
     */
    public static int SECTION_HEADER_TYPE_COUNT = 0;
    public static final int TYPE_EMPTY_HEADER = SECTION_HEADER_TYPE_COUNT++;
    public static final int TYPE_TITLE_HEADER = SECTION_HEADER_TYPE_COUNT++;

	public CityListAdapter(Context context) {
		this.context = context;
	}
	
	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
		notifyDataSetChanged();
	}
    
	public void selectCityId(String id) {
		if(!selectedCityIds.contains(id)) {
			selectedCityIds.add(id);
			notifyDataSetChanged();
		}
	}
	
	public void setSelectedCityIds(List<String> selectedCityIds) {
		this.selectedCityIds = selectedCityIds;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears allSelected once the marked count differs from the city count. For example, with 10
	 * cities and 10 ids, deselecting one leaves 9, so allSelected turns false.
	 */
	public void deselectCityId(String id) {
		if(selectedCityIds.contains(id)) {
			selectedCityIds.remove(id);
			if(selectedCityIds.size() != cities.size()) {
				allSelected = false;
			}
			notifyDataSetChanged();
		}
	}
	
	public void setCityChangeListener(CityClickListener cityChangeListener) {
		this.cityChangeListener = cityChangeListener;
	}

	public void setSelectedCity(QueryCoupCityListResp selectedCity) {
		this.selectedCity = selectedCity;
	}
	
	public QueryCoupCityListResp getSelectedCity(){
		return selectedCity;
	}

	/**
	 * The map and sectionKeys are rebuilt on each call.
	 */
	public void setCities(List<QueryCoupCityListResp> cities) {
		// The list is kept as given, so addCities later appends into the caller's list.
		this.cities = cities;
		citiesBySection.clear();
		sectionKeys.clear();
        // Section keys keep first-seen order until they are sorted, and cities inside a section
        // keep input order. For codes "B", "A", "B", the keys become ["A", "B"], with both "B"
        // cities under "B".
        for(QueryCoupCityListResp city : this.cities) {
        	String zmCode = city.getZmCode();
        	String name = city.getCityName();
        	if (!sectionKeys.contains(zmCode)) {
        		sectionKeys.add(zmCode);
        	}
        	if(!citiesBySection.containsKey(zmCode)) {
        		// This local list shadows the field, so the map is reached through
        		// this.citiesBySection.
        		List<QueryCoupCityListResp> citiesBySection = new ArrayList<QueryCoupCityListResp>();
        		citiesBySection.add(city);
        		this.citiesBySection.put(zmCode, citiesBySection);
        	} else {
        		citiesBySection.get(zmCode).add(city);
        	}
        }

        Collections.sort(sectionKeys);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends, then regroups everything by calling setCities on the merged list.
	 */
	public void addCities(List<QueryCoupCityListResp> cities) {
		this.cities.addAll(cities);
		setCities(this.cities);
	}

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled so they cannot be selected or clicked in the list.
        return !isSectionHeader(position);
    }

	@Override
	public Object getItem(int section, int position) {
		return citiesBySection.get(sectionKeys.get(section)).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// Equals the size of sectionKeys, since both are filled with the same set of codes.
		return citiesBySection.keySet().size();
	}

	@Override
	public int getCountForSection(int section) {
		return citiesBySection.get(sectionKeys.get(section)).size();
	}
	
    @Override
    public int getSectionHeaderViewTypeCount() {
        return SECTION_HEADER_TYPE_COUNT;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
    	// An empty section code gets a blank header view instead of a titled one.
    	if(TextUtils.isEmpty(sectionKeys.get(section))) {
    		return TYPE_EMPTY_HEADER;
    	} else {
    		return TYPE_TITLE_HEADER;
    	}
    }

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		CityHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
			holder = new CityHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		final QueryCoupCityListResp city = citiesBySection.get(sectionKeys.get(section)).get(position);
        String name = city.getCityName();
        holder.nameView.setText(name);
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the city that is already selected, compared by city ID, are ignored.
				if(selectedCity == null ||! city.getCityID().equals(selectedCity.getCityID())){
					selectedCity = city;
					if(cityChangeListener != null){
						cityChangeListener.onCityClick(selectedCity);
					}
					notifyDataSetChanged();
				}
			}
		});
        // allSelected overrides the per-ID check and colours every name.
        if(allSelected){
        	holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
        }else if(selectedCityIds.contains(city.getCityID())) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
		}
        if(selectedCity != null && city.getCityID().equals(selectedCity.getCityID())){
        	convertView.setBackgroundResource(R.color.white);
        }else{
        	convertView.setBackgroundResource(R.color.promotion_market_gray_f7);
        }
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		String header = sectionKeys.get(section);
        int headerType = getSectionHeaderViewType(section);
        
        // Empty-header views are created fresh each time and are not reused.
        if (TYPE_EMPTY_HEADER == headerType) {
			convertView = new View(context);
		} else if (TYPE_TITLE_HEADER == headerType) {
			CityHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_city_group, null);
				holder = new CityHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (CityHolder) convertView.getTag();
			}
			holder.nameView.setText(header);
        } else {
        	convertView = null;
        }
		return convertView;
	}
	
	
	static class CityHolder {
		TextView nameView;
	}
	
}
