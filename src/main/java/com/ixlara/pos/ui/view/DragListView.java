/*
 * A ListView whose rows can be reordered by dragging their drag_item_img_index handle. A press on
 * the handle makes the list take the gesture and blocks the parent from intercepting it. Each move
 * over another row calls DragListAdapter.move and follows the row to its new position until the
 * finger lifts. onMeasure sizes the list to the height of all its rows.
 */
package com.ixlara.pos.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixlara.pos.R;

/**
 * 可拖动排序的列表：按住行中的拖动把手（drag_item_img_index）上下移动即调整顺序。
 * 放在 ScrollView 中使用，高度按全部行展开。
 */
public class DragListView extends ListView {
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode; with AT_MOST, ListView measures every row and takes their full
		// height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// Children are indexed from the first visible row, so the adapter position is
				// shifted to a child index.
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item == null ? null : item.findViewById(R.id.drag_item_img_index);
				if (handle != null) {
					Rect rect = new Rect();
					handle.getHitRect(rect);
					// The hit rect is in the handle's parent coordinates and is moved into this
					// list's coordinates before the touch point is tested.
					offsetDescendantRectToMyCoords((View) handle.getParent(), rect);
					if (rect.contains(x, y)) {
						dragPosition = position;
						// Stops a surrounding scroll view from taking over the vertical drag.
						getParent().requestDisallowInterceptTouchEvent(true);
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a drag in progress, touches behave as in a normal ListView.
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// The row follows the finger one step at a time: pressing row 0 and moving over row 2
			// calls move(0, 2), and dragPosition becomes 2.
			if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof DragListAdapter) {
				((DragListAdapter) getAdapter()).move(dragPosition, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling ends the drag and lets the parent intercept touches again.
			dragPosition = INVALID_POSITION;
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}
}
