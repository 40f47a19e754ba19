// Stand-in for the host's Boolean extension so: runs the block and returns its result when true, else null.
package com.yy.mobile.util

inline fun <T> Boolean.so(block: () -> T): T? = if (this) block() else null
