package cn.com.sysato.libcommon.bean;

/**
 * 短视频详情（点赞、评论消息点开作品时取）
 */
public class PraiseListBean {

    private boolean result;
    private ShortVoiceBean.VoShortVideosBean shortVideo;

    public boolean isResult() {
        return result;
    }

    public ShortVoiceBean.VoShortVideosBean getShortVideo() {
        return shortVideo;
    }
}
