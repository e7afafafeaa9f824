package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * NineGridImageView 的适配器：生成每一格的 ImageView，并把数据显示到格子里
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * 把一条数据显示到 imageView 上（如用 Glide 加载图片）
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * 生成一格的 ImageView，默认居中裁剪
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
