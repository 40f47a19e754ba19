/*
 * Base for the plugin's components: it keeps the activity and the shared handler and binds bus
 * events during construction. dispose unbinds them again. isLandScape asks the data center, which
 * re-queries the PK core on each call.
 */
package com.yy.mobile.plugin.pluginteampk.component;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.plugin.pluginteampk.ChannelpkDataCenter;
import com.yy.mobile.util.SafeDispatchHandler;

import io.reactivex.disposables.Disposable;

/**
 * 组件基类
 *
 */

public class BasicComponent extends EmptyEventCompat implements Disposable {
    protected FragmentActivity mContext;
    protected SafeDispatchHandler mHandler;

    public BasicComponent(FragmentActivity context, SafeDispatchHandler handler) {
        mContext = context;
        mHandler = handler;
        // Binding in the constructor means each component listens as soon as it exists; dispose is
        // the matching unbind.
        onEventBind();
    }

    public SafeDispatchHandler getHandler() {
        return mHandler;
    }

    /**
     * 判断当前是否是横屏
     * @return
     */
    public boolean isLandScape() {
        return ChannelpkDataCenter.isLandScape();
    }

    @Override public void dispose() {
        onEventUnBind();
    }

    @Override public boolean isDisposed() {
        return false;
    }



}
