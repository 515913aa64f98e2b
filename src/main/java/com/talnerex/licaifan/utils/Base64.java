package com.talnerex.licaifan.utils;

/**
 * Base64 with the standard alphabet ("+/", "=" padding) and no line breaks.
 */
public class Base64 {

    public static byte[] encodeToByte(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Skips line breaks, so the body of a PEM certificate decodes as it is.
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
