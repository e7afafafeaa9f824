// Stand-in for NativeExpressADView of Tencent ads (com.qq.e.ads.nativ, not served): the view of one loaded ad.
// The NativeExpressAD stand-in never loads an ad, so no such view is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * 渲染广告内容（替身里没有广告内容可画）
     */
    public void render() {
    }

    /** the ad shown (none: no ad view is handed out) */
    public com.qq.e.comm.pi.AdData getBoundData() {
        return null;
    }
}
