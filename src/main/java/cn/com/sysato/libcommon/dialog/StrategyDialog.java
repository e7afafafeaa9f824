/*
 * A full-screen, title-less dialog fragment built from the strategy layout. Its close image calls
 * the optional listener and then dismisses the fragment. The window's size and animation are set
 * in onCreateDialog, and then initDialog wires the close image. Touching outside or pressing back
 * also closes it, but those paths never reach the listener.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.sysato.lib.common.R;

public class StrategyDialog extends DialogFragment {
    private StrategyDialog.OnStrategyDialogListener mOnStrategyDialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_strategy);
        dialog.setCanceledOnTouchOutside(true);
        // The flag is set on the fragment, not the dialog, because DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(true);
        Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.DeleteMsgDialogAnimation);
        WindowManager.LayoutParams lp = w.getAttributes();
        // Both dimensions are forced to MATCH_PARENT after the content view is set, so the window
        // fills the screen whatever the style's default size.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // This must come after setContentView, because findViewById inside initDialog searches the
        // dialog's layout.
        initDialog(dialog);
        return dialog;
    }

    /**
     * 初始化
     *
     * @param dialog
     */
    private void initDialog(Dialog dialog) {
        /*关闭按钮*/
        dialog.findViewById(R.id.img_close).setOnClickListener(v -> {
            // The listener is optional; without one the close image still dismisses the dialog.
            if (mOnStrategyDialogListener != null) {
                mOnStrategyDialogListener.onDismissListener();
            }
            dismiss();
        });

    }

    public void setOnStrategyDialogListener(StrategyDialog.OnStrategyDialogListener onStrategyDialogListener) {
        mOnStrategyDialogListener = onStrategyDialogListener;
    }

    public interface OnStrategyDialogListener {
        void onDismissListener();
    }
}
