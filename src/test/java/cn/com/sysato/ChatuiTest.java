package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.SelectUserActivity;
import cn.com.sysato.app.main.redpackage.PersionRedPackageActivity;
import yomo.server.YomoServer;

/** The open chat's custom messages shown by their holders, its "+" actions, friends' settings, recent chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatuiTest {

    private static YomoServer friends(String a, String b) throws Exception {
        YomoServer server = AppRun.server();
        server.addUser(a, "+86", "secret1", "Ann");
        server.addUser(b, "+86", "secret2", "Bob");
        server.addFriend(a, b, "好友", "");
        return server;
    }

    /** the chat's "名片" action picks a contact whose card shows in its holder; a tap opens the person, "红包" its screen */
    @Test
    public void aCardFromTheChatActionShowsItsHolderWhoseTapOpensThePerson() throws Exception {
        YomoServer server = friends("13840000001", "13840000002");
        SignedIn ann = new SignedIn("13840000001", "secret1", "Ann");
        P2PMessageActivity chat = ChatTest.chat(ann, "13840000002");
        ChatTest.textView(chat.getWindow().getDecorView(), "名片").performClick();
        SelectUserActivity select = ann.run.waitFor(SelectUserActivity.class);
        assertTrue(ann.until(() -> ChatTest.textView(select.getWindow().getDecorView(), "Bob") != null));
        ((View) ChatTest.textView(select.getWindow().getDecorView(), "Bob").getParent()).performClick();
        ann.run.idle();
        View holder = ChatTest.textView(chat.getWindow().getDecorView(), "Bob");
        ChatTest.textView(chat.getWindow().getDecorView(), "红包").performClick();
        ann.run.waitFor(PersionRedPackageActivity.class);
        ((View) holder.getParent().getParent()).performClick();
        Intent page = shadowOf(ann.run.app).getNextStartedActivity();
        assertEquals(server.user("13840000002").getId(), page.getIntExtra("user_id", 0));
    }
}
