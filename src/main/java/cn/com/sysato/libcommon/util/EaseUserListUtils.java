/*
 * Copies the contact map from the database manager singleton into a new list of its values, so
 * each contact appears once per map key.
 */
package cn.com.sysato.libcommon.util;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把DB中的Map转化成List
 */
public class EaseUserListUtils {
    public static List<EaseUser> getUserList() {
        List<EaseUser> easeUsers = new ArrayList<EaseUser>();
        Map<String, EaseUser> map = YomoDBManager.getInstance().getContactList();
        // Only values are kept and the keys are dropped; list order follows the map's own
        // iteration order.
        for (Map.Entry<String, EaseUser> entry : map.entrySet()) {
            easeUsers.add(entry.getValue());
        }
        return easeUsers;
    }
}
