/*
 * Replacement for AndroidP7zip's P7ZipApi (com.hzy.libp7zip), whose native 7-Zip library can't
 * load here. executeCommand takes the command line the app builds (ZipCommandBuilder:
 * 7z a -tzip 'out' 'src') and really zips, handing on to java.util.zip: the archive holds src
 * (a file, or a folder with all it contains) under src's own name. It answers as 7z does: 0 when
 * done, 2 (fatal error) when src is missing or the archive can't be written, 7 (command line
 * error) for a command other than adding to a zip.
 */
package com.hzy.libp7zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class P7ZipApi {

    private static final Pattern WORD = Pattern.compile("'([^']*)'|(\\S+)");

    public static int executeCommand(String command) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(command);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        if (words.size() != 5 || !"7z".equals(words.get(0)) || !"a".equals(words.get(1)) || !"-tzip".equals(words.get(2))) {
            return 7;
        }
        File out = new File(words.get(3));
        File src = new File(words.get(4));
        if (!src.exists() || (!out.getParentFile().exists() && !out.getParentFile().mkdirs())) {
            return 2;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            add(zip, src, src.getName());
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                add(zip, child, name + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
    }
}
