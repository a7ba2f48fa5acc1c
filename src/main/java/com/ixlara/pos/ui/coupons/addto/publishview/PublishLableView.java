/*
 * Shows one coupon field as a clickable text row, and the inherited key decides which field:
 * activity time, usable hours, forbidden dates or usage rule. initData must run first, because it
 * stores the host activity and the shared coupon request and then renders that field's current
 * value. A tap opens the matching editor screen through the host's startForResult. The result
 * callback writes the edited values back into the same coupon object and refreshes the text. check
 * validates the shown text, and the modify-validity flag records whether an activity-time edit
 * changed the validity while the publish type is 1.
 */
package com.ixlara.pos.ui.coupons.addto.publishview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.dataset.http.request.GroundReq;
import com.ixlara.pos.dataset.http.request.TimeSets;
import com.ixlara.pos.ui.coupons.addto.CouponsDateActivity;
import com.ixlara.pos.ui.coupons.addto.CouponsNotActivity;
import com.ixlara.pos.ui.coupons.addto.CouponsRuleActivity;
import com.ixlara.pos.ui.coupons.addto.PublishUsefulTimeActivity;
import com.ixlara.pos.ui.coupons.addto.TicketPublishBase3Acitivity;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.util.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券发布页中的文本项，点击后跳转到对应的编辑页面
 */
public class PublishLableView extends PublishBaseView {
	/**
	 * Value text view. Its text is what check validates and what the rule editor receives as its
	 * starting content.
	 */
	private TextView mtvContentView;
	/**
	 * Days string from the last activity-time result, compared against the coupon's stored valid
	 * days.
	 */
	private String days;
	private int useFlag;
	/**
	 * Inside this class it is only ever set to true, by activity-time results in publish type 1.
	 */
	private boolean isShowModifyValidStateDialog;

	/**
	 * Padded separator placed between the start and end values in range text.
	 */
	public static final String ZHI = "     至    ";

