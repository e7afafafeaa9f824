/*
 * Pairs an int type code with one EaseUser in public fields, both set by the constructor.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.chat.EaseUser;

public class SelectGroupEvent {
    public int type;
    public EaseUser easeUser;

    public SelectGroupEvent(int type, EaseUser easeUser) {
        this.type = type;
        this.easeUser = easeUser;
    }
}
