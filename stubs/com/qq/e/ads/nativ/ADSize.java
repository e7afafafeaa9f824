// Stand-in for ADSize of Tencent ads (com.qq.e.ads.nativ, not served): the size asked for a native express ad;
// FULL_WIDTH / AUTO_HEIGHT mean "as wide as the container" / "as high as the ad needs".
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
