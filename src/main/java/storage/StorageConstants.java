/*
 * Holds shared path fragments, file extensions, numeric codes, membership level values and size
 * limits. The external-storage paths are built from Environment when the class is initialized and
 * end with a separator, so callers append a file name directly. The tmp-based entries are relative
 * paths under TMP_DIR, while ZIP_DIR carries a leading slash.
 */
package storage;

import android.os.Environment;

import java.io.File;

import imaging.PathProvider;

/**
 * @ClassName StorageConstants
 * @Description Constants used in Storage Classes
 */
public class StorageConstants {

    /**
     * Resolved once at class initialization. With primary storage at /storage/emulated/0 this is
     * /storage/emulated/0/DCIM/Camera/.
     */
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Image2TextCamera" + File.separator;

    public static final String TMP_FOLDER = "IdcTmp";

    public static final String OUT_PATH_KEY = "outPath";

    public static final String DOWNLOAD_DIR =
            Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;

    public static final String THUMB_FOLDER = "DocumentThumb";

    public static final String SIGNATURE_FOLDER = "signature";

    public static final String QRCODE_NAME = "appLogoQrcode";
    
    /**
     * PathProvider.getAppDir() runs when this class is initialized, and "qrcode.png" is appended
     * with no separator in between.
     */
    public static final String QRCODE_PATH = PathProvider.getAppDir()
            + "qrcode.png";

    public static final String TMP_DIR = "tmp";
    
    public static final String ZIP_DIR = "/zip";

    /**
     * Nested under TMP_DIR: IMG_TMP_DIR is "tmp/img" and ERROR_LOG_DIR is "tmp/Error/Log".
     */
    public static final String IMG_TMP_DIR = TMP_DIR + "/" + "img";

    public static final String THUMB_TMP_DIR = TMP_DIR + "/" + "thum";

    public static final String OCR_TMP_DIR = TMP_DIR + "/" + "tmpOcr";

    public static final String FILTER_PIC_DIR = TMP_DIR + "/" + "filter_pic";

    public static final String ERROR_LOG_DIR = TMP_DIR + "/" + "Error" + "/" + "Log";

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;

    public static final int CODE_30 = 30;

    /**
     * Level codes are strings, so they must be compared with equals rather than ==.
     */
    public static final String LEVEL_CODE_1 = "1";
    public static final String LEVEL_CODE_3 = "3";
    public static final String LEVEL_NAME_GOLD = "黄金会员";
    public static final String LEVEL_NAME_DIAMOND = "钻石会员";

    // 文本文件扩展名
    public static final String TXT_EXT = ".txt";
    // 文档扩展名
    public static final String DOC_EXT = ".doc";
    // 表格扩展名
    public static final String XLS_EXT = ".xls";
    // PDF扩展名
    public static final String PDF_EXT = ".pdf";

    public static final String JPG_EXT = ".jpg";

    public static final String ZIP_EXT = ".zip";

    /**
     * SMALL is 200 * 3 * 1024 = 614,400 and LARGE is 1,843,200, three times SMALL. Both are
     * computed as int without overflow and then boxed as Long.
     */
    public final static Long SIZE_LIMIT_SMALL = (long) (200 * 3 * 1024);
    public final static Long SIZE_LIMIT_LARGE = (long) (200 * 3 * 3 * 1024);

}
