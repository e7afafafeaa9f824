// The app's MoonOthertUtil, held by no file of the first commit, written from its callers: makes a text with
// emoticon keys ("[微笑]") into a SpannableString that shows them as emoji (see business.session.emoji.EmojiManager).
package com.netease.nim.uikit.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.EmojiSpan;

import java.util.regex.Matcher;

public class MoonOthertUtil {

    /**
     * scale、align 原为表情图的缩放与对齐；这里表情以 Unicode emoji 显示，随文字的字号与基线，故不用。
     */
    public static SpannableString makeSpannableStringTags2(Context context, String value, float scale, int align) {
        SpannableString spannable = new SpannableString(value == null ? "" : value);
        Matcher matcher = EmojiManager.KEY_PATTERN.matcher(spannable);
        while (matcher.find()) {
            String emoji = EmojiManager.getEmoji(matcher.group());
            if (emoji != null) {
                spannable.setSpan(new EmojiSpan(emoji), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
