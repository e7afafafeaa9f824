// Stand-in for SwipeMenuItem of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): one menu button — text, background (drawable or colour resource), width, height.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private String mText;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /** @param resId a drawable or colour resource. */
    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    /** @param width in px. */
    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    /** @param height in px, or ViewGroup.LayoutParams.MATCH_PARENT for the item's height. */
    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    Drawable getBackground() {
        return mBackground;
    }

    String getText() {
        return mText;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
