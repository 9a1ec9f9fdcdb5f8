package wxdata;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import archive.ArchiveUtils;

/**
 * Unpacks a phone's app backup (.bak): a text header of the backup app's, then an Android
 * backup stream ("ANDROID BACKUP", version, compressed 1/0, encryption "none") holding a tar,
 * zlib-deflated when compressed. The tar goes into the destination folder.
 */
public class BackupUnzipper {

    private static final String MAGIC = "ANDROID BACKUP";

    /** Returns 0 once the backup is unpacked; a backup it can't read throws. */
    public static int unzip(String bakPath, String destDir) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(bakPath))) {
            skipToMagic(in);
            readLine(in);
            boolean compressed = "1".equals(readLine(in));
            String encryption = readLine(in);
            if (!"none".equals(encryption)) {
                throw new IOException("不支持加密的备份: " + encryption);
            }
            ArchiveUtils.untar(compressed ? new InflaterInputStream(in) : in, destDir);
        }
        return 0;
    }

    /** Reads up to the end of the line that holds the magic. */
    private static void skipToMagic(InputStream in) throws IOException {
        String line;
        do {
            line = readLine(in);
            if (line == null) {
                throw new IOException("不是备份文件");
            }
        } while (!line.endsWith(MAGIC));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString("UTF-8");
            }
            line.write(b);
        }
        return line.toString("UTF-8");
    }
}
