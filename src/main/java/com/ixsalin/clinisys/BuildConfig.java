package com.ixsalin.clinisys;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixsalin.clinisys.bonDeCommande";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.54";
  public static final int VERSION_CODE = 54;
}