	public PublishLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutView = mInflater.inflate(R.layout.ticket_publish_text_view, null);
		initView();
		addView(LayoutView);
	}

	/**
	 * The title comes from the inherited mTitle. Only the value text gets this view as its click
	 * listener, so onClick runs when that text is tapped.
	 */
	private void initView() {
		mtvTitleView = (TextView) LayoutView.findViewById(R.id.title_tv);
		mtvTitleView.setText(mTitle);
		mtvContentView = (TextView) LayoutView
				.findViewById(R.id.ticket_value_tv);
		mtvContentView.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	public void initData(ConponsReq mConpons,
			TicketPublishBase3Acitivity mActivity) {
		// The activity is stored even when the coupon is null. In that case the coupon is not
		// replaced and applyData is skipped, so the text is not refreshed.
		this.mActivity = mActivity;
		if (mConpons != null) {
			this.mConpons = mConpons;
			applyData();
		}
	}

	/**
	 * Renders the coupon value for the current key. Any other key leaves the text untouched.
	 */
	private void applyData() {
		if ("activitytime".equals(mKey)) {
			// 赋值
			if (mConpons.getUseFlag() == 1) {
				mtvContentView.setText("自领取之日起" + mConpons.getValidDays()
						+ "日内有效");
			} else {
				String useBegin = mConpons.getUseBegin();
				String useFinish = mConpons.getUseFinish();
				if (!TextUtils.isEmpty(useBegin)
						&& !TextUtils.isEmpty(useFinish)) {
					mtvContentView.setText(useBegin + ZHI + useFinish);
				}
			}
			// 监听选中的活动时间
			mActivity.setActiveSelectedListener(new TicketPublishBase3Acitivity.ActiveSelectedListener() {

				@Override
				public void onActiveSelectd(String startTime, String endTime) {
					// The host's selected range is applied only while the flag is 0 and the coupon
					// already holds both use dates; otherwise the selection is ignored.
					if (mConpons.getUseFlag() == 0) {
						if (!TextUtils.isEmpty(mConpons.getUseBegin())
								&& !TextUtils.isEmpty(mConpons.getUseFinish())) {
							mtvContentView.setText(startTime + ZHI + endTime);
							mConpons.setUseBegin(startTime);
							mConpons.setUseFinish(endTime);
						}
					}
				}
			});

		} else if ("usefultime".equals(mKey)) {
			// The time sets are appended with no separator between them, for example the week text
			// followed by "08:00 - 10:00" and then "14:00 - 16:00". With a null list the text is
			// not set at all.
			String weekSet = AppUtils.formatWeekDays(mConpons.getWeekSet());
			List<TimeSets> listTime = mConpons.getTimeSetsList();
			if (listTime != null) {
				int number = listTime.size();
				for (int i = 0; i < number; i++) {
					TimeSets mTimeSets = listTime.get(i);
					weekSet = weekSet + mTimeSets.getTimeBegin() + " - "
							+ mTimeSets.getTimeFinish();
				}
				mtvContentView.setText(weekSet);
			}
		} else if ("forbidtime".equals(mKey)) {// 禁用日期
			List<GroundReq> mFirst = mConpons.getGrounds();
			if (mFirst != null) {
				StringBuffer mbuffer = new StringBuffer();
				int size = mFirst.size();
				for (int i = 0; i < size; i++) {
					mbuffer.append(mFirst.get(i).getSetDay() + "-");
				}
				// Example: set days d1 and d2 build "d1-d2-", and removing the last dash gives
				// "d1-d2". An empty list gives an empty text.
				if (mbuffer.toString().endsWith("-")) {
					mbuffer.deleteCharAt(mbuffer.lastIndexOf("-"));
				}
				mtvContentView.setText(mbuffer.toString());
			}
		} else if ("usefulrule".equals(mKey)) {
			String moreNote = mConpons.getMoreNote();
			mtvContentView.setText(moreNote);
		}
	}

	@Override
	public void onClick(View v) {
		if ("activitytime".equals(mKey)) {
			// Passes the current validity and use fields so the editor opens prefilled, using
			// request code 1.
			Intent intent = new Intent(mContext, CouponsDateActivity.class);
			intent.putExtra("OperationFlag", mActivity.getPublishType());
			intent.putExtra("start_valid_time",
					mConpons.getValidBegin());
			intent.putExtra("end_valid_time",
					mConpons.getValidFinish());
			intent.putExtra("end_days",
					mConpons.getValidDays());
			intent.putExtra("start_use_time",
					mConpons.getUseBegin());
			intent.putExtra("end_use_time",
					mConpons.getUseFinish());
			intent.putExtra("user_flag", mConpons.getUseFlag());
			mActivity.startForResult(intent, 1,
					new TicketPublishBase3Acitivity.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent intent) {
							if (resultCode == Activity.RESULT_OK && intent != null) {
								String start_time = (String) intent
										.getSerializableExtra("intent_result");// 起始时间
								String end_time = (String) intent
										.getSerializableExtra("intent_result_end");// 结束时间
								Serializable days = intent
										.getSerializableExtra("intent_result_days");// 有效天数
								String start_times = (String) intent
										.getSerializableExtra("intent_result_ends");// 起始日期
								String end_times = (String) intent
										.getSerializableExtra("intent_result_dayss");// 截至日期
								// Type 0 means an absolute validity range, type 1 means relative
								// days after claiming, and any other value means the returned use
								// dates.
								int type = (Integer) intent
										.getSerializableExtra("intent_result_type");// 是否有效天数
																					// ,0为使用时间(默认)
								useFlag = type;
								PublishLableView.this.days = days.toString();
								// The integer day count is parsed from the string form of the
								// returned days value.
								int dayss = MoneyFormatter.parseInt(PublishLableView.this.days);
								if (type == 0) {
									mtvContentView.setText(start_time + ZHI
											+ end_time);
									mConpons.setValidDays(0);
									// The text shows the returned start and end, but the coupon's
									// use dates are copied from its stored validity begin and
									// finish.
									mConpons.setUseBegin(mConpons
											.getValidBegin());
									mConpons.setUseFinish(mConpons
											.getValidFinish());

									if (!TextUtils.isEmpty(start_time)
											&& !TextUtils.isEmpty(end_time)
											&& mActivity.getPublishType() == 1) {
										// The dialog flag is raised when the returned range
										// differs from the stored validity while the publish type
										// is 1.
										if (!(start_time.equals(mConpons
												.getValidBegin()) && end_time
												.equals(mConpons
														.getValidFinish()))) {
											setShowModifyValidStateDialog(true);
										}
									}
								} else if (type == 1) {
									mtvContentView.setText("自领取之日起" + days + "日内有效");
									// Example: returned "30" against stored 7 compares "30" with
									// "7". They differ, so in publish type 1 the flag is set
									// before the days are overwritten.
									if (!PublishLableView.this.days.equals(String.valueOf(mConpons.getValidDays()))) {
										if (mActivity.getPublishType() == 1) {
											setShowModifyValidStateDialog(true);
										}
									}
									mConpons.setValidDays(dayss);
									mConpons.setUseBegin("");
									mConpons.setUseFinish("");
								} else {
									mtvContentView.setText(start_times + ZHI
											+ end_times);
									// The comparison must run before the setters below, because
									// after the overwrite the values would always match.
									if (!start_times.equals(mConpons
											.getUseBegin())
											|| !end_times.equals(mConpons
													.getUseFinish())) {
										if (mActivity.getPublishType() == 1) {
											setShowModifyValidStateDialog(true);
										}
									}
									mConpons.setValidDays(0);
									mConpons.setUseBegin(start_times);
									mConpons.setUseFinish(end_times);
								}
								// The returned type is stored whichever branch ran.
								mConpons.setUseFlag(type);
							}
						}
					});
		} else if ("usefultime".equals(mKey)) {
			Intent intent = new Intent(mContext, PublishUsefulTimeActivity.class);
			// Only the first time set and the week set are sent, and only when the list is
			// non-empty.
			if (mConpons != null && mConpons.getTimeSetsList() != null
					&& mConpons.getTimeSetsList().size() > 0) {

				TimeSets mTimeSets = mConpons.getTimeSetsList().get(0);
				intent.putExtra("intent_result_week", mConpons.getWeekSet());
				intent.putExtra("intent_result", (Serializable) mTimeSets.getTimeBegin());
				intent.putExtra("intent_result_end", (Serializable) mTimeSets.getTimeFinish());
			}
			mActivity.startForResult(intent,
					10003,
					new TicketPublishBase3Acitivity.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent intent) {
							if (resultCode == Activity.RESULT_OK && intent != null) {
								String timebegin = intent
										.getStringExtra("time_type");
								String week = intent.getStringExtra("week_key");
								String hour_start = intent
										.getStringExtra("hour_start_key");
								String hour_end = intent
										.getStringExtra("hour_end_key");

								// Produces the time_type text followed by start-end with no
								// spaces, which differs from the format applyData builds.
								mtvContentView.setText(timebegin + hour_start
										+ "-" + hour_end);
								TimeSets mTimeSets = new TimeSets();
								mTimeSets.setTimeBegin(hour_start);
								mTimeSets.setTimeFinish(hour_end);
								// Replaces the whole list with a single entry.
								List<TimeSets> list = new ArrayList<TimeSets>();
								list.add(mTimeSets);
								mConpons.setTimeSetsList(list);
								mConpons.setWeekSet(week);
							}
						}
					});
		} else if ("forbidtime".equals(mKey)) {
			// These reads happen before the null check below, so the coupon must already be set.
			String useBegin = mConpons.getUseBegin();
			String useFinish = mConpons.getUseFinish();
			int validDays = mConpons.getValidDays();

			Intent intent = new Intent(mContext, CouponsNotActivity.class);
			if (mConpons != null && mConpons.getGrounds() != null
					&& mConpons.getGrounds().size() > 0) {
				intent.putExtra("intent_not",
						(Serializable) mConpons.getGrounds());
			}
			// Dates are passed when the use begin is non-empty, or when validDays is 0. Example:
			// relative validity of 30 days with an empty begin sends no dates.
			if (useBegin != null && !TextUtils.isEmpty(useBegin)) {
				intent.putExtra("start_time", useBegin);
				intent.putExtra("end_time", useFinish);
			} else {
				if (validDays == 0) {
					intent.putExtra("start_time", useBegin);
					intent.putExtra("end_time", useFinish);
				}

			}
			mActivity.startForResult(intent,
					10004,
					new TicketPublishBase3Acitivity.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK && data != null) {
								List<GroundReq> list = (List<GroundReq>) data
										.getSerializableExtra("intent_result");
								// The summary shows the first date, plus "..." when there are
								// more. A null or empty list clears the text, and the list is
								// stored as returned, possibly null.
								if (list != null && list.size() == 1) {
									mtvContentView.setText(list.get(0)
											.getSetDay());
								} else if (list != null && list.size() > 1) {
									mtvContentView.setText(list.get(0).getSetDay()
											+ "...");
								} else {
									mtvContentView.setText("");
								}
								mConpons.setGrounds(list);
							}
						}
					});
		} else if ("usefulrule".equals(mKey)) {
			Intent intent = new Intent(mContext, CouponsRuleActivity.class);
			// The currently displayed text seeds the rule editor.
			intent.putExtra("intent_result", mtvContentView.getText()
					.toString());
			mActivity.startForResult(intent,
					10004,
					new TicketPublishBase3Acitivity.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK && data != null) {
								Serializable rule = data
										.getSerializableExtra("intent_result");
								// A null result leaves both the note and the text unchanged. The
								// keyboard is hidden using the value view's window token.
								if (rule != null) {
									mtvContentView.setText(rule.toString());
									mConpons.setMoreNote(rule.toString());
									// 隐藏键盘
									if (mActivity != null) {
										InputMethodManager imm = (InputMethodManager) mActivity
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												mtvContentView.getWindowToken(),
												0);
									}

								}
							}
						}
					});
		}

	}

	/**
	 * Returns true when the field is not required. Otherwise the trimmed text must be non-empty;
	 * for example "  " fails and shows the tip toast.
	 */
	public boolean check() {
		if (isCheck) {
			String temp = mtvContentView.getText().toString().trim();
			if (TextUtils.isEmpty(temp)) {
				Toast.makeText(mActivity, mTip, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	public void setShowModifyValidStateDialog(boolean flag) {
		isShowModifyValidStateDialog = flag;
	}

	public boolean isShowModifyValidStateDialog() {
		return isShowModifyValidStateDialog;
	}

}
