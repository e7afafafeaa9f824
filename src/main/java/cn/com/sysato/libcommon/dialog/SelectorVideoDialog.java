/*
 * Shows a full-screen, centred dialog with two choice buttons and a cancel button, labelled from a
 * three-slot title array. Titles come from the constructor or setTitles, and the first button can
 * be hidden. onCreateDialog builds the window and then calls initDialog to bind labels, colours
 * and clicks. Each click passes the pressed button's label to the selection listener and then
 * dismisses. The title array and hide flag are saved with the instance state and read back when
 * the dialog is rebuilt.
 */
package cn.com.sysato.libcommon.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
public class SelectorVideoDialog extends DialogFragment {

    private static final String TAG = "SelectorVideoDialog";
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtnCancel;
    private OnSelecteListener mOnSelecteListener;
    /**
     * Slot 0 labels the first button, slot 1 the second and slot 2 the cancel button.
     */
    private String[] mTitles = new String[3];
    private OnShowListener mOnShowListener;
    /**
     * Read only in initDialog, so a change applies the next time the dialog is created.
     */
    private boolean mIsHide;

    public SelectorVideoDialog() {
    }

    @SuppressLint("ValidFragment")
    public SelectorVideoDialog(String[] titles) {
        // Copies by position into the three-slot array, so slots not supplied stay null. The
        // system recreates the fragment through the no-argument constructor, which is why titles
        // are also kept in saved state.
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                this.mTitles[i] = titles[i];
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores only when a titles array was saved, so a first creation keeps the constructor's
        // titles and hide flag.
        if (savedInstanceState != null && savedInstanceState.getStringArray("titles") != null) {
            mTitles = savedInstanceState.getStringArray("titles");
            mIsHide = savedInstanceState.getBoolean("isHide");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sex_selecte_dialog_video);
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DeleteMsgDialogAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        // Must follow setContentView, because initDialog looks up the buttons inside the dialog's
        // content.
        initDialog(dialog);
        return dialog;
    }

    private void initDialog(Dialog dialog) {
        mBtn1 = dialog.findViewById(R.id.btn_1);
        mBtn2 = dialog.findViewById(R.id.btn_2);
        mBtnCancel = dialog.findViewById(R.id.btn_cancel);

        mBtn1.setText(mTitles[0]);
        mBtn2.setText(mTitles[1]);
        mBtnCancel.setText(mTitles[2]);
        // Only two literal first titles recolour the first button: one gives red, the other gives
        // dark grey #272727. Any other title keeps the layout's colour.
        if (mTitles[0].equals("拉黑")) {
            mBtn1.setTextColor(Color.RED);
        } else if (mTitles[0].equals("解除拉黑")) {
            mBtn1.setTextColor(Color.parseColor("#272727"));
        }

        if (mIsHide) {
            mBtn1.setVisibility(View.GONE);
        } else {
            mBtn1.setVisibility(View.VISIBLE);
        }

        // Passes the button's current text rather than an index, so the listener tells choices
        // apart by label.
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
        mBtnCancel.setOnClickListener(v -> {
            if (mOnSelecteListener != null) {
                mOnSelecteListener.onSelecteListener(mBtnCancel.getText().toString());
            }
            dismiss();

        });


        // Forwards the show event only if a listener was set before the dialog appeared.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mOnShowListener != null) {
                    mOnShowListener.onShowListener();
                }
            }
        });
    }

    public void setTitles(String[] titles) {
        // Does nothing until onCreateDialog has found the buttons. Before that, the passed titles
        // are not stored at all.
        if (titles.length > 0 && mBtn1 != null && mBtn2 != null && mBtnCancel != null) {
            for (int i = 0; i < titles.length; i++) {
                this.mTitles[i] = titles[i];
            }

            mBtn1.setText(mTitles[0]);
            mBtn2.setText(mTitles[1]);
            mBtnCancel.setText(mTitles[2]);

            if (mTitles[0].equals("拉黑")) {
                mBtn1.setTextColor(Color.RED);
            } else if (mTitles[0].equals("解除拉黑")) {
                mBtn1.setTextColor(Color.parseColor("#272727"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys that onCreateDialog reads back, so the labels and hide state survive
        // recreation.
        outState.putStringArray("titles", mTitles);
        outState.putBoolean("isHide", mIsHide);
    }

    public void setOnSelecteListener(OnSelecteListener onSelecteListener) {
        mOnSelecteListener = onSelecteListener;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    public interface OnSelecteListener {
        void onSelecteListener(String content);
    }

    /**
     * Takes effect only at the next dialog creation, because only initDialog reads the flag.
     */
    public void setHindeBtn1(boolean isHinde) {
        mIsHide = isHinde;
    }

    public interface OnShowListener {
        void onShowListener();
    }
}
