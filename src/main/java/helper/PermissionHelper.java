package helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

/**
 * Access to other apps' folders under Android/data through the tree the user granted to the app
 * (the Storage Access Framework).
 */
public class PermissionHelper {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /** The document of a path under external storage, as reached through the granted Android/data tree. */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:Android/data");
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, "primary:" + relative);
        return DocumentFile.fromSingleUri(context, documentUri);
    }
}
