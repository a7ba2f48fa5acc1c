/*
 * Sends withdrawal requests for a merchant or a personal account to the trade service and parses
 * the open-account list. Both withdraw methods fill a request bean, add token and sign, serialize
 * it and post it with the application context and the caller's Handler; they differ in the bean,
 * the endpoint and the branch bank name, which only the merchant request carries.
 */
package com.ixlara.pos.logic.channel;

import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.http.request.MerchantWidthDrawRequestBean;
import com.ixlara.pos.dataset.http.request.PersonalWidthDrawRequestBean;
import com.ixlara.pos.dataset.http.response.OpenAccountListResponseBean;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.HttpPoster;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;
import java.util.ArrayList;

public class WithdrawManager {

	/**
	 * The amount is a string set unchanged. Any exception from serialization or posting is caught
	 * and dropped, so the handler then receives no message and the caller sees no error.
	 */
	public static void withdrawMerchant(String withMoney,
                                        int accountType,String accountName,String bankName,
			String branchBankName,String accountNo,Handler handler) {
		MerchantWidthDrawRequestBean bean = new MerchantWidthDrawRequestBean();
		bean.setWithMoney(withMoney);
		bean.setAccountType(accountType);
		bean.setAccountName(accountName);
		bean.setBranchBankName(branchBankName);
		bean.setAccountNo(accountNo);
		bean.setBankName(bankName);
		bean.appendToken();
		bean.buildSignParam();

		// The URL is resolved before serialization, outside the try block.
		String url = ServerUrls.getTradeServiceUrl(ControlApplication.appContext, "MerchantWidthDraw");
		try {
			String jsonStr = JsonUtil.toJson(bean);
			HttpPoster.postJson(ControlApplication.appContext, url, jsonStr,
					handler);
		} catch (Exception e) {

		}

	}
	
	/**
	 * Same steps as withdrawMerchant without a branch bank name; exceptions are likewise dropped.
	 */
	public static void withdrawPersonal(String withMoney,
                                        int accountType, String accountName,
                                        String bankName, String accountNo, Handler handler) {
		PersonalWidthDrawRequestBean bean = new PersonalWidthDrawRequestBean();
		bean.setWithMoney(withMoney);
		bean.setAccountType(accountType);
		bean.setAccountName(accountName);
		bean.setBankName(bankName);
		bean.setAccountNo(accountNo);
		bean.appendToken();
		bean.buildSignParam();

		String url = ServerUrls.getTradeServiceUrl(ControlApplication.appContext, "PersonalWithDraw");
		try {
			String jsonStr = JsonUtil.toJson(bean);
			HttpPoster.postJson(ControlApplication.appContext, url, jsonStr,
					handler);
		} catch (Exception e) {

		}

	}

	/**
	 * 公共账号列表查询
	 */
	public static ArrayList<OpenAccountListResponseBean> parseOpenAccountList(
			String response) throws IOException {
		// Unlike the other parsers in this package, this one lets IOException reach the caller
		// instead of returning null.
		TypeReference<ArrayList<OpenAccountListResponseBean>> typeRef = new TypeReference<ArrayList<OpenAccountListResponseBean>>() {
		};

		return JsonUtil.fromJsonType(response, typeRef);

	}

}
