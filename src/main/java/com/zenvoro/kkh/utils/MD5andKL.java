/*
 * One static MD5 helper over java.security.MessageDigest.
 */
package com.zenvoro.kkh.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5andKL {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits.
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask stops negative bytes sign-extending; %02x pads, so 0x0a becomes
                // "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
