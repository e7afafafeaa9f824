/*
 * Signs each outgoing OkHttp request and attaches the signature as a cookie. Parameters are
 * gathered into one map, either from the GET query string or from the POST body as form fields, a
 * JSON object or `&`-joined text. A millisecond timestamp goes in under "date", and the map is
 * sorted by key with getSortedMapByKey. getParamMapStr joins it into a string, which is MD5-hashed
 * and Base64-encoded into the signature. The user id, registration id, signature and timestamp
 * then go into a Cookie header and into OkGo's cookie store for the request host, with request and
 * response headers written to the console.
 */
package cn.com.sysato.libcommon.intercepter;

import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.decode.digest.DigestUtils;
import cn.com.sysato.libcommon.util.EncryptAndDecrypt;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.RegistrationIdUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no fields, so each call to intercept builds its parameter map and timestamp from
 * scratch.
 */
public class OkGoIntercepterCopy implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //get请求获取参数：request.url().queryParameterNames()  && request.url.queryParameter(name)
        //post请求获取参数：request.body()
        //获取请求头：request.headers()
        Request request = chain.request();
        request.headers();
        HttpUrl httpUrl = request.url();
        RequestBody requestBody = request.body();
        String httpMethod = request.method();
        // Maps parameter name to text value; a later put under the same name replaces the earlier
        // value.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.clear();
        Date date = new Date();
        // Epoch milliseconds as text; the same value feeds the signature and the cookie.
        String dateStr = String.valueOf(date.getTime());
        System.out.println("拦截器原始request:" + request.toString());
        for (int i = 0; i < request.headers().size(); i++) {
            System.out.println("拦截器原始request:" + request.headers().name(i) + ":" + request.headers().value(i));
        }

        if ("GET".equals(httpMethod)) {
            // For a name repeated in the query, queryParameter returns only its first value.
            Set<String> paramNames = httpUrl.queryParameterNames();
            if (paramNames != null && paramNames.size() > 0) {
                for (String key : paramNames) {
                    LogUtils.e("GET--key:" + key + " param:" + httpUrl.queryParameter(key));
                    paramMap.put(key, httpUrl.queryParameter(key));
                }

            }

        } else if ("POST".equals(httpMethod)) {
            RequestBody body = request.body();
            if (body != null) {
                if (body instanceof FormBody) {
                    for (int i = 0; i < ((FormBody) body).size(); i++) {
                        LogUtils.e("post-formbody:" + ((FormBody) body).encodedName(i) + ":" + ((FormBody) body).encodedValue(i));
                        // Stores the percent-encoded forms of names and values, so the signature
                        // covers the encoded text.
                        paramMap.put(((FormBody) body).encodedName(i), ((FormBody) body).encodedValue(i));
                    }
                } else {
                    // A non-form body is copied into a buffer so it can be read as text.
                    Buffer buffer = new Buffer();
                    //写入buffer
                    requestBody.writeTo(buffer);
                    //如果字符集为空，给charset赋一个默认的字符集
                    Charset charset = Charset.forName("UTF-8");
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        // Uses the charset named in the content type, falling back to UTF-8 when
                        // none is declared.
                        charset = mediaType.charset(Charset.forName("utf-8"));
                    }
                    //读取body值
                    String requestParam = buffer.readString(charset);
                    LogUtils.e("post-非formbody:" + requestParam);
                    // A body starting with "{" is read as a JSON object. Booleans become "1" or
                    // "0", values whose text starts with "[" are left out, and others are kept as
                    // text. For example, {"vip":true,"n":"x"} gives vip=1 and n=x.
                    if (requestParam.startsWith("{")) {
                        try {
                            JSONObject object = new JSONObject(requestParam);
                            for (Iterator iterator = object.keys(); iterator.hasNext(); ) {
                                String key = iterator.next().toString();
                                if (key != null && !"".equals(key)) {
                                    if (object.getString(key).equals("true")) {
                                        paramMap.put(key, 1 + "");
                                    } else if (object.getString(key).equals("false")) {
                                        paramMap.put(key, 0 + "");
                                    } else if (object.getString(key).startsWith("[")) {
                                        //数组类型的值不放入paramMap
                                        object.getJSONArray(key);

                                    } else {  //这里包含字符串类型
                                        paramMap.put(key, object.getString(key));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // If parsing fails, the keys already copied stay in the map and
                            // signing goes on with them.
                            e.printStackTrace();
                        }
                    } else {
                        // Other text is read as `&`-separated pairs. For example, "a=1&b" gives
                        // a→"1" and b→"", and "t=x=y" keeps only "x" for t.
                        String[] params = requestParam.split("&");
                        if (params.length > 0) {
                            for (int i = 0; i < params.length; i++) {
                                String[] temp = params[i].split("=");
                                paramMap.put(temp[0], temp.length > 1 ? temp[1] : "");
                            }
                        }
                    }
                }
            }
        }
        // This runs after parsing, so a request parameter called "date" is replaced by the
        // timestamp.
        paramMap.put("date", dateStr);
        LogUtils.e("集合刚开始:" + paramMap);
        //将所有的参数和dateStr和排序
        String signParamMapStr = getParamMapStr(getSortedMapByKey(paramMap));
        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.yomoApp);
        //进行对当前请求的所有参数进行MD5加密
        String md5 = DigestUtils.md5Hex(signParamMapStr);
        LogUtils.e("md5:" + md5);
        //进行base64编码
        String signBase64 = EncryptAndDecrypt.base64Encode(md5.getBytes());
        // Builds the Cookie header value as "id=…;registrationId=…;sign=…;date=…".
        String cookieStr = "id=" + userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId()
                + ";" + "sign=" + signBase64 + ";date=" + dateStr;
        Request requestNew = request.newBuilder().header("Cookie", cookieStr).build();
        LogUtils.e("cookie:" + cookieStr);
        System.out.println("拦截器request:" + requestNew.toString());
        for (int i = 0; i < requestNew.headers().size(); i++) {
            String headerName = requestNew.headers().name(i);
            //Cookie里带有签名，不输出原值
            String headerValue = "Cookie".equalsIgnoreCase(headerName) ? "***" : requestNew.headers().value(i);
            System.out.println("拦截器request:" + headerName + ":" + headerValue);
        }

        //获取cookie值在以下设置即可
        //设置自己的cookie，此时的 httpUrl是get或者post 的hostIP
        Cookie.Builder builder = new Cookie.Builder();
        // Builds a cookie named "id" whose value carries the rest of the fields, scoped to the
        // request host.
        Cookie cookie = builder.name("id").value(userInfo.getId() + ";" + "registrationId=" + RegistrationIdUtils.getResistrationId() + ";" + "sign=" + signBase64 + ";date=" + dateStr).domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        // The cookie is saved only when OkGo has a cookie store whose cookie list is not null.
        if (cookieStore != null && cookieStore.getAllCookie() != null) {
            cookieStore.saveCookie(httpUrl, cookie);
            OkGo.getInstance().setCookieStore(cookieStore);
        }

        // Hands the request received by this interceptor on down the chain, then logs the response
        // and returns it unchanged.
        Response response = chain.proceed(request);
        System.out.println("拦截器response2:" + response.toString());
        for (int i = 0; i < response.headers().size(); i++) {
            System.out.println("拦截器response2:" + response.headers().name(i) + ":" + response.headers().value(i));
        }
        return response;
    }


    /**
     * 拿到paramMap的key进行排序
     *
     * @param paramMap 需要排序的参数
     * @return 按key升序排列的map
     */
    private Map<String, String> getSortedMapByKey(Map<String, String> paramMap) {
        Map<String, String> sortedMap = null;
        //Comparator为接口，其实例化需要一个comparator比较器，此比较器就是我们需要根据什么来做比较规则定义的
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                //o1.compareTo(o2) 正负取决于o1与o2的大小关系，这样写表示升序
                return o1.compareTo(o2);
            }
        };
        // With a TreeMap and String.compareTo, keys come out in case-sensitive order, so "B" sorts
        // before "a".
        sortedMap = new TreeMap<String, String>(comparator);
        // The keys are already unique, so copying only reorders the entries.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;

    }

    /**
     * 将传入键值按照字典排序的map里所有的参数进行拼串
     *
     * @param paramMap 需要拼接的参数
     * @return 拼接成string
     */
    private String getParamMapStr(Map<String, String> paramMap) {
        StringBuilder stringBuilder = new StringBuilder();

        Set<Map.Entry<String, String>> s1 = paramMap.entrySet();
        // Entries come out in the map's own iteration order, so it must be passed the sorted map.
        for (Map.Entry<String, String> entry : s1) {
            stringBuilder
                    .append(entry.getKey() + "=" + entry.getValue() + "&");
        }

        // Drops the trailing `&`. The map must be non-empty, since on an empty map lastIndexOf
        // returns -1 and deleteCharAt throws. intercept always adds "date", so its map is never
        // empty.
        int last = stringBuilder.lastIndexOf("&");
        stringBuilder.deleteCharAt(last);
        LogUtils.e("参数map集合:"+stringBuilder.toString());
        return stringBuilder.toString();
    }

}
