package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SettingActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import yomo.server.YomoServer;

/** Chats between two accounts through the IM stand-in, the chat's settings, friends and teams. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** signs in and opens the chat with the other account */
    static P2PMessageActivity chat(SignedIn user, String other) {
        SessionHelper.startP2PSession(user.run.current, "yomo_online_" + user.server.user(other).getId());
        return user.run.waitFor(P2PMessageActivity.class);
    }

    static void say(P2PMessageActivity chat, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(2)).setText(text);
        root.getChildAt(3).performClick();
    }

    /** logs out in the settings and logs in as another account */
    static void switchTo(SignedIn user, String phone, String password) {
        user.run.start(new Intent(user.run.app, SettingActivity.class)).findViewById(R.id.exit_btn).performClick();
        LoginByPassWordActivity login = user.run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText(password);
        login.findViewById(R.id.login_by_password_btn).performClick();
        user.run.waitFor(MainActivity.class);
    }

    static List<RecentContact> recents(SignedIn user) {
        List<RecentContact> list = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                list.addAll(result);
            }
        });
        user.settle(100);
        return list;
    }

    @Test
    public void aTextReachesTheFriendUnreadAndTheSenderRecallsIt() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000001", "+86", "secret1", "Ann");
        server.addUser("13810000002", "+86", "secret2", "Bob");
        server.addFriend("13810000001", "13810000002", "好友", "");
        SignedIn ann = new SignedIn("13810000001", "secret1", "Ann");
        P2PMessageActivity chat = chat(ann, "13810000002");
        say(chat, "你好 Bob");
        say(chat, "还在吗");
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("还在吗"));
        // a long press on her own new message offers the recall, which takes it back from both
        View last = textView(chat.getWindow().getDecorView(), "还在吗");
        last.performLongClick();
        View popup = org.robolectric.Shadows.shadowOf(ann.run.app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.withdraw_text).getVisibility());
        popup.findViewById(R.id.withdraw_text).performClick();
        ann.run.idle();
        assertFalse(AppRun.texts(chat.getWindow().getDecorView()).contains("还在吗"));

        switchTo(ann, "13810000002", "secret2");
        SignedIn bob = ann;
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        RecentContact recent = recents(bob).get(0);
        assertEquals("yomo_online_" + server.user("13810000001").getId(), recent.getContactId());
        assertEquals("你好 Bob", recent.getContent());
        // opening the chat reads it
        P2PMessageActivity bobsChat = chat(bob, "13810000001");
        assertTrue(AppRun.texts(bobsChat.getWindow().getDecorView()).contains("你好 Bob"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
