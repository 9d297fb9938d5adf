package com.ch999.home;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.ch999.home";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ch999.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yt";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
