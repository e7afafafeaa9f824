/*
 * Shows a short toast in the centre of the screen, built from the self_toast_view layout, with the
 * text placed on its bt_toast button.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;

public class MySelfToast {

    Context context;
    /**
     * Static field shared by all instances and by selfToast; each selfToast call replaces it with
     * the newly inflated button.
     */
    static Button button;

    public MySelfToast(Context context, Button button) {
        this.context = context;
        this.button = button;
    }

    /**
     * 自定义弹出toast信息
     *
     * @param tvString 文字内容
     */
    public static void selfToast(Context context, String tvString) {
        Toast toast = new Toast(context);

        // The layout is inflated with a null parent because the toast itself hosts the view.
        View view_tost = LayoutInflater.from(context).inflate(R.layout.self_toast_view, null);
        button = view_tost.findViewById(R.id.bt_toast);
        button.setText(tvString);
        toast.setView(view_tost);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
