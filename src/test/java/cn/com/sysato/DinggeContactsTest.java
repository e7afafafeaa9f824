package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.AddressActivity;
import cn.com.sysato.app.main.FriendSettingActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

/** Contacts (AddressActivity): friends by initial, deleting one after the confirmation, a remark and group set in a friend's
 * settings, the saved list when the server is down, the count of unread friend requests. */
@RunWith(RobolectricTestRunner.class)
public class DinggeContactsTest {

    /** the view under view showing exactly this text */
    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SignedIn withFriends(String phone, String... friends) throws Exception {
        SignedIn user = new SignedIn(phone, "secret1", "Ann");
        String[] names = {"Bob", "Carl"};
        for (int i = 0; i < friends.length; i++) {
            if (user.server.user(friends[i]) == null) {
                user.server.addUser(friends[i], "+86", "secret1", names[i]);
            }
            user.server.addFriend(phone, friends[i], "好友", "");
        }
        return user;
    }

    private static Activity contacts(SignedIn user) {
        return user.run.start(new Intent(user.run.app, AddressActivity.class));
    }

    @Test
    public void deletingAFriendAsksFirst() throws Exception {
        SignedIn user = withFriends("13410000021", "13410000022", "13410000023");
        Activity screen = contacts(user);
        View root = screen.getWindow().getDecorView();
        assertTrue(user.until(() -> withText(root, "Bob") != null && withText(root, "Carl") != null));
        ((View) withText(root, "Carl").getParent()).performLongClick();
        user.run.idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除好友").performClick();
        user.run.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(withText(ask.getWindow().getDecorView(), "是否删除该好友?") != null);
        withText(ask.getWindow().getDecorView(), "是").performClick();
        assertTrue(user.until(() -> !user.server.isFriend("13410000021", "13410000023")));
        assertTrue(user.server.isFriend("13410000021", "13410000022"));
    }

    /** his settings' remark and group (AddFriendSetActivity) are kept by the server: the list shows the remark, in the group */
    @Test
    public void aRemarkAndGroupSetInHisSettingsShowInTheList() throws Exception {
        SignedIn user = withFriends("13410000025", "13410000022");
        String bob = user.server.user("13410000022").getId() + "";
        String friends = CurrentUserSharePrefence.getGroupFriend(user.run.app).getId() + "";
        user.run.start(new Intent(user.run.app, FriendSettingActivity.class).putExtra("userId", bob).putExtra("group", friends)
                .putExtra("nickname", "Bob")).findViewById(R.id.notesgroup_layout).performClick();
        AddFriendSetActivity set = user.run.waitFor(AddFriendSetActivity.class);
        ((EditText) set.findViewById(R.id.remark_edit)).setText("Bobby");
        ((RadioButton) set.findViewById(R.id.famlies_btn)).setChecked(true);
        set.findViewById(R.id.tv_send).performClick();
        assertTrue(user.until(set::isFinishing));
        View root = contacts(user).getWindow().getDecorView();
        assertTrue(user.until(() -> withText(root, "Bobby") != null));
        String family = CurrentUserSharePrefence.getGroupFamily(user.run.app).getId() + "";
        assertEquals(family, YomoDBManager.getInstance().quaryContact(bob).getGroup());
    }

    /** the ids of unread friend requests kept in the user's info: their count shows on the new friends row */
    @Test
    public void unreadFriendRequestsShowTheirCount() throws Exception {
        SignedIn user = withFriends("13410000026", "13410000022");
        SharedPreferencesUtils.writeUserInfoPreferences(user.run.app, "AddFriend_id", "7,8");
        Activity screen = contacts(user);
        assertTrue(user.until(() -> screen.findViewById(R.id.newfriend_message).isShown()
                && "2".equals(((android.widget.TextView) screen.findViewById(R.id.newfriend_message)).getText().toString())));
    }

    @Test
    public void withTheServerDownTheSavedListShows() throws Exception {
        SignedIn user = withFriends("13410000024", "13410000022");
        View first = contacts(user).getWindow().getDecorView();
        assertTrue(user.until(() -> withText(first, "Bob") != null));
        System.setProperty("yomo.server", "http://127.0.0.1:9");
        try {
            View again = contacts(user).getWindow().getDecorView();
            assertTrue(user.until(() -> withText(again, "Bob") != null));
        } finally {
            AppRun.server();
        }
    }
}
