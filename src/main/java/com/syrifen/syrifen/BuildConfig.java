package com.syrifen.syrifen;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.syrifen.thunderbolt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodThunderbolt";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.7.0";
  public static final String radioFilter = "{stationGroup:{eq:thunderbolt}}";
  public static final String stationGroup = "thunderbolt";
  // The system property "syrifen.api.endpoint" replaces the REST address (read once, when this class loads).
  public static final String API_END_POINT = System.getProperty("syrifen.api.endpoint", "https://api.streamapp.example");
}
