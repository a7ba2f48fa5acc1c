/*
 * Builds signed account requests and decodes the JSON replies they produce. Each request method
 * does the same four steps: it fills a request bean, appends the token, builds the sign parameter,
 * and serializes the bean with JsonUtil. It then hands the JSON and the caller's Handler to a new
 * BalanceRequest. These methods never return the reply itself, so the caller passes the response
 * string to the matching parse method. Request methods return true only when BalanceRequest
 * accepts the call, and parse methods return null when Jackson reading throws. The Context given
 * to the constructor is the only shared state and is reused for every BalanceRequest.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.bean.ChannelSettleDetialBean;
import com.ixlara.pos.dataset.bean.FinanceInfoBean;
import com.ixlara.pos.dataset.bean.RechargeDetialBean;
import com.ixlara.pos.dataset.bean.SelfBalanceDtlBean;
import com.ixlara.pos.dataset.bean.StoreRevenueBean;
import com.ixlara.pos.dataset.bean.WithdrawDetialBean;
import com.ixlara.pos.dataset.http.request.AddressAddReq;
import com.ixlara.pos.dataset.http.request.AddressDeleteReq;
import com.ixlara.pos.dataset.http.request.BicodeReq;
import com.ixlara.pos.dataset.http.request.SearchListReq;
import com.ixlara.pos.dataset.http.request.SearchTicketRevenceReq;
import com.ixlara.pos.dataset.http.request.SelectStoreListReq;
import com.ixlara.pos.dataset.http.request.SelfBalanceDetialReq;
import com.ixlara.pos.dataset.http.request.WalletRecordDetialReq;
import com.ixlara.pos.dataset.http.response.AddressOtherResp;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.logic.coupon.BalanceRequest;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;

//账号管理
public class AccountManager {
    /**
     * Log tag shared by every error logged in the parse methods below.
     */
    private static final String TAG = "main";
    /**
     * Passed to each new BalanceRequest; the constructor is the only place it is set.
     */
    private Context context;

    public AccountManager(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * 交易列表查询
     */
    public boolean requestSearchList(int pageIndex,Handler handler) {
        SearchListReq searchListReq = new SearchListReq();
        // Page size is fixed at 10, so callers choose only the page index, unlike
        // requestStoreList, which also takes the size.
        searchListReq.setPageSize(10);
        searchListReq.setPageIndex(pageIndex);
        // Token and sign are added only after all data fields are set, the same order every
        // request method in this class follows.
        searchListReq.appendToken();
        searchListReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(searchListReq);
            // Returns true only when serialization succeeded and queryBalanceRecords returned
            // true. A JsonProcessingException is printed and falls through to false, so no request
            // is handed over.
            if (new BalanceRequest(context).queryBalanceRecords(json, handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析财务信息
     */
    public FinanceInfoBean parseFinanceInfo(String responseData) {
        FinanceInfoBean financeInfoBean = null;
        try {
            // The anonymous TypeReference subclass carries the target type to Jackson at runtime,
            // here binding the reply to FinanceInfoBean.
            TypeReference<FinanceInfoBean> typeof = new TypeReference<FinanceInfoBean>() {
            };
            financeInfoBean = JsonUtil.fromJsonType(responseData, typeof);

        } catch (IOException e) {
            // Unlike the other parse methods, this one logs the whole raw response next to the
            // exception and then returns null.
            Logger.error(TAG, "parseResponseFinanceData" + responseData, e);
        }
        return financeInfoBean;
    }

    /**
     * 查询门店收益
     */
    public boolean requestTicketRevenue(String mStoreGuid,String beginDate,String endDate,Handler handler) {
        SearchTicketRevenceReq searchTicketRevenceReq = new SearchTicketRevenceReq();
        searchTicketRevenceReq.setStoreGuid(mStoreGuid);
        searchTicketRevenceReq.setBeginDate(beginDate);
        searchTicketRevenceReq.setEndDate(endDate);
        searchTicketRevenceReq.appendToken();
        searchTicketRevenceReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(searchTicketRevenceReq);
            if (new BalanceRequest(context).queryStoreRevenue(json, handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *解析门店收益
     */
    public StoreRevenueBean parseStoreRevenue(String resposeData) {
        StoreRevenueBean storeRevenueBean = null;
        try {

            // Binds directly to the class; on an IOException the message is logged and null is
            // returned, so callers must check for null before use.
            storeRevenueBean = JsonUtil.fromJson(resposeData, StoreRevenueBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return storeRevenueBean;
    }

    /**
     * 门店列表
     */
    public boolean requestStoreList(int pageIndex,int pageSize,String mCityId,Handler handler) {
        SelectStoreListReq selectStoreListReq = new SelectStoreListReq();
        // The keyword is always sent as an empty string, so only city, page size and page index
        // vary between calls.
        selectStoreListReq.setKeyword("");
        selectStoreListReq.setCityID(mCityId);
        selectStoreListReq.setPageSize(pageSize);
        selectStoreListReq.setPageIndex(pageIndex);
        selectStoreListReq.appendToken();
        selectStoreListReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(selectStoreListReq);
            // Same true/false rule as requestSearchList, going through queryStoreList instead.
            if (new BalanceRequest(context).queryStoreList(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 门店列表
     */
    public ArrayList<BicodeReq> parseBicodeList(String json) {
        ArrayList<BicodeReq>  bicodeReqs = null;
        try {
            // Reads a JSON array into a list of BicodeReq; the result stays null if reading
            // throws.
            TypeReference<ArrayList<BicodeReq>> typeof = new TypeReference<ArrayList<BicodeReq>>() {
            };
            bicodeReqs = JsonUtil.fromJsonType(json, typeof);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return bicodeReqs;
    }


    /**
     * 获取城市列表
     */
    public boolean requestBaseInfo(Handler handler) {
        // The body carries nothing but token and sign, and it is handed to queryActAddressList.
        BaseInBean baseInBean = new BaseInBean();
        baseInBean.appendToken();
        baseInBean.buildSignParam();
        try {
            String json = JsonUtil.toJson(baseInBean);
            if (new BalanceRequest(context).queryActAddressList(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 添加地址
     */
    public boolean addAddress(AddressAddReq addressAddReq,Handler handler) {
        // The caller's bean is changed in place: token and sign are added to the object passed in,
        // so reusing it for a second call sends it with those already set.
        addressAddReq.appendToken();
        addressAddReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(addressAddReq);
            if (new BalanceRequest(context).addActAddress(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 地址列表删除
     */
    public boolean deleteAddress(String addressID,Handler handler) {
        // Only the address ID is set before signing, and it is passed on as given, with no check
        // for null or empty.
        AddressDeleteReq addressDeleteReq = new AddressDeleteReq();
        addressDeleteReq.setAddressID(addressID);
        addressDeleteReq.appendToken();
        addressDeleteReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(addressDeleteReq);
            if (new BalanceRequest(context).deleteActAddress(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取地址列表
     */
    public ArrayList<BicodeReq> parseBicodeItems(String data) {
        ArrayList<BicodeReq> addressOtherRespBeen = null;
        try {
            // Same list binding as parseBicodeList, producing a BicodeReq list or null on an
            // IOException.
            TypeReference<ArrayList<BicodeReq>> typeof = new TypeReference<ArrayList<BicodeReq>>() {
            };
            addressOtherRespBeen = JsonUtil.fromJsonType(data, typeof);

        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return addressOtherRespBeen;
    }


    /**
     * 解析跟实体交换兑换地址
     */
    public AddressOtherResp parseAddressOther(String data) {
        AddressOtherResp addressOtherResp = null;
        try {

            // Reads the reply into AddressOtherResp; null when reading throws.
            addressOtherResp = JsonUtil.fromJson(data, AddressOtherResp.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return addressOtherResp;
    }



    /**
     * 账户明细查询列表
     */
    public boolean requestSelfBalanceDetail(String beginDate,String endDate,int pageIndex,Handler handler) {
        SelfBalanceDetialReq selfBalanceDetialReq = new SelfBalanceDetialReq();
        selfBalanceDetialReq.setBeginDate(beginDate);
        selfBalanceDetialReq.setEndDate(endDate);
        // Account detail uses a page size of 20, twice that of requestSearchList; begin and end
        // dates are sent as the caller's strings without format checks.
        selfBalanceDetialReq.setPageSize(20);
        selfBalanceDetialReq.setPageIndex(pageIndex);
        selfBalanceDetialReq.appendToken();
        selfBalanceDetialReq.buildSignParam();

        try {
            String json = JsonUtil.toJson(selfBalanceDetialReq);
            // true only when serialization worked and querySelfBalanceDetail returned true.
            if (new BalanceRequest(context).querySelfBalanceDetail(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析账户明细
     */
    public SelfBalanceDtlBean parseSelfBalanceDetail(String data) {
        SelfBalanceDtlBean selfBalanceDtlBean = null;
        try {
            selfBalanceDtlBean = JsonUtil.fromJson(data, SelfBalanceDtlBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return selfBalanceDtlBean;
    }



    /**
     * 获取余额充值详情
     */
    public boolean requestRechargeDetail(String walletRecordID,Handler handler) {
        // The recharge, withdraw and channel-settle detail requests all send a
        // WalletRecordDetialReq with only the record ID set. Only the BalanceRequest method
        // differs, and here it is queryRechargeDetail.
        WalletRecordDetialReq walletRecordDetialReq = new WalletRecordDetialReq();
        walletRecordDetialReq.setWalletRecordID(walletRecordID);
        walletRecordDetialReq.appendToken();
        walletRecordDetialReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(walletRecordDetialReq);
            if (new BalanceRequest(context).queryRechargeDetail(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 提现详情解析
     */
    public WithdrawDetialBean parseWithdrawDetail(String data) {
        WithdrawDetialBean withdrawDetialBean =null;
        try {
            // Reads the reply into WithdrawDetialBean; null on an IOException.
            withdrawDetialBean = JsonUtil.fromJson(data, WithdrawDetialBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return withdrawDetialBean;
    }

    /**
     * 获取提现详情
     */
    public boolean requestWithdrawDetail(String walletRecordID,Handler handler) {
        WalletRecordDetialReq walletRecordDetialReq = new WalletRecordDetialReq();
        walletRecordDetialReq.setWalletRecordID(walletRecordID);
        walletRecordDetialReq.appendToken();
        walletRecordDetialReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(walletRecordDetialReq);
            // Same body as requestRechargeDetail; only the call, queryWithdrawDetail, differs.
            if (new BalanceRequest(context).queryWithdrawDetail(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 余额充值详情解析
     */
    public RechargeDetialBean parseRechargeDetail(String data) {
        RechargeDetialBean rechargeDetialBean = null;
        try {
            // Reads the reply into RechargeDetialBean; null on an IOException.
            rechargeDetialBean = JsonUtil.fromJson(data, RechargeDetialBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return rechargeDetialBean;
    }



    /**
     * 获取渠道结算详情
     */
    public boolean requestChannelSettleDetail(String walletRecordID,Handler handler) {
        WalletRecordDetialReq walletRecordDetialReq = new WalletRecordDetialReq();
        walletRecordDetialReq.setWalletRecordID(walletRecordID);
        walletRecordDetialReq.appendToken();
        walletRecordDetialReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(walletRecordDetialReq);
            // Same body as the other detail requests, sent through queryChannelSettleDetail.
            if (new BalanceRequest(context).queryChannelSettleDetail(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 解析渠道结算详情
     */
    public ChannelSettleDetialBean parseChannelSettleDetail(String data) {
        ChannelSettleDetialBean channelSettleDetialBean = null;
        try {
            // Reads the reply into ChannelSettleDetialBean; null on an IOException.
            channelSettleDetialBean = JsonUtil.fromJson(data, ChannelSettleDetialBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return channelSettleDetialBean;
    }


}
