/*
 * Shows a list of cities passed in by the caller, sorted and grouped under pinned first-letter
 * headers. The user can remove entries, and the remaining list is returned as the activity result.
 * onCreate reads the list, then initViews builds the title-bar buttons and the index bar.
 * initTitleBar then sorts the cities and derives the letter lists, counts and section offsets that
 * feed the index bar and the list adapter. Each deletion in bindView edits the shared
 * selectedCities list, clears the derived collections and reruns initTitleBar so the title, index
 * and adapter match the shorter list.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.ui.city.HeaderFooterListAdapter;
import com.ixlara.pos.ui.city.IndexBar;
import com.ixlara.pos.ui.city.IndexItem;
import com.ixlara.pos.ui.city.IndexItemImpl;
import com.ixlara.pos.ui.city.PinnedHeaderListView2;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: SelectedCityActivity
 * @Description: 已选城市详情显示
 */
public class SelectedCityActivity extends BaseTitleActivity implements View.OnClickListener, HeaderFooterListAdapter.ItemCreator {

    /**
     * Extra key under which the remaining cities are returned to the caller; the incoming list is
     * read under a different key, "selectedCityList".
     */
    public static final String CITY_LIST_KEY = "CityList";
    private Context context;
    private LayoutInflater inflater;
    /**
     * 已选地区列表
     */
    private PinnedHeaderListView2 cityListView;
    /**
     * 城市列表 adapter
     */
    private HeaderFooterListAdapter cityAdapter;
    /**
     * 首字母列表展示
     */
    private LinearLayout indexBarContainer;
    private IndexBar indexBar;
    /**
     * 城市 首字母 （包含重复数据）
     */
    private ArrayList<String> cityCodes = new ArrayList<String>();
    /**
     * 城市 首字母（无重复）
     */
    private ArrayList<String> uniqueCityCodes = new ArrayList<String>();
    /**
     * 城市 首字母（无重复）实体-数量-位置
     */
    private ArrayList<IndexItem> indexEntries = new ArrayList<IndexItem>();
    /**
     * 城市 首字母（无重复）实体-数量
     */
    public HashMap<String, Integer> cityCounts = new HashMap<String, Integer>();

    /**
     * Shared by the adapter, the deletion listener and the result intent; initTitleBar sorts it in
     * place, so City must be Comparable.
     */
    private List<City> selectedCities = new ArrayList<City>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // The caller must put a serializable List of City under "selectedCityList"; without it the
        // list is null and the log line below throws.
        selectedCities = (List<City>) intent.getSerializableExtra("selectedCityList");
        Logger.debug("main", "mCityList=" + selectedCities.toString());
        // initViews must run first, because initTitleBar uses cityListView and indexBar, which
        // initViews looks up or creates.
        initViews();
        initTitleBar();
    }

    /**
     * Also rerun after each deletion, so it relies on the four derived collections having been
     * cleared first; otherwise codes and counts would be appended a second time.
     */
    private void initTitleBar() {
        setTitle("已选城市(" + selectedCities.size() + ")");
        // With no cities only the list is hidden; the index bar and adapter are left as they were.
        if (selectedCities.size() == 0) {
            cityListView.setVisibility(View.GONE);
        } else {
            //排序
            Collections.sort(selectedCities);
            for (City selectedCity : selectedCities) {
                cityCodes.add(selectedCity.getZmCode());
            }
            // 首字母排序
            Collections.sort(cityCodes);
            // cityCodes is already sorted, so uniqueCityCodes keeps letters in ascending order,
            // while cityCounts tallies how many cities share each letter.
            for (String code : cityCodes) {
                if (!uniqueCityCodes.contains(code)) {
                    uniqueCityCodes.add(code);
                }
                Integer count = cityCounts.get(code);
                if (count == null) {
                    cityCounts.put(code, 1);
                } else {
                    cityCounts.put(code, count + 1);
                }
            }
            // 上一个首字母的城市个数
            int position = 0;
            // 之前各首字母城市个数的累计
            int pos = 0;
            // Each entry's start index is the sum of the counts of all earlier letters: position
            // holds the previous letter's count and pos the total before it. For counts A=2, B=3,
            // C=1 the offsets come out 0, 2 and 5.
            for (String code : uniqueCityCodes) {
                indexEntries.add(new IndexItemImpl(
                        code, code, code,
                        cityCounts.get(code),
                        position + pos));
                pos += position;
                position = cityCounts.get(code);
            }
            // 首字母、城市个数、位置
            indexBar.setItems(indexEntries);
            // The pinned headers take their sections from the index bar that was just filled with
            // indexEntries.
            cityListView.setSectionIndexer(indexBar.getSectionIndexer());
            cityListView.setPinnedHeader(R.layout.view_city_title,
                    R.id.tv_city_title_letter);
            // A new adapter over the same selectedCities list is built on every call, including
            // after a deletion.
            cityAdapter = new HeaderFooterListAdapter(this, selectedCities, this);
            cityListView.setAdapter(cityAdapter);
        }
    }


    private void initViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View backView = inflater.inflate(R.layout.view_bar_back, null);
        backView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backView);
        View rightView = inflater.inflate(R.layout.view_save, null);
        rightView.findViewById(R.id.refesh_btn).setOnClickListener(this);
        rightLayout.addView(rightView);


        indexBarContainer = (LinearLayout) findViewById(R.id.rl_index_bar_container);
        cityListView = (PinnedHeaderListView2) findViewById(R.id.phlv_selected_city);
        indexBar = new IndexBar(this);
        indexBarContainer.addView(indexBar);
        indexBar.setListView(cityListView);
        // The index bar gets its items and list link but stays hidden.
        indexBar.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_selected_city;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving by the back button sets no result, so the caller keeps its own list.
            case R.id.back_btn:
                finish();
                break;
            // Returns the current, possibly shortened, list under CITY_LIST_KEY; the cast relies
            // on the list passed in being Serializable.
            case R.id.refesh_btn:
                Intent intent = new Intent();
                intent.putExtra(CITY_LIST_KEY, (Serializable) selectedCities);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }


    @Override
    public View createView(int position, ViewGroup parent, LayoutInflater inflater) {
        // Rows are inflated without attaching to the parent; bindView fills them.
        return inflater.inflate(R.layout.item_selected_city, parent, false);
    }

    @Override
    public void bindView(int position, final List items, View view) {
        if (items != null) {
            final City selected = (City) items.get(position);
            TextView cname = (TextView) view.findViewById(R.id.tv_city_name);
            LinearLayout delete = (LinearLayout) view.findViewById(R.id.ll_city_delete);
            cname.setText(selected.getCityName());
            // Deletion runs on ACTION_UP, and returning true consumes every touch event on the
            // delete area so it does not reach the row.
            delete.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (selectedCities.contains(selected)) {
                                selectedCities.remove(selected);
                            }
                            // Removing the last city hides the list and sets the title directly,
                            // matching what initTitleBar does for an empty list.
                            if (selectedCities.size() == 0) {
                                cityListView.setVisibility(View.GONE);
                                setTitle("已选城市(0)");
                            } else {
                                cityAdapter.notifyDataSetChanged();
                                // Derived letter data is cleared so initTitleBar rebuilds it from
                                // the shorter list instead of adding to stale entries.
                                cityCodes.clear();
                                uniqueCityCodes.clear();
                                indexEntries.clear();
                                cityCounts.clear();
                                initTitleBar();
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

}
