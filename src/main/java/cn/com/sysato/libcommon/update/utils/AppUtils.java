package cn.com.sysato.libcommon.update.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 更新相关的系统操作
 */
public class AppUtils {

    /**
     * 用浏览器打开安装包下载地址
     */
    public static void openBrowserUpdate(Context context, String downloadUrl) {
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
