// Stand-in for FaceDetector of iFlytek (com.iflytek.cloud, not served): the offline face engine is not here, so it
// finds no face in any frame (a result with an empty face list).
package com.iflytek.cloud;

import android.content.Context;

public class FaceDetector {
    static final String NO_FACE = "{\"ret\":0,\"face\":[]}";

    private FaceDetector() {
    }

    public static FaceDetector createDetector(Context context, String params) {
        return new FaceDetector();
    }

    public String trackNV21(byte[] nv21, int width, int height, int isAlign, int direction) {
        return NO_FACE;
    }

    public void destroy() {
    }
}
