// Part of the stand-in for the NetEase IM UIKit emoticons (com.netease.nim.uikit.business.session.emoji, not
// served; its emoticon images aren't either): the emoticon table. An emoticon is written in text as a key
// like "[微笑]" (what the app sends and stores) and shown as the Unicode emoji beside it.
package com.netease.nim.uikit.business.session.emoji;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class EmojiManager {

    /** 文本中的表情 key，如 [微笑] */
    public static final Pattern KEY_PATTERN = Pattern.compile("\\[[^\\[\\]\\s]{1,4}\\]");

    private static final String[][] TABLE = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[呲牙]", "\uD83D\uDE01"}, {"[偷笑]", "\uD83E\uDD2D"},
            {"[害羞]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[可爱]", "\uD83D\uDE0B"},
            {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[奸笑]", "\uD83D\uDE0F"}, {"[思考]", "\uD83E\uDD14"},
            {"[嘘]", "\uD83E\uDD2B"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[惊恐]", "\uD83D\uDE31"}, {"[尴尬]", "\uD83D\uDE05"},
            {"[汗]", "\uD83D\uDE13"}, {"[无语]", "\uD83D\uDE11"}, {"[鄙视]", "\uD83D\uDE12"}, {"[晕]", "\uD83D\uDE35"},
            {"[困]", "\uD83D\uDE2A"}, {"[睡]", "\uD83D\uDE34"}, {"[难过]", "\uD83D\uDE1E"}, {"[委屈]", "\uD83E\uDD7A"},
            {"[流泪]", "\uD83D\uDE22"}, {"[哭]", "\uD83D\uDE2D"}, {"[生气]", "\uD83D\uDE20"}, {"[发怒]", "\uD83D\uDE21"},
            {"[吐]", "\uD83E\uDD2E"}, {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"},
            {"[握手]", "\uD83E\uDD1D"}, {"[胜利]", "\u270C\uFE0F"}, {"[抱拳]", "\uD83D\uDE4F"}, {"[OK]", "\uD83D\uDC4C"},
            {"[鼓掌]", "\uD83D\uDC4F"}, {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[礼物]", "\uD83C\uDF81"}, {"[红包]", "\uD83E\uDDE7"}, {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"},
            {"[蛋糕]", "\uD83C\uDF82"}, {"[咖啡]", "\u2615"}, {"[啤酒]", "\uD83C\uDF7A"}, {"[炸弹]", "\uD83D\uDCA3"},
            {"[便便]", "\uD83D\uDCA9"},
    };

    private static final Map<String, String> EMOJI = new LinkedHashMap<>();

    static {
        for (String[] entry : TABLE) {
            EMOJI.put(entry[0], entry[1]);
        }
    }

    private EmojiManager() {
    }

    static int getDisplayCount() {
        return TABLE.length;
    }

    static String getDisplayKey(int index) {
        return TABLE[index][0];
    }

    static String getDisplayEmoji(int index) {
        return TABLE[index][1];
    }

    /** key 对应的 emoji，不是表情 key 时为 null */
    public static String getEmoji(String key) {
        return EMOJI.get(key);
    }
}
