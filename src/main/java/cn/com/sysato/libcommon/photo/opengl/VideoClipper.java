// Stand-in for the app's OpenGL video clipper (a renderer, not rebuilt): the clip copies the part of the input
// file that [startPosition, startPosition + clipDur] covers, the file taken as spread evenly over its duration (the
// phone's media metadata), then calls back. The overlay and the filter are not drawn into it.
package cn.com.sysato.libcommon.photo.opengl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 视频裁剪：把输入视频 [startPosition, startPosition + clipDur]（微秒）这一段写到输出文件，完成后回调
 */
public class VideoClipper {

    private final Bitmap mOverlay;
    private String mInputVideoPath;
    private String mOutputVideoPath;
    private MagicFilterType mFilterType = MagicFilterType.NONE;
    private OnVideoCutFinishListener mListener;

    /**
     * @param overlay 要叠加到视频上的贴图
     */
    public VideoClipper(Bitmap overlay) {
        this.mOverlay = overlay;
    }

    public void setInputVideoPath(String inputVideoPath) {
        this.mInputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.mOutputVideoPath = outputVideoPath;
    }

    public void setFilterType(MagicFilterType filterType) {
        this.mFilterType = filterType;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        this.mListener = listener;
    }

    /**
     * 在后台线程裁剪，完成后回调 onFinish
     *
     * @param startPosition 开始位置（微秒）
     * @param clipDur       裁剪时长（微秒）
     */
    public void clipVideo(final long startPosition, final long clipDur) throws IOException {
        final byte[] video = Files.readAllBytes(Paths.get(mInputVideoPath));
        final long duration = durationUs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int from = duration > 0 ? (int) (video.length * Math.min(startPosition, duration) / duration) : 0;
                int to = duration > 0 ? (int) (video.length * Math.min(startPosition + clipDur, duration) / duration) : video.length;
                try (FileOutputStream out = new FileOutputStream(mOutputVideoPath)) {
                    out.write(video, from, Math.max(0, to - from));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }, "VideoClipper").start();
    }

    /**
     * 输入视频的时长（微秒），未知时为 0
     */
    private long durationUs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mInputVideoPath);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnVideoCutFinishListener {
        void onFinish();
    }
}
