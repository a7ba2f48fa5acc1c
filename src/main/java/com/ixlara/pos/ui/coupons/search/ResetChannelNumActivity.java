/*
 * Lets the user change the send count of one channel record and returns the new count to the
 * caller. The caller passes ChannelRecordGuid and SendCount. The OK button parses the input and
 * hands it to ChannelManager.updateSendCount together with messageHandler, which reacts to the
 * reply. A success closes the screen with RESULT_OK and the count in send_count, while the two
 * failure replies keep the screen open and show a toast.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.channel.ChannelManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class ResetChannelNumActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Every handled case dismisses the non-cancelable waitDialog that submitChannelNum showed.
     * Unknown codes are ignored, and false is returned for all messages.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }

            switch (msg.what) {
                case 12346:
                    Toast.makeText(ResetChannelNumActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Returns sentCount, the value just submitted, not the sendCount the caller
                    // passed in.
                    intent.putExtra("send_count", sentCount);
                    setResult(RESULT_OK, intent);
                    finish();
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    break;
                case 12347:
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    Toast.makeText(ResetChannelNumActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    break;
                case 12348:
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    // Expects the error text in msg.obj; toString is called on it directly.
                    String msgInfo = msg.obj.toString();
                    Toast.makeText(ResetChannelNumActivity.this, msgInfo, Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });
    private ChannelManager channelLogic;
    private EditText channelNumInput;
    /**
     * Count received from the caller; sentCount below holds the value last submitted.
     */
    private int sendCount;
    private int sentCount;
    private String recordGuid;
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
        channelLogic = new ChannelManager(this);
        // initViews must run before initTitleBar, because initTitleBar writes into
        // channelNumInput, which initViews looks up.
        initViews();
        initTitleBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reset_send_num_channel;
    }

    private void initTitleBar() {
        Intent intent = getIntent();
        recordGuid = intent.getStringExtra("ChannelRecordGuid");
        // Defaults to 0 when the extra is missing, so the field then shows "0".
        sendCount = intent.getIntExtra("SendCount", 0);
        channelNumInput.setText(String.valueOf(sendCount));
    }

    private void initViews() {
        setTitle(R.string.channel_set_unm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 返回键
        final View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        // 确认按钮
        final View rightView = inflater.inflate(R.layout.view_control, null);
        rightView.findViewById(R.id.control_ok_btn).setOnClickListener(this);
        rightLayout.addView(rightView);

        channelNumInput = (EditText) findViewById(R.id.channel_num);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.control_ok_btn:
                String numValue = channelNumInput.getText().toString();
                // Empty input only gets a toast; anything else goes through Integer.parseInt,
                // which accepts only text that fits an int.
                if (TextUtils.isEmpty(numValue)) {
                    Toast.makeText(ResetChannelNumActivity.this, "请输入发放数量", Toast.LENGTH_SHORT).show();
                } else {
                    int count = Integer.parseInt(numValue);
                    submitChannelNum(count);
                }
                break;
        }
    }

    private void submitChannelNum(int count) {
        sentCount = count;
        // Shown before the request; it cannot be cancelled, and only messageHandler dismisses it.
        waitDialog.show();
        channelLogic.updateSendCount(recordGuid, sentCount, messageHandler);
    }
}
