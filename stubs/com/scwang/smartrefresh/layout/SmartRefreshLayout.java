// Stand-in for SmartRefreshLayout (the library is not served here). It holds one content view;
// pulling down while the content is at its top starts a refresh, pulling up while it is at its
// end starts a load of more data (unless there is no more), and the finish calls end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private View content;
    private RefreshFooter footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float dragRate = 0.5f;
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public RefreshLayout setRefreshContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = refreshFooter;
        View v = refreshFooter.getView();
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    /**
     * Ignored in this stub; in the library it sets whether the content slides down with the header
     * while pulling.
     */
    @Override public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) { return this; }
    @Override public RefreshLayout setDragRate(float rate) { dragRate = rate; return this; }
    @Override public RefreshLayout setHeaderMaxDragRate(float rate) { return this; }
    @Override public RefreshLayout setNoMoreData(boolean noMore) { noMoreData = noMore; return this; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener l) { refreshListener = l; return this; }
    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener l) { loadMoreListener = l; return this; }

    /** Starts a refresh as a pull-down does. */
    public boolean autoRefresh() {
        // Runs the listener at once, without the header animation the library plays before a
        // refresh starts.
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load of more data as a pull-up at the end does. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(0, true, null); }
    @Override public RefreshLayout finishRefresh(int delayed) { return finishRefresh(delayed, true, null); }
    @Override public RefreshLayout finishRefresh(boolean success) { return finishRefresh(0, success, null); }

    /**
     * success is ignored here, so a failed refresh ends like a successful one; in the library
     * false makes the header show its failure state.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, final Boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (noMore != null) {
                    noMoreData = noMore;
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(0, true, false); }
    @Override public RefreshLayout finishLoadMore(boolean success) { return finishLoadMore(0, success, false); }
    @Override public RefreshLayout finishLoadMoreWithNoMoreData() { return finishLoadMore(0, true, true); }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                noMoreData = noMore;
                if (footer != null) {
                    footer.getView().setVisibility(GONE);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, nothing follows the finger; only the release distance counts, scaled
        // by dragRate and compared with the touch slop, so a release 20 px below the press at rate
        // 0.5 gives 10 px.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = (ev.getY() - downY) * dragRate;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                autoLoadMore();
            }
        }
        return true;
    }
}
