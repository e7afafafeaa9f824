package cn.com.sysato.app.main;

import android.widget.Toast;

import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.netease.nimlib.sdk.RequestCallback;

class FriendSettingActivityClosure6x2 implements RequestCallback<Void> {
    final FriendSettingActivityClosure6 owner;

    FriendSettingActivityClosure6x2(FriendSettingActivityClosure6 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void param) {
        Toast.makeText(this.owner.activity, "移除黑名单成功", Toast.LENGTH_SHORT).show();
        LogUtil.i("isBlackk", this.owner.activity.isBlack + "");
        this.owner.activity.isBlack = false;
    }

    @Override
    public void onFailed(int error) {
        if (error == 408) {
            Utils.showToast(this.owner.activity, this.owner.activity.getString(R.string.network_is_not_available), 0);
        } else {
            Utils.showToast(this.owner.activity, "on failed:" + error, 0);
        }
    }

    @Override
    public void onException(Throwable exception) {
    }
}
