/*
 * OkHttp cookie jar that stores cookies per response URL but hands back only the latest login
 * response's cookies, and only for that login's host.
 */
package com.valrevan.immediateposition.services;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PositionCookieJar implements CookieJar {
    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
    private List<Cookie> loginCookie = null;
    private String loginHost = null;

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.put(url, cookies);
        // Matches only when the URL text equals BASE_URL plus user/login.do exactly; other
        // responses fill cookieStore without touching the login cookies.
        if(TextUtils.equals(url.toString(),ClientApiModule.BASE_URL+"user/login.do")){
            loginCookie = cookieStore.get(url);
            loginHost = url.host();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // The login session goes back only to the host that set it.
        return loginCookie != null && TextUtils.equals(url.host(), loginHost) ? loginCookie : new ArrayList<>();
    }
}
