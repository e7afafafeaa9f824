/*
 * Shows an app-update prompt as a full-width dialog with a confirm and a cancel text view, and
 * reports the choice through OnUpdateAppListener. The constructor inflates the layout, finds both
 * views before attaching their handlers, and then installs the content and window settings. The
 * listener can be set at any time before a tap, because the handlers read the field only when
 * clicked.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

public class UpdateAppDialog extends Dialog {
    private boolean mForceUpdate = false;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    private OnUpdateAppListener mOnUpdateAppListener;

    public UpdateAppDialog(@NonNull Context context) {
        super(context,R.style.StrategyDialogStyle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_one_layout,null);
        initView(dialogView);
        initListener();
        setContentView(dialogView);
        // Stretches the window to the screen's full width and sets its enter and exit animation.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.StyleConShareDialogAnimation;
        getWindow().setAttributes(params);
    }

    private void initView(View dialogView) {
        mTvCancel = dialogView.findViewById(R.id.tv_cancel);
        mTvConfirm = dialogView.findViewById(R.id.tv_update);
    }

    private void initListener(){
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUpdateAppListener != null){
                    mOnUpdateAppListener.onUpdateAppListener(true);
                }
                dismiss();
            }
        });

        // Reports false but does not call dismiss, so the dialog stays showing after a cancel tap.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUpdateAppListener != null){
                    mOnUpdateAppListener.onUpdateAppListener(false);
                }
            }
        });
    }

    public void setUpdateContent(String content){
    }

    /**
     * Turns off cancelling by back press and by outside touch whatever flag is passed, so a
     * confirm tap is the dialog's own way to close.
     */
    public void setForceUpdate(boolean forceUpdate){
        mForceUpdate = forceUpdate;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnUpdateAppListener(OnUpdateAppListener onUpdateAppListener) {
        mOnUpdateAppListener = onUpdateAppListener;
    }

    public interface OnUpdateAppListener{
        void onUpdateAppListener(boolean confirm);
    }
}
