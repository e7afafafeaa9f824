package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.widget.Toast;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.SwitchButton;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class FriendSettingActivityClosure6  implements SwitchButton.OnChangedListener {
    final  FriendSettingActivity activity;
    FriendSettingActivityClosure6(  FriendSettingActivity a){activity= a;}

    @Override
    public void OnChanged(final boolean checkState) {
        activity.showDialog();
        activity.currentIsBlack = checkState;
        activity.jsonArray = new JSONArray();
        JSONObject jsonBlack = new JSONObject();
        try {
            jsonBlack.put("blackUserId", activity.userId);
            jsonBlack.put("groupId", activity.group);
            jsonBlack.put("black", activity.currentIsBlack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.jsonArray.put(jsonBlack);
        NetApi.addBlackList(activity.jsonArray)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("devlogtest", "黑名单" + s);
                    try {
                        activity.jsonObject = new JSONObject(s);
                        activity.dismissDialog();
                        if (activity.jsonObject.getBoolean("result")) {
                            LogUtil.i("currentBlack", activity.currentIsBlack + "" );
                            if (activity.currentIsBlack) {
                                activity.addblack_btn.setFlae(true);
                            } else  {
                                activity.addblack_btn.setFlae(false);
                            }
                            ContentValues values = new ContentValues();
                            values.put("isblack", activity.currentIsBlack ? 0 : 1);
                            YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                            //更新NIM数据库
                            String nimUid = "yomo_online_" + activity.userId;
                            if (activity.currentIsBlack && !activity.isBlack) {
                                NIMClient.getService(FriendService.class).addToBlackList(nimUid)
                                        .setCallback(new FriendSettingActivityClosure6x1(this));
                            } else if(!activity.currentIsBlack && activity.isBlack) {
                                NIMClient.getService(FriendService.class).removeFromBlackList(nimUid)
                                        .setCallback(new FriendSettingActivityClosure6x2(this));
                            }
                        }else {
                            Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                        }
                    } catch (org.json.JSONException e) {
                        activity.dismissDialog();
                        Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    activity.dismissDialog();
                    Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

}
