/*
 * Base for bottom-placed dialogs; it fixes BaseDialog's place to PLACE_BOTTOM.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Activity;

//底部Dialog的基类

public abstract class BottomDialog extends BaseDialog {
    public BottomDialog(Activity aty, int resId) {
        super(aty, resId, PLACE_BOTTOM);
    }
}
