/*
 * GridView that tells PullToRefreshLayout when pull-down refresh or load-more is allowed; pulling
 * up is always refused.
 */
package com.fenvenix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可以下拉刷新的GridView
 * 
 * 
 */
public class PullAbleGridView extends GridView implements
		PullToRefreshLayout.Pullable {
	private boolean loadMoreEnabled = true;

	public PullAbleGridView(Context context) {
		super(context);
	}

	public PullAbleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullAbleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// Pull-down is allowed when the grid is empty, or when the first cell is showing with its
		// top not above the view's top edge.
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= 0) {
			// 滑到顶部了
			return true;
		} else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// 网格中禁用上拉
		return false;
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	@Override
	public boolean canLoadMore() {
		// loadMoreEnabled is returned only when cells exist, they do not all fit, and the last
		// cell is visible: 30 cells with 18 to 29 showing gives 30 > 12 and 29 == 29.
		return getCount() > 0
				&& getCount() > getLastVisiblePosition()
						- getFirstVisiblePosition() + 1
				&& getLastVisiblePosition() == getCount() - 1 ? loadMoreEnabled
				: false;
	}

}
