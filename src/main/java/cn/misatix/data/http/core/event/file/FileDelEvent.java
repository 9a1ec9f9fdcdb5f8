/*
 * Wraps the deleted file's FileSelectBean, fixed at construction; the class has no getter for it.
 */
package cn.misatix.data.http.core.event.file;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

/**
 * A file was deleted.
 */
public class FileDelEvent {

    private final FileSelectBean file;

    public FileDelEvent(FileSelectBean file) {
        this.file = file;
    }
}
