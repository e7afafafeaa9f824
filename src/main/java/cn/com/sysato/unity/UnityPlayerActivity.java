package cn.com.sysato.unity;

import android.app.Activity;
import android.os.Bundle;

/** An Activity showing the Unity player full screen. */
public class UnityPlayerActivity extends Activity {
    protected MyUnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new MyUnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        mUnityPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mUnityPlayer.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
