/*
 * Encodes bytes as one line of standard Base64, with no line breaks.
 */
package com.zenvoro.kkh.utils;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
