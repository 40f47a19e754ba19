/*
 * Decides whether an Activity can still be used for UI work. It returns false for a null,
 * finishing or destroyed Activity, and logs that reason.
 */
package com.yy.mobile.plugin.pluginteampk.utils

import android.app.Activity
import android.os.Build
import tv.athena.klog.api.KLog

object ActivityExt {
    const val TAG = "ActivityExt"
    fun isActivityValid(activity: Activity?): Boolean {
        if (null == activity) {
            KLog.i(TAG, "null == activity!")
            return false
        }
        if (activity.isFinishing) {
            KLog.i(TAG, "activity: " + activity.componentName.toShortString() + " is isFinishing")
            return false
        }
        // isDestroyed only exists from API 17, so older devices skip this check and pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && activity.isDestroyed
        ) {
            KLog.i(TAG, "activity: " + activity.componentName.toShortString() + " is isDestroyed")
            return false
        }
        return true
    }
}
