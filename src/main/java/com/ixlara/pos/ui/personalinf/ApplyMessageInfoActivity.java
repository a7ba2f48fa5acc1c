/*
 * Shows one promotion-quota application message and lets the user approve or reject it. onCreate
 * reads the message ID from the launching intent, then initTitleBar requests the detail and looks
 * up the views. detailHandler parses the reply into applyBean and picks between the result panel
 * and the approve/reject buttons by status. A button opens an audit dialog whose confirm sends the
 * audit request to opHandler. On its success code, opHandler calls initTitleBar again so the
 * screen reloads with the new status, and a further reply code opens a tip dialog that can lead to
 * RechargeActivity.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ApplyMessageInfoBean;
import com.ixlara.pos.logic.channel.ChannelMoneyApi;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.DecimalFormat;

public class ApplyMessageInfoActivity extends BaseTitleActivity implements
        View.OnClickListener {

    /**
     * Built in onCreate before initTitleBar runs, because loadData shows it at once; detailHandler
     * dismisses it on any non-null reply.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    private LinearLayout backLayout, opLayout;
    private TextView storeNameView, applyMoneyView, applyInfoView, cancelView,
            okView, remarkView;
    private ImageView statusImage;
    /**
     * Created in loadData and used for the detail request and its parsing, and also by the audit
     * dialog to send the audit request.
     */
    private ChannelMoneyApi applyLogic;
    private String messageId;
    /**
     * Filled by detailHandler from the parsed reply; the audit dialog's confirm button reads its
     * apply ID, so the detail must be loaded before an audit is sent.
     */
    ApplyMessageInfoBean applyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog.Builder(this)
                .setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg))
                .setCancelable(false).create();
        setTitle("推广额度");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);
        // Must be read before initTitleBar, since loadData sends this ID with the detail request.
        messageId = getIntent().getStringExtra("messageID");
        initTitleBar();
    }

    /**
     * Despite the name, this starts the detail load and then looks up the content views; opHandler
     * calls it again after an audit succeeds, which re-requests the detail.
     */
    public void initTitleBar() {
        loadData();
        backLayout = (LinearLayout) findViewById(R.id.ap_apply_back);
        opLayout = (LinearLayout) findViewById(R.id.ap_apply_op);
        storeNameView = (TextView) findViewById(R.id.ap_store_name);
        applyMoneyView = (TextView) findViewById(R.id.ap_apply_money);
        applyInfoView = (TextView) findViewById(R.id.ap_apply_info);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(this);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        remarkView = (TextView) findViewById(R.id.audit_remark);
        statusImage = (ImageView) findViewById(R.id.ap_apply_back_img);
    }

    /**
     * Sends the detail request for messageId and shows the blocking loading dialog; the reply
     * arrives in detailHandler.
     */
    private void loadData() {
        context = this;
        applyLogic = new ChannelMoneyApi(context);
        applyLogic.requestApplyMessageDetail(messageId, detailHandler);
        loadingDialog.show();
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread constructing the
     * activity and the callback can update views directly; returning false lets the Handler's own
     * handleMessage run too.
     */
    private Handler detailHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 12346:
                        // The reply must be non-null and not an empty string before it is parsed.
                        if (msg.obj != null && !"".equals(msg.obj)) {
                            applyBean = applyLogic.parseApplyMessageInfo(String
                                    .valueOf(msg.obj));
                            // Status 2 shows the result panel with the audit remark as the
                            // rejection reason, status 1 shows the result panel with the pass
                            // image and hides the remark, and any other status shows the approve
                            // and reject buttons.
                            if (2 == applyBean.getStatus()) {
                                opLayout.setVisibility(View.GONE);
                                backLayout.setVisibility(View.VISIBLE);
                                remarkView.setText("驳回原因："
                                        + applyBean.getAuditRemark());
                            } else if (1 == applyBean.getStatus()) {
                                backLayout.setVisibility(View.VISIBLE);
                                opLayout.setVisibility(View.GONE);
                                remarkView.setVisibility(View.GONE);
                                statusImage
                                        .setBackgroundResource(R.drawable.apply_pass);
                            } else {
                                backLayout.setVisibility(View.GONE);
                                opLayout.setVisibility(View.VISIBLE);
                            }
                            storeNameView
                                    .setText("申请门店：" + applyBean.getStoreName());
                            // The amount always shows two decimals, for example 1234.5 becomes
                            // ￥1234.50 and 0.5 becomes ￥0.50.
                            applyMoneyView
                                    .setText("申请金额：￥"
                                            + new DecimalFormat("0.00")
                                                    .format(applyBean
                                                            .getApplyMoney()));
                            applyInfoView
                                    .setText("申请用途：" + applyBean.getApplyInfo());
                        }

                        break;
                    // For this code nothing is bound, so the views keep their layout defaults and
                    // only a load-failure toast appears.
                    case 12347:
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_LONG)
                                .show();
                        break;
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_messageo_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                AppUtils.trackEvent("massage_pushlimitapplyrefuse_click");
                showAuditDialog(2);
                break;
            case R.id.tv_ok:
                AppUtils.trackEvent("massage_pushlimitapplyagree_click");
                showAuditDialog(1);
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Receives the audit result; it leaves loadingDialog alone, since the audit request does not
     * show it.
     */
    Handler opHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                        // Reloading the detail makes detailHandler redraw the panels for the new
                        // status.
                        initTitleBar();
                        break;
                    case 12347:
                        Toast.makeText(context, "操作失败,请稍后重试", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 12349:
                        // msg.obj is turned into text and shown as the tip dialog's message.
                        showTipDialog(msg.obj.toString());
                        break;
                }
            }
            return false;
        }
    });

    /**
     * One layout serves both audit types: type 2 titles the dialog as a rejection and shows the
     * remark field, any other type titles it as approval and shows the pass view.
     */
    private void showAuditDialog(final int auditType) {
        // 显示填写通过与驳回备注的对话框
        LayoutInflater inflater = (LayoutInflater) getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        View dialogLayout = inflater.inflate(
                R.layout.dialog_audit_channel_money, null);
        builder.setCustomView(dialogLayout);
        builder.setTitle(2 == auditType ? "驳回申请" : "通过申请");
        if (2 == auditType) {
            dialogLayout.findViewById(R.id.audit_remark).setVisibility(
                    View.VISIBLE);
        } else {
            dialogLayout.findViewById(R.id.audit_pass).setVisibility(
                    View.VISIBLE);
        }
        final EditText remarkEdit = (EditText) dialogLayout
                .findViewById(R.id.audit_remark);
        final TextView okButton = (TextView) dialogLayout
                .findViewById(R.id.tv_ok);
        final TextView cancelButton = (TextView) dialogLayout
                .findViewById(R.id.tv_cancle);
        final CustomAlertDialog dialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A remark is required only for rejection; approval is sent with whatever the
                // remark field holds, possibly an empty string.
                if ((TextUtils.isEmpty(remarkEdit.getText().toString()))
                        && (2 == auditType)) {
                    Toast.makeText(
                            getApplication(),
                            new StringBuilder()
                                    .append("请输入")
                                    .append(2 == auditType ? "驳回" : "通过")
                                    .append("备注").toString(), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The dialog closes only after the request is sent, so an empty rejection
                    // remark leaves it open for another try.
                    applyLogic.requestAuditChannelMoney(remarkEdit.getText()
                            .toString(), applyBean.getApplyId(), auditType,
                            opHandler);
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 提示对话框
    private void showTipDialog(String msg) {
        // Reuses the audit dialog layout with the remark field hidden and the pass view showing
        // the given message; confirm opens RechargeActivity and both buttons close the dialog.
        LayoutInflater inflater = (LayoutInflater) getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        View dialogLayout = inflater.inflate(
                R.layout.dialog_audit_channel_money, null);
        builder.setCustomView(dialogLayout);
        builder.setTitle("提示");
        dialogLayout.findViewById(R.id.audit_remark).setVisibility(View.GONE);
        TextView passText = (TextView) dialogLayout
                .findViewById(R.id.audit_pass);
        passText.setVisibility(View.VISIBLE);
        passText.setText(msg);
        final TextView okButton = (TextView) dialogLayout
                .findViewById(R.id.tv_ok);
        final TextView cancelButton = (TextView) dialogLayout
                .findViewById(R.id.tv_cancle);
        final CustomAlertDialog dialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(ApplyMessageInfoActivity.this,
                        RechargeActivity.class);
                startActivity(in);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
