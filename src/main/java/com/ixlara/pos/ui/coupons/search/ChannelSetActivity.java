/*
 * Collects the settings for a new promotion channel of one coupon and submits them through
 * ChannelManager. channel_type from the intent picks the form: type 3 asks for a note and a count;
 * other types ask for a count, a per-ticket commission and a settlement basis. On submit, type 3
 * calls createSelfChannel and types other than 1 call createMarketChannel at once. Type 1 first
 * opens SelectPromotionActivity2 and, when targets come back, calls createDesignatedChannel with
 * the values kept in fields. All three report to createHandler, which on success sets RESULT_OK
 * and closes the screen.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.CreateDesignatedChannelReq;
import com.ixlara.pos.logic.channel.ChannelManager;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.List;

/**
 * 为优惠券新建推广渠道（extras：ticket_type、CouponID、channel_type 1 指定渠道 / 2 市场渠道 / 3 自有渠道）。
 * 指定渠道先在 SelectPromotionActivity2 选推广对象；建好后以 RESULT_OK 返回。
 */
public class ChannelSetActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request code used to recognise the promotion-target result in onActivityResult.
     */
    private static final int REQUEST_SELECT_PROMOTION = 1;

    private ChannelManager channelLogic;
    private String couponId;
    private int channelType;
    private EditText sendCountInput;
    private EditText noteInput;
    private EditText commissionInput;
    private RadioButton gotCountRadio;
    /**
     * sendCount, commission and settlement are kept in fields because for type 1 they are read
     * again in onActivityResult, after the selection screen returns.
     */
    private int sendCount;
    private double commission;
    private int settlement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelLogic = new ChannelManager(this);
        couponId = getIntent().getStringExtra(ChannelListActivity.EXTRA_COUPON_ID);
        // With no channel_type extra the screen behaves as a self-owned channel, type 3.
        channelType = getIntent().getIntExtra("channel_type", 3);
        // Any value other than 2 keeps the default count label; 2 relabels the count as a number
        // of groups.
        int ticketType = getIntent().getIntExtra(ChannelListActivity.EXTRA_TICKET_TYPE, 0);

        setTitle(R.string.channel_set_title);
        View backView = LayoutInflater.from(this).inflate(R.layout.view_bar_back, null);
        backView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backView);

        sendCountInput = (EditText) findViewById(R.id.channel_send_count_et);
        noteInput = (EditText) findViewById(R.id.channel_note_et);
        commissionInput = (EditText) findViewById(R.id.channel_commission_et);
        gotCountRadio = (RadioButton) findViewById(R.id.got_count_rb);
        TextView nextView = (TextView) findViewById(R.id.channel_next_tv);
        nextView.setOnClickListener(this);
        // 团购券按组计
        if (ticketType == 2) {
            ((TextView) findViewById(R.id.tv_channel_send_count_txt)).setText("开团总量(组)");
        }
        // Type 3 hides the commission block; every other type hides the note block and its divider
        // instead.
        if (channelType == 3) {
            // 自有渠道：备注 + 数量
            findViewById(R.id.channel_commission_layout).setVisibility(View.GONE);
        } else {
            // 指定 / 市场渠道：数量 + 佣金 + 计酬方式
            findViewById(R.id.channel_note_layout).setVisibility(View.GONE);
            findViewById(R.id.channel_note_layout_top_line).setVisibility(View.GONE);
            if (channelType == 1) {
                // Type 1 does not create anything on this tap, so the button reads as a step to
                // the next screen.
                nextView.setText("下一步");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.channel_next_tv:
                // The count is required for every channel type and is checked before the
                // type-specific fields.
                String countText = sendCountInput.getText().toString().trim();
                if (TextUtils.isEmpty(countText)) {
                    Toast.makeText(this, "请输入发放数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCount = Integer.parseInt(countText);
                if (channelType == 3) {
                    String note = noteInput.getText().toString().trim();
                    if (TextUtils.isEmpty(note)) {
                        Toast.makeText(this, "请输入渠道备注", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showLoading();
                    channelLogic.createSelfChannel(couponId, note, sendCount, createHandler);
                    return;
                }
                String commissionText = commissionInput.getText().toString().trim();
                // A lone "." is rejected along with empty text, since Double.parseDouble cannot
                // read it.
                if (TextUtils.isEmpty(commissionText) || ".".equals(commissionText)) {
                    Toast.makeText(this, "请输入每张佣金", Toast.LENGTH_SHORT).show();
                    return;
                }
                commission = Double.parseDouble(commissionText);
                // 0 按领取量，1 按核销量
                settlement = gotCountRadio.isChecked() ? 0 : 1;
                if (channelType == 1) {
                    // For type 1 nothing is sent here; creation waits for the chosen targets in
                    // onActivityResult.
                    Intent intent = new Intent(this, SelectPromotionActivity2.class);
                    intent.putExtra(SelectPromotionActivity2.EXTRA_COUPON_ID, couponId);
                    startActivityForResult(intent, REQUEST_SELECT_PROMOTION);
                } else {
                    showLoading();
                    channelLogic.createMarketChannel(couponId, sendCount, commission, settlement, createHandler);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the selection or returning no data leaves the form open and sends nothing.
        if (requestCode == REQUEST_SELECT_PROMOTION && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            List<CreateDesignatedChannelReq.ChannelSetListBean> targets =
                    (List<CreateDesignatedChannelReq.ChannelSetListBean>) data.getSerializableExtra(SelectPromotionActivity2.EXTRA_CHANNEL_SET_LIST);
            showLoading();
            // Uses the count, commission and settlement stored by the earlier onClick together
            // with the returned targets.
            channelLogic.createDesignatedChannel(couponId, sendCount, commission, settlement, targets, createHandler);
        }
    }

    private Handler createHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Loading is hidden for every reply, so the form stays usable after an error.
            hideLoading();
            switch (msg.what) {
                case 12346:
                    // A non-empty message from the reply is shown; otherwise a default success
                    // text.
                    Toast.makeText(ChannelSetActivity.this, msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : "创建成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the screen that started this one that a channel was created.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 12347:
                    Toast.makeText(ChannelSetActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                    break;
                case 12348:
                // Codes 12348 and 12349 both show the reply's message as it is.
                case 12349:
                    Toast.makeText(ChannelSetActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });
}
