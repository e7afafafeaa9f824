// Stand-in for Callback of hongyang's okhttputils (com.zhy.http.okhttp.callback, not served): turns a response into
// a result (in the background) and is told the outcome and the download progress (on the main thread).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
