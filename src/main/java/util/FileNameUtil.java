package util;

import com.blankj.utilcode.util.FileUtils;

/**
 * Parts of a file's name.
 */
public class FileNameUtil {

    /** The name without its extension: "chat.txt" gives "chat". */
    public static String getBaseName(String fileName) {
        return FileUtils.getFileNameNoExtension(fileName);
    }
}
