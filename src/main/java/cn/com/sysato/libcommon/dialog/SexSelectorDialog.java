/*
 * A bottom-anchored dialog fragment that lets the user pick one of three entries on a WheelView
 * and returns an integer code for it. initDialog fills the wheel from mSexs and listens for
 * selection changes, turning the selected item's text into mSexFlag. The commit button passes
 * mSexFlag to the listener, resets it to 1 and dismisses. mSexFlag is the state shared by the
 * wheel callback and the commit handler, so the code reported is whatever the last selection event
 * set.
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
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.view.WheelView;

import java.util.Arrays;

public class SexSelectorDialog extends DialogFragment {

    private TextView mCommitTv;
    private WheelView mSexSelectView;
    /**
     * The codes do not follow array positions: the first item maps to 1, the second to 0 and the
     * third to 2.
     */
    private String[] mSexs = {"男", "女", "保密"};
    /**
     * Starts as 1, the first item's code, so committing with no selection event reports 1.
     */
    private int mSexFlag = 1;
    private OnSexSelecteListener mOnSexSelecteListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sex_selecte_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by an outside touch or back press skips the commit handler, so the listener
        // is not called and mSexFlag keeps the last value the wheel set.
        setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DeleteMsgDialogAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        initDialog(dialog);
        return dialog;
    }

    private void initDialog(Dialog dialog) {
        mCommitTv = dialog.findViewById(R.id.commit_tv);
        mSexSelectView = dialog.findViewById(R.id.sex_select_view);

        mSexSelectView.setOffset(1);
        mSexSelectView.setSelectedTextSize(18);
        mSexSelectView.setUnSelectedTextSize(18);
        mSexSelectView.setPadding(12);
        mSexSelectView.setItems(Arrays.asList(mSexs));
        mSexSelectView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The switch matches on item text, so these labels must stay identical to the
                // mSexs entries; any text that matches no case leaves mSexFlag unchanged.
                switch (item){
                    case "男":
                        mSexFlag = 1;
                        break;
                    case "女":
                        mSexFlag = 0;
                        break;
                    case "保密":
                        mSexFlag = 2;
                        break;
                }
            }
        });

        mCommitTv.setOnClickListener(view -> {
            if (mOnSexSelecteListener != null){
                mOnSexSelecteListener.onSexSelecteListener(mSexFlag);
            }
            // Reset after reporting so that a later showing of the same instance starts from the
            // default of 1 rather than the previous choice.
            mSexFlag = 1;
            dismiss();
        });
    }

    public void setOnSexSelecteListener(OnSexSelecteListener onSexSelecteListener){
        mOnSexSelecteListener = onSexSelecteListener;
    }

    /**
     * flag is 1, 0 or 2 as set by the wheel mapping.
     */
    public interface OnSexSelecteListener{
        void onSexSelecteListener(int flag);
    }

}
