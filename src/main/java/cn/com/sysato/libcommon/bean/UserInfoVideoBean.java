package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 个人主页：作品列表
 */
public class UserInfoVideoBean {

    private boolean result;
    private List<ShortVoiceBean.VoShortVideosBean> voShortVideos;

    public boolean isResult() {
        return result;
    }

    public List<ShortVoiceBean.VoShortVideosBean> getVoShortVideos() {
        return voShortVideos;
    }
}
