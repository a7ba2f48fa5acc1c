/*
 * Shows a web page in an embedded WebView, set up entirely from launch-intent extras that choose
 * the URL, whether the title bar shows, and which title-bar buttons and bottom share bar appear.
 * onCreate reads the extras before building any views, because view setup branches on the flags
 * they set. Page loading drives a loading dialog and a failure panel through the shared
 * pageLoadError flag. File uploads the page asks for go out to a chooser and return through
 * onActivityResult via the stored fileChooserCallback. Share taps open a share dialog, either
 * straight from intent data or, for the promotion share, after an asynchronous channel-task
 * request answers on the handler.
 */
package com.ixlara.pos.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util.PromotionMarketControl;
import com.ixlara.pos.dataset.http.response.DealWithMarketChannelTaskResponseBean;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;
import com.ixlara.pos.dataset.http.response.QueryOperateInfoResp;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.ui.coupons.search.ChannelListActivity;
import com.umeng.socialize.UMShareAPI;
import com.fenvenix.framework.ui.BaseTitleActivity;
import com.fenvenix.framework.webview.JSStoreMaxClient;
import com.fenvenix.framework.webview.JSStoreMaxInterface;

import java.io.File;

/**
 * Implements the click listener itself, so every button in the title bar, share bar and failure
 * panel goes through one onClick switch keyed by view id.
 */
public class WebViewActivity extends BaseTitleActivity implements View.OnClickListener {

    private WebView webView;

    private String titleText;
    /**
     * Key for the page address. If the extra is missing, webUrl stays null and that null is what
     * initViews finally loads.
     */
    public static final String webViewUrlExtra = "WebpViewUrl";
    private String webUrl;

    public static final String advertExtra = "intent_advert";

    public static final String commissionExtra = "intent_commission";
    public static final String hideTitleBarParam = "&hideTitleBar=true";

    public static final String promotionMarketBeanExtra = "intent_promotion_market_response_bean";

    public static final String queryOperateInfoExtra = "intent_query_operate_info_resp";

    public static final String isIntroduceExtra = "intent_is_inturduce";

    public static final String titleExtra = "title";

    public static final String isShowTitleExtra = "is_show_title";

    public static final String flagExtra = "flag";

    public static final String isShowShareViewExtra = "is_show_share_view";

    /**
     * When flagExtra equals this value, the screen acts as an advert. It keeps the advert, adds a
     * share button, and reports viewing time in onDestroy.
     */
    public static final int FLAG_AD = 1;

    /**
     * Bundle.getInt gives 0 when the extra is absent, so only callers that pass FLAG_AD get advert
     * behaviour.
     */
    private int flag;
    private boolean isAdvert;

    private boolean showTitle;

    private boolean showShareView; // 分享栏是否显示

    // 推广助手提成
    private String commissionText;

    private TextView priceText;// 单价

    private String couponId;

    // 是否是 编辑状态
    private boolean isEdit;

    // 优惠券类型
    private int ticketType;

    private QueryOperateInfoResp.Advert advert;
    /**
     * Start time is taken in readIntentExtras and end time in onDestroy, both in milliseconds from
     * System.currentTimeMillis.
     */
    private long advertStartTime;
    private long advertEndTime;

    /**
     * Created first in onCreate. It sends the channel-task request on a tv_share tap and parses
     * the answer inside the handler.
     */
    private PromotionMarketControl shareHelper;

    // 推广助手推广的接口返回的数据
    private PromotionMarketResponseBean promotionMarketBean;

    // 分享好友接口返回的数据
    private QueryOperateInfoResp queryOperateInfo;
    private boolean isIntroduce;

    private LinearLayout shareLayout;

