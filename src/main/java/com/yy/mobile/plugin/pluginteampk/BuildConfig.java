package com.yy.mobile.plugin.pluginteampk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.mobile.plugin.pluginteampk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2867;
  public static final String VERSION_NAME = "7.42.0_baidu_sharecode-SNAPSHOT";
  public static final String PLUGIN_NAME = "pluginteampk";
}
