// Stand-in for Anko's bundleOf: builds a Bundle, putting each value through the matching typed put call.
package org.jetbrains.anko

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val b = Bundle()
    for ((k, v) in params) {
        // An ArrayList holding only Strings goes to putStringArrayList here, whereas Anko's
        // bundleOf stores every ArrayList through putSerializable.
        when (v) {
            null -> b.putString(k, null)
            is Boolean -> b.putBoolean(k, v)
            is Byte -> b.putByte(k, v)
            is Char -> b.putChar(k, v)
            is Short -> b.putShort(k, v)
            is Int -> b.putInt(k, v)
            is Long -> b.putLong(k, v)
            is Float -> b.putFloat(k, v)
            is Double -> b.putDouble(k, v)
            is String -> b.putString(k, v)
            is CharSequence -> b.putCharSequence(k, v)
            is Bundle -> b.putBundle(k, v)
            is ArrayList<*> ->
                @Suppress("UNCHECKED_CAST")
                if (v.all { it is String }) b.putStringArrayList(k, v as ArrayList<String>) else b.putSerializable(k, v)
            is Parcelable -> b.putParcelable(k, v)
            is Serializable -> b.putSerializable(k, v)
            else -> throw IllegalArgumentException("bundleOf: unsupported value type ${v.javaClass.name} for key $k")
        }
    }
    return b
}
