/*
 * Fixed build metadata constants: application id, build type, flavor, version code and name, and a
 * debug flag.
 */
package buildinfo2;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.example.data.recovery";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_NAME = "JiSuShuJuGuanLiTu";
    public static final int VERSION_CODE = 560;
    public static final String VERSION_NAME = "5.6.0";
    public static final boolean DEBUG = false;
}
