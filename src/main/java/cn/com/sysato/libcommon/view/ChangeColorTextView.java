package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示文字，并把其中指定的文字（如搜索词）每处都标成指定颜色
 */
public class ChangeColorTextView extends TextView {

    public ChangeColorTextView(Context context) {
        super(context);
    }

    public ChangeColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecifiedTextsColor(String text, String specifiedText, int color) {
        SpannableString styled = new SpannableString(text);
        if (specifiedText != null && !specifiedText.isEmpty()) {
            for (int at = text.indexOf(specifiedText); at >= 0; at = text.indexOf(specifiedText, at + specifiedText.length())) {
                styled.setSpan(new ForegroundColorSpan(color), at, at + specifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(styled);
    }
}
