// Stand-in for the NetEase IM UIKit's avatar view (com.netease.nim.uikit.common.ui.imageview.HeadImageView, not
// served): an ImageView showing an IM account's avatar (the default one: avatars are not downloaded here).
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        setTag(account);
        setImageResource(cn.com.sysato.app.main.R.mipmap.default_user_circle);
    }
}
