package decrypt;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Decrypts the archives of a password-protected phone backup. The backup's info.xml holds, in
 * its element &lt;encrypt salt iv iterations check&gt; (hex and decimal), what the decryption needs
 * with the password: the AES-256 key is PBKDF2-HMAC-SHA256 of the password over the salt, check
 * is HMAC-SHA256 of "backup" under that key (so a wrong password is known before decrypting), and
 * each archive is AES/CBC/PKCS5Padding under the key and iv.
 */
public class BackupDecryptUtil {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private BackupDecryptUtil(SecretKeySpec key, IvParameterSpec iv) {
        this.key = key;
        this.iv = iv;
    }

    public static BackupDecryptUtil create(String password, String infoXml) throws GeneralSecurityException {
        Element encrypt;
        try {
            encrypt = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(infoXml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("encrypt").item(0);
        } catch (Exception e) {
            throw new GeneralSecurityException("info.xml 无法读取", e);
        }
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), hex(encrypt.getAttribute("salt")),
                Integer.parseInt(encrypt.getAttribute("iterations")), 256);
        SecretKeySpec key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(spec).getEncoded(), "AES");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        if (!MessageDigest.isEqual(mac.doFinal("backup".getBytes(StandardCharsets.UTF_8)), hex(encrypt.getAttribute("check")))) {
            throw new InvalidKeyException("备份密码不正确");
        }
        BackupDecryptUtil decryptor = new BackupDecryptUtil(key, new IvParameterSpec(hex(encrypt.getAttribute("iv"))));
        decryptor.cipher();
        return decryptor;
    }

    public void decryptFile(String srcPath, String outPath) throws Exception {
        try (InputStream in = new CipherInputStream(new FileInputStream(srcPath), cipher());
             OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private Cipher cipher() throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
