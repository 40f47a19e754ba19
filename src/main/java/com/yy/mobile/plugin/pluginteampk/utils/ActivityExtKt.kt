/*
 * Null-safe receiver form of ActivityExt.isActivityValid, so it can be called on a null Activity.
 */
@file:JvmName("ActivityExtKt")

package com.yy.mobile.plugin.pluginteampk.utils

import android.app.Activity

fun Activity?.isNotNullAndValid():Boolean = ActivityExt.isActivityValid(this)
