package cn.com.sysato.libcommon;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.HttpUrl;

/**
 * Glide 取网络图片时也听设置 yomo.server（同 YoMoApplication 里 OkGo 的拦截器）：设了就把图片地址的主机换成它
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        String server = System.getProperty(YoMoApplication.SERVER_SETTING);
                        HttpUrl url = HttpUrl.parse(model.toStringUrl());
                        if (server == null || server.isEmpty() || url == null) {
                            return new LoadData<>(model, new HttpUrlFetcher(model, 2500));
                        }
                        HttpUrl base = HttpUrl.parse(server);
                        String to = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
                        return new LoadData<>(model, new HttpUrlFetcher(new GlideUrl(to), 2500));
                    }

                    @Override
                    public boolean handles(GlideUrl model) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
