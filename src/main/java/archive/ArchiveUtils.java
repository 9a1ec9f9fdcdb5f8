package archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

/** Unpacks the tar archives of phone backups. */
public class ArchiveUtils {

    /** Untars the archive into the folder, which is made when missing. */
    public static void unpack(File tar, String destDir) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(tar))) {
            untar(in, destDir);
        }
    }

    /** Untars every .tar file of the folder into the folder itself. */
    public static void untarDir(File dir) throws IOException {
        File[] tars = dir.listFiles((folder, name) -> name.endsWith(".tar"));
        if (tars == null) {
            return;
        }
        Arrays.sort(tars);
        for (File tar : tars) {
            unpack(tar, dir.getPath());
        }
    }

    /** Untars a tar stream into the folder. */
    public static void untar(InputStream in, String destDir) throws IOException {
        TarArchiveInputStream tar = new TarArchiveInputStream(in);
        TarArchiveEntry entry;
        while ((entry = tar.getNextTarEntry()) != null) {
            File target = new File(destDir, entry.getName());
            if (!target.getCanonicalFile().toPath()
                    .startsWith(new File(destDir).getCanonicalFile().toPath())) {
                throw new IOException("Entry outside the destination folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                IOUtils.copy(tar, out);
            }
        }
    }
}
