/*
 * Builds a text view that can show a drawable on each of its four sides, each with an explicit
 * pixel width and height read from XML attributes. All three constructors run the same init, which
 * reads the XTextView styleable, sizes each drawable that was supplied and then installs all four
 * at once as compound drawables.
 */
package cn.com.sysato.libcommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.com.sysato.lib.common.R;

/**
 * TextView whose compound drawables are sized from the left/top/right/bottom icon attributes.
 */

public class XTextView extends android.support.v7.widget.AppCompatTextView {

    public XTextView(Context context) {
        super(context);
        init(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each side is handled the same way: a missing drawable stays null and leaves that side empty,
     * and a present one gets bounds from the origin to its width and height attributes.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.XTextView);
        Drawable start = typedArray.getDrawable(R.styleable.XTextView_leftIconSrc);
        if (null != start) {
            // A width or height left out of the XML defaults to 0, so a drawable given without a
            // size gets zero bounds; for example, leftIconSrc with only a 24dp width ends up 0
            // pixels high and shows nothing.
            int startIdx = typedArray.getDimensionPixelSize(R.styleable.XTextView_leftIconWidth, 0);
            int startHeidx = typedArray.getDimensionPixelSize(R.styleable.XTextView_leftIconHeight, 0);
            start.setBounds(0, 0, startIdx, startHeidx);
        }
        Drawable top = typedArray.getDrawable(R.styleable.XTextView_topIconSrc);
        if (null != top) {
            int topIdx = typedArray.getDimensionPixelSize(R.styleable.XTextView_topIconWidth, 0);
            int topHeidx = typedArray.getDimensionPixelSize(R.styleable.XTextView_topIconHeight, 0);
            top.setBounds(0, 0, topIdx, topHeidx);
        }
        Drawable end = typedArray.getDrawable(R.styleable.XTextView_rightIconSrc);
        if (null != end) {
            int endIdx = typedArray.getDimensionPixelSize(R.styleable.XTextView_rightIconWidth, 0);
            int endHeidx = typedArray.getDimensionPixelSize(R.styleable.XTextView_rightIconHeight, 0);
            end.setBounds(0, 0, endIdx, endHeidx);
        }
        Drawable bottom = typedArray.getDrawable(R.styleable.XTextView_bottomIconSrc);
        if (null != bottom) {
            int bottomIdx = typedArray.getDimensionPixelSize(R.styleable.XTextView_bottomIconWidth, 0);
            int bottomHeidx = typedArray.getDimensionPixelSize(R.styleable.XTextView_bottomIconHeight, 0);
            bottom.setBounds(0, 0, bottomIdx, bottomHeidx);
        }
        typedArray.recycle();

        // setCompoundDrawables keeps the bounds set above instead of using intrinsic sizes, and
        // places the drawables in absolute left, top, right and bottom positions even in
        // right-to-left layouts.
        setCompoundDrawables(start, top, end, bottom);
    }
}
