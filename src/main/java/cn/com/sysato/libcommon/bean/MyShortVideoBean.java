/*
 * Holds a result flag, a message and a list of ShortVoiceBean.VoShortVideosBean entries. Unlike
 * FollowVideoBean, it does not implement Serializable.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class MyShortVideoBean {

    private boolean result;
    private String message;
    /**
     * Null until setVoShortVideos is called, with no empty list supplied by default.
     */
    private List<ShortVoiceBean.VoShortVideosBean> voShortVideos;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setVoShortVideos(List<ShortVoiceBean.VoShortVideosBean> voShortVideos) {
        this.voShortVideos = voShortVideos;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<ShortVoiceBean.VoShortVideosBean> getVoShortVideos() {
        return voShortVideos;
    }
}
