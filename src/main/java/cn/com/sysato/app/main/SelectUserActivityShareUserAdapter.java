/*
 * Binds one list row per EaseUser: a plain user gets a round avatar, and a user group gets a
 * collage of member heads built from a comma-separated list. For groups the head list is read from
 * the activity's teamUsers at the row's position i, not from the bound item, so this adapter's
 * list has to line up index for index with teamUsers.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

class SelectUserActivityShareUserAdapter extends RecyclerAdapter<EaseUser> {
    final SelectUserActivity selectUserActivity;

    /**
     * layoutId and the users list go straight to RecyclerAdapter, which supplies each row's item
     * to onBindData.
     */
    SelectUserActivityShareUserAdapter(SelectUserActivity selectUserActivity, int layoutId, List users) {
        super(layoutId, users);
        this.selectUserActivity = selectUserActivity;
    }

    @Override
    protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, EaseUser easeUser) {
        ImageView imageView = (ImageView) recyclerViewHolder.findViewById(R.id.userhead);
        NineGridImageView nineGridImageView = (NineGridImageView) recyclerViewHolder.findViewById(R.id.iv_user_item_icon);
        // Both views get their visibility set on every bind because row holders are reused;
        // without this a group row's collage could remain on a recycled user row.
        if (easeUser.getUserGroup() == null) {
            nineGridImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            RequestOptions transform = new RequestOptions().error(R.mipmap.default_user_circle).transform(new GlideCircleTransform(selectUserActivity));
            // The avatar URL is the media base plus the avatar name with a circle transform;
            // failed loads show the circular default.
            Glide.with(selectUserActivity).load("https://media.example/" + easeUser.getAvatar()).apply(transform).into(imageView);
        } else {
            nineGridImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // For example, "h1,h2,h3" becomes three URLs, each loaded with the resize parameter by
            // the cell adapter below.
            String[] split = selectUserActivity.teamUsers.get(i).getUserGroup().getGroupHead().split(",");
            List<String> arrayList = new ArrayList<>();
            arrayList.clear();
            for (int n = 0; n < split.length; n++) {
                arrayList.add("https://media.example/" + split[n]);
            }
            // A new cell adapter is created on each bind of a group row.
            NineGridImageViewAdapter<String> adapter = new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String str) {
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user);
                    Glide.with(context).load(str + "?x-oss-process=image/resize,p_50").apply(options).into(imageView);
                }

                @Override
                protected ImageView generateImageView(Context context) {
                    return super.generateImageView(context);
                }
            };
            nineGridImageView.setAdapter(adapter);
            nineGridImageView.setImagesData(arrayList);
        }
    }
}
