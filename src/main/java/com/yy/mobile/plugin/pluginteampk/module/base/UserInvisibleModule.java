/*
 * A PK module that has no view of its own. It returns -1 as its container id and null from
 * onCreateView. It passes the view-created and orientation calls to the base class and ignores
 * every PK phase event.
 */
package com.yy.mobile.plugin.pluginteampk.module.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yy.mobile.plugin.pluginteampk.module.base.manager.PKModule;

public class UserInvisibleModule extends PKModule {
    @Override
    public int onViewAttach() {
        // -1 equals View.NO_ID, so looking up this id in a container matches no view.
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onPkEmpty() {

    }

    @Override
    public void onPkStart() {

    }

    @Override
    public void onPkGoing(int phase) {

    }

    @Override
    public void onPkEnd() {

    }
}
