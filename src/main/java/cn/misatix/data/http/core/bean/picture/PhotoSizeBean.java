/*
 * One ID photo spec identified by code_id, with all sizes kept as text; only pixel_size can be
 * changed after it is filled.
 */
package cn.misatix.data.http.core.bean.picture;

/**
 * An ID photo spec: print and pixel size, file size limit and resolution.
 */
public class PhotoSizeBean {

    private int code_id;
    private String title;
    private String print_size;
    private String pixel_size;
    private String file_size;
    private String resolution;

    public int getCode_id() {
        return code_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrint_size() {
        return print_size;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    /**
     * The one setter, so a caller can put its own pixel size text in place while the other sizes
     * stay as sent.
     */
    public void setPixel_size(String pixel_size) {
        this.pixel_size = pixel_size;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getResolution() {
        return resolution;
    }
}
