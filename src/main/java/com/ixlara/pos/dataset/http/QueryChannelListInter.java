/*
 * Posts JSON to the coupon service's queryChannelListEx endpoint through HttpPoster, with the URL
 * fixed at construction and the reply delivered to query's Handler.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

public class QueryChannelListInter {
	private String TAG = "QueryChannelListInter";
	private Context mContext;
	private String mUrl;

	public QueryChannelListInter(Context context) {
		if (context != null) {
			mContext = context;
			// A null context skips this block, leaving mContext and mUrl null.
			mUrl = ServerUrls.getCouponServiceUrl(context, "queryChannelListEx");
			Logger.info(TAG, mUrl + "");
		}
	}

	public boolean query(String data, final Handler handler) {
		HttpPoster.postJson(mContext, mUrl, data, handler);
		return true;
	}
}
