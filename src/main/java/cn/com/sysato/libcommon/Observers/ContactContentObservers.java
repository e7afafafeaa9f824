package cn.com.sysato.libcommon.Observers;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听手机通讯录变化：有变化时给 handler 发 CONTACT_CHANGE 消息去重新读取、上传通讯录。
 * 发出一次后等 setFirst(true)（上一次处理完）才会再发，避免通讯录连续变化时重复处理
 */
public class ContactContentObservers extends ContentObserver {

    public static final int CONTACT_CHANGE = 1;

    private final Handler mHandler;
    private boolean isFirst = true;

    public ContactContentObservers(Context context, Handler handler) {
        super(handler);
        this.mHandler = handler;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (isFirst) {
            isFirst = false;
            mHandler.sendEmptyMessage(CONTACT_CHANGE);
        }
    }
}
