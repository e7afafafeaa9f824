package cn.com.sysato.libcommon.view.AutoTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 代金券金额、条件的文字框（文字随宽度缩放） */
public class AutofitTextView extends TextView {
    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
