package cn.com.sysato.app.main;

import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class UserHomePageActivityClosure5 implements SelectorVideoDialog.OnSelecteListener {
    final UserHomePageActivity activity;

    UserHomePageActivityClosure5(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelecteListener(String sexStr) {
        if (sexStr.equals("\u4e3e\u62a5")) {
            activity.mReportDialog.show(activity.getSupportFragmentManager(), "ReportDialog");
            activity.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                @Override
                public void onReport(boolean isReport) {
                    if (isReport) {
                        HttpNetUtils.sendReport().doOnSubscribe(() -> {
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    try {
                                        JSONObject jsonResponse = new JSONObject(s);
                                        boolean isSuccess = jsonResponse.getBoolean("result");
                                        String msg = jsonResponse.getString("message");
                                        if (isSuccess) {
                                            Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, throwable -> {
                                    throwable.printStackTrace();
                                });
                    }
                }
            });
        } else if (sexStr.equals("\u62c9\u9ed1")) {
            activity.mBlackMenuDialog.show();
        } else if (sexStr.equals("\u89e3\u9664\u62c9\u9ed1")) {
            activity.updataBlackMenu(activity.mUserId, false);
        }
    }
}
