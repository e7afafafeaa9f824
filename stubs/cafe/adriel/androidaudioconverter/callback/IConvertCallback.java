// Stand-in for AndroidAudioConverter's callback (cafe.adriel.androidaudioconverter.callback, not served).
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
