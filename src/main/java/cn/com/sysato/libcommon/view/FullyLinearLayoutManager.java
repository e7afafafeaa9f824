package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** 让列表按全部子项的高度撑开（列表放在对话框里时）：support 库的 LinearLayoutManager 已自动测量全部子项 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
