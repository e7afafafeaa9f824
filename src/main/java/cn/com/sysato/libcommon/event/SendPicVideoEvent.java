/*
 * Carries a type string, a uri string and a long duc value in public fields, each taken straight
 * from the constructor.
 */
package cn.com.sysato.libcommon.event;

public class SendPicVideoEvent {
    public String type, uri;
    public long duc;

    public SendPicVideoEvent(String type, String uri, long duc) {
        this.type = type;
        this.uri = uri;
        this.duc = duc;
    }
}
