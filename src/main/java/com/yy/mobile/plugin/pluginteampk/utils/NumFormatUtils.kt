/*
 * Formats a Long with thousands grouping, for example 456678 becomes "456,678"; if formatting
 * throws, the result falls back to "0".
 */
package com.yy.mobile.plugin.pluginteampk.utils

import com.yy.mobile.util.log.MLog
import java.text.DecimalFormat

/**
 * @Description 用来格式化多人位的数字串问题：456,678
 */
object NumFormatUtils {

    val TAG: String = "NumFormatUtils"

    fun format(num: Long): String {
        var s = "0"

        try {
            // The last group sets the grouping size, so digits are grouped in threes: 1234567
            // gives "1,234,567", using the default locale's separator.
            s = DecimalFormat("#,###,###").format(num)
        } catch (e: Exception) {
            MLog.error(TAG, "format error:$e")
        }

        return s
    }
}
