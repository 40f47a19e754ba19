/*
 * Values above 10000 become units of 10000, rounded down to one decimal plus "w" (12345 → "1.2w");
 * others go to NumFormatUtils.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import com.yy.mobile.plugin.pluginteampk.utils.NumFormatUtils
import java.math.BigDecimal

object ItemValueFormatter : (Long) -> String {
    override fun invoke(value: Long): String {
        return if (value > 10000) "${(value.toDouble() / 10000F).toBigDecimal().setScale(1, BigDecimal.ROUND_DOWN).toDouble()}w" else NumFormatUtils.format(value)
    }
}
