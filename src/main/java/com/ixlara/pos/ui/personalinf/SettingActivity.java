/*
 * Loads the user's nearby-coupon notification settings from the server, shows two on/off switches
 * and a count of chosen cities, and saves changes back. initTitleBar issues the load, whose reply
 * on handler fills the statuses, icons and city set. Each toggle changes one status at once and
 * sends both statuses with the city set. The reply arrives on saveHandler, which either commits
 * the new values as saved or rolls back to the last saved ones. City choice goes through
 * SelectCityActivity, whose result replaces the set; password reset and a confirmed logout are
 * also started here.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.dataset.bean.SearchNearbyCouponsInfoBean;
import com.ixlara.pos.logic.channel.NearbyCouponApi;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.HashSet;

/**
 * @ClassName: SettingActivity
 * @Description: 附近折扣信息的发送设置
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {
    private Context context;
    private static final int REQUEST_SELECT_CITY = 1;
    public static final String SELECT_LIST_KEY = "selectList";
    public static final String RECEIVE_STATUS_KEY = "receiveStatus";
    public static final String TEL_STATUS_KEY = "telStatus";
    private TextView cityCountText;//城市个数
    private ImageView msgSettingIcon;//消息提示
    private ImageView telCallIcon;
    private RelativeLayout selectCityLayout;//选择城市
    /**
     * True exactly when receiveStatus is 0; in that state the icon shows notice_close.
     */
    private boolean receiveNoticeOn;
    private boolean telNoticeOn;
    private NearbyCouponApi settingLogic;
    /**
     * Replaced by the server's set on load and by the picker's result; sent with every save.
     */
    private HashSet<City> selectedCities = new HashSet<City>();
    /**
     * Status values sent to the server; they start at 1 until the load reply sets them.
     */
    private int receiveStatus = 1;
    private int telStatus = 1;
    /**
     * Set only after a successful load; until then every switch or city click reloads instead of
     * acting.
     */
    private boolean settingsLoaded;
    /**
     * Last values the server accepted; restoreSavedStatus falls back to these when a save fails.
     */
    private int savedReceiveStatus = 1;
    private int savedTelStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settingLogic = new NearbyCouponApi(context);
        initViews();
        initTitleBar();
    }


    /**
     * Reply handler for the settings load only.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // 请求成功
                    case 12346:
                        if (msg.obj != null) {
                            // The reply text is parsed into the settings bean; a null result
                            // leaves the screen as it is and settingsLoaded false.
                            SearchNearbyCouponsInfoBean searchBean = settingLogic.parseNearbyCoupons(msg.obj.toString());
                            if (searchBean != null) {
                                Logger.info("main", "searchBean=" + searchBean.toString());
                                // 保存开关时另一个开关沿用服务器的值
                                receiveStatus = searchBean.getReceiveStatus();
                                telStatus = searchBean.getReceiveTelStatus();
                                // Loaded values count as saved, so a later failed save rolls back
                                // to them.
                                savedReceiveStatus = receiveStatus;
                                savedTelStatus = telStatus;
                                settingsLoaded = true;
                                // Status 0 sets the on flag and shows notice_close; any other
                                // value clears it and shows notice_open.
                                if (searchBean.getReceiveStatus() == 0) {
                                    receiveNoticeOn = true;
                                    msgSettingIcon.setImageResource(R.drawable.notice_close);
                                } else {
                                    receiveNoticeOn = false;
                                    msgSettingIcon.setImageResource(R.drawable.notice_open);
                                }
                                if (searchBean.getReceiveTelStatus() == 0) {
                                    telNoticeOn = true;
                                    telCallIcon.setImageResource(R.drawable.notice_close);
                                } else {
                                    telNoticeOn = false;
                                    telCallIcon.setImageResource(R.drawable.notice_open);
                                }
                                // An empty or missing list only sets the label to zero and keeps
                                // the previous set.
                                if (searchBean.getCityList() == null || searchBean.getCityList().size() == 0) {
                                    cityCountText.setText("0个");
                                } else {
                                    Logger.info("main", "searchCityListBean=" + searchBean.getCityList().toString());
                                    selectedCities = searchBean.getCityList();
                                    showCityCount(searchBean.getCityList());
                                }
                            }

                        }
                        break;

                    // Shows the reply text, or the no_wifi string when there is none.
                    case 12347:
                        if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 12348:
                        // This case shows msg.obj as text and expects it to be non-null.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * This is a separate handler so that save responses are never parsed as settings.
     */
    private Handler saveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        // On success the statuses just sent become the new saved baseline.
                        savedReceiveStatus = receiveStatus;
                        savedTelStatus = telStatus;
                        if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 12347:
                        // On failure the toggle already made in onClick is undone.
                        restoreSavedStatus();
                        if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 12348:
                        restoreSavedStatus();
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Resets both statuses, flags and icons together so they stay consistent, using the same
     * mapping as the load: 0 means on and notice_close.
     */
    private void restoreSavedStatus() {
        receiveStatus = savedReceiveStatus;
        telStatus = savedTelStatus;
        receiveNoticeOn = receiveStatus == 0;
        telNoticeOn = telStatus == 0;
        msgSettingIcon.setImageResource(receiveNoticeOn ? R.drawable.notice_close : R.drawable.notice_open);
        telCallIcon.setImageResource(telNoticeOn ? R.drawable.notice_close : R.drawable.notice_open);
    }

    private void initTitleBar() {
        // The reply is delivered to handler, which touches the icons, so the views must already
        // exist; that is why onCreate calls initViews first.
        settingLogic.requestNearbyCoupons(handler);
    }


    private void saveSettings(int receiveStatus, int telStatus) {
        // Always sends both statuses and the whole city set, so a toggle re-sends the other
        // switch's current value.
        settingLogic.requestSetNearbyCoupons(receiveStatus, telStatus, selectedCities, saveHandler);
    }

    private void initViews() {
        setTitle("任务和消息设置");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View backView = inflater.inflate(R.layout.view_bar_back, null);
        backView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backView);

        cityCountText = (TextView) findViewById(R.id.tv_city_count);
        msgSettingIcon = (ImageView) findViewById(R.id.iv_msg_setting);
        selectCityLayout = (RelativeLayout) findViewById(R.id.rl_select_city);
        selectCityLayout.setOnClickListener(this);
        msgSettingIcon.setOnClickListener(this);
        // Role type 1 hides city selection and its message row.
        if (getRoleType("") == 1) {
            selectCityLayout.setVisibility(View.GONE);
            findViewById(R.id.tv_msg).setVisibility(View.GONE);
        }

        findViewById(R.id.rl_reset_pwd).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
        telCallIcon = (ImageView) findViewById(R.id.iv_other_phone_call);
        telCallIcon.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_select_city:
                // Until settings have loaded, a click only reloads them, so the picker never
                // starts from default statuses.
                if (!settingsLoaded) {
                    settingLogic.requestNearbyCoupons(handler);
                    break;
                }
                Intent cityIntent = new Intent(context, SelectCityActivity.class);
                // The picker gets the current set and both statuses; its result comes back in
                // onActivityResult.
                cityIntent.putExtra(SELECT_LIST_KEY, selectedCities);
                cityIntent.putExtra(RECEIVE_STATUS_KEY, receiveStatus);
                cityIntent.putExtra(TEL_STATUS_KEY, telStatus);
                startActivityForResult(cityIntent, REQUEST_SELECT_CITY);
                break;
            case R.id.iv_msg_setting:
                // The icon and flag switch before the request is sent. saveHandler switches them
                // back if the save fails.
                if (!settingsLoaded) {
                    settingLogic.requestNearbyCoupons(handler);
                    break;
                }
                // Flag true means status 0; a toggle flips the flag, status and icon, so on (0,
                // notice_close) becomes off (1, notice_open) and back.
                if (receiveNoticeOn) {
                    msgSettingIcon.setImageResource(R.drawable.notice_open);
                    receiveStatus = 1;
                    receiveNoticeOn = false;
                } else {
                    msgSettingIcon.setImageResource(R.drawable.notice_close);
                    receiveStatus = 0;
                    receiveNoticeOn = true;
                }
                saveSettings(receiveStatus, telStatus);
                break;
            case R.id.iv_other_phone_call:
                if (!settingsLoaded) {
                    settingLogic.requestNearbyCoupons(handler);
                    break;
                }
                // Same toggle as the message switch, applied to telStatus; the receive status is
                // sent unchanged.
                if (telNoticeOn) {
                    telCallIcon.setImageResource(R.drawable.notice_open);
                    telStatus = 1;
                    telNoticeOn = false;
                } else {
                    telCallIcon.setImageResource(R.drawable.notice_close);
                    telStatus = 0;
                    telNoticeOn = true;
                }
                saveSettings(receiveStatus, telStatus);
                break;
            case R.id.rl_reset_pwd:
                AppUtils.trackEvent("changepassword_account_click");
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.btn_loginout:
                AppUtils.trackEvent("logout_account_click");
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("确认退出?");
        builder.setMessage("退出后将无法及时收到推广消息哦～");
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs out, then closes this screen before dismissing the dialog.
                LoginControl.logout(SettingActivity.this, true);
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the city request is handled; a cancelled picker leaves the set
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_CITY) {
            if (selectedCities.size() != 0) {
                selectedCities.clear();
            }
            // The picker returns its set under "citySets"; showCityCount skips the label update if
            // it is absent.
            selectedCities = (HashSet<City>) data.getSerializableExtra("citySets");
            showCityCount(selectedCities);
        }
    }

    /**
     * The label shows the set size followed by 个, so three cities give "3个"; null leaves the label
     * unchanged.
     */
    private void showCityCount(HashSet<City> cities) {
        if (cities != null)
            cityCountText.setText(cities.size() + "个");
    }

}
