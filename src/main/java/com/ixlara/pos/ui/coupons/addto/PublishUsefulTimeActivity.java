/*
 * Lets the user choose the weekdays and daily time window in which a coupon can be used, then
 * returns them to the caller as intent extras. loadExtras reads a previous week key made of day
 * digits 1–7 (1 is Monday, matching the weekNames order) plus start and end times, maps the key to
 * a WeekType and, for custom sets, fills selectedDays. weekType and selectedDays are the shared
 * state: the type buttons change weekType, and grid cells in OTHER mode toggle entries in
 * selectedDays. submitResult turns this state into WEEK_KEY and TIME_TYPE_KEY and checks that the
 * start time is earlier than the end time before finishing. The back button and back key both go
 * through a dialog that either discards or submits.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PublishUsefulTimeActivity extends BaseTitleActivity implements View.OnClickListener {

	/**
	 * TIME_TYPE_KEY carries a display label for the chosen days, while WEEK_KEY carries the day
	 * digits, such as "12345" for Monday to Friday.
	 */
	public static final String TIME_TYPE_KEY = "time_type"; // 日期的格式化类型
	public static final String WEEK_KEY = "week_key";
	public static final String HOUR_START_KEY = "hour_start_key";
	public static final String HOUR_END_KEY = "hour_end_key";
	private TableLayout weekLayout;
	
	private LayoutInflater inflater;
	/** 默认星期 */
	private ArrayList<String> weekNames = new ArrayList<String>();
	private LinearLayout timeSelectLayout;
	private LinearLayout startTimeLayout;
	private LinearLayout endTimeLayout;
	private TextView startTimeView;
	private TextView endTimeView;
	/**
	 * 选中的日期
	 */
	private HashMap<String, Integer> selectedDays = new HashMap<String, Integer>();
	/**
	 * Stays ALL when the caller passes no week key.
	 */
	private WeekType weekType = WeekType.ALL;

	private NumberPicker hourPicker;
	private String[] hourLabels;
	private static final int HOURS_PER_DAY = 24;
	private String[] minuteLabels;
	private static final int MINUTE_START = 0;
	/**
	 * The minute picker offers only :00 and :30.
	 */
	private static final int HALF_HOUR_MINUTE = 30;
	private NumberPicker minutePicker;
	private boolean dataSaved=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hourLabels = new String[HOURS_PER_DAY];
		minuteLabels = new String[2];
		for (int hour = 0; hour < HOURS_PER_DAY; hour++) {
			// Each label's array index equals its hour, so a picker value maps straight to an
			// hour, e.g. index 9 gives "09".
			hourLabels[hour] = String.format("%02d", hour);
		}
		minuteLabels[0] = String.format("%02d", MINUTE_START);
		minuteLabels[1] = String.format("%02d", HALF_HOUR_MINUTE);
		setTitle("可用时段");
		// initTitleBar must run before loadExtras, because loadExtras writes into views that
		// initTitleBar looks up.
		initTitleBar();
		loadExtras();
		initTypeButtons();
	}


    /**
     * 初始化界面
     */
    private void initTitleBar() {
    	inflater = LayoutInflater.from(this);
    	View view=inflater.inflate(R.layout.view_bar_back,null);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(view);
		
		timeSelectLayout=(LinearLayout)findViewById(R.id.time_select_layout);
		
		weekLayout = (TableLayout) findViewById(R.id.time_week_select_layout);
		startTimeLayout=(LinearLayout)findViewById(R.id.layout_one);
		endTimeLayout=(LinearLayout)findViewById(R.id.layout_two);
		
		startTimeView=(TextView)findViewById(R.id.usefull_start_time_tv);
		endTimeView=(TextView)findViewById(R.id.usefull_end_time_tv);
		
		//确定
		((TextView) findViewById(R.id.sure_tv)).setOnClickListener(this);
		
		startTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(startTimeView);
			}
		});
		endTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(endTimeView);
			}
		});
		

	}
	/**
	 * 加载数据,初始化是往周几的列表加数据
	 */
	private void loadExtras(){
		// 加载星期一周
		weekNames.clear();
		weekNames.add("星期一");
		weekNames.add("星期二");
		weekNames.add("星期三");
		weekNames.add("星期四");
		weekNames.add("星期五");
		weekNames.add("星期六");
		weekNames.add("星期日");
		
		String weekKey=getIntent().getStringExtra("intent_result_week");
		//开始时间
		String startTime=getIntent().getStringExtra("intent_result");
		//结束时间
		String endTime=getIntent().getStringExtra("intent_result_end");
		int typeIndex=0;//选中周几的类型
		if(!TextUtils.isEmpty(weekKey)){
			// Only these exact strings match the presets, so the same days in another order, such
			// as "7123456", fall into OTHER. In OTHER, each digit that appears selects its day and
			// other characters are ignored; for example "135" selects Monday, Wednesday and Friday
			// with the values 1, 3 and 5.
			if(TextUtils.equals("1234567", weekKey)){
				typeIndex=0;
				weekType=WeekType.ALL;
			}else if(TextUtils.equals("12345",weekKey)){
				weekType=WeekType.WORK;
				typeIndex=1;
			}else if(TextUtils.equals("67",weekKey)){
				weekType=WeekType.WEEKEND;
				typeIndex=2;
			}else{
				weekType=WeekType.OTHER;
				if(weekKey.contains("1")){
					selectedDays.put("星期一", 1);
				}
				if(weekKey.contains("2")){
					selectedDays.put("星期二", 2);
				}
				if(weekKey.contains("3")){
					selectedDays.put("星期三", 3);
				}
				if(weekKey.contains("4")){
					selectedDays.put("星期四", 4);
				}
				if(weekKey.contains("5")){
					selectedDays.put("星期五", 5);
				}
				if(weekKey.contains("6")){
					selectedDays.put("星期六", 6);
				}
				if(weekKey.contains("7")){
					selectedDays.put("星期日", 7);
				}
				typeIndex=3;
				
			}
		}
		//设置开始时间和结束时间
		if(!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
			startTimeView.setText(startTime);
			endTimeView.setText(endTime);
		}else{
			startTimeView.setText("10:00");
			endTimeView.setText("22:00");
		}
		// typeIndex is a child position in timeSelectLayout, so indexes 0–3 rely on the type
		// buttons being laid out in the order ALL, WORK, WEEKEND, OTHER.
		selectTypeButton(typeIndex);
		refreshWeekGrid();
	}

	/**
	 * 初始化上面的几个选择周的按钮
	 */
	private void initTypeButtons() {
		int count = this.timeSelectLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.timeSelectLayout.getChildAt(i);
			// The tag stores the child position for selectTypeButton, while weekType comes from
			// the view id, so the layout's child order and ids must agree.
			v.setTag(i);
			v.setBackgroundResource(R.drawable.publish_usefull_time_item_bg);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.time_all_week_days:
						weekType = WeekType.ALL;
						break;
					case R.id.time_work_days:
						weekType = WeekType.WORK;
						break;
					case R.id.time_weekend_days:
						weekType = WeekType.WEEKEND;
						break;
					case R.id.time_other_days:
						weekType = WeekType.OTHER;
						break;
					default:
						break;
					}
					int index = (Integer) v.getTag();
					
					selectTypeButton(index);
					refreshWeekGrid();
				}
			});
		}
	}

	private void selectTypeButton(int selected) {
		int count = this.timeSelectLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.timeSelectLayout.getChildAt(i);
			if (selected == i) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	/**
	 * 刷新数据，每三个换行
	 */
	private void refreshWeekGrid() {
		// The grid is rebuilt from scratch on every refresh, so click listeners from the previous
		// mode are dropped. selectedDays is not cleared, so a custom selection survives a switch
		// to another type and back.
		this.weekLayout.removeAllViews();

		int count = weekNames.size();
		TableRow row = null;
		for (int i = 0; i < count; i++) {
			// The seven day names fill rows of 3, 3 and 1 cells.
			if (i % 3 == 0) {
				row = new TableRow(this);
				this.weekLayout.addView(row);
			}
			final String dayName = this.weekNames.get(i);
			final View dayView = this.inflater.inflate(
					R.layout.publish_week_select_view, row, false);
			final TextView tv = (TextView) dayView
					.findViewById(R.id.publish_week_select_item);
			dayView.setTag(i);
			tv.setText(dayName);
			// In the preset modes, covered days are selected and not clickable. Days outside the
			// preset, such as Saturday in WORK, are left unselected with no listener. The check i
			// < 5 means Monday to Friday, given the weekNames order.
			if (weekType == WeekType.ALL) {
				dayView.setSelected(true);
				dayView.setClickable(false);
			} else if (weekType == WeekType.WORK && i < 5) {
				dayView.setSelected(true);
				dayView.setClickable(false);
			} else if (weekType == WeekType.WEEKEND && i >= 5) {
				dayView.setSelected(true);
				dayView.setClickable(false);
			} else if (weekType == WeekType.OTHER) {
				
			
				// In OTHER mode, each cell reflects and toggles selectedDays. The stored value is
				// index + 1, e.g. Wednesday at index 2 stores 3, which matches the digits that
				// loadExtras parses.
				if (this.selectedDays.containsKey(dayName)) {
					dayView.setSelected(true);
				} else {
					dayView.setSelected(false);
				}
				dayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!selectedDays.containsKey(dayName)) {
							dayView.setSelected(true);
							int index = (Integer) dayView.getTag();
							selectedDays.put(dayName, index + 1);
						} else {
							selectedDays.remove(dayName);
							dayView.setSelected(false);
						}
					}
				});
			}
			row.addView(dayView);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ticket_publish_usefultime_layout;
	}
	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.back_btn:
			confirmExit();
			break;
		//确定
		case R.id.sure_tv:
			submitResult();
			break;
		}
	}

	/**
	 * 给两个时间赋值
	 * @param targetView
	 */
	@SuppressWarnings("deprecation")
	private void showTimePicker(final TextView targetView) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_oper_title_time);
		View timeContent = inflater.inflate(R.layout.dialog_custom_time_pick,
				null);
		hourPicker = (NumberPicker) timeContent.findViewById(R.id.time_pv);
		minutePicker = (NumberPicker) timeContent.findViewById(R.id.minute_pv);
		int hour = 0, minuteIndex = 0;
		String time = targetView.getText().toString();
		// Reads the current "HH:mm" text: any nonzero minute maps to the :30 slot, so "14:30"
		// gives hour 14 at index 1, and "09:15" also gives index 1. Text without exactly one colon
		// falls back to 10:00.
		if (!TextUtils.isEmpty(time)) {
			String[] datas = time.split(":");
			if (datas.length == 2) {
				hour = MoneyFormatter.toInt(datas[0]);
				int minute = MoneyFormatter.toInt(datas[1]);
				minuteIndex = minute == 0 ? 0 : 1;
			} else {
				hour = 10;
				minuteIndex = 0;
			}
		} else {
			hour = 10;
			minuteIndex = 0;
		}
		hourPicker.setDisplayedValues(hourLabels);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(hourLabels.length - 1);
		hourPicker.setValue(hour);
		// Blocking descendant focus keeps the picker's inner text field from taking keyboard
		// input, so values come only from the wheel.
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hourPicker.setFocusable(false);
		hourPicker.setWrapSelectorWheel(false);

		minutePicker.setDisplayedValues(minuteLabels);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(minuteLabels.length - 1);
		minutePicker.setValue(minuteIndex);
		minutePicker.setFocusable(false);
		minutePicker.setWrapSelectorWheel(false);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		builder.setCustomView(timeContent);
		//cancel
		builder.setPositiveButton(R.string.chancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		//sure
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int hourIndex = hourPicker.getValue();
				// An index outside the label array yields empty text instead of throwing.
				String hourReal = hourLabels != null && hourLabels.length > hourIndex ? hourLabels[hourIndex] : "";
				
				int minuteIndex = minutePicker.getValue();
				String minuteReal = minuteLabels != null&& minuteLabels.length > minuteIndex ? minuteLabels[minuteIndex] :  "";
				// The written text is what submitResult later parses with the HH:mm pattern.
				targetView.setText(getString(R.string.time_format,hourReal, minuteReal));
			}
		});
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK){
			confirmExit();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	private void confirmExit(){
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		// The dialog cannot be dismissed by the user, so they must choose either to discard or to
		// save.
		builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
		builder.setMessage("是否保存填写数据");
		//cancel
		builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Discarding finishes without calling setResult, so the caller receives
				// RESULT_CANCELED.
				finish();
			}
		});
		//sure
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// If validation in submitResult fails, it only shows a toast, and the activity
				// stays open.
				submitResult();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * 返回数据
	 */
	private void submitResult() {
		// 选择的时间类型
		Intent data = new Intent();
		// 如果没有设置开始时间和结束时间
		String startTime = startTimeView.getText().toString().trim();
		String endTime = endTimeView.getText().toString().trim();
		// Empty times are rejected before any week data is built.
		if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(this, R.string.date_start_time, Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(endTime)) {
			Toast.makeText(this, R.string.date_end_time, Toast.LENGTH_SHORT)
					.show();
		} else {
			// 使用类型来处理星期的数据
			if (weekType == WeekType.ALL) {
				data.putExtra(TIME_TYPE_KEY, "全部");
				data.putExtra(WEEK_KEY, "1234567");
			} else if (this.weekType == WeekType.WORK) {
				data.putExtra(WEEK_KEY, "12345");
				data.putExtra(TIME_TYPE_KEY, "工作日");
			} else if (weekType == WeekType.WEEKEND) {
				data.putExtra(WEEK_KEY, "67");
				data.putExtra(TIME_TYPE_KEY, "周末");
			} else if (weekType == WeekType.OTHER) {
				// HashMap order is arbitrary, so the days are collected and sorted by day number.
				// For example, picking Friday (5) and then Monday (1) gives the weekKey "15".
				StringBuffer weekKey = new StringBuffer(selectedDays.size());
				StringBuffer weekValue = new StringBuffer(selectedDays.size());
				Set<String> keys = selectedDays.keySet();
				ArrayList<DayCount> values = new ArrayList<PublishUsefulTimeActivity.DayCount>();
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Integer count = selectedDays.get(key);
					values.add(new DayCount(key, count));
				}
				DayCount[] array = new DayCount[values.size()];
				for (int i = 0; i < values.size(); i++) {
					DayCount origin = values.get(i);
					array[i] = new DayCount(origin.name, origin.count);
				}
				Arrays.sort(array);
				for (DayCount item : array) {
					weekValue.append(item.name + " ");
					weekKey.append(item.count);
				}
				if(weekValue.toString().endsWith(" ")){
					//删除最后一个字符
					weekValue.deleteCharAt(weekValue.lastIndexOf(" "));
				}
				// 格式化日期
				String weekDays = AppUtils.formatWeekDays(weekKey.toString());
				// An empty formatted result aborts with a toast, sets no result and keeps the
				// screen open.
				if (TextUtils.isEmpty(weekDays)) {
					Toast.makeText(this, "请至少选择一项可用日期",
							Toast.LENGTH_SHORT).show();
					return;
				}
				data.putExtra(TIME_TYPE_KEY, weekDays);
				data.putExtra(WEEK_KEY, weekKey.toString());
			}
			// 判断时间是否是HH:mm模式，且开始早于结束
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			try {
				Date statDate = dateFormat.parse(startTime);
				Date endDate = dateFormat.parse(endTime);
				// 时间格式正确
				if (statDate.before(endDate)) {
					data.putExtra(HOUR_START_KEY, startTime);
					data.putExtra(HOUR_END_KEY, endTime);
					setResult(RESULT_OK, data);
					finish();
				} else {
					// 时间错误
					Toast.makeText(this, R.string.data_incorrect,
							Toast.LENGTH_SHORT).show();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 类型的枚举
	 *
	 */
	public enum WeekType {
		/**
		 * ALL, WORK and WEEKEND are fixed day sets; only OTHER reads selectedDays.
		 */
		ALL, WORK, WEEKEND, OTHER
	}
	/**
	 * 模型
	 *
	 */
	static class DayCount implements Comparable {
		/**
		 * Holds the day number 1–7 taken from selectedDays, together with the day's display name.
		 */
		int count;
		String name;

		@Override
		public int compareTo(Object another) {
			// The cast means only other DayCount objects can be compared; the sort is by ascending
			// day number.
			return compareCount((DayCount) another);
		}

		public DayCount(String name, int count) {
			this.count = count;
			this.name = name;
		}

		public int compareCount(DayCount another) {
			// With values limited to 1–7, the difference cannot overflow, and its sign gives the
			// order.
			return this.count - another.count;
		}
	}

	
}
