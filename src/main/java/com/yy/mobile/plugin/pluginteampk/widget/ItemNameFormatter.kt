/*
 * Returns str cut to len characters plus "..." when name exceeds len, else str unchanged.
 */
package com.yy.mobile.plugin.pluginteampk.widget

class ItemNameFormatter(private val name: String) : (String, Int) -> String {
    override fun invoke(str: String, len: Int): String {
        return if (name.length > len) "${str.substring(0, len)}..." else str
    }
}
