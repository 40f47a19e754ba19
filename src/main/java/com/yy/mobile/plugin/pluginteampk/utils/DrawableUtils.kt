/*
 * Caches the digit and plus-sign drawables so numbers can be drawn one image per character. onInit
 * must run before getNumDrawable, because getNumDrawable only reads the cache and returns null for
 * empty slots. clearDrawableCache drops every entry, so lookups return null until onInit runs
 * again. Loading goes through getDrawable, which yields null for id 0 or for a missing resource.
 */
package com.yy.mobile.plugin.pluginteampk.utils

import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.util.log.MLog

object DrawableUtils {
    private const val TAG = "DrawableUtils"
    // 数字图片缓存，下标0-9为数字，10为加号
    private var mDrawableCache: Array<Drawable?> = arrayOfNulls(11)

    fun onInit() {
        MLog.debug(TAG, "onInit")
        mDrawableCache[0] = getDrawable(R.drawable.tm_num_0)
        mDrawableCache[1] = getDrawable(R.drawable.tm_num_1)
        mDrawableCache[2] = getDrawable(R.drawable.tm_num_2)
        mDrawableCache[3] = getDrawable(R.drawable.tm_num_3)
        mDrawableCache[4] = getDrawable(R.drawable.tm_num_4)
        mDrawableCache[5] = getDrawable(R.drawable.tm_num_5)
        mDrawableCache[6] = getDrawable(R.drawable.tm_num_6)
        mDrawableCache[7] = getDrawable(R.drawable.tm_num_7)
        mDrawableCache[8] = getDrawable(R.drawable.tm_num_8)
        mDrawableCache[9] = getDrawable(R.drawable.tm_num_9)
        mDrawableCache[10] = getDrawable(R.drawable.tm_num_plus)
    }

    /**
     * Maps a character to its cache slot: '0'..'9' go to slots 0..9 and 'x' goes to slot 10, the
     * plus image. For example, '7' returns slot 7, while any other character, such as '+', returns
     * null.
     */
    fun getNumDrawable(numChar: Char): Drawable? {
        when (numChar) {
            '0' -> return mDrawableCache[0]
            '1' -> return mDrawableCache[1]
            '2' -> return mDrawableCache[2]
            '3' -> return mDrawableCache[3]
            '4' -> return mDrawableCache[4]
            '5' -> return mDrawableCache[5]
            '6' -> return mDrawableCache[6]
            '7' -> return mDrawableCache[7]
            '8' -> return mDrawableCache[8]
            '9' -> return mDrawableCache[9]
            'x' -> return mDrawableCache[10]
        }
        return null
    }
    private fun getDrawable(id: Int): Drawable? {
        var drawable: Drawable? = null
        if (id == 0) {
            MLog.error("SafeDrawableUtil", "Drawable resource ID can not be #0x !")
            return null
        }
        try {
            // Loads through the application context's Resources. A NotFoundException is printed
            // and leaves the result null.
            drawable = BasicConfig.getInstance().appContext.resources.getDrawable(id)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return drawable
    }

    /**
     * release
     */
    fun clearDrawableCache() {
        MLog.debug(TAG, "clearDrawableCache")
        // Replaces the whole array rather than nulling its slots; the size stays 11, matching the
        // indices onInit writes.
        mDrawableCache = arrayOfNulls(11)
    }
}
