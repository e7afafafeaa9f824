/*
 * Abstract ClickableSpan whose subclasses must also supply an onLongClick(View) handler.
 */
package cn.com.sysato.libcommon.util;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LongClickableSpan extends ClickableSpan {

    public abstract void onLongClick(View view);
}
