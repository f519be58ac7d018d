// Working replacement of okhttputils' PersistentCookieStore: cookies kept in SharedPreferences, expired ones dropped.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Values are read as domain, newline, Set-Cookie text, not okhttputils' hex-serialized
            // cookies; values without a newline are skipped.
            String[] hostAndCookie = String.valueOf(e.getValue()).split("\n", 2);
            if (hostAndCookie.length < 2) continue;
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(hostAndCookie[0]).build();
            Cookie cookie = Cookie.parse(url, hostAndCookie[1]);
            if (cookie != null) cookies.put(e.getKey(), cookie);
        }
        removeExpired();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            cookies.put(key, cookie);
            editor.putString(key, cookie.domain() + "\n" + cookie);
        }
        editor.apply();
        removeExpired();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        removeExpired();
        List<Cookie> result = new ArrayList<>();
        // Cookies are picked by Cookie.matches (domain, path, secure), whereas okhttputils returns
        // every cookie stored under the URL's host.
        for (Cookie cookie : cookies.values()) {
            if (cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> e = it.next();
            if (e.getValue().expiresAt() < now) {
                it.remove();
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }
}
