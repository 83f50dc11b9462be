// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a plain FrameLayout around one
// scrolling child. A vertical drag pulling down while the child is at its top calls onRefresh; a
// drag pulling up while the child is at its end calls onLoadMore (unless no-more-data is set).
// No header/footer views, no animations.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final int touchSlop;
    private float downY;
    private boolean noMoreData;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动方向合适时拦截, 之后的事件交给 onTouchEvent
                return pull(ev.getY()) != NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            finishPull(pull(ev.getY()));
        }
        return true;
    }

    /** Which pull the drag from downY to y is, given where the child is scrolled. */
    private int pull(float y) {
        float dy = y - downY;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (Math.abs(dy) <= touchSlop) {
            return NONE;
        } else if (dy > 0 && (child == null || !child.canScrollVertically(-1))) {
            return PULL_DOWN;
        } else if (dy < 0 && !noMoreData && (child == null || !child.canScrollVertically(1))) {
            return PULL_UP;
        }
        return NONE;
    }

    private void finishPull(int pull) {
        if (pull == PULL_DOWN && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (pull == PULL_UP && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /** Ignored: this stand-in loads more only on a pull up. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }
}
