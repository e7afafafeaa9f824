package cn.com.sysato.app.main.chat.avchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.chat.avchat.AVChatProfile;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 音视频通话界面。
 * 音视频媒体引擎在此不可用，界面只维护通话状态（呼叫中/挂断），
 * 不带参数启动时回到正在进行的通话。
 */
public class AVChatActivity extends AppCompatActivity {

    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_SOURCE = "source";

    public static final int FROM_BROADCASTRECEIVER = 0; // 来电
    public static final int FROM_INTERNAL = 1; // 本人发起呼叫

    private String mAccount;
    private int mCallType;
    private int mSource;

    private TextView mTvName;
    private TextView mTvType;
    private TextView mTvState;

    /**
     * 发起/接听音视频通话
     *
     * @param account  对方云信账号
     * @param callType AVChatType 的值（语音/视频）
     * @param source   FROM_INTERNAL 发起呼叫，FROM_BROADCASTRECEIVER 来电
     */
    public static void launch(Context context, String account, int callType, int source) {
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat);
        mTvName = (TextView) findViewById(R.id.tv_avchat_name);
        mTvType = (TextView) findViewById(R.id.tv_avchat_type);
        mTvState = (TextView) findViewById(R.id.tv_avchat_state);
        Button btnHangUp = (Button) findViewById(R.id.btn_avchat_hangup);
        btnHangUp.setOnClickListener(v -> hangUp());
        if (!parseIntent(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * @return 是否有通话可以显示
     */
    private boolean parseIntent(Intent intent) {
        String account = intent == null ? null : intent.getStringExtra(KEY_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            mAccount = account;
            mCallType = intent.getIntExtra(KEY_CALL_TYPE, AVChatType.AUDIO.getValue());
            mSource = intent.getIntExtra(KEY_SOURCE, FROM_INTERNAL);
            AVChatProfile.getInstance().setAVChatting(true);
        } else if (TextUtils.isEmpty(mAccount) || !AVChatProfile.getInstance().isAVChatting()) {
            // 没有参数也没有进行中的通话
            return false;
        }
        showCall();
        return true;
    }

    private void showCall() {
        mTvName.setText(mAccount.replace("yomo_online_", ""));
        mTvType.setText(mCallType == AVChatType.VIDEO.getValue() ? "视频通话" : "语音通话");
        mTvState.setText(mSource == FROM_INTERNAL ? "正在等待对方接受邀请..." : "邀请你进行通话");
    }

    private void hangUp() {
        AVChatProfile.getInstance().setAVChatting(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }
}
