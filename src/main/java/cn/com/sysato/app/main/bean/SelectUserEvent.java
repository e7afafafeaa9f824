/*
 * Carries an int type together with the EaseUser it refers to.
 */
package cn.com.sysato.app.main.bean;

import cn.com.sysato.libcommon.chat.EaseUser;

public class SelectUserEvent {
    public int type;
    public EaseUser easeUser;

    public SelectUserEvent(int type, EaseUser easeUser) {
        this.type = type;
        this.easeUser = easeUser;
    }
}
