// Stand-in for the host's popup component: an androidx DialogFragment that can tell whether it is showing.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

public class PopupComponent extends DialogFragment {
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
