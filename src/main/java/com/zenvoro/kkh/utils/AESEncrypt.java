package com.zenvoro.kkh.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) under Constants.encrypt_key.
 */
public class AESEncrypt {

    /**
     * The AES encryption of the UTF-8 bytes of content, as lower-case hex.
     */
    public static String getHexEncryptString(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.encrypt_key.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
