package cn.com.sysato.libcommon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;

/**
 * 界面基类：在 BaseNormalActivity 上加布局与初始化模板（getLayoutId/initView）、左边缘右滑返回、
 * 标题栏、加载框
 */
public abstract class BaseActivity<P extends IBasePresenter> extends BaseNormalActivity implements IBaseView {

    protected P mPresenter;
    public LodingDialog loadingDialog;
    /** getLayoutId 的布局生成的界面根 View */
    protected View rootView;
    /** 标题栏的文字（布局中 id 为 toolbar_title 的 TextView） */
    protected TextView tvTitle;
    /** 标题栏右边的按钮（布局中 id 为 toolbar_right 的 ImageView） */
    protected ImageView tvRight;
    /** 标题栏右边的文字按钮（布局中 id 为 right_text 的 TextView） */
    protected TextView right_text;
    /** 标题栏左边的返回图标（布局中 id 为 left_image 的 ImageView） */
    protected ImageView left_image;
    /** 标题栏（布局中 id 为 appbarlayout 的 View） */
    protected View appbarlayout;

    /** 右滑返回：按下点在屏幕左边缘时开始跟踪 */
    private float downX, downY;
    private boolean edgeDown;
    private boolean enableSwipe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(rootView);
        tvTitle = findViewById(R.id.toolbar_title);
        tvRight = findViewById(R.id.toolbar_right);
        right_text = findViewById(R.id.right_text);
        left_image = findViewById(R.id.left_image);
        appbarlayout = findViewById(R.id.appbarlayout);
        loadingDialog = new LodingDialog(this);
        initView();
    }

    /**
     * 整个界面的布局
     */
    protected abstract int getLayoutId();

    /**
     * UI 初始化
     */
    protected abstract void initView();

    /**
     * 是否允许右滑返回
     */
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * 右滑返回手势完成
     */
    protected void DragFinsh() {
        finish();
    }

    /**
     * 暂时允许或禁止右滑返回（页面里横滑的控件用）
     */
    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwpeBack() && enableSwipe) {
            float edge = 30 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    edgeDown = downX < edge;
                    break;
                case MotionEvent.ACTION_UP:
                    if (edgeDown) {
                        edgeDown = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > dy) {
                            DragFinsh();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    edgeDown = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置标题栏文字（布局中 id 为 toolbar_title 的 TextView）
     */
    public void setToolbarTitle(String title) {
        View view = findViewById(R.id.toolbar_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * 标题栏左边的按钮（布局中 id 为 toolbar_left 的 ImageView）：图标与点击
     */
    public void setToolbarLeft(int iconRes, View.OnClickListener listener) {
        View view = findViewById(R.id.toolbar_left);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(iconRes);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 标题文字颜色
     */
    public void setToolbarTitleColor(int colorRes) {
        View view = findViewById(R.id.toolbar_title);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * 标题栏（标题文字所在的栏）背景色
     */
    public void setToolbarBackground(int colorRes) {
        View view = findViewById(R.id.toolbar_title);
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        if (loadingDialog != null && !isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showNetError() {
        dismissDialog();
        Utils.showToast(this, "网络异常,请重试", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
