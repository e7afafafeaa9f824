/*
 * A plain dialog that asks whether to resume or pause after a Wi-Fi state change, going by its
 * layout name and buttons. Each button sends a boolean to the listener and then closes the dialog.
 * With no listener set, neither button responds.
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

public class WifiStateDialog extends Dialog {
    private Button mBtnPause;
    private Button mBtnResume;
    private OnContinueListener mOnContinueListener;
    public WifiStateDialog(@NonNull Context context) {
        super(context);
        // The view comes from the static YoMoApplication.mNowContext, not the passed context,
        // which is used only for the Dialog itself.
        View customView = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.dialog_wifi_state, null);
        mBtnPause = (Button) customView.findViewById(R.id.btn_pause);
        mBtnResume = (Button) customView.findViewById(R.id.btn_resume);
        // An outside tap is ignored, while the back key can still cancel without calling the
        // listener.
        setCanceledOnTouchOutside(false);
        super.setContentView(customView);

        mBtnResume.setOnClickListener(v -> {
            // Resume passes true and Pause passes false; both dismiss only when a listener exists.
            if (mOnContinueListener != null){
                mOnContinueListener.onContinue(true);
                dismiss();
            }
        });
        mBtnPause.setOnClickListener(v -> {
            if (mOnContinueListener != null){
                mOnContinueListener.onContinue(false);
                dismiss();
            }
        });
    }

    public void setOnContinueListener(OnContinueListener onContinueListener){
        mOnContinueListener = onContinueListener;
    }

    public interface OnContinueListener{
        /**
         * isResume is true only for the resume button.
         */
        void onContinue(boolean isResume);
    }
}
