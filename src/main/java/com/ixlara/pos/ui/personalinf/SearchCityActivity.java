/*
 * Lets the user search a city list passed in by the caller and returns the chosen City as the
 * activity result. The full list arrives as the "allCityList" extra and backs a
 * HeaderFooterListAdapter, with this activity supplying the row views through createView and
 * bindView. A text watcher on the search box replaces the adapter data with prefix matches from
 * filterCities, or with the full list when the box is empty, and shows a warning when nothing
 * matches. Tapping a row hides the keyboard, puts the City under SEARCH_CITY_KEY with RESULT_OK
 * and finishes.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.ui.city.HeaderFooterListAdapter;
import com.fenvenix.framework.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊搜索城市页面
 */
public class SearchCityActivity extends BaseActivity implements View.OnClickListener, HeaderFooterListAdapter.ItemCreator {
    
    /**
     * Result extra key the caller must use to read the selected City from the returned intent.
     */
    public static final String SEARCH_CITY_KEY = "searchCity";                  //返回选中城市的标示
    
    private Context context;
    
    private EditText searchEdit;
    
    private ListView cityListView;
    
    private TextView warningText;
    
    private ArrayList<City> allCities;
    
    private HeaderFooterListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        this.context = this;
                       
        // Unchecked cast of the caller's Serializable extra; if it is missing, allCities is null
        // and no adapter is created.
        allCities = (ArrayList<City>) getIntent().getSerializableExtra("allCityList");
        
        initViews();
    }
    
    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search_city);
        cityListView = (ListView) findViewById(R.id.lv_city_filter);
        // Asks for the soft keyboard to be shown when the window opens, so the user can type
        // straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        warningText = (TextView) findViewById(R.id.tv_city_filter_warning);
        
        searchEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter exists only when allCities is non-empty, so this early return also
                // keeps the code below from using a null adapter.
                if (allCities == null || allCities.size() == 0) {
                    return;
                }
              //获取输入框的内容
                String content = editable.toString();
                //根据输入框中的内容按需显示结果
                if (content.length() > 0) {
                    // Each change rebuilds the result list from the full list, so deleting
                    // characters widens the matches again.
                    ArrayList<City> searchResultCities = filterCities(content);
                  //更新adapter
                    adapter.setData(searchResultCities);
                    adapter.notifyDataSetChanged();
                    
                    warningText.setText("暂无该城市");
                    // The warning text is set on every search, but the view is shown only when the
                    // filtered list is empty.
                    warningText.setVisibility(searchResultCities.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    //输入框的内容为空，清空提示
                    adapter.setData(allCities);
                    adapter.notifyDataSetChanged();
                    warningText.setText("");
                    // With an empty box the list shows all cities again and the warning is
                    // cleared.
                    warningText.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // With no cities the list view is left without an adapter.
        if (allCities != null && allCities.size() > 0) {
            adapter = new HeaderFooterListAdapter(this, allCities, this);
            cityListView.setAdapter(adapter);
        }
    }
    
    @Override  
    protected int getLayoutId() {
        return R.layout.activity_search_city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
    
    /**
     * Matches by prefix. The query and each name are lower-cased before comparing, so "Be" also
     * matches a name starting with "be". An empty query returns the allCities list
     * object itself, not a copy.
     */
    private ArrayList<City> filterCities(String newText) {
        ArrayList<City> results = new ArrayList<>();
        if (TextUtils.isEmpty(newText)) {
            results = allCities;
        } else {
            newText = newText.toLowerCase();
            // Each City is expected to have a non-null name, since toLowerCase is called on it;
            // for example the query "SH" becomes "sh" and matches "shenzhen".
            for (City city : allCities) {
                String name = city.getCityName();
                if (name.toLowerCase().startsWith(newText)) {
                    results.add(city);
                }
            }
        }
        return results;
    }

    @Override
    public View createView(int position, ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false because the ListView attaches the row itself.
        return inflater.inflate(R.layout.item_select_city, parent, false);
    }

    @Override
    public void bindView(int position, List data, View convertView) {
        if (data != null) {
            // position indexes the list the adapter is currently showing, which is either the full
            // list or the filtered results.
            final City city = (City) (data.get(position));
            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_city_name);
            // The shared row layout has a checkbox that this page hides, since a tap picks the
            // city directly.
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_city);
            checkBox.setVisibility(View.GONE);
            
            nameTextView.setText(city.getCityName());
            
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl_city);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //执行收起键盘的操作
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before finishing so it does not remain on screen over
                    // the calling page.
                    imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
                    
                    //将选中的city对象返回
                    Intent intent = new Intent();
                    // The City object itself is placed in the result intent, so the caller
                    // receives the selected entry with all its fields.
                    intent.putExtra(SEARCH_CITY_KEY, city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
