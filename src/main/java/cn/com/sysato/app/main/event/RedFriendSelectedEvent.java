/*
 * Carries a map from Integer keys to selected GroupMapUsersEntity entries to subscribers. The
 * getter returns the same map object that was passed in or set, so a change made through one
 * holder of the event is seen by every other holder.
 */
package cn.com.sysato.app.main.event;

import cn.com.sysato.app.main.bean.RedFriendBean;

import java.util.HashMap;

/**
 * 发红包界面和发红应答页面选择朋友事件
 */

public class RedFriendSelectedEvent {
    private HashMap<Integer, RedFriendBean.GroupMapUsersEntity> hashMap;

    public RedFriendSelectedEvent(HashMap<Integer, RedFriendBean.GroupMapUsersEntity> hashMap) {
        this.hashMap = hashMap;
    }

    public HashMap<Integer, RedFriendBean.GroupMapUsersEntity> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<Integer, RedFriendBean.GroupMapUsersEntity> hashMap) {
        this.hashMap = hashMap;
    }
}
