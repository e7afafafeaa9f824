package cn.com.sysato.libcommon.update.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 版本更新入口：启动参数中的更新 Service，交给它参数与附加信息（下载地址、更新说明）
 */
public class AllenChecker {

    public static final String EXTRA_PARAMS = "version_params";
    public static final String EXTRA_BUNDLE = "version_bundle";

    public static void startVersionCheck(Context context, VersionParams params, Bundle bundle) {
        Intent intent = new Intent(context, params.getService());
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        context.startService(intent);
    }
}
