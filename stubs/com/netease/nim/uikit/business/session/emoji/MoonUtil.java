// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.session.emoji.MoonUtil, not served): shows
// the emoticon keys typed or picked into an edit box as emoji (see EmojiManager).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;

import java.util.regex.Matcher;

public class MoonUtil {

    /** 把 editable 中 [start, start + count) 这段里的表情 key 显示为 emoji */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (editable == null || count <= 0 || start < 0 || start + count > editable.length()) {
            return;
        }
        Matcher matcher = EmojiManager.KEY_PATTERN.matcher(editable.subSequence(start, start + count));
        while (matcher.find()) {
            String emoji = EmojiManager.getEmoji(matcher.group());
            if (emoji != null) {
                editable.setSpan(new EmojiSpan(emoji), start + matcher.start(), start + matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
