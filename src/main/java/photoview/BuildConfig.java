package photoview;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "uk.co.senab.photoview";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 122;
  public static final String versionName = "";
}
