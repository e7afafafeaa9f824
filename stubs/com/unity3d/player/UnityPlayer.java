package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (an engine, not rebuilt): a plain view that runs no scene. The engine
 * would call the public methods of {@link #currentActivity} (ShowRedPacket, hideSplash, ...); here a run calls them.
 */
public class UnityPlayer extends FrameLayout {
    /** the Activity that holds the player, on which the engine calls back */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /** a message to a scene's game object: no scene runs, nothing receives it */
    public static void UnitySendMessage(String gameObject, String method, String message) {
    }

    public void quit() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
