// Stand-in for the host's OK-dialog listener.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface OkDialogListener {
    void onOk();
}
