package cn.com.sysato.libcommon.dpplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import cn.com.sysato.libcommon.dpplayer.listener.VideoListener;
import cn.com.sysato.libcommon.videoplayer.DouYinController;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 视频播放控件：系统 MediaPlayer 解码，画面画在 TextureView 上，控制器（封面、暂停图标）盖在上面。
 * 开启缓存时，边播边把视频下载到缓存目录，再次播放同一地址时读本地文件。
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * 画面按视频比例完整显示在控件内（居中）
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;

    private static final OkHttpClient CACHE_CLIENT = new OkHttpClient();
    private static final Set<String> CACHING = new HashSet<>();

    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private DouYinController mController;
    private VideoListener mVideoListener;
    private String mUrl;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mScreenScale = SCREEN_SCALE_DEFAULT;
    private int mVideoWidth;
    private int mVideoHeight;

    public IjkVideoView(Context context) {
        super(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    /**
     * 控制器盖在画面上，跟随播放状态
     */
    public void setVideoController(DouYinController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(mCurrentState);
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        setContentDescription(title);
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        applyScreenScale();
    }

    /**
     * 开始播放：未准备时先准备（准备好后自动播放），已准备时直接播放
     */
    public void start() {
        mTargetState = STATE_PLAYING;
        if (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) {
            startPrepare();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    /**
     * 已准备好（含暂停、播完）时从当前位置播放；播完后调用即从头重播
     */
    public void startInPlaybackState() {
        if (!isInPlaybackState()) {
            return;
        }
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
        if (mVideoListener != null) {
            mVideoListener.onVideoStarted();
        }
    }

    public void pause() {
        mTargetState = STATE_PAUSED;
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            if (mVideoListener != null) {
                mVideoListener.onVideoPaused();
            }
        }
    }

    /**
     * 暂停后继续播放；还在准备中时，准备好后播放
     */
    public void resume() {
        if (isInPlaybackState()) {
            if (!mMediaPlayer.isPlaying()) {
                mTargetState = STATE_PLAYING;
                startInPlaybackState();
            }
        } else if (mCurrentState == STATE_PREPARING) {
            mTargetState = STATE_PLAYING;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * 释放解码器，回到初始状态（地址保留）
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mTargetState = STATE_IDLE;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setPlayState(STATE_IDLE);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING
                || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYBACK_COMPLETED);
    }

    private void startPrepare() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            File cacheFile = cacheFile(mUrl);
            if (mPlayerConfig.isCache && cacheFile.exists()) {
                mMediaPlayer.setDataSource(cacheFile.getAbsolutePath());
            } else {
                mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
                if (mPlayerConfig.isCache) {
                    cache(mUrl, cacheFile);
                }
            }
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void setPlayState(int playState) {
        mCurrentState = playState;
        if (mController != null) {
            mController.setPlayState(playState);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        if (mVideoListener != null) {
            mVideoListener.onPrepared();
        }
        if (mTargetState == STATE_PLAYING) {
            startInPlaybackState();
        } else if (mTargetState == STATE_PAUSED) {
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        if (mVideoListener != null) {
            mVideoListener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        mTargetState = STATE_ERROR;
        if (mVideoListener != null) {
            mVideoListener.onError();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mVideoListener != null) {
            mVideoListener.onInfo(what, extra);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        applyScreenScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScreenScale();
    }

    /**
     * 按缩放方式给画面定尺寸：默认按视频比例完整放进控件，其它方式铺满控件
     */
    private void applyScreenScale() {
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        if (mScreenScale == SCREEN_SCALE_DEFAULT && mVideoWidth > 0 && mVideoHeight > 0
                && getWidth() > 0 && getHeight() > 0) {
            if (mVideoWidth * getHeight() > getWidth() * mVideoHeight) {
                width = getWidth();
                height = getWidth() * mVideoHeight / mVideoWidth;
            } else {
                height = getHeight();
                width = getHeight() * mVideoWidth / mVideoHeight;
            }
        }
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            mTextureView.setLayoutParams(lp);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ------------------------------------------------------------------ 缓存

    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(new File(getContext().getCacheDir(), "video-cache"), name);
    }

    /**
     * 后台把视频下载到缓存文件（先写临时文件，完整后改名）
     */
    private static void cache(final String url, final File target) {
        synchronized (CACHING) {
            if (!CACHING.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(target.getPath() + ".tmp");
                try (Response response = CACHE_CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        target.getParentFile().mkdirs();
                        try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
                            sink.writeAll(response.body().source());
                        }
                        if (!tmp.renameTo(target)) {
                            tmp.delete();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    tmp.delete();
                } finally {
                    synchronized (CACHING) {
                        CACHING.remove(url);
                    }
                }
            }
        }, "video-cache").start();
    }
}
