/*
 * A title-less confirm/cancel dialog fragment, centered and sized to the full window, that passes
 * the user's choice to a registered listener. onCreateDialog configures the window, then
 * initDialog wires the two buttons. Each button reports its answer and then dismisses the dialog.
 * The listener is read at click time, so it can be set before or after the dialog is shown.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.sysato.lib.common.R;

public class ReportDialog extends DialogFragment {
    private static final String TAG = "ReportDialog";
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private OnReportListener mOnReportListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        // Touching outside or pressing back closes the dialog without calling the listener,
        // because only the two button handlers call onReport.
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DeleteMsgDialogAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        initDialog(dialog);
        return dialog;
    }

    private void initDialog(Dialog dialog) {
        mBtnConfirm = dialog.findViewById(R.id.btn_confirm);
        mBtnCancel = dialog.findViewById(R.id.btn_cancel);

        // The listener runs before dismiss(), so the callback happens while the fragment is still
        // attached.
        mBtnConfirm.setOnClickListener(v -> {
            if (mOnReportListener != null){
                mOnReportListener.onReport(true);
            }
            dismiss();
        });

        mBtnCancel.setOnClickListener(v -> {
            if (mOnReportListener != null){
                mOnReportListener.onReport(false);
            }
            dismiss();
        });
    }

    public void setOnReportListener(OnReportListener onReportListener){
        mOnReportListener = onReportListener;
    }

    /**
     * Receives true from the confirm button and false from the cancel button, and is never called
     * when the dialog is cancelled some other way.
     */
    public interface OnReportListener{
        void onReport(boolean isReport);
    }
}
