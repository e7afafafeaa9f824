package cn.com.sysato.libcommon.photo.opengl;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频裁剪：把输入视频 [startPosition, startPosition + clipDur]（微秒）这一段的音视频轨原样写到输出文件。
 * 最朴素的形式：用 MediaExtractor + MediaMuxer 直接搬运压缩数据，没有重建原来的 OpenGL 渲染器，
 * 所以构造时传入的贴图（文字/标签）和滤镜不会画进输出视频。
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
        final MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(mInputVideoPath);
        final MediaMuxer muxer = new MediaMuxer(mOutputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyTracks(extractor, muxer, startPosition, clipDur);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    extractor.release();
                    try {
                        muxer.release();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }, "VideoClipper").start();
    }

    private void copyTracks(MediaExtractor extractor, MediaMuxer muxer, long startPosition, long clipDur) throws IOException {
        int trackCount = extractor.getTrackCount();
        int[] muxerTracks = new int[trackCount];
        int maxInputSize = 1024 * 1024;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                extractor.selectTrack(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxInputSize = Math.max(maxInputSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            } else {
                muxerTracks[i] = -1;
            }
        }
        muxer.setOrientationHint(readRotation());
        muxer.start();

        ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long endPosition = startPosition + clipDur;
        extractor.seekTo(startPosition, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        while (true) {
            info.offset = 0;
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                break;
            }
            long sampleTime = extractor.getSampleTime();
            if (clipDur > 0 && sampleTime > endPosition) {
                break;
            }
            int track = extractor.getSampleTrackIndex();
            if (track >= 0 && muxerTracks[track] >= 0) {
                info.presentationTimeUs = Math.max(0, sampleTime - startPosition);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks[track], buffer, info);
            }
            extractor.advance();
        }
        muxer.stop();
    }

    private int readRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mInputVideoPath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation == null ? 0 : Integer.parseInt(rotation);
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
