// Stand-in for the host's OK/Cancel-dialog description (message, button texts, listener), shown by DialogLinkManager.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public class OkCancelDialog {
    public final String message;
    public final String okText;
    public final String cancelText;
    public final OkCancelDialogListener listener;

    public OkCancelDialog(String message, String okText, String cancelText, OkCancelDialogListener listener) {
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }
}
