/*
 * Process-wide holder that keeps the Apache CookieStore from the last login and mirrors its
 * cookies into okhttp's PersistentCookieStore. setCookie replaces the held store and rewrites the
 * persisted set, and clearCookies empties both. The first getInstance call fixes the context;
 * later calls ignore their argument.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;

import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 保存cookie
 */
public class MyCookieStore implements Serializable {
    private static MyCookieStore myCookieStore = null;
    private CookieStore cookieStore = null;
    private PersistentCookieStore persistentCookieStore;

    private MyCookieStore(Context context) {
        persistentCookieStore = PersistentCookieStore.getInstance(context);
    }

    public static MyCookieStore getInstance(Context context) {
        if (myCookieStore == null) {
            myCookieStore = new MyCookieStore(context);
        }
        return myCookieStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void setCookie(String url, CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        saveCookies(url, cookieStore.getCookies());
    }

    private void saveCookies(String url, List<Cookie> cookieList) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        List<okhttp3.Cookie> newCookieList = new ArrayList<>();
        for (Cookie cookie : cookieList) {
            // Each cookie is rebuilt from its name, value and path only, with the domain taken
            // from url; for example, sid/abc/"/" becomes "sid=abc;Path=/". Expiry is not carried
            // over.
            newCookieList.add(okhttp3.Cookie.parse(httpUrl, cookie.getName() + "=" + cookie.getValue() + ";Path=" + cookie.getPath()));
        }
        // Removing everything first means the persisted set holds only the latest login's cookies.
        persistentCookieStore.removeAll();
        persistentCookieStore.add(httpUrl, newCookieList);
    }

    /**
     * Empties the Apache store and then drops it, so getCookieStore returns null until the next
     * setCookie, and MyAsyncHttpClient stops replacing its store.
     */
    public void clearCookies() {
        try {
            if (cookieStore != null) {
                cookieStore.clear();
                cookieStore = null;
            }
            persistentCookieStore.removeAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
