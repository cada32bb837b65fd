package eu.telvivio.lupaalertemasina;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "eu.telvivio.lupaalertemasina";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 560;
  public static final String VERSION_NAME = "5.6.0 A";
}
