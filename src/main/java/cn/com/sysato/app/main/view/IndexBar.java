package cn.com.sysato.app.main.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录右侧字母索引条（布局与通讯录界面用的名字），即 libcommon 的 IndexBar
 */
public class IndexBar extends cn.com.sysato.libcommon.view.IndexBar {

    public IndexBar(Context context) {
        super(context);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
