package config;

import android.os.Environment;

import java.io.File;

/**
 * The WeChat features' folders on shared storage, each ending in a separator: where the records
 * are exported (数据中心, to the user 手机存储/数据中心), and where phone backups are read from.
 */
public class PathConfig {

    public static final String OUT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "数据中心" + File.separator;

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /** Where the phone's own backup apps keep their backups, one folder per backup, named by its time. */
    public static final String HUAWEI_BACKUP_DIR = ROOT + "Huawei/Backup/backupFiles/";
    public static final String XIAOMI_BACKUP_DIR = ROOT + "MIUI/backup/AllBackup/";

    /** Where the user copies a backup made on a computer, one folder per backup (the second for the other flavour). */
    public static final String backupDir = ROOT + "HiSuite/backup/";
    public static final String altBackupDir = ROOT + "Download/HiSuite/backup/";

    /** The manual reading's work folder, one per flavour. */
    public static final String TEMP_PATH_ZC = ROOT + "数据中心/.temp/";
    public static final String TEMP_PATH_BL = ROOT + "Download/.temp/";
}
