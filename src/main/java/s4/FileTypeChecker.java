/*
 * Sorts a file extension into one of four kinds by lower-casing it and looking it up in a fixed
 * list per kind. An extension found in no list is none of the kinds.
 */
package s4;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The kind of a file by its extension ("jpg", "mp4", ...), as the recovery screens sort them.
 */
public class FileTypeChecker {

    /**
     * The lists hold lower-case extensions without a dot, so ".jpg" matches nothing.
     */
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "aac", "wav", "m4a", "flac", "ogg", "silk");
    private static final List<String> DOCUMENT = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");

    public static boolean isImage(String ext) {
        return IMAGE.contains(lower(ext));
    }

    public static boolean isVideo(String ext) {
        return VIDEO.contains(lower(ext));
    }

    public static boolean isAudio(String ext) {
        return AUDIO.contains(lower(ext));
    }

    public static boolean isDocument(String ext) {
        return DOCUMENT.contains(lower(ext));
    }

    private static String lower(String ext) {
        // Locale.ROOT keeps the case folding the same in every device language. Null maps to a
        // string that no list contains.
        return ext == null ? "" : ext.toLowerCase(Locale.ROOT);
    }
}
