package cn.com.sysato.libcommon.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 过滤输入里的特殊字符：只留文字、字母、数字和空格 */
    public static String StringFilter(String str) {
        return str.replaceAll("[^\\p{L}\\p{N} ]", "");
    }

    /** 网址变成可作文件名的串（收藏的图片、语音、视频下载到本地时用） */
    public static String UrlToStr(String url) {
        return url.replaceAll("[^A-Za-z0-9]", "");
    }
}
