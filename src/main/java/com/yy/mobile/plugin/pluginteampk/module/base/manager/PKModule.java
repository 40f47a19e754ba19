/*
 * Base class for one PK screen module that binds to a host activity, builds its view into a
 * container and receives PK phase callbacks. Calls must come in order: attach stores the activity
 * weakly and measures the display, create builds the root view and calls onViewCreated to show the
 * container and register with ICoreManagerBase, and onDestroy hides the container, unregisters and
 * drops queued handler work. Subclasses supply the container id, the view and the four PK event
 * handlers.
 */
package com.yy.mobile.plugin.pluginteampk.module.base.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yymobile.core.ICoreManagerBase;

import java.lang.ref.WeakReference;

public abstract class PKModule extends EmptyEventCompat {
    /**
     * Runs on the main looper; onDestroy removes all of its pending callbacks and messages, so
     * posted work does not outlive the module.
     */
    public Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * Held weakly so the module does not keep the activity alive; get() yields null once the
     * activity is collected.
     */
    public WeakReference<FragmentActivity> mContext;

    public DisplayMetrics dm;
    public int screenWith;
    public int screenHight;

    public View mRootView;
    public View mContainerView;
    public DialogLinkManager mDialogManager;

    /**
     * Only the first call has effect; later calls, even with another activity, are ignored because
     * mContext is already set.
     */
    public void attach(FragmentActivity activity) {
        if (mContext == null) {
            mContext = new WeakReference<>(activity);
            dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // screenWith takes the shorter side and screenHight the longer one, so both are the
            // same in either orientation; 1080x1920 and 1920x1080 both give 1080 and 1920.
            screenWith = (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
            screenHight = (dm.widthPixels < dm.heightPixels) ? dm.heightPixels : dm.widthPixels;
            mDialogManager = new DialogLinkManager(mContext.get());
        }
    }

    /**
     * getActivity must return an activity here, so attach has to run first.
     */
    public void create(ViewGroup container) {
        mContainerView = container;
        // The root view is built only once; a second create keeps the container's children, reuses
        // the view and only runs onViewCreated again.
        if (mRootView == null) {
            if (null != container) {
                container.removeAllViews();
            }
            mRootView = onCreateView(getActivity().getLayoutInflater(), container);
        }
        onViewCreated(mRootView);
    }

    /**
     * Overrides should call super, or the container stays hidden and the module is not registered
     * for events.
     */
    public void onViewCreated(View rootView) {
        if (null != mContainerView) {
            mContainerView.setVisibility(View.VISIBLE);
        }
        //增加监听
        ICoreManagerBase.addClient(this);
    }

    /**
     * mRootView is kept, so a later create reuses the existing view.
     */
    public void onDestroy() {
        if (null != mContainerView) {
            mContainerView.setVisibility(View.GONE);
        }
        //移除监听
        ICoreManagerBase.removeClient(this);
        //移除消息列表
        mHandler.removeCallbacksAndMessages(null);
    }

    public Activity getActivity() {
        return (mContext != null && mContext.get() != null) ? mContext.get() : null;
    }

    /**
     * Returns true when the activity is still usable: present, not finishing
     * and, above API 17, not destroyed.
     */
    public boolean isActivityValid() {
        return mContext != null && mContext.get() != null && !mContext.get().isFinishing()
                && !(Build.VERSION.SDK_INT > 17 && mContext.get().isDestroyed());
    }


    @Nullable
    public FragmentManager getFragmentManager() {
        FragmentActivity activity = mContext.get();
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        return null;
    }

    public Resources getResources() {
        return BasicConfig.getInstance().getAppContext().getResources();
    }

    /**
     * Uses the application context, so it still works after the activity is gone; 0 is passed as
     * the duration.
     */
    public void toast(String content) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(), content, 0).show();
    }

    /**
     * Returns the id that PKModuleManager looks up in its container to find this module's
     * ViewGroup.
     */
    public abstract int onViewAttach();

    @Nullable
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void onOrientationChanged(boolean isLandscape) {

    }

    public abstract void onPkEmpty();


    public abstract void onPkStart();


    public abstract void onPkGoing(int phase);

    public abstract void onPkEnd();
}
