// Stand-in for the app's okhttputils fork's FileCallBack: saves the body to destFileDir/destFileName with progress.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.utils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Creates the destination folder, then copies the body into the file in chunks of at most 8192
 * bytes. After each chunk it posts sum/total to the main thread, or 0 when the length is unknown.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                final float progress = total > 0 ? sum * 1f / total : 0f;
                OkHttpUtils.runOnMain(() -> inProgress(progress, total));
            }
        }
        return file;
    }
}
