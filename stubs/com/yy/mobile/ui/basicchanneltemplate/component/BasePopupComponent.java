// Stand-in for the host's base popup: binds its bus events while its view lives, main-thread handler, hide, orientation changes.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.android.sniper.api.event.EventCompat;

public class BasePopupComponent extends PopupComponent implements EventCompat {
    /** A main-thread handler for the popup's delayed work. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroyView() {
        onEventUnBind();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    public void onOrientationChanged(boolean isLandscape) {
    }

    public boolean isLandScapeMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hide() {
        dismissAllowingStateLoss();
    }
}
