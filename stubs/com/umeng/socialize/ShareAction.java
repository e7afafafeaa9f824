// Stand-in for ShareAction of Umeng share (com.umeng.socialize, not served): no share service and no WeChat here,
// so a share is kept in SHARES (platform, title, text, url, image) and the listener is told onStart then onResult.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** 已做的分享 */
    public static final List<ShareAction> SHARES = Collections.synchronizedList(new ArrayList<ShareAction>());

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        SHARES.add(this);
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return web == null ? null : web.getTitle();
    }

    public String getText() {
        return web == null ? null : web.getDescription();
    }

    public String getUrl() {
        return web == null ? null : web.toUrl();
    }

    public UMImage getImage() {
        return web == null ? image : web.getThumb();
    }
}
