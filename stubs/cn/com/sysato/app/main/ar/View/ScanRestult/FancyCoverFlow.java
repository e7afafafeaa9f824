// Stand-in for FancyCoverFlow of the FancyCoverFlow library (a cover-flow Gallery, not served; its sources were kept
// beside ScanResultAdapter): a plain Gallery.
package cn.com.sysato.app.main.ar.View.ScanRestult;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
