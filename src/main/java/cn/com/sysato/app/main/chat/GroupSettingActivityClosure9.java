package cn.com.sysato.app.main.chat;

import android.content.ContentValues;

import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;

import com.netease.nimlib.sdk.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class GroupSettingActivityClosure9 implements RequestCallback<Void> {
    final GroupSettingActivity activity;
    final boolean flag;

    GroupSettingActivityClosure9(GroupSettingActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Void param) {
        JSONObject json = new JSONObject();
        try {
            json.put("notDisturb", this.flag);
            json.put("id", this.activity.teamMapUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.changeDisturb(json).doOnSubscribe(GroupSettingActivityClosure9::onSuccessStart).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> onSuccessResult(this.flag, s), throwable -> onSuccessError(this.flag, throwable));
    }

    static void onSuccessStart() {
    }

    final void onSuccessResult(boolean flag, String s) {
        LogUtil.i("devlog", "消息免打扰" + s);
        try {
            if (new JSONObject(s).getBoolean("result")) {
                ContentValues values = new ContentValues();
                values.put("disturbing", Boolean.valueOf(flag));
                YomoDBManager.getInstance().updateGroup(this.activity.teamDetailBean.getvTeamDetail().getTeam().getId(), values);
            }
            this.activity.dismissDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            // Revert the toggle to its previous state
            if (flag) {
                this.activity.no_disturbing_btn.setFlae(false);
            } else {
                this.activity.no_disturbing_btn.setFlae(true);
            }
            this.activity.dismissDialog();
        }
    }

    final void onSuccessError(boolean flag, Throwable throwable) {
        throwable.printStackTrace();
        // Revert the toggle to its previous state
        if (flag) {
            this.activity.no_disturbing_btn.setFlae(false);
        } else {
            this.activity.no_disturbing_btn.setFlae(true);
        }
        this.activity.dismissDialog();
    }

    @Override
    public void onFailed(int i) {
        // Revert the toggle to its previous state
        this.activity.no_disturbing_btn.setFlae(!this.flag);
        this.activity.dismissDialog();
    }

    @Override
    public void onException(Throwable throwable) {
        onSuccessError(this.flag, throwable);
    }
}
