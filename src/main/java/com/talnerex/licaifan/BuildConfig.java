package com.talnerex.licaifan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norterel.licaifan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 1002;
  public static final String VERSION_NAME = "3.6.1";
  public static final boolean LOG_DEBUG = false;
}
