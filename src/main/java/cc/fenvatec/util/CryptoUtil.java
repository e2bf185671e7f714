/*
 * Encrypts and decrypts UTF-8 text with AES, carrying ciphertext as Base64. Each call builds a
 * fresh Cipher through cipher(), which fits the key and IV strings to 16 bytes.
 */
package cc.fenvatec.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding; text in and out as standard Base64 without line breaks.
 */
public class CryptoUtil {

    public static String encrypt(String plain, String key, String iv) throws Exception {
        // Padding means output grows to the next multiple of 16. For example, 5 bytes of text give
        // 16 bytes before Base64.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String base64, String key, String iv) throws Exception {
        // Base64.decode throws IllegalArgumentException on malformed input. A wrong key or IV
        // usually fails in doFinal with a padding exception.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A 16-byte key selects AES-128, and CBC needs exactly 16 IV bytes, which bytes16
        // guarantees.
        cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
        return cipher;
    }

    // 密钥和向量取 UTF-8 字节，不足 16 位补 0，超出截断
    private static byte[] bytes16(String s) {
        // Counting is in bytes, not characters. Six three-byte UTF-8 characters give 18 bytes, and
        // the cut at 16 splits the last one.
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }
}
