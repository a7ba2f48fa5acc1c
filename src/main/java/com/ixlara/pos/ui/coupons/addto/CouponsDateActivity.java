/*
 * Edits a coupon's validity rule in one of three modes held in dateType: 0 keeps the valid-time
 * range passed in, 1 counts a number of days, and 2 uses a fixed start and end date chosen with
 * date dialogs. onCreate builds the date format and calendars, wires the views, then initData
 * restores state from the intent, reusing onClick to switch modes. Mode rows, date rows and title
 * buttons all share the one onClick dispatcher. submit validates the inputs of the current mode
 * and returns every value in one RESULT_OK intent, with dates written and parsed as "yyyy/MM/dd".
 */
package com.ixlara.pos.ui.coupons.addto;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CouponsDateActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Three mode rows (valid time, day count, fixed date) plus the two fixed-date rows that open
     * pickers.
     */
    private LinearLayout selectCloseLayout, startTimeLayout, endTimeLayout, noChangeLayout;
    private TextView startTimeText, endTimeText;
    private EditText dayCountEdit;
    /**
     * Each mode handler sets its own icon to cb_yes and the other two to cb_no.
     */
    private ImageView openCheckIcon, closeCheckIcon, noChangeIcon;
    /**
     * Used both to show picked dates and to parse them in submit; the picker handlers also split
     * the shown text on "/" into year, month and day, so all three must agree.
     */
    private SimpleDateFormat dateFormat;
    // 日期变量控制
    private Calendar today, startCalendar, endCalendar;
    /**
     * From END_DAYS; a nonzero value is prefilled in day-count mode, otherwise "30" is.
     */
    private int endDays;
    /**
     * Passed-in range, shown in mode 0 and returned as RESULT and RESULT_END whatever the mode.
     */
    private String startValidTime, endValidTime;
    private int operationFlag;
    // 开关控制
    private LinearLayout selectOpenLayout;
    // type 0-2
    private int dateType = 0;

    /**
     * RESULT and RESULT_END carry the passed-in valid times, RESULT_DAYS the day-count text,
     * RESULT_ENDS and RESULT_DAYSS the shown start and end texts, RESULT_TYPE the mode.
     */
    public static final String RESULT_END = "intent_result_end";
    public static final String RESULT = "intent_result";
    public static final String RESULT_DAYS = "intent_result_days";
    public static final String RESULT_ENDS = "intent_result_ends";
    public static final String RESULT_DAYSS = "intent_result_dayss";

    public static final String RESULT_TYPE = "intent_result_type";

    /**
     * Keys of the extras read in initData.
     */
    public static final String START_VALID_TIME = "start_valid_time";
    public static final String END_VALID_TIME = "end_valid_time";
    public static final String END_DAYS = "end_days";
    public static final String START_USE_TIME = "start_use_time";
    public static final String END_USE_TIME = "end_use_time";
    public static final String USER_FLAG = "user_flag";
    public static final String OPERATION_FLAG = "OperationFlag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        today = Calendar.getInstance();// 系统当前时间
        // Keep the last picked start and end dates and serve as the pickers' initial values when
        // the shown text cannot be parsed.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // 初始化控件和按钮
        initViews();
        // 初始化数据
        initData();
    }

    private void initData() {
        // USER_FLAG 0 shows the valid times and leaves dateType at 0; 1 with nonzero END_DAYS
        // selects day mode; anything else selects fixed-date mode with the use times, e.g.
        // USER_FLAG 1 and END_DAYS 0 ends up in fixed-date mode.
        Intent intent = getIntent();
        startValidTime = intent.getStringExtra(START_VALID_TIME);
        endValidTime = intent.getStringExtra(END_VALID_TIME);
        String startUseTime = intent.getStringExtra(START_USE_TIME);
        String endUseTime = intent.getStringExtra(END_USE_TIME);
        endDays = intent.getIntExtra(END_DAYS, 0);
        int userFlag = intent.getIntExtra(USER_FLAG, 0);
        operationFlag = intent.getIntExtra(OPERATION_FLAG, 0);
        if (userFlag == 0) {
            startTimeText.setText(startValidTime);
            endTimeText.setText(endValidTime);
        } else if (userFlag == 1 && endDays != 0) {
            // Calling onClick directly reuses the mode switch, which already fills the day count
            // from endDays.
            onClick(selectCloseLayout);
            dayCountEdit.setText(endDays + "");
        } else {
            onClick(noChangeLayout);
            startTimeText.setText(startUseTime);
            endTimeText.setText(endUseTime);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_coupons_td;
    }

    private void initViews() {
        // The day-count field starts disabled and is enabled only by day mode.
        setTitle(R.string.coupons_date);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        // attachToRoot is false, so leftLayout only supplies layout params and the view is added
        // to rightLayout next.
        View rightView = inflater.inflate(R.layout.view_bar_complete, leftLayout, false);
        rightView.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(rightView);

        selectOpenLayout = (LinearLayout) findViewById(R.id.ll_select_open);
        selectCloseLayout = (LinearLayout) findViewById(R.id.ll_select_close);
        noChangeLayout = (LinearLayout) findViewById(R.id.yxq_time_nochange);
        startTimeLayout = (LinearLayout) findViewById(R.id.yxq_date_start_time);

        endTimeLayout = (LinearLayout) findViewById(R.id.yxq_date_end_time);
        startTimeText = (TextView) findViewById(R.id.yxq_tv_start_time);
        endTimeText = (TextView) findViewById(R.id.yxq_tv_end_time);
        dayCountEdit = (EditText) findViewById(R.id.et_time_count);

        openCheckIcon = (ImageView) findViewById(R.id.iv_select_open);
        closeCheckIcon = (ImageView) findViewById(R.id.iv_select_close);
        noChangeIcon = (ImageView) findViewById(R.id.yxq_icon);

        dayCountEdit.setEnabled(false);

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        noChangeLayout.setOnClickListener(this);
        selectOpenLayout.setOnClickListener(this);
        selectCloseLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler for every click, dispatched by view id.
        switch (v.getId()) {
            case R.id.back_btn:// 取消
                finish();
                break;

            case R.id.ll_select_open:// 开关
                // Mode 0 shows the passed-in range read-only and hides the date rows.
                startTimeText.setText(startValidTime);
                endTimeText.setText(endValidTime);
                startTimeLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
                openCheckIcon.setImageResource(R.drawable.cb_yes);
                closeCheckIcon.setImageResource(R.drawable.cb_no);
                noChangeIcon.setImageResource(R.drawable.cb_no);
                dayCountEdit.setEnabled(false);
                dayCountEdit.setText("");
                dateType = 0;
                break;

            case R.id.ll_select_close:// 开关
                // Mode 1 blanks both date texts, so submit returns empty start and end and skips
                // the date order check.
                startTimeText.setText("");
                endTimeText.setText("");
                startTimeLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
                openCheckIcon.setImageResource(R.drawable.cb_no);
                closeCheckIcon.setImageResource(R.drawable.cb_yes);
                noChangeIcon.setImageResource(R.drawable.cb_no);
                dayCountEdit.setEnabled(true);
                if (endDays != 0) {
                    dayCountEdit.setText(endDays + "");
                } else {
                    dayCountEdit.setText("30");
                }

                dateType = 1;
                break;

            case R.id.yxq_time_nochange:// 固定日期
                // Mode 2 keeps whatever texts are already shown, which may be the passed-in range
                // or empty after mode 1.
                startTimeLayout.setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.VISIBLE);
                openCheckIcon.setImageResource(R.drawable.cb_no);
                closeCheckIcon.setImageResource(R.drawable.cb_no);
                noChangeIcon.setImageResource(R.drawable.cb_yes);
                dayCountEdit.setEnabled(false);
                dayCountEdit.setText("");
                dateType = 2;
                break;
            case R.id.yxq_date_start_time:// 开始时间
                try {
                    // The dialog opens on today unless the text holds year/month/day; the month is
                    // reduced by one because Calendar and DatePicker count months from 0, e.g.
                    // text month 3 becomes 2.
                    String startTime = startTimeText.getText().toString().trim();
                    int initYear, initMonthOfYear, initDayOfMonth;
                    initYear = today.get(Calendar.YEAR);
                    initMonthOfYear = today.get(Calendar.MONTH);
                    initDayOfMonth = today.get(Calendar.DAY_OF_MONTH);
                    // The "请选择" placeholder is treated like an empty text.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.equals("请选择", startTime)) {
                        String[] split = startTime.split("/");
                        initYear = Integer.parseInt(split[0]);
                        initMonthOfYear = Integer.parseInt(split[1]) - 1;
                        initDayOfMonth = Integer.parseInt(split[2]);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CouponsDateActivity.this,
                            startDateListener, initYear, initMonthOfYear, initDayOfMonth);
                    datePickerDialog.show();
                } catch (Exception e) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, startDateListener,
                            startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                            startCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }

                break;
            case R.id.yxq_date_end_time:// 结束时间
                // 设置一个Dialog
                try {
                    // Same initial-date rules as the start picker, falling back to endCalendar.
                    String endTime = endTimeText.getText().toString().trim();
                    int initYear, initMonthOfYear, initDayOfMonth;
                    initYear = today.get(Calendar.YEAR);
                    initMonthOfYear = today.get(Calendar.MONTH);
                    initDayOfMonth = today.get(Calendar.DAY_OF_MONTH);
                    if (!TextUtils.isEmpty(endTime) && !TextUtils.equals("请选择", endTime)) {
                        String[] split = endTime.split("/");
                        initYear = Integer.parseInt(split[0]);
                        initMonthOfYear = Integer.parseInt(split[1]) - 1;
                        initDayOfMonth = Integer.parseInt(split[2]);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, endDateListener,
                            initYear, initMonthOfYear, initDayOfMonth);
                    datePickerDialog.show();
                } catch (Exception e) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, endDateListener,
                            endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                            endCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }

                break;
            case R.id.complete_btn:// 完成
                submit();
                break;
            default:
                break;
        }

    }

    private void submit() {
        // Day-count checks apply only in mode 1, in order: empty, more than 366, then 0; a count
        // from 1 to 366 passes.
        String dayCount = dayCountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(dayCount) && dateType == 1) {
            Toast.makeText(this, R.string.date_end_dayss, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(dayCount) && (Integer.parseInt(dayCount) > 366) && dateType == 1) {
            Toast.makeText(this, R.string.date_end_days_366, Toast.LENGTH_SHORT).show();
        } else if ((!TextUtils.isEmpty(dayCount) && Integer.parseInt(dayCount) == 0 && dateType == 1)) {
            Toast.makeText(this, R.string.date_end_days, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(startTimeText.getText().toString().trim()) && dateType == 2) {
            Toast.makeText(this, "请选择固定日期开始时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(endTimeText.getText().toString().trim()) && dateType == 2) {
            Toast.makeText(this, "请选择固定日期结束时间", Toast.LENGTH_SHORT).show();
        } else {
            // Dates are parsed in every mode, so in mode 0 the passed-in range is checked too.
            String start = startTimeText.getText().toString().trim();
            String end = endTimeText.getText().toString().trim();
            try {
                Date start_data = null;
                Date end_data = null;
                if (!TextUtils.isEmpty(start)) {
                    start_data = dateFormat.parse(start);
                }
                if (!TextUtils.isEmpty(end)) {
                    end_data = dateFormat.parse(end);
                }
                Date nowdata = new Date(System.currentTimeMillis());
                String nowStr = dateFormat.format(nowdata);
                Date syncTime = dateFormat.parse(nowStr);
                // The order check runs only when both dates are present; equal start and end pass
                // because after is strict.
                if (start_data != null && end_data != null && start_data.after(end_data)) {
                    Toast.makeText(this, R.string.data_start_end, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT, startValidTime);
                    intent.putExtra(RESULT_END, endValidTime);
                    intent.putExtra(RESULT_DAYS, dayCount);
                    intent.putExtra(RESULT_ENDS, start);
                    intent.putExtra(RESULT_DAYSS, end);
                    intent.putExtra(RESULT_TYPE, dateType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * DatePicker months are 0-based, matching Calendar.set, so the picked date goes straight into
     * startCalendar before being formatted for display.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker vw, int year, int month, int day) {
            if (startCalendar != null) {
                startCalendar.set(year, month, day);
                String startTime = dateFormat.format(startCalendar.getTime());
                startTimeText.setText(startTime);
                startTimeText.setTextColor(getResources().getColor(R.color.dimgray));
            }
        }
    };
    // 结束时间控件
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker vw, int year, int month, int day) {
            if (endCalendar != null) {
                // Stores the picked end date in endCalendar, so a later unparsable text falls back
                // to it.
                endCalendar.set(year, month, day);
                String endTime = dateFormat.format(endCalendar.getTime());
                endTimeText.setText(endTime);
                endTimeText.setTextColor(getResources().getColor(R.color.dimgray));
            }
        }
    };

}
