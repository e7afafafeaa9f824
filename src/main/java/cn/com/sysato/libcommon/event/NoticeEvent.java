package cn.com.sysato.libcommon.event;

import java.util.List;

import cn.com.sysato.libcommon.chat.EaseUser;

/**
 * 选好了提醒谁看的人
 */
public class NoticeEvent {
    public List<EaseUser> list;

    public NoticeEvent(List<EaseUser> list) {
        this.list = list;
    }
}
