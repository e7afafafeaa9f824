// Stand-in for OkGo's BaseRequest (com.lzy.okgo.request, not served): url, headers and params of one request;
// it builds an okhttp3.Request and hands it to OkGo's OkHttpClient. The chained setters return the request type R.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    /** 参数，同一个 key 可有多个值 */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        for (Map.Entry<String, String> entry : headers.getHeadersMap().entrySet()) {
            this.headers.put(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    /** isReplace 不传或为 true 时替换 key 原有的值，为 false 时追加 */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            if (isReplace.length == 0 || isReplace[0]) {
                values.clear();
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public <T, E> E getCall(Converter<T> converter, CallAdapter<T, E> adapter) {
        return adapter.adapt(this, converter);
    }

    /** 新的 okhttp3.Call（每次调用都是新的，可各自执行一次） */
    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    protected abstract Request generateRequest();

    /** 带上请求头的 Request.Builder，url 为 url */
    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> entry : headers.getHeadersMap().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    protected HttpUrl parsedUrl() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        return httpUrl;
    }

    /** 参数放进 url 的查询串 */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = parsedUrl().newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }
}
