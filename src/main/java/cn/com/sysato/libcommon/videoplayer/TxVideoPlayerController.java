package cn.com.sysato.libcommon.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 视频播放器上层的控制器：封面图、标题、时长、中间的播放按钮、加载中；
 * 点播放按钮开始/继续，播放中点画面暂停
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mLength;
    private final ImageView mCenterStart;
    private final ProgressBar mLoading;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    /**
     * @param dynamicBase 视频所属的动态（视频库等非动态处为 null）
     */
    public TxVideoPlayerController(Context context, DynamicBase dynamicBase) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setPadding(dp(10), dp(10), dp(10), 0);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mLength = new TextView(context);
        mLength.setTextColor(Color.WHITE);
        mLength.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLength.setPadding(0, 0, dp(10), dp(8));
        addView(mLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        addView(mCenterStart, new LayoutParams(dp(50), dp(50), Gravity.CENTER));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        mCenterStart.setOnClickListener(this);
        setOnClickListener(this);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        this.mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 视频时长，如 "00:15"
     */
    public void setLenght(String length) {
        mLength.setText(length);
    }

    /**
     * 封面图
     */
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    /**
     * 播放状态变化时更新界面
     */
    void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mLength.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mCenterStart.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_IDLE:
            case NiceVideoPlayer.STATE_COMPLETED:
            case NiceVideoPlayer.STATE_ERROR:
            default:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mLength.setVisibility(VISIBLE);
                break;
        }
    }
}
