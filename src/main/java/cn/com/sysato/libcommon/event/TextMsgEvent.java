/*
 * Keeps an int type and a message string in private fields with getters and no setters, so the
 * pair stays fixed after construction.
 */
package cn.com.sysato.libcommon.event;

public class TextMsgEvent {
    private String mMsg;
    private int mType;

    public TextMsgEvent(int type, String msg) {
        mMsg = msg;
        mType = type;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getType() {
        return mType;
    }

}
