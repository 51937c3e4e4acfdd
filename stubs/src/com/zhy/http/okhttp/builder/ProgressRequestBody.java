// Part of the stand-in for the app's okhttputils fork: wraps a request body and reports how much of it was written.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.OkHttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Writes pass through a counting sink, and each write posts written/total to the main thread. For
 * example, 512 of 2048 bytes gives 0.25. An unknown length (total of -1 or 0) always reports 0.
 */
class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    volatile Callback<?> callback;

    ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                final Callback<?> cb = callback;
                if (cb != null) {
                    final float progress = total > 0 ? written * 1f / total : 0f;
                    OkHttpUtils.runOnMain(() -> cb.inProgress(progress, total));
                }
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
