/*
 * Handles two payment-password flows. After a wrong password entry, forgetPsw shows a warning
 * dialog built from a server JSON reply; isSecurity asks the server whether a security question
 * has been set. forgetPsw reads "message" and "errorCount" and chooses between closing the
 * activity and retrying, and its cancel button in every case leads to ForgotPwdActivity.
 * isSecurity stores the answer under "isSecret" and opens ResetPwdAnswerActivity when a question
 * exists. The class has no fields, so calls share no state.
 */
package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.money.ForgotPwdActivity;
import cn.com.sysato.libcommon.money.ResetPwdAnswerActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.view.PswInputView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPswUtil {


    /**
     * 输入密码错误 提醒次数
     */
    public void forgetPsw(Activity activity, PswInputView payPwdView, @Nullable Dialog PayPwddialog, JSONObject JoPay) {

        // A new warning dialog is built on every call.
        Dialog FailuredWarning = new Dialog(activity, R.style.dialog_style);
        View view = View.inflate(activity, R.layout.ensure_layout, null);
        // -2 for both sides is WRAP_CONTENT, so the dialog sizes to its content.
        FailuredWarning.addContentView(view, new ViewGroup.LayoutParams(-2, -2));
        FailuredWarning.setCanceledOnTouchOutside(false);
        TextView content_text = (TextView) view.findViewById(R.id.content_text);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ensure = (Button) view.findViewById(R.id.ensure);
        try {
            content_text.setText(JoPay.getString("message"));
            // A count above 4 takes the lockout branch, where confirming clears the input and
            // finishes the activity. For example, errorCount 5 closes the activity, while
            // errorCount 4 takes the retry branch.
            if (JoPay.getInt("errorCount") > 4) {
                cancel.setText("忘记密码");
                ensure.setText("确认");
                ensure.setOnClickListener(view1 -> {
                    payPwdView.clearResult();
                    FailuredWarning.dismiss();
                    activity.finish();
                });
            } else {
                cancel.setText("忘记密码");
                ensure.setText("重试");
                ensure.setOnClickListener(view1 -> {
                    // PayPwddialog may be null; then only the input is cleared and the keyboard
                    // reopened through ShowIm.
                    if (PayPwddialog != null) {
                        PayPwddialog.show();
                    }
                    payPwdView.clearResult();
                    FailuredWarning.dismiss();
                    payPwdView.ShowIm();
                });
            }
        } catch (JSONException e) {
            // If either key is missing or of the wrong type, this fallback text replaces any
            // message already set. The confirm button keeps its layout label and acts as a retry.
            // For example, a reply with "message" but no "errorCount" shows the fallback text.
            content_text.setText("网络异常!");
            ensure.setOnClickListener(view1 -> {
                if (PayPwddialog != null) {
                    PayPwddialog.show();
                }
                FailuredWarning.dismiss();
                payPwdView.clearResult();
                payPwdView.ShowIm();
            });
            e.printStackTrace();
        }
        // The cancel listener is set outside the try, so it applies in all three outcomes.
        cancel.setOnClickListener(view1 -> {
            FailuredWarning.dismiss();
            activity.startActivity(new Intent(activity, ForgotPwdActivity.class));
        });
        // The soft keyboard tied to payPwdView's window is hidden before the warning appears.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(payPwdView.getWindowToken(), 0);
        if (!FailuredWarning.isShowing()) {
            FailuredWarning.show();
        }
    }


    /**
     * 判断是否设置过密保
     */
    public void isSecurity(Context context) {
        // The emitted item is cast to a String and parsed as JSON on the main thread.
        CommonNetapi.isSecurity()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String jSon = (String) o;
                    LogUtil.i("yulei", "是否设置密保" + jSon);
                    try {
                        JSONObject json = new JSONObject(jSon);
                        // When "result" is false, the server's message is shown as a toast and
                        // "isSecret" is left unchanged.
                        if (json.getBoolean("result")) {
                            if (json.getBoolean("hasSecurityProblem")) {
                                // The flag is saved before navigating, so the stored value matches
                                // the server's answer.
                                SharedPreferencesUtils.putBoolean("isSecret", true);
                                Intent intent = new Intent();
                                intent.setClass(context, ResetPwdAnswerActivity.class);
                                context.startActivity(intent);
                            } else {
                                SharedPreferencesUtils.putBoolean("isSecret", false);
                            }
                        } else {
                            Utils.showToast(context, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);

    }
}
