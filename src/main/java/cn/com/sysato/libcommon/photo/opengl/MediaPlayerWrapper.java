package cn.com.sysato.libcommon.photo.opengl;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 依次播放多个视频文件的 MediaPlayer 封装，播放状态通过 IMediaCallback 回调。
 * （最朴素的形式：直接用系统 MediaPlayer 输出到 Surface，没有 OpenGL 渲染器）
 */
public class MediaPlayerWrapper implements MediaPlayer.OnCompletionListener {

    private final List<String> mSrcList = new ArrayList<>();
    private final List<VideoInfo> mInfoList = new ArrayList<>();
    private MediaPlayer mCurPlayer;
    private int mCurIndex;
    private Surface mSurface;
    private IMediaCallback mCallback;

    public void setIMediaCallback(IMediaCallback callback) {
        this.mCallback = callback;
    }

    public void setDataSource(List<String> dataSource) {
        mSrcList.clear();
        mSrcList.addAll(dataSource);
        mInfoList.clear();
        for (String path : dataSource) {
            VideoInfo info = new VideoInfo();
            info.path = path;
            mInfoList.add(info);
        }
    }

    public void setSurface(Surface surface) {
        this.mSurface = surface;
    }

    /**
     * 准备第一个视频
     */
    public void prepare() throws IOException {
        mCurIndex = 0;
        for (int i = 1; i < mInfoList.size(); i++) {
            VideoInfo info = mInfoList.get(i);
            info.duration = readDuration(info.path);
        }
        openPlayer(mCurIndex);
    }

    private int readDuration(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            retriever.release();
        }
    }

    private void openPlayer(int index) throws IOException {
        releasePlayer();
        mCurPlayer = new MediaPlayer();
        mCurPlayer.setDataSource(mSrcList.get(index));
        if (mSurface != null) {
            mCurPlayer.setSurface(mSurface);
        }
        mCurPlayer.setOnCompletionListener(this);
        mCurPlayer.prepare();
        onPrepared(mCurPlayer);
    }

    private void onPrepared(MediaPlayer mp) {
        VideoInfo info = mInfoList.get(mCurIndex);
        info.duration = mp.getDuration();
        info.width = mp.getVideoWidth();
        info.height = mp.getVideoHeight();
        if (mCallback != null) {
            mCallback.onVideoPrepare();
        }
    }

    public void start() {
        if (mCurPlayer != null && !mCurPlayer.isPlaying()) {
            mCurPlayer.start();
            if (mCallback != null) {
                mCallback.onVideoStart();
            }
        }
    }

    public void pause() {
        if (mCurPlayer != null && mCurPlayer.isPlaying()) {
            mCurPlayer.pause();
            if (mCallback != null) {
                mCallback.onVideoPause();
            }
        }
    }

    public boolean isPlaying() {
        return mCurPlayer != null && mCurPlayer.isPlaying();
    }

    public void seekTo(int time) {
        if (mCurPlayer != null) {
            mCurPlayer.seekTo(time);
        }
    }

    /**
     * 所有视频的总时长（毫秒）
     */
    public int getVideoDuration() {
        int duration = 0;
        for (VideoInfo info : mInfoList) {
            duration += info.duration;
        }
        return duration;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurIndex < mSrcList.size() - 1) {
            //播下一个
            mCurIndex++;
            try {
                openPlayer(mCurIndex);
                mCurPlayer.start();
                if (mCallback != null) {
                    mCallback.onVideoChanged(mInfoList.get(mCurIndex));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mCallback != null) {
            mCallback.onCompletion(mp);
        }
    }

    private void releasePlayer() {
        if (mCurPlayer != null) {
            mCurPlayer.release();
            mCurPlayer = null;
        }
    }

    public void stop() {
        releasePlayer();
    }

    public interface IMediaCallback {
        /**
         * 视频准备好了
         */
        void onVideoPrepare();

        void onVideoStart();

        void onVideoPause();

        /**
         * 最后一个视频播放完
         */
        void onCompletion(MediaPlayer mp);

        /**
         * 切换到下一个视频
         */
        void onVideoChanged(VideoInfo info);
    }
}
