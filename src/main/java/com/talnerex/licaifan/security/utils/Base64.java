package com.talnerex.licaifan.security.utils;

/**
 * The old screens' name for utils.Base64, plus decoding of Base64 text given as bytes.
 */
public class Base64 extends com.talnerex.licaifan.utils.Base64 {

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
