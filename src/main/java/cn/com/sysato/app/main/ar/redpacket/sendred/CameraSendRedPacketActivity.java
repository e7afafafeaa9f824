package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 给藏的红包拍一张图片线索：交给相机拍到文件里，拍好后把图片路径（path）交回给打开它的界面
 */
public class CameraSendRedPacketActivity extends Activity {

    private static final int TAKE_PHOTO = 1;
    public static final String PATH = "path";
    private File photo;

    public static void newInatance(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraSendRedPacketActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(getExternalCacheDir(), "red_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "cn.com.sysato.loadapk.provider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo.exists()) {
            setResult(RESULT_OK, new Intent().putExtra(PATH, photo.getPath()));
        }
        finish();
    }
}
