package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下切换，并告诉监听者新的状态
 */
public class SwitchButton extends View implements View.OnClickListener {
    private boolean flae;
    private OnChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean getFlae() {
        return flae;
    }

    public void setFlae(boolean flae) {
        this.flae = flae;
        setSelected(flae);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setFlae(!flae);
        if (listener != null) {
            listener.OnChanged(flae);
        }
    }

    public interface OnChangedListener {
        void OnChanged(boolean checkState);
    }
}
