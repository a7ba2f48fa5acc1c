/*
 * Base list fragment for the coupon management screen. initViews wires a back bar, an add button,
 * the own/agent source tabs, three status filters, a channel selector, a share button and a
 * QR-code dialog. Clicks go through onClick: cases that return do only local work, and cases that
 * break fall through to a shared reload. The reload clears the list, resets paging and calls
 * loadData, which dispatches on tabIndex to the loadSelfTickets or finishRefreshing hooks; both
 * are empty in this class. Creating a coupon goes from the add button to a type popup, then to
 * selectTicketType. That either opens TicketPublishStepActivity at once or first waits for an
 * authority reply in resultHandler. A successful return from that activity reloads through
 * updatePage.
 */
package com.ixlara.pos.ui.coupons.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryChannelBusAndStoreBean;
import com.ixlara.pos.dataset.http.response.TicketSearchBackBean;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.BarcodeUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.logic.channel.GroupLoginSearchManager;
import com.ixlara.pos.ui.LoginActivity;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.coupons.flow.TicketPublishStepActivity;
import com.ixlara.pos.ui.promotionmarket.SelectionPopupWindow;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.SharedPreferencesUtil;
import com.fenvenix.framework.ui.BaseListAdapter;
import com.fenvenix.framework.ui.BaseRefreshListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 突出基类的作用，所有方法的封装
 */
public class StoreBaseSearchActivity extends BaseRefreshListFragment implements OnClickListener {

