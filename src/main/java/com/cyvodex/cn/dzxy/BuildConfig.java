package com.cyvodex.cn.dzxy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvodex.cn.dzxy";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 40700040;
  public static final String VERSION_NAME = "7.0.4";
}
