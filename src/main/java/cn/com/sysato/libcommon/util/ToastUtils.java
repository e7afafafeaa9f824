package cn.com.sysato.libcommon.util;

/**
 * 全局对话框的入口：由显示者（LogOutService）注册，界面调用 showDialog 让它显示
 */
public class ToastUtils {

    private static ToastUtils instances;
    private CommonDialogListener listener;

    public static synchronized ToastUtils getInstances() {
        if (instances == null) {
            instances = new ToastUtils();
        }
        return instances;
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (listener != null) {
            listener.show();
        }
    }
}
