/*
 * Drives a paged statistics list filtered by store and date range, shared by three screens, with
 * statisticsType choosing the query, the total shown and the adapter's row layout. onCreate only
 * prepares the role and a default range from one week ago to today; the subclass must then set
 * statisticsType and call initTitleBar, which wires the views, builds the adapter with that type
 * and fires the first load. Every load goes through loadStatistics, which asks StatisticManager
 * for one page and passes it handler. The handler's callback ends the refresh animation, hides
 * loading and, on success, replaces or appends rows according to refreshing, with pageIndex
 * tracking the last page received.
 */
package com.ixlara.pos.ui.coupons.statistics;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.SalesStatisticsInfo;
import com.ixlara.pos.logic.channel.SalesStatistics;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.ui.personalinf.SelectStoreActivity;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SalesStatisticsBaseActivity extends BaseTitleActivity implements
		View.OnClickListener {

    /**
     * Matched in onActivityResult to pick up the store chosen in SelectStoreActivity.
     */
    public static final int REQUEST_CODE_STORE = 1;

    /**
     * Last page number received, reset to 0 before a reload so the next request asks for pageIndex
     * + 1; after the first load it is 1, a pull-up then asks for page 2 and success raises it to
     * 2.
     */
    protected int pageIndex;
    /**
     * Set by every load: a reload of page 1 (pull down, date or store change) is true and
     * replaces the list on success; a pull-up is false and appends to it.
     */
    private boolean refreshing;

    /**
     * Starts empty and loadStatistics refuses only null, so the first loads pass the empty string
     * as the store filter.
     */
    private String storeGuid = "";

    /**
     * Role from getRoleType: values 1 and 2 lock the store picker, and 2 also makes loadStatistics
     * refuse every query.
     */
    private int merchantStatus;
    private Context context = this;
    /**
     * One list object shared with the adapter and changed in place: the handler clears or extends
     * it and hands it back through updateData.
     */
    private List<SalesStatisticsInfo> items = new ArrayList<SalesStatisticsInfo>();
    private SalesStatisticsAdapter adapter;
    private StatisticManager logic;

    protected int statisticsType; // 0  券销售 1  提成  2  代发的券领取与核销

    // ---------------view-----------------

    private PullToRefreshListView pullListView;
    private ListView listView;

    protected TextView salesLabel, totalMoneyView;

    private TextView storeNameView;
    private TextView beginDateView;
    private TextView endDateView;

    private Date beginDate, endDate;
    private String beginDateText, endDateText;

    /**
     * The same yyyy/MM/dd pattern produces both the dates on screen and the strings passed to the
     * queries.
     */
    private SimpleDateFormat dateFormat;

    /**
     * One Calendar shared by both date dialogs, so each dialog opens on the last day written into
     * it; set(year, month, day) keeps the time of day from when the Calendar was created.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logic = new StatisticManager(this);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        calendar = Calendar.getInstance();

        merchantStatus = getRoleType("");
        // These texts are what every load sends until a date dialog accepts a new value.
        beginDate = AppUtils.getDateOneWeekAgo();
        beginDateText = dateFormat.format(beginDate);
        endDate = new Date(); // 结束时间为当天
        endDateText = dateFormat.format(endDate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sales_statistics;
    }

    /**
     * Must run after statisticsType is set, since the adapter takes its type here and the closing
     * loadStatistics call picks its query from it.
     */
    protected void initTitleBar() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_bar_back,null);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(view);
        findViewById(R.id.rl_select_store).setOnClickListener(this);
        storeNameView = (TextView)findViewById(R.id.tv_store);
        beginDateView = (TextView)findViewById(R.id.tv_date_begin);
        beginDateView.setText(beginDateText);
        beginDateView.setOnClickListener(this);
        endDateView = (TextView)findViewById(R.id.tv_date_end);
        endDateView.setText(endDateText);
        endDateView.setOnClickListener(this);

        if (merchantStatus == 1 || merchantStatus == 2) {
            // 1、2 时不可选门店（2：商户账号未认证）
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            findViewById(R.id.rl_select_store).setClickable(false);
        }

        salesLabel = (TextView)findViewById(R.id.tv_sales_txt);
        totalMoneyView = (TextView)findViewById(R.id.tv_sale_total_money);

        pullListView = (PullToRefreshListView) findViewById(R.id.plv_statistics);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pullListView.setRefreshing(true);
                refreshing = true;
                // Pull-down reloads from page 1 without the loading dialog.
                loadStatistics(storeGuid, beginDateText, endDateText, true, false);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                // Pull-up leaves pageIndex as it is, so the next page is requested and appended on
                // success.
                loadStatistics(storeGuid, beginDateText, endDateText, false, false);
            }
        });
        listView = pullListView.getRefreshableView();
        adapter = new SalesStatisticsAdapter(context,statisticsType, items);
        listView.setAdapter(adapter);
        // Initial load for the default range, shown with the loading dialog.
        loadStatistics(storeGuid, beginDateText, endDateText, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_select_store:
                Intent selectStore = new Intent(this,SelectStoreActivity.class);
                startActivityForResult(selectStore,REQUEST_CODE_STORE);
                break;
            case R.id.tv_date_begin:
                // The dialog gets no date-set listener; the positive button is replaced, and its
                // handler reads the picked date directly from the DatePicker.
                final DatePickerDialog beginDateDialog = new DatePickerDialog(this, null,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                beginDateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DatePicker date = beginDateDialog.getDatePicker();
                                // The shared calendar takes the picked day even when the check
                                // below rejects it, so the next dialog opens on that day.
                                SalesStatisticsBaseActivity.this.calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
                                // Only a valid range updates beginDate, its text and its view and
                                // reloads page 1; otherwise a toast explains and the old range
                                // stays.
                                if(validateDateRange(SalesStatisticsBaseActivity.this.calendar.getTime(), endDate)){
                                    beginDate = SalesStatisticsBaseActivity.this.calendar.getTime();
                                    beginDateText = dateFormat.format(beginDate);
                                    beginDateView.setText(beginDateText);
                                    loadStatistics(storeGuid, beginDateText, endDateText, true, true);
                                }
                            }
                        });
                beginDateDialog.show();
                break;
            case R.id.tv_date_end:
                final DatePickerDialog endDateDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                endDateDialog.setButton(DialogInterface.BUTTON_POSITIVE,"完成",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DatePicker date = endDateDialog.getDatePicker();
                                SalesStatisticsBaseActivity.this.calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
                                // Checked against the current beginDate, so an end day earlier
                                // than the begin day is refused and endDate stays unchanged.
                                if(validateDateRange(beginDate, SalesStatisticsBaseActivity.this.calendar.getTime())){
                                    endDate = SalesStatisticsBaseActivity.this.calendar.getTime();
                                    endDateText = dateFormat.format(endDate);
                                    endDateView.setText(endDateText);
                                    loadStatistics(storeGuid, beginDateText, endDateText, true, true);
                                }
                            }
                        });
                endDateDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Checks store and role, then starts one page request whose result arrives later in handler.
     * refresh resets pageIndex to 0 so page 1 is requested, and showDialog adds the loading
     * dialog.
     */
    protected void loadStatistics(String storeGuid, String beginDateText, String endDateText, boolean refresh, boolean showDialog) {
        if (storeGuid == null) {
            Toast.makeText(this, "请选择门店", Toast.LENGTH_SHORT).show();
            // An empty message matches no case in the handler but still runs its opening steps,
            // ending the pull animation and hiding loading so the list does not stay in its
            // refreshing state.
            handler.sendEmptyMessage(0);
        } else if (merchantStatus == 2) {
            Toast.makeText(this, "未认证商户，不可查询", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(0);
        } else {
            if (refresh) {
                pageIndex = 0;
            }
            refreshing = refresh;
            Logger.debugDefault("storeGuid="+storeGuid+",beginDateStr="+beginDateText+",endDateStr="+endDateText);

            // Type 0 asks for coupon sales, 1 for commissions and 2 for got-and-used counts; each
            // call receives the page number to fetch and the handler that gets the reply.
            if(statisticsType == 0){
                logic.queryCouponSalesInfo(pageIndex + 1,storeGuid,beginDateText,endDateText,handler);
            }else if(statisticsType == 1){
                logic.queryGotCommissionInfo(pageIndex + 1,storeGuid,beginDateText,endDateText, handler);
            }else if(statisticsType == 2){
                logic.queryChannelGotAndUseInfo(pageIndex + 1, storeGuid, beginDateText, endDateText, handler);
            }
            if (showDialog) {
                showLoading();
            }
        }
    }

    /**
     * Returns true only when neither date is after the current moment and begin is not after end,
     * with a separate toast for each failure. Equal dates pass, so a single day can be queried.
     */
    private boolean validateDateRange(Date begin, Date end) {
        boolean result = false;
        if (begin.after(new Date()) || end.after(new Date())) {
            Toast.makeText(this, "仅限查询当天之前的日期", Toast.LENGTH_SHORT).show();
        } else if (begin.after(end)) {
            Toast.makeText(this, "结束日期不可在开始日期之前", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }



    /**
     * 处理请求返回
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply, including the empty message from a refused load, first ends the pull
            // animation and hides the loading dialog.
            pullListView.onRefreshComplete();
            hideLoading();
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        // 请求返回数据成功
                         if(refreshing) {
                            // A reload now holds page 1 and drops the old rows before adding the
                            // new page; an append moves to the next page number.
                            pageIndex = 1;
                            if (items != null) {
                                items.clear();
                            }
                        } else {
                            pageIndex++;
                        }

                        if(msg.obj != null) {
                            String json = msg.obj.toString();
                            SalesStatistics salesStatistics= logic.parseSalesStatistics(json);
                            // Types 0 and 1 write a summed total with a plus sign before adding
                            // their list; type 2 leaves the total untouched and only adds rows.
                            if(statisticsType == 0){
                                totalMoneyView.setText("+" + MoneyFormatter.format(salesStatistics.getSumSales()));
                                items.addAll(salesStatistics.getSaleList());
                            }else if(statisticsType == 1){
                                totalMoneyView.setText("+" + MoneyFormatter.format(salesStatistics.getSumCommission()));
                                items.addAll(salesStatistics.getCommissionList());
                            }else{
                                items.addAll(salesStatistics.getGotAndUseList());
                            }
                            // The adapter already holds this list, so this call mainly triggers
                            // the redraw.
                            adapter.updateData(items);
                        } else {
                            Toast.makeText(context, "请求数据返回有误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12347:
                        if (msg.obj != null) {
                            // A reload shows the reply text, a pull-up shows the no_more string
                            // instead, and a reply with no body shows no_wifi.
                            Toast.makeText(context, refreshing ? msg.obj.toString() : getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12348:
                        // Shows the reply body as a toast.
                        Toast.makeText(context, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing on
            // a plain Handler.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed store selection that carries data replaces the store name and guid and
        // reloads page 1 with the loading dialog.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_STORE && data != null) {
                storeNameView.setText(data.getStringExtra("storeName"));
                // A result without this extra gives null, and loadStatistics then refuses and asks
                // the user to pick a store.
                storeGuid = data.getStringExtra("storeGuid");
                loadStatistics(storeGuid, beginDateText, endDateText, true, true);
            }
        }

    }

}
