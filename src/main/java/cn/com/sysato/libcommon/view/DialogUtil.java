package cn.com.sysato.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有一个按钮的提示对话框：内容 + 确认按钮（按钮文字颜色可设）；确认监听为 null 时点按钮只关闭对话框
 */
public class DialogUtil extends Dialog {

    public DialogUtil(Context context, String message, String ensureText, final View.OnClickListener ensureListener, int ensureColorRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMinimumWidth(dp(270));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        layout.setBackground(bg);

        TextView content = new TextView(context);
        content.setText(message);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setGravity(Gravity.CENTER);
        content.setPadding(dp(20), dp(25), dp(20), dp(25));
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView ensure = new TextView(context);
        ensure.setText(ensureText);
        ensure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ensure.setGravity(Gravity.CENTER);
        if (ensureColorRes != 0) {
            ensure.setTextColor(context.getResources().getColor(ensureColorRes));
        }
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ensureListener != null) {
                    ensureListener.onClick(v);
                }
            }
        });
        layout.addView(ensure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
