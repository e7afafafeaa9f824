package cn.com.sysato.libcommon.util;

import android.text.TextUtils;

import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 当前用户的本地状态
 */
public class UserUtils {

    /**
     * 未读的新朋友申请数：用户信息缓存中 "AddFriend_id" 记下的申请 id（逗号分隔）的个数
     */
    public static int getAddFriendIds() {
        String ids = SharedPreferencesUtils.readUserInfoPreferences(YoMoApplication.yomoApp, "AddFriend_id");
        if (TextUtils.isEmpty(ids)) {
            return 0;
        }
        int count = 0;
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                count++;
            }
        }
        return count;
    }
}
