/*
 * Implements the coupon title row: an input field with a live length counter. Every edit is
 * written straight into the bound coupon request once initData has supplied one. check then
 * enforces a non-blank title when the row is marked as required.
 */
package com.ixlara.pos.ui.coupons.addto.publishview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.ui.coupons.addto.TicketPublishBase3Acitivity;

/**
 * 发布优惠券-编辑-标题
 */
public class PublishEditTitleView extends PublishBaseView {

    private EditText mTitle_et;
    private TextView mTitle_count_tv;

    public PublishEditTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added as this view's only child, so
        // initView must run before addView.
        LayoutView = mInflater.inflate(R.layout.ticket_publish_edit_title_view, null);
        initView();
        addView(LayoutView);
    }

    private void initView() {
        mtvTitleView = (TextView) LayoutView.findViewById(R.id.title_tv);
        mtvTitleView.setText(mTitle);
        mTitle_et = (EditText) LayoutView.findViewById(R.id.ticket_input_title_et);
        mTitle_count_tv = (TextView) LayoutView.findViewById(R.id.ticket_title_count_tv);
        mTitle_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The counter always shows the fixed maximum, e.g. "7/24" for seven characters. Text
            // typed before initData binds a request is not stored anywhere.
            @Override
            public void afterTextChanged(Editable s) {
                int size = s.toString().length();
                mTitle_count_tv.setText(size + "/" + 24);
                if (null != mConpons) {
                    mConpons.setItemTitle(s.toString());
                }
            }
        });
    }

    /**
     * 实体加入到界面
     */
    public void initData(ConponsReq conpons, TicketPublishBase3Acitivity activity) {
        // A null request still records the activity, which check later needs as the Toast context.
        // It leaves any previously bound request and the field untouched.
        mActivity = activity;
        if (conpons != null) {
            this.mConpons = conpons;
            applyData();
        }
    }

    private void applyData() {
        // Only a row whose key is "title" is filled. setText fires the watcher, which writes the
        // same title back into the request.
        if ("title".equals(mKey)) {
            mTitle_et.setText(mConpons.getItemTitle());
        }
    }

    /**
     * Returns true when the row is not required. Otherwise it trims the text, so a title of only
     * spaces fails and shows the configured tip.
     */
    public boolean check() {
        boolean flag = true;
        if (isCheck) {
            String title = mTitle_et.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {

                flag = false;
                Toast.makeText(mActivity, mTip, Toast.LENGTH_SHORT).show();
            }
        }
        return flag;

    }

    public void fillPublishFiled(ConponsReq req) {
    }


}
