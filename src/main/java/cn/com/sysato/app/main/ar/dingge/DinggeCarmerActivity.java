package cn.com.sysato.app.main.ar.dingge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.com.sysato.app.main.ar.publishfreeze.ShowPhotoActivity;

import java.io.File;

/**
 * 给定格（dg_id、seriesId）拍一张照片：交给相机拍到文件里，拍好后到 ShowPhotoActivity
 */
public class DinggeCarmerActivity extends Activity {

    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        photo = new File(getExternalCacheDir(), "dingge_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "cn.com.sysato.loadapk.provider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo.exists()) {
            onPhotoTaken(photo);
        }
        finish();
    }

    /** 拍好了：到 ShowPhotoActivity */
    protected void onPhotoTaken(File photo) {
        Intent intent = new Intent();
        intent.putExtra("uri", photo.getPath());
        intent.putExtra("dg_id", getIntent().getIntExtra("dg_id", 0));
        intent.putExtra("seriesId", getIntent().getIntExtra("seriesId", 0));
        ShowPhotoActivity.startActivity(this, intent);
    }
}
