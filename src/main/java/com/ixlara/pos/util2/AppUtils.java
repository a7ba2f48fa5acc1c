/*
 * Static helpers used across the app: turning weekday codes into Chinese labels, handing a record
 * list between screens through a one-entry cache, issuing increasing sequence numbers, toasts, a
 * network check, Umeng analytics calls, package version lookups, view and screen measuring, and
 * date arithmetic. Toasts, the network check and analytics take their Context from
 * ControlApplication.appContext, so it must be set before they run. The cache and counter are
 * static and last for the process.
 */
package com.ixlara.pos.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.fenvenix.framework.ControlApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class AppUtils {
	/**
	 * Seeded with the clock at class load and raised by one per nextSequence call, so numbers are
	 * unique within the process.
	 */
	private static AtomicLong sequence = new AtomicLong(System.currentTimeMillis());
	/**
	 * Never holds more than one entry, because cacheRecords clears it before each insert; a
	 * HashMap is not synchronized, so use it from one thread.
	 */
	private static HashMap<String, ArrayList<ChannelRecordOutBean>> recordListCache = new HashMap<>();
	

	/**
	 * Exact "1234567", "12345" and "67" get the all-days, workday and weekend labels. Otherwise
	 * each digit 1 to 7 present adds its day in digit order: the first as a full "星期" name, the
	 * rest as one character after "、". "135" gives "星期一", "、三", "、五", so "星期一、三、五". Input order,
	 * duplicates and other characters do not matter. A string without 1–7 gives "", and null or
	 * empty gives null.
	 */
	public static String formatWeekDays(String weekDays) {
		String times = null;
		if (!TextUtils.isEmpty(weekDays)) {
			StringBuffer sb = new StringBuffer();
			if (TextUtils.equals("1234567", weekDays)) {
				sb.append("全部");
			} else if (TextUtils.equals("12345", weekDays)) {
				sb.append("工作日");
			} else if (TextUtils.equals("67", weekDays)) {
				sb.append("周末");
			} else {
				if (weekDays.contains("1")) {
					sb.append("星期一");
				}
				if (weekDays.contains("2")) {
					if (sb.toString().startsWith("星"))
						sb.append("、二");
					else
						sb.append("星期二");
				}
				if (weekDays.contains("3")) {
					if (sb.toString().startsWith("星"))
						sb.append("、三");
					else
						sb.append("星期三");
				}
				if (weekDays.contains("4")) {
					if (sb.toString().startsWith("星"))
						sb.append("、四");
					else
						sb.append("星期四");
				}
				if (weekDays.contains("5")) {
					if (sb.toString().startsWith("星"))
						sb.append("、五");
					else
						sb.append("星期五");
				}
				if (weekDays.contains("6")) {
					if (sb.toString().startsWith("星"))
						sb.append("、六");
					else
						sb.append("星期六");
				}
				if (weekDays.contains("7")) {
					if (sb.toString().startsWith("星"))
						sb.append("、日");
					else
						sb.append("星期日");
				}
			}
			times = sb.toString();
		}
		return times;
	}
	
	/**
	 * Stores a non-empty list under the current time in seconds, replacing any older list, and
	 * returns that key for getCachedRecords. A null or empty list stores nothing but still returns
	 * a key; calls within one second share a key.
	 */
	public static String cacheRecords(ArrayList<ChannelRecordOutBean> records) {
		String key = "" + System.currentTimeMillis() / 1000;
		if (records != null && !records.isEmpty()) {
			recordListCache.clear();
			recordListCache.put(key, records);
		}
		return key;
	}
	
	/**
	 * Null, empty or unknown keys give null; the cached list itself is returned and stays until
	 * the next non-empty cacheRecords.
	 */
	public static ArrayList<ChannelRecordOutBean> getCachedRecords(String key) {
		if (!TextUtils.isEmpty(key) && recordListCache.containsKey(key)) {
			return recordListCache.get(key);
		} else {
			return null;
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	public static void showToast(String msg) {
		if (TextUtils.isEmpty(msg))
			return;
		Toast toast = Toast.makeText(ControlApplication.appContext, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static long nextSequence() {
		// getAndAdd returns the value before the increment, so the first call gets the seed; the
		// atomic update stops concurrent callers getting the same number.
		return sequence.getAndAdd(1);
	}
	
	/**
	 * True once any network reports CONNECTED; no manager, no list or any exception gives false.
	 */
	public static boolean isNetworkConnected(){
		try {
			ConnectivityManager connectivity = (ConnectivityManager)ControlApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivity!=null){
				NetworkInfo[] infoArray = connectivity.getAllNetworkInfo();
				if(infoArray!=null){
					for(NetworkInfo info : infoArray){
						if(info.getState()==NetworkInfo.State.CONNECTED){
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void trackEvent(String key){
		com.umeng.analytics.MobclickAgent.onEvent(ControlApplication.appContext, key);
	}
	
	public static void trackEventParam(String key, String p, String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put(p, value);
		trackEventMap(key, hashMap);
	}
	
	public static void trackEventMap(String key, HashMap<String,String> map){
		com.umeng.analytics.MobclickAgent.onEvent(ControlApplication.appContext, key, map);
	}
	
	public static void trackEventMapWithValue(String key, HashMap<String,String> map, int value){
		com.umeng.analytics.MobclickAgent.onEventValue(ControlApplication.appContext, key, map, value);
	}
	
	/**
	 * 验证金额是否合法
	 * 
	 * @param str
	 */
	public static boolean isNumeric(String str) {
		// matches() must cover the whole string, so "12" and "12.50" pass while "12.345", ".5" and
		// "-3" fail; null throws NullPointerException.
		String reg = "^\\d{1,}|\\d{1,}\\.\\d{1,2}$";
		return str.matches(reg);
	}
	
	public static String getVersionDisplayName(Context context) {
		String strVersion = null;
		
		try {
			// Fills the version_name format with the installed versionName; a failed lookup
			// returns the can_not_find_version_name text.
			strVersion = context.getString(R.string.version_name,
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
			strVersion = context.getString(R.string.can_not_find_version_name);
		}
		
		return strVersion;
	}
	
	public static String getVersionName(Context context) {
		String strVersion = null;
		
		try {
			strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			strVersion = "";
		}
		
		return strVersion;
	}
	
	public static int getVersionCode(Context context) {
		int version = 0;
		
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	public static int measureViewWidth(View view) {
		// UNSPECIFIED specs let the view report the width it wants with no parent limit, so this
		// works before layout; it re-measures the view as a side effect.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}
	
	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return new int[] {
			wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()
		};
	}
	
	public static Date getDateOneWeekAgo() {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_MONTH, -7);
		Date time = now.getTime();
		return time;
	}
	
	public static String daysBetween(String startDate, String endDate){
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd");
		// Parsing "yyyy/MM/dd" in UTC puts both at midnight with no daylight-saving shift, so
		// 604,800,000 ms apart gives "7". Argument order does not matter; a parse failure returns
		// "".
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String result = "";
		try{
			Date d1 = sdf.parse(startDate);
			Date d2 = sdf.parse(endDate);
			long start = d1.getTime();
			long end = d2.getTime();
			long t = start < end ? end - start : start - end;
			long days = t /(1000*60*60*24 );
			result = String.valueOf(days);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	public static Bitmap getViewBitmap(View view)
    {
        // Clearing focus and the pressed state keeps those highlights out of the image.
        view.clearFocus();
        view.setPressed(false);


        boolean willNotCache = view.willNotCacheDrawing();
        // willNotCache and color are restored on both exit paths, leaving the view as found.
        view.setWillNotCacheDrawing(false);


        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);


        // An existing cache was drawn over the old background, so it is discarded to force a
        // rebuild on the transparent one.
        if (color != 0)
        {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap ==  null)
        {
            Logger.error("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return  null;
        }


        // Copies the cache bitmap, since destroyDrawingCache below invalidates the one the view
        // owns.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);


        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);


        return  bitmap;
    }
}
