package cn.com.sysato.libcommon.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.sysato.libcommon.update.core.AllenChecker;
import cn.com.sysato.libcommon.update.core.VersionParams;

/**
 * 版本更新 Service：打开参数中的下载界面（默认 CustomVersionDialogActivity），交给它参数与更新信息
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            VersionParams params = (VersionParams) intent.getSerializableExtra(AllenChecker.EXTRA_PARAMS);
            if (params != null) {
                Class<?> activity = params.getCustomDownloadActivityClass() != null
                        ? params.getCustomDownloadActivityClass() : CustomVersionDialogActivity.class;
                Intent dialog = new Intent(this, activity);
                dialog.putExtra(AllenChecker.EXTRA_PARAMS, params);
                dialog.putExtra(AllenChecker.EXTRA_BUNDLE, intent.getBundleExtra(AllenChecker.EXTRA_BUNDLE));
                dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialog);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
