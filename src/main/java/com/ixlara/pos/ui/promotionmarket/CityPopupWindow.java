/*
 * Shows a full-screen popup that lists cities under sorted section headers in a pinned-header
 * list, and reports the picked city to a CityPickListener. The constructor starts a city query
 * with the handler and then builds the view. When the result message arrives, the handler fills
 * sectionKeys and cityGroups from the response, or from a bundled asset if the response list is
 * null or empty, and only then attaches CityAdapter. The adapter and the click handler both turn a
 * section index into a key through sectionKeys and then into cities through cityGroups. Every
 * dismissal ends with the listener's onDismiss.
 */
package com.ixlara.pos.ui.promotionmarket;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.util.PromotionMarketControl;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.ui.view.PinnedHeaderListView;
import com.ixlara.pos.ui.view.SectionedBaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPopupWindow extends PopupWindow{
	private Context context;
	private PinnedHeaderListView listView;
	final private PromotionMarketControl requester;

	/**
	 * Only messages whose what is 12346 are handled, and their obj is parsed as the city list
	 * response. Returning false lets the Handler's own handleMessage run afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Logger.info("lln", "PromotionMarketCityPopWindow :　"
					+ msg.obj);
			switch (msg.what) {
			case 12346:
				// Any exception from parsing or grouping is printed and skipped, and the list is
				// then left without an adapter.
				try {
					ArrayList<QueryCoupCityListResp> coupons = requester
							.parseMarketCities(msg.obj.toString())
							.getCityList();
					if (coupons != null && coupons.size() > 0) {
						addCities(coupons);
					}else {
						loadCitiesFromAsset();
					}
					// The adapter is set only after both collections are filled, because it reads
					// them on every call.
					listView.setAdapter(new CityAdapter());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	private CityPickListener listener;

	public CityPopupWindow(Context context) {
		super(context);
		this.context = context;
		requester = new PromotionMarketControl(this.context);
		// The request is started before initView, so initView must set listView before any result
		// message is handled.
		requester.queryNearbyCoupons(handler);
		
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.promotion_market_cities_popup_window, null);
		setContentView(contentView);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.IndustryPopupWindow);
		setFocusable(true);
		listView = (PinnedHeaderListView) contentView.findViewById(R.id.list);
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {
				Logger.info("lln", "section :" + section + "  position :"
						+ position);
				if (listener!=null) {
					// This is the same section lookup the adapter uses, so the tapped row maps to
					// the city that was drawn there.
					List<QueryCoupCityListResp> cs = cityGroups.get(sectionKeys.get(section));
					QueryCoupCityListResp ct = cs.get(position);
					listener.onCitySelected(ct);
				}
				// This runs whether or not a listener is set, so onCitySelected always comes
				// before onDismiss.
				dismiss();
			}

		});

		// A tap on the content view outside the list rows closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// If the hidden method cannot be found or invoked, the exception is printed and the popup
		// keeps its default touch behaviour.
		setTouchModalCompat(false);
	}

	// PopupWindow.setTouchModal is hidden, so it is called through reflection
	private void setTouchModalCompat(boolean touchable) {
		try {
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(this, touchable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (listener!=null) {
			listener.onDismiss();
		}
	}
	

	/**
	 * Holds the section keys in display order: section i of the list is sectionKeys.get(i).
	 */
	private List<String> sectionKeys = new ArrayList<String>();
	private Map<String, List<QueryCoupCityListResp>> cityGroups = new HashMap<String, List<QueryCoupCityListResp>>();
	
	/**
	 * Groups cities by zm code and keeps response order within each group. Example: codes B, A, B
	 * give groups A: [second] and B: [first, third], and sectionKeys ends as [all-cities label, A,
	 * B].
	 */
	private void addCities(List<QueryCoupCityListResp> cities){
		for (QueryCoupCityListResp city : cities) {
			String zm = city.getZmCode();
			if (!sectionKeys.contains(zm)) {
				sectionKeys.add(zm);
			}
			
			if (!cityGroups.containsKey(zm)) {
				List<QueryCoupCityListResp> group= new ArrayList<QueryCoupCityListResp>();
				group.add(city);
				cityGroups.put(zm, group);
			}else {
				cityGroups.get(zm).add(city);
				
			}
		}
		// Sorting must come first, because addAllCitiesOption inserts at index 0 to keep the
		// all-cities section at the top.
		Collections.sort(sectionKeys);
		addAllCitiesOption();
	}
	
	/**
	 * Adds a one-city section whose key, name and zm code are all the all-cities label and whose
	 * city ID is empty, so a listener receives an empty ID for this choice.
	 */
	private void addAllCitiesOption(){
		QueryCoupCityListResp cc = new QueryCoupCityListResp();
		cc.setCityName("全部城市");
		cc.setZmCode("全部城市");
		cc.setCityID("");
		ArrayList<QueryCoupCityListResp> arrayList = new ArrayList<QueryCoupCityListResp>();
		arrayList.add(cc);
		cityGroups.put("全部城市", arrayList );
		sectionKeys.add(0, "全部城市");
	}
	
	/**
	 * Expects an object holding a "list" object whose keys are section names, each mapping to an
	 * array of objects with cityName and cityId. Entries built here have no zm code, and this path
	 * adds no all-cities section. If the file is missing or empty, both collections stay empty.
	 */
	private void loadCitiesFromAsset() {
		String json = Navigator.readAssetFile(context, "citylist.json");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject list = jsonObject.optJSONObject("list");
				if (list!=null) {
					// sections
					Iterator<String> it = list.keys();
					if(it!=null){
						while (it.hasNext()) {
							String key = it.next();
							if(!TextUtils.isEmpty(key)){
								// Empty keys and the key "hot", in any letter case, get no
								// section.
								if(!"hot".equalsIgnoreCase(key)){
									sectionKeys.add(key);
								}
							}
						}
						Collections.sort(sectionKeys);
						// citys
						for (int i = 0; i < sectionKeys.size();i ++) {
							String key = sectionKeys.get(i);
							JSONArray arr = list.optJSONArray(key);
							int len = arr.length();
							for (int j = 0; j < len; j++) {
								JSONObject obj = arr.optJSONObject(j);
								QueryCoupCityListResp cCityListResp = new QueryCoupCityListResp();
								cCityListResp.setCityName(obj.optString("cityName"));
								cCityListResp.setCityID(obj.optString("cityId"));
								
								if (!cityGroups.containsKey(key)) {
									List<QueryCoupCityListResp> group = new ArrayList<QueryCoupCityListResp>();
									group.add(cCityListResp);
									cityGroups.put(key, group);
								}else {
									cityGroups.get(key).add(cCityListResp);
								}
							}
						}
						
					}
					
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private class CityAdapter extends SectionedBaseAdapter{

		@Override
		public Object getItem(int section, int position) {
			List<QueryCoupCityListResp> list = cityGroups.get(sectionKeys.get(section));
			return list.get(position);
		}

		@Override
		public long getItemId(int section, int position) {
			// The row ID is the position within its section, so IDs repeat across sections.
			return position;
		}

		@Override
		public int getSectionCount() {
			return cityGroups.keySet().size();
		}

		@Override
		public int getCountForSection(int section) {
			List<QueryCoupCityListResp> list = cityGroups.get(sectionKeys.get(section));
			return list.size();
		}

		/**
		 * Rows and headers inflate the same layout: a row hides its title and fills only the
		 * content, while a header hides the content and fills only the title.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			CityViewHolder cityViewHolder = null;
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_market_cities_popup_window_item, null);
				cityViewHolder = new CityViewHolder();
				cityViewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
				View titleView = convertView.findViewById(R.id.title);
				titleView.setVisibility(View.GONE);
				convertView.setTag(cityViewHolder);
			}else {
				cityViewHolder = (CityViewHolder) convertView.getTag();
			}
			List<QueryCoupCityListResp> list = cityGroups.get(sectionKeys.get(section));
			String cityName = list.get(position).getCityName();
			cityViewHolder.contentView.setText(cityName);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			String key = sectionKeys.get(section);
			CityViewHolder cityViewHolder = null;
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_market_cities_popup_window_item, null);
				cityViewHolder = new CityViewHolder();
				cityViewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				View contentView = convertView.findViewById(R.id.content);
				contentView.setVisibility(View.GONE);
				convertView.setTag(cityViewHolder);
			}else {
				cityViewHolder = (CityViewHolder) convertView.getTag();
			}
			cityViewHolder.titleView.setText(key);
			return convertView;
		}
		
		class CityViewHolder{
			TextView titleView;
			TextView contentView;
		}

	}
	
	/**
	 * Returns true once any group exists; after a non-empty response this includes the all-cities
	 * group.
	 */
	public boolean hasCities(){
		return cityGroups.size()>0;
	}
	
	public void setListener(CityPickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * When a row is tapped, onCitySelected is called before onDismiss.
	 */
	public interface CityPickListener{
		public void onDismiss();
		public void onCitySelected(QueryCoupCityListResp city);
	}
	

}
