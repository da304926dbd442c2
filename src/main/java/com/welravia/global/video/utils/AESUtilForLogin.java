package com.welravia.global.video.utils;

/**
 * Encrypts the password fields sent to the platform (login, password changes, phone binding).
 * Same scheme as {@link AESUtil}, so the platform decrypts them with the same key.
 */
public class AESUtilForLogin {

    public static String encryptAes(String content, String key) throws Exception {
        return AESUtil.encryptAes(content, key);
    }
}
