package cn.com.sysato.unity;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/** The app's Unity player view. */
public class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(Context context) {
        super(context);
    }
}
