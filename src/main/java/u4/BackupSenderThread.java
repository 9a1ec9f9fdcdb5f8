package u4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import j3.StoragePaths;
import s4.BackUpListPop;

/**
 * Exports a video: copies it into the export folder off the main thread, tells the media scanner,
 * and reports on the main thread whether it worked.
 */
public class BackupSenderThread {

    public interface ExportCallback {
        void onResult(boolean success);
    }

    public static void export(Context context, File source, ExportCallback callback) {
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success;
            try {
                File dest = new File(StoragePaths.rootPath, FileNames.newFileName() + "_" + source.getName());
                BackUpListPop.copyFile(source, dest);
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            boolean result = success;
            main.post(() -> callback.onResult(result));
        }, "video-export").start();
    }
}