    // 推广助手处理推广数据返回的数据
    private DealWithMarketChannelTaskResponseBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new PromotionMarketControl(this);
        // Must run before initViews, which branches on isEdit, isAdvert, showShareView and
        // showTitle and loads webUrl.
        readIntentExtras();
        initTitleBar();
        initViews();
    }

    private LoadingDialog loadingDialog;
    private void initTitleBar() {
        // Cancelable loading dialog. It is shown on every onPageStarted and dismissed in
        // onPageFinished and onDestroy.
        loadingDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg)).setCancelable(true).create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                webUrl = bundle.getString(webViewUrlExtra);

                // The default title is used when the key is absent or maps to null.
                titleText = bundle.getString(titleExtra, "优惠券预览");

                showTitle = bundle.getBoolean(isShowTitleExtra, true);

                flag = bundle.getInt(flagExtra);
                ticketType = bundle.getInt("ticket_type");

                // Advert timing starts here, when the screen is created, not when the page
                // finishes loading.
                if (flag == FLAG_AD) {
                    isAdvert = true;
                    advert = (QueryOperateInfoResp.Advert) bundle.getSerializable(advertExtra);
                    advertStartTime = System.currentTimeMillis();
                }

                couponId = bundle.getString("CouponID");
                isEdit = bundle.getBoolean("isEdit", false);

                showShareView = bundle.getBoolean(isShowShareViewExtra, false);

                // The commission text and promotion bean are read only when the share bar is
                // shown. The tv_share click depends on promotionMarketBean, which is set nowhere
                // else.
                if (showShareView) {
                    commissionText = bundle.getString(commissionExtra);
                    promotionMarketBean = (PromotionMarketResponseBean) bundle
                            .getSerializable(promotionMarketBeanExtra);
                }

                isIntroduce = bundle.getBoolean(isIntroduceExtra, false);
                // Reveals iv_share_sh and routes its click to onClick. queryOperateInfo may still
                // be null, and onClick handles that with a toast.
                if (isIntroduce) {
                    queryOperateInfo = (QueryOperateInfoResp) bundle.getSerializable(queryOperateInfoExtra);

                    findViewById(R.id.iv_share_sh).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_share_sh).setOnClickListener(this);
                }
            }
        }
    }

    private LinearLayout loadFailContainer;
    private TextView refreshText;
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initViews() {
        setTitle(titleText);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to leftLayout by hand. The same is done for the
        // right-hand buttons.
        View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        // isEdit and isAdvert are checked separately, so rightLayout can hold both the complete
        // button and the share button.
        if (isEdit) {
            View complete = inflater.inflate(R.layout.view_bar_complete, null);
            ((TextView) complete.findViewById(R.id.complete_btn)).setText("推广");
            complete.findViewById(R.id.complete_btn).setOnClickListener(this);
            rightLayout.addView(complete);
        }

        if (isAdvert) {
            View rightView = inflater.inflate(R.layout.view_bar_share, null);
            rightView.findViewById(R.id.iv_share).setOnClickListener(this);
            rightLayout.addView(rightView);
        }

        webView = (WebView) findViewById(R.id.webview);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);

        if (showShareView) {
            shareLayout.setVisibility(View.VISIBLE);
            priceText = (TextView) findViewById(R.id.tv_price);
            priceText.setText("可赚￥" + commissionText + "/张");
            findViewById(R.id.tv_share).setOnClickListener(this);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        loadFailContainer = (LinearLayout) findViewById(R.id.load_fail_container);

        refreshText = (TextView) findViewById(R.id.webview_refresh_tv);

        refreshText.setOnClickListener(this);

        // Hides the whole title bar, including the back button and any buttons added above.
        if (!showTitle) {
            titleBar.setVisibility(View.GONE);
        }

        enableWebDebugging();

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);// 是否允许执行js
        // Exposes the Java bridge to page scripts under the name JSStoreMax.
        addJsInterface();

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                    view.reload();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // 加载失败的时候出现
                if (pageLoadError && !AppUtils.isNetworkConnected()) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.setVisibility(View.GONE);
                            shareLayout.setVisibility(View.GONE);
                            loadFailContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag stays true until the refresh button resets it, so later onPageFinished
                // calls keep seeing it.
                pageLoadError = true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(WebViewActivity.this);
                builder.setTitle(R.string.dialog_oper_title);
                builder.setMessage(origin + " 请求获取您的位置");
                builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Single-Uri callback path. It uses fileChooserRequestCode, for which onActivityResult
            // passes back a bare Uri. The chooser is limited to images whatever acceptType says.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileChooserCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        fileChooserRequestCode);
            }

            // This overload and the one-argument overload below both forward to the three-argument
            // version with nulls.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, null, null);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileChooserCallback = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        fileChooserRequestCodeLegacy);

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null, null);
            }
        });

        // Consuming the long click means the WebView's own long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        Logger.info("h5", "url = " + webUrl);
        // Loaded last, after both clients are set, so callbacks for the first page reach them.
        webView.loadUrl(webUrl);
    }

    @SuppressLint("NewApi")
    private void enableWebDebugging() {
        // 允许进行Web内容调试 API >= 19
        if (Build.VERSION.SDK_INT >= 19) {
            // A static switch, so it applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private boolean pageLoadError = false;
    /**
     * The request code records which callback type is stored, because the field below is a raw
     * ValueCallback that can hold either type.
     */
    private final int fileChooserRequestCode = 1111;
    private final int fileChooserRequestCodeLegacy = 1112;
    private ValueCallback fileChooserCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is also passed to the share SDK, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        if (requestCode == fileChooserRequestCode || requestCode == fileChooserRequestCodeLegacy) {
            // The success path needs RESULT_OK, a pending callback and a non-null intent.
            // Otherwise the else branch answers the pending callback with null.
            if (resultCode == RESULT_OK && fileChooserCallback != null && intent != null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }

                if (result != null && !TextUtils.isEmpty(result.getAuthority())) {
                    Cursor myCursor = getContentResolver().query(result, null, null, null, null);

                    // On a null cursor, this clears the stored callback and returns before any
                    // value is delivered.
                    if (myCursor == null) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        fileChooserCallback = null;
                        return;
                    }

                    try {
                        myCursor.moveToFirst();
                        int columnIndex = myCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            String picturePath = myCursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                                result = Uri.fromFile(new File(picturePath));
                            }
                        }
                    } finally {
                        // Closed in finally, so the cursor is released even if reading the column
                        // throws.
                        myCursor.close();
                    }
                }

                // Request code 1111 delivers the Uri itself. Code 1112 delivers it as a
                // one-element Uri array.
                if (requestCode == fileChooserRequestCode) {
                    fileChooserCallback.onReceiveValue(result);
                } else {
                    Uri[] results = {result};
                    fileChooserCallback.onReceiveValue(results);
                }
                // Cleared so that a later activity result cannot reach a callback that was already
                // answered.
                fileChooserCallback = null;
            } else if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_share:
                // 推广助手的分享
                shareHelper.dealWithChannelTask(promotionMarketBean.getFromBusinessGuid(),
                        promotionMarketBean.getCouponID(),
                        promotionMarketBean.getChannelRecordGuid(), handler);
                break;

            case R.id.webview_refresh_tv:
                // The error flag is reset before reloading, so a successful reload does not bring
                // the failure panel back. The share bar returns to whatever showShareView chose.
                pageLoadError = false;
                loadFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(showShareView ? View.VISIBLE : View.GONE);
                webView.reload();
                break;

            case R.id.iv_share_sh:
                if (queryOperateInfo != null) {
                    initShareItems();
                    // Builds the share entries and then opens the dialog with the introduce link
                    // data. The two trailing flags match the advert share and are the reverse of
                    // those in shareDealTask.
                    showShareDialog(
                            queryOperateInfo.getIntroShareTitle(),
                            queryOperateInfo.getIntroShareInfo(),
                            queryOperateInfo.getAfqLogo(),
                            queryOperateInfo.getIntroduceLink(), true, false);
                } else {
                    Toast.makeText(this, "分享的数据为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.complete_btn:
                AppUtils.trackEvent("preview_push_click");
                // Moves on only when a coupon id was passed. It hands over the ticket type, the
                // coupon id and isEdit set to true, then finishes this screen.
                if (!TextUtils.isEmpty(couponId)) {
                    Intent nextIntent = new Intent(this, ChannelListActivity.class);
                    nextIntent.putExtra("ticket_type", ticketType);
                    nextIntent.putExtra("CouponID", couponId);
                    nextIntent.putExtra("isEdit", true);
                    startActivity(nextIntent);
                    finish();
                }
                break;

            case R.id.iv_share:
                // The advert share needs the advert flag, and it shows a toast when the advert
                // extra was missing.
                if (isAdvert) {
                    if (advert != null) {
                        initShareItems();
                        showShareDialog(advert.getShareTitle(), advert.getShareInfo(), advert.getAdvertUrl(), advert.getAdvertLink(), true, false);
                    } else {
                        Toast.makeText(this, "分享的数据为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (webView != null) {
            // History and cache are cleared before destroy, because the WebView can no longer be
            // used after destroy.
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
        }

        // Viewing time is end minus start in milliseconds. Example: a start at 1000 and an end at
        // 6250 reports 5250. Going through String and parseInt throws for gaps beyond the int
        // range; the exception is caught and nothing is reported. A gap of zero is also skipped.
        if (flag == FLAG_AD) {
            advertEndTime = System.currentTimeMillis();
            try {
                int executeTime = Integer.parseInt(String.valueOf(advertEndTime - advertStartTime));

                if (executeTime > 0) {
                    AppUtils.trackEventMapWithValue("ad_detail_time", null, executeTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void addJsInterface() {
        // The interface holds the client and the client holds this activity. Page calls to
        // JSStoreMax reach that client through these links.
        JSStoreMaxInterface jsInterface = new JSStoreMaxInterface();
        JSStoreMaxClient jsClient = new JSStoreMaxClient();
        jsInterface.setJSStoreMaxCliend(jsClient);
        jsClient.setActivity(this);
        webView.addJavascriptInterface(jsInterface, "JSStoreMax");
    }

    /**
     * Created during field setup, so the handler runs on the looper of the thread that constructs
     * the activity. Returning false lets the Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12346: // 处理推广任务成功

                    // 处理字符串成对象
                    shareBean = shareHelper.parseDealResponse(msg.obj.toString());

                    if (shareBean != null) {
                        shareDealTask();
                    } else {
                        Toast.makeText(WebViewActivity.this, "无分享内容", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 12347: // 请求失败
                    Toast.makeText(WebViewActivity.this, getString(R.string.promotion_market_get_failed),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 12348: // 接口返回错误信息

                    Toast.makeText(WebViewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 推广助手分享数据
     */
    private void shareDealTask() {

        // Share data comes from the parsed task response. The caller has already checked that
        // shareBean is non-null.
        initShareItems();
        showShareDialog(shareBean.getShareTitle(), shareBean.getShareContent(),
                shareBean.getLogo(), shareBean.getItemUrl(), false, true);

    }
}
