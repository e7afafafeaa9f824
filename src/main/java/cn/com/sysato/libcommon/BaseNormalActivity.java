package cn.com.sysato.libcommon;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import cn.com.sysato.libcommon.receiver.NetStateReceiver;

/**
 * 界面的共同基类（BaseActivity 的父类，也直接用于自己设置布局的相机、编辑、主界面等）：
 * 沉浸式状态栏、网络状态监听、界面栈
 */
public abstract class BaseNormalActivity extends AppCompatActivity implements NetStateReceiver.NetListener {

    private NetStateReceiver netStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.addActivity(this);
        if (isTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        netStateReceiver = new NetStateReceiver(this);
        registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 是否沉浸式状态栏
     */
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void onNetStateChanged(boolean connected) {
    }

    @Override
    protected void onDestroy() {
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
            netStateReceiver = null;
        }
        MyActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
