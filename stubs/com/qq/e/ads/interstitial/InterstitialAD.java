// Stand-in for InterstitialAD of Tencent ads (com.qq.e.ads.interstitial, not served): an ad service is not rebuilt;
// loading always reports no ad (onNoAD, on the main thread) so the code goes on.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    public static final int NO_AD_ERROR_CODE = 5004;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AbstractInterstitialADListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onNoAD(new AdError(NO_AD_ERROR_CODE, "no ad: the ad service is not available"));
            }
        });
    }

    public void show() {
        // 从未收到广告，没有可展示的内容
    }
}
