package cn.com.sysato.app.main;

import android.view.View;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvents;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

// Confirms deletion of the currently selected company state and closes the dialog.
class CompanyStateListActivityClosure9x2 implements View.OnClickListener {
    final DynamicBase dynamicBase;
    final CompanyStateListActivityClosure9 outer;

    CompanyStateListActivityClosure9x2(CompanyStateListActivityClosure9 outer, DynamicBase dynamicBase) {
        this.outer = outer;
        this.dynamicBase = dynamicBase;
    }

    @Override
    public void onClick(View v) {
        if (this.outer.activity.currentDynamicbase != null) {
            final DynamicBase selected = this.outer.activity.currentDynamicbase;
            NetApi.deleteCompanyDynamic(selected.getId()).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                LogUtil.i("devuser", "删除" + result);
                try {
                    if (new JSONObject(result).getBoolean("result")) {
                        EventBus.getDefault().post(new DeleteCompanyStateEvents(selected));
                        this.outer.activity.showState(selected);
                        return;
                    }
                    Utils.showToast(this.outer.activity, "删除失败!", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, e -> e.printStackTrace());
        }
        this.outer.activity.deleteDialog.cancel();
    }
}
