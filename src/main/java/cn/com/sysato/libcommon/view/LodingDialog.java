package cn.com.sysato.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈 + 文字；结束时可显示“成功/失败”的提示再自动关闭
 */
public class LodingDialog extends Dialog {

    private static final long RESULT_SHOW_TIME = 1000;

    private final ProgressBar mProgressBar;
    private final TextView mResultView;
    private final TextView mMessageView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LodingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        int padding = dp(20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(8));
        layout.setBackground(bg);

        mProgressBar = new ProgressBar(context);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mResultView = new TextView(context);
        mResultView.setTextColor(Color.WHITE);
        mResultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mResultView.setGravity(Gravity.CENTER);
        mResultView.setVisibility(View.GONE);
        layout.addView(mResultView);

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, dp(10), 0, 0);
        mMessageView.setVisibility(View.GONE);
        layout.addView(mMessageView);

        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 转圈样式：2 为只转圈、不可取消（拍照/人脸验证等），其它可按返回键取消
     */
    public void setSpinnerType(int spinnerType) {
        setCancelable(spinnerType != 2);
    }

    @Override
    public void show() {
        mHandler.removeCallbacksAndMessages(null);
        mProgressBar.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.GONE);
        super.show();
    }

    public void dismissWithSuccess() {
        dismissWithResult("\u2713", null);
    }

    public void dismissWithSuccess(String message) {
        dismissWithResult("\u2713", message);
    }

    public void dismissWithFailure() {
        dismissWithResult("\u2717", null);
    }

    public void dismissWithFailure(String message) {
        dismissWithResult("\u2717", message);
    }

    private void dismissWithResult(String mark, String message) {
        if (!isShowing()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mResultView.setText(mark);
        mResultView.setVisibility(View.VISIBLE);
        setMessage(message);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, RESULT_SHOW_TIME);
    }
}
