/*
 * Lets the user pick a set of cities from a bundled asset list, then submit that set and return
 * it. onCreate reads the incoming selection and two status values from the intent, builds the
 * views, parses citylist.json into allCities, sorted letter groups and hot cities, and then builds
 * the hot-city grid and the indexed list. The shared selectedCities set drives everything:
 * hot-city boxes, list rows, the "all cities" row and results from the search and selected-city
 * screens all add to or remove from it, then redraw the grid, count text and adapter. Parsing must
 * run before setupLists, because setupCityList reads hotCities, letters and cityCounts.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.logic.channel.NearbyCouponApi;
import com.ixlara.pos.ui.city.HeaderFooterListAdapter;
import com.ixlara.pos.ui.city.IndexBar;
import com.ixlara.pos.ui.city.IndexItem;
import com.ixlara.pos.ui.city.IndexItemImpl;
import com.ixlara.pos.ui.city.PinnedHeaderListView2;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseTitleActivity implements View.OnClickListener,
		HeaderFooterListAdapter.ItemCreator
{
	/**
	 * Extra key under which the chosen HashSet is returned to the caller on save.
	 */
	public static final String CITY_SETS = "citySets";
	/**
	 * Extra key under which the full city list is handed to SearchCityActivity.
	 */
	public static final String ALL_CITY_LIST = "allCityList";
	public static final String SELECTED_CITY_LIST = "selectedCityList";
	/**
	 * The two request codes tell onActivityResult which child screen has returned.
	 */
	private static final int REQUEST_SEARCH = 1;
	private static final int REQUEST_SELECTED = 2;
	private LinearLayout allCityItem;
	private List<City> allCities = new ArrayList<City>();
	private ArrayList<String> letters;
	private ArrayList<City> hotCities;
	private TableLayout hotCityTable;
	private CheckBox allCityCheckBox;
	private LinearLayout hotCityLayout;
	private HeaderFooterListAdapter cityAdapter;// 适配器
	private ArrayList<IndexItem> sections = new ArrayList<IndexItem>();
	/**
	 * onCreate replaces this with the caller's "selectList" set. Membership tests here rely on
	 * City's equals and hashCode.
	 */
	private HashSet<City> selectedCities = new HashSet<City>();// 所有已选择的城市
	private TextView countText;// 统计已选的城市
	// 每个字母下的城市数量
	public HashMap<String, Integer> cityCounts = new HashMap<String, Integer>();
	private List<City> pendingSelectedCities = new ArrayList<City>();
	/**
	 * Both values come from the intent and are passed unchanged to requestSetNearbyCoupons on
	 * save.
	 */
	private int receiveStatus, telStatus;
	private LinearLayout indexBarContainer;
	private IndexBar indexBar;
	private LayoutInflater inflater;
	private PinnedHeaderListView2 listView;
	private Context context ;
	private NearbyCouponApi cityLogic ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this ;
		cityLogic = new NearbyCouponApi(context);
		selectedCities = (HashSet<City>) getIntent().getSerializableExtra("selectList") ;
		receiveStatus = getIntent().getIntExtra("receiveStatus", 0);
		telStatus = getIntent().getIntExtra("telStatus", 0);
		Logger.debug("main", "selectedCityList=" + selectedCities.toString());
		// initViews must run first, since later steps use hotCityTable, listView, indexBar and
		// countText. initTitleBar then fills the data that setupLists reads.
		initViews();
		initTitleBar();
		setupLists();
		updateCountText();
	}

	/**
	 * Parses the asset's "list" object. Each key other than "hot" is a letter group, and its
	 * cities are appended to allCities in sorted key order. The "hot" array fills hotCities only,
	 * so a hot city joins allCities only if it also appears under a letter. Empty data or a
	 * missing "list" leaves letters and hotCities unset. A JSONException is printed, and whatever
	 * was parsed so far is kept.
	 */
	private void initTitleBar()
	{
		String data = Navigator.readAssetFile(SelectCityActivity.this, "citylist.json");
		boolean isEmpty = TextUtils.isEmpty(data);
		JSONObject content = null;
		JSONObject jsonObject = null;
		try
		{
			if (!isEmpty)
			{
				content = new JSONObject(data);
				jsonObject = content.optJSONObject("list");
				if (jsonObject != null)
				{
					Iterator<String> iterator = jsonObject.keys();
					if (iterator != null)
					{
						letters = new ArrayList<String>();
						while (iterator.hasNext())
						{
							String key = iterator.next();
							if (!TextUtils.isEmpty(key) && !"hot".equalsIgnoreCase(key))
							{
								letters.add(key);
							}
						}
						// Sorting puts allCities in alphabetical group order whatever order the
						// keys come back in, so list positions follow the index bar's letter
						// order.
						Collections.sort(letters);
						for (int i = 0; i < letters.size(); i++)
						{
							String key = letters.get(i);
							JSONArray childArray = jsonObject.optJSONArray(key);
							int len = childArray.length();
							// Stored so setupCityList can compute where each letter's rows begin.
							cityCounts.put(key, len);
							ArrayList<City> cList = new ArrayList<City>(len);
							for (int j = 0; j < len; j++)
							{
								JSONObject child = childArray.optJSONObject(j);
								City city = new City();
								city.setCityId(child.optString("cityId"));
								city.setCityName(child.optString("cityName"));
								city.setZmCode(child.optString("zmCode"));
								cList.add(city);
								allCities.add(city);
							}
						}
						// 热门城市
						JSONArray hotArray = jsonObject.optJSONArray("hot");
						if (hotArray != null)
						{
							int len = hotArray.length();
							// The "hot" count is stored too, but letters never contains "hot", so
							// the section loop never reads it.
							cityCounts.put("hot", len);
							hotCities = new ArrayList<City>(len);
							for (int i = 0; i < len; i++)
							{
								JSONObject cityObj = hotArray.optJSONObject(i);
								City city = new City();
								city.setCityId(cityObj.optString("cityId"));
								city.setCityName(cityObj.optString("cityName"));
								city.setZmCode(cityObj.optString("zmCode"));
								hotCities.add(city);
							}
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The hot-city grid and the "all cities" row are inflated detached here, and become list
	 * headers in setupCityList. The "all cities" row reuses item_select_city and its rl_city id,
	 * so clicks on it reach onClick's rl_city case. Ordinary list rows get their own listener in
	 * bindView instead.
	 */
	private void initViews()
	{
		setTitle("城市选择");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.view_bar_back, null);
		v.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(v);
		hotCityLayout = (LinearLayout) inflater.inflate(R.layout.view_hot_city_layout, null, false);
		hotCityTable = (TableLayout) hotCityLayout.findViewById(R.id.hot_city_layout);
		allCityItem = (LinearLayout) inflater.inflate(R.layout.item_select_city, null, false);
		allCityCheckBox = (CheckBox) allCityItem.findViewById(R.id.cb_city);
		TextView allName = (TextView) allCityItem.findViewById(R.id.tv_city_name);
		allName.setText("全部城市");
		(allCityItem.findViewById(R.id.rl_city)).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_count_city);
		findViewById(R.id.tv_search_city).setOnClickListener(this);
		findViewById(R.id.rl_selected_city_count).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		indexBarContainer = (LinearLayout) findViewById(R.id.rl_index_bar_container);
		listView = (PinnedHeaderListView2) findViewById(R.id.phlv_city);
		// The index bar is created in code, placed in its container and bound to the list so
		// tapping a letter can move the list.
		indexBar = new IndexBar(SelectCityActivity.this);
		indexBarContainer.addView(indexBar);
		indexBar.setListView(listView);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_select_city;
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.back_btn:
				finish();
				break;
			case R.id.tv_search_city:// 查找城市
				// The search screen receives the full list, and its pick comes back as
				// "searchCity" in onActivityResult.
				Intent searchIntent = new Intent(SelectCityActivity.this, SearchCityActivity.class);
				searchIntent.putExtra(ALL_CITY_LIST, (Serializable) allCities);
				startActivityForResult(searchIntent, REQUEST_SEARCH);
				break;
			case R.id.rl_selected_city_count:// 查看已选城市
				// pendingSelectedCities is rebuilt from the selection here and is emptied when a child
				// screen returns. SelectedCityActivity receives the selection in this list form.
				if (selectedCities.size() > 0)
				{
					pendingSelectedCities.clear();
					for (City city : selectedCities)
					{
						if (!pendingSelectedCities.contains(city))
							pendingSelectedCities.add(city);
					}
					Intent selectedIntent = new Intent(SelectCityActivity.this, SelectedCityActivity.class);
					selectedIntent.putExtra(SELECTED_CITY_LIST, (Serializable) pendingSelectedCities);
					startActivityForResult(selectedIntent, REQUEST_SELECTED);
				}
				else
				{
					Toast.makeText(context, "没有已选城市", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_save:// 提交所选城市
				if(selectedCities.size()>0)
				{
					Logger.info("main", "receiveStatus=" + receiveStatus);
					Logger.info("main", "selectedCityList=" + selectedCities.toString());
					// The request gets messageHandler for its replies, but the activity sets its
					// result and finishes straight away without waiting for them.
					cityLogic.requestSetNearbyCoupons(receiveStatus, telStatus, selectedCities, messageHandler);
					Intent data = new Intent();
					data.putExtra(CITY_SETS, selectedCities);
					setResult(RESULT_OK, data);
					finish();
				}
				else
				{
					Toast.makeText(context, "请先选择...", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_city:
				// Toggles the header box itself, then adds or removes every city in allCities;
				// hot-only cities are left as they are. For example, with 300 cities and none
				// chosen, all 300 are added and the count reads "已选300个".
				if (allCityCheckBox.isChecked())
				{
					allCityCheckBox.setChecked(false);
					for (City city : allCities)
					{
						if (selectedCities.contains(city))
							selectedCities.remove(city);
					}
				}
				else
				{
					allCityCheckBox.setChecked(true);
					for (City city : allCities)
					{
						if (!selectedCities.contains(city))
							selectedCities.add(city);
					}
				}
				// The grid, count and list are all redrawn so every check box matches the changed
				// set.
				fillHotCities();
				updateCountText();
				if (cityAdapter != null)
					cityAdapter.notifyDataSetChanged();
				break;
		}
	}

	private void setupLists()
	{
		fillHotCities();
		setupCityList();
	}

	/**
	 * 设置城市列表
	 */
	private void setupCityList()
	{
		// The adapter wraps allCities with two headers, the hot grid first and the "all cities"
		// row second. This activity acts as the ItemCreator that creates and binds each row.
		cityAdapter = new HeaderFooterListAdapter(SelectCityActivity.this, allCities, this);
		cityAdapter.addHeaderView(hotCityLayout);
		cityAdapter.addHeaderView(allCityItem);
		listView.setAdapter(cityAdapter);
		sections.add(new IndexItemImpl("热门城市", "热门", "热门", 1, 0));
		// The "全部" entry's last argument is hotCities.size() / 4 - 1. With 8 hot cities that is 1.
		// A missing "hot" array leaves hotCities unset here.
		sections.add(new IndexItemImpl("全部城市", "全部", "全部", 1, hotCities.size() / 4 - 1));
		// Each letter's last argument is sIn + sNum, where sNum is the previous group's count (1
		// at first). With 8 hot cities and groups A(3), B(5): sIn starts at 1, so A gets 2; then
		// sIn becomes 2 and sNum 3, so B gets 5.
		int sIn = hotCities.size() / 4 + 1 - 2, sNum = 1 ;
		// 计算每个字母分组的起始位置
		for(String index : letters)
		{
			// letters already excludes "hot" from parsing, so every letter gets a section here.
			if(!"hot".equalsIgnoreCase(index))
				sections.add(new IndexItemImpl(index, index, index, cityCounts.get(index), sIn + sNum));
			sIn += sNum;
			sNum = cityCounts.get(index);
		}
		indexBar.setItems(sections);
		listView.setSectionIndexer(indexBar.getSectionIndexer());
		listView.setPinnedHeader(R.layout.view_city_title, R.id.tv_city_title_letter);
	}

	/**
	 * 填充热门城市
	 */
	private void fillHotCities()
	{
		hotCityTable.removeAllViews();
		TableRow rowView = null;
		for (int i = 0; i < hotCities.size(); i++)
		{
			if (i % 4 == 0)
			{
				rowView = new TableRow(SelectCityActivity.this);
				hotCityTable.addView(rowView);
			}
			final City city = hotCities.get(i);
			View v = inflater.inflate(R.layout.view_hot_city, rowView, false);
			final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_hot_city_name);
			v.setTag(i);
			cb.setText(city.getCityName());
			rowView.addView(v);
			if (selectedCities.contains(city))
			{
				cb.setChecked(true);
			}
			else
			{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isCheck)
				{
					if (isCheck)
					{
						selectCity(city);
					}
					else
					{
						deselectCity(city);
					}
					// Notifying the adapter re-binds the list, so a list row for the same city
					// shows the change.
					if (cityAdapter != null)
						cityAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public View createView(final int position, ViewGroup parent, LayoutInflater inflater)
	{
		// Every city row uses the same item_select_city layout as the "all cities" header.
		return inflater.inflate(R.layout.item_select_city, parent, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindView(final int position, final List list, View view)
	{
		if (list != null)
		{
			final City city = (City) list.get(position);
			final RelativeLayout rlCity = (RelativeLayout) view.findViewById(R.id.rl_city);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_city);
			TextView cityName = (TextView) view.findViewById(R.id.tv_city_name);
			cityName.setText(city.getCityName());
			checkBox.setTag(position);
			rlCity.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (checkBox.isChecked())
					{
						checkBox.setChecked(false);
					}
					else
					{
						checkBox.setChecked(true);
					}
				}
			});
			if (selectedCities.contains(city))
			{
				checkBox.setChecked(true);
			}
			else
			{
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isCheck)
				{
					// The position is read from the tag, not captured, so the listener follows
					// whatever city the view is bound to now.
					int index = (int) checkBox.getTag();
					City selectCity = (City) list.get(index);
					if (isCheck)
					{
						selectCity(selectCity);
					}
					else
					{
						deselectCity(selectCity);
					}
					// The grid is rebuilt so a hot-city box for the same city matches the list
					// change.
					fillHotCities();
				}
			});
		}
	}

	/**
	 * 选择城市
	 */
	private void selectCity(City city)
	{
		// The contains check leaves the set unchanged when the city is already chosen. Either way
		// the count text is refreshed.
		if (!selectedCities.contains(city))
			selectedCities.add(city);
		updateCountText();
	}

	/**
	 * 反选城市
	 */
	private void deselectCity(City city)
	{
		if (selectedCities.contains(city))
			selectedCities.remove(city);
		updateCountText();
	}

	/**
	 * 统计已选的城市数量
	 */
	private void updateCountText()
	{
		// The span from 2 to length - 1 colours only the number. For "已选12个" (length 5) it covers
		// indices 2 to 3, which is "12". The header box is then checked only when the selection is
		// non-empty and its size equals allCities' size.
		String cityStr = "";
		if (selectedCities == null || selectedCities.size() == 0)
		{
			cityStr = "已选0个";
		}
		else
		{
			cityStr = "已选" + selectedCities.size() + "个";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(cityStr);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bar_bg)), 2, cityStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		countText.setText(builder);
		if (selectedCities != null && allCities != null)
		{
			if (selectedCities.size() != 0 && selectedCities.size() == allCities.size())
			{
				allCityCheckBox.setChecked(true);
			}
			else
			{
				allCityCheckBox.setChecked(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索城市返回
		if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH && data != null)
		{
			City city = (City) data.getSerializableExtra("searchCity");
			if (selectedCities != null && !selectedCities.contains(city))
			{
				selectedCities.add(city);
				pendingSelectedCities.clear();
				fillHotCities();
				updateCountText();
				if (cityAdapter != null)
					cityAdapter.notifyDataSetChanged();
			}
		}
		// 已选城市返回
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECTED && data != null)
		{
			// The returned "CityList" becomes a fresh HashSet that replaces selectedCities. The
			// old set is cleared first.
			HashSet<City> updateSelectedCities = new HashSet<City>();
			List<City> selectedCityList = (List<City>) data.getSerializableExtra("CityList");
			for(City member : selectedCityList)
				updateSelectedCities.add(member);
			selectedCities.clear();
			selectedCities = updateSelectedCities;
			// pendingSelectedCities is emptied after each return; the next view of selected cities
			// rebuilds it from the set.
			pendingSelectedCities.clear();
			fillHotCities();
			updateCountText();
			if (cityAdapter != null)
				cityAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replies from requestSetNearbyCoupons arrive here and are shown as toasts built from msg.obj.
	 * For code 12347 with no object, the no_wifi string is shown. Returning false lets Handler's
	 * own handleMessage run as well.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			if (msg != null)
			{
				switch (msg.what)
				{
					case 12346:
						if (msg.obj != null)
						{
							Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						break;
					case 12347:
						if (msg.obj != null)
						{
							Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
						}
						break;
						
					case 12348:
						Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
						
					default:
						break;
				}
			}
			return false;
		}
	});
	
}
