// Stand-in for FaceRequest of iFlytek (com.iflytek.cloud, not served): the iFlytek face cloud service cannot be had
// here, so every request ends (on the main thread) with a SpeechError saying the service is not available.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FaceRequest {
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 20001;

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FaceRequest(Context context) {
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void sendRequest(byte[] data, final RequestListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(new SpeechError(ERROR_SERVICE_NOT_AVAILABLE,
                        "face service (" + params.get("sst") + ") is not available"));
            }
        });
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
