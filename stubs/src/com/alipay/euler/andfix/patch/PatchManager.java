// Stand-in for the AndFix hot-fix SDK's PatchManager: hot fixing is not rebuilt; patches are accepted but not applied.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.IOException;

public class PatchManager {

    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
    }
}
