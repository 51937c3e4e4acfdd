// Stand-in for the Walle channel reader: this build carries no channel, so there is none to read (null).
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
