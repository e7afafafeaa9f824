/*
 * A plain dialog that asks whether to unbind, with confirm and cancel buttons. Each button reports
 * its choice to the listener as a boolean and then dismisses the dialog. Until setOnUnbindListener
 * is called, both buttons do nothing.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 功能描述: 解绑微信Dialog
 */

public class UnbindWeixinDialog extends Dialog{
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private OnUnbindListener mOnUnbindListener;
    public UnbindWeixinDialog(@NonNull Context context) {
        super(context);
        // The layout is inflated from YoMoApplication.mNowContext rather than the constructor's
        // context, so the view's resources and theme come from that static context.
        View customView = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.dialog_unbind_weixin, null);
        mBtnCancel = (Button) customView.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) customView.findViewById(R.id.btn_confirm);
        // Touching outside will not close it, but the back key still cancels, since a Dialog is
        // cancelable by default, and that skips the listener.
        setCanceledOnTouchOutside(false);
        super.setContentView(customView);

        mBtnConfirm.setOnClickListener(v -> {
            // dismiss sits inside the null check, so with no listener the dialog stays open.
            if (mOnUnbindListener != null){
                mOnUnbindListener.onUnbind(true);
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(v -> {
            if (mOnUnbindListener != null){
                mOnUnbindListener.onUnbind(false);
                dismiss();
            }
        });
    }

    public void setOnUnbindListener(OnUnbindListener onUnbindListener){
        mOnUnbindListener = onUnbindListener;
    }

    /**
     * isConfirm is true from the confirm button and false from the cancel button.
     */
    public interface OnUnbindListener{
        void onUnbind(boolean isConfirm);
    }
}
