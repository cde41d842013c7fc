package com.prirorel.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mysterytag.paris";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vk";
  public static final int VERSION_CODE = 11548;
  public static final String VERSION_NAME = "0.0.29";
}
