/*
 * Looks up a ticket by its verification code, shows its details, and redeems it after the user
 * confirms. A code comes either from the BARCODE extra or from the edit box's search or done
 * action. queryChannel sends the code to ChannelRecordControl with queryHandler, and the reply is
 * parsed into channelInfo and drawn by showTicketInfo. showTicketInfo also stores recordGuid and
 * the multi-store list, which the redeem button and the more-stores link read later. Redeeming
 * goes through a confirmation dialog; redeemRecord then sends recordGuid with redeemHandler, which
 * closes the screen on its 12346 reply.
 */
package com.ixlara.pos.ui.recordquery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelInfoBean;
import com.ixlara.pos.dataset.bean.ChannelInfoStoreBean;
import com.ixlara.pos.dataset.bean.DaySetListBean;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.util.ChannelRecordControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChannelTicketInfoActivity extends BaseTitleActivity implements OnClickListener {
    private EditText codeEdit;
    private ChannelRecordControl channelService;
    private RelativeLayout channelInfoLayout;
    private TextView noMsgView;

    private TextView recordView;
    private TextView getWayView;
    private TextView getDateView;
    private TextView nameView;
    private TextView phoneView;

    private TextView ticketCodeView;
    private TextView couponTitleView;
    private TextView itemValueView;
    private TextView valueDateView;
    private TextView moreNoteView;
    private TextView storeView;
    private TextView moreStoreView;
    /**
     * Holds the stores passed to StoreMoreActivity. It starts empty and is replaced only when the
     * parsed ticket lists more than one store, so the more-stores click does nothing before that.
     */
    private ArrayList<ChannelInfoStoreBean> storeList = new ArrayList<ChannelInfoStoreBean>();

    private SimpleDateFormat dateFormat;
    private TextView btnChannel;
    private ImageView stateImage;
    private TextView valueDateWeekView;
    private TextView valueUnvalueDateView;
    /**
     * Last parsed query result. It is null until queryHandler gets a reply with an object, and it
     * is read by showTicketInfo and the more-stores click.
     */
    private ChannelInfoBean channelInfo;
    /**
     * Trimmed code last sent by queryChannel. It is displayed as the ticket code; no code from the
     * reply is shown.
     */
    private String verifyCode;
    /**
     * Record id copied from channelInfo by showTicketInfo and sent by redeemRecord, so a redeem
     * can only follow a displayed query result.
     */
    private String recordGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        channelService = new ChannelRecordControl(this);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // initTitleBar binds codeEdit and the other views, so it has to run before the barcode
        // branch below writes into codeEdit.
        initTitleBar();
        // 首页输入或扫描得到的核销码，直接查询
        String barcode = getIntent().getStringExtra("BARCODE");
        if (!TextUtils.isEmpty(barcode)) {
            codeEdit.setText(barcode);
            // Starts the lookup at once, so a code handed over by the caller needs no second
            // action on this screen.
            queryChannel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_ticket_info;
    }

    @SuppressLint("InflateParams")
    private void initTitleBar() {
        setTitle(R.string.get_record_title);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View title = inflate.inflate(R.layout.view_bar_back, null);
        ((View) title.findViewById(R.id.back_btn)).setOnClickListener(this);
        leftLayout.addView(title);

        codeEdit = (EditText) findViewById(R.id.et_channel_code);
        // Both the search and done IME actions start a query and return true to consume the
        // action; any other action returns false and keeps its default handling.
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    AppUtils.trackEvent("verify_button_click");
                    queryChannel();
                    handle = true;
                }
                return handle;
            }
        });

        codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AppUtils.trackEvent("verify_frame_click");
                }
            }
        });

        codeEdit.clearFocus();
        channelInfoLayout = (RelativeLayout) findViewById(R.id.rl_channel_info);
        noMsgView = (TextView) findViewById(R.id.no_msg);

        btnChannel = (TextView) findViewById(R.id.btn_channel);
        btnChannel.setOnClickListener(this);

        recordView = (TextView) findViewById(R.id.record);
        getWayView = (TextView) findViewById(R.id.get_way);
        getDateView = (TextView) findViewById(R.id.get_date);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phoneNumber);

        ticketCodeView = (TextView) findViewById(R.id.tv_ticket_code);
        couponTitleView = (TextView) findViewById(R.id.title);
        itemValueView = (TextView) findViewById(R.id.tv_item_value);
        valueDateView = (TextView) findViewById(R.id.value_date);
        moreNoteView = (TextView) findViewById(R.id.tv_morenote);
        storeView = (TextView) findViewById(R.id.store);
        moreStoreView = (TextView) findViewById(R.id.more_store);
        moreStoreView.setOnClickListener(this);

        stateImage = (ImageView) findViewById(R.id.iv_state);
        valueDateWeekView = (TextView) findViewById(R.id.value_date_week);
        valueUnvalueDateView = (TextView) findViewById(R.id.value_unvalue_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_channel:
                showConfirmDialog();
                break;

            case R.id.more_store:
                // The list is filled only when the ticket has two or more stores. The in-store
                // flag is forwarded so the next screen can pick its title.
                if (storeList != null && storeList.size() > 0) {
                    Intent storeIntent = new Intent(this, StoreMoreActivity.class);
                    storeIntent.putExtra(StoreMoreActivity.EXTRA_IN_STORE_FLAG, channelInfo.getInStoreFlag());
                    storeIntent.putExtra(StoreMoreActivity.EXTRA_STORE_LIST, storeList);
                    startActivity(storeIntent);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Redemption is gated behind this dialog: only the positive button calls redeemRecord, and the
     * negative one just dismisses.
     */
    private void showConfirmDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title);
        builder.setMessage(R.string.is_sure_channel);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                redeemRecord();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the record id of the last displayed ticket through ChannelRecordControl.queryChannel
     * with redeemHandler. The loading indicator is shown once the request is issued and is hidden
     * by the handler on any reply. An empty id sends nothing.
     */
    private void redeemRecord() {
        if (recordGuid.isEmpty() == false) {
            Logger.info("main", "recordGuid=" + recordGuid);
            channelService.queryChannel(recordGuid, redeemHandler);
            showLoading();
        }
    }

    private void queryChannel() {
        // The text is trimmed, so a code of only spaces counts as empty and gets the toast instead
        // of a query.
        verifyCode = codeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(verifyCode)) {
            channelService.searchChannelInfo(verifyCode, queryHandler);
            showLoading();
        } else {
            Toast.makeText(this, "请输入核销码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the callback runs there and
     * can touch views directly. Every message hides the loading indicator first, whatever its what
     * value.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (msg != null) {
                switch (msg.what) {
                    // The text of msg.obj is parsed into channelInfo. The input box is then hidden
                    // and the details layout shown, so one screen handles one ticket.
                    case 12346:
                        if (msg.obj != null) {
                            noMsgView.setVisibility(View.GONE);
                            channelInfo = channelService.parseChannelInfo(msg.obj.toString());
                            codeEdit.setVisibility(View.GONE);
                            channelInfoLayout.setVisibility(View.VISIBLE);
                            showTicketInfo();
                        }
                        break;
                    // Shows the message text from obj when present, and otherwise the generic
                    // sys_error string.
                    case 12347:
                        if (msg.obj != null)
                            Toast.makeText(ChannelTicketInfoActivity.this, msg.obj.toString(),
                                    Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(ChannelTicketInfoActivity.this, R.string.sys_error,
                                    Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(ChannelTicketInfoActivity.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });

    /**
     * Uses the same message codes as queryHandler. Only the 12346 reply differs: it shows the
     * channel_ok toast and finishes the activity, so the redeemed ticket is not left on screen.
     */
    private Handler redeemHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        noMsgView.setVisibility(View.GONE);
                        Toast.makeText(ChannelTicketInfoActivity.this, R.string.channel_ok,
                                Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 12347:
                        if (msg.obj != null)
                            Toast.makeText(ChannelTicketInfoActivity.this, msg.obj.toString(),
                                    Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(ChannelTicketInfoActivity.this, R.string.sys_error,
                                    Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(ChannelTicketInfoActivity.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Fills every detail view from channelInfo. Based on the use flag, it leaves the redeem button
     * active or greys it out and makes it unclickable. It must run after channelInfo is set, and
     * it records recordGuid and storeList for the redeem and more-stores actions.
     */
    private void showTicketInfo() {
        recordGuid = channelInfo.getRecordGuid();
        ticketCodeView.setText(verifyCode);
        couponTitleView.setText(channelInfo.getItemTitle());
        // Item type 1 shows the raw value with the 折 suffix. Any other type formats the value with
        // MoneyFormatter and adds 元.
        if (channelInfo.getItemType() == 1)
            itemValueView.setText(channelInfo.getItemValue() + "折");
        else
            itemValueView.setText(MoneyFormatter.format(channelInfo.getItemValue()) + "元");
        // When the start and finish strings are equal, the validity shows the R.string.tody text;
        // otherwise it shows a range in the form begin~finish.
        if (channelInfo.getUseBegin().equals(channelInfo.getUseFinish()))
            valueDateView.setText(R.string.tody);
        else
            valueDateView.setText(channelInfo.getUseBegin() + "~" + channelInfo.getUseFinish());

        valueDateWeekView.setText(AppUtils.formatWeekDays(channelInfo.getWeekSet()));

        if (channelInfo.getDaySetList() != null
                && channelInfo.getDaySetList().size() != 0) {
            valueUnvalueDateView.setVisibility(View.VISIBLE);
            String dateStr = null;
            // Joins the excluded days with the 、 separator, so days A, B and C give A、B、C. dateStr
            // starts as null, which TextUtils.isEmpty treats as empty, so the first day is taken
            // without a separator.
            for (DaySetListBean temp : channelInfo.getDaySetList()) {
                if (TextUtils.isEmpty(dateStr))
                    dateStr = temp.getSetDay();
                else
                    dateStr += "、" + temp.getSetDay();
            }
            valueUnvalueDateView.setText("不可用日期:" + dateStr);
        } else {
            valueUnvalueDateView.setVisibility(View.GONE);
        }

        moreNoteView.setText(channelInfo.getMoreNote());

        // Flag 1 swaps the store label and the more-link wording to the venue variants. Other
        // values keep the texts from the layout.
        if (channelInfo.getInStoreFlag() == 1) {
            TextView tv_store_tag = (TextView) findViewById(R.id.tv_store_1);
            tv_store_tag.setText("适用场地");
            moreStoreView.setText("查看更多场地");
        }

        // No stores hides both the second row and the more link. One store shows its name alone.
        // Two or more show the first name and keep the list for StoreMoreActivity; only this last
        // branch updates storeList.
        if (channelInfo.getStoreSetList() == null || channelInfo.getStoreSetList().size() == 0) {
            findViewById(R.id.viewTwo).setVisibility(View.GONE);
            moreStoreView.setVisibility(View.GONE);
        } else if (channelInfo.getStoreSetList().size() == 1) {
            storeView.setText(channelInfo.getStoreSetList().get(0).getStoreName());
            moreStoreView.setVisibility(View.GONE);
            findViewById(R.id.viewTwo).setVisibility(View.GONE);
        } else {
            storeView.setText(channelInfo.getStoreSetList().get(0).getStoreName());
            storeList = channelInfo.getStoreSetList();
            moreStoreView.setVisibility(View.VISIBLE);
        }

        phoneView.setText(channelInfo.getPhone());
        getDateView.setText(channelInfo.getGotTime());
        getWayView.setText(channelInfo.getChannelNote());

        // Use flag 0 leaves the button clickable for redemption. Flags 1, 2, 3 and any other value
        // set a status text, relabel and grey the button, and make it unclickable; flags 1 to 3
        // also set a state image.
        if (channelInfo.getUseFlag() == 0)
            recordView.setText("尚未使用");
        else if (channelInfo.getUseFlag() == 1) {
            recordView.setText("已过期");
            btnChannel.setText("已经过期");
            btnChannel.setBackgroundColor(getResources().getColor(R.color.promotion_market_gray_e));
            btnChannel.setClickable(false);
            stateImage.setBackgroundResource(R.drawable.out_date);
        } else if (channelInfo.getUseFlag() == 2) {
            btnChannel.setText("已经使用");
            btnChannel.setBackgroundColor(getResources().getColor(R.color.promotion_market_gray_e));
            btnChannel.setClickable(false);
            stateImage.setBackgroundResource(R.drawable.be_used);

            // For flag 2, the status names the use time and the first listed store when the list
            // has one.
            if (channelInfo.getStoreSetList() == null
                    || channelInfo.getStoreSetList().size() == 0) {
                recordView.setText("已使用");
            } else {
                recordView.setText("于" + channelInfo.getUseTime() + "\n在"
                        + channelInfo.getStoreSetList().get(0).getStoreName() + "使用");
            }

        } else if (channelInfo.getUseFlag() == 3) {
            recordView.setText("其他原因不可用");
            btnChannel.setText("暂不可用");
            btnChannel.setBackgroundColor(getResources().getColor(R.color.promotion_market_gray_e));
            btnChannel.setClickable(false);
            stateImage.setBackgroundResource(R.drawable.cannot_use);
        } else {
            recordView.setText("未到使用有效期");
            btnChannel.setText("暂不可用");
            btnChannel.setBackgroundColor(getResources().getColor(R.color.promotion_market_gray_e));
            btnChannel.setClickable(false);
        }
    }
}
