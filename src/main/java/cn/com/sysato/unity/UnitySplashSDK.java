package cn.com.sysato.unity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/** The splash shown over the Unity player while its scene loads; the scene hides it (hideSplash). */
public class UnitySplashSDK {
    private static final UnitySplashSDK instance = new UnitySplashSDK();
    private View splash;

    public static UnitySplashSDK getInstance() {
        return instance;
    }

    public void onCreate(Bundle savedInstanceState, MyUnityPlayer player, int type) {
        splash = new View(player.getContext());
        splash.setBackgroundResource(android.R.color.black);
        player.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onHideSplash() {
        if (splash != null && splash.getParent() != null) {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
        splash = null;
    }
}
