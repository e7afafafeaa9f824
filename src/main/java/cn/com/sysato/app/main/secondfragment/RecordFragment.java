package cn.com.sysato.app.main.secondfragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.sysato.app.main.GLEditShortVideoActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 发布短视频 - 拍摄：用相机录一段10～60秒的视频，录好后进入视频编辑
 */
public class RecordFragment extends BaseFragment {

    private static final int REQUEST_RECORD_VIDEO = 201;
    private static final int MAX_DURATION_SECONDS = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.tv_record_start).setOnClickListener(v -> startRecord());
    }

    private void startRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        } else {
            Toast.makeText(YoMoApplication.mNowContext, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = getVideoPath(data.getData());
            Intent intent = new Intent(getActivity(), GLEditShortVideoActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * 录好的视频文件路径
     */
    private String getVideoPath(Uri uri) {
        String path = uri.getPath();
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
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
