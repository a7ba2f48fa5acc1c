/*
 * Drives the account screen: initViews adapts labels and click targets to the role value userType,
 * onResume asks infoService for the account data, and showMyInfo fills the header, badge,
 * channel-task strip and the URLs that clicks use later. A single onClick routes every tap,
 * including the call dialog's buttons registered by the base class, to a web view, a popup, a
 * request or an Intent started at the end. Tapping the channel-task strip requests the task
 * detail. The base handler then calls showTaskDialog, whose buttons send accept or refuse actions.
 * onRequestSuccess hides the strip once such an action succeeds.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.MsgBaseBean;
import com.ixlara.pos.dataset.http.response.MyInfo;
import com.ixlara.pos.ui.view.BadgeView;
import com.ixlara.pos.ui.view.RoundImageView;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.util2.SharePopup;
import com.fenvenix.framework.util.MoneyFormatter;

public class MineActivity extends MineBaseFragment implements View.OnClickListener {
    private RoundImageView logoImage;
    private TextView nameText, storeCountText;
    private TextView balanceText;
    private BadgeView msgCountBadge;
    private LinearLayout channelTaskMsgLayout;
    private TextView channelTaskMsgView;
    /**
     * Id of the latest channel task, set only when a reply carries newMsgType 1 or 2; when a later
     * reply has another type, the older id is kept.
     */
    private String newMsgId;
    private ImageView businessInfoArrow;
    /**
     * Both stay null until the first showMyInfo, and the store-count and arrow taps pass them to
     * the web view as they are.
     */
    private String storeUrl, platUrl;
    private int certifyFlag;
    /**
     * Role read once in initViews; the values 0, 1 and 2 each change labels, visibility or click
     * targets below.
     */
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        super.initViews();

        logoImage = (RoundImageView) rootView.findViewById(R.id.iv_mine_logo);
        nameText = (TextView) rootView.findViewById(R.id.tv_my_name);
        storeCountText = (TextView) rootView.findViewById(R.id.tv_store_count);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        businessInfoArrow = (ImageView) rootView.findViewById(R.id.iv_business_info_arrow);
        businessInfoArrow.setOnClickListener(this);

        // Read only when the views are built, so a role change is not seen until initViews runs
        // again.
        userType = getRoleType("");
        // Role 1 relabels the balance column and the right-hand label, and gives that label a left
        // icon.
        if (userType == 1) {
            ((TextView) rootView.findViewById(R.id.tv_balance_text)).setText("昨日营收");
            ((TextView) rootView.findViewById(R.id.tv_right_txt)).setText("剩余推广额度");
            Drawable d = getResources().getDrawable(R.drawable.mine_balance_3);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon takes no space and is not seen.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            ((TextView) rootView.findViewById(R.id.tv_right_txt)).setCompoundDrawables(d, null, null, null);
            ((TextView) rootView.findViewById(R.id.tv_right_txt)).setCompoundDrawablePadding(10);

            // Role 1 also loses the arrow to the qualification page, so the arrow's click case
            // cannot fire for it.
            rootView.findViewById(R.id.view_2).setVisibility(View.GONE);
            businessInfoArrow.setVisibility(View.GONE);
        }

        // Shows the cached business name until showMyInfo replaces it with the unit name from the
        // reply.
        nameText.setText(getBusinessName(""));

        rootView.findViewById(R.id.ll_store_count).setOnClickListener(this);
        rootView.findViewById(R.id.ll_balance).setOnClickListener(this);
        rootView.findViewById(R.id.rl_phone_2).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.rl_message_center).setOnClickListener(this);

        channelTaskMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_channel_task_msg);
        channelTaskMsgLayout.setOnClickListener(this);
        msgCountBadge = (BadgeView) rootView.findViewById(R.id.tv_msg_count);
        // Hidden until showMyInfo sees a non-zero unread count.
        msgCountBadge.setVisibility(View.GONE);
        channelTaskMsgView = (TextView) rootView.findViewById(R.id.tv_channel_task_msg);

        rootView.findViewById(R.id.rl_app_estimation).setOnClickListener(this);
        rootView.findViewById(R.id.rl_recommend).setOnClickListener(this);
        // Role 2 gets no feedback entry: the row is hidden and never gets this listener.
        if (userType == 2) {
            rootView.findViewById(R.id.rl_problem_feedback).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rl_problem_feedback).setOnClickListener(this);
        }
        rootView.findViewById(R.id.rl_update_version).setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.tv_version)).setText(AppUtils.getVersionDisplayName(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each resume, so the badge, balance and task strip follow changes made on
        // other screens.
        requestInfo();
    }

    private void requestInfo() {
        // The reply goes to the base class's infoHandler, which parses it and calls showMyInfo.
        infoService.requestMyInfo(infoHandler);
    }

    @Override
    public void onClick(View view) {
        // Most cases that build an Intent share the single startActivity at the end. Cases that open
        // web views, popups or requests leave it null.
        Intent i = null;
        switch (view.getId()) {
            case R.id.iv_business_info_arrow:
                AppUtils.trackEvent("account_shopdetails_click");
                // platUrl comes from the last showMyInfo; before any reply has arrived it is still
                // null.
                Navigator.startWebViewActivity(getActivity(), platUrl, "资质认证", false);
                break;
            case R.id.ll_store_count:
                // Role 0 opens the store-creation page with storeUrl; every other role opens the
                // promotion-gold screen instead.
                if (userType == 0) {
                    Navigator.startWebViewActivity(getActivity(), storeUrl, "创建门店", false);
                } else {
                    AppUtils.trackEvent("account_pushlimitlast_click");
                    i = new Intent(getActivity(), PromotionGoldActivity.class);
                }
                break;
            case R.id.ll_balance:
                // The break inside the if keeps role 1 from going on to the finance screen.
                if (userType == 1) {
                    i = new Intent(getActivity(), TicketRevenueActivity.class);
                    break;
                }
                i = new Intent(getActivity(), FinanceManagerActivity.class);
                break;
            case R.id.rl_message_center:
                AppUtils.trackEvent("account_message_click");
                i = new Intent(getActivity(), MessageCenterActivity.class);
                break;
            case R.id.ll_channel_task_msg:
                AppUtils.trackEvent("account_couponpush_click");
                // Nothing happens until a reply has given a task id; type 1 then loads the detail
                // and type 2 the acknowledgment record, and both are answered on
                // taskDetailHandler.
                if (TextUtils.isEmpty(newMsgId)) return;
                if (newMsgType == 1) {
                    loadChannelDetail(newMsgId);
                } else if (newMsgType == 2) {
                    loadChannelRecord(newMsgId);
                }
                break;
            case R.id.rl_problem_feedback:
                AppUtils.trackEvent("account_feedback_click");
                i = new Intent(getActivity(), ProblemFeedbackActivity.class);
                break;
            case R.id.rl_app_estimation:
                AppUtils.trackEvent("account_appjudge_click");
                // Asks an installed app store for this package's page through the market scheme.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app-store application is installed to handle the rating page.
                }
                // Returns here so the shared startActivity below does not start the same Intent a
                // second time.
                return;
            case R.id.rl_update_version:
                checkAppUpdate();
                return;
            case R.id.rl_recommend:
                AppUtils.trackEvent("account_recommend_click");
                // Shares the download link and texts held in the base-class fields through the
                // popup.
                SharePopup.showWeChatSharePopup(getActivity(), downloadUrl, shareContent, shareDescription, null);
                break;
            case R.id.rl_phone_2:
                // The dialog's call and cancel buttons come back into this method as btn_call and
                // btn_cancle.
                showCallDialog();
                break;
            case R.id.btn_call:
                AppUtils.trackEvent("cc_account_click");
                // ACTION_DIAL only opens the dialer with the number filled in, and the bottom
                // dialog is closed at the same time.
                i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CUSTOMER_SERVICE_PHONE));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callDialog.dismiss();
                break;
            case R.id.btn_cancle:
                callDialog.dismiss();
                break;
            case R.id.iv_setting:
                AppUtils.trackEvent("account_set_click");
                i = new Intent(getActivity(), SettingActivity.class);
                break;
            default:
        }
        if (i != null) startActivity(i);
    }

    @Override
    protected void showMyInfo(MyInfo myInfo) {
        // Falls back to the launcher icon when the reply has no logo, so no earlier logo is left
        // showing.
        if (!TextUtils.isEmpty(myInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(myInfo.getLogo(), logoImage);
        } else {
            logoImage.setImageResource(R.drawable.ic_launcher);
        }
        nameText.setText(myInfo.getUnitName());

        // Role 0 sees its store count as plain digits; other roles see commBalance,
        // money-formatted, in the same slot.
        storeCountText.setText(userType == 0 ? "" + myInfo.getStoreCount() :
                MoneyFormatter.format(myInfo.getCommBalance()));

        if (myInfo.getUnreadMsgCount() == 0) {
            msgCountBadge.setVisibility(View.GONE);
        } else {
            msgCountBadge.setVisibility(View.VISIBLE);
            // Caps the badge text: a count of 7 shows as 7, and 150 shows as 99+.
            msgCountBadge.setText(myInfo.getUnreadMsgCount() > 99 ? "99+" : "" + myInfo.getUnreadMsgCount());
        }

        //是否是新的渠道任务
        newMsgType = myInfo.getNewMsgType();
        // Only types 1 and 2 show the strip. Any other value hides it and leaves newMsgId as it
        // was, while newMsgType still takes the new value that onClick and the dialog listeners
        // read.
        if (newMsgType == 1 || newMsgType == 2) {
            channelTaskMsgLayout.setVisibility(View.VISIBLE);
            channelTaskMsgView.setText(myInfo.getNewMsgTitle());
            newMsgId = myInfo.getNewMsgID();
        } else {
            channelTaskMsgLayout.setVisibility(View.GONE);
        }

        int isNewVersion = myInfo.getIsNewVersion();
        // The new-version dot shows when isNewVersion is 0 and is hidden for any other value.
        rootView.findViewById(R.id.iv_new_version).setVisibility(isNewVersion == 0 ? View.VISIBLE : View.GONE);

        balanceText.setText(MoneyFormatter.format(myInfo.getBalance()));
        storeUrl = myInfo.getStoreUrl();
        platUrl = myInfo.getPlatUrl();
        certifyFlag = myInfo.getCertifyFlag();
        // With certifyFlag 1 the store-count column and its divider are hidden, and nothing in
        // this class shows them again.
        if (certifyFlag == 1) {
            rootView.findViewById(R.id.ll_store_count).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_center).setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 messages fetch the task detail; the answer arrives on taskDetailHandler, which drops
     * expired tasks and otherwise calls showTaskDialog.
     */
    private void loadChannelDetail(String msgId) {
        channelTaskService.requestCouponTaskDetail(msgId, taskDetailHandler);
    }

    /**
     * Type 2 messages fetch the acknowledgment record by the same id through the same handler.
     */
    private void loadChannelRecord(String msgId) {
        channelTaskService.requestCouponTaskAck(msgId, taskDetailHandler);
    }

    @Override
    protected void showTaskDialog(final MsgBaseBean bean) {
        // Must run first: the base builds a fresh dialog and dialog view, which every lookup below
        // reads.
        super.showTaskDialog(bean);

        ((TextView) channelTaskDialogView.findViewById(R.id.tv_msg_title)).setText(bean.getItemTitle());
        ((TextView) channelTaskDialogView.findViewById(R.id.tv_price))
                .setText("佣金:" + MoneyFormatter.format(bean.getCommission().doubleValue())+"/张");

        // Settlement 0 bills by claimed count and any other value by redeemed count; item type 2
        // counts in groups, any other type in sheets.
        if (bean.getSettlement() == 0) {
            ((TextView) channelTaskDialogView.findViewById(R.id.tv_explain))
                    .setText("按领取量计费，剩余"+bean.getRemainingDays()+"天，"+bean.getRemainingCount()+
                            (bean.getItemType() == 2 ? "组" : "张"));
        } else {
            ((TextView) channelTaskDialogView.findViewById(R.id.tv_explain))
                    .setText("按核销量计费，剩余"+bean.getRemainingDays()+"天，"+bean.getRemainingCount()+
                            (bean.getItemType() == 2 ? "组" : "张"));
        }

        if (bean.getDealState() == 0) {     // 0-未受理；1-已受理；2-已拒绝
            channelTaskDialogView.findViewById(R.id.ll_deal_no).setVisibility(View.VISIBLE);
            channelTaskDialogView.findViewById(R.id.ll_deal_yes).setVisibility(View.GONE);
        } else if (bean.getDealState() == 1){
            channelTaskDialogView.findViewById(R.id.ll_deal_no).setVisibility(View.GONE);
            channelTaskDialogView.findViewById(R.id.ll_deal_yes).setVisibility(View.VISIBLE);
            ((TextView) channelTaskDialogView.findViewById(R.id.tv_deal_yes)).setText("已接受");
        } else {
            channelTaskDialogView.findViewById(R.id.ll_deal_no).setVisibility(View.GONE);
            channelTaskDialogView.findViewById(R.id.ll_deal_yes).setVisibility(View.VISIBLE);
            ((TextView) channelTaskDialogView.findViewById(R.id.tv_deal_yes)).setText("已拒绝");
        }

        // The views are filled before setContentView. The listeners are attached after show, which
        // still works because taps arrive later on the same thread.
        channelTaskDialog.setContentView(channelTaskDialogView);
        channelTaskDialog.setCanceledOnTouchOutside(true);
        channelTaskDialog.show();

        // Only type 1 relabels the cancel button as a refusal.
        if (newMsgType == 1) {
            ((TextView) channelTaskDialogView.findViewById(R.id.tv_cancle)).setText("拒绝");
        }
        channelTaskDialogView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.trackEvent("account_refusecouponpush_click");
                dismissChannelTaskDialog();
                // The listeners read newMsgType when tapped, not when the dialog was built. Cancel
                // sends a request only for type 1, with action 2; for type 2 it just closes the
                // dialog.
                if (newMsgType == 1) {
                    channelTaskService.dealWithCouponTask(bean.getFromBusinessGuid(),
                            bean.getChannelDetailGuid(),bean.getCouponID(), 2, taskActionHandler);
                }
            }
        });
        channelTaskDialogView.findViewById(R.id.ll_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissChannelTaskDialog();
                if (!TextUtils.isEmpty(bean.getPreviewUrl())) {
                    // The flag is joined with '&', so this relies on the preview URL already
                    // having a query part.
                    Navigator.startWebViewActivity(getActivity(), bean.getPreviewUrl() + "&hideTitleBar=true",
                            "预览优惠券", true);
                }
            }
        });
        channelTaskDialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.trackEvent("account_acceptcouponpush_click");
                dismissChannelTaskDialog();
                // Type 1 accepts with action 1; type 2 claims the market task by the record guid
                // instead of the detail guid.
                if (newMsgType == 1) {
                    channelTaskService.dealWithCouponTask(bean.getFromBusinessGuid(),
                            bean.getChannelDetailGuid(),bean.getCouponID(),1, taskActionHandler);
                } else if (newMsgType == 2) {
                    channelTaskService.requestPromotionMarketTask(bean.getFromBusinessGuid(),
                            bean.getChannelRecordGuid(), bean.getCouponID(), taskActionHandler);
                }

                // Shown after the request is sent; taskActionHandler dismisses it first thing on
                // any reply.
                taskLoadingDialog.show();
            }
        });
    }

    @Override
    protected void onRequestSuccess() {
        // After an accept or refuse succeeds the strip is hidden; the next fetch on resume may
        // show it again.
        super.onRequestSuccess();
        channelTaskMsgLayout.setVisibility(View.GONE);
    }

}
