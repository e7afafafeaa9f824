// Stand-in for UMImage of Umeng share (com.umeng.socialize.media, not served): an image to share, given as a
// drawable/mipmap id, a url or a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    /** 图片来源：Integer 资源 id、String url 或 File */
    public Object getSource() {
        return source;
    }
}
