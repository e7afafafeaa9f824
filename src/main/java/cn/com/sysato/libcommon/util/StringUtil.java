package cn.com.sysato.libcommon.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 过滤输入里的特殊字符：只留文字、字母、数字和空格 */
    public static String StringFilter(String str) {
        return str.replaceAll("[^\\p{L}\\p{N} ]", "");
    }
}
