/*
 * Carries an int visiType, a list of strings and a text string. The constructor takes them in the
 * order visiType, list, text. The list may be null, as its annotation allows, so readers must
 * allow for that.
 */
package cn.com.sysato.libcommon.event;

import android.support.annotation.Nullable;

import java.util.ArrayList;

public class WhoSeeEvent {
    public int visiType;
    public String text;
    public ArrayList<String> list;

    public WhoSeeEvent(int visiType, @Nullable ArrayList<String> list, String text) {
        this.visiType = visiType;
        this.list = list;
        this.text = text;
    }
}
