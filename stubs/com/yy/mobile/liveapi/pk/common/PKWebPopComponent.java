// Stand-in for the host's web pop-up: a DialogFragment with a title bar and back button that shows the URL (no web engine).
package com.yy.mobile.liveapi.pk.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The colours, back icon, URL and outside-touch setting are read only when the dialog and its view
 * are created, so setting them after show() does not change a visible pop-up; the back-key flag
 * and back listener are read on each key press or click.
 */
public class PKWebPopComponent extends DialogFragment {
    public interface OnBackClickListener {
        void onBackClick();
    }

    private String url;
    private boolean canceledOnTouchOutside = true;
    private boolean interceptBackKey;
    private int titleColor = 0xFF000000;
    private int backIconRes;
    private int titleBarColor = 0xFFFFFFFF;
    private int rootViewBackgroundColor = 0xFFFFFFFF;
    private OnBackClickListener onBackClickListener;

    public PKWebPopComponent setUrl(String url) {
        this.url = url;
        return this;
    }

    public PKWebPopComponent setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    /** true: the back key goes to the back listener instead of closing the pop-up. */
    public PKWebPopComponent setInterceptBackKey(boolean intercept) {
        this.interceptBackKey = intercept;
        return this;
    }

    public PKWebPopComponent setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public PKWebPopComponent setBackIconRes(int res) {
        this.backIconRes = res;
        return this;
    }

    public PKWebPopComponent setTitleBarColor(int color) {
        this.titleBarColor = color;
        return this;
    }

    public PKWebPopComponent setRootViewBackgroundColor(int color) {
        this.rootViewBackgroundColor = color;
        return this;
    }

    public PKWebPopComponent setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // With interception on, both the down and the up back events are consumed, so the
                // dialog never cancels on back; the listener runs once, on the up event.
                if (!interceptBackKey || keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
                return true;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(rootViewBackgroundColor);

        LinearLayout titleBar = new LinearLayout(inflater.getContext());
        titleBar.setBackgroundColor(titleBarColor);
        ImageView back = new ImageView(inflater.getContext());
        if (backIconRes != 0) back.setImageResource(backIconRes);
        back.setContentDescription("back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) onBackClickListener.onBackClick();
                dismissAllowingStateLoss();
            }
        });
        titleBar.addView(back);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(titleColor);
        title.setText(url);
        titleBar.addView(title);
        root.addView(titleBar);
        return root;
    }
}
