/*
 * Contract for a piece of guide UI. An implementation builds its view from a LayoutInflater. It
 * also returns an anchor constant for the side of the view it attaches to, a fit constant for
 * alignment, and x and y offsets.
 */
package cn.com.sysato.libcommon.guide;

import android.view.LayoutInflater;
import android.view.View;

public  interface Component{

    //anchor=left,top,right,bottom,view的位置.
    public static final int ANCHOR_LEFT = 0x1;
    public static final int ANCHOR_TOP = 0x2;
    public static final int ANCHOR_RIGHT = 0x3;
    public static final int ANCHOR_BOTTOM = 0x4;
    public static final int ANCHOR_OVER = 0X5;


    //fit=start,center,end
    public static final int FIT_START = 0x10;
    public static final int FIT_CENTER = 0x20;
    public static final int FIT_END = 0x30;

    //outRoundType=circle,roundRect
    public static final int ROUNDRECT = 0x00;
    public static final int CIRCLE = 0x01;


    public View getView(LayoutInflater inflater);

    public int getAnchor();

    public int getFitPosition();

    public int getXOffset();

    public int getYOffset();
}
