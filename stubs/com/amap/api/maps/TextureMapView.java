// Stand-in for the AMap 3D map SDK's TextureMapView (the map drawn natively on a TextureView, which a Robolectric run
// can't); it shadows the served class as the MapView stand-in does, and saves no state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
