package app.config;

public final class BuildConfig {

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "cn.misatix.app.general.module";

  public static final String BUILD_TYPE = "release";
}
