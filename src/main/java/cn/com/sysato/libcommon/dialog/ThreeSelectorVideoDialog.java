/*
 * Shows a full-screen dialog fragment with three choice buttons and a cancel button, labelled from
 * a four-slot title array. onCreateDialog restores saved titles, sets up the window, and then
 * calls initDialog to set the labels and click handlers. Each tap hands the tapped button's text
 * to the listener, if one is set, and then dismisses the dialog.
 */
package cn.com.sysato.libcommon.dialog;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class ThreeSelectorVideoDialog extends DialogFragment {

    private static final String TAG = "SelectorVideoDialog";
    private OnSelecteListener mOnSelecteListener;
    private boolean mIsHide;
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtnCancel;
    /**
     * Slots 0 to 2 label the choices and slot 3 labels the cancel button; any slot the constructor
     * does not fill stays null.
     */
    private String[] mTitles = new String[4];

    /**
     * The framework uses this constructor when it recreates the fragment, so the labels then come
     * only from the saved bundle.
     */
    public ThreeSelectorVideoDialog() {
    }

    @SuppressLint("ValidFragment")
    public ThreeSelectorVideoDialog(String[] titles) {
        // Copies the titles in order; an array longer than four throws
        // ArrayIndexOutOfBoundsException at index 4.
        for (int i = 0; i < titles.length; i++) {
            mTitles[i] = titles[i];
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restoring the titles before initDialog reads them lets a recreated fragment show its
        // labels again; the listener is not saved, so it stays null until it is set again.
        if (savedInstanceState != null && savedInstanceState.getStringArray("titles") != null) {
            mTitles = savedInstanceState.getStringArray("titles");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.three_sex_selecte_dialog_video);
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.DeleteMsgDialogAnimation);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        initDialog(dialog);
        return dialog;
    }

    /**
     * 初始化
     *
     * @param dialog
     */
    private void initDialog(Dialog dialog) {
        mBtn1 = dialog.findViewById(R.id.btn_1);
        mBtn2 = dialog.findViewById(R.id.btn_2);
        mBtn3 = dialog.findViewById(R.id.btn_3);
        /*取消按钮*/
        mBtnCancel = dialog.findViewById(R.id.btn_cancel);

        mBtn1.setText(mTitles[0]);
        mBtn2.setText(mTitles[1]);
        mBtn3.setText(mTitles[2]);
        mBtnCancel.setText(mTitles[3]);

        // The listener gets the displayed label rather than an index, so callers tell the choices
        // apart by text, and a cancel tap reports its label too.
        mBtn1.setOnClickListener(v -> {
            if (mOnSelecteListener != null) {
                mOnSelecteListener.onSelecteListener(mBtn1.getText().toString());
            }
            dismiss();
        });
        mBtn2.setOnClickListener(v -> {
            if (mOnSelecteListener != null) {
                mOnSelecteListener.onSelecteListener(mBtn2.getText().toString());
            }
            dismiss();
        });
        mBtn3.setOnClickListener(v -> {
            if (mOnSelecteListener != null) {
                mOnSelecteListener.onSelecteListener(mBtn3.getText().toString());
            }
            dismiss();
        });
        mBtnCancel.setOnClickListener(v -> {
            if (mOnSelecteListener != null) {
                mOnSelecteListener.onSelecteListener(mBtnCancel.getText().toString());
            }
            dismiss();
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateDialog reads back.
        outState.putStringArray("titles", mTitles);
    }

    public void setOnSelecteListener(OnSelecteListener onSelecteListener) {
        mOnSelecteListener = onSelecteListener;
    }

    public interface OnSelecteListener {
        void onSelecteListener(String msg);
    }
}
