package cn.com.sysato.libcommon.util;

/**
 * 全局对话框（如账号在别处登录的提示）的显示者
 */
public interface CommonDialogListener {
    void show();

    void cancel();
}
