package cn.com.sysato.libcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.sysato.libcommon.util.NetUtil;

/**
 * 网络连接状态广播（android.net.conn.CONNECTIVITY_CHANGE），由界面动态注册，把连接状态交给 NetListener
 */
public class NetStateReceiver extends BroadcastReceiver {

    public interface NetListener {
        /**
         * @param connected true：网络已连接；false：网络连接断开
         */
        void onNetStateChanged(boolean connected);
    }

    private final NetListener listener;

    public NetStateReceiver(NetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetStateChanged(NetUtil.isConnected(context));
        }
    }
}
