package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.sysato.app.main.BarhercircleActivity;
import cn.com.sysato.app.main.BarmycircleActivity;
import cn.com.sysato.app.main.FriendSettingActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.FriendFragment;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import yomo.server.YomoServer;

/** A friend's settings: "don't see his posts" and "don't let him see mine" kept on the friendship, honoured by the friend circle. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleSwitchesTest {

    @Test
    public void theCircleSwitchesHideHisPostsFromMeAndMineFromHim() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13260000022", "+86", "secret2", "Bob");
        SignedIn ann = new SignedIn("13260000021", "secret1", "Ann");
        server.addFriend("13260000021", "13260000022", "好友", "");
        server.addPost("13260000021", 0, "Ann's");
        server.addPost("13260000022", 0, "Bob's");
        Intent intent = new Intent(ann.run.app, FriendSettingActivity.class).putExtra("userId", String.valueOf(server.user("13260000022").getId()))
                .putExtra("group", "1").putExtra("nickname", "Bob");
        FriendSettingActivity settings = (FriendSettingActivity) ann.run.start(intent);
        ann.settle(300);
        settings.findViewById(R.id.barhercircle_btn).performClick();
        assertTrue(ann.until(() -> "设置成功".equals(SignedIn.toast())));
        ShadowToast.reset();
        settings.findViewById(R.id.barmycircle_btn).performClick();
        assertTrue(ann.until(() -> "设置成功".equals(SignedIn.toast())));
        FriendFragment circle = PostsTest.openCircles(ann);
        assertTrue(ann.until(() -> PostsTest.posts(circle).size() == 1));
        assertEquals("Ann's", PostsTest.posts(circle).get(0).getContent());

        while (shadowOf(ann.run.app).getNextStartedActivity() != null) {
            ann.run.idle(); // the circle page's own starts (not screens of this test)
        }
        ChatTest.switchTo(ann, "13260000022", "secret2");
        FriendFragment his = PostsTest.openCircles(ann);
        assertTrue(ann.until(() -> PostsTest.posts(his).size() == 1));
        assertEquals("Bob's", PostsTest.posts(his).get(0).getContent());
    }

    /** the lists "don't see their posts" and "don't let them see mine": a friend picked and saved is kept as hidden */
    @Test
    public void aFriendAddedToTheHidingListsIsKeptAsHidden() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13260000023", "+86", "secret1", "Ann");
        server.addUser("13260000024", "+86", "secret2", "Bob");
        server.addFriend("13260000023", "13260000024", "好友", "");
        SignedIn ann = new SignedIn("13260000023", "secret1", "Ann");
        String bob = String.valueOf(server.user("13260000024").getId());
        assertTrue(ann.until(() -> YomoDBManager.getInstance().quaryContact(bob) != null));
        for (Class<?> type : Arrays.asList(BarhercircleActivity.class, BarmycircleActivity.class)) {
            Activity list = ann.run.start(new Intent(ann.run.app, type));
            GridView grid = list.findViewById(R.id.gridview);
            grid.performItemClick(grid.getChildAt(0), 0, 0); // "+": pick friends
            ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
            shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(bob))));
            list.findViewById(R.id.right_text).performClick();
            assertTrue(ann.until(list::isFinishing));
        }
        EaseUser kept = YomoDBManager.getInstance().quaryContact(bob);
        assertTrue(kept.isBarhercircle() && kept.isBarmycircle());
        // the friend's own settings turn both switches off again: he is kept as shown
        FriendSettingActivity settings = (FriendSettingActivity) ann.run.start(new Intent(ann.run.app, FriendSettingActivity.class)
                .putExtra("userId", bob).putExtra("group", "1").putExtra("nickname", "Bob"));
        ann.settle(300);
        for (int id : new int[] {R.id.barhercircle_btn, R.id.barmycircle_btn}) {
            ShadowToast.reset();
            settings.findViewById(id).performClick();
            assertTrue(ann.until(() -> "设置成功".equals(SignedIn.toast())));
        }
        EaseUser shown = YomoDBManager.getInstance().quaryContact(bob);
        assertFalse(shown.isBarhercircle() || shown.isBarmycircle());
    }

    /** the hiding lists saved while the server can't be reached: the loading dialog shows the failure and closes, the list stays to try again */
    @Test
    public void aHidingListNotSavedForANetworkErrorClosesItsLoadingDialog() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13260000025", "+86", "secret1", "Ann");
        server.addUser("13260000026", "+86", "secret2", "Bob");
        server.addFriend("13260000025", "13260000026", "好友", "");
        SignedIn ann = new SignedIn("13260000025", "secret1", "Ann");
        String bob = String.valueOf(server.user("13260000026").getId());
        assertTrue(ann.until(() -> YomoDBManager.getInstance().quaryContact(bob) != null));
        for (Class<?> type : Arrays.asList(BarhercircleActivity.class, BarmycircleActivity.class)) {
            BaseActivity list = (BaseActivity) ann.run.start(new Intent(ann.run.app, type));
            GridView grid = list.findViewById(R.id.gridview);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(bob))));
            System.setProperty("yomo.server", "http://127.0.0.1:1");
            list.findViewById(R.id.right_text).performClick();
            assertTrue(ann.until(() -> AppRun.texts(list.loadingDialog.getWindow().getDecorView()).contains("\u2717")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(list.loadingDialog.isShowing() || list.isFinishing());
            System.setProperty("yomo.server", server.url());
        }
    }
}
