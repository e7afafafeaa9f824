package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.sysato.app.main.ui.recentContacts.RecentContactsActivity;
import yomo.server.YomoServer;

/** The recent chats screen: a chat deleted from its long press goes with its messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatxRecentTest {

    @Test
    public void aLongPressDeletesTheChatAndItsMessages() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13260000011", "+86", "secret1", "Ann");
        SignedIn bob = new SignedIn("13260000012", "secret2", "Bob");
        String ann = "yomo_online_" + server.user("13260000011").getId();
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(ann, SessionTypeEnum.P2P, "你好"), false);
        ChatTest.switchTo(bob, "13260000011", "secret1");
        RecentContactsActivity.newInstance(bob.run.current);
        RecentContactsActivity recent = bob.run.waitFor(RecentContactsActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) recent.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        assertTrue(bob.until(() -> list.getAdapter().getCount() == 1));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        bob.run.idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ChatTest.recents(bob).isEmpty());
        assertTrue(ImCloud.get().messages("yomo_online_" + server.user("13260000012").getId(), SessionTypeEnum.P2P).isEmpty());
    }
}
