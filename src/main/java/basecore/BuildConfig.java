package basecore;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.example.data.business.base";
  public static final String buildType = "release";
}
