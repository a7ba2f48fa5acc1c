/*
 * Posts JSON through HttpPoster to a marketing endpoint named in the constructor, and HttpPoster
 * reports the reply to a Handler.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

public class PromotionMarketInter {
	private String TAG = "lln";
	private Context mContext;
	private String mUrl;
	/*
	 * info:接口名，拼接到服务地址后
	 * */
	public PromotionMarketInter(Context context,String info) {
		if (context != null) {
			mContext = context;
			// queryNearbyCouponsInfo goes to the basic-service URL; any other name is appended to
			// the TradeService.svc base URL.
			if (info.equals("queryNearbyCouponsInfo")) {
				mUrl = ServerUrls.getBasicServiceUrl(context, info);	
			} else {
				mUrl = ServerUrls.getServiceBaseUrl(context, "TradeService.svc")+ info;
			}

			Logger.info(TAG, "Market >> Url》" +mUrl);
		}
	}
	
	/*
	 *获取营销结果
	 * */
	public boolean getMarketResult(String data, final Handler handler) {
		boolean ok = false;

		try {
			
			// If this throws, the error is logged and ok stays false.
			HttpPoster.postJson(mContext, mUrl, data, handler);
			
			ok = true;
			
		} catch (Exception ex) {
			Logger.error(TAG, "Market>>error>>", ex);
		}

		return ok;
	}
}
