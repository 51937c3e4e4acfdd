// Stand-in for the app's okhttputils fork's CookieJarImpl: the okhttp CookieJar over the shared PersistentCookieStore.
package com.zhy.http.okhttp.cookie;

import android.content.Context;

import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {

    private final PersistentCookieStore store;

    public CookieJarImpl(Context context) {
        store = PersistentCookieStore.getInstance(context);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }
}
