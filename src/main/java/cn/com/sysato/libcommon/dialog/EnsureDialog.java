package cn.com.sysato.libcommon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

/**
 * 两个按钮的确认框（居中）：内容 + 左按钮 + 右按钮，用 getDialog() 得到的 CenterDialog 显示/关闭
 */
public class EnsureDialog {

    private CenterDialog dialog;

    public EnsureDialog(Activity aty, final String content, final String leftText, final String rightText,
                        final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        dialog = new CenterDialog(aty, R.layout.ensure_layout) {
            @Override
            protected void initViews(View view) {
                ((TextView) view.findViewById(R.id.content_text)).setText(content);
                Button left = (Button) view.findViewById(R.id.cancel);
                Button right = (Button) view.findViewById(R.id.ensure);
                left.setText(leftText);
                right.setText(rightText);
                left.setOnClickListener(leftListener);
                right.setOnClickListener(rightListener);
            }
        };
    }

    public CenterDialog getDialog() {
        return dialog;
    }
}
