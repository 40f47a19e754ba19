/*
 * Pairs an int type with an optional Bundle. Both properties stay mutable after construction, and
 * the class is open to subclasses.
 */
package com.yy.mobile.plugin.pluginteampk.event

import android.os.Bundle

open class TeamPK_OnDialogShow_EventArgs {
    var type = 0
    var bundle: Bundle? = null

    /**
     * bundle defaults to null when omitted.
     */
    constructor(type: Int, bundle: Bundle? = null) {
        this.type = type
        this.bundle = bundle
    }

    override fun toString(): String {
        return "TeamPK_OnDialogShow_EventArgs(type=$type, bundle=$bundle)"
    }


}
