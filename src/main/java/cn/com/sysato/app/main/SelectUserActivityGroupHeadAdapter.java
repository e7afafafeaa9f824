/*
 * Loads each cell of a group-head collage with Glide, appending a resize parameter to the given
 * URL and showing the default user image both while loading and on error; generateImageView just
 * defers to the base adapter. The activity reference is only stored.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.widget.ImageView;

import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

class SelectUserActivityGroupHeadAdapter extends NineGridImageViewAdapter<String> {
    final SelectUserActivity selectUserActivity;

    SelectUserActivityGroupHeadAdapter(SelectUserActivity selectUserActivity) {
        this.selectUserActivity = selectUserActivity;
    }

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String str) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user);
        Glide.with(context).load(str + "?x-oss-process=image/resize,p_50").apply(options).into(imageView);
    }

    @Override
    protected ImageView generateImageView(Context context) {
        return super.generateImageView(context);
    }
}
