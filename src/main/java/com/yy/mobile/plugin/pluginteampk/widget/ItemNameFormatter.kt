package com.yy.mobile.plugin.pluginteampk.widget

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ItemNameFormatter(private val name: String) : Lambda<String>(2), Function2<String, Int, String> {
    override fun invoke(str: String, len: Int): String {
        // When name is longer than len, the first len characters of str are kept and "..." is
        // added. str needs at least len characters.
        return if (name.length > len) "${str.substring(0, len)}..." else str
    }
}
