package cn.com.sysato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SelectUserActivity;
import cn.com.sysato.app.main.bean.SelectUserEvent;
import cn.com.sysato.libcommon.chat.EaseUser;

/** Rules of the chat screens: a message is forwarded to at most 9 friends. */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardRulesTest {

    @Test
    public void aMessageIsForwardedToAtMostNineFriends() {
        AppRun run = new AppRun();
        run.start(new Intent(run.app, SelectUserActivity.class).putExtra("type", 13).putExtra("isShowAll", true));
        for (int i = 1; i <= 10; i++) {
            EaseUser friend = new EaseUser(String.valueOf(i));
            friend.setUserId(String.valueOf(i));
            EventBus.getDefault().post(new SelectUserEvent(1, friend));
        }
        run.idle();
        assertEquals("最多只能选择9个好友", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        assertEquals(9, ((android.support.v7.widget.RecyclerView) run.current.findViewById(R.id.horecyclerview)).getAdapter().getItemCount());
    }
}
