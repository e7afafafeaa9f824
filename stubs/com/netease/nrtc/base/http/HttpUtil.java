// Stand-in for the NetEase nrtc SDK's internal HTTP helper (not served), for the statistics upload: a plain HttpURLConnection POST.
package com.netease.nrtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpUtil {
    public static final class Result {
        public int code;
        public String body;

        public String toString() { return "code=" + code + " body=" + body; }
    }

    public static Result post(String url, Map<String, String> headers, byte[] data, int timeout) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        try (OutputStream out = c.getOutputStream()) { out.write(data); }
        Result r = new Result();
        r.code = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) body.write(b, 0, n);
        }
        r.body = body.toString("UTF-8");
        c.disconnect();
        return r;
    }
}
