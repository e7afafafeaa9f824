/*
 * A full-screen, title-less dialog fragment that shows an endlessly spinning image above a text
 * label for upload percentage. onCreateDialog builds and sizes the window, then hands the dialog
 * to initView, which caches both views and attaches the rotation. setProgress then rewrites the
 * label, but it only has an effect once that creation step has run.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

public class ProgressDialog extends DialogFragment{
    private ImageView mImgTurn;
    private TextView mTvProgress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DeleteMsgDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pregress);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        initView(dialog);

        return dialog;
    }

    private void initView(Dialog dialog) {
        mImgTurn = dialog.findViewById(R.id.img_turn);
        mTvProgress = dialog.findViewById(R.id.tv_progress);

        // Pivot values of 0.5 relative to self spin the image about its own center through one
        // full turn.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        // Each turn takes 2000 ms at constant speed with the linear interpolator, and INFINITE
        // repeats keep it spinning for as long as the dialog is shown.
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(10);
        mImgTurn.setAnimation(animation);

    }

    /**
     * The label is null until onCreateDialog has run, so earlier calls are dropped rather than
     * queued; setProgress(42) shows the prefix followed by "42%".
     */
    public void setProgress(int progress){
        if (mTvProgress != null){
            mTvProgress.setText("上传中"+progress+"%");
        }
    }

}
