package cn.com.sysato.app.main;

import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class CommitUserHomePageActivityClosure7 implements SelectorVideoDialog.OnSelecteListener {
    final CommitUserHomePageActivity activity;

    CommitUserHomePageActivityClosure7(CommitUserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelecteListener(String sex) {
        if (sex.equals("举报")) {
            this.activity.mReportDialog.show(this.activity.getSupportFragmentManager(), "ReportDialog");
            this.activity.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                @Override
                public void onReport(boolean is) {
                    if (is) {
                        HttpNetUtils.sendReport().doOnSubscribe(() -> {
                            // nothing to prepare before the request
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean result1 = jsonObject.getBoolean("result");
                                String message = jsonObject.getString("message");
                                if (result1) {
                                    Toast.makeText(YoMoApplication.mNowContext, message, 0).show();
                                }
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }, throwable -> throwable.printStackTrace());
                    }
                }
            });
        } else if (sex.equals("拉黑")) {
            this.activity.mBlackMenuDialog.show();
        } else if (sex.equals("解除拉黑")) {
            this.activity.updataBlackMenu(this.activity.mUserId, false);
        }
    }
}
