package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.sysato.libcommon.net.CommonNetapi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 发送添加好友申请
 */
public class AddFriendUtils {

    /**
     * @param userId          对方用户 id
     * @param groupId         放入的分组 id
     * @param remarkName      备注名
     * @param validateMessage 验证消息，为空时为 "我是 \"当前用户名\""
     */
    public static void addNewFriend(Context context, String userId, String groupId, String remarkName, String validateMessage) {
        JSONObject parentObject = new JSONObject();
        try {
            parentObject.put("targetUser", new JSONObject().put("id", userId));
            parentObject.put("group", new JSONObject().put("id", groupId));
            parentObject.put("remarkName", remarkName);
            parentObject.put("validateMessage", TextUtils.isEmpty(validateMessage)
                    ? "我是 \"" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName() + "\""
                    : validateMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        CommonNetapi.addFriendApplies(parentObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> LogUtil.i("addfriend", "添加好友申请" + s), Throwable::printStackTrace);
    }
}