    private TextView otherAddressTab;
    private TextView selfStoreTab;
    private ImageView qrCodeImage;
    private TextView qrCodeLabel;
    private TextView saveQrCodeButton;
    private LinearLayout selectStoreLayout;
    private Dialog qrCodeDialog;
    /**
     * Base address for the QR codes. The official-account variant appends a parameter to it.
     */
    protected String qrCodeUrl;
    /**
     * Last bitmap built by generateQrCode. The save button writes this one to the gallery.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_MAIN_REFRESH = 0x7d1;
    public static final int REQUEST_STORE_SELECT = 0xbb9;
    public static final int REQUEST_PUBLISH_TICKET = 0xbba;
    public static final int REQUEST_REFRESH_TICKET = 0xbbb;
    public static final int REQUEST_LOGIN = 0xbbc;
    protected View backBarView;
    protected GroupLoginSearchManager ticketLogic;

    protected RelativeLayout storeNameLayout;
    protected TextView storeNameText;
    protected LinearLayout searchTabLayout;
    protected TextView mySearchTab;
    protected TextView elseSearchTab;
    protected LinearLayout ticketTypeLayout, useTypeLayout, stopTypeLayout, oldTypeLayout;
    protected ImageView addImage;
    private View ticketTypePopupView;
    private PopupWindow ticketTypePopup;
    protected String storeId, storeName;
    /**
     * Holds the chosen type while the authority request is in flight, so resultHandler can open
     * the right publish step.
     */
    private int pendingTicketType;
    protected RelativeLayout allChannelLayout;
    protected TextView channelNameText;
    protected ImageView arrowImage;
    protected SelectionPopupWindow channelPopup;
    /**
     * An empty string stands for all channels. Each status filter click resets it to that.
     */
    protected String channelId = "";
    protected String filterKeyword = "";
    protected List<QueryChannelBusAndStoreBean> channelList = new ArrayList<QueryChannelBusAndStoreBean>();
    /**
     * Read once in onActivityCreated. A value of 0 shows the store name row under the stopped and
     * old filters.
     */
    protected int roleType;
    /** 券来源标签：0 我的优惠券，1 代发券 */
    protected int tabIndex;
    /**
     * Receives the async authority reply. The loading dialog is dismissed before anything else, so
     * an empty or unparsable reply never leaves it showing. The reply is dropped once the host
     * activity is gone or finishing.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // result of the create-authority query
                case 12346:
                    try {
                        String result = (String) msg.obj;
                        Logger.info("info", "result :" + result);
                        // An empty result does nothing. Beyond that, CreateAuthority 0 opens the
                        // publish step and any other value shows RtnMsg if it is not empty. A
                        // missing key throws JSONException, which is only printed.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            int authority = json.getInt("CreateAuthority");
                            String message = json.getString("RtnMsg");
                            if (authority == 0) {
                                openPublishStep(pendingTicketType);
                            } else {
                                if (!TextUtils.isEmpty(message))
                                    AppUtils.showToast(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_role_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The back bar is added to leftLayout, and its back_btn click is handled in onClick.
        backBarView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bar_back, null);
        backBarView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backBarView);

        addImage = (ImageView) rootView.findViewById(R.id.add_img);
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login instead. Role type 2 gets the
                // qualification web page from getPlatUrl, or a toast when that address is empty.
                // Any other role gets the ticket type popup.
                if (isUserLogin()) {
                    AppUtils.trackEvent("createcoupon_managecoupon_click");
                    if (getRoleType("") == 2) {
                        String url = getPlatUrl("");
                        if (!TextUtils.isEmpty(url)) {
                            Navigator.startWebViewActivity(getActivity(), url, "资质认证", false);
                        } else {
                            Toast.makeText(getActivity(), "未认证商户去认证的链接为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.trackEvent("managecoupon_creatcoupon_click");
                        // createTicketTypePopup builds a fresh popup on every click, so ticketTypePopup is
                        // set before it is shown below.
                        createTicketTypePopup();
                        int[] array = new int[2];
                        v.getLocationOnScreen(array);
                        if (ticketTypePopup != null) {
                            ticketTypePopup.showAsDropDown(v, 0, 0);
                        }
                    }
                } else {
                    navigateToLogin();
                }
            }
        });

        storeNameLayout = (RelativeLayout) rootView.findViewById(R.id.store_name_layout);
        storeNameText = (TextView) rootView.findViewById(R.id.store_name_tv);
        searchTabLayout = (LinearLayout) rootView.findViewById(R.id.serch_tab);
        mySearchTab = (TextView) rootView.findViewById(R.id.serach_my);
        elseSearchTab = (TextView) rootView.findViewById(R.id.serach_else);
        ticketTypeLayout = (LinearLayout) rootView.findViewById(R.id.ticket_type_layout);
        useTypeLayout = (LinearLayout) rootView.findViewById(R.id.ticket_type_use_layout);
        stopTypeLayout = (LinearLayout) rootView.findViewById(R.id.ticket_type_stop_layout);
        oldTypeLayout = (LinearLayout) rootView.findViewById(R.id.ticket_type_old_layout);
        // The screen starts with the in-use filter highlighted.
        useTypeLayout.setSelected(true);
        mySearchTab.setOnClickListener(this);
        elseSearchTab.setOnClickListener(this);
        useTypeLayout.setOnClickListener(this);
        stopTypeLayout.setOnClickListener(this);
        oldTypeLayout.setOnClickListener(this);
        listLayout.setBackgroundColor(ControlApplication.appContext.getResources().getColor(R.color.promotion_market_gray_f7));
        allChannelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tab_all_channel);
        channelNameText = (TextView) rootView.findViewById(R.id.tv_channel_name);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_arrow);
        rootView.findViewById(R.id.ll_tab_all_channel_new).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share).setOnClickListener(this);
        // Must run before any QR click or setSelectStoreLayoutVisible call, since it binds
        // selectStoreLayout and the QR views those use.
        initQrCodeDialog();
    }


    /**
     * The popup is one third of the screen width, for example 360 px on a 1080 px display. Its
     * three entries map to ticket types 0, 1 and 2. The window alpha is set to 1 at creation and
     * again on dismiss, so the activity is never left dimmed.
     */
    private void createTicketTypePopup() {
        ticketTypePopupView = getActivity().getLayoutInflater().inflate(R.layout.view_pop_ticket_type_select, null);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        ticketTypePopup = new PopupWindow(ticketTypePopupView, width / 3, LayoutParams.WRAP_CONTENT, true);
        ticketTypePopupView.findViewById(R.id.tv_ticket_xianjin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTicketType(0);
            }
        });
        ticketTypePopupView.findViewById(R.id.tv_ticket_zhekou).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTicketType(1);
            }
        });
        ticketTypePopupView.findViewById(R.id.tv_ticket_tuangou).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTicketType(2);
            }
        });
        ticketTypePopup.setOutsideTouchable(false);
        ticketTypePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        ticketTypePopup.setBackgroundDrawable(dw);
        ticketTypePopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabIndex holds the tab flag: 0 loads own tickets, 1 is the other tab. Fragment arguments
        // override the intent extra, and both default to 0.
        roleType = getRoleType("");
        tabIndex = getActivity().getIntent().getIntExtra(StoreRoleActivity.EXTRA_FLAG_TYPE, 0);

        Bundle args = getArguments();
        if (args != null) {
            tabIndex = args.getInt(StoreRoleActivity.EXTRA_FLAG_TYPE, 0);
        }
        // Saved state has the last word: it restores the tab written by onSaveInstanceState after
        // recreation. When arguments exist, their value replaces the intent's even if they lack
        // the key, which gives 0.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt(StoreRoleActivity.EXTRA_FLAG_TYPE, tabIndex);
        }
        // The store id and name are read from the host intent, not from the fragment arguments.
        storeId = getActivity().getIntent().getStringExtra(StoreRoleActivity.EXTRA_STORE_ID);
        storeName = getActivity().getIntent().getStringExtra(StoreRoleActivity.EXTRA_STORE_NAME);
        ticketLogic = new GroupLoginSearchManager(getActivity());
        Logger.info("info", " 传递的flag:" + tabIndex + ",登录角色mRoleType: " + roleType);
        // The agent tab starts with the channel selector hidden.
        if (tabIndex == 1) {
            allChannelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(StoreRoleActivity.EXTRA_FLAG_TYPE, tabIndex);
    }

    /**
     * Role 0 opens the publish step directly. Any other role first asks the server for create
     * authority, and resultHandler answers under message 12346. Role 2 never gets here, because
     * the add button sends it to the web page instead.
     */
    private void selectTicketType(int ticketType) {
        pendingTicketType = ticketType;
        int isAuth = getRoleType("");
        if (isAuth == 0) {
            openPublishStep(ticketType);
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            GroupLoginSearchManager.requestStoreCreateAuthority(resultHandler);
        }
    }

    /**
     * The popup may still be showing when this runs from the async reply, so it is closed first.
     * Any type other than 0 or 1 is tracked as a group coupon.
     */
    private void openPublishStep(int ticketType) {
        if (ticketTypePopup != null && ticketTypePopup.isShowing()) {
            ticketTypePopup.dismiss();
        }

        if (ticketType == 0) {//现金券
            AppUtils.trackEvent("createcoupon_cash_click");
        } else if (ticketType == 1) {//折扣券
            AppUtils.trackEvent("createcoupon_discount_click");
        } else {//团购券
            AppUtils.trackEvent("createcoupon_group_click");
        }
        Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
        intent.putExtra("key_ticket_type", ticketType);
        intent.putExtra("key_operation_type", 0);
        // A RESULT_OK return with this code reloads the list in onActivityResult.
        startActivityForResult(intent, REQUEST_PUBLISH_TICKET);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return null;
    }

    @Override
    protected int parseCount(String jsonData) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_self_store:
                AppUtils.trackEvent("selfpush_qrcodenormal_click");
                selectStoreLayout.setBackgroundResource(R.drawable.tabs1);
                selfStoreTab.setTextColor(getResources().getColor(R.color.moren_6));
                otherAddressTab.setTextColor(getResources().getColor(R.color.white));
                generateQrCode(qrCodeUrl, "常规渠道专属二维码");
                return;
            case R.id.tv_right_other_address:
                AppUtils.trackEvent("selfpush_qrcodeofficialaccount_click");
                selectStoreLayout.setBackgroundResource(R.drawable.tabs2);
                selfStoreTab.setTextColor(getResources().getColor(R.color.white));
                otherAddressTab.setTextColor(getResources().getColor(R.color.moren_6));
                // The official-account code appends with '&', so qrCodeUrl must already carry a
                // query string. For example "…?id=5" becomes "…?id=5&WXPay=QRCode".
                generateQrCode(qrCodeUrl + "&WXPay=QRCode", "公众号使用二维码");
                return;
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.tv_save:
                AppUtils.trackEvent("selfpush_saveqrcodepic_click");
                if (qrCodeBitmap != null) {
                    // The save result is reported later through the callback, while the dialog is
                    // dismissed right away whatever the outcome.
                    BarcodeUtils.saveToGallery(getActivity(), qrCodeBitmap, new BarcodeUtils.ImageSaveCallback() {
                        @Override
                        public void onSuccess(final String path) {
                            Toast.makeText(getActivity(), "图片已成功保存在" + path, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(getActivity(), "图片保存失败，无SD卡！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "没有二维码图片", Toast.LENGTH_SHORT).show();
                }
                dismissQrCodeDialog();
                return;
            // offset picks the status: 0 in use, 1 stopped, 2 old. Every filter resets the channel
            // to all. The channel selector is visible only under in-use and outside tab 1.
            case R.id.ticket_type_use_layout:
                offset = 0;
                useTypeLayout.setSelected(true);
                oldTypeLayout.setSelected(false);
                stopTypeLayout.setSelected(false);
                channelNameText.setText("全部推广渠道");
                channelId = "";
                channelId = "";
                dismissChannelPopup();
                if (tabIndex != 1) {
                    allChannelLayout.setVisibility(View.VISIBLE);
                }
                storeNameLayout.setVisibility(View.GONE);
                break;
            case R.id.ticket_type_stop_layout:
                offset = 1;
                useTypeLayout.setSelected(false);
                oldTypeLayout.setSelected(false);
                stopTypeLayout.setSelected(true);
                channelId = "";
                channelId = "";
                dismissChannelPopup();
                allChannelLayout.setVisibility(View.GONE);
                // The store name row shows only for role 0.
                if (roleType == 0) {
                    storeNameLayout.setVisibility(View.VISIBLE);
                } else {
                    storeNameLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ticket_type_old_layout:
                offset = 2;
                useTypeLayout.setSelected(false);
                oldTypeLayout.setSelected(true);
                stopTypeLayout.setSelected(false);
                channelId = "";
                channelId = "";
                dismissChannelPopup();
                allChannelLayout.setVisibility(View.GONE);
                if (roleType == 0) {
                    storeNameLayout.setVisibility(View.VISIBLE);
                } else {
                    storeNameLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_share:
                AppUtils.trackEvent("mycoupon_share_click");
                if (channelPopup != null && channelPopup.isShowing()) {
                    channelPopup.dismiss();
                }
                if (isUserLogin()) {
                    // Sharing uses the group fields of the first loaded row. Link, title and
                    // description must be non-empty, but the logo may be empty. A first row that
                    // is not a TicketSearchBackBean does nothing and shows no message.
                    if (dataList != null && dataList.size() > 0) {
                        Object object = dataList.get(0);
                        if (object instanceof TicketSearchBackBean) {
                            TicketSearchBackBean bean = (TicketSearchBackBean) object;
                            String linkUrl = bean.getGroupLinkUrl();
                            String title = bean.getGroupTitle();
                            String content = bean.getGroupDesc();
                            String logo = bean.getGroupLogo();
                            if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                                initShareItems();
                                showShareDialog(title, content, logo, linkUrl, false, false);
                            } else {
                                Toast.makeText(getActivity(), "分享的数据不可为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "没有可分享的数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    navigateToLogin();
                }
                return;
            case R.id.serach_my: {
                AppUtils.trackEvent("mycoupon_managecoupon_click");
                tabIndex = 0;
                searchTabLayout.setBackgroundResource(R.drawable.ticket_type_self);
                mySearchTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                elseSearchTab.setTextColor(getActivity().getResources().getColor(R.color.moren_9));
                // The channel selector comes back only for role 1, logged in, with the in-use
                // filter active.
                if (getRoleType("") == 1 && isUserLogin() && offset == 0) {
                    allChannelLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.serach_else:
                AppUtils.trackEvent("agentcoupon_managecoupon_click");
                tabIndex = 1;
                searchTabLayout.setBackgroundResource(R.drawable.ticket_type_else);
                mySearchTab.setTextColor(getActivity().getResources().getColor(R.color.moren_9));
                elseSearchTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                allChannelLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_tab_all_channel_new:
                AppUtils.trackEvent("mycoupon_changepushagent_click");
                if (isUserLogin()) {
                    // A null channelPopup means no channel data, and a toast says so. Otherwise
                    // each click toggles it, and the arrow turns up when it opens.
                    if (channelPopup != null) {
                        if (channelPopup.isShowing()) {
                            channelPopup.dismiss();
                        } else {
                            arrowImage.setImageResource(R.drawable.icon_arrow_up_new);
                            channelPopup.showAsDropDown(allChannelLayout);
                        }
                    } else {
                        Toast.makeText(getActivity(), "没有推广渠道数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    navigateToLogin();
                }
                return;
        }
        // Old rows are cleared and drawn away before the reload, so they never show under the new
        // filter or tab. Paging restarts at page 1.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        firstPage = pageSize;
        pageNo = 1;
        loadData();
    }


    private void dismissChannelPopup() {
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }
    }

    /**
     * 初始化显示二维码的弹窗
     */
    protected void initQrCodeDialog() {
        // Built once from initViews. Touching outside the dialog closes it.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.selector_dialog, null);
        qrCodeDialog = new Dialog(getActivity(), R.style.dialog);
        qrCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectStoreLayout = (LinearLayout) layout.findViewById(R.id.ll_tab_select_store);
        selfStoreTab = (TextView) layout.findViewById(R.id.tv_left_self_store);
        otherAddressTab = (TextView) layout.findViewById(R.id.tv_right_other_address);
        selfStoreTab.setOnClickListener(this);
        otherAddressTab.setOnClickListener(this);
        qrCodeImage = (ImageView) layout.findViewById(R.id.iv_bicode);
        qrCodeLabel = (TextView) layout.findViewById(R.id.tv_bicode);
        saveQrCodeButton = (TextView) layout.findViewById(R.id.tv_save);
        saveQrCodeButton.setOnClickListener(this);
        qrCodeDialog.setContentView(layout);
        qrCodeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows or hides the two QR tabs. selectStoreLayout exists only after initQrCodeDialog.
     */
    protected void setSelectStoreLayoutVisible(boolean visible) {
        if (visible) {
            selectStoreLayout.setVisibility(View.VISIBLE);
        } else {
            selectStoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 生成二维码
     */
    protected void generateQrCode(String url, String label) {
        // An empty label places the app icon in the centre of the code. Any other label is drawn
        // as a caption with 50 and gray. In both cases 800 is passed to createQrCode.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (TextUtils.isEmpty(label)) {
            qrCodeBitmap = BarcodeUtils.overlayCenter(BarcodeUtils.createQrCode(url, 800), logo);
        } else {
            qrCodeBitmap = BarcodeUtils.addCaption(BarcodeUtils.createQrCode(url, 800), logo, label, 50,
                    Color.GRAY);
        }
        qrCodeImage.setImageBitmap(qrCodeBitmap);
    }

    protected void showQrCodeDialog() {
        // The isShowing check keeps a second show or dismiss call from acting on the dialog twice.
        if (qrCodeDialog != null && !qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }

    protected void dismissQrCodeDialog() {
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
    }

    protected void loadData() {
        // Tab 0 loads own tickets. Any other tab just ends the refresh without a request.
        if (tabIndex == 0) {
            loadSelfTickets();
        } else {
            finishRefreshing();
        }
    }

    @Override
    protected void updatePage(Boolean outRefreshing) {
        // onActivityResult calls this with true after a publish or refresh result, so the list
        // reloads for the current tab.
        super.updatePage(outRefreshing);
        loadData();
    }

    protected void loadSelfTickets() {

    }

    protected void finishRefreshing() {
    }

    protected void showNetError() {
    }

    private void navigateToLogin() {
        // The four user_info values are saved as null before visitor-mode login opens.
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("business_name", null);
        userInfo.put("user_name", null);
        userInfo.put("role_type", null);
        userInfo.put("token", null);

        SharedPreferencesUtil utils = new SharedPreferencesUtil(getActivity());
        boolean saveSuccess = utils.saveValues("user_info", userInfo);

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("is_visitor_login", true);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act here. REQUEST_MAIN_REFRESH switches to the promotion tab only
        // when the host is MainActivity.
        if ((requestCode == REQUEST_PUBLISH_TICKET || requestCode == REQUEST_REFRESH_TICKET) && resultCode == Activity.RESULT_OK) {
            Logger.info("info", "返回自动刷新:StoreBaseSearchActivity");
            updatePage(true);

        } else if (requestCode == REQUEST_MAIN_REFRESH && resultCode == Activity.RESULT_OK) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).selectPromotionTab();
            }
        }

    }

}
