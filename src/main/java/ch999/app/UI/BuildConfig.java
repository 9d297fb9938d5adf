package ch999.app.UI;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ch999.app.UIYT";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yt";
  public static final int VERSION_CODE = 161;
  public static final String VERSION_NAME = "3.9.4";
}
