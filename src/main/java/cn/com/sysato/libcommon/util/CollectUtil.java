package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.sysato.libcommon.net.CommonNetapi;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述：收藏图片、视频（userCollection/add/collection），contentType 2 图片、4 视频
 */
public class CollectUtil {

    public static void AddPicCollect(Context context, String picUrl, String friendId, String messageId) {
        AddCollect(context, 2, picUrl, null, null, friendId, messageId);
    }

    public static void AddVideoCollect(Context context, String videoUrl, String picUrl, String duration, String friendId, String messageId) {
        AddCollect(context, 4, videoUrl, picUrl, duration, friendId, messageId);
    }

    private static void AddCollect(Context context, int contentType, String content, String picOsskey, String duration, String friendId, String messageId) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("contentType", contentType);
            jb.put("content", content);
            jb.put("picOsskey", picOsskey);
            jb.put("duration", duration);
            jb.put("friendId", friendId);
            jb.put("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonNetapi.AddCollection(jb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject object = new JSONObject(s);
                        Utils.showToast(context, object.getBoolean("result") ? "收藏成功" : object.getString("message"), Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        Utils.showToast(context, "收藏失败", Toast.LENGTH_SHORT);
                    }
                }, throwable -> Utils.showToast(context, "收藏失败", Toast.LENGTH_SHORT));
    }
}
