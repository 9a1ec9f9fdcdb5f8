package cn.misatix.data.chatrecoverlib.core.bean;

/** One backup found on the phone: the WeChat entry's path, its size as text, and the backup's folder name (its time). */
public class BackUpFileBean {

    private String path;
    private String size;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
