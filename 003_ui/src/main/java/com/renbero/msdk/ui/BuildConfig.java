package com.renbero.msdk.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.renbero.msdk.ui";
  public static final String BUILD_TYPE = "release";
  public static final String API_HOST = System.getProperty("msdk.apiHost", "sdk.gateway.example");
  public static final Boolean IS_TIME_TRAVEL = false;
  public static final String SDK_VERSION_NAME = "3.12.0";
  public static final String WS_API_HOST = System.getProperty("msdk.wsApiHost", "pages.gateway.example");
}
