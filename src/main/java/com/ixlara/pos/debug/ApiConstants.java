/*
 * Groups the string and integer constants that other code shares: small lettered sets of integer
 * option codes, remote method names, request field names, and the preference keys that hold login
 * and push data. Every member is a compile-time constant inside a nested interface, so callers
 * write, for example, ApiConstants.JApiNames.LOGIN_BY_PHONE. The compiler copies each value into
 * every class that uses it, so after changing a value you must recompile all of its users. Several
 * values repeat across sets, which means two names can stand for the same string or number.
 */
package com.ixlara.pos.debug;

/**
 * Has no members of its own, only nested interfaces, so it is never instantiated to reach a value.
 */
public class ApiConstants {

    /**
     * The codes run -1, 0, 1, 2, 3. Because OPTION_A is -1, it falls outside any zero-based array
     * index range, unlike the other four.
     */
    public interface COptionIds {
        public static final int OPTION_A = -1;
        public static final int OPTION_B = 0;
        public static final int OPTION_C = 1;
        public static final int OPTION_D = 2;
        public static final int OPTION_E = 3;
    }

    /**
     * Starts at 1 rather than 0, so neither value equals the default of an unset int field.
     */
    public interface DOptionIds {
        public static final int OPTION_A = 1;
        public static final int OPTION_B = 2;
    }

    /**
     * Holds 0 to 3, the same numbers as LOptionIds, so a bare value does not say which set it came
     * from. Compare a code only against the set it was taken from.
     */
    public interface EOptionIds {
        public static final int OPTION_A = 0;
        public static final int OPTION_B = 1;
        public static final int OPTION_C = 2;
        public static final int OPTION_D = 3;
    }

    /**
     * Holds 0 to 2, the same numbers as MOptionIds and KOptionIds.
     */
    public interface FOptionIds {
        public static final int OPTION_A = 0;
        public static final int OPTION_B = 1;
        public static final int OPTION_C = 2;
    }

    /**
     * OPTION_A and OPTION_B (1000 and 1001) and the two string keys hold the same values as
     * ResourceIds.ParamKeys LOCATION_REQUEST_CODE, REGIST_REQUEST_CODE, PARAM_LOCATION and
     * PARAM_REGIST. They are separate declarations, so editing one set leaves the other unchanged.
     */
    public interface HOptionIds {
        public static final int OPTION_A = 1000;
        public static final int OPTION_B = 1001;
        public static final int OPTION_C = 1002;
        public static final String PARAM_LOCATION = "param_location";
        public static final String PARAM_REGIST = "param_regist";

    }

    /**
     * Uses the same -1 to 2 layout as the first four codes of COptionIds.
     */
    public interface IOptionIds {
        public static final int OPTION_A = -1;
        public static final int OPTION_B = 0;
        public static final int OPTION_C = 1;
        public static final int OPTION_D = 2;
    }

    /**
     * Each constant is a remote method name kept as a plain string. Capitalization varies:
     * QueryActAddressList and SelectVersionIfNew begin upper-case, while queryStoreListEx begins
     * lower-case. A value therefore cannot be worked out from its constant name and must be copied
     * exactly.
     */
    public interface JApiNames {
        public static final String VERIFY_COUPON_RECORD = "verifyCouponRecord";
        public static final String QUERY_CHANNEL_BUSINESS_LIST_EX = "queryChannelBusinessListEx";
        public static final String QUERY_STORE_REVENUE_EX = "queryStoreRevenueEx";
        public static final String UPDATE_LOGIN_PASSWORD = "updateLoginPassword";
        public static final String QUERY_MESSAGES = "queryMessages";
        public static final String UPDATE_MSG_READ_STATE = "updateMsgReadState";
        public static final String QUERY_NEARBY_COUPONS_INFO = "queryNearbyCouponsInfo";
        public static final String SET_NEARBY_COUPONS_INFO = "setNearbyCouponsInfo";
        public static final String QUERY_STORE_LIST_EX = "queryStoreListEx";
        public static final String QUERY_ACT_ADDRESS_LIST = "QueryActAddressList";
        public static final String ADD_ACT_ADDRESS = "addActAddress";
        public static final String DEL_ACT_ADDRESS = "delActAddress";
        public static final String QUERY_COUPON_BY_CAPTCHA = "queryCouponByCaptcha";
        public static final String SELECT_VERSION_IF_NEW = "SelectVersionIfNew";
        public static final String QUERY_COUPON_INFO_EX = "queryCouponInfoEx";

        public static final String GET_STORE_INFO = "getStoreInfo";
        public static final String UPDATE_PARAGRAPH = "UpdateParagraph";
        public static final String UPLOAD_PUSH_BINDING = "uploadPushBinding";
        public static final String UPLOAD_PUSH_CLOSING = "uploadPushClosing";

