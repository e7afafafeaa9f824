package cn.com.sysato.app.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.event.ColseBottomEvent;
import cn.com.sysato.app.main.event.OpenBottomEvent;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.camera.CameraActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页下方的拍摄页：取得相机权限后可以进入拍照/录像
 */
public class BottomFragment extends BaseFragment {

    private TextView mTvShoot;
    private boolean isCameraReady = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mTvShoot = (TextView) rootView.findViewById(R.id.tv_bottom_shoot);
        mTvShoot.setOnClickListener(v -> {
            if (isCameraReady) {
                startActivity(new Intent(getActivity(), CameraActivity.class));
            }
        });
        updateShootUI();
    }

    /**
     * 相机权限已取得，打开拍摄入口
     */
    public void initCamer() {
        isCameraReady = true;
        updateShootUI();
    }

    private void updateShootUI() {
        if (mTvShoot != null) {
            mTvShoot.setEnabled(isCameraReady);
            mTvShoot.setText(isCameraReady ? "点击拍摄" : "需要相机权限");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenBottomEvent event) {
        initCamer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColseBottomEvent event) {
        isCameraReady = false;
        updateShootUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
