package document;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a document (a file reached through the Storage Access Framework) to a plain file.
 */
public class DocumentCopier {

    /** True when the whole document was copied. */
    public static boolean copyToFile(Context context, DocumentFile document, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(document.getUri());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
