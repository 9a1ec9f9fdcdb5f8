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

    /** The extension without its dot: "a/chat.txt" gives "txt". */
    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }
}
