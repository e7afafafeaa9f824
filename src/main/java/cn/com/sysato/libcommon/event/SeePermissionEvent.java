/*
 * Pairs a list of EaseUser entries with a text string in public fields. The list reference is
 * stored as given, so later changes made by the caller show through.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.chat.EaseUser;

import java.util.ArrayList;

public class SeePermissionEvent {
    public ArrayList<EaseUser> easeUsers;
    public String text;

    public SeePermissionEvent(ArrayList<EaseUser> easeUsers, String text) {
        this.easeUsers = easeUsers;
        this.text = text;
    }
}
