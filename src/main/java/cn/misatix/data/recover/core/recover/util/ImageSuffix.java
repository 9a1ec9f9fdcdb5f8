package cn.misatix.data.recover.core.recover.util;

/**
 * An image format and the file suffix an exported copy gets; another kind of file (a video, an
 * audio file, a document) keeps its own suffix.
 */
public final class ImageSuffix {
    public static final ImageSuffix PNG = new ImageSuffix(".png");
    public static final ImageSuffix WEBP = new ImageSuffix(".webp");
    public static final ImageSuffix JPEG = new ImageSuffix(".jpg");
    public static final ImageSuffix GIF = new ImageSuffix(".gif");
    public static final ImageSuffix HEIC = new ImageSuffix(".heic");

    private final String fileSuffix;

    public ImageSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
