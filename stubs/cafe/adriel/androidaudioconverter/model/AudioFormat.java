// Stand-in for AndroidAudioConverter's formats (cafe.adriel.androidaudioconverter.model, not served).
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC, MP3, M4A, WMA, WAV, FLAC;

    public String getFormat() {
        return name().toLowerCase();
    }
}
