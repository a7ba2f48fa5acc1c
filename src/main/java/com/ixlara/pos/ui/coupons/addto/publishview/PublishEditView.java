/*
 * Implements a single numeric coupon row whose behaviour is chosen by its key: "facevalue" (amount
 * or discount), "saleprice" or "costbyperson". initData binds the request and the activity and
 * fills the field. A text watcher shows the unit and forwards sale-price edits. check and
 * fillPublishFiled then validate the input before publishing.
 */
package com.ixlara.pos.ui.coupons.addto.publishview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.ui.coupons.addto.TicketPublishBase3Acitivity;

/*发布优惠券-编辑优惠券View*/
public class PublishEditView extends PublishBaseView {

    /**
     * Stays null unless the row's key is "saleprice", because the setter ignores every other row.
     */
    private TicketPublishBase3Acitivity.ConfirmCallback mListener;

    private EditText mInput_et;
    private TextView mInput_et_unit;
    /**
     * 0 means an amount in yuan; any other value means a discount. Only updateLable changes it.
     */
    private int mFaceValueType = 0;

    public PublishEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout comes from the row's attribute, so every layout used here must contain the
        // title, input and unit ids looked up below.
        LayoutView = mInflater.inflate(layoutId, null);

        initView();
        addView(LayoutView);
    }


    private void initView() {

        mtvTitleView = (TextView) LayoutView.findViewById(R.id.title_tv);
        mtvTitleView.setText(mTitle);
        mInput_et = (EditText) LayoutView.findViewById(R.id.ticket_input_et);
        mInput_et.setHint(mHint);
        mInput_et_unit = (TextView) LayoutView.findViewById(R.id.ticket_input_et_unit);
        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the trimmed field text rather than s, so input made only of spaces counts
                // as empty.
                String currentInputStr = mInput_et.getText().toString().trim();
                if (!TextUtils.isEmpty(currentInputStr)) {
                    try {
                        // The unit follows the key and mode, e.g. "折" for a facevalue row in
                        // discount mode. The unit is shown only while there is text.
                        if (TextUtils.equals("facevalue", mKey)) {

                            if (mFaceValueType == 0) {
                                mInput_et_unit.setText("元");
                            } else {
                                mInput_et_unit.setText("折");
                            }
                        } else if (TextUtils.equals("saleprice", mKey)) {

                            mInput_et_unit.setText("元/张");
                            // The listener receives the raw trimmed text on every edit, and an
                            // empty string once the field is cleared.
                            if (mListener != null) {
                                mListener.onSalePriceChanged(currentInputStr);
                            }

                        } else if (TextUtils.equals("costbyperson", mKey)) {
                            mInput_et_unit.setText("张");
                        }

                        mInput_et_unit.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (TextUtils.equals("saleprice", mKey)) {
                        if (mListener != null) {
                            mListener.onSalePriceChanged("");
                        }
                    }
                    mInput_et_unit.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
     * 实体加入到界面
     */
    public void initData(ConponsReq conpons, TicketPublishBase3Acitivity activity) {
        this.mConpons = conpons;
        mActivity = activity;

        // Only the facevalue row subscribes to ticket-type changes from the activity. Each change
        // goes through updateLable, which clears the typed value.
        if (TextUtils.equals("facevalue", mKey)) {
            activity.setTicketTypeListener(new TicketPublishBase3Acitivity.TicketTypeListener() {
                @Override
                public void updateTicketType(int type) {
                    updateLable(type);
                }
            });
        }
        this.mConpons = conpons;
        // applyData dereferences the request for all three keys, so conpons must be non-null on
        // those rows.
        applyData();
    }

    public void setSalPriceChangeListener(TicketPublishBase3Acitivity.ConfirmCallback listener) {
        if (TextUtils.equals("saleprice", mKey)) {
            mListener = listener;
        }
    }

    private void applyData() {
        if ("facevalue".equals(mKey)) {//面值
            // updateLable runs before setText because it clears the field. In the reverse order
            // the loaded value would be wiped.
            double facevalue = mConpons.getItemValue();
            int type = mConpons.getItemType();
            updateLable(type);
            // A negative value leaves the field empty. Otherwise the double is shown as is, e.g. 5
            // becomes "5.0".
            if (facevalue >= 0) {
                mInput_et.setText(String.valueOf(facevalue));
            }


        } else if ("saleprice".equals(mKey)) {
            mInput_et.setInputType(InputType.TYPE_CLASS_PHONE);
            double price = mConpons.getItemPrice();
            // The cast truncates, so a price of 0.5 gives 0 and the field stays empty, while 12.5
            // is shown as "12.5".
            if ((int) price != 0)
                mInput_et.setText("" + price);
        } else if ("costbyperson".equals(mKey)) {
            int count = mConpons.getVipUseCount();
            try {
                // A negative stored count falls back to 1. The cursor is placed after the inserted
                // digits.
                if (count >= 0) {
                    mInput_et.setText(String.valueOf(count));
                    mInput_et.setSelection(String.valueOf(count).length());
                } else {
                    mInput_et.setText(String.valueOf(1));
                    mInput_et.setSelection(String.valueOf(1).length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * 根据优惠券类型，改变标题
     */
    public void updateLable(int type) {
        // The mode is recorded for any row, but only the facevalue row relabels and clears its
        // field.
        mFaceValueType = type;
        if (TextUtils.equals("facevalue", mKey)) {

            // Clearing the text also fires the watcher, which hides the unit.
            mInput_et.setText(null);
            if (type == 0) {
                mtvTitleView.setText("面        值");
                mInput_et.setInputType(InputType.TYPE_CLASS_NUMBER);

                mInput_et.setHint(mHint);
            } else {
                mtvTitleView.setText("折        扣");
                mInput_et.setInputType(InputType.TYPE_CLASS_PHONE);
                mInput_et.setHint("请填写折扣数值");
            }

        }
    }

    /**
     * A required row that is empty shows the configured tip in amount mode, or a fixed prompt in
     * discount mode. Rows other than facevalue stay in mode 0, so for them only emptiness is
     * checked.
     */
    public boolean check() {
        boolean flag = true;
        if (isCheck) {
            //折扣卷时,必须填写折扣,否则面值也必须填写

            String inputStr = mInput_et.getText().toString().trim();
            if (!TextUtils.isEmpty(inputStr)) {
                if (mFaceValueType == 1) {
                    // String.matches requires the whole input to fit: a digit 1-9 with an optional
                    // one-digit decimal, or 0 with a non-zero decimal, e.g. "5", "8.5" or "0.5".
                    if (!inputStr.matches("^(?:[1-9](?:\\.\\d)?|0\\.[1-9])$")) {
                        Toast.makeText(mActivity, "折扣值最大为9.9，最小为0.1", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else {
                // The fixed discount prompt replaces mTip because the configured hint and tip
                // describe the amount.
                String checkTip = mFaceValueType == 0 ? mTip : "请填写折扣值";
                Toast.makeText(mActivity, checkTip, Toast.LENGTH_SHORT).show();
                flag = false;
            }
        }
        return flag;
    }

    //写所设置的值字段
    public boolean fillPublishFiled(ConponsReq req) {
        // Only the costbyperson row can fail or write to req. All other keys, and an empty count,
        // return true and leave req unchanged.
        boolean flag = false;
        String text = mInput_et.getText().toString().trim();
        try {

            if (TextUtils.equals("costbyperson", mKey)) {

                if (!TextUtils.isEmpty(text)) {
                    try {
                        int result = Integer.valueOf(text);
                        // "0" or "-2" is rejected with a toast, while "abc" or "3.5" throws
                        // NumberFormatException and shows the re-entry prompt. A valid value such
                        // as "2" is stored.
                        if (result <= 0) {
                            Toast.makeText(mActivity, "每人限领填写数值必须大于0", Toast.LENGTH_SHORT).show();
                            return flag;
                        }

                        req.setVipUseCount(result);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mActivity, "请正确输入每人限领数值", Toast.LENGTH_SHORT).show();
                        return flag;
                    }
                }
            }
            flag = true;
        } catch (Exception e) {
            // The catch-all returns false after a generic prompt.
            Toast.makeText(mActivity, "请正确输入数值", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

}
