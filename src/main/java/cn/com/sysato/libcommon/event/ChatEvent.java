package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.chat.EaseUser;

/**
 * 打开的会话要做的事：1 清空聊天记录，2 发送位置，3 发送名片
 */
public class ChatEvent {
    public int type;
    public double latitude;
    public double longitude;
    public String address;
    public EaseUser easeUser;

    public ChatEvent(int type) {
        this.type = type;
    }

    public ChatEvent(int type, double latitude, double longitude, String address, EaseUser easeUser) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.easeUser = easeUser;
    }
}
