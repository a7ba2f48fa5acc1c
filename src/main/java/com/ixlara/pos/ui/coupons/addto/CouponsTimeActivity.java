/*
 * Picks a daily usage window as start and end times in HH:mm, in half-hour steps. Existing times
 * arrive as Serializable extras under INTENT_RESULT and INTENT_RESULT_END and default to 10:00 and
 * 22:00. Tapping either row opens a dialog with an hour NumberPicker over 00–23 and a minute
 * picker over 00 and 30, and the choice is written back into that row's TextView. Completing
 * parses both texts and returns them only when the start is strictly before the end; otherwise a
 * toast is shown and the screen stays.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 代金券可用时间
 */
public class CouponsTimeActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String INTENT_RESULT = "intent_result";
    public static final String INTENT_RESULT_WEEK = "intent_result_week";
    public static final String INTENT_RESULT_END = "intent_result_end";

    private static final int HOUR_COUNT = 24;
    private static final int FIRST_MINUTE = 0;
    private static final int SECOND_MINUTE = 30;

    /**
     * Display strings for the pickers; a picker's value is an index into these arrays, and
     * hourValues[i] is hour i.
     */
    private String[] hourValues;
    private String[] minuteValues;

    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private String startTime;
    private String endTime;

    // 时间选择滚轴
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建时间精确到半小时
        hourValues = new String[HOUR_COUNT];
        minuteValues = new String[] { "00","30" };
        for (int i = 0; i < HOUR_COUNT; i++) {
            // %02d zero-pads, so 7 becomes 07, matching the HH part of the times shown.
            hourValues[i] = String.format("%02d", i);
        }
        minuteValues[0] = String.format("%02d", FIRST_MINUTE);
        minuteValues[1] = String.format("%02d", SECOND_MINUTE);
        initTitleBar();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_coupons_can;
    }

    private void showTimePicker(final TextView timeView) {

        // 创建Builder
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title_time);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.dialog_custom_time_pick, null);
        hourPicker = (NumberPicker) content.findViewById(R.id.time_pv);
        minutePicker = (NumberPicker) content.findViewById(R.id.minute_pv);
        // Without a two-part current value, the dialog starts at hour index 10 and minute index 0.
        int defaultHourIndex = 10;
        int defaultMinuteIndex = 0;
        String setTime = timeView.getText().toString();
        if (!TextUtils.isEmpty(setTime)) {
            // The hour number from the text is used directly as the index, which lines up because
            // hourValues[i] is hour i; any minute other than 0 selects the 30 entry.
            String[] temp = setTime.split(":");
            if (temp.length == 2) {
                defaultHourIndex = MoneyFormatter.toInt(temp[0]);
                defaultMinuteIndex = MoneyFormatter.toInt(temp[1]);
                defaultMinuteIndex = defaultMinuteIndex == 0 ? 0 : 1;
            }
        }

        // 设置小时滚轴
        hourPicker.setDisplayedValues(hourValues);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hourValues.length - 1);
        hourPicker.setValue(defaultHourIndex);
        // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field from taking focus, so values
        // are chosen by scrolling only; wrapping is disabled, so scrolling stops at 00 and 23.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setFocusable(false);
        hourPicker.setWrapSelectorWheel(false);

        // 设置分钟滚轴
        minutePicker.setDisplayedValues(minuteValues);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setValue(defaultMinuteIndex);
        minutePicker.setFocusable(false);
        minutePicker.setWrapSelectorWheel(false);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setCustomView(content);
        // The button registered as positive carries the cancel label and only closes the dialog;
        // the one registered as negative carries ok and applies the choice.
        builder.setPositiveButton(R.string.chancle, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int hourIndex = hourPicker.getValue();
                // An index outside the array yields an empty string instead of throwing.
                String hour =
                        hourValues != null && hourValues.length > hourIndex ? hourValues[hourIndex] : "";
                int minuteIndex = minutePicker.getValue();
                String minute =
                        minuteValues != null && minuteValues.length > minuteIndex ? minuteValues[minuteIndex] : "";
                timeView.setText(getString(R.string.time_format, hour, minute));
            }
        });

        builder.create().show();

    }

    /**
     * 读取传入的开始和结束时间
     */
    private void initTitleBar() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both values are cast to String and may be null; initViews replaces null with the
            // defaults.
            startTime = (String) intent.getSerializableExtra(INTENT_RESULT);
            endTime = (String) intent.getSerializableExtra(INTENT_RESULT_END);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle(R.string.coupons_time);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customBack = inflater.inflate(R.layout.view_bar_back, null);
        customBack.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(customBack);
        View customComplate = inflater.inflate(R.layout.view_bar_complete, null);
        customComplate.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(customComplate);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_time_starttime);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_endtime);
        startTimeView = (TextView) findViewById(R.id.tv_time_starttime);
        endTimeView = (TextView) findViewById(R.id.tv_end_endtime);
        if (startTime != null) {
            startTimeView.setText(startTime);
        } else {
            startTimeView.setText("10:00");
        }
        if (endTime != null) {
            endTimeView.setText(endTime);
        } else {
            endTimeView.setText("22:00");
        }

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // 点击标题栏返回按钮
            case R.id.back_btn:
                // Unlike the other editors, back here finishes at once with no result and no save
                // prompt.
                finish();
                break;
            // 选择开始时间
            case R.id.ll_time_starttime:
                showTimePicker(startTimeView);
                break;
            // 选择结束时间
            case R.id.ll_end_endtime:
                showTimePicker(endTimeView);
                break;
            case R.id.complete_btn:
                String startTimeString = startTimeView.getText().toString().trim();
                String endTimeString = endTimeView.getText().toString().trim();
                // The placeholder text "请选择" counts as not chosen, the same as an empty field.
                if (TextUtils.isEmpty(startTimeString) || startTimeString.equals("请选择")) {
                    Toast.makeText(CouponsTimeActivity.this, R.string.date_start_time, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(endTimeString) || endTimeString.equals("请选择")) {
                    Toast.makeText(CouponsTimeActivity.this, R.string.date_end_time, Toast.LENGTH_SHORT).show();
                } else {
                    // 对比结束时间和开始时间
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d1;
                    Date d2;
                    try {
                        d1 = sdf.parse(startTimeString);
                        d2 = sdf.parse(endTimeString);
                        if (d1.before(d2)) {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_RESULT, startTimeView.getText().toString().trim());
                            intent.putExtra(INTENT_RESULT_END, endTimeView.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            Toast.makeText(CouponsTimeActivity.this, R.string.data_incorrect, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();

                    }
                }
                break;
            default:
                break;
        }

    }
}
