// Stand-in for OkRx's RxAdapter (com.lzy.okrx, not served): getCall(converter, RxAdapter.create()) gives an
// rx 1.x Observable that, on each subscription, executes the request synchronously on the subscribing thread,
// emits the converted body and completes; an I/O error or a non-2xx HTTP status goes to onError.
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Response;

import rx.Observable;

public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public Observable<T> adapt(final BaseRequest<?> request, final Converter<T> converter) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response response = request.getRawCall().execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " (" + response.request().url() + ")");
                    }
                    return converter.convertSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
