package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for MagicViewPager's RotateDownPageTransformer (hongyangAndroid/MagicViewPager, not served by a registry):
 * the pages beside the current one turn about their bottom centre, up to 15 degrees.
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATE = 15f;

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(clamped * MAX_ROTATE);
    }
}
