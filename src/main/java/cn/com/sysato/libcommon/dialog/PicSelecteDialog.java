package cn.com.sysato.libcommon.dialog;

import android.app.Activity;
import android.view.View;

import cn.com.sysato.lib.common.R;

/**
 * 选图片的底部Dialog：拍照（1）、从相册选择（2）
 */
public class PicSelecteDialog extends BottomDialog {
    private OnSelectedListener mOnSelectedListener;

    public PicSelecteDialog(Activity aty) {
        super(aty, R.layout.photo_selector_layout);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.photograph_btn).setOnClickListener(v -> selected(1));
        view.findViewById(R.id.photoalbum_btn).setOnClickListener(v -> selected(2));
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> cancel());
    }

    private void selected(int num) {
        cancel();
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(num);
        }
    }

    public interface OnSelectedListener {
        void onSelected(int num);
    }
}
