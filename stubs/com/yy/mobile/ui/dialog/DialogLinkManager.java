// Stand-in for the host's simple-dialog manager: shows OK and OK/Cancel AlertDialogs, one at a time.
package com.yy.mobile.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialog;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener;

public class DialogLinkManager {
    private final FragmentActivity activity;
    private AlertDialog current;

    public DialogLinkManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The dialog shown last, until it is dismissed (for tests). */
    public AlertDialog getCurrentDialog() {
        return current;
    }

    public void showDialog(OkDialog dialog) {
        showContentOkDialog(dialog.message, dialog.okText, dialog.cancelable, dialog.cancelable, dialog.listener);
    }

    public void showDialog(final OkCancelDialog dialog) {
        show(new AlertDialog.Builder(activity)
                .setMessage(dialog.message)
                .setPositiveButton(dialog.okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (dialog.listener != null) dialog.listener.onOk();
                    }
                })
                .setNegativeButton(dialog.cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (dialog.listener != null) dialog.listener.onCancel();
                    }
                })
                .create(), true);
    }

    public void showContentOkDialog(String message, String okText, boolean cancelable, boolean canceledOnTouchOutside,
                                    final OkDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onOk();
                    }
                })
                .setCancelable(cancelable)
                .create();
        show(dialog, canceledOnTouchOutside);
    }

    /** Closes the dialog currently shown, if any. */
    public void dismissDialog() {
        AlertDialog dialog = current;
        current = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(final AlertDialog dialog, boolean canceledOnTouchOutside) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (current == dialog) current = null;
            }
        });
        current = dialog;
        dialog.show();
    }
}
