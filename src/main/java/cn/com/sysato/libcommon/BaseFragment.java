package cn.com.sysato.libcommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;

/**
 * Fragment 基类：按 getLayoutId 的布局生成 rootView，再 initView、setUpView（只一次，视图重建时再给出同一个 rootView）
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {

    protected View rootView;
    protected P mPresenter;
    protected LodingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            setUpView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Fragment 的布局
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * UI 初始化（rootView 已生成）
     */
    protected void initView() {
    }

    /**
     * initView 之后的界面设置
     */
    protected void setUpView() {
    }

    /**
     * 所在的界面
     */
    public Activity getNowActivity() {
        return getActivity();
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LodingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框（自己的与所在界面的）
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideSoftKeyboard();
        } else if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void showNetError() {
        if (getActivity() != null) {
            Utils.showToast(getActivity(), "网络异常,请重试", Toast.LENGTH_SHORT);
        }
    }
}
