/*
 * Holds a result flag, a message and a list of ShortVoiceBean.VoShortVideosBean entries, and
 * implements Serializable.
 */
package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if the list is null, or if it and every
 * VoShortVideosBean element in it are serializable too.
 */
public class FollowVideoBean implements Serializable {

    private boolean result;
    private String message;
    private List<ShortVoiceBean.VoShortVideosBean> shortVideos;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setShortVideos(List<ShortVoiceBean.VoShortVideosBean> shortVideos) {
        this.shortVideos = shortVideos;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<ShortVoiceBean.VoShortVideosBean> getShortVideos() {
        return shortVideos;
    }
}
