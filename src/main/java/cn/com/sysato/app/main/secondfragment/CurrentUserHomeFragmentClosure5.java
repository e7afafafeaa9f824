package cn.com.sysato.app.main.secondfragment;

import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class CurrentUserHomeFragmentClosure5 implements SelectorVideoDialog.OnSelecteListener {
    final CurrentUserHomeFragment fragment;

    CurrentUserHomeFragmentClosure5(CurrentUserHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelecteListener(String key) {
        if (key.equals("举报")) {
            this.fragment.mReportDialog.show(this.fragment.getChildFragmentManager(), "ReportDialog");
            this.fragment.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                @Override
                public void onReport(boolean isReport) {
                    if (isReport) {
                        HttpNetUtils.sendReport().doOnSubscribe(() -> {
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            try {
                                JSONObject jsonReport = new JSONObject(result);
                                boolean flag = jsonReport.getBoolean("result");
                                String s = jsonReport.getString("message");
                                if (flag) {
                                    Toast.makeText(YoMoApplication.mNowContext, s, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException throwable) {
                                throwable.printStackTrace();
                            }
                        }, throwable -> throwable.printStackTrace());
                    }
                }
            });
        } else if (key.equals("拉黑")) {
            this.fragment.mBlackMenuDialog.show();
        } else if (key.equals("解除拉黑")) {
            this.fragment.updataBlackMenu(this.fragment.mUserId, false);
        }
    }
}
