package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.content.Intent;
import android.provider.MediaStore;

import cn.com.sysato.libcommon.dialog.PicSelecteDialog;

import com.tbruyelle.rxpermissions.RxPermissions;

class HindRedPacketActiviyClosure implements PicSelecteDialog.OnSelectedListener {
    final HindRedPacketActiviy activity;

    HindRedPacketActiviyClosure(HindRedPacketActiviy hindRedPacketActiviy) {
        this.activity = hindRedPacketActiviy;
    }

    @Override
    public void onSelected(int num) {
        // 1: take a photo with the camera, 2: pick an image from the gallery
        if (num == 1) {
            CameraSendRedPacketActivity.newInatance(this.activity, 102);
        } else if (num == 2) {
            if (this.activity.mRxPermission == null) {
                this.activity.mRxPermission = new RxPermissions(this.activity);
            }
            this.activity.mRxPermission.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).subscribe(aBoolean -> {
                if (aBoolean.booleanValue()) {
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    this.activity.startActivityForResult(intent, 104);
                }
            });
        }
    }
}
