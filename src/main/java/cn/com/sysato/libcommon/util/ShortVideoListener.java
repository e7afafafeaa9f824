/*
 * Callback interface for a short-video screen; addCommentVideo takes a
 * ShortVoiceBean.VoShortVideosBean, and every other method takes no arguments.
 */
package cn.com.sysato.libcommon.util;

import cn.com.sysato.libcommon.bean.ShortVoiceBean;

public interface ShortVideoListener {

    void addCommentVideo(ShortVoiceBean.VoShortVideosBean bean);

    void commentVideo();

    void pariseVideo();

    void floowUser();

    void giftUser();

    void clickHeaderIcon();

    void shareVideo();

    void selectGift();

    void showPutCommentDialog();

    void downloadVideoStart();

    void downloadVideoFinish();
}
