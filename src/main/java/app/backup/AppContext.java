package app.backup;

/** The app whose data the backup pages recover. */
public class AppContext {

    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
}
