/*
 * Button that steps the number in a linked EditText up or down on each press. XML attributes name
 * the target view, the direction, the bounds and the step; on touch-down it finds the target
 * through its parent and calls NumberStepper to change the value within the matching bound.
 */
package com.fenvenix.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixlara.pos.R;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;

public class NumberControlButton extends Button {
	private static final String TAG = NumberControlButton.class
			.getSimpleName();

	private int controlId;
	private int controlType;

	private double maxValue = 0;
	private double minValue = 0;
	private double step = 0;

	public NumberControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indices follow the declaration order in the number_control_button styleable;
		// defaults are target 0, direction 0, max 1000, min 0, and NumberStepper.DEFAULT_STEP
		// passed to MoneyFormatter.round with 2.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.number_control_button);
		controlId = a.getResourceId(0, 0);
		controlType = a.getInt(1, 0);
		maxValue = a.getFloat(2, 1000);
		minValue = a.getFloat(3, 0);
		step = MoneyFormatter
				.round(a.getFloat(4, (float) NumberStepper.DEFAULT_STEP), 2);
		a.recycle();
		Logger.info(TAG, "mControlId:" + controlId + " mControlType:"+controlType);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on ACTION_DOWN, so one press changes the value once; the event still goes to
		// super, so normal click handling continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.info(TAG, "onTouchEvent event:" + event.getAction());
			try {
				// The target must sit in the parent's view tree; a disabled or non-EditText
				// target, or a direction other than 0 or 1, does nothing, and any exception is
				// only logged.
				View view = ((View) getParent()).findViewById(controlId);

				if (view instanceof EditText && view.isEnabled()) {
					Logger.info(TAG,
							"view instanceof EditText:" + controlType);
					// 0: 增加, 1: 减少
					if (controlType == 0) {
						NumberStepper.increase((EditText) view, step, maxValue);
					} else if (controlType == 1) {
						NumberStepper.decrease((EditText) view, step, minValue);
					}
				}
			} catch (Exception e) {
				Logger.info(TAG, e.getMessage(), e);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMinValue() {
		return minValue;
	}
	
}
