/*
 * Defines the shared base for one row of the coupon-publishing form. The constructor reads the
 * row's title, key, layout, hint, tip and required flag from XML attributes into protected fields.
 * Subclasses inflate the row's layout and read those fields, and their own initData methods later
 * supply the coupon request and the activity.
 */
package com.ixlara.pos.ui.coupons.addto.publishview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.ui.coupons.addto.TicketPublishBase3Acitivity;

public class PublishBaseView extends LinearLayout implements View.OnClickListener {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View LayoutView;
    protected TextView mtvTitleView;

    protected String mTip;
    protected String mTitle;
    protected String mHint;
    protected String mKey;
    protected boolean isCheck;


    protected int layoutId;
    protected ConponsReq mConpons;
    protected TicketPublishBase3Acitivity mActivity;
    protected TicketPublishBase3Acitivity.ActivityResultListener mActivityResultReceiver;

    public PublishBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Attributes are read by index: 0 title, 1 key, 2 layout, 3 hint, 4 tip, 5 required flag,
        // so any change to the styleable's order must be matched here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.publish_layout_view, 0, 0);//提前设置的属性
        mTitle = a.getString(0);
        mKey = a.getString(1);
        // Rows that set no layout attribute inflate the default edit layout; rows that are not
        // marked as required are never validated.
        layoutId = a.getResourceId(2, R.layout.ticket_publish_edit_view);
        isCheck = a.getBoolean(5, false);
        mHint = a.getString(3);
        mTip = a.getString(4);
        // The TypedArray must be recycled once every value has been copied out, so no read may
        // come after this call.
        a.recycle();

    }


    @Override
    public void onClick(View v) {

    }

}
