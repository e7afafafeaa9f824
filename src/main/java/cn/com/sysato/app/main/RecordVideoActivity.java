package cn.com.sysato.app.main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 发布短视频 - 拍摄：打开相机录一段不超过60秒的视频，录好后带着视频路径（"path"）进入视频编辑
 */
public class RecordVideoActivity extends BaseNormalActivity {

    private static final int REQUEST_RECORD_VIDEO = 301;
    private static final int MAX_DURATION_SECONDS = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        } else {
            Toast.makeText(YoMoApplication.mNowContext, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD_VIDEO) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, GLEditShortVideoActivity.class);
            intent.putExtra("path", getVideoPath(data.getData()));
            startActivity(intent);
        }
        finish();
    }

    /**
     * 录好的视频文件路径
     */
    private String getVideoPath(Uri uri) {
        String path = uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }
}
