/*
 * Gives fragments the same services as the activity base: a layout inflated from getLayoutId, the
 * device ID, readers for the "user_info" preferences, a loading dialog and the share popup.
 * onAttach casts the host activity to ResultCallback and keeps it in host, so every activity
 * hosting these fragments must implement that interface. onCreate builds the loading dialog
 * eagerly and takes the clipboard manager from the activity, so showShareDialog and
 * copyToClipboard rely on onCreate having run. The share and loading code builds on getActivity(),
 * so it is meant to run while the fragment is attached.
 */
package com.fenvenix.framework.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ShareBean;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.BlurUtil;
import com.ixlara.pos.util2.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.util.DeviceUtils;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    /**
     * <p>
     * 宿主Activity
     */
    protected ResultCallback host;

    /**
     * <p>
     * 设备ID
     *
     */
    private String deviceId = "";
    /**
     * <p>
     * 加载框
     *
     */
    protected LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (ResultCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the activity base, a failure is only printed and deviceId stays empty.
        try {
            deviceId = DeviceUtils.getDeviceId(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built up front so hideLoading finds a dialog. The null check in showLoading still covers
        // a subclass clearing this protected field.
        loadingDialog = new LoadingDialog.Builder(this.getActivity())
                .setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg))
                .setCancelable(false)
                .create();
        // Uses the host activity, which is available once onAttach has run.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching it to the container, which is the form onCreateView expects.
        // Unlike the activity base, there is no check for 0, so getLayoutId must return a real
        // layout.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 初始化Layout布局
     */
    protected abstract int getLayoutId();

    /**
     * <p>
     * 函数作用 : 获取设备ID
     *
     * @return String 设备ID
     *
     */
    protected String getDeviceId() {
        return deviceId;
    }

    /**
     * <p>
     * 函数作用 : 获取接口请求域名
     *
     * @return String 接口请求域名
     *
     */
    protected String getServiceAddr(String defaultValue) {
        // Each call builds a new ConponsReqCache and reads "ServiceAddr" from the "user_info"
        // group.
        ConponsReqCache mDataCahe=new ConponsReqCache(this.getActivity());
        return mDataCahe.getString("user_info", "ServiceAddr", defaultValue);
    }

    public String getBusinessName(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return preferences.getString("business_name", defaultValue);
    }

    public String getUserName(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return preferences.getString("user_name", defaultValue);
    }

    /**
     * Reads "platUrl" from the "user_info" preferences, returning defaultValue when the key is
     * absent.
     */
    public String getPlatUrl(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return preferences.getString("platUrl", defaultValue);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isUserLogin(){
        boolean isLogin;
        // Same rule as the activity base: the user is logged out only when both user_name and
        // business_name are empty or missing.
        if(TextUtils.isEmpty(getUserName("")) && TextUtils.isEmpty(getBusinessName(""))){
            Logger.debugDefault("isUserLogin=false");
            isLogin=false;
        }else {
            Logger.debugDefault("isUserLogin=true");
            isLogin=true;
        }
        return isLogin;
    }

    public int getRoleType(String defaultValue) {
        SharedPreferences preferences = ControlApplication.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int roleType;
        try {
            // Text that is not numeric, or null, gives -1.
            roleType = Integer.parseInt(preferences.getString("role_type", defaultValue));
        } catch (Exception e) {
            roleType = -1;
        }
        return roleType;
    }

    /**
     * Returns the activity stored by onAttach; this is null before the fragment is attached.
     */
    protected ResultCallback getHostActivity(){
        return host;
    }

    //友盟分享
    protected PopupWindow sharePopup;
    protected ClipboardManager clipboardManager;
    /**
     * Builds the same popup as the activity base, but from getActivity(), so it must be called
     * while the fragment is attached.
     */
    protected void showShareDialog(String shareTitle, String shareContent, String shareLogo, String shareUrl, final boolean otherCopy, boolean isShowTitle) {
        final ShareBean shareBean = new ShareBean();
        shareBean.setShareTitle(shareTitle);
        shareBean.setShareContent(shareContent);
        shareBean.setShareLogo(shareLogo);
        shareBean.setShareUrl(shareUrl);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        sharePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(BlurUtil.blurWindow(getActivity()));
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

        // When otherCopy is true, the copy entry stays in the layout but is invisible and
        // disabled, and the listener checks the flag again.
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
        contentView.findViewById(R.id.rl_share_main).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // Anchored to the host's decor view so the popup covers the activity window, aligned to
        // the bottom centre.
        sharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shares the captured ShareBean to one platform, reporting outcomes to shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia, ShareBean shareBean) {
        new ShareAction(getActivity()).withTitle(shareBean.getShareTitle())
                .withText(shareBean.getShareContent())
                .withMedia(new UMImage(getActivity(), shareBean.getShareLogo()))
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
     * Rebuilt by initShareItems from every SHARE_MEDIA value except GENERIC. Clearing it first
     * avoids duplicates when called repeatedly.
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
    /**
     * Uses the clipboard manager fetched in onCreate and shows a short confirmation toast.
     */
    protected void copyToClipboard(String text) {
        clipboardManager.setText(text);
        Toast.makeText(getActivity(), R.string.change_ticket_copy, Toast.LENGTH_SHORT).show();
    }
    /**
     * Logs share errors only; result and cancel callbacks are empty.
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

    /**
     * Shows the dialog only while the host activity is not finishing and the dialog is not already
     * visible.
     */
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_oper_title))
                    .setMessage(getString(R.string.dialog_wait_msg))
                    .setCancelable(false)
                    .create();
        }

        if(!getActivity().isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void hideLoading() {
        if(loadingDialog != null){
            // Checks getActivity for null, so calling this after the fragment detaches leaves the
            // dialog alone.
            if(getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
