/*
 * Adds private-key RSA decryption to the inherited public-key helpers, decrypting ciphertext one
 * block at a time.
 */
package com.talnerex.licaifan.security.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * utils.RSAUtils (encryptByPublicKey), plus decryption with a private key.
 */
public class RSAUtils extends com.talnerex.licaifan.utils.RSAUtils {

	/**
	 * 1024 bit key: 128-byte blocks.
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * @param privateKey Base64 of the PKCS#8 key
	 */
	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		// The key text goes through the inherited String decoder, then PKCS#8 parsing with the
		// parent's algorithm names.
		byte[] keyBytes = Base64.decode(privateKey);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key privateK = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, privateK);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte slice is decrypted on its own and the plaintexts are appended in order.
		// For 256 bytes, slices start at 0 and 128; empty input returns an empty array.
		for (int offSet = 0; offSet < encryptedData.length; offSet += MAX_DECRYPT_BLOCK) {
			out.write(cipher.doFinal(encryptedData, offSet, Math.min(MAX_DECRYPT_BLOCK, encryptedData.length - offSet)));
		}
		return out.toByteArray();
	}
}
