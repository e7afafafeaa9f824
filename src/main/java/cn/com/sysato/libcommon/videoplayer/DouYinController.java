package cn.com.sysato.libcommon.videoplayer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sysato.libcommon.dpplayer.player.IjkVideoView;

/**
 * 抖音式的播放控制器：播放前显示封面，暂停时显示播放图标，其余交给上层的点击处理
 */
public class DouYinController extends FrameLayout {

    private final ImageView mThumb;
    private final ImageView mPlayIcon;

    public DouYinController(Context context) {
        super(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayIcon = new ImageView(context);
        mPlayIcon.setImageResource(android.R.drawable.ic_media_play);
        mPlayIcon.setVisibility(GONE);
        addView(mPlayIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 封面
     */
    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * 播放状态（IjkVideoView.STATE_*）变化时更新封面和播放图标
     */
    public void setPlayState(int playState) {
        switch (playState) {
            case IjkVideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayIcon.setVisibility(GONE);
                break;
            case IjkVideoView.STATE_PAUSED:
                mPlayIcon.setVisibility(VISIBLE);
                break;
            case IjkVideoView.STATE_IDLE:
            case IjkVideoView.STATE_PREPARING:
            case IjkVideoView.STATE_ERROR:
                mThumb.setVisibility(VISIBLE);
                mPlayIcon.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
