/*
 * ListView that tells PullToRefreshLayout when pull-down refresh or load-more is allowed; pull-up
 * is always refused and setCanScroll switches load-more.
 */
package com.fenvenix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以下拉刷新的ListView
 * 
 * 
 */
public class PullAbleListView extends ListView implements
		PullToRefreshLayout.Pullable {
	private boolean loadMoreEnabled = true;

	public PullAbleListView(Context context) {
		super(context);
	}

	public PullAbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullAbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= 0) {
			// 滑到ListView的顶部了
			return true;
		} else
			return false;
	}

	@Override
	public boolean canPullUp() {
		{
		        return false;
		}
	}

	public void setCanScroll(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	@Override
	public boolean canLoadMore() {
		// Load-more starts once the last visible position is within the final three items: 20
		// items with positions 10 to 17 showing gives 20 > 8 and 17 >= 17, so loadMoreEnabled is
		// returned.
		return getCount() > 0
				&& getCount() > getLastVisiblePosition()
						- getFirstVisiblePosition() + 1
				&& getLastVisiblePosition() >= getCount() - 3 ? loadMoreEnabled
				: false;
	}

}
