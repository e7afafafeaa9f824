// Stand-in for AdData of Tencent ads (com.qq.e.comm.pi, not served): what a loaded ad is about.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();
}
