package cn.misatix.data.chatrecoverlib.mvp.backup;



import com.blankj.utilcode.util.RomUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WeChatBackup;

/**
 * Phone backups as the tests make them, each holding WeChat's data of two accounts (the WeChat
 * records tests' database): a tar of it, a phone backup app's .bak of it, and a password-protected
 * Huawei backup of it with its info.xml, made by the decryption's steps reversed.
 */
final class BackupFixture {

    private BackupFixture() {
    }

    /** The phone's maker, as RomUtils reads it (its answer is kept, so it is cleared first). */
    static void rom(String maker) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    /** WeChat's app data as a tar (MicroMsg/&lt;account&gt;/EnMicroMsg.db of two accounts). */
    static byte[] wechatTar(File work) throws Exception {
        File data = new File(work, "wechat");
        WeChatBackup.make(data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            addTree(tar, data, "");
        }
        return bytes.toByteArray();
    }

    private static void addTree(TarArchiveOutputStream tar, File folder, String prefix) throws Exception {
        for (File child : folder.listFiles()) {
            if (child.isDirectory()) {
                addTree(tar, child, prefix + child.getName() + "/");
            } else {
                TarArchiveEntry entry = new TarArchiveEntry(child, prefix + child.getName());
                tar.putArchiveEntry(entry);
                Files.copy(child.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
    }

    static File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** A phone backup app's .bak: its header, then an Android backup stream of the deflated tar. */
    static byte[] bak(byte[] tar) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write("MIUI BACKUP\n2\ncom.tencent.mm\n微信\n-1\n0\nANDROID BACKUP\n5\n1\nnone\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream deflated = new DeflaterOutputStream(bytes)) {
            deflated.write(tar);
        }
        return bytes.toByteArray();
    }

    /**
     * A password-protected Huawei backup in the folder: com.tencent.mm_appDataTar/ with the
     * encrypted tar, and info.xml beside it.
     */
    static void huaweiEncrypted(File backup, byte[] tar, String password) throws Exception {
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        SecretKeySpec key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded(), "AES");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        String check = hex(mac.doFinal("backup".getBytes(StandardCharsets.UTF_8)));
        write(new File(backup, "info.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info><encrypt salt=\"" + hex(salt)
                + "\" iv=\"" + hex(iv) + "\" iterations=\"1000\" check=\"" + check + "\"/></info>").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        write(new File(backup, "com.tencent.mm_appDataTar/com.tencent.mm.tar"), cipher.doFinal(tar));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
