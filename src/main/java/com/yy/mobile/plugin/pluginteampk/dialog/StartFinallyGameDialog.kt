package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yy.mobile.plugin.pluginteampk.R

/**
 * 最终开始游戏对话框: the start countdown of StartGameDialog plus the ready titles "title1" and
 * "title2" from the bundle.
 */
class StartFinallyGameDialog(context: Context?, data: Bundle?) : StartGameDialog(context, data) {

    override fun initView() {
        // The parent sets up the countdown view and the avatars first; the two titles are added on
        // top.
        super.initView()
        showTitle(R.id.tv_title1, data?.getString("title1"))
        showTitle(R.id.tv_title2, data?.getString("title2"))
    }

    private fun showTitle(id: Int, title: String?) {
        findViewById<TextView>(id)?.apply {
            // A missing key gives empty text and GONE, so no blank line is left in the layout.
            text = title ?: ""
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
