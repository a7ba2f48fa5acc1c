/*
 * Shows coupon revenue for one store over a date range: the store comes from the launching intent
 * or from SelectStoreActivity, the user picks begin and end dates, and each accepted combination
 * is sent to AccountManager.requestTicketRevenue. The reply arrives as a Message on the handler
 * field. The handler parses it, fills the income and cost labels, sums coupon and channel sales
 * into a pie chart and rebuilds the cost list. Every request reads storeGuid, the begin and end
 * dates with their formatted strings, and the shared calendar. onCreate must set the dates and
 * authStatus before initViews, and initViews must run before initTitleBar fires the first request.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelSaleBean;
import com.ixlara.pos.dataset.bean.CouponCostBean;
import com.ixlara.pos.dataset.bean.CouponSaleBean;
import com.ixlara.pos.dataset.bean.StoreRevenueBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * @category 发券营收
 */

public class TicketRevenueActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for SelectStoreActivity; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int REQUEST_SELECT_STORE = 1;
    private Context context;
    private AccountManager revenueLogic;
    private ScrollView scrollView;
    private TextView storeView, dateView, incomeView, costView, couponSaleMoneyView, channelSaleMoneyView, beginDateView, endDateView;
    private LinearLayout couponCostListLayout;
    private PieChartView pieChartView;
    private PieChartData pieChartData;
    /**
     * storeGuid starts as an empty string, which showNewMessageDialog lets through as a query;
     * only null makes it refuse and ask for a store.
     */
    private String unitName, storeGuid = "", beginDateStr, endDateStr;
    /**
     * Value from getRoleType(""). A value of 2 blocks every query, and both 1 and 2 lock the store
     * row so the store picker cannot be opened.
     */
    private int authStatus;
    private Date beginDate, endDate;
    private SimpleDateFormat dateFormat;
    /**
     * One Calendar shared by both date dialogs. Each dialog opens on its current date, and each
     * confirm writes the picked date into it before validation, so the next dialog opens on the
     * last picked day even when that pick was rejected.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        revenueLogic = new AccountManager(context);
        // Order matters here: dateFormat and the two dates must exist before initViews writes them
        // into the date labels, and authStatus must be known before initViews decides whether to
        // lock the store row.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        calendar = Calendar.getInstance();
        beginDate = AppUtils.getDateOneWeekAgo();
        beginDateStr = dateFormat.format(beginDate);
        // endDate carries the current time of day, so it is not after new Date() when
        // isDateRangeValid later checks it.
        endDate = new Date();
        endDateStr = dateFormat.format(endDate);
        authStatus = getRoleType("");
        initViews();
        // initTitleBar comes last because it writes to storeView and fires the first request, both
        // of which need initViews to have run.
        initTitleBar();
    }

    /**
     * Takes the store from the launching intent. A non-empty UnitName uses UnitGuid as the store
     * id; otherwise the id is reset to an empty string and the label shows getBusinessName("").
     * Either way the first query runs with the default date range.
     */
    private void initTitleBar() {
        if (getIntent() != null) {
            unitName = getIntent().getStringExtra("UnitName");
            // getStringExtra returns null when UnitGuid is absent, so a name without an id makes
            // showNewMessageDialog ask for a store instead of querying.
            storeGuid = getIntent().getStringExtra("UnitGuid");
            if (!TextUtils.isEmpty(unitName)) {
                storeView.setText(unitName);
            } else {
                storeGuid = "";
                storeView.setText(getBusinessName(""));
            }
            showNewMessageDialog(storeGuid, beginDateStr, endDateStr);
        }
    }

    /**
     * Guards and starts one revenue query. A null store id or authStatus 2 only shows a toast.
     * Otherwise the range length is tracked, the request is sent with handler as the reply target,
     * and the loading indicator is shown; the handler hides it on any reply.
     */
    private void showNewMessageDialog(String storeGuid, String beginDateStr, String endDateStr) {
        if (storeGuid == null) {
            Toast.makeText(context, "请选择门店", Toast.LENGTH_SHORT).show();
        } else if (authStatus == 2) {
            Toast.makeText(context, "未认证商户，不可查询", Toast.LENGTH_SHORT).show();
        } else {
            Logger.debug("main", "storeGuid=" + storeGuid);
            Logger.debug("main", "beginDateStr=" + beginDateStr + ",endDateStr=" + endDateStr);
            AppUtils.trackEventParam("daterange_couponrevenue_homepage", "distance_days", AppUtils.daysBetween(beginDateStr, endDateStr));
            revenueLogic.requestTicketRevenue(storeGuid, beginDateStr, endDateStr, handler);
            showLoading();
        }
    }

    /**
     * Inflates the back button into leftLayout and caches every view the handler later fills; the
     * date labels start with the strings built in onCreate, and dateView shows today's date.
     */
    private void initViews() {
        setTitle("发券营收");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_bar_back, null);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(view);

        findViewById(R.id.rl_select_store).setOnClickListener(this);

        beginDateView = (TextView) findViewById(R.id.tv_date_begin);
        beginDateView.setText(beginDateStr);
        beginDateView.setOnClickListener(this);
        endDateView = (TextView) findViewById(R.id.tv_date_end);
        endDateView.setText(endDateStr);
        endDateView.setOnClickListener(this);

        storeView = (TextView) findViewById(R.id.tv_store);
        dateView = (TextView) findViewById(R.id.tv_date);
        dateView.setText(dateFormat.format(new Date()));
        incomeView = (TextView) findViewById(R.id.tv_income);
        costView = (TextView) findViewById(R.id.tv_cost);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        pieChartView = (PieChartView) findViewById(R.id.chart);
        couponSaleMoneyView = (TextView) findViewById(R.id.tv_coupon_sale_money);
        channelSaleMoneyView = (TextView) findViewById(R.id.tv_channel_sale_money);
        couponCostListLayout = (LinearLayout) findViewById(R.id.ll_CouponCostList);
        // For authStatus 1 or 2 the arrow is hidden and the row made non-clickable, so onClick
        // never receives rl_select_store and the store stays as the intent gave it.
        if (authStatus == 1 || authStatus == 2) {
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            findViewById(R.id.rl_select_store).setClickable(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_revenue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_select_store:
                AppUtils.trackEvent("shop_couponrevenue_homepage");
                startActivityForResult(new Intent(context, SelectStoreActivity.class), REQUEST_SELECT_STORE);
                break;
            case R.id.tv_date_begin:
                AppUtils.trackEvent("startdate_couponrevenue_homepage_click");
                // The dialog gets no date-set listener; the replaced positive button reads the
                // DatePicker directly so the pick can be checked against endDate before anything
                // changes.
                final DatePickerDialog beginDateDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                beginDateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DatePicker datePicker = beginDateDialog.getDatePicker();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        // Only a valid range updates beginDate, its string and its label and
                        // starts a new query; a rejected pick leaves them unchanged, with the
                        // toast from isDateRangeValid as the only feedback.
                        if (isDateRangeValid(calendar.getTime(), endDate)) {
                            beginDate = calendar.getTime();
                            beginDateStr = dateFormat.format(beginDate);
                            beginDateView.setText(beginDateStr);
                            showNewMessageDialog(storeGuid, beginDateStr, endDateStr);
                        }
                    }
                });
                beginDateDialog.show();
                break;
            case R.id.tv_date_end:
                AppUtils.trackEvent("enddate_couponrevenue_homepage_click");
                final DatePickerDialog endDateDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                endDateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DatePicker datePicker = endDateDialog.getDatePicker();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        // Checks the pick as the new end against the current beginDate, in the
                        // same way the begin-date branch checks against endDate.
                        if (isDateRangeValid(beginDate, calendar.getTime())) {
                            endDate = calendar.getTime();
                            endDateStr = dateFormat.format(endDate);
                            endDateView.setText(endDateStr);
                            showNewMessageDialog(storeGuid, beginDateStr, endDateStr);
                        }
                    }
                });
                endDateDialog.show();
                break;
        }
    }

    /**
     * First rejects a range with either end after the present moment, then one whose begin is
     * after its end. Picked dates keep the calendar's time of day from onCreate, which is earlier
     * than now, so choosing today passes and choosing tomorrow fails the first test. Equal dates
     * pass because after is strict.
     */
    private boolean isDateRangeValid(Date begin, Date end) {
        boolean result = false;
        if (begin.after(new Date()) || end.after(new Date())) {
            Toast.makeText(context, "仅限查询当天之前的日期", Toast.LENGTH_SHORT).show();
        } else if (begin.after(end)) {
            Toast.makeText(context, "结束日期不可在开始日期之前", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Builds the pie from the two sales totals, with percentages taken against the bean's income
     * rather than against the sum of the two totals. For example, couponSale 30, channelSale 90
     * and income 120 give slices weighted 30 and 90, with formatPercent receiving 0.25 and 0.75.
     */
    private void drawPieChart(double couponSale, double channelSale, double income) {
        List<SliceValue> values = new ArrayList<>();
        // With zero income the chart still shows two equal slices of weight 1 labelled 50%, so a
        // period without revenue draws a split ring instead of no slices.
        if (income == 0.0) {
            SliceValue value = new SliceValue(1, getResources().getColor(R.color.title_bar_bg));
            value.setLabel("50%");
            values.add(value);
            SliceValue value2 = new SliceValue(1, getResources().getColor(R.color.yellow));
            value2.setLabel("50%");
            values.add(value2);
        } else {
            // A zero total adds no slice, so the other part fills the whole ring while keeping its
            // own percentage label.
            if (couponSale != 0.0 && income != 0.0) {
                SliceValue value1 = new SliceValue((float) couponSale, getResources().getColor(R.color.title_bar_bg));
                value1.setLabel(MoneyFormatter.formatPercent(couponSale / income));
                values.add(value1);
            }
            if (channelSale != 0.0 && income != 0.0) {
                SliceValue value2 = new SliceValue((float) channelSale, getResources().getColor(R.color.yellow));
                value2.setLabel(MoneyFormatter.formatPercent(channelSale / income));
                values.add(value2);
            }
        }
        pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(true);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterCircleScale(0.5f);
        pieChartData.setSlicesSpacing(0);
        pieChartData.setHasLabelsOutside(false);
        pieChartData.setValueLabelBackgroundEnabled(false);
        // Colour 0 is fully transparent, so the centre hole shows whatever is behind the chart.
        pieChartData.setCenterCircleColor(0);
        // Rotation, value selection and touch are all turned off, so the chart only displays data.
        pieChartView.setChartRotationEnabled(false);
        pieChartView.setValueSelectionEnabled(false);
        pieChartView.setInteractive(false);
        pieChartView.setPieChartData(pieChartData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the store picker that carries data; the new name
        // and id replace the current ones, and the query reruns with the current dates.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_STORE && data != null) {
            storeView.setText(data.getStringExtra("storeName"));
            storeGuid = data.getStringExtra("storeGuid");
            Logger.debug("main", "storeGuid=" + storeGuid);
            showNewMessageDialog(storeGuid, beginDateStr, endDateStr);
        }
    }

    /**
     * Receives the reply messages from requestTicketRevenue. Created in a field initializer, it
     * uses the looper of the thread constructing the activity, so the views can be updated
     * directly here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Loading is hidden before anything else, so it ends on every reply, including what
            // values this switch does not handle.
            hideLoading();
            double couponSaleCount = 0.0;
            double channelSaleCount = 0.0;
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        couponCostListLayout.removeAllViews();  //清空新的数据之前要先清空优惠卷营收支出列表
                        if (msg.obj != null) {
                            // AccountManager parses the raw reply text. Income and cost are
                            // dereferenced with doubleValue without a null check, so the parsed
                            // bean needs both.
                            StoreRevenueBean bean = revenueLogic.parseStoreRevenue(msg.obj.toString());
                            Logger.debug("main", "income＝" + bean.getIncome() + ",cost＝" + bean.getCost());
                            incomeView.setText(MoneyFormatter.formatMoney(bean.getIncome().doubleValue()) + "元");
                            costView.setText(MoneyFormatter.formatMoney(bean.getCost().doubleValue()) + "元");
                            List<CouponSaleBean> couponSaleList = bean.getCouponSaleList();
                            List<ChannelSaleBean> channelSaleList = bean.getChannelSaleList();
                            List<CouponCostBean> couponCostList = bean.getCouponCostList();
                            //优惠卷营收为饼图的第一部分，需要计算优惠卷营收总和
                            if (couponSaleList != null) {
                                for (CouponSaleBean couponSaleBean : couponSaleList) {
                                    // Sums every sub-income; entries of 10.5 and 4.5 give 15.0 for
                                    // the coupon label and the first pie slice. A null list leaves
                                    // the total at 0.0.
                                    couponSaleCount += couponSaleBean.getSubIncome();
                                }
                            }
                            couponSaleMoneyView.setText(MoneyFormatter.formatMoney(couponSaleCount));
                            //渠道营收为饼图的第二部分，需要计算渠道营收总和
                            if (channelSaleList != null) {
                                for (ChannelSaleBean channelSaleBean : channelSaleList) {
                                    channelSaleCount += channelSaleBean.getSubIncome();
                                }
                            }
                            channelSaleMoneyView.setText(MoneyFormatter.formatMoney(channelSaleCount));
                            //为饼图提供数据
                            drawPieChart(couponSaleCount, channelSaleCount, bean.getIncome().doubleValue());
                            //优惠卷营收支出列表,通过循环添加到couponCostListLayout
                            if (couponCostList != null) {
                                for (CouponCostBean couponCostBean : couponCostList) {
                                    Logger.debug("main", "couponCostBean===" + couponCostBean.toString());
                                    // Each cost entry gets a fresh item row showing its title,
                                    // channel note and cost as a negative amount in the cost
                                    // colour, appended after the rows already added in this pass.
                                    View ticketRevenueView = View.inflate(context, R.layout.item_ticket_revenue, null);
                                    TextView itemTitle = (TextView) ticketRevenueView.findViewById(R.id.tv_ItemTitle);
                                    TextView channelNote = (TextView) ticketRevenueView.findViewById(R.id.tv_ChannelNote);
                                    TextView count = (TextView) ticketRevenueView.findViewById(R.id.tv_count);
                                    itemTitle.setText(couponCostBean.getItemTitle());
                                    channelNote.setText("" + couponCostBean.getChannelNote());
                                    count.setText("-" + MoneyFormatter.formatMoney(couponCostBean.getSubCost().doubleValue()) + "元");
                                    count.setTextColor(getResources().getColor(R.color.text_cost_color));
                                    couponCostListLayout.addView(ticketRevenueView);
                                }
                            }
                        }
                        break;
                    case 12347:
                        // Shows the attached message text when there is one, otherwise the no_wifi
                        // string.
                        if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12348:
                        // Shows the text of msg.obj; unlike the case above, there is no fallback
                        // string.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
