// Stand-in for the host's OK-dialog description (message, button text, cancelable, listener), shown by DialogLinkManager.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public class OkDialog {
    public final String message;
    public final String okText;
    public final boolean cancelable;
    public final OkDialogListener listener;

    public OkDialog(String message, String okText, boolean cancelable, OkDialogListener listener) {
        this.message = message;
        this.okText = okText;
        this.cancelable = cancelable;
        this.listener = listener;
    }
}
