/*
 * Steps the number in an EditText up or down, clamps it to one bound, and writes it back in short
 * form with the cursor at the end.
 */
package com.fenvenix.framework.widget;

import android.widget.EditText;

import com.fenvenix.framework.util.MoneyFormatter;

/**
 * 输入框数值的加减（NumberControlButton 使用）：空或非数字按 0 计，结果限制在 min..max 内
 */
public class NumberStepper {

	public static double DEFAULT_STEP = 1;

	public static void increase(EditText edit, double step, double max) {
		// Rounding to two places removes binary drift, so 0.1 plus 0.2 shows 0.3; only max is
		// checked here.
		double value = MoneyFormatter.round(valueOf(edit) + step, 2);
		show(edit, value > max ? max : value);
	}

	public static void decrease(EditText edit, double step, double min) {
		double value = MoneyFormatter.round(valueOf(edit) - step, 2);
		show(edit, value < min ? min : value);
	}

	private static double valueOf(EditText edit) {
		try {
			return Double.parseDouble(edit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void show(EditText edit, double value) {
		String text = MoneyFormatter.formatAmount(value);
		edit.setText(text);
		// The cursor goes to the end so further typing lands after the new value.
		edit.setSelection(text.length());
	}
}
