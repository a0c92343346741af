// Stand-in for PullRefreshLayout (a pull-to-refresh layout): a FrameLayout that keeps the
// listener and the refreshing flag. Pulling down past a set distance, while the child is at its
// top, marks it refreshing and calls the listener.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downY = event.getY();
        return event.getAction() == MotionEvent.ACTION_MOVE && isPull(event)
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && isPull(event) && !refreshing) {
            refreshing = true;
            if (listener != null)
                listener.onRefresh();
        }
        return true;
    }

    private boolean isPull(MotionEvent event) {
        return event.getY() - downY > 64 * getResources().getDisplayMetrics().density;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
