package helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;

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

    private static final Uri DATA_TREE = DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:Android/data");

    /** Whether the user has granted the app the Android/data tree (kept across starts). */
    public static boolean hasTreeUriPermission(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(DATA_TREE) && permission.isReadPermission()) {
                return true;
            }
        }
        return false;
    }

    /** Asks the user, in the system's folder picker opened at Android/data, for that tree; the answer comes to onActivityResult. */
    public static void requestTreeUriPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:Android/data"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