        public static final String QUERY_CHANNEL_LIST = "queryChannelList";
        public static final String QUERY_CHANNEL_DETAIL = "queryChannelDetail";
        public static final String UPDATE_SEND_COUNT_OF_COUPON = "updateSendCountOfCoupon";
        public static final String CREATE_SELF_CHANNEL = "createSelfChannel";
        public static final String CREATE_DESIGNATED_CHANNEL = "createDesignatedChannel";
        public static final String CREATE_MARKET_CHANNEL = "createMarketChannel";
        public static final String SET_CHANNEL_RECORD_INVALID = "SetChannelRecordInvalid";
        public static final String LOGIN_BY_PHONE = "loginByPhone";
        public static final String QUERY_UNREAD_MESSAGE_COUNT = "queryUnreadMessageCount";
        public static final String QUERY_MERCHANT_BALANCE = "queryMerchantBalance";
        public static final String ADD_WORK_ORDER = "addWorkOrder";
        public static final String QUERY_WORK_ORDER_LIST = "queryWorkOrderList";
        public static final String QUERY_BALANCE_RECORD = "queryBalanceRecord";
        public static final String QUERY_STORE_COMM_APPLY_LOGS = "queryStoreCommApplyLogs";
        public static final String APPLY_CHANNEL_MONEY = "applyChannelMoney";
        public static final String AUDIT_CHANNEL_MONEY = "auditChannelMoney";
        public static final String QUERY_APPLY_MESSAGE_INFO = "queryApplyMessageInfo";
        public static final String QUERY_OPERATE_INFO = "queryOperateInfo";
        public static final String QUERY_COUP_CITY_LIST = "queryCoupCityList";
        public static final String QUERY_COUP_STORE_LIST = "queryCoupStoreList";
        public static final String QUERY_SELF_BALANCE_DTL = "querySelfBalanceDtl";
        public static final String QUERY_WITHDRAW_DTL = "queryWithdrawDtl";
        public static final String QUERY_RECHARGE_DTL = "queryRechargeDtl";
        public static final String QUERY_CHANNEL_SETTLE_DTL = "queryChannelSettleDtl";

        public static final String LOGIN_FROM_APP = "loginFromApp";
        public static final String SAVE_STORE_PHONE = "saveStorePhone";//保存商家store phone
        public static final String SAVE_STORE_ATTEN = "saveStoreAtten";//保存商家att
        public static final String SAVE_STORE_MEMBER_COUNT = "saveStoreMemberCount";//保存商家 total member
        public static final String SAVE_STORE_OPEN_TIME = "saveStoreOpenTime";//保存商家 open time
        public static final String SAVE_STORE_ITEMS = "saveStoreItems";//保存商家商品
        public static final String GET_ITEMS = "getItems";//获取 items list
        //用于删除商品的接口
        public static final String DELETE_ITEM_INFO = "deleteItemInfo";
        public static final String UPDATE_ITEM_INFO = "updateItemInfo";
        //查看免费券赠送情况
        public static final String QUERY_FREE_ITEM_GOT_DTL = "QueryFreeItemGotDtl";

        //用于查出operator List
        public static final String QUERY_OPERATORS = "queryOperators";//查询操作人List
        /**
         * Holds the same string, getItems, as GET_ITEMS. Either name reaches the same method name,
         * and the two cannot both be case labels in one switch on these strings.
         */
        public static final String GET_ITEMS_2 = "getItems";

        public static final String CREATE_COUPON_INFO_EX = "createCouponInfoEx";//创建优惠券
        public static final String QUERY_STORE_CREATE_AUTHORITY = "QueryStoreCreateAuthority";//查询商家创建权限
        public static final String UPDATE_COUPON_INFO_EX = "updateCouponInfoEx";//修改优惠券信息
        public static final String INSERT_TYPE_COUNT = "InsertTypeCount";//插入统计类型

        public static final String QUERY_FREE_ITEM_TYPE_COUNT = "QueryFreeItemTypeCount";//查询免费券发放统计
        public static final String UPDATE_STATE_OF_COUPON = "updateStateOfCoupon";//更新卡券状态
        public static final String CREAT_INSTEAD_COUP_DTL = "CreatInsteadCoupDtl";
        public static final String QUERY_CHANNEL_STORE_LIST_EX = "queryChannelStoreListEx";
        public static final String QUERY_COUPON_TASK_FOR_ME = "queryCouponTaskForMe";//查询券任务给自己
        public static final String QUERY_CHANNEL_TASK_MSG_FOR_ME = "queryChannelTaskMsgForMe";// 渠道任务
        public static final String QUERY_NORMAL_MESSAGES = "queryNormalMessages";//查询一般消息
        /**
         * This value also appears as GApiNames.DEAL_WITH_MARKET_CHANNEL_TASK, and the two
         * QUERY_NEARBY_COUPONS_INFO entries likewise match. Each copy is declared on its own, so
         * editing one does not update the other.
         */
        public static final String DEAL_WITH_COUPON_TASK_FOR_ME = "dealWithCouponTaskForMe";
        public static final String DEAL_WITH_MARKET_CHANNEL_TASK = "dealWithMarketChannelTask";
    }

