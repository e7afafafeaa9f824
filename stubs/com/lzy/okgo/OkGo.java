// Stand-in for OkGo (com.lzy.okgo, not served): the singleton the app sends its HTTP requests through.
// It holds an OkHttp 3 client built from one OkHttpClient.Builder; addInterceptor / setCookieStore /
// setCertificates change that builder and the client is built again from it.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
    /** 当前信任的证书；空表示用系统默认的信任 */
    private List<X509Certificate> certificates = Collections.emptyList();
    private volatile OkHttpClient okHttpClient;

    private OkGo() {
        builder.cookieJar(cookieJar);
        okHttpClient = builder.build();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * 在 Application.onCreate 里调用：建好单例和默认的 OkHttpClient。每次是进程的开始（Robolectric 的每个测试
     * 重建 Application），之前加的拦截器与 Cookie 不留下
     */
    public static synchronized void init(Application app) {
        instance = new OkGo();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        okHttpClient = builder.build();
        return this;
    }

    public synchronized OkGo setCookieStore(CookieStore cookieStore) {
        if (cookieStore == cookieJar.getCookieStore()) {
            return this;
        }
        cookieJar = new CookieJarImpl(cookieStore);
        builder.cookieJar(cookieJar);
        okHttpClient = builder.build();
        return this;
    }

    /**
     * 只信任这些流里的 X.509 证书（https 自签名证书）。流里没有证书时保持默认的信任。流会被关闭。
     */
    public synchronized OkGo setCertificates(InputStream... certificateStreams) {
        List<X509Certificate> certs = new ArrayList<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (InputStream in : certificateStreams) {
                if (in == null) {
                    continue;
                }
                try {
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        certs.add((X509Certificate) certificate);
                    }
                } catch (CertificateException e) {
                    // 流里没有可用的证书
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (certs.isEmpty() || certs.equals(certificates)) {
                return this;
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            for (int i = 0; i < certs.size(); i++) {
                keyStore.setCertificateEntry("certificate" + i, certs.get(i));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("setCertificates failed", e);
        }
        certificates = certs;
        okHttpClient = builder.build();
        return this;
    }
}
