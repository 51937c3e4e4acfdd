// Stand-in for the LinkedME deep-link SDK's LinkedME: deep-link service not rebuilt; no link arrives by itself.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static final LinkedME INSTANCE = new LinkedME();

    private LinkedME() {
    }

    public static LinkedME getInstance(Context context) {
        return INSTANCE;
    }
}
