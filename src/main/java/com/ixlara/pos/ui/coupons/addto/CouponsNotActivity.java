/*
 * Lets the user build the list of dates on which a coupon cannot be used. The list starts from the
 * one passed in under INTENT_NOT, and each newly picked date is checked against the
 * START_TIME/END_TIME validity window. Tapping the choose row opens a DatePickerDialog whose
 * listener rejects duplicate and out-of-window dates, then appends the entry and re-sorts the list
 * through DateListAdapter and DateComparator. The activity and the adapter share the notDates
 * list, and both adding and deleting set dataChanged, which decides whether leaving asks to save.
 * Completing returns the list under INTENT_RESULT with RESULT_OK.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.GroundReq;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 代金券不可用日期
 */
public class CouponsNotActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the caller: INTENT_NOT, START_TIME and END_TIME are read on start,
     * and INTENT_RESULT carries the edited list back.
     */
    public static final String INTENT_RESULT = "intent_result";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String INTENT_NOT = "intent_not";

    private LinearLayout rootLayout;
    private LinearLayout notChooseLayout;
    private ListView timeListView;
    /**
     * Working list of unusable dates, replaced in initViews when initial dates are passed in;
     * after refreshData the adapter holds this same list, so adapter deletions change it too.
     */
    ArrayList<GroundReq> notDates;
    private List<GroundReq> initialNotDates;
    private String startTime;
    private String endTime;
    /**
     * ListView的显示适配器
     */
    private DateListAdapter adapter;

    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private String selectedDate;
    /**
     * Set by every accepted add and every delete; handleBack shows the save prompt only when it is
     * true.
     */
    private boolean dataChanged = false;
    /**
     * Set right after the picker is shown and cleared at the end of every onDateSet call, so the
     * listener only acts on a dialog opened from the choose row.
     */
    private boolean datePicking = false;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (datePicking  && calendar != null) {
                calendar.set(year, month, day);
                // The yyyy/MM/dd pattern gives the same shape as the setDay values, so the
                // duplicate check below is a plain string comparison.
                String newDate = dateFormat.format(calendar.getTime());
                selectedDate = newDate;
                // 检测选择日期是否重复或者在可用日期范围内
                boolean isDuplicated = false;
                boolean incorrect = false;

                if (notDates != null) {
                    for (GroundReq userCannotDate : notDates) {
                        if (selectedDate.equals(userCannotDate.getSetDay())) {
                            isDuplicated = true;
                            Toast.makeText(CouponsNotActivity.this,"不能选择重复日期!", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }
                    }
                }

                // The window check runs only when both bounds were supplied; without them any
                // non-duplicate date is accepted.
                if (startTime != null && !TextUtils.isEmpty(startTime) && endTime != null
                        && !TextUtils.isEmpty(endTime)) {

                    Date open = null;
                    Date close = null;
                    Date selected = null;

                    try {
                        selected = dateFormat.parse(newDate);
                        open = dateFormat.parse(startTime);
                        close = dateFormat.parse(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 不可用日期必须在可用期限之内
                    if (open.after(selected) || selected.after(close)) {
                        incorrect = true;
                        Toast.makeText(CouponsNotActivity.this,"不可用日期必须在可用期限之内", Toast.LENGTH_SHORT).show();
                    }
                }

                if (!isDuplicated && !incorrect) {
                    dataChanged = true;
                    GroundReq userCannotDate = new GroundReq();
                    userCannotDate.setSetDay(selectedDate);
                    // The slash-free yyyyMMdd copy is the sort key for DateComparator; eight-digit
                    // strings of this shape compare lexically in calendar order.
                    userCannotDate.setTempDate(selectedDate.replace("/", ""));
                    notDates.add(userCannotDate);
                    // Passing true sorts the shared list in place before the ListView refreshes,
                    // so a new date lands in its calendar position rather than at the end.
                    adapter.refreshData(notDates, true);
                }

            }
            // Reset even when the guard failed, so a stray later callback is ignored until the row
            // is tapped again.
            datePicking = false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews because the date listener and the picker's initial day depend
        // on them; calendar also keeps the last picked day for the next dialog.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        calendar = Calendar.getInstance();
        initTitleBar();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_coupons_notdate;
    }

    /**
     * 读取传入的不可用日期及可用期限
     */
    private void initTitleBar() {
        // INTENT_NOT is cast to an ArrayList of GroundReq; the two bounds stay null when their
        // extras are absent.
        Intent intent = getIntent();
        if (intent != null) {
            initialNotDates = (ArrayList<GroundReq>) intent.getSerializableExtra(INTENT_NOT);
        }
        startTime = intent.getStringExtra(START_TIME);
        endTime = intent.getStringExtra(END_TIME);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ShowToast")
    private void initViews() {
        setTitle(R.string.coupons_not);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customBack = inflater.inflate(R.layout.view_bar_back, null);
        customBack.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(customBack);
        View customComplate = inflater.inflate(R.layout.view_bar_complete, null);
        customComplate.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(customComplate);
        notChooseLayout = (LinearLayout) findViewById(R.id.ll_not_choose);
        notChooseLayout.setOnClickListener(this);
        timeListView = (ListView) findViewById(R.id.time);
        notDates = new ArrayList<GroundReq>();
        adapter = new DateListAdapter(CouponsNotActivity.this, notDates);
        timeListView.setAdapter(adapter);
        // Entries that are null or lack a setDay are dropped; the rest get their tempDate derived
        // here so later sorting works, and they are shown in the order given because refreshData
        // is called with false.
        if(initialNotDates != null){
            notDates = new ArrayList<>();
            for(GroundReq gr : initialNotDates){
                if(gr != null && gr.getSetDay() != null){
                    gr.setTempDate(gr.getSetDay().replace("/", ""));
                    notDates.add(gr);
                }
            }
            adapter.refreshData(notDates, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // 点击标题栏返回按钮
            case R.id.back_btn:
                handleBack();
                break;
            case R.id.ll_not_choose:

                // 选择日期
                new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                // show() returns before the user picks, so this flag is already true when the
                // dialog's callback runs later.
                datePicking = true;
                break;
        // 提交日期
            case R.id.complete_btn:
                submitResult();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // With unsaved edits, the cancel button finishes without a result and the ok button
        // submits; with no edits the screen simply finishes.
        if (dataChanged) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
            builder.setMessage("是否保存填写数据");
            builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CouponsNotActivity.this.finish();
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    submitResult();
                }
            });
            builder.create().show();

        } else {
            finish();
        }
    }

    /**
     * 提交不可用日期并返回优惠券编辑页面
     */
    private void submitResult() {
        // notDates is assigned in initViews, so an empty list is still returned as a result; the
        // toast branch only covers a null list.
        if (notDates != null) {
            Intent intent = new Intent();
            // Sent as a Serializable extra, matching how INTENT_NOT is read back in initTitleBar.
            intent.putExtra(INTENT_RESULT, notDates);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(CouponsNotActivity.this, R.string.not_, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示不可用日期的适配器
     */
    public class DateListAdapter extends BaseAdapter {
        private ArrayList<GroundReq> dates;

        private LayoutInflater inflater;

        public DateListAdapter(Context context, ArrayList<GroundReq> dates) {
            this.dates = dates;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return dates == null ? 0 : dates.size();
        }

        /**
         * Sorting works in place on the list passed in, so when given notDates it also reorders
         * the activity's own list.
         */
        public void refreshData(ArrayList<GroundReq> data, boolean sort) {
            if (sort) {
                Collections.sort(data, new DateComparator());
                this.dates = data;
            } else {
                this.dates = data;
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the position itself, not the GroundReq at that position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            DateItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cannot_use_date_item, null);
                holder = new DateItemViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.cannot_use_time);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (DateItemViewHolder) convertView.getTag();
            }
            GroundReq temp = dates.get(position);
            holder.timeView.setText(temp.getSetDay());
            // A fresh listener is attached on each bind so it captures the row's current position;
            // after removal the list is notified and the remaining rows rebind with updated
            // positions.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        CouponsNotActivity.this.dataChanged = true;
                        // Removes from the adapter's list, which is notDates once refreshData has
                        // run, so the deleted date is left out of the submitted result.
                        dates.remove(position);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }

                }

            });
            return convertView;
        }

        public class DateItemViewHolder {
            public TextView timeView;
            public ImageView deleteButton;
        }

    }

    /**
     * 不可用日期列表的比较器
     * 
     */
    class DateComparator implements Comparator {

        public int compare(Object objA, Object objB) {
            // Raw Comparator, so both arguments are cast to GroundReq before comparing.
            return compareTempDate((GroundReq) objA, (GroundReq) objB);
        }

        public int compareTempDate(GroundReq objA, GroundReq objB) {
            if (!TextUtils.isEmpty(objA.getTempDate()) && !TextUtils.isEmpty(objB.getTempDate())) {
                return  objA.getTempDate().compareTo(objB.getTempDate());
            } else {
                return -1;
            }
        }
    }

}
