/*
 * Shows a team PK scoreboard of six player slots: three blue (indices 0–2) and three red (3–5).
 * Each slot is bound at construction to a fixed set of child views from one inflated layout.
 * Callers push per-slot state through setters addressed by slot index, and every setter ignores an
 * index outside the table. Four setters compare against values cached in the slot's ItemHolder and
 * skip work when nothing changed. Combo values play a rise-and-fade animation that is stopped on
 * detach or by reset(), and name taps go to the one listener set through setOnItemClickListener.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.util.DimenConverter
import com.yy.mobile.util.so
import com.yy.mobile.util.log.MLog

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created both from code and from XML inflation.
 */
class PKMainZoneView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr){

    private val TAG = "PKMainZoneView"

    /**
     * Slot table: entries 0–2 are the blue seats and 3–5 the red seats, matching the blue_*_1..3
     * and red_*_1..3 view ids. onInit fills every entry, so the null checks on entries only
     * satisfy the declared type.
     */
    private val mItems = arrayOfNulls<ItemHolder>(6)

    init {
        // Inflation must come before onInit, because onInit looks up the children added here. If
        // an id is missing from the layout, that holder field stays null and that part of the slot
        // is skipped by every setter.
        View.inflate(context, R.layout.view_team_pk_main_zone, this)
        onInit()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach runs the same combo cleanup that reset() begins with, so no combo run stays
        // active on the detached view.
        stopAllComboAnim()
    }

