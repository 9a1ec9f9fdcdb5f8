package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.File;

/**
 * A voice file of the older list: the file, the id shown under its name (the user may rename it)
 * and whether it is selected.
 */
public class AudioBean {

    private File file;
    private String id;
    private boolean selected;

    public AudioBean(File file, String id) {
        this.file = file;
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
