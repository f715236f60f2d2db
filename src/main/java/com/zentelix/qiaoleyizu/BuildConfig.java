package com.zentelix.qiaoleyizu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zentelix.qiaoleyizu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10118;
  public static final String VERSION_NAME = "1.1.18";
  public static final String buildDate = "2020-11-13";
  public static final String appMainVersion = "1";
  public static final String appSubVersion = "1";
  public static final boolean debuggable = false;
  public static final String BUILD_APP = "zentelix";
}
