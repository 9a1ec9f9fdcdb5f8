/*
 * Holds one scan result as plain fields set through setters. The scan fills them when it finds an
 * image, and the result screen reads and changes them. A plain file spans bytes 0 to its length,
 * while a cache image spans headIndex to tailIndex of its cache file.
 */
package cn.misatix.data.recover.core.recover.entity;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

/**
 * An image the scan found: a file (IMAGE) or the bytes from headIndex to tailIndex of a cache file
 * (IMAGECACHE), with what the result grid shows of it.
 */
public class ImageInfo {

    /**
     * The absolute path of the file the image is, or is inside of.
     */
    private String imgPath;
    private ImageType imageType;
    private ImageSuffix imageSuffix;
    /**
     * Start offset in bytes, counted from the start of imgPath.
     */
    private long headIndex;
    /**
     * End offset in bytes, exclusive, so imgSize is tailIndex minus headIndex. For example, head
     * 10 and tail 502 gives 492 bytes.
     */
    private long tailIndex;
    /**
     * Set to 1 for a span inside a cache file and 0 for a file of its own.
     */
    private int cache;
    private int itemType;
    /**
     * The last-modified time of the file, in milliseconds. For a cache image this is the cache
     * file's time.
     */
    private long createTime;
    private long imgSize;
    /**
     * The size already formatted for display, so the grid need not format it again.
     */
    private String imgSizeStr;
    private int imgWidth;
    private int imgHeight;
    /**
     * Chosen by the user; selectAll and unselectAll set this flag on every image.
     */
    private boolean select;
    private boolean checked;
    /**
     * True unless set otherwise.
     */
    private boolean clickable = true;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public ImageSuffix getImageSuffix() {
        return imageSuffix;
    }

    public void setImageSuffix(ImageSuffix imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    public long getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(long headIndex) {
        this.headIndex = headIndex;
    }

    public long getTailIndex() {
        return tailIndex;
    }

    public void setTailIndex(long tailIndex) {
        this.tailIndex = tailIndex;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgSizeStr() {
        return imgSizeStr;
    }

    public void setImgSizeStr(String imgSizeStr) {
        this.imgSizeStr = imgSizeStr;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
