/*
 * Builds explicit Intents that open the app's screens, passing each screen's inputs as extras
 * under fixed string keys, and reads text files from the APK's assets. The receiving activities
 * read those exact key strings, spelling included, so both sides must change together.
 */
package com.ixlara.pos.util2;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ixlara.pos.dataset.http.response.QueryOperateInfoResp;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.search.ChannelDetailActivity;
import com.ixlara.pos.ui.coupons.search.ChannelListActivity;
import com.ixlara.pos.ui.coupons.statistics.TicketDaifaGetAndChannelDetialActivity;
import com.ixlara.pos.ui.recordquery.ChannelRecordActivity;
import com.ixlara.pos.ui.statistic.ChartsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Navigator {
	
	/**
	 * 渠道流水页面
	 * @param context
	 * @param recordId
	 */
	public static void startChannelRecordActivity(Context context, int userFlag, String ticketId, String businessId, String channelId, String recordId, int couponType, String mainKey) {
		Intent intent = new Intent(context, ChannelRecordActivity.class);
		intent.putExtra("user_flag", userFlag);
		intent.putExtra("ticket_type", couponType);
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("ticket_get_list_key", mainKey);
		if (!TextUtils.isEmpty(businessId)) intent.putExtra("businiss_id", businessId);
		if (!TextUtils.isEmpty(channelId)) intent.putExtra("channel_id", channelId);
		if (!TextUtils.isEmpty(recordId)) intent.putExtra("record_id", recordId);
		context.startActivity(intent);
	}
	
	/**
	 * 渠道列表页面
	 * @param context
	 * @param isEdit
	 */
	public static void startChannelListActivity(Context context, String couponId, String couponTitle, boolean isEdit) {
		Intent intent = new Intent(context, ChannelListActivity.class);
		intent.putExtra("CouponID", couponId);
		intent.putExtra("isEdit", isEdit);
		intent.putExtra("Coupon_title", couponTitle);
		// FLAG_ACTIVITY_NEW_TASK allows starting this from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 渠道详情页面
	 * @param context
	 * @param channelRecordGuid
	 */
	public static void startChannelDetailActivity(Context context, String channelRecordGuid, String couponId, double money) {
		Intent intent = new Intent(context , ChannelDetailActivity.class);
		intent.putExtra("ChannelRecordGuid", channelRecordGuid);
		intent.putExtra("CouponID", couponId);
		context.startActivity(intent);
	}
	
	/**
	 * 报表页面
	 * @param context
	 */
	public static void startChartsActivity(Context context){
		Intent intent = new Intent(context, ChartsActivity.class);
		context.startActivity(intent);
	}
	
	public static void startTicketDaifaActivity(Context context){
		Intent intent = new Intent(context, TicketDaifaGetAndChannelDetialActivity.class);
		context.startActivity(intent);
	}
	
	public static void startWebViewActivity(Context context, String url, String title, boolean isShowTitle){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WebpViewUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("is_show_title", isShowTitle);
		context.startActivity(intent);
	}
	
	/**
	 * Sends the advert's link under the same URL key as startWebViewActivity, plus the advert
	 * object, which putExtra only accepts as Serializable or Parcelable. A null advert throws on
	 * getAdvertLink.
	 */
	public static void startAdvertActivity(Context context, QueryOperateInfoResp.Advert advert, String title, boolean isShowTitle, int flag){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WebpViewUrl", advert.getAdvertLink());
		intent.putExtra("intent_advert", advert);
		intent.putExtra("title", title);
		intent.putExtra("is_show_title", isShowTitle);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}
	
	/**
	 * Lines are joined with no separators, so "a\nb" comes back as "ab", and bytes are decoded
	 * with the platform default charset. A missing file or read error returns null.
	 */
	public static String readAssetFile(Context context, String fileName) {
		AssetManager am = context.getAssets();
		String result = null;
		try {
			InputStream is = am.open(fileName);
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(is));
			try {
				String line = null;
				StringBuffer sb = new StringBuffer();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				result = String.valueOf(sb);
			} finally {
				// Closing the reader also closes the asset stream, and finally does this even when
				// readLine throws.
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
