package cn.com.sysato.libcommon.event;

import java.util.ArrayList;

/**
 * 给顶格@的好友：他们的 id 和显示的文字
 */
public class DingeSelectUserEvent {
    public ArrayList<String> list;
    public String string;

    public DingeSelectUserEvent(ArrayList<String> list, String string) {
        this.list = list;
        this.string = string;
    }
}
