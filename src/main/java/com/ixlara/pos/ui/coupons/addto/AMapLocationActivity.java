/*
 * Lets the user pick a place on a 2D AMap map and returns it to the caller as an AddressAddReq.
 * When the map turns on its location layer, activate asks for one high-accuracy fix. That fix sets
 * the current city and starts a POI search near it. Typed text requests input tips within that
 * city to fill the autocomplete dropdown. Picking a tip, or tapping search, runs a POI search
 * around the tip's point. Results fill AddressLocationAdapter, the adapter reports the user's
 * choice, and the complete button hands that choice back with RESULT_OK. The city field gates both
 * tips and searches until the first fix.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.AddressAddReq;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationActivity extends BaseTitleActivity implements View.OnClickListener,
	AMapLocationListener,AMap.InfoWindowAdapter,AMap.OnMarkerClickListener,LocationSource,Inputtips.InputtipsListener,PoiSearch.OnPoiSearchListener{
	
	public static final String EXTRA_SELECT_ADDRESS_BEAN = "intent_selectAddressBean";
	
	private MapView mapView;
	/**
	 * Set by activate and cleared by deactivate; location fixes are passed to the map only while
	 * it is non-null.
	 */
	private LocationSource.OnLocationChangedListener locationListener;										//定位监听器
	private AMap aMap;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	/**
	 * Stays empty until the first successful fix; tips and POI searches are skipped while it is
	 * empty.
	 */
	private String city="";
	
	private AutoCompleteTextView searchInput;
	/**
	 * The tips from the latest onGetInputtips reply. The dropdown adapter is installed in that
	 * same callback, so a dropdown item can only be clicked after this list is set.
	 */
	private List<Tip> tipList;
	/**
	 * The most recent search query. onPoiSearched ignores results whose query does not equal this
	 * one, so replies to older searches are dropped.
	 */
	private PoiSearch.Query poiQuery;																		// POI查询条件类
	private PoiResult poiResult;																			// poi返回的结果
	/**
	 * Null until the adapter reports a choice; complete_btn refuses to finish while it is null.
	 */
	private AddressAddReq selectedAddress;
	
	private TextView addressText;
	private TextView addressInfoText;
	
	/**
	 * Reused for every search: it is cleared on each non-null reply and refilled with entries that
	 * contains reports as new.
	 */
	private List<AddressAddReq> addressList;
	
	private PoiSearch poiSearch;
	private AddressLocationAdapter addressAdapter;
	private ListView addressListView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_amap_location;
	}
	
	private void initViews(Bundle savedInstanceState) {
		setTitle("添加新地点");

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View leftLayout = inflater.inflate(R.layout.view_bar_back, null);
		leftLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		this.leftLayout.addView(leftLayout);
		
		View rightLayout=inflater.inflate(R.layout.view_bar_complete, null);
		rightLayout.findViewById(R.id.complete_btn).setOnClickListener(this);
		this.rightLayout.addView(rightLayout);
		
		searchInput=(AutoCompleteTextView)this.findViewById(R.id.et_search_address);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit to non-empty trimmed text starts its own async tips request. Typing
				// "ab" sends one request for "a" and one for "ab". All replies land in
				// onGetInputtips.
				String newText = s.toString().trim();
				if (!TextUtils.isEmpty(newText)&&!TextUtils.isEmpty(city)) {
					InputtipsQuery inputquery = new InputtipsQuery(newText,city);
					Inputtips inputTips = new Inputtips(AMapLocationActivity.this, inputquery);
					inputTips.setInputtipsListener(AMapLocationActivity.this);
					inputTips.requestInputtipsAsyn();
				}
			}
		});
		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// index points into the dropdown's filtered entries, so the tip is looked up by
				// name in the tipList stored by the last onGetInputtips.
				String newText=(String)arg0.getItemAtPosition(index);
				for (Tip tip:tipList) {
					if (newText.equals(tip.getName())) {
						searchPoi(newText,tip.getPoint());
						break;
					}
				}
			}
		});
		this.findViewById(R.id.tv_search).setOnClickListener(this);
		mapView = (MapView)findViewById(R.id.map);
		// The MapView gets its saved state here, before initTitleBar fetches the map. onResume,
		// onPause, onSaveInstanceState and onDestroy forward to it in the same way.
		mapView.onCreate(savedInstanceState);
		initTitleBar();
		
		addressText=(TextView)this.findViewById(R.id.tv_address);
		addressInfoText=(TextView)this.findViewById(R.id.tv_address_info);
		
		addressListView=(ListView)this.findViewById(R.id.lv_address_list);
		addressAdapter=new AddressLocationAdapter(this);
		addressListView.setAdapter(addressAdapter);
		addressList=new ArrayList<AddressAddReq>();
		addressAdapter.setOnAddressSelectListener(new AddressLocationAdapter.AddressSelectListener() {
			@Override
			public void onAddressSelected(AddressAddReq newAddress) {
				selectedAddress=newAddress;
			}
		});
	}
	
	/**
	 * 初始化地图
	 */
	private void initTitleBar() {
		// Despite its name, this builds the map controller once and applies the map settings.
		if (aMap == null) {
			aMap = mapView.getMap();																		//初始化地图控制器对象
			initMapSettings();
		}
	}

	private void initMapSettings() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));	// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLUE);															// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));											// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1f);																	// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		
		// Registering this activity as the location source and then enabling the location layer
		// makes the map call activate, which starts locating.
		aMap.setLocationSource(this);																		// 设置定位监听
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
		aMap.getUiSettings().setMyLocationButtonEnabled(true);												// 设置显示定位按钮 并且可以点击  
		aMap.setMyLocationEnabled(true);																	// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false  
		aMap.setOnMarkerClickListener(this);																// 设置点击marker事件监听器  
		// Long presses on the map are received but do nothing.
		aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {		
					@Override
					public void onMapLongClick(LatLng longPoint) {
					}
				});
		 
		aMap.setInfoWindowAdapter(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			String query=searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(query)) {
				// Searches around the first tip's point, so it does nothing until a tips reply has
				// arrived. The keyboard is hidden in every case.
				if (tipList!=null && !tipList.isEmpty() && tipList.get(0)!=null) {
					searchPoi(query,tipList.get(0).getPoint());
				}
			} else {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			}
			//隐藏键盘
			InputMethodManager imm=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.complete_btn:
			// The chosen address goes back under EXTRA_SELECT_ADDRESS_BEAN; without a choice, only
			// a toast is shown.
			if(selectedAddress!=null){
				Intent data=new Intent();
				data.putExtra(EXTRA_SELECT_ADDRESS_BEAN, selectedAddress);
				this.setResult(RESULT_OK, data);
				this.finish();
			}else{
				Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}
	
	protected void searchPoi(String query,LatLonPoint point) {
		// Searches before the first fix are refused with a toast, because the query is limited to
		// the current city.
		if(TextUtils.isEmpty(city)){
			Toast.makeText(this, "还没定位好", Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.debugDefault("cityName="+city+",keyWord="+query+",getLatitude="+point.getLatitude()+",getLongitude="+point.getLongitude());
		// Keyword search with no type filter, limited to the city, 10 results per page, within
		// 5000 m of the given point. The point must be non-null, since the log line reads from it.
		// Results arrive in onPoiSearched.
		poiQuery=new PoiSearch.Query(query, "",city);
		poiQuery.setPageSize(10);															// 设置每页最多返回多少条poiitem
		poiQuery.setCityLimit(true);
		poiSearch=new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(AMapLocationActivity.this);						//设置POI查询结果监听器
		poiSearch.setBound(new PoiSearch.SearchBound(point,5000, true));					//设置搜索范围
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 地图定位监听事件
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		Logger.debugDefault("onLocationChanged");
		if (locationListener != null && location!=null) {
			// A fix with error code 0 is handed to the map, sets city, and searches for the fix's
			// POI name around its coordinates. Any other code shows a toast with the code and its
			// info.
			if (location != null && location.getErrorCode() == 0) {
				locationListener.onLocationChanged(location);
				city=location.getCity();
				searchPoi(location.getPoiName(),new LatLonPoint(location.getLatitude(), location.getLongitude()));
			} else {
				Toast.makeText(this, "定位失败,"+location.getErrorCode()+": "+location.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		// The client is built only when none exists. deactivate sets it back to null, so a later
		// activate builds a fresh one. With setOnceLocation(true), each client returns a single
		// fix, and the 2000 ms interval does not repeat it.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			//设置定位监听  
			locationClient.setLocationListener(this);
			//设置为高精度定位模式  
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数  
			locationOption.setInterval(2000);
			locationOption.setOnceLocation(true);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}
	
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}
	
	@Override
	protected void onPause() { 
		super.onPause();
		mapView.onPause();
		// Location stops whenever the activity pauses.
		deactivate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Every marker's info window uses this layout, filled with the marker's title and snippet.
		View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri,null);
		TextView title = ((TextView) view.findViewById(R.id.title));
		title.setText(marker.getTitle());
		TextView snippet = ((TextView) view.findViewById(R.id.snippet));
		snippet.setText(marker.getSnippet());
		return view;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false leaves the map's default marker-click handling in place after the info
		// window is shown.
		return false;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList,int rCode) {
		// Only rCode 1000 updates the tips; any other code is ignored without a message.
		if (rCode == 1000) {
			List<String> listString = new ArrayList<String>();
			this.tipList=tipList;
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			Logger.debugDefault("listString="+listString.toString());
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>( getApplicationContext(),
					R.layout.route_inputs, listString);
			// A new adapter of tip names, in reply order, replaces the dropdown's contents for
			// each reply.
			searchInput.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		hideLoading();
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {	// 搜索poi的结果
				// The list is cleared for each non-null reply, even before the query match is
				// checked.
				addressList.clear();
				if (result.getQuery().equals(poiQuery)) {		// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						for(PoiItem poiItem:poiItems){
							Logger.debugDefault("Title="+poiItem.getTitle()+",AdName="+poiItem.getSnippet()+",Longitude="+poiItem.getLatLonPoint().getLongitude()+",LatLonPoint"+poiItem.getLatLonPoint().getLatitude());
							AddressAddReq address=new AddressAddReq();
							address.setAddressName(poiItem.getTitle());
							address.setAddressInfo(poiItem.getSnippet());
							address.setLongitude(poiItem.getLatLonPoint().getLongitude());
							address.setLatitude(poiItem.getLatLonPoint().getLatitude());
							// Duplicate POIs are skipped by AddressAddReq's equals; the list then
							// reaches the adapter only when the reply had POIs.
							if(addressList!=null && !addressList.contains(address)){
								addressList.add(address);
							}
						}
						addressAdapter.setAddresses(addressList);
					} else {
						Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other code is shown to the user as a raw toast.
			Toast.makeText(this, "rCode:"+rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		// Single-item search results are only logged.
		Logger.debugDefault("onPoiItemSearched getTitle="+item.getTitle());
	}
}
