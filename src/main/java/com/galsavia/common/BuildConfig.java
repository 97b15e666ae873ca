package com.galsavia.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsavia.obvarex.w5";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "w5_cb";
  public static final int VERSION_CODE = 8032;
  public static final String VERSION_NAME = "5-2.1.0";
  public static final String AWS_BUCKET_NAME = "obvarex-mumbai";
  public static final String OBVAREX_API = "https://goapi.app.example/v1";
  public static final String OBVAREX_IMAGES_API = "https://images.app.example/";
  public static final String SYNC_GATEWAY_URL = "wss://sync.app.example/appdb";
}
