/*
 * Base for centred dialogs; PLACE_CENTER gives a zero vertical offset.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Activity;

//中部Dialog的基类

public abstract class CenterDialog extends BaseDialog {
    public CenterDialog(Activity aty, int resId) {
        super(aty, resId, PLACE_CENTER);
    }
}
