/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package cn.com.sysato.libcommon.event;

public class VoiceToAudioEvent {
    public VoiceToAudioEvent() {
    }
}
