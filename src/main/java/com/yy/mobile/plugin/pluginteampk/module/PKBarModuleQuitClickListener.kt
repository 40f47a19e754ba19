/*
 * Singleton click listener that posts a team PK dialog-show event with the QUIT_WARNING action and
 * a null payload on the default RxBus.
 */
package com.yy.mobile.plugin.pluginteampk.module

import android.view.View
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

internal object PKBarModuleQuitClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.QUIT_WARNING, null))
    }

}
