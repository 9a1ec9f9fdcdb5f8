package s4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

/**
 * File work on the images a scan found: delete them, copy one out (a cache image is cut out of
 * its cache file), copy a file.
 */
public class BackUpListPop {

    /** Deletes each image's file; throws when one can't be deleted. */
    public static void delete(List<ImageInfo> images) throws IOException {
        for (ImageInfo image : images) {
            File file = new File(image.getImgPath());
            if (file.exists() && !file.delete()) {
                throw new IOException("删除失败: " + image.getImgPath());
            }
        }
    }

    /** Writes the image to destPath: a cache image's bytes from headIndex to tailIndex, else its file. */
    public static void copy(ImageInfo image, String destPath) throws IOException {
        if (image.getImageType() != ImageType.IMAGECACHE) {
            copyFile(new File(image.getImgPath()), new File(destPath));
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(image.getImgPath(), "r");
             OutputStream out = new FileOutputStream(destPath)) {
            long length = image.getTailIndex() - image.getHeadIndex();
            byte[] buffer = new byte[8192];
            in.seek(image.getHeadIndex());
            while (length > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                length -= read;
            }
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
