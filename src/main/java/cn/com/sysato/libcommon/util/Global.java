/*
 * Shared constants that cap voice and video recording length at one minute each.
 */
package cn.com.sysato.libcommon.util;

/**
 * 存储各种参数
 */
public interface Global {

    public static final int VOICE_RECORD_TIME = 1000 * 60;//语音录制的最大时间，单位毫秒
    public static final int VIDEO_RECORD_TIME = 1000 * 60;//视频录制的最大时间，单位毫秒
}
