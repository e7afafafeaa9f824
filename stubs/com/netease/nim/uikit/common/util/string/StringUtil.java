// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.common.util.string.StringUtil, not served): string
// helpers; counterChars counts the characters of a text.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** 字符数（按 Unicode 字符计，emoji 等代理对算一个） */
    public static int counterChars(String str) {
        return str == null ? 0 : str.codePointCount(0, str.length());
    }
}
