/*
 * Holds one display row, an image resource id, a title, a value and whether it can be clicked, in
 * public fields set by the four-argument constructor or directly.
 */
package com.ixlara.pos.dataset.bean;

import android.view.View;

public class TicketStateOrOperationBean {

	public boolean canClick;
	public int imgRes;
	public String mTitle;
	public String mValue;

	public TicketStateOrOperationBean() {
	}

	/**
	 * The body is empty, so a click does nothing unless a subclass overrides this, and canClick is
	 * not checked here.
	 */
	public void itemClick(View view) {

	}

	public TicketStateOrOperationBean(int imgRes, String mTitle, String mValue,
			boolean canClick) {
		this.imgRes = imgRes;
		this.mTitle = mTitle;
		this.mValue = mValue;
		this.canClick = canClick;
	}
}
