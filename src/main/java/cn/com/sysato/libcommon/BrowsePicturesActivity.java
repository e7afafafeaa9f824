package cn.com.sysato.libcommon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.com.sysato.libcommon.view.BigImg.ImageAttr;

/**
 * 大图浏览：显示 image_attr 中第 cur_position 张（有原图用原图，否则缩略图），点击关闭
 */
public class BrowsePicturesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        imageView.setOnClickListener(v -> finish());
        List<ImageAttr> imageAttrs = (List<ImageAttr>) getIntent().getSerializableExtra("image_attr");
        int position = getIntent().getIntExtra("cur_position", 0);
        if (imageAttrs != null && position < imageAttrs.size()) {
            ImageAttr attr = imageAttrs.get(position);
            Glide.with(this).load(TextUtils.isEmpty(attr.url) ? attr.thumbnailUrl : attr.url).into(imageView);
        }
    }
}
