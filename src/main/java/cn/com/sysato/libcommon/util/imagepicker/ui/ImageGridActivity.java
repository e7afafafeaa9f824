package cn.com.sysato.libcommon.util.imagepicker.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;
import cn.com.sysato.libcommon.util.imagepicker.ui.Crop.CustomImageCropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选一张图片：以网格显示媒体库中的图片（新的在前），点选后返回 RESULT_OK，data 为图片 Uri；
 * ImagePicker 设为裁剪时先裁剪，返回裁剪后图片的 Uri
 */
public class ImageGridActivity extends AppCompatActivity {

    private static final int REQUEST_CROP = 1001;
    private static final int COLUMNS = 3;

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libcore_activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        findViewById(R.id.libcore_grid_back).setOnClickListener(v -> finish());
        loadImages();
        GridView gridView = (GridView) findViewById(R.id.libcore_grid);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> onImagePicked(uris.get(position)));
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                paths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
        } finally {
            cursor.close();
        }
    }

    private void onImagePicked(Uri uri) {
        if (imagePicker.isCrop() && imagePicker.getSelectLimit() == 1) {
            Intent intent = new Intent(this, CustomImageCropActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            setResult(RESULT_OK, new Intent().setData(uri).putExtra("extra_result_items", picked(paths.get(uris.indexOf(uri)))));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == CustomImageCropActivity.RESULT_CROP && data != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()).putExtra("extra_result_items", picked(data.getData().getPath())));
            finish();
        }
    }

    /** the picked (or cropped) picture's file as the image picker's result list (extra "extra_result_items") */
    private ArrayList<ImageItem> picked(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        item.name = item.path != null ? new java.io.File(item.path).getName() : null;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            return uris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                    : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imagePicker.getImageLoader() != null && paths.get(position) != null) {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, paths.get(position), imageView, size, size);
            } else {
                imageView.setImageURI(uris.get(position));
            }
            return imageView;
        }
    }
}
