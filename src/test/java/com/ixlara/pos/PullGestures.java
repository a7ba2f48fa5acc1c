package com.ixlara.pos;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** What releasing a list's pull-up does (the gesture itself needs real touch scrolling). */
public final class PullGestures {

    /** Puts the list in its refreshing state, then calls its pull-up listener. */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshListView view) throws ReflectiveOperationException {
        Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        setState.setAccessible(true);
        setState.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
    }
}
