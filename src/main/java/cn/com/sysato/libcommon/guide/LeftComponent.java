/*
 * Guide piece that inflates layout_guide_left. It reports ANCHOR_BOTTOM with FIT_CENTER, an x
 * offset of 0 and a y offset of 20.
 */
package cn.com.sysato.libcommon.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.sysato.lib.common.R;

public class LeftComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // With a null root, the layout's root parameters are not applied to any parent here. The
        // cast throws ClassCastException if the layout root is not a RelativeLayout.
        RelativeLayout ll = (RelativeLayout) inflater.inflate( R.layout.layout_guide_left, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 20;
    }

}
