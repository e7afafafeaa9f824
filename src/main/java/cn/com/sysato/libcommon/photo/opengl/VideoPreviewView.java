package cn.com.sysato.libcommon.photo.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 视频编辑页的预览。
 * 最朴素的形式：MediaPlayerWrapper 直接输出到本 SurfaceView，没有重建原来的 OpenGL 渲染器（滤镜不在预览中生效）
 */
public class VideoPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private final MediaPlayerWrapper mMediaPlayer = new MediaPlayerWrapper();
    private List<String> mVideoPaths;
    private boolean mPrepared;

    public VideoPreviewView(Context context) {
        this(context, null);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(List<String> paths) {
        this.mVideoPaths = paths;
        mMediaPlayer.setDataSource(paths);
    }

    public void setIMediaCallback(MediaPlayerWrapper.IMediaCallback callback) {
        mMediaPlayer.setIMediaCallback(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mMediaPlayer.setSurface(holder.getSurface());
        if (mVideoPaths != null && !mVideoPaths.isEmpty()) {
            try {
                mMediaPlayer.prepare();
                mPrepared = true;
                mMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mPrepared = false;
        mMediaPlayer.stop();
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void seekTo(int time) {
        mMediaPlayer.seekTo(time);
    }

    /**
     * 视频总时长（毫秒）
     */
    public int getVideoDuration() {
        return mMediaPlayer.getVideoDuration();
    }

    /**
     * 点一下画面：播放/暂停
     */
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                start();
            }
        }
    }

    public void onDestroy() {
        mPrepared = false;
        mMediaPlayer.stop();
    }
}
