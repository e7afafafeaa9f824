/*
 * Builds and shows modal dialogs over a BaseNormalActivity for transaction results, short messages
 * and a prompt to set a payment password. Each method inflates its own layout into a new Dialog
 * styled with normaldialog_style, fills in its views and shows it. Most of them also start a
 * background thread that sleeps for a fixed delay and then dismisses the dialog. Depending on a
 * type string, that thread may also finish the activity, post an EventBus event or start another
 * activity. Every method is static and builds a fresh dialog per call, so calls share no state.
 */
package cn.com.sysato.libcommon.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.bean.money.PayAccount;
import cn.com.sysato.libcommon.event.SendArRedParketEvent;
import cn.com.sysato.libcommon.money.SetPayEncryptedActivity;
import cn.com.sysato.libcommon.money.SetPayPwdActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static helpers, so it is never instantiated to be used.
 */
public class DialogUtils {


    /*===============================提现或充值成功或失败提示Dialog=============================*/
    public static void ShowSuccessFailDialog(final BaseNormalActivity activity, String tip, boolean isSuccess, final String type) {
        View DialogView = activity.getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(activity, R.style.normaldialog_style);
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the dialog fills
        // the width and wraps its content height.
        dialog.setContentView(DialogView, new ViewGroup.LayoutParams(-1, -2));
        // The user can tap outside before the timer runs out, but the thread still wakes and
        // finishes the activity for the types that do so.
        dialog.setCanceledOnTouchOutside(true);

        TextView dialog_bind_tip_tv = (TextView) DialogView.findViewById(R.id.dialog_bind_tip_tv);
        ImageView dialog_bind_success_iv = (ImageView) DialogView.findViewById(R.id.dialog_bind_success_iv);
        ImageView dialog_bind_fail_iv = (ImageView) DialogView.findViewById(R.id.dialog_bind_fail_iv);

        dialog_bind_tip_tv.setText(tip);
        // Exactly one of the two icons is visible, chosen by isSuccess.
        if (isSuccess) {//        true-成功
            dialog_bind_success_iv.setVisibility(View.VISIBLE);
            dialog_bind_fail_iv.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Calling equals on the literal rather than on type means a null type
                        // simply matches no branch.
                        if ("recharge".equals(type)) {
                            Thread.sleep(500);
                            dialog.dismiss();
                            activity.finish();
                        } else if ("pay".equals(type)) {
                            Thread.sleep(500);
                            dialog.dismiss();
                            EventBus.getDefault().post(new SendArRedParketEvent());
                            activity.finish();
                        } else if ("deleteAccount".equals(type)) {
                            Thread.sleep(500);
                            dialog.dismiss();
                            //通知账户已删除
                            EventBus.getDefault().post(new PayAccount());
                        } else if ("tixian".equals(type)) {
                            Thread.sleep(500);
                            dialog.dismiss();
                            activity.finish();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            dialog_bind_success_iv.setVisibility(View.GONE);
            dialog_bind_fail_iv.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        dialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        dialog.show();
    }

    /*===============================Toast 提示Dialog=============================*/
    public static void ShowToastDialog(final BaseNormalActivity activity, String tip, final String type) {
        View DialogView = activity.getLayoutInflater().inflate(R.layout.dialog_toast, null);
        final Dialog ToastDialog = new Dialog(activity, R.style.normaldialog_style);
        ToastDialog.setContentView(DialogView, new ViewGroup.LayoutParams(-1, -2));
        ToastDialog.setCanceledOnTouchOutside(true);

        TextView dialog_toast_content_tv = (TextView) DialogView.findViewById(R.id.dialog_toast_content_tv);

        dialog_toast_content_tv.setText(tip);

        ToastDialog.show();

        // A "normal" type fails the outer test; any other type then reaches the inner "back"
        // check, and only "back" starts the timer.
        if (!"normal".equals(type)) {
            if ("back".equals(type)) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            ToastDialog.dismiss();
                            activity.finish();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * With no type argument, this overload always dismisses the dialog after 1000 ms, finishes the
     * activity and launches SetPayEncryptedActivity.
     */
    public static void ShowToastDialog(final BaseNormalActivity activity, String tip) {
        View DialogView = activity.getLayoutInflater().inflate(R.layout.dialog_toast, null);
        final Dialog ToastDialog = new Dialog(activity, R.style.normaldialog_style);
        ToastDialog.setContentView(DialogView, new ViewGroup.LayoutParams(-1, -2));
        ToastDialog.setCanceledOnTouchOutside(true);

        TextView dialog_toast_content_tv = (TextView) DialogView.findViewById(R.id.dialog_toast_content_tv);

        dialog_toast_content_tv.setText(tip);

        ToastDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    ToastDialog.dismiss();
                    activity.finish();
                    // The new activity is launched from the same activity that was just asked to
                    // finish.
                    Intent intent = new Intent(activity, SetPayEncryptedActivity.class);
                    activity.startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*===============================去设置支付密码Dialog=============================*/
    public static void ShowSetPwdDialog(final BaseNormalActivity activity) {
        View DialogView = activity.getLayoutInflater().inflate(R.layout.dialog_set_paypwd, null);
        final Dialog SetpwdDialog = new Dialog(activity, R.style.normaldialog_style);
        SetpwdDialog.setContentView(DialogView, new ViewGroup.LayoutParams(-1, -2));
        SetpwdDialog.setCanceledOnTouchOutside(false);

        TextView dialog_goset_tv = (TextView) DialogView.findViewById(R.id.dialog_goset_tv);

        dialog_goset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SetPayPwdActivity.class);
                // The integer 5 is passed under the key "type" for SetPayPwdActivity to read.
                intent.putExtra("type", 5);
                activity.startActivity(intent);
                SetpwdDialog.dismiss();
            }
        });
        SetpwdDialog.show();
    }

    /*===============================充值结果Dialog=============================*/
    public static void ShowSpiritDialog(final BaseNormalActivity activity, String tip, final String type) {
        View DialogView = activity.getLayoutInflater().inflate(R.layout.rechger_dialog_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.normaldialog_style);
        dialog.setContentView(DialogView, new ViewGroup.LayoutParams(-1, -2));
        dialog.setCanceledOnTouchOutside(false);
        // The views are final so the inner runnables can capture them.
        final TextView dialog_bind_tip_tv = (TextView) DialogView.findViewById(R.id.rechager_text);
        final ImageView dialog_bind_success_iv = (ImageView) DialogView.findViewById(R.id.rechager_image);
        dialog_bind_tip_tv.setText(tip);
         new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if("spiritsuccess".equals(type)){
                        // The view changes are posted with runOnUiThread because this code runs on
                        // the background thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog_bind_success_iv.setImageResource(R.mipmap.rechager_success);
                                dialog_bind_tip_tv.setText("充值成功");
                            }
                        });
                        Thread.sleep(1000);
                        dialog.dismiss();
                    }else if("spiritfiled".equals(type)){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog_bind_tip_tv.setText("充值失败");
                                dialog_bind_success_iv.setImageResource(R.mipmap.rechager_filed);
                            }
                        });
                        Thread.sleep(1000);
                        dialog.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        dialog.show();
    }
}
