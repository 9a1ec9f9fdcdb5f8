package cn.misatix.data.recover.core.recover.util;

/**
 * An image format and the file suffix an exported copy gets.
 */
public enum ImageSuffix {
    PNG(".png"),
    WEBP(".webp"),
    JPEG(".jpg"),
    GIF(".gif"),
    HEIC(".heic");

    private final String fileSuffix;

    ImageSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
