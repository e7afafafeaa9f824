package cn.com.sysato.libcommon.util.imagepicker.ui.Crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：Intent 的 data 为图片 Uri，"type" 为 1 时圆形裁剪框、0 时矩形；
 * 裁剪框与输出尺寸取 ImagePicker 的设置。完成时以 RESULT_CROP 返回裁剪后图片文件的 Uri。
 */
public class CustomImageCropActivity extends AppCompatActivity {

    /** 裁剪完成的结果码 */
    public static final int RESULT_CROP = -2;

    private CropImageView cropImageView;
    private ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libcore_activity_image_crop);
        imagePicker = ImagePicker.getInstance();
        cropImageView = (CropImageView) findViewById(R.id.libcore_crop_image);
        cropImageView.setFocusStyle(getIntent().getIntExtra("type", 0) == 1
                ? CropImageView.Style.CIRCLE : imagePicker.getStyle());
        cropImageView.setFocusWidth(imagePicker.getFocusWidth());
        cropImageView.setFocusHeight(imagePicker.getFocusHeight());

        Bitmap bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.libcore_crop_back).setOnClickListener(v -> finish());
        findViewById(R.id.libcore_crop_ok).setOnClickListener(v -> saveCrop());
    }

    /** 读取图片，按屏幕大小缩小采样 */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveCrop() {
        boolean saveRectangle = imagePicker.isSaveRectangle();
        Bitmap bitmap = cropImageView.getCropBitmap(imagePicker.getOutPutX(), imagePicker.getOutPutY(), saveRectangle);
        if (bitmap == null) {
            finish();
            return;
        }
        boolean png = getIntent().getIntExtra("type", 0) == 1 && !saveRectangle;
        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_CROP, data);
        finish();
    }
}
