/*
 * Provides the shared base for screens. On creation it reads the device ID and the display
 * metrics, then inflates the layout that a subclass names through getLayoutId. Between onStart and
 * onStop it listens on the local broadcast bus for a push action and turns each broadcast into a
 * dialog that can open a message detail screen. It also reads login data kept in the "user_info"
 * preferences, builds a non-cancelable loading dialog on demand, reports resume and pause to
 * MobclickAgent, and shows a full-screen share popup whose buttons hand a ShareBean to the Umeng
 * ShareAction API.
 */
package com.fenvenix.framework.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ShareBean;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.ui.personalinf.MessageDetialChannelTaskActivity;
import com.ixlara.pos.ui.personalinf.MessageDetialCouponActivity;
import com.ixlara.pos.util2.BlurUtil;
import com.ixlara.pos.util2.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.util.DeviceUtils;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements ResultCallback{

    private final static String logTag = BaseActivity.class.getSimpleName();

    /**
     * <p>
     * 设备ID
     *
     */
    private String deviceId = "";
    /**
     * <p>
     * 设备分辨率宽度
     *
     */
    public int screenWidth;
    /**
     * <p>
     * 设备分辨率高度
     *
     */
    public int screenHeight;
    /**
     * <p>
     * 设备分辨率DPI
     *
     */
    public int screenDensityDpi;

    /**
     * Built by the first showLoading call and reused after that. It is null until then, which is
     * why hideLoading and onDestroy check it before use.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If reading the device ID fails, the error is only printed and deviceId stays as the
        // empty string it was initialised to, so getDeviceID can return "" and callers must allow
        // for that.
        try {
            deviceId = DeviceUtils.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the pixel size and density of the default display once. In this class screenWidth,
        // screenHeight and screenDensityDpi are set only here.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
        Logger.info(logTag,"手机分辨率：" + screenWidth + "*" + screenHeight);
        Logger.info(logTag,"手机密度DPI：" + screenDensityDpi);
        // A subclass that returns 0 from getLayoutId skips setContentView and must set its own
        // content view.
        if(getLayoutId()!=0){
            //填充Layout布局
            setContentView(getLayoutId());
        }
        // Kept for copyToClipboard, so it must be set before the copy button of any share popup
        // can be used.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Shows a two-button alert with the pushed title as its body. The positive button opens the
     * detail screen and then dismisses the alert.
     */
    private void showNewMessageDialog(final String messageType, final String messageId,String title) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("您有一条新的消息");
        builder.setMessage(title);
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMessageDetail(messageType,messageId);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only the exact string "1" selects MessageDetialCouponActivity, and any other type goes to
     * MessageDetialChannelTaskActivity. The id is passed under the extra key "messageID", whose
     * capitalisation differs from the broadcast key "messageId".
     */
    private void openMessageDetail(String messageType,String messageId){
        Intent intent=null;
        if(messageType.equals("1")){
            intent=new Intent(BaseActivity.this, MessageDetialCouponActivity.class);
        }else {
            intent =new Intent(BaseActivity.this, MessageDetialChannelTaskActivity.class);
        }
        intent.putExtra("messageID",messageId);
        startActivity(intent);
    }

    /**
     * Reads the messageType, messageId and title extras from the push broadcast and shows the
     * new-message dialog. Because it is registered with LocalBroadcastManager, onReceive runs on
     * the main thread, so it can build UI directly.
     */
    private BroadcastReceiver pushReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("main","mBroadcastReceiver onReceive");
            if (intent.getAction().equals("baidu.push.receiver")){
                final String messageType = intent.getStringExtra("messageType");
                final String messageId= intent.getStringExtra("messageId");
                String title  =intent.getStringExtra("title");
                showNewMessageDialog(messageType,messageId,title);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so only a started activity shows the dialog.
        // A push that arrives while the activity is stopped is not shown by this instance.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("baidu.push.receiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pushReceiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        }
    }

    /**
     * <p>
     * 函数作用 : 获取设备ID
     *
     * @return String 设备ID
     *
     */
    protected String getDeviceID() {
        return deviceId;
    }

    /**
     * Each call builds a new ConponsReqCache and looks up "Bicode" in the "user_info" group,
     * passing defaultValue along.
     */
    protected String getBicode(String defaultValue) {
        ConponsReqCache mDataCache=new ConponsReqCache(BaseActivity.this);
        return mDataCache.getString("user_info", "Bicode", defaultValue);
    }

    protected String getStoreGuid(String defaultValue) {
        ConponsReqCache mDataCache=new ConponsReqCache(BaseActivity.this);
        return mDataCache.getString("user_info", "StoreGuid", defaultValue);
    }

    public String getBusinessName(String defaultValue) {
        // Reads straight from the private "user_info" SharedPreferences through the application
        // context. getString returns defaultValue when the "business_name" key is missing.
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return preferences.getString("business_name", defaultValue);
    }

    /**
     * role_type is stored as text. If the stored value, or defaultValue when the key is missing,
     * cannot be parsed (including null), the result is -1. For example, a stored "2" gives 2 and a
     * stored "" gives -1.
     */
    public int getRoleType(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int roleType;
        try {
            roleType = Integer.parseInt(preferences.getString("role_type", defaultValue));
        } catch (Exception e) {
            roleType = -1;
        }
        return roleType;
    }

    public String getUserName(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return preferences.getString("user_name", defaultValue);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isUserLogin(){
        boolean isLogin;
        // The user counts as logged in when either user_name or business_name is non-empty. The
        // result is false only when both are empty or missing.
        if(TextUtils.isEmpty(getUserName("")) && TextUtils.isEmpty(getBusinessName(""))){
            Logger.debugDefault("isUserLogin=false");
            isLogin=false;
        }else {
            Logger.debugDefault("isUserLogin=true");
            isLogin=true;
        }
        return isLogin;
    }

    /**
     * <p>
     * 函数作用 : 获取接口请求域名
     *
     * @return String 接口请求域名
     *
     */
    protected String getServiceAddr(String defaultValue) {
        // Same cache lookup as getBicode, for the "ServiceAddr" key.
        ConponsReqCache mDataCache=new ConponsReqCache(BaseActivity.this);
        return mDataCache.getString("user_info", "ServiceAddr", defaultValue);
    }

    /**
     * <p>
     * 函数作用 : Back返回时,处理事件，如页面销毁
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here rather than through super.onKeyDown. The method
        // returns false for every key code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResult(int mResultType, Object object) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics SDK can track this page's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 填充Layout布局
     */
    protected abstract int getLayoutId();

    /**
     * Creates the dialog once, then shows it only while the activity is not finishing and the
     * dialog is not already visible, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_oper_title))
                    .setMessage(getString(R.string.dialog_wait_msg))
                    .setCancelable(false)
                    .create();
        }

        if(!this.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing before the first showLoading call or once the activity is finishing. onDestroy
     * dismisses a dialog that is still visible at that point.
     */
    public void hideLoading() {
        if(loadingDialog != null){
            if(!this.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still visible before the activity's window is torn
        // down in super.onDestroy.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //友盟分享
    protected PopupWindow sharePopup;
    /**
     * Set in onCreate; copyToClipboard depends on it.
     */
    protected ClipboardManager clipboardManager;
    /**
     * Wraps the four share strings in one ShareBean that every button listener captures. It then
     * shows a full-screen, focusable popup that uses BlurUtil.blurWindow's drawable as its
     * background. The platform buttons dismiss the popup and share to WEIXIN, WEIXIN_CIRCLE, QQ or
     * QZONE. isShowTitle toggles the title view. Each call replaces sharePopup, so
     * dismissSharePopup reaches only the latest popup.
     */
    protected void showShareDialog(String shareTitle, String shareContent, String shareLogo, String shareUrl, final boolean otherCopy, boolean isShowTitle) {
        final ShareBean shareBean = new ShareBean();
        shareBean.setShareTitle(shareTitle);
        shareBean.setShareContent(shareContent);
        shareBean.setShareLogo(shareLogo);
        shareBean.setShareUrl(shareUrl);
        View contentView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_share, null);
        sharePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(BlurUtil.blurWindow(BaseActivity.this));
        TextView mTitle = (TextView) contentView.findViewById(R.id.tv_title);
        if(isShowTitle){
            mTitle.setVisibility(View.VISIBLE);
        }else {
            mTitle.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
                shareToPlatform(SHARE_MEDIA.WEIXIN, shareBean);
            }
        });
        contentView.findViewById(R.id.rl_weixin_friend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareBean);
            }
        });
        contentView.findViewById(R.id.rl_qq_friend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
                shareToPlatform(SHARE_MEDIA.QQ, shareBean);
            }
        });
        contentView.findViewById(R.id.rl_qq_zone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
                shareToPlatform(SHARE_MEDIA.QZONE, shareBean);
            }
        });
        // When otherCopy is true, the copy entry keeps its space (INVISIBLE, not GONE) but is
        // disabled. Its listener also checks otherCopy again before copying.
        LinearLayout llCopy = ((LinearLayout) contentView.findViewById(R.id.rl_copy));
        if(otherCopy){
            contentView.findViewById(R.id.rl_copy).setVisibility(View.INVISIBLE);
            llCopy.setEnabled(false);
            llCopy.setClickable(false);
        }
        llCopy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sharePopup.dismiss();
                if(!otherCopy){
                    copyToClipboard(shareBean.getShareUrl());
                }
            }
        });
        contentView.findViewById(R.id.iv_share_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // Tapping the root layout also dismisses the popup, which acts as the outside-tap close
        // for a popup that fills the window.
        contentView.findViewById(R.id.rl_share_main).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // Anchored to the decor view so the popup covers the whole window, aligned to the bottom
        // centre.
        sharePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds one ShareAction with the title, text, logo image and target URL for the chosen
     * platform. Outcomes go to shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia, ShareBean shareBean) {
        new ShareAction(BaseActivity.this).withTitle(shareBean.getShareTitle())
                .withText(shareBean.getShareContent())
                .withMedia(new UMImage(BaseActivity.this, shareBean.getShareLogo()))
                .withTargetUrl(shareBean.getShareUrl())
                .setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }
    protected void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()){
            sharePopup.dismiss();
        }
    }
    /**
     * initShareItems fills this with every SHARE_MEDIA value except GENERIC, compared by string
     * form. Clearing it first keeps repeated calls from adding duplicate entries.
     */
    public  ArrayList<SnsPlatform> shareItems = new ArrayList<SnsPlatform>();
    protected void initShareItems() {
        shareItems.clear();
        for (SHARE_MEDIA platformItem : SHARE_MEDIA.values()) {
            if (!platformItem.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                shareItems.add(platformItem.toSnsPlatform());
            }
        }
    }
    protected void copyToClipboard(String text) {
        // Puts the text on the clipboard and confirms with a short toast.
        clipboardManager.setText(text);
        Toast.makeText(BaseActivity.this, R.string.change_ticket_copy, Toast.LENGTH_SHORT).show();
    }
    /**
     * Only onError acts, by logging the throwable. Success and cancel callbacks do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.debugDefault(t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
