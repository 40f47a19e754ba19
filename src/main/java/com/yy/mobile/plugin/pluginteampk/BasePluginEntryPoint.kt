package com.yy.mobile.plugin.pluginteampk

/**
 * File-level log tag for the team PK plugin entry point.
 */
private val TAG = "[151-团战PK-PluginEntryPoint]"
