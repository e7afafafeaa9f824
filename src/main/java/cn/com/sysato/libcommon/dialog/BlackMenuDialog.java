/*
 * A two-button dialog that asks whether to resume or pause, and reports the choice through
 * OnContinueListener: resume passes true and pause passes false. Its layout is inflated from the
 * application's current context, not the constructor's, and tapping outside does not close it.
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

public class BlackMenuDialog extends Dialog {
    private Button mBtnPause;
    private Button mBtnResume;
    private OnContinueListener mOnContinueListener;

    public BlackMenuDialog(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(YoMoApplication.mNowContext);
        View view = inflater.inflate(R.layout.dialog_black_state, null);
        mBtnPause = view.findViewById(R.id.btn_pause);
        mBtnResume= view.findViewById(R.id.btn_resume);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
        mBtnResume.setOnClickListener(v -> {
            // With no listener set, both buttons do nothing and the dialog stays open, since
            // dismiss runs only after a listener is notified.
            if (mOnContinueListener!=null){
                mOnContinueListener.onContinue(true);
                dismiss();
            }
        });

        mBtnPause.setOnClickListener(v -> {
            if (mOnContinueListener!=null){
                mOnContinueListener.onContinue(false);
                dismiss();
            }
        });
    }
    public void setOnContinueListener(OnContinueListener listener){
        mOnContinueListener=listener;
    }
    public interface OnContinueListener{
        void onContinue(boolean isContinued);
    }
}
