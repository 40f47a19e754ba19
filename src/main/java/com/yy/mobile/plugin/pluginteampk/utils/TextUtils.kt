/*
 * Shortens long strings for display. A string longer than maxLen keeps its first maxLen-1
 * characters and gets "..." appended, so ("abcdef", 4) gives "abc...". maxLen must be at least 1
 * whenever the string is longer.
 */
package com.yy.mobile.plugin.pluginteampk.utils

object TextUtils {
    /**
     * 对字符串进行格式化，保证输出大小
     * 数字超过指定大小使用 英文 ‘...'
     */
    fun handleMaxText(str:String, maxLen:Int):String{
        if (str.length > maxLen) {
            return str.substring(0, maxLen-1) + "..."
        } else {
            return str
        }
    }
}
