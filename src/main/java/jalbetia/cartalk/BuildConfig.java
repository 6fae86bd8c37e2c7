package jalbetia.cartalk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jalbetia.cartalk.fit.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jalbetia";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "5.5.7.4-jalbetia";
}
