/*
 * Shows the practise PK invite popup, inflated from dialog_pk_practise_result_invite, with the
 * same window setup as PKPractiseResultDialog: full-screen, transparent, centered and sized to
 * wrap its content. Its one action is the invite_tips_ok button, which posts a
 * TeamPK_OnDialogShow_EventArgs with code 31 and an empty bundle on the default RxBus. The click
 * handler does not hide the dialog itself.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

import org.jetbrains.anko.bundleOf

/**
 * pk结果面板
 *
 */
class PKPractiseResultInviteDialog : BasePopupComponent(){
    private val TAG = "[151-\u56e2\u6218PKPKPractiseResultInviteDialog]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // It cannot be cancelled, and the key listener below consumes Back, so neither an outside
        // touch nor Back closes it.
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
            //全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setGravity(Gravity.CENTER)
            window.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Returns true only for KEYCODE_BACK, which consumes that key; other keys pass on.
        dialog.setOnKeyListener { _, keyCode, _ ->
            //Filter the key event of back
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_practise_result_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tap posts a new event, so repeated taps deliver repeated events to RxBus
        // subscribers.
        requireView().findViewById<TextView>(R.id.invite_tips_ok).setOnClickListener {
            RxBus.getDefault().post(
                TeamPK_OnDialogShow_EventArgs(
                    31,
                    bundleOf()
                )
            )
        }
    }

}
