/*
 * Chat screen shell that supplies its layout, enables swipe-back and translucency, and attaches
 * SoftKeyInputHidWidget to itself during setup. The remaining overrides only defer to
 * BaseActivity, and DragFinsh also writes a log line.
 */
package cn.com.sysato.app.main.message;

import android.content.Intent;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *  聊天界面
 */
@Route(path = "/main/chat")
public class ChatActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_chat;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        SoftKeyInputHidWidget.assistActivity(this);;

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Logs each finished drag after BaseActivity's own handling has run.
     */
    @Override
    protected void DragFinsh() {
        super.DragFinsh();
        LogUtil.i("asmithtest","滑动DragFinsh");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
