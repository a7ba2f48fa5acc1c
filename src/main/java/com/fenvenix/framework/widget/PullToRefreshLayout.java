/*
 * Container that finds its children by type and view id, stacks head, list and foot vertically
 * shifted by pullY, and runs a small state machine from touch events. Dragging down while the list
 * can pull down reveals the head, and dragging up reveals the foot. Releasing past the head or
 * foot height enters REFRESHING or LOADING and calls the listener, which must later call
 * refreshFinish or loadmoreFinish to return to INIT. Scroll changes and each dispatched touch also
 * poll canLoadMore, which can start a load without any pull.
 */
package com.fenvenix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlara.pos.R;

/**
 * 下拉刷新、滑到底部自动加载更多的容器。子控件：刷新头(view_pull_refresh_head)、实现 Pullable 的列表、
 * 加载更多(view_pull_load_more)，头和尾可省略。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** 列表控件告诉容器能否下拉、上拉、自动加载 */
    public interface Pullable {
        /**
         * Checked on each move while idle or awaiting release; true lets a downward drag reveal
         * the head.
         */
        boolean canPullDown();

        boolean canPullUp();

        /**
         * Polled while the state is INIT after every touch and scroll change; true starts a load
         * at once.
         */
        boolean canLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Any result other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT means idle or dragged short of the threshold, the RELEASE states mean dragged past it,
     * and REFRESHING or LOADING wait for a finish call.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    private int state = INIT;
    private OnRefreshListener listener;
    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private float lastY;
    /** 本次手势拉动过容器，抬起时列表收到取消而不是点击 */
    private boolean pulled;
    /** 下拉（正）或上拉（负）的距离 */
    private float pullY;

    /**
     * Lets scrolling by fling, not only touches, trigger checkLoadMore.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void findChildren() {
        // Once a Pullable is found, children are never rescanned, so views added later are
        // ignored.
        if (pullableView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tests run in order, so a Pullable child is never taken as head or foot; a later
            // Pullable replaces an earlier one.
            if (child instanceof Pullable) {
                pullableView = child;
            } else if (child.findViewById(R.id.head_view) != null) {
                refreshView = child;
            } else if (child.findViewById(R.id.loadmore_view) != null) {
                loadmoreView = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        int width = r - l;
        // Positive pullY shifts all three children down, revealing the head; negative shifts them
        // up, revealing the foot.
        int offset = (int) pullY;
        if (pullableView != null) {
            pullableView.layout(0, offset, width, offset + pullableView.getMeasuredHeight());
        }
        if (refreshView != null) {
            refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        }
        if (loadmoreView != null) {
            // The foot follows the list's bottom edge, or starts at offset when there is no list.
            int bottom = offset + (pullableView != null ? pullableView.getMeasuredHeight() : 0);
            loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        findChildren();
        // Without a Pullable child, touches pass straight through with no pull or load-more
        // behaviour.
        if (!(pullableView instanceof Pullable)) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A 200 px finger move shifts the content 100 px.
                float dy = (ev.getY() - lastY) / 2; // 拉动时有阻力
                lastY = ev.getY();
                // While REFRESHING or LOADING, moves never change pullY, so the head or foot stays
                // parked until the finish call.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    if ((pullY > 0 || (pullY == 0 && dy > 0)) && pullable.canPullDown()) {
                        // Clamping at 0 means dragging back past the start stops at 0 instead of
                        // switching to the foot.
                        pullY = Math.max(0, pullY + dy);
                        // With a 120 px head, pullY 119 stays INIT and 120 becomes
                        // RELEASE_TO_REFRESH.
                        setState(pullY >= headHeight() ? RELEASE_TO_REFRESH : INIT);
                    } else if ((pullY < 0 || (pullY == 0 && dy < 0)) && pullable.canPullUp()) {
                        pullY = Math.min(0, pullY + dy);
                        setState(-pullY >= footHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                    // The move is consumed here so the list does not also scroll; at pullY 0 moves
                    // reach the list again.
                    if (pullY != 0) {
                        pulled = true;
                        requestLayout();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Parks the content at exactly the head height so the head stays fully visible
                    // during the refresh.
                    pullY = headHeight();
                    setState(REFRESHING);
                    requestLayout();
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullY = -footHeight();
                    setState(LOADING);
                    requestLayout();
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (state == INIT && pullY != 0) {
                    pullY = 0;
                    requestLayout();
                }
                if (pulled) {
                    // Turning the release into a cancel stops the list treating the end of a drag
                    // as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Runs after the child has handled the event, so it sees the list's new position.
        checkLoadMore();
        return handled;
    }

    /** 列表滑到底部附近时自动加载更多 */
    private void checkLoadMore() {
        findChildren();
        // Only INIT can start a load, so loads and refreshes never overlap; LOADING lasts until
        // loadmoreFinish.
        if (state == INIT && pullableView instanceof Pullable && ((Pullable) pullableView).canLoadMore()) {
            setState(LOADING);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        }
    }

    /** 刷新结束，result 为 SUCCEED 或 FAIL */
    public void refreshFinish(int result) {
        setStateText(refreshView, R.id.state_tv, result == SUCCEED ? R.string.pull_refresh_succeed : R.string.pull_refresh_fail);
        reset();
    }

    /** 加载更多结束，result 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int result) {
        setStateText(loadmoreView, R.id.loadstate_tv, result == SUCCEED ? R.string.pull_load_succeed : R.string.pull_load_fail);
        reset();
    }

    private void reset() {
        // State is assigned directly, not through setState, so the finish text stays instead of
        // being replaced by the idle text.
        state = INIT;
        pullY = 0;
        requestLayout();
    }

    /**
     * Refresh states write the head's state_tv and load states the foot's loadstate_tv.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                setStateText(refreshView, R.id.state_tv, R.string.pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                setStateText(refreshView, R.id.state_tv, R.string.pull_release_to_refresh);
                break;
            case REFRESHING:
                setStateText(refreshView, R.id.state_tv, R.string.pull_refreshing);
                break;
            case RELEASE_TO_LOAD:
                setStateText(loadmoreView, R.id.loadstate_tv, R.string.pull_release_to_load);
                break;
            case LOADING:
                setStateText(loadmoreView, R.id.loadstate_tv, R.string.pull_loading);
                break;
        }
    }

    private void setStateText(View parent, int textId, int stringId) {
        // A missing head or foot, or a non-TextView under that id, is skipped.
        if (parent != null && parent.findViewById(textId) instanceof TextView) {
            ((TextView) parent.findViewById(textId)).setText(stringId);
        }
    }

    private int headHeight() {
        // Falls back to 100 px when the head is absent or unmeasured, so the threshold is never 0.
        return refreshView != null && refreshView.getMeasuredHeight() > 0 ? refreshView.getMeasuredHeight() : 100;
    }

    private int footHeight() {
        return loadmoreView != null && loadmoreView.getMeasuredHeight() > 0 ? loadmoreView.getMeasuredHeight() : 100;
    }
}
