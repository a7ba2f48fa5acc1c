/*
 * Lets the user enter a search keyword and returns it to the caller as searchName with RESULT_OK.
 * Past keywords live in the search_history preferences as one '#'-joined string, newest first.
 * saveSearchHistory writes that string, and SearchLogAdapter reads it, narrows it as the text
 * changes, and returns a tapped entry the same way as a typed one. When the caller sets
 * is_from_promotionmarket, the history list is hidden, never filtered and never saved to.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.SearchLogsBean;
import com.fenvenix.framework.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchShByKeyWordActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText keywordInput;
	public static final String SEARCH_HISTORY_KEY = "search_history";
	public static final String SEARCH_NAME_KEY = "searchName";
	public static final String FROM_PROMOTION_KEY= "is_from_promotionmarket";
	
	private ListView logList ;
	private SearchLogAdapter logAdapter;
	private TextView clearButton;
	
	private Context context;
	private TextView confirmButton;
	private boolean fromPromotionMarket;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		fromPromotionMarket=getIntent().getBooleanExtra(FROM_PROMOTION_KEY, false);
		initViews();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_sh_by_keyword;
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		keywordInput = (EditText) this.findViewById(R.id.et_search_sh);
		confirmButton=(TextView) this.findViewById(R.id.tv_right);
		confirmButton.setOnClickListener(this);
		logList=(ListView) this.findViewById(R.id.lv_search_logs);
		clearButton=(TextView) this.findViewById(R.id.tv_clear);
		if(fromPromotionMarket){
			logList.setVisibility(View.GONE);
		}
		// -1 turns off the cap in filterLogs, which only limits when maxVisibleCount is positive.
		// The adapter must be built after clearButton is found, because loadHistory makes that
		// button visible.
		logAdapter=new SearchLogAdapter(this, -1);
		logList.setAdapter(logAdapter);
		
		keywordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!fromPromotionMarket) {
					logAdapter.filterLogs(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		logList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchLogsBean log=(SearchLogsBean) logAdapter.getItem(position);
				returnSearchResult(log.getContent());
			}
		});
		
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_clear:
			SharedPreferences sp = this.getSharedPreferences(SEARCH_HISTORY_KEY,MODE_PRIVATE);
			// Writes an empty string instead of removing the key; loadHistory treats a blank value
			// as no history.
			sp.edit().putString(SEARCH_HISTORY_KEY, "").commit();
			logAdapter.clearLogs();
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.tv_right:
			// Trimmed, so input of only spaces counts as empty and gets the toast.
			String keyword= keywordInput.getText().toString().trim();
			if(!TextUtils.isEmpty(keyword)){
				if (!fromPromotionMarket) {
					saveSearchHistory(keyword);
				}
				returnSearchResult(keyword);
			}else{
				Toast.makeText(context, "请输入搜索名", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	private void returnSearchResult(String keyword) {
		Intent intent1=new Intent();
		intent1.putExtra(SEARCH_NAME_KEY, keyword);
		setResult(RESULT_OK, intent1);
		finish();
	}

	/**
	 * Moves keyword to the front, drops its earlier copy if there is one, then rewrites the whole
	 * string with a '#' after every entry. With no history, "".split("#") gives one empty entry,
	 * so a first save of "kw" stores "kw##"; on load, split drops the trailing empty entries and
	 * leaves ["kw"]. Saving "a" over "b#a#" gives "a#b#".
	 */
	private void saveSearchHistory(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_KEY,MODE_PRIVATE);
			// 先获得源字符串内容
			String source = sp.getString(SEARCH_HISTORY_KEY, "");
			// 以#作为分隔符
			String[] history = source.split("#");
			// String数组再转换为ArrayList
			List<String> list = new ArrayList<String>(Arrays.asList(history));
			if (list.size() > 0) {
				// 如果已经包含，则先舍弃
				for (int i = 0; i < list.size(); i++) {
					if (keyword.equals(list.get(i))) {
						list.remove(i);
						break;
					}
				}
				// 添加最新的
				list.add(0, keyword);
			}
			if (list.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i)+ "#");
				}
				sp.edit().putString(SEARCH_HISTORY_KEY, sb.toString()).commit();
			} else {
				sp.edit().putString(SEARCH_HISTORY_KEY, keyword + ",").commit();
			}
		}
	}
	
	/**
	 * Holds every stored entry in allLogs and the entries currently shown in displayLogs. Until
	 * filterLogs narrows it, displayLogs is the same list object as allLogs, so clearLogs empties
	 * both either way.
	 */
	public class SearchLogAdapter extends BaseAdapter {
		private Context context;
		private List<SearchLogsBean> displayLogs;
		private ArrayList<SearchLogsBean> allLogs;
		/**
		 * A value that is not positive means no cap; the activity passes -1.
		 */
		private int maxVisibleCount = 10;
		private final Object lock = new Object();
		
		public SearchLogAdapter(Context context, int maxVisibleCount) {
			this.context = context;
			this.maxVisibleCount = maxVisibleCount;
			loadHistory();
			this.displayLogs=allLogs;
		}
		public void clearLogs() {
			allLogs.clear();
			displayLogs.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return displayLogs == null ? 0 : displayLogs.size();
		}

		@Override
		public Object getItem(int position) {
			return displayLogs == null ? 0 : displayLogs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContentHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.auto_seach_list_item, parent, false);
				holder = new ContentHolder();
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_auto_content);
				convertView.setTag(holder);
			} else {
				holder = (ContentHolder) convertView.getTag();
			}
			SearchLogsBean  log = displayLogs.get(position);
			holder.contentView.setText(log.getContent());
			
			return convertView;
		}
		
		/**
		 * Rebuilds allLogs from preferences in stored order, newest first. A blank value leaves
		 * the list empty and clearButton as it was; any entry makes clearButton visible.
		 */
		public void loadHistory(){
			allLogs = new ArrayList<SearchLogsBean>();
			SharedPreferences sp = context.getSharedPreferences(SEARCH_HISTORY_KEY,MODE_PRIVATE);
			String source = sp.getString(SEARCH_HISTORY_KEY, "");
			if (!source.trim().isEmpty()) {
				String[] strArray=source.split("#");
				for (int i = 0; i < strArray.length; i++) {
					allLogs.add(new SearchLogsBean().setContent(strArray[i]));
					if(allLogs.size()!=0){
						clearButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		/**
		 * Matching ignores case: an entry is kept when its whole text, or any space-separated word
		 * in it, starts with the typed text. Typing "co" keeps "Coffee shop" and "cafe corner" but
		 * not "taco". Empty input shows allLogs again; with no stored entries, displayLogs is left
		 * as it is.
		 */
		public void filterLogs(CharSequence constraint) {
			if (constraint != null && constraint.length() != 0) {
				if (allLogs != null && allLogs.size() != 0) {
					String prefix = constraint.toString().toLowerCase();
					
					int count = allLogs.size();

					ArrayList<SearchLogsBean> logs = new ArrayList<SearchLogsBean>(count);
					for (int i = 0; i < count; i++) {
						String log = allLogs.get(i).getContent();
						
						String valueText = log.toLowerCase();
						if(valueText.contains(prefix)){
							
						}
						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefix)) {
							logs.add(new SearchLogsBean().setContent(log));
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;
							// Start at index 0, in case valueText starts with space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefix)) {
									logs.add(new SearchLogsBean().setContent(log));
									break;
								}
							}
						}
						// Stops scanning once maxVisibleCount matches are collected, so with a cap
						// of 10 the loop ends at the 10th match.
						if (maxVisibleCount > 0) {
							if (logs.size() > maxVisibleCount - 1) {
								break;
							}
						}
					}
					displayLogs = logs;
				}
			} else {
				synchronized (lock) {
					displayLogs = allLogs;
				}
			}
			notifyDataSetChanged();
		}

		private class ContentHolder {
			TextView contentView;
		}

	}


}
