// Stand-in for the host's OK/Cancel-dialog listener.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface OkCancelDialogListener {
    void onOk();

    void onCancel();
}
