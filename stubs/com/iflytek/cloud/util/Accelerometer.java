// Stand-in for Accelerometer of iFlytek (com.iflytek.cloud.util, not served): reads no sensor, so the device is
// always taken as upright (direction 0).
package com.iflytek.cloud.util;

import android.content.Context;

public class Accelerometer {
    public Accelerometer(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }

    public static int getDirection() {
        return 0;
    }
}
