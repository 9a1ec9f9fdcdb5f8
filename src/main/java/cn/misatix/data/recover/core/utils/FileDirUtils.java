/*
 * Counts regular files under a path as a fork-join task. A directory forks one task per subfolder,
 * counts its own files directly, then joins every forked task. A plain file counts as 1, and
 * anything else, or a folder that cannot be listed, counts as 0.
 */
package cn.misatix.data.recover.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

/**
 * Counts the files under a folder (a file counts as one), splitting the folder's subfolders over
 * the fork-join pool.
 */
public class FileDirUtils extends RecursiveTask<Integer> {

    private final File file;

    public FileDirUtils(File file) {
        this.file = file;
    }

    @Override
    protected Integer compute() {
        if (!file.isDirectory()) {
            return file.isFile() ? 1 : 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        List<FileDirUtils> tasks = new ArrayList<>();
        for (File child : children) {
            if (child.isDirectory()) {
                FileDirUtils task = new FileDirUtils(child);
                // Every subfolder is forked before any join, so they can run at the same time. A
                // folder with two files and a subfolder holding three counts 5.
                task.fork();
                tasks.add(task);
            } else if (child.isFile()) {
                count++;
            }
        }
        for (FileDirUtils task : tasks) {
            count += task.join();
        }
        return count;
    }
}
