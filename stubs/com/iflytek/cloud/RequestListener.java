// Stand-in for RequestListener of iFlytek (com.iflytek.cloud, not served): told about a FaceRequest.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
