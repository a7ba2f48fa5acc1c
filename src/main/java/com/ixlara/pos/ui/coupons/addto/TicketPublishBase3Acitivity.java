/*
 * Third step of coupon publishing: an activity that edits the claim period, the per-person claim
 * limit, the rule text and a set of subclass-supplied rows, all written into one shared
 * ConponsReq. On the save button it checks the network, then the dates, then may ask whether a
 * validity change applies to coupons already claimed, then checks the limit and each row, and for
 * publishType 0 asks for confirmation. submitCoupon then uploads the cover and the images one at a
 * time, chained through coverHandler and publishHandler, and applyTicketId hands over to the
 * subclass's prepareSaveData. The reply to that save arrives on publishHandler, which clears the
 * cached draft and opens the preview. Going back skips every check and returns the partly filled
 * request to the caller.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.logic.channel.CouponDetailsManager;
import com.ixlara.pos.logic.channel.OssUploadManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.addto.publishview.PublishBaseView;
import com.ixlara.pos.ui.coupons.addto.publishview.PublishEditView;
import com.ixlara.pos.ui.coupons.addto.publishview.PublishLableView;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券发布第三布，编辑制定发放规则基类
 */
public abstract class TicketPublishBase3Acitivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Row whose isShowModifyValidStateDialog decides whether the save click first asks about
     * applying the validity change to coupons already claimed.
     */
    protected PublishLableView timeLabelView;
    protected TextView endTimeText;
    protected TextView startTimeText;
    protected EditText vipUseCountEdit;
    /**
     * Request shared by every step: read from the "intent_conponsreq" extra, filled by the date
     * listeners, the checks and the rows, then either returned on back or sent by prepareSaveData.
     */
    protected ConponsReq conponsReq;
    protected ScrollView scrollView;
    protected LinearLayout publishLayout;
    /**
     * Read but never assigned in this class, so it stays 0 unless a subclass sets it. 0 turns on
     * the "start not before today" rules and the confirm dialog before submitting.
     */
    protected int publishType;
    protected CouponDetailsManager couponDetailsManager;
    protected ImageView vipUseCountIcon;
    /**
     * Stored by setTicketTypeListener for subclasses; nothing in this class calls it.
     */
    protected TicketTypeListener ticketTypeListener;
    /**
     * When non-empty, applyTicketId copies it into the request and confirmPublish may use
     * getConfirmMessage.
     */
    protected String ticketId;//优惠券ID
    protected String validBegin;//有效期开始日期
    protected String validFinish;//有效期结束日期
    /**
     * Holds the last picked start day. Both pickers also open at it when their text is empty or
     * cannot be parsed.
     */
    private Calendar startCalendar;// 开始时间
    private Calendar endCalendar;// 结束时间
    private LoadingDialog loadingDialog;
    /**
     * ANDed across rows in checkView and set back to true only at the start of the save click, so
     * one failed row makes every later checkView return false.
     */
    private boolean allValid = true;
    /**
     * One-shot: cleared after the first result it receives.
     */
    private ActivityResultListener activityResultListener;
    private OssUploadManager ossUploadManager;
    private ConfirmCallback confirmCallback;
    protected EditText ruleEdit;
    protected int publishState = 0;

    /**
     * Paths containing this prefix are treated as already uploaded, and the cover upload,
     * uploadNextImage and countPendingImages all skip them.
     */
    public static final String OSS_URL_PREFIX = "http://couponbucket.oss.example";

    public String getValidBegin() {
        return validBegin;
    }

    public String getValidFinish() {
        return validFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every date check, picker callback and the "/" split in onClick depend on this pattern,
        // so it must be set before any of them can run.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        ossUploadManager = new OssUploadManager(this);
        couponDetailsManager = new CouponDetailsManager(TicketPublishBase3Acitivity.this);
        loadingDialog = new LoadingDialog.Builder(this).
                setTitle(getString(R.string.dialog_oper_title)).
                setMessage(getString(R.string.dialog_wait_msg)).
                setCancelable(false).
                create();
        // Inflates the subclass content and wires the click targets. The managers and the loading
        // dialog are already built at this point.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_publish;
    }

    /**
     * The layout inflated into the scroll view. initViews calls methods on publish_layout_view,
     * ll_vip_use_count, et_vip_use_count, tv_active_start_time, tv_active_end_time and
     * plv_use_time with no null checks, so the layout must contain all of them.
     */
    protected abstract int getContentLayoutId();

    protected void initViews() {
        View otherLayout = getLayoutInflater().inflate(R.layout.view_bar_back, null);
        otherLayout.findViewById(R.id.back_btn).setOnClickListener(this);
        // leftLayout comes from BaseTitleActivity; the inflated back button sends its clicks to
        // onClick, where they save and finish.
        leftLayout.addView(otherLayout);

        ticketId = getIntent().getStringExtra("key_ticket_id");
        // Later steps dereference conponsReq without checks, so the caller must pass this extra.
        conponsReq = (ConponsReq) getIntent().getSerializableExtra("intent_conponsreq");

        ImageView stepView = (ImageView) findViewById(R.id.iv_step);
        stepView.setImageResource(R.drawable.step_3);

        scrollView = (ScrollView) findViewById(R.id.ticket_publish_scrollview);
        // Inflating with the scroll view as parent but attachToRoot false gives the content that
        // parent's layout params. It is then added by hand as the scroll view's single child.
        View content = getLayoutInflater().inflate(getContentLayoutId(), scrollView, false);
        scrollView.addView(content);
        publishLayout = (LinearLayout) content.findViewById(R.id.publish_layout_view);
        //每人限领 ，外层容器view
        View vipUseCountView = content.findViewById(R.id.ll_vip_use_count);
        vipUseCountView.setOnClickListener(this);

        vipUseCountEdit = (EditText) content.findViewById(R.id.et_vip_use_count);
        startTimeText = (TextView) content.findViewById(R.id.tv_active_start_time);
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) content.findViewById(R.id.tv_active_end_time);

        timeLabelView = (PublishLableView) content.findViewById(R.id.plv_use_time);

        endTimeText.setOnClickListener(this);
        // Looked up on the activity rather than on the content, so the rule field may sit in
        // either layout.
        ruleEdit = (EditText) findViewById(R.id.et_rule);
        TextView rightTv = (TextView) findViewById(R.id.tv_right_next);
        rightTv.setText("保存并发布");
        rightTv.setOnClickListener(this);
        findViewById(R.id.tv_left_back).setOnClickListener(this);

    }

    /**
     * Not called in this class; a subclass calls it once its rows exist. Only PublishLableView
     * rows receive initData, with the shared request and this activity.
     */
    protected void initPublishViews() {
        int childCount = publishLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = publishLayout.getChildAt(i);
            if (childView instanceof PublishBaseView) {
                initPublishView(childView);
            }
        }
    }

    private void initPublishView(View view) {
        if (view instanceof PublishLableView) {
            ((PublishLableView) view).initData(conponsReq, this);
        }
    }

    /**
     * Registers the listener for the next result only. A second call before that result arrives
     * replaces the first listener.
     */
    public void startForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        activityResultListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, and a result that arrives with no listener registered is dropped.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
            activityResultListener = null;
        }
    }

    /**
     * Returns true only when the claim dates parse and satisfy every rule. The texts are copied
     * into the fields and the request before parsing, so the request holds them even on failure.
     * An unparsable text, such as the "请选择" placeholder, ends in the catch with no toast, and the
     * result stays false.
     */
    public boolean checkDates() {

        boolean result = false;

        validBegin = startTimeText.getText().toString().trim();

        validFinish = endTimeText.getText().toString().trim();

        conponsReq.setValidBegin(validBegin);
        conponsReq.setValidFinish(validFinish);

        try {

            Date beginDate = dateFormat.parse(validBegin);

            Date finishDate = dateFormat.parse(validFinish);

            Date today = new Date(System.currentTimeMillis());

            final String todayStr = dateFormat.format(today);

            // Formatting and re-parsing truncates today to midnight, so a start date equal to
            // today passes, because today.after(beginDate) is then false.
            today = dateFormat.parse(todayStr);

            if (today.after(beginDate) && publishType == 0) {
                Toast.makeText(this, "领取有效期开始日期不能小于当前日期", Toast.LENGTH_SHORT).show();
            } else if (finishDate.before(beginDate)) {
                Toast.makeText(this, "领取有效期开始时间不可在结束时间之前", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(conponsReq.getUseBegin()) &&
                    !TextUtils.isEmpty(conponsReq.getUseFinish()) && conponsReq.getUseFlag() != 1) {

                final Date useBegin = dateFormat.parse(conponsReq.getUseBegin());

                // before and after are strict, so a use start equal to the claim start, or a claim
                // end equal to the use end, passes.
                if (useBegin.before(beginDate))
                    Toast.makeText(this, "使用开始日期不可在领取开始日期之前", Toast.LENGTH_SHORT).show();
                else if (finishDate.after(dateFormat.parse(conponsReq.getUseFinish())))
                    Toast.makeText(this, "领取截止日期不可在使用截止日期之后", Toast.LENGTH_SHORT).show();

                else
                    result = true;

            } else
                result = true;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks, in order: the limit is non-empty, parses as an int and is above 0. It is then stored
     * in the request before the rows are checked. "0" and "-2" show the ">0" toast, while "abc" or
     * a value past int range hits the NumberFormatException toast. "3" stores 3 and moves on to
     * the rows.
     */
    protected boolean checkVipUseCount() {

        boolean result = false;

        String vipUseCount = vipUseCountEdit.getText().toString().trim();

        if (TextUtils.isEmpty(vipUseCount)) {
            Toast.makeText(this, "请输入每人限领数值", Toast.LENGTH_SHORT).show();
        } else {

            try {
                final int useCount = Integer.valueOf(vipUseCount);
                if (useCount <= 0) {
                    Toast.makeText(this, "每人限领填写数值必须大于0", Toast.LENGTH_SHORT).show();
                    return result;
                }

                conponsReq.setVipUseCount(useCount);

            } catch (NumberFormatException e) {
                Toast.makeText(this, "请正确输入每人限领数值", Toast.LENGTH_SHORT).show();
                return result;
            }

            int childCount = publishLayout.getChildCount();
            // Starts true, so content with no PublishBaseView rows passes. Otherwise the loop
            // stops at the first failing row.
            result = true;
            for (int i = 0; i < childCount; i++) {
                View childView = publishLayout.getChildAt(i);
                if (childView instanceof PublishBaseView) {
                    result = checkView(childView);
                    if (!result) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Used by saveAndFinish to keep partial input without validating it; only PublishEditView rows
     * write into the request.
     */
    protected void fillPublishFields() {
        int childCount = publishLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = publishLayout.getChildAt(i);
            if (childView instanceof PublishBaseView && childView instanceof PublishEditView) {
                ((PublishEditView) childView).fillPublishFiled(conponsReq);
            }
        }
    }

    /**
     * A PublishEditView that checks valid returns what fillPublishFiled returns, and that value
     * does not touch allValid. A PublishLableView is only checked. Any other view returns the
     * running allValid.
     */
    private boolean checkView(View view) {
        if (view instanceof PublishEditView) {
            PublishEditView publishEditView = (PublishEditView) view;
            allValid &= publishEditView.check();
            if (allValid) {
                return publishEditView.fillPublishFiled(conponsReq);
            }

        } else if (view instanceof PublishLableView) {
            PublishLableView publishLableView = (PublishLableView) view;
            allValid &= publishLableView.check();
        }

        return allValid;
    }

    protected SimpleDateFormat dateFormat;

    /**
     * Picker callback for the claim start. The picked day is stored in startCalendar before
     * validation, so a rejected day is still kept there.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if (startCalendar == null) {
                return;
            }
            startCalendar.set(year, month, dayOfMonth);
            String dateStr = dateFormat.format(startCalendar.getTime());
            // If either parse fails, the values keep their defaults, null for lastDate and the
            // untruncated now for currentDate.
            Date lastDate = null, currentDate = new Date(System.currentTimeMillis());
            final String str = dateFormat.format(currentDate);
            Boolean validRet = true;

            try {
                lastDate = dateFormat.parse(dateStr);
                currentDate = dateFormat.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only publishType 0 rejects a day before today; today itself passes because both
            // sides are truncated to midnight.
            if (publishType == 0 && currentDate.after(lastDate)) {
                Toast.makeText(TicketPublishBase3Acitivity.this, "开始日期不能小于当前日期", Toast.LENGTH_SHORT).show();
                validRet = false;
            }

            if (validRet) {
                if (startTimeText != null) {
                    // The text, the field and the request are updated together, then the listener
                    // gets both current texts.
                    startTimeText.setText(dateStr);
                    validBegin = dateStr;
                    conponsReq.setValidBegin(validBegin);
                    if (activeSelectedListener != null) {
                        activeSelectedListener.onActiveSelectd(startTimeText.getText().toString().trim(),
                                endTimeText.getText().toString().trim());
                    }
                }
            }

        }
    };

    /**
     * Picker callback for the claim end. It checks neither today nor the start; checkDates
     * enforces the end-after-start rule at save time.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if (endCalendar == null) {
                return;
            }
            endCalendar.set(year, month, dayOfMonth);
            String dateStr = dateFormat.format(endCalendar.getTime());
            endTimeText.setText(dateStr);
            validFinish = dateStr;
            conponsReq.setValidFinish(validFinish);
            if (activeSelectedListener != null) {
                activeSelectedListener.onActiveSelectd(startTimeText.getText().toString().trim(),
                        endTimeText.getText().toString().trim());
            }
        }
    };
    /**
     * Told after either picker accepts a date, with the start and end texts as shown.
     */
    private ActiveSelectedListener activeSelectedListener;

    public void setActiveSelectedListener(ActiveSelectedListener listener) {
        this.activeSelectedListener = listener;
    }

    public int getPublishType() {
        return publishType;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_vip_use_count:
                // vipUseCountIcon is never assigned in this class and is dereferenced here, so a
                // subclass must set it before this row can be tapped. When it is selected, the
                // user is told that new users may claim only one.
                if (vipUseCountIcon.isSelected()) {
                    Toast.makeText(this, "新用户仅可领取1张", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_active_start_time:
                try {
                    String time = startTimeText.getText().toString().trim();
                    int year = startCalendar.get(Calendar.YEAR);
                    int month = startCalendar.get(Calendar.MONTH);
                    int day = startCalendar.get(Calendar.DAY_OF_MONTH);
                    // An empty text or the placeholder keeps the calendar's day as the picker
                    // default.
                    if (TextUtils.isEmpty(time) || TextUtils.equals("请选择", time)) {

                    } else {
                        // Splits the shown yyyy/MM/dd text. The middle field is reduced by one
                        // because Calendar months start at 0, so "03" becomes index 2.
                        String[] timesArrary = time.split("/");
                        year = Integer.parseInt(timesArrary[0]);
                        month = Integer.parseInt(timesArrary[1]) - 1;
                        day = Integer.parseInt(timesArrary[2]);
                    }

                    new DatePickerDialog(this, startDateListener, year, month, day).show();
                } catch (Exception e) {
                    new DatePickerDialog(this, startDateListener, startCalendar.get(Calendar.YEAR),
                            startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }

                break;
            case R.id.tv_active_end_time:
                try {
                    String time = endTimeText.getText().toString().trim();
                    // The end picker also defaults to startCalendar, so with an empty end text it
                    // opens at the chosen start day.
                    int year = startCalendar.get(Calendar.YEAR);
                    int month = startCalendar.get(Calendar.MONTH);
                    int day = startCalendar.get(Calendar.DAY_OF_MONTH);
                    if (TextUtils.isEmpty(time) || TextUtils.equals("请选择", time)) {

                    } else {
                        String[] timesArrary = time.split("/");
                        year = Integer.parseInt(timesArrary[0]);
                        month = Integer.parseInt(timesArrary[1]) - 1;
                        day = Integer.parseInt(timesArrary[2]);
                    }

                    new DatePickerDialog(this, endDateListener, year, month, day).show();

                } catch (Exception e) {
                    new DatePickerDialog(this, endDateListener, startCalendar.get(Calendar.YEAR),
                            startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }

                break;
            case R.id.back_btn:
                saveAndFinish();
                break;
            case R.id.tv_left_back:
                AppUtils.trackEvent("couponrules_back_click");
                saveAndFinish();
                break;
            case R.id.tv_right_next:
                AppUtils.trackEvent("couponrules_save_click");
                // Resets the running row result so that an earlier failed attempt does not block
                // this one.
                allValid = true;
                if (AppUtils.isNetworkConnected()) {
                    if (checkDates()) {

                        // On this path, checkVipUseCount and submitCoupon run from the dialog
                        // buttons, and the publishType 0 confirm dialog is not shown.
                        if (timeLabelView.isShowModifyValidStateDialog()) {
                            showModifyValidStateDialog();
                        } else {

                            if (checkVipUseCount()) {

                                if (publishType == 0) {
                                    confirmPublish();
                                } else {
                                    submitCoupon();
                                }

                            }

                        }
                    }
                } else {
                    AppUtils.showToast("网络异常，请检查网络连接情况！");
                }
                break;
        }
    }

    /**
     * 用户修改了优惠券有效期 提示是否修改已领取的优惠券
     */
    private void showModifyValidStateDialog() {
        // Both answers store the choice in the request as 1 for yes or 0 for no, then run the
        // limit and row checks and submit if they pass.
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("操作提醒");
        builder.setMessage("本次券有效期的修改是否应用到已领取的优惠券？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                conponsReq.setModifyValiState(0);
                if (checkVipUseCount()) {
                    submitCoupon();
                }

            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                conponsReq.setModifyValiState(1);
                if (checkVipUseCount()) {
                    submitCoupon();
                }

            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the back buttons: it saves and finishes with
        // RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies current input into the request without validating it. Only non-empty texts overwrite.
     * The request goes back under the same "intent_conponsreq" key that initViews reads.
     */
    private void saveAndFinish() {
        fillPublishFields();
        if (!TextUtils.isEmpty(vipUseCountEdit.getText().toString().trim())) {
            conponsReq.setVipUseCount(Integer.parseInt(vipUseCountEdit.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(startTimeText.getText().toString().trim())) {
            conponsReq.setValidBegin(startTimeText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(endTimeText.getText().toString().trim())) {
            conponsReq.setValidFinish(endTimeText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(ruleEdit.getText().toString().trim())) {
            conponsReq.setMoreNote(ruleEdit.getText().toString().trim());
        }
        Intent intent = new Intent();
        intent.putExtra("intent_conponsreq", conponsReq);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The message comes from getConfirmMessage only when editing an existing ticket and the
     * subclass returns non-empty text; otherwise the default warning is shown. Cancel only
     * dismisses, so nothing is sent and no loading is shown.
     */
    private void confirmPublish() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title)
                .setCancelable(false);
        if (!TextUtils.isEmpty(ticketId)) {
            String message = getConfirmMessage();
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            } else {
                builder.setMessage(R.string.creat_ticket_warn);
            }
        } else {
            builder.setMessage(R.string.creat_ticket_warn);
        }
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitCoupon();
            }
        });
        builder.create().show();
    }

    /**
     * The default null makes confirmPublish use its standard warning.
     */
    protected String getConfirmMessage() {
        return null;
    }

    /**
     * Shows the loading dialog, then starts the upload chain. The cover goes first when it is set,
     * lacks OSS_URL_PREFIX and asyncUpload reports a started upload. Otherwise the first pending
     * image goes, and if there is none, the save runs at once. The log line calls size on
     * getImgTxtList, so that list must not be null here.
     */
    private void submitCoupon() {
        showLoading();
        Logger.info("info", "-----------:上传前图片列表页的大小：" + conponsReq.getImgTxtList().size());
        // 上传封面图
        if (!TextUtils.isEmpty(conponsReq.getmCouponCover()) && !conponsReq.getmCouponCover().contains(OSS_URL_PREFIX)
                && ossUploadManager.asyncUpload(conponsReq.getmCouponCover(),
                    null
                    , coverHandler)) {
            // coverHandler goes on once the cover is uploaded
        } else {
            // no cover, or one that is not a local file (already uploaded)
            if (!uploadNextImage()) {
                applyTicketId();
            }
        }

    }

    /**
     * A failure hides the loading dialog and reports it, so the user may save again. A success
     * stores the returned key as the cover and moves on to the images.
     */
    protected Handler coverHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 22020098:// 封面图上传失败
                        hideLoading();
                        AppUtils.showToast("封面图上传失败，请重试");
                        break;
                    case 22020097:// 封面图上传成功
                        final String coverKey = (String) msg.obj;
                        // The uploaded key replaces the local cover path in the request before the
                        // image uploads begin.
                        conponsReq.setmCouponCover(coverKey);
                        if (!uploadNextImage()) {
                            applyTicketId();
                        }
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * The image whose upload is in flight. publishHandler writes the returned key into it, so only
     * one image upload runs at a time.
     */
    private ConponsImgBean currentImage = null;
    protected Handler publishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 22020097:// 图片上传成功
                        final String objKey = (String) msg.obj;


                        // Flag 3 marks the image as done, so uploadNextImage and
                        // countPendingImages skip it.
                        currentImage.setOperflag(3);
                        currentImage.setImagePath(objKey);

                        // An image with isImageIndex 1 also becomes the cover.
                        if (currentImage.isImageIndex == 1) {
                            conponsReq.setmCouponCover(objKey);
                        }
                        // When no image is pending, uploadNextImage is not called. Otherwise it
                        // starts the next upload, and when it cannot start any, the save runs now.
                        if (countPendingImages(false) == 0 || !uploadNextImage()) {
                            applyTicketId();
                            return false;
                        }
                        break;
                    case 22020098:// 图片上传失败
                        hideLoading();
                        // Hides the loading dialog and offers, with dialog type 1, to drop the
                        // images still pending and save anyway.
                        showUploadDialog(1);
                        break;
                    // Reply to the save sent by prepareSaveData. msg.obj is JSON with PreviewUrl
                    // and CouponID. A missing field throws JSONException, leaving the value null,
                    // and openWebView then falls back to the request's CouponID.
                    case 318767105://createTicket
                        hideLoading();

                        if (msg != null && msg.obj != null) {
                            String json = msg.obj.toString();
                            String previewUrl = null;
                            String couponId = null;
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                previewUrl = jsonObject.getString("PreviewUrl");
                                couponId = jsonObject.getString("CouponID");
                                // An empty id or URL, like a parse error, gets the alternative
                                // success toast rather than the plain one.
                                if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(previewUrl)) {
                                    Toast.makeText(TicketPublishBase3Acitivity.this, R.string.creat_ticket_success_xiug, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TicketPublishBase3Acitivity.this, R.string.creat_ticket_success, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(TicketPublishBase3Acitivity.this, R.string.creat_ticket_success_xiug, Toast.LENGTH_SHORT).show();
                            } finally {

                                //删除保留票券数据
                                if (conponsReq.getItemType() == 0) {
                                    ConponsReqCache.saveCashReq(TicketPublishBase3Acitivity.this, null, "key_conpons_req_bean_cash");
                                } else if (conponsReq.getItemType() == 1) {
                                    ConponsReqCache.saveDiscountReq(TicketPublishBase3Acitivity.this, null, "key_conpons_req_bean_discount");
                                } else {
                                    ConponsReqCache.saveGroupReq(TicketPublishBase3Acitivity.this, null, "key_conpons_req_bean_group");
                                }
                                ControlApplication.getInstance().clearConponsCache();
                                openWebView(couponId, previewUrl, ticketId);
                            }
                        } else {
                            // A reply without obj shows the error toast and leaves the loading
                            // dialog hidden, so the user stays on this screen.
                            Toast.makeText(TicketPublishBase3Acitivity.this, R.string.creat_ticket_error, Toast.LENGTH_SHORT).show();
                        }

                        break;

                    // Each of these two cases hides the loading dialog; the second shows msg.obj
                    // as the toast text.
                    case 318767106:
                        hideLoading();
                        AppUtils.showToast("创建券失败！请检查网络或者相关信息是否正确。");
                        break;
                    case 318767107:
                        hideLoading();
                        Toast.makeText(TicketPublishBase3Acitivity.this, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:// 需要重新登录
                        // Logs out, shows msg.obj as the toast text and closes the screen.
                        LoginControl.logout(ControlApplication.context, false);
                        Toast.makeText(TicketPublishBase3Acitivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }
            return false;
        }
    });

    // 上传第一张尚未上传的图片，有则返回true
    private boolean uploadNextImage() {
        boolean result = false;
        if (conponsReq.getImgTxtList() != null && conponsReq.getImgTxtList().size() > 0) {
            int count = conponsReq.getImgTxtList().size();
            for (int j = 0; j < count; j++) {
                List<ConponsImgBean> imgBeans = conponsReq.getImgTxtList().get(j).getImages();
                if (imgBeans != null && imgBeans.size() > 0) {

                    for (int i = 0; i < imgBeans.size(); i++) {
                        ConponsImgBean imgBean = imgBeans.get(i);
                        if ((imgBean.getImagePath()) != null && !imgBean.getImagePath().contains(OSS_URL_PREFIX)
                                && imgBean.getOperflag() != 3) {
                            currentImage = imgBean;
                            if (ossUploadManager.asyncUpload(imgBean.getImagePath(), null, publishHandler)) {
                                return true;
                            }
                            // 不是本地文件（已上传过的图片），不再上传
                            imgBean.setOperflag(3);
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * @return the number of images to be uploaded
     */
    private int countPendingImages(boolean clear) {
        int result = 0;
        if (conponsReq.getImgTxtList() != null && conponsReq.getImgTxtList().size() > 0) {
            int count = conponsReq.getImgTxtList().size();
            for (int listIndex = 0; listIndex < count; listIndex++) {
                List<ConponsImgBean> imgBeans = conponsReq.getImgTxtList().get(listIndex).getImages();
                if (imgBeans != null && imgBeans.size() > 0) {
                    for (int i = 0; i < imgBeans.size(); i++) {
                        //没有地址的图片，需要删除
                        ConponsImgBean imgBean = imgBeans.get(i);
                        Logger.debugDefault("" + imgBean.getOperflag());
                        if (imgBean.getImagePath() != null && !imgBean.getImagePath().contains(OSS_URL_PREFIX)
                                && imgBean.getOperflag() != 3) {
                            result++;
                            Logger.info("info", "---------------------------------正在上传图片 " + result);
                            if (clear) {
                                imgBeans.remove(imgBean);
                                i--;
                            }
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * The count is taken before the dialog is shown. OK removes every pending image and then saves
     * without them. Cancel leaves the images in place with loading hidden, so pressing save again
     * retries the chain.
     */
    private void showUploadDialog(final int type) {
        int notUploadCount = countPendingImages(false);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title);
        // Type 0 reports images still uploading and type 1 reports failed uploads; any other type
        // leaves the message unset.
        if (type == 0) {
            builder.setMessage("您有" + notUploadCount + "张图片正在上传，是否继续发布");
        } else if (type == 1) {
            builder.setMessage("您有" + notUploadCount + "张图片上传失败，是否继续发布");
        }
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                countPendingImages(true);
                applyTicketId();
            }
        });
        builder.create().show();
    }

    /**
     * End of the upload chain. It copies ticketId into the request when an existing ticket is
     * being edited, then prepareSaveData sends the save. The loading dialog stays shown until
     * publishHandler gets the reply.
     */
    protected void applyTicketId() {
        if (!TextUtils.isEmpty(ticketId)) {
            conponsReq.setCouponID(ticketId);
        }
        prepareSaveData();
    }

    /**
     * 整理请求数据并提交保存，由子类实现
     */
    protected void prepareSaveData() {
    }

    /**
     * An empty couponId falls back to the request's CouponID. The activity then finishes with
     * RESULT_OK and an empty intent, so the caller does not get the request back.
     */
    protected void openWebView(String couponId, String previewUrl, String ticketId) {
        Intent intent = new Intent(this, WebViewActivity.class);
        if (TextUtils.isEmpty(couponId)) {
            intent.putExtra("CouponID", conponsReq.getCouponID());
        } else {
            intent.putExtra("CouponID", couponId);
        }
        intent.putExtra("WebpViewUrl", previewUrl + "&hideTitleBar=true");
        intent.putExtra("isEdit", true);
        intent.putExtra("ticket_type", conponsReq.getItemType());
        startActivity(intent);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void showLoading() {
        // Skipped while finishing, so the dialog is not shown or dismissed for an activity that is
        // going away.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here without the isFinishing guard, so a dialog still showing at destroy time
        // is closed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setTicketTypeListener(TicketTypeListener listener) {
        this.ticketTypeListener = listener;
    }

    public interface TicketTypeListener {
        void updateTicketType(int type);
    }

    /**
     * Lets the receiver registered through startForResult handle the one result that comes back.
     */
    public interface ActivityResultListener {
        void onActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    /**
     * Receives the start and end texts after a picker accepts a date.
     */
    public interface ActiveSelectedListener {
        void onActiveSelectd(String start, String end);
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    /**
     * Stored by setConfirmCallback; this class does not call it.
     */
    public interface ConfirmCallback {
        void onConfirm(String ticketId);

        void onSalePriceChanged(String salePrice);
    }

    public interface UploadCallback {
        void onStart();

        void onUploadSuccess(String objKey);

        void onUploadProgress(String objKey, int percent, int flag);

        void onUploadFailed();
    }


}
