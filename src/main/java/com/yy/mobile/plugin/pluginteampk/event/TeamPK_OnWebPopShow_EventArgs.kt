/*
 * Has the same mutable type and optional Bundle as the dialog-show args, but this class is final
 * and has no toString.
 */
package com.yy.mobile.plugin.pluginteampk.event

import android.os.Bundle

class TeamPK_OnWebPopShow_EventArgs {
    var type = 0
    var bundle: Bundle? = null

    constructor(type: Int, bundle: Bundle? = null) {
        this.type = type
        this.bundle = bundle
    }
}
