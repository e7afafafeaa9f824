/*
 * Shows a chat-payment message fragment for the session account passed in the launching intent.
 * initView reads the "account" extra, passes it on in the fragment's arguments under the same key,
 * and adds the fragment to the content layout only when that container is still empty.
 */
package cn.com.sysato.app.main.message;

import android.os.Bundle;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nim.uikit.business.session.fragment.ChatPayMessageFragment;

@Route(path = "/main/chatpayhelper")
public class ChatPayHelperActivity extends BaseActivity {
    private String sessionId;

    @Override
    protected void initView() {
        SoftKeyInputHidWidget.assistActivity(this);
        // Must run before the bundle is filled, or sessionId would still be null when passed to
        // the fragment.
        parseIntent();
        // 聊天界面
        ChatPayMessageFragment chatFragment = new ChatPayMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", sessionId);
        chatFragment.setArguments(bundle);
        // After recreation a restored fragment already occupies the container, so the newly built
        // one is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.content_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, chatFragment).commit();
        }
    }

    private void parseIntent() {
        // Yields null when the extra is absent, and that null is forwarded as the fragment's
        // account.
        sessionId = getIntent().getStringExtra("account");
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_chat;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
