// Stand-in for FaceRequest of iFlytek (com.iflytek.cloud, not served): the iFlytek face cloud service (a sign-in
// service) cannot be had here, so a request ends (on the main thread) with a SpeechError saying the service is not
// available, unless a test has set the service's answer (answer), which every request then gets.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FaceRequest {
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 20001;
    private static volatile String answer;

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FaceRequest(Context context) {
    }

    /** the service's JSON answer from now on; null: not available */
    public static void answer(String json) {
        answer = json;
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void sendRequest(byte[] data, final RequestListener listener) {
        final String json = answer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (json == null) {
                    listener.onCompleted(new SpeechError(ERROR_SERVICE_NOT_AVAILABLE,
                            "face service (" + params.get("sst") + ") is not available"));
                } else {
                    listener.onBufferReceived(json.getBytes(StandardCharsets.UTF_8));
                    listener.onCompleted(null);
                }
            }
        });
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
