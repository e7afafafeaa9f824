package cn.com.sysato.libcommon.util;

/**
 * 名字的拼音首字母（用于按字母排序、索引），非字母开头返回 "#"
 */
public class PinYinLetter {

    public static String getFirstLetter(String name) {
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
