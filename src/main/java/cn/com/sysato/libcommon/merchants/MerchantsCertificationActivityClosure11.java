package cn.com.sysato.libcommon.merchants;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.com.sysato.libcommon.dialog.ListDialog;

import com.tbruyelle.rxpermissions.RxPermissions;

class MerchantsCertificationActivityClosure11 implements ListDialog.Builder.OnItemClickLister {
    final MerchantsCertificationActivity activity;
    final int type;
    MerchantsCertificationActivityClosure11(MerchantsCertificationActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
    @Override
    public void onItemClick(Dialog dialog, View view, int dposition) {
        switch (dposition) {
            case 0://拍照
                if (type == 0) {
                    String license_path1 = activity.pic_dir + System.currentTimeMillis() + "license_carmer" + ".jpg";
                    activity.showCameraAction(16005, license_path1);
                } else if (type == 1) {
                    String ID_card_path1 = activity.pic_dir + System.currentTimeMillis() + "id_card_carmer" + ".jpg";
                    activity.showCameraAction(16006, ID_card_path1);
                }
                dialog.dismiss();
                break;
            case 1://从本地相册获取
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                if (activity.rxPermissions == null) {
                    activity.rxPermissions = new RxPermissions(activity);
                }
                activity.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                if (type == 0) {
                                    activity.startActivityForResult(
                                            intent1, 16001);
                                } else if (type == 1) {
                                    activity.startActivityForResult(
                                            intent1, 16002);
                                }
                            }
                        });
                dialog.dismiss();
                break;
            case 2://取消
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemLongClick(Dialog dialog, View view, int position) {

    }
}
