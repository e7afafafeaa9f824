// Stand-in for OkGo's CallAdapter (com.lzy.okgo.adapter, not served): turns a request plus a Converter<T>
// into what getCall(...) returns (R, e.g. an rx Observable<T>).
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

public interface CallAdapter<T, R> {

    R adapt(BaseRequest<?> request, Converter<T> converter);
}
