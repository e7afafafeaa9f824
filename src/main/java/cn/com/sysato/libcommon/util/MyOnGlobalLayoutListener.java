/*
 * Package-private layout listener that stores a TextView and a SpannableString at construction;
 * its onGlobalLayout body is empty, so layout passes trigger no action.
 */
package cn.com.sysato.libcommon.util;

import android.text.SpannableString;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private TextView textView;
    private SpannableString mSpannableString;
    public MyOnGlobalLayoutListener(TextView textView, SpannableString mSpannableString) {
        this.textView = textView;
        this.mSpannableString = mSpannableString;
    }
    @Override
    public void onGlobalLayout() {
    }
}
