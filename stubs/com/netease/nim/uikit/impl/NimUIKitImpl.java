// Stand-in for the NetEase IM UIKit's implementation (com.netease.nim.uikit.impl.NimUIKitImpl, not served): its
// options, of which the app reads the chat bubbles' backgrounds.
package com.netease.nim.uikit.impl;

public final class NimUIKitImpl {
    private static final Options OPTIONS = new Options();

    private NimUIKitImpl() {
    }

    public static Options getOptions() {
        return OPTIONS;
    }

    /** UIKit 的配置：收到、发出的文字消息气泡背景 */
    public static final class Options {
        public int messageLeftBackground = cn.com.sysato.app.main.R.drawable.ease_chatfrom_bg_image_normal;
        public int messageRightBackground = cn.com.sysato.app.main.R.drawable.share_ease_chatfrom_bg_normal;
    }
}
