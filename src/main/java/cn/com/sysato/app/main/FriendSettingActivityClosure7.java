package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.widget.Toast;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.SwitchButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class FriendSettingActivityClosure7  implements SwitchButton.OnChangedListener {
    final  FriendSettingActivity activity;
    FriendSettingActivityClosure7(  FriendSettingActivity a){activity= a;}
    @Override
    public void OnChanged(final boolean checkState) {
        activity.showDialog();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonF = new JSONObject();
        try {
            jsonF.put("id", activity.userId);
            jsonArray.put(jsonF);
            if (checkState) {
                jsonObject.put("addUsers", jsonArray);
            } else {
                jsonObject.put("deleteUsers", jsonArray);
            }
        } catch (JSONException e) {
            activity.dismissDialog();
            e.printStackTrace();
        }
        NetApi.notAllow(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("devlog", "不让他看我的朋友圈" + s);
                    try {
                        activity.jsonObject = new JSONObject(s);
                        activity.dismissDialog();
                        if (activity.jsonObject.getBoolean("result")) {
                            ContentValues values = new ContentValues();
                            values.put("barmycircle", checkState ? 0 : 1);
                            YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                            Utils.showToast(activity,"设置成功",Toast.LENGTH_SHORT);
                        }else {
                            Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        activity.dismissDialog();
                        Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    // 处理异常
                    activity.dismissDialog();
                    throwable.printStackTrace();
                });
    }
}
