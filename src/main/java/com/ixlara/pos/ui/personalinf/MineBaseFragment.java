/*
 * Base for the account fragment: onCreateView builds the info and message services and a loading
 * dialog that cannot be cancelled, then calls the subclass's initViews. Requests are answered
 * through four Handlers, each switching on the message codes 12346, 12347 and 12348. infoHandler
 * feeds showMyInfo, taskDetailHandler feeds showTaskDialog, taskActionHandler ends a task action
 * with onRequestSuccess, and updateHandler passes the version reply to AppUpdateManager.
 * newMsgType is written by the subclass and read here to choose the toast shown after a task
 * action.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.MsgBaseBean;
import com.ixlara.pos.dataset.http.response.MyInfo;
import com.ixlara.pos.dataset.http.response.VersUpdateRes;
import com.ixlara.pos.logic.channel.AppUpdateManager;
import com.ixlara.pos.logic.channel.MainApi;
import com.ixlara.pos.logic.channel.MessageManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ui.BaseFragment;

/**
 * Subclasses supply the layout, the views and showMyInfo, and their onClick must handle the call
 * dialog's buttons.
 */
public abstract class MineBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Dialed by the subclass's btn_call case.
     */
    public static final String CUSTOMER_SERVICE_PHONE = "400-000-0000";

    protected MainApi infoService;
    protected MessageManager channelTaskService;
    protected View rootView;
    /**
     * Replaced with a new manager on each version reply.
     */
    protected AppUpdateManager appUpdateDialog;
    /**
     * Set by checkAppUpdate before the request is sent, so updateHandler can pass it along with
     * the reply's version.
     */
    protected String versionName;
    protected LoadingDialog taskLoadingDialog;    // 任务受理中
    /**
     * Rebuilt by each showTaskDialog call; dismissChannelTaskDialog copes with it being null or
     * already closed.
     */
    protected Dialog channelTaskDialog;
    protected View channelTaskDialogView;
    /**
     * This link and the two texts below are what the recommend popup shares.
     */
    protected String downloadUrl = "http://www.appdownload.example/app/html/download.html";
    protected String shareContent = "我正在使用爱发券，很好用，快来试试吧";
    protected String shareDescription = "爱发券，制作、发放优惠券，商家经营好帮手!";
    /**
     * A new one on each showCallDialog; its buttons dismiss it through onClick.
     */
    protected Dialog callDialog;
    /**
     * Last task type taken from showMyInfo; read by the dialog listeners and by taskActionHandler.
     */
    protected int newMsgType;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Services are created before initViews so subclasses can use them there; rootView is what
        // BaseFragment returns and is the root that initViews searches.
        infoService = new MainApi(getActivity());
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        channelTaskService = new MessageManager(getActivity());
        // Cannot be cancelled, so the user waits until taskActionHandler dismisses it.
        taskLoadingDialog = new LoadingDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg))
                .setCancelable(false).create();

        initViews();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        // Zero here; subclasses return their own layout.
        return 0;
    }

    protected void checkAppUpdate() {
        // Reads the installed version name and package name to send with the update request.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionName = packageInfo.versionName;
        String packageName = packageInfo.packageName;
        try {
            // The reply goes to updateHandler, which builds the update manager from it.
            infoService.requestVersionUpdate(versionName, packageName, updateHandler);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built at field init with no Looper argument, so it posts to the looper of the thread that
     * constructs the fragment; returning false lets Handler.handleMessage run as well.
     */
    protected Handler infoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    // Code 12346 with a body parses MyInfo; when parsing yields null, nothing is
                    // shown.
                    case 12346:
                        if (message.obj != null) {
                            MyInfo myInfo = infoService.parseMyInfo(message.obj.toString());
                            if (myInfo != null) {
                                showMyInfo(myInfo);
                            }
                        }
                        break;
                    // Code 12347 toasts the message text, or the no_wifi string when no text came.
                    case 12347:
                        if (message.obj != null) Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(getActivity(), R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        // Code 12348 toasts only while the fragment is not detached.
                        if (message.obj != null && !isDetached()) Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Fills the screen from a parsed reply; infoHandler calls it only with a non-null MyInfo.
     */
    protected abstract void showMyInfo(MyInfo myInfo);

    protected Handler taskDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    case 12346:
                        if (message.obj != null) {
                            MsgBaseBean bean = channelTaskService.parseMsgBase(message.obj.toString());
                            // A task with 0 or fewer days left, for example -1, gets an expiry
                            // toast and no dialog; the break leaves the switch.
                            if (bean.getRemainingDays() <= 0) {
                                Toast.makeText(getActivity(), "此任务已过期", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            showTaskDialog(bean);
                        }
                        break;
                    case 12347:
                        if (message.obj != null) Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(getActivity(), R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Each call inflates a fresh view and dialog and drops the old ones; subclasses fill and show
     * them after calling this.
     */
    protected void showTaskDialog(MsgBaseBean bean) {
        channelTaskDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_channel_task, null);
        channelTaskDialog = new Dialog(getActivity(), R.style.dialog);
        channelTaskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected Handler taskActionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Dismissed before anything else, so the spinner shown by the accept button closes
            // whatever code arrives.
            if (taskLoadingDialog != null) taskLoadingDialog.dismiss();
            if (message != null) {
                switch (message.what) {
                    case 12346:
                        if (message.obj != null) {
                            // 推广市场任务的回复是分享内容（JSON），提示领取成功
                            Toast.makeText(getActivity(), newMsgType == 2 ? "已领取" : message.obj.toString(), Toast.LENGTH_SHORT).show();
                            // Runs only after a non-null reply on code 12346; other codes leave
                            // the task strip as it is.
                            onRequestSuccess();
                        }
                        break;
                    case 12347:
                        if (message.obj != null) Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(getActivity(), R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Hook for subclasses; empty here.
     */
    protected void onRequestSuccess() {
    }

    protected void dismissChannelTaskDialog() {
        // Guards against a dialog that was never built or is already dismissed.
        if (channelTaskDialog != null && channelTaskDialog.isShowing()) {
            channelTaskDialog.dismiss();
        }
    }

    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    case 12346:
                        if (message.obj != null) {
                            VersUpdateRes versUpdateRes = infoService.parseVersionUpdate(message.obj.toString());
                            // The reply's version, the installed versionName and the force flag go
                            // to AppUpdateManager, and checkUpdate is then called on it.
                            String versionName_new = versUpdateRes.getVersion();
                            appUpdateDialog = new AppUpdateManager(getActivity(), versUpdateRes.getUpdateContent(),
                                    versUpdateRes.getAppUrl(), versionName_new, versionName,
                                    versUpdateRes.getIsForce());
                            appUpdateDialog.checkUpdate();
                        }
                        break;
                    case 12347:
                        if (message.obj != null) Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(getActivity(), R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });

    protected void initViews() {
    }

    protected void showCallDialog() {
        // Routes both buttons to this fragment's onClick, which must handle btn_call and
        // btn_cancle.
        View dlgView = getActivity().getLayoutInflater().inflate(R.layout.view_call_dialog, null);
        dlgView.findViewById(R.id.btn_call).setOnClickListener(this);
        dlgView.findViewById(R.id.btn_cancle).setOnClickListener(this);

        callDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);

        // Full width, with height wrapped to the content.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        callDialog.setContentView(dlgView, layoutParams);

        Window window = callDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Offsets the window down by the full display height, and with MATCH_PARENT width the
        // dialog spans the screen.
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the dialog's window.
        callDialog.onWindowAttributesChanged(lp);
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.show();
    }
}
