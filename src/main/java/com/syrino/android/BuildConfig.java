package com.syrino.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_TEST = false;
  public static final boolean IS_STAGING = false;
  public static final boolean HAS_LIGHT_DARK_MODE = false;
  public static final String APPLICATION_ID = "com.syrino.mindbodyone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mindBodyOne";
  public static final int VERSION_CODE = 501563;
  public static final String VERSION_NAME = "8.130.4";
}
