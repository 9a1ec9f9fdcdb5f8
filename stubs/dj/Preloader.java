/*
 * Replacement for an outside library's start-up preloader that isn't served here; written from
 * its one caller (Dinner4Activity). preload() reads the app's settings files once, off the main
 * thread, so the screens after it find them in memory.
 */
package dj;

import android.content.Context;

import java.io.File;

import basecore.AppHolder;

public class Preloader {

    private static final Preloader INSTANCE = new Preloader();
    private boolean started;

    public static Preloader getInstance() {
        return INSTANCE;
    }

    public synchronized void preload() {
        if (started) {
            return;
        }
        started = true;
        Context context = AppHolder.getApplication();
        new Thread(() -> {
            File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith(".xml")) {
                        context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).getAll();
                    }
                }
            }
        }, "preloader").start();
    }
}
