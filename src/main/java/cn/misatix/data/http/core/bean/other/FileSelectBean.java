package cn.misatix.data.http.core.bean.other;

import java.io.File;

/**
 * A file on the device in a selectable list.
 */
public class FileSelectBean {

    private File file;
    private boolean selected;

    public void setFile(File file) {
        this.file = file;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
