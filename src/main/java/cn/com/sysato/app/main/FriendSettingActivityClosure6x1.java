package cn.com.sysato.app.main;

import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.netease.nimlib.sdk.RequestCallback;

class FriendSettingActivityClosure6x1 implements RequestCallback<Void> {
    final FriendSettingActivityClosure6 owner;

    FriendSettingActivityClosure6x1(FriendSettingActivityClosure6 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void param) {
        Utils.showToast(this.owner.activity, "添加黑名单成功", 0);
        LogUtil.i("isBlackk", this.owner.activity.isBlack + "");
        this.owner.activity.isBlack = true;
    }

    @Override
    public void onFailed(int error) {
        if (error == 408) {
            Utils.showToast(this.owner.activity, this.owner.activity.getString(R.string.network_is_not_available), 0);
        } else {
            Utils.showToast(this.owner.activity, "设置失败" + error, 0);
        }
    }

    @Override
    public void onException(Throwable exception) {
    }
}
