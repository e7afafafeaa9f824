package cn.com.sysato.libcommon.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;

/**
 * 长按一条评论后：删除或取消
 */
public class DeleteMsgDialog extends DialogFragment {
    private int id;
    private int position;
    private OnMsgDialogListener onMsgDialogListener;

    public interface OnMsgDialogListener {
        void onDeleteListener(int comment_id, int position);

        void onCancelListener();
    }

    public DeleteMsgDialog() {
    }

    public DeleteMsgDialog(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOnMsgDialogListener(OnMsgDialogListener onMsgDialogListener) {
        this.onMsgDialogListener = onMsgDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_msg, container, false);
        view.findViewById(R.id.delete_msg_tv).setOnClickListener(v -> {
            if (onMsgDialogListener != null) onMsgDialogListener.onDeleteListener(id, position);
        });
        view.findViewById(R.id.cancel_msg_tv).setOnClickListener(v -> {
            if (onMsgDialogListener != null) onMsgDialogListener.onCancelListener();
        });
        return view;
    }
}
