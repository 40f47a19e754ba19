/*
 * Shows a partner's avatar and nickname from a ModContinueInviteNotify.Anchor. The child views
 * exist only after onFinishInflate inflates the layout into this view, so updateData and the
 * setters must run after XML inflation.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.model.ModContinueInviteNotify
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView

class PartnerInfoSimpleView : YYRelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.view_pk_practise_partner_simple, this)
    }

    fun updateData(anchor: ModContinueInviteNotify.Anchor?) {
        setAvator(anchor?.logoUrl)
        setName(anchor?.nick)
    }

    fun setAvator(logoUrl: String?) {
        // A null URL leaves the current image, and a failed load shows the default portrait.
        logoUrl?.apply {
            Glide.with(context).load(this).apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                .into(findViewById<CircleCompatImageView>(R.id.partner_avatar))
        }
    }

    fun setName(name: String?) {
        // A null name clears the text.
        findViewById<TextView>(R.id.partner_name).setText(name)
    }
}
