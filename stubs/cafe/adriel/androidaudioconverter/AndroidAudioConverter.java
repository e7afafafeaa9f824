// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, not served; it runs FFmpeg on the
// device): the app converts a recorded voice to MP3 before forwarding it. No encoder runs here: a file already in
// the asked format is handed back as it is, any other conversion fails (the callback's onFailure).
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import java.io.File;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

public class AndroidAudioConverter {
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        if (file != null && file.exists() && file.getName().toLowerCase().endsWith("." + format.getFormat())) {
            callback.onSuccess(file);
        } else {
            callback.onFailure(new java.io.IOException("no audio encoder for " + file));
        }
    }
}
