package com.talnerex.licaifan.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older AES form for the tokens kept on the device (AES/ECB/PKCS5Padding, no IV), read when
 * AESUtils cannot decrypt. Same key; failures give null.
 */
public class AESUtilsOld {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String content, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] content, String key) {
        try {
            return cipher(Cipher.DECRYPT_MODE, key).doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
