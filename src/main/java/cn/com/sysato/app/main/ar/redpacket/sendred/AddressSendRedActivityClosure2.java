package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.view.View;

import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

class AddressSendRedActivityClosure2 extends NoDoubleClickListener {
    final AddressSendRedActivity activity;

    AddressSendRedActivityClosure2(AddressSendRedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View view) {
        if (this.activity.rxPermissions == null) {
            this.activity.rxPermissions = new RxPermissions(this.activity);
        }
        // Restart location updates once permission is granted, otherwise leave the screen
        this.activity.rxPermissions.request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").subscribe(bool -> {
            if (bool.booleanValue()) {
                this.activity.stopLocation();
                this.activity.startLocation();
                return;
            }
            this.activity.finish();
        });
    }
}
