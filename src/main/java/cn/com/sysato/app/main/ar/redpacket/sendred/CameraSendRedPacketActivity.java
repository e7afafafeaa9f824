package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.app.Activity;
import android.content.Intent;

import cn.com.sysato.app.main.ar.dingge.DinggeCarmerActivity;

import java.io.File;

/**
 * 给藏的红包拍一张图片线索：交给相机拍到文件里（同 DinggeCarmerActivity），拍好后把图片路径（path）交回给打开它的界面
 */
public class CameraSendRedPacketActivity extends DinggeCarmerActivity {
    public static final String PATH = "path";

    public static void newInatance(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraSendRedPacketActivity.class), requestCode);
    }

    @Override
    protected void onPhotoTaken(File photo) {
        setResult(RESULT_OK, new Intent().putExtra(PATH, photo.getPath()));
    }
}
