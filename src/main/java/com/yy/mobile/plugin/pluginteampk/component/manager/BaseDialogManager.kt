/*
 * Registers every instance as an ICoreManagerBase client on construction; clear() unregisters it,
 * so overrides must call super.clear().
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yymobile.core.ICoreManagerBase

open class BaseDialogManager : EmptyEventCompat() {
    init {
        ICoreManagerBase.addClient(this)
    }

    open fun clear() {
        ICoreManagerBase.removeClient(this)
    }
}
