package u4;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.FileUtils;

import helper.PermissionHelper;
import util.ToastUtil;

/**
 * Opens a file in another app's folder under Android/data, which scoped storage lets the app
 * reach only through the granted document tree, in an app that views its type.
 */
public class FileOpenHelper {

    public static void openFile(Context context, String path) {
        DocumentFile document = PermissionHelper.getDocumentFile(context, path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(document.getUri(), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用");
        }
    }
}
