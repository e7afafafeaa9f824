// Stand-in for OkGo's Converter (com.lzy.okgo.convert, not served): turns a successful okhttp3.Response into T.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertSuccess(Response response) throws Exception;
}
