package cn.misatix.data.http.core.bean.idphoto;

/**
 * One ID photo in one background colour: its uploaded url, its local path and the path of its
 * print sheet (x8).
 */
public class IdcBean {

    private String url;
    private String path;
    private String x8path;
    private String color;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getX8path() {
        return x8path;
    }

    public void setX8path(String x8path) {
        this.x8path = x8path;
    }

    public String getColor() {
        return color;
    }
}