    private fun onInit(){

        // Each block binds one slot's views by id. Setters and click listeners use the array
        // index, not the id suffix.
        mItems[0] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.blue_name_1)
            it.valueTxv = findViewById(R.id.blue_value_1)
            it.prepare = findViewById(R.id.blue_prepare_1)
            it.offline = findViewById(R.id.blue_offline_1)
            it.offlineTip = findViewById(R.id.tv_blue_offline_1)
            it.identityImg = findViewById(R.id.blue_identity_1)
            it.comboValue = findViewById(R.id.blue_combo_value_1)
            it.numImgv = findViewById(R.id.blue_num_1)
            it.mvpImg = findViewById(R.id.blue_c_1)
            it
        }
        mItems[1] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.blue_name_2)
            it.valueTxv = findViewById(R.id.blue_value_2)
            it.prepare = findViewById(R.id.blue_prepare_2)
            it.offline = findViewById(R.id.blue_offline_2)
            it.offlineTip = findViewById(R.id.tv_blue_offline_2)
            it.identityImg = findViewById(R.id.blue_identity_2)
            it.comboValue = findViewById(R.id.blue_combo_value_2)
            it.numImgv = findViewById(R.id.blue_num_2)
            it.mvpImg = findViewById(R.id.blue_c_2)
            it
        }
        mItems[2] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.blue_name_3)
            it.valueTxv = findViewById(R.id.blue_value_3)
            it.prepare = findViewById(R.id.blue_prepare_3)
            it.offline = findViewById(R.id.blue_offline_3)
            it.offlineTip = findViewById(R.id.tv_blue_offline_3)
            it.identityImg = findViewById(R.id.blue_identity_3)
            it.comboValue = findViewById(R.id.blue_combo_value_3)
            it.numImgv = findViewById(R.id.blue_num_3)
            it.mvpImg = findViewById(R.id.blue_c_3)
            it
        }
        mItems[3] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.red_name_1)
            it.valueTxv = findViewById(R.id.red_value_1)
            it.prepare = findViewById(R.id.red_prepare_1)
            it.offline = findViewById(R.id.red_offline_1)
            it.offlineTip = findViewById(R.id.tv_red_offline_1)
            it.identityImg = findViewById(R.id.red_identity_1)
            it.comboValue = findViewById(R.id.red_combo_value_1)
            it.numImgv = findViewById(R.id.red_num_1)
            it.mvpImg = findViewById(R.id.red_c_1)
            it
        }
        mItems[4] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.red_name_2)
            it.valueTxv = findViewById(R.id.red_value_2)
            it.prepare = findViewById(R.id.red_prepare_2)
            it.offline = findViewById(R.id.red_offline_2)
            it.offlineTip = findViewById(R.id.tv_red_offline_2)
            it.identityImg = findViewById(R.id.red_identity_2)
            it.comboValue = findViewById(R.id.red_combo_value_2)
            it.numImgv = findViewById(R.id.red_num_2)
            it.mvpImg = findViewById(R.id.red_c_2)
            it
        }
        mItems[5] = ItemHolder().let{
            it.nameTxv = findViewById(R.id.red_name_3)
            it.valueTxv = findViewById(R.id.red_value_3)
            it.prepare = findViewById(R.id.red_prepare_3)
            it.offline = findViewById(R.id.red_offline_3)
            it.offlineTip = findViewById(R.id.tv_red_offline_3)
            it.identityImg = findViewById(R.id.red_identity_3)
            it.comboValue = findViewById(R.id.red_combo_value_3)
            it.numImgv = findViewById(R.id.red_num_3)
            it.mvpImg = findViewById(R.id.red_c_3)
            it
        }

        // The name click reports the slot index and the clicked name view.
        mItems.forEachIndexed { index, itemHolder ->
            itemHolder?.nameTxv?.setOnClickListener(PKMainZoneViewItemClickListener(this, index))
        }
    }

    /**
     * pos is the slot index in mItems, 0–5.
     */
    interface OnItemClickListener{
        fun onItemClick(pos: Int, view: View)
    }

    /**
     * Stays null until setOnItemClickListener is called. The name click listeners are built with
     * this view and their slot index.
     */
    internal var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener){
        mListener = listener
    }

    fun setItemNum(pos: Int, num: Int, hide: Boolean){
        // A num outside 1..3 changes nothing, not even the badge visibility.
        if (pos !in mItems.indices || num !in 1..3){
            return
        }

        mItems[pos]?.apply {
            numImgv?.let{
                // Visibility is applied before the duplicate check, so repeating the same num
                // still shows or hides the badge.
                hide.so {
                    numImgv?.visibility = View.GONE
                } ?: let {
                    numImgv?.visibility = View.VISIBLE
                }
            }

            // Same num as cached: the drawable is already right. The return leaves setItemNum
            // itself, because apply is inline.
            if (this.num == num){
                return
            }
            this.num = num
            numImgv?.let {
                when(num){
                    1 -> {
                        // Slots 0–2 take blue art and 3–5 red. For example, pos 4 with num 2 loads
                        // team_red_2.
                        if(pos<=2){
                            it.setImageResource(R.drawable.team_blue_1)
                        }else{
                            it.setImageResource(R.drawable.team_red_1)
                        }
                    }
                    2 -> {
                        if(pos<=2){
                            it.setImageResource(R.drawable.team_blue_2)
                        }else{
                            it.setImageResource(R.drawable.team_red_2)
                        }
                    }
                    3 -> {
                        if(pos<=2){
                            it.setImageResource(R.drawable.team_blue_3)
                        }else{
                            it.setImageResource(R.drawable.team_red_3)
                        }
                    }
                }
            }
        }
    }

    fun setItemName(pos: Int, name: String){
        // Shortens the name to at most maxLen characters
        val cutter = ItemNameFormatter(name)
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.let{
            // The cache holds the uncut name. A repeated full name is skipped, and so is "" on a
            // fresh slot, since the cache starts empty.
            if (it.name == name){
                return
            }
            it.name = name
            // The first seat of each team (slots 0 and 3) allows 8 characters; the other seats
            // allow 3.
            it.nameTxv?.text = if(pos == 0 || pos == 3){
                 cutter(name, 8)
            }else {
                cutter(name, 3)
            }
        }
    }

    /**
     * No cache here: every call with a valid pos sets the MVP mark's visibility.
     */
    fun setMvpVisible(pos: Int, isVisible: Boolean){
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.mvpImg?.let {
            isVisible.so {
                it.visibility = View.VISIBLE
            }?:run {
                // run, not let: an unqualified let's `it` is this PKMainZoneView, which hid the whole zone.
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Ready and waiting are exclusive. Not ready shows the prepare view and hides the score; ready
     * does the reverse.
     */
    fun setItemIsReady(pos: Int, isReady: Boolean){
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.let{
            it.prepare?.let {
                if(isReady){
                    it.visibility = View.GONE
                }else{
                    it.visibility = View.VISIBLE
                }
            }
            it.valueTxv?.let{
                if(isReady){
                    it.visibility = View.VISIBLE
                }else {
                    it.visibility = View.GONE
                }
            }
        }
    }

    fun setItemValue(pos: Int, value: Long){
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.let {
            // The cache starts at 0. Setting 0 on a fresh slot, as reset() does, therefore leaves
            // whatever text the layout gave the view.
            if (it.value == value){
                return
            }
            it.value = value
            it.valueTxv?.text = ItemValueFormatter(value)
        }
    }

    fun setItemIsOffline(pos: Int, isOffline: Boolean, text: String){
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.let {
            // Logged on every call, with the slot's cached name.
            MLog.info(TAG, "setItemIsOffline:${it.name} POS=$pos, $isOffline, $text")

            // No cache here: each call sets visibility and overwrites the tip text, even while the
            // offline view is hidden.
            it.offline?.visibility = isOffline.so { View.VISIBLE }?: let { View.GONE }
            it.offlineTip?.text = text
        }
    }

    fun setItemIdentity(pos: Int, url: String, tips: String){
        if (pos !in mItems.indices){
            return
        }
        mItems[pos]?.let {
            // A repeated url returns at once. Because the cache starts empty, an empty url on a
            // fresh slot does nothing either.
            if(it.identityUrl == url){
                return
            }

            if (url.isNotEmpty()){
                it.identityUrl = url
                it.identityImg?.let{
                    it.visibility = View.VISIBLE
                    // The click listener carries this url and its tips. Each new url replaces it
                    // with a new listener.
                    it.setOnClickListener(ItemIdentityClickListener(url, tips, it))

                    val context = it.context
                    val requestOptions = RequestOptions()
                    context?.let{ ctx ->
                        Glide.with(ctx).load(url).apply(requestOptions).into(it)
                    }
                }
            }else{
                it.identityUrl = ""
                it.identityImg?.let{ img ->
                    img.visibility = View.GONE
                    try {
                        // Glide.with throws IllegalArgumentException when the view's Activity is
                        // already destroyed. The error is logged, and the slot is still hidden and
                        // its click listener still cleared.
                        Glide.with(img.context).clear(img)
                    }catch(e: IllegalArgumentException){
                        MLog.error(TAG, "clear image error:$it")
                    }
                    img.setOnClickListener(null)
                }
            }
        }
    }

    fun setComoboValueWithAnim(pos: Int, value: Long){
        if (pos !in mItems.indices){
            return
        }

        mItems[pos]?.let {
            it.comboValue?.let {value_text->
                val animator = ViewCompat.animate(value_text)
                // Cancelling first stops the previous run before the new run is configured.
                animator.cancel()
                // A cancelled run may have stopped partway. Alpha and offset go back to their
                // start values so the new run begins from rest.
                value_text.alpha = 1f
                value_text.translationY = 0f

                // Nothing in this method makes the view visible again or writes value into it.
                // Both are passed only to ComboValueAnimListener.
                value_text.visibility = View.INVISIBLE

                val dy = DimenConverter.dip2px(context, 20f).toFloat()
                // Over 1000 ms the text rises 20 dp and fades to fully transparent.
                animator.translationY(-dy)
                animator.alpha(0f)
                animator.setDuration(1000L)
                animator.setListener(ComboValueAnimListener(value, value_text))
                animator.start()
            }
        }
    }

    /**
     * Each combo view gets its own reset() first, then any pending animation on it is cancelled.
     */
    private fun stopAllComboAnim() {
        mItems.forEach {
            it?.comboValue?.let { view ->
                view.reset()
                ViewCompat.animate(view).cancel()
            }
        }
    }

    /**
     * Restores name, offline flag, readiness and score for all six slots. The rank badge, identity
     * icon and MVP mark keep their current state.
     */
    fun reset(){
        stopAllComboAnim()
        mItems.forEachIndexed { index, _ ->
            setItemName(index, "")
            // The offline view is hidden, and its tip text is set to the default offline label.
            setItemIsOffline(index, false, "已离线")
            setItemIsReady(index, false)
            setItemValue(index, 0L)
        }
    }

    /**
     * Per-slot state. The first four fields cache what was last applied, so setters can skip
     * unchanged input. The view fields stay null when the layout lacks the matching id. As an
     * inner class, each holder keeps a reference to its PKMainZoneView.
     */
    inner class ItemHolder{
        var name: String = ""
        var value: Long = 0
        var num: Int = 0
        var identityUrl: String = ""
        var nameTxv: TextView? = null
        var valueTxv: TextView? = null
        var prepare: View? = null
        var offline: View? = null
        var offlineTip: TextView? = null
        var identityImg: ImageView? = null
        var numImgv: ImageView? = null
        var comboValue: GiftValueView? = null
        var mvpImg: View? = null
    }
}
