package cn.com.sysato.libcommon.photo.opengl;

/**
 * 视频滤镜类型
 */
public enum MagicFilterType {
    /**
     * 原片，无滤镜
     */
    NONE
}
