package cn.com.sysato.libcommon.util.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片选择器显示图片所用的加载器
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
