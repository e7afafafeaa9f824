package cn.com.sysato.app.main.secondfragment;

import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class UserHomeFragmentClosure5 implements SelectorVideoDialog.OnSelecteListener {
    final UserHomeFragment fragment;

    UserHomeFragmentClosure5(UserHomeFragment fragment) {
        this.fragment = fragment;
    }

    // Handles the report, block and unblock menu entries
    public void onSelecteListener(String s) {
        if (s.equals("举报")) {
            this.fragment.mReportDialog.show(this.fragment.getChildFragmentManager(), "ReportDialog");
            this.fragment.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                public void onReport(boolean isReport) {
                    if (isReport) {
                        HttpNetUtils.sendReport().doOnSubscribe(new Action0() {
                            public void call() {
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            public void call(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    boolean result = jsonObject.getBoolean("result");

                                    String msg = jsonObject.getString("message");
                                    if (result) {
                                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Action1<Throwable>() {
                            public void call(Throwable t) {
                                t.printStackTrace();
                            }
                        });
                    }
                }

            });
        }else if (s.equals("拉黑")) {
            this.fragment.mBlackMenuDialog.show();
        }else if (s.equals("解除拉黑")) {
            this.fragment.updataBlackMenu(this.fragment.mUserId, false);
        }
    }
}
