package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

class VideoClickPopupClosure15 extends NoDoubleClickListener {
    final VideoClickPopup popup;

    VideoClickPopupClosure15(VideoClickPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onNoDoubleClick(View v) {
        File file = new File(this.popup.shortVideosBean.getOsskey().substring(6));
        if (file == null || !file.exists()) {
            if (this.popup.rxPermissions == null) {
                this.popup.rxPermissions = new RxPermissions((Activity) this.popup.context);
            }
            this.popup.rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(granted -> {
                if (granted.booleanValue()) {
                    this.popup.DownVideo("https://video-storage.example/" + this.popup.shortVideosBean.getOsskey(), this.popup.shortVideosBean.getOsskey().substring(6) + ".mp4");
                }
            });
            return;
        }
        Utils.showToast(this.popup.context, "保存成功", 0);
    }
}
