/*
 * Shows an Activity-bound dialog built from a layout resource, and subclasses fill in its views
 * through initViews. show inflates the layout, hands the view to initViews, wraps it in a Dialog
 * with the library's style and animation, then offsets the window vertically by the chosen place.
 * The isShown flag stops a second show from creating another dialog while one is up. Dismissal or
 * cancel clears the flag, after which show builds a fresh Dialog and view.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.com.sysato.lib.common.R;

/**
 * 空白的Dialog（重写initViews方法，添加自己的内容）
 * 可操作：点外部可取消
 */

public abstract class BaseDialog {
    public static final int PLACE_TOP = 0;
    public static final int PLACE_CENTER = 1;
    public static final int PLACE_BOTTOM = 2;


    protected boolean isShown = false;
    private Dialog dlg;
    protected Activity aty;

    private int resId;
    private int place;

    public BaseDialog(Activity aty, int resId, int place) {
        this.aty = aty;
        this.resId = resId;
        this.place = place;
    }

    public void show() {
        show(true);
    }

    public void show(boolean isWidthFillParent) {
        if (!isShown) {
            View dlgView = View.inflate(aty, resId, null);//视图
            initViews(dlgView);
            dlg = new Dialog(aty, R.style.BaseDialog);//主题
            dlg.setContentView(dlgView, new ViewGroup.LayoutParams(isWidthFillParent ? ViewGroup.LayoutParams.FILL_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initViews(dlgView);

            //Dialog的位置、大小
            Window window = dlg.getWindow();

            window.setWindowAnimations(R.style.BottomDlgAnimStyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            int y = aty.getWindowManager().getDefaultDisplay().getHeight();
            // The place minus one scales the display height: PLACE_TOP gives minus the height,
            // PLACE_CENTER gives 0 and PLACE_BOTTOM gives plus the height. On a display 1920
            // pixels high, a bottom dialog gets y = 1920, moving it toward the bottom edge.
            wl.y = (place - 1) * y;
            wl.width = isWidthFillParent ? ViewGroup.LayoutParams.FILL_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dlg.onWindowAttributesChanged(wl);
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);

            // Resetting the flag here lets a later show call build a new dialog after the user
            // dismisses this one.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShown = false;
                }
            });

            if (!dlg.isShowing())
                dlg.show();
            isShown = true;
        }
    }

    protected abstract void initViews(View view);

    /**
     * Returns null until show has run once.
     */
    public Dialog getDlg() {
        return dlg;
    }

    /**
     * The null check lets cancel run before any show; the flag is cleared either way.
     */
    public void cancel() {
        if (dlg != null)
            dlg.cancel();
        isShown = false;
    }


}
