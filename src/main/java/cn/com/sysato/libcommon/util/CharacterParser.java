package cn.com.sysato.libcommon.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（ICU 的 Han-Latin 转写，去掉声调、空格，小写）
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator;

    public CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * @return 整句的拼音，如 "张三" 为 "zhangsan"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
