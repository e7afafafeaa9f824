// Stand-in for AbstractInterstitialADListener of Tencent ads (com.qq.e.ads.interstitial, not served): told whether
// an interstitial ad came.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);
}
