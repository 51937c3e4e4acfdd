// Stand-in for the app's okhttputils fork's PostFormBuilder: a form POST, multipart when files are added, with
// upload progress reported to the callback.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * With no files, params go into a url-encoded form. With files, the body is multipart: params
 * first, then each file under its key, typed by its name or as application/octet-stream. Either
 * body is wrapped so upload progress can reach the callback.
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> f : files.entrySet()) {
            this.files.add(new Object[]{key, f.getKey(), f.getValue()});
        }
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Object[] f : files) {
                String name = (String) f[1];
                String type = URLConnection.guessContentTypeFromName(name);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart((String) f[0], name, RequestBody.create(mediaType, (File) f[2]));
            }
            body = multipart.build();
        }
        return builder.url(url).post(new ProgressRequestBody(body)).build();
    }
}
