package app.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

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
}
