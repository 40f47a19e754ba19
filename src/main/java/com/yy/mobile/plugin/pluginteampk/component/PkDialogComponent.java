/*
 * Bundles the dialog-side helpers of the team PK plugin for one activity. The constructor builds a
 * controller, a radar controller, several popup managers and a float view controller from that
 * activity, and the controllers also share the main handler. dispose unbinds events through the
 * base class and then releases each helper in turn. The dispatcher reaches the radar and float
 * view helpers through the two getters.
 */
package com.yy.mobile.plugin.pluginteampk.component;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.plugin.pluginteampk.component.coontroller.FloatViewController;
import com.yy.mobile.plugin.pluginteampk.component.coontroller.PkDialogController;
import com.yy.mobile.plugin.pluginteampk.component.coontroller.RadarController;
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger;
import com.yy.mobile.plugin.pluginteampk.component.manager.OkDialogManager;
import com.yy.mobile.plugin.pluginteampk.component.manager.WebPopComponentManager;
import com.yy.mobile.util.SafeDispatchHandler;

/**
 * Pk弹框组件
 */
public class PkDialogComponent extends BasicComponent {

    private PkDialogController mController;
    //雷达组件
    private RadarController mRadarController;
    //网页弹窗组件管理
    private WebPopComponentManager webPopComponentManager;
    private DialogManger mDialogManger;

    //日常弹窗管理
    private OkDialogManager mOkDialogManager;

    private FloatViewController mFloatViewController;

    public PkDialogComponent(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        mController = new PkDialogController(context, handler);
        mRadarController = new RadarController(context, handler);
        // This manager takes the activity's support FragmentManager rather than the activity
        // itself.
        webPopComponentManager = new WebPopComponentManager(context.getSupportFragmentManager());
        //弹窗
        mDialogManger = new DialogManger(context, handler);
        //日常弹窗管理器
        mOkDialogManager = new OkDialogManager(context);

        mFloatViewController = new FloatViewController(context);
    }

    public RadarController getRaderController() {
        return mRadarController;
    }

    @Override
    public void dispose() {
        // Events are unbound before the helpers are released, so no bus event reaches a helper
        // that is being torn down.
        super.dispose();
        mController.dispose();
        mRadarController.dispose();
        webPopComponentManager.clear();
        mDialogManger.clear();
        mOkDialogManager.clear();
        mFloatViewController.clear();
    }

    /**
     * 查询PK是否加入小队
     */
    public void queryPKJoinTeam() {
        // mController is set in the constructor and never cleared in this class, so this check
        // always passes.
        if (null != mController) {
            mController.queryPKJoinTeam();
        }
    }

    public FloatViewController getFloatViewController() {
        return mFloatViewController;
    }
}
