/*
 * Shows a blocking notice that the account was signed in on another device; once the notice is
 * closed, it logs the user out and opens the password login screen. The service registers itself
 * with the ToastUtils singleton on creation, and show() and cancel() implement the listener it
 * registers as. Only one dialog exists at a time: show() builds it only while the field is null,
 * and the dismiss listener clears the field. Every dismissal, whether from the button, cancel() or
 * onDestroy(), runs the same logout steps.
 */
package cn.com.sysato.app.main;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.app.main.event.ColseBottomEvent;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.CommonDialogListener;
import cn.com.sysato.libcommon.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LogOutService extends Service implements CommonDialogListener {
    /**
     * Null whenever no notice is showing; while it is non-null, show() will not build a second
     * dialog.
     */
    Dialog LogoutDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service as the CommonDialogListener held by ToastUtils; show() and
        // cancel() below implement that listener.
        ToastUtils.getInstances().setListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogoutDialog != null && LogoutDialog.isShowing()) {
            // Dialog.cancel() dismisses the dialog, so the dismiss listener still runs its logout
            // steps here too.
            LogoutDialog.cancel();
            LogoutDialog = null;
        }
    }

    @Override
    public void show() {
        // Nothing is shown when no current context is set; the dialog is attached to that context,
        // while the view is inflated from the service.
        if (LogoutDialog == null && YoMoApplication.mNowContext != null) {
            View resetDialogView = LayoutInflater.from(this).inflate(R.layout.confirmer_dialog, null, false);
            LogoutDialog = new Dialog(YoMoApplication.mNowContext, R.style.normaldialog_style);
            LogoutDialog.setContentView(resetDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LogoutDialog.setCanceledOnTouchOutside(false);
            TextView content_text = (TextView) resetDialogView.findViewById(R.id.content_text);
            Button btn = (Button) resetDialogView.findViewById(R.id.btn);
            content_text.setText("您的账号在另外一台设备上登录");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogoutDialog.dismiss();
                }
            });
            LogoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check clears the field only if it still refers to this dialog.
                    if (LogoutDialog == dialog) {
                        LogoutDialog = null;
                    }
                    EventBus.getDefault().post(new ColseBottomEvent());
                    MyActivityManager.loginOut();
                    Intent intent = new Intent(YoMoApplication.mNowContext, LoginByPassWordActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context; EXCLUDE_FROM_RECENTS keeps the login task out of the
                    // recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            LogoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both branches return true, so every key, including back, is consumed; the
                    // dialog closes only through its button or cancel().
                    if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                            || (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0)
                            || (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)) {
                    } else {
                        return true;
                    }
                    return true;
                }
            });
            LogoutDialog.show();
        }
    }

    @Override
    public void cancel() {
        // dismiss() also fires the dismiss listener, so cancelling from outside still logs out and
        // opens the login screen.
        if (LogoutDialog != null) {
            LogoutDialog.dismiss();
            LogoutDialog = null;
        }
    }
}
