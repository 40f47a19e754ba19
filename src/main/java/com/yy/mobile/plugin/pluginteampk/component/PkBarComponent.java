/*
 * Places the PK bar inside a host layout and drives it. addPkComponent stores the layout, and
 * updateUI inflates the bar into it once, creates a PKModuleManager for that view and applies the
 * current orientation. The controller is then told to refresh its state. PK phase callbacks reach
 * the module manager only while one exists. removePkBar releases the manager and the views so a
 * later add starts over, and dispose unbinds events and disposes the controller.
 */
package com.yy.mobile.plugin.pluginteampk.component;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.plugin.pluginteampk.R;
import com.yy.mobile.plugin.pluginteampk.component.coontroller.PkBarController;
import com.yy.mobile.plugin.pluginteampk.module.base.manager.PKModuleManager;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;

import io.reactivex.disposables.Disposable;

/**
 * 频道内组队PK bar 组件
 */
public class PkBarComponent extends BasicComponent implements Disposable {
    private static final String TAG = "[151-团战PK-PkBarComponent]";
    protected RelativeLayout pkBar;
    protected ViewGroup pkRootView;//接入组件的父布局
    protected View pkComponentView;//组件布局view
    protected LayoutInflater inflater;
    private PKModuleManager moduleManager;
    /**
     * Shorter and longer screen sides, captured once at construction and independent of
     * orientation.
     */
    protected int screenWith;
    protected int screenHeight;
    private DisplayMetrics dm;

    private PkBarController mController;

    public PkBarController getController() {
        return mController;
    }

    public PkBarComponent(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        // The controller receives this component along with the activity and handler.
        mController = new PkBarController(this, context, handler);

        inflater = LayoutInflater.from(context.getApplicationContext());

        if (null != mContext) {
            dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: metrics of 1080x1920 give screenWith 1080 and screenHeight 1920, and
            // rotated metrics of 1920x1080 give the same two values.
            screenWith = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            screenHeight = dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        }

        // ScreenUtil is initialized only while its density is still zero, so an earlier init
        // elsewhere is not repeated.
        if (ScreenUtil.getInstance().getDensity() == 0 && null != mContext) {
            ScreenUtil.getInstance().init(mContext);
        }
    }

    /**
     * 添加PK布局
     *
     * @param pkLayout
     */
    public void addPkComponent(ViewGroup pkLayout) {
        // If a bar is still inflated, initComponent returns early, so a new layout gets the bar
        // only after removePkBar has cleared pkComponentView.
        pkRootView = pkLayout;
        if (null != mContext) {
            updateUI();
        }
        // Runs even when no UI was built, for example when pkLayout is null.
        mController.updateState();
    }

    /**
     * 删除PK布局
     */
    public void removePkBar() {
        // The manager goes with the view it drives, so a later add creates one for the new view.
        if (moduleManager != null) {
            moduleManager.onDestroy();
            moduleManager.destroy();
            moduleManager = null;
        }
        if (null != pkRootView) {
            pkRootView.removeAllViews();
        }
        pkRootView = null;
        pkComponentView = null;
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // Without a root layout, nothing is inflated and no manager is created.
        if (null == pkRootView) {
            return;
        }
        initComponent();
        initManager();
        onOrientationChanged();
    }

    /**
     * 初始化组件组件位置
     */
    private void initComponent() {
        // Limits inflation to once per held view; removePkBar clears pkComponentView to allow
        // another.
        if (null != pkComponentView || null == pkRootView) {
            return;
        }
        pkRootView.removeAllViews();
        // With attachToRoot true, inflate returns the root, so pkComponentView is pkRootView
        // itself and the pk_team_layout lookup searches the whole root.
        pkComponentView =
                this.inflater.inflate(R.layout.layout_team_pk_component, pkRootView, true);

        //进度条
        pkBar = pkComponentView.findViewById(R.id.pk_team_layout);
    }

    /**
     * 初始化manager
     */
    private void initManager() {
        // The manager is created for each inflated view; removePkBar releases it with the view.
        if (null == moduleManager) {
            // The manager is attached to the activity before it is created on the view it drives.
            moduleManager = new PKModuleManager();
            moduleManager.attach(mContext);
            moduleManager.create(pkComponentView);
        }
    }

    /**
     * pk空闲
     */
    public void onPkEmpty() {
        if (null != moduleManager) {
            moduleManager.onPkEmpty();
        }
    }

    /**
     * pk开始
     */
    public void onPkStart() {
        if (null != moduleManager) {
            moduleManager.onPkStart();
        }
    }

    /**
     * PK进行中
     *
     * @param phase
     */
    public void onPkGoing(int phase) {
        if (null != moduleManager) {
            moduleManager.onPkGoing(phase);
        }
    }

    /**
     * PK结束
     */
    public void onPkEnd() {
        if (null != moduleManager) {
            moduleManager.onPkEnd();
        }
    }

    /**
     * 处理屏幕旋转引起的大小变化
     */
    private void onOrientationChanged() {
        //pk信息模块
        if (null != moduleManager) {
            // isLandScape() re-queries the PK core here, so the manager gets the current
            // orientation.
            moduleManager.onOrientationChanged(isLandScape());
        }

        //组件
        onPkBarOrientationChanged();
    }

    /**
     * 处理pk bar 的布局样式
     */
    private void onPkBarOrientationChanged() {
        //组件
        if (null != pkBar) {
            // The cast needs pk_team_layout's parent to be a RelativeLayout; any other parent type
            // throws ClassCastException.
            RelativeLayout.LayoutParams pkBarParams = (RelativeLayout.LayoutParams) pkBar.getLayoutParams();
            changeLayoutParams(pkBarParams);
            pkBar.setLayoutParams(pkBarParams);
        }
    }

    /**
     * pk布局居中
     *
     * @param layoutParams
     */
    private void changeLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        //居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //竖屏布局
        if (!isLandScape()) {
        }
    }

    @Override
    public void dispose() {
        // Bus events are unbound first, so no event reaches the bar while the controller tears it
        // down.
        super.dispose();
        // The controller removes a loaded bar, and removePkBar releases the manager with it; a
        // manager exists only while a bar is loaded.
        mController.dispose();
    }

    /**
     * 是否已经加载了组件
     *
     * @return true,加载过
     */
    public boolean isHaveLoadCompnoent() {
        // True from the first updateUI that has a root layout until removePkBar clears the view.
        boolean isLoad = false;
        if (null != pkComponentView) {
            isLoad = true;
        }
        return isLoad;
    }

    /**
     * 请求团队PK布局信息
     */
    public void reqTeamPKLoad() {
        if (null != mController) {
            mController.reqTeamPKLoad();
        }
    }
}
