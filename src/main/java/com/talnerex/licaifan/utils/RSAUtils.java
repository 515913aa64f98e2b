package com.talnerex.licaifan.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key (1024 bit).
 */
public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";
    /**
     * Named in full: a bare "RSA" means NoPadding on Android but PKCS1Padding on a desktop JVM.
     */
    public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 1024 / 8 - 11 bytes of PKCS#1 padding.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * Encrypts in blocks of 117 bytes and joins the 128-byte results.
     *
     * @param publicKey Base64 of the X.509 SubjectPublicKeyInfo
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);

        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        while (inputLen - offSet > 0) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, inputLen - offSet);
            out.write(cipher.doFinal(data, offSet, len));
            offSet += len;
        }
        return out.toByteArray();
    }
}
