/*
 * Carries a single int type code in a public field set at construction.
 */
package cn.com.sysato.libcommon.event;

public class VoiceSelectEvent {
    public int type;

    public VoiceSelectEvent(int type) {
        this.type = type;
    }
}
