package cn.com.sysato.libcommon.dpplayer.listener;

/**
 * 播放器状态回调
 */
public interface VideoListener {

    void onVideoStarted();

    void onVideoPaused();

    void onComplete();

    void onPrepared();

    void onError();

    void onInfo(int what, int extra);
}
