// Stand-in for FaceDetector of iFlytek (com.iflytek.cloud, not served): the offline face engine and the camera in
// front of it are not here. It finds in every frame the faces that a test has put before the camera (showFaces, the
// engine's JSON result), and by default no face (a result with an empty face list).
package com.iflytek.cloud;

import android.content.Context;

public class FaceDetector {
    static final String NO_FACE = "{\"ret\":0,\"face\":[]}";
    private static volatile String faces = NO_FACE;

    private FaceDetector() {
    }

    /** what the camera sees from now on, as the engine reports it; null: no face */
    public static void showFaces(String result) {
        faces = result == null ? NO_FACE : result;
    }

    public static FaceDetector createDetector(Context context, String params) {
        return new FaceDetector();
    }

    public String trackNV21(byte[] nv21, int width, int height, int isAlign, int direction) {
        return faces;
    }

    public void destroy() {
    }
}
