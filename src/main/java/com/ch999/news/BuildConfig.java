package com.ch999.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ch999.news";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ch999.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yt";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
