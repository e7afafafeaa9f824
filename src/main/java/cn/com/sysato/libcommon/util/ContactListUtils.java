package cn.com.sysato.libcommon.util;

import java.util.ArrayList;

import cn.com.sysato.libcommon.chat.EaseUser;

/**
 * 本地数据库中的好友列表（由 EaseUserListUtils 从数据库取出）
 */
public class ContactListUtils {

    public static ArrayList<EaseUser> getContactList() {
        return new ArrayList<>(EaseUserListUtils.getUserList());
    }
}
