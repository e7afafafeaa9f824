package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 功能描述：收藏详情里播放视频的 VideoView
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
