// Stand-in for SmartRefreshLayout 1.0's load-more API: a FrameLayout that calls its load-more listener when a RecyclerView child is scrolled to the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SmartRefreshLayout extends FrameLayout {
    public interface OnLoadmoreListener {
        void onLoadmore(SmartRefreshLayout refreshLayout);
    }

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loading;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: this stub has no pull-down refresh, unlike SmartRefreshLayout.
     */
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void finishLoadmore() {
        loading = false;
    }

    /** Starts a load-more (as a scroll to the end does): calls the listener if load-more is enabled and none is running. */
    public boolean autoLoadmore() {
        if (!enableLoadmore || loading || loadmoreListener == null) return false;
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) autoLoadmore();
                }
            });
        }
    }
}