    /**
     * Holds 0 to 3, the same numbers as EOptionIds.
     */
    public interface LOptionIds {
        public static final int OPTION_A = 0;
        public static final int OPTION_B = 1;
        public static final int OPTION_C = 2;
        public static final int OPTION_D = 3;
    }

    /**
     * Holds 0 to 2, matching FOptionIds and KOptionIds.
     */
    public interface MOptionIds {
        public static final int OPTION_A = 0;
        public static final int OPTION_B = 1;
        public static final int OPTION_C = 2;
    }

    /**
     * A third set holding 0 to 2, identical in value to FOptionIds and MOptionIds.
     */
    public interface KOptionIds {
        public static final int OPTION_A = 0;
        public static final int OPTION_B = 1;
        public static final int OPTION_C = 2;
    }

    /**
     * A second, short list of method names. Two of its three values also appear in JApiNames; only
     * QUERY_MARKET_CHANNEL_TASK_LIST_NEW is unique to it.
     */
    public interface GApiNames {


        public static final String QUERY_MARKET_CHANNEL_TASK_LIST_NEW = "queryMarketChannelTaskListNew";
        public static final String DEAL_WITH_MARKET_CHANNEL_TASK = "dealWithMarketChannelTask";
        public static final String QUERY_NEARBY_COUPONS_INFO = "queryNearbyCouponsInfo";

    }

    /**
     * The names pair up by scope. Self coupons and channel coupons each have a count call, a
     * by-business call, a store-of-business call and a by-store call. QUERY_CHANNEL_BUS_AND_STORE
     * is the only one without a self counterpart.
     */
    public interface ChannelApiNames {
        public static final String QUERY_COUNT_OF_SELF_COUPONS = "queryCountOfSelfCoupons";
        public static final String QUERY_CHANNEL_BUS_AND_STORE = "queryChannelBusAndStore";
        public static final String QUERY_SELF_COUPONS_BY_BUSINESS_EX = "querySelfCouponsByBusinessEx";
        public static final String QUERY_COUNT_OF_CHANNEL_COUPONS = "queryCountOfChannelCoupons";
        public static final String QUERY_CHANNEL_COUPONS_BY_BUSINESS_EX = "queryChannelCouponsByBusinessEx";
        public static final String QUERY_SELF_COUPONS_OF_STORE_BY_BUSINESS_EX = "querySelfCouponsOfStoreByBusinessEx";
        public static final String QUERY_CHANNEL_COUPONS_OF_STORE_BY_BUSINESS_EX = "queryChannelCouponsOfStoreByBusinessEx";
        public static final String QUERY_SELF_COUPONS_BY_STORE = "querySelfCouponsByStore";
        public static final String QUERY_CHANNEL_COUPONS_BY_STORE = "queryChannelCouponsByStore";
    }

    /**
     * Each constant is a field name, not a field value. These use capitalized forms (DeviceID,
     * UserID, Parameter), unlike the mostly lower-case snake_case PreferenceKeys.
     */
    public interface RequestKeys {
        public static final String DEVICE_ID = "DeviceID";
        public static final String USER_ID = "UserID";
        public static final String PARAMETER = "Parameter";
    }

    /**
     * USER_INFO, SERVICE_ADDRESS, SERVICE_ADDR and MARK hold the same text that ServerUrls passes
     * as string literals to ConponsReqCache.getString. Changing a value here therefore does not
     * change what ServerUrls reads.
     */
    public interface PreferenceKeys {
        public static final String USER_INFO = "user_info";
        public static final String SERVICE_ADDRESS = "ServiceAddress";
        public static final String MARK = "mark";
        public static final String BUSINESS_NAME = "business_name";
        public static final String BICODE = "Bicode";
        public static final String USER_NAME = "user_name";
        public static final String LOGIN_TYPE = "login_type";
        public static final String BUSINESS_ID = "business_id";
        public static final String LOGIN_ID = "login_id";
        public static final String PHONE_NUM = "phone_num";
        public static final String ROLE_TYPE = "role_type";
        public static final String TOKEN = "token";

        public static final String PLAT_URL = "platUrl";

        public static final String USER_PUSH_APP_ID = "user_push_app_id";
        public static final String USER_PUSH_USER_ID = "user_push_user_id";
        public static final String USER_PUSH_CHANNEL_ID = "user_push_channel_id";
        /**
         * ServiceAddr is a different key from ServiceAddress above. ServerUrls reads them through
         * separate methods, getSavedServiceAddr and getSavedServiceAddress.
         */
        public static final String SERVICE_ADDR = "ServiceAddr";

        public static final String USER_PUSH_REQUEST_ID = "user_push_request_id";
    }
}
