package app.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a file with another app through the system's share sheet.
 */
public class FileShareHelper {

    private final Context context;

    public FileShareHelper(Context context) {
        this.context = context;
    }

    /** name: the file's name, shown as the subject; type: the MIME type, any when empty. */
    public void share(String name, String path, String type) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(type == null || type.isEmpty() ? "*/*" : type)
                .putExtra(Intent.EXTRA_SUBJECT, name)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, "分享到"));
    }

    /** Opens the file in an app that views its type. */
    public static void openFile(Context context, File file) {
        util.FileOpener.openFile(context, file.getPath());
    }

    /** Shares the files together through the system's share sheet. */
    public static void shareFiles(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, "分享到"));
    }
}
