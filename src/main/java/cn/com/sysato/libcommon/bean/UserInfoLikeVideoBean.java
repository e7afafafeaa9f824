package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页：喜欢的视频
 */
public class UserInfoLikeVideoBean {

    private boolean result;
    private List<ShortVideoPraisesEntity> shortVideoPraises;

    public boolean isResult() {
        return result;
    }

    public List<ShortVideoPraisesEntity> getShortVideoPraises() {
        return shortVideoPraises;
    }

    public static class ShortVideoPraisesEntity implements Serializable {
        /**
         * 点赞记录id
         */
        private int id;
        private ShortVoiceBean.VoShortVideosBean shortVideo;

        public int getId() {
            return id;
        }

        public ShortVoiceBean.VoShortVideosBean getShortVideo() {
            return shortVideo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShortVideo(ShortVoiceBean.VoShortVideosBean shortVideo) {
            this.shortVideo = shortVideo;
        }
    }
}
