package com.welravia.global.video.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding under the key's UTF-8 bytes (so the key must be 16, 24 or 32 bytes long,
 * otherwise init throws); cipher text travels as Base64 without line breaks.
 */
public class AESUtil {

    public static String encryptAes(String content, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptAes(String content, String key) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
