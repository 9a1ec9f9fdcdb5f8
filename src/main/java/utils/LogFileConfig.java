package utils;

import java.io.File;

import basecore.AppHolder;

/** The automated backup's log: one line per step the accessibility service took. */
public class LogFileConfig {

    public static final String LOG_FILE_PATH = AppHolder.getApplication().getFilesDir() + File.separator + "backup_log.txt";
}
