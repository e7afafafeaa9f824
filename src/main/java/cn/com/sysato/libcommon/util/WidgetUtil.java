package cn.com.sysato.libcommon.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * 控件工具
 */
public class WidgetUtil {

    /**
     * 显示带可点击片段（话题、@ 等）的文字：点击片段时响应、不留点击高亮
     */
    public void handleTextView(TextView textView, SpannableString text) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
