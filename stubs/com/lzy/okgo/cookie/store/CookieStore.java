// Stand-in for OkGo's CookieStore (com.lzy.okgo.cookie.store, not served): where the cookie jar keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** 保存 url 所在 host 的一个 cookie，同名（同 domain、path）的旧 cookie 被替换 */
    void saveCookie(HttpUrl url, Cookie cookie);

    /** url 所在 host 未过期的 cookie */
    List<Cookie> loadCookie(HttpUrl url);

    /** 所有保存的 cookie */
    List<Cookie> getAllCookie();
}
