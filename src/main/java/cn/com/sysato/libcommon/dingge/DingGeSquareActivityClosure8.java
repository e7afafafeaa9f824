package cn.com.sysato.libcommon.dingge;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

class DingGeSquareActivityClosure8 extends Handler {

    final DingGeSquareActivity activity;

    DingGeSquareActivityClosure8(DingGeSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 272:

                activity.page = 1;

                activity.more_pro_lin.setVisibility(View.GONE);

                if (activity.rxPermissions == null) {
                    activity.rxPermissions = new RxPermissions(activity);
                }
                // Start locating once location permissions are granted, otherwise close the screen
                activity.rxPermissions
                        .request(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                activity.initLocation();
                            } else {
                                activity.finish();
                            }
                        });
                break;
        }
    }
}
