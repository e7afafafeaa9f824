package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.PubShortVideoActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.event.UpdateUserEvent;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.secondfragment.UserHomeFragment;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.app.main.ui.eightFair.fragment.EightFairFragment;
import cn.com.sysato.app.main.ui.fragment.HomeFragment;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import yomo.server.User;
import yomo.server.YomoServer;

/** The main screen (ui.MainActivity) after a login: its tabs, the messages badge, sign-out and back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** the page shown in the tab area */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getId() == R.id.frame_layout) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndPlusOpensPublishing() throws Exception {
        SignedIn user = new SignedIn("13912120001", "secret1", "Ivy");
        MainActivity main = (MainActivity) user.run.current;
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.rela_msg).performClick();
        user.run.idle();
        assertTrue(shown(main) instanceof RecentContactsFragment);
        main.findViewById(R.id.tv_eight).performClick();
        user.run.idle();
        assertTrue(shown(main) instanceof EightFairFragment);
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        Fragment my = shown(main);
        assertTrue(my instanceof CurrentUserHomeFragment);
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        assertSame(my, shown(main));
        main.findViewById(R.id.tv_home).performClick();
        user.run.idle();
        assertTrue(shown(main) instanceof HomeFragment);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen started before
        }
        main.findViewById(R.id.rela_add_video).performClick();
        assertEquals(PubShortVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** 关注 then 精选: the author's page beside the feed (UserHomeFragment) gets its view back, the feed shows */
    @Test
    public void homeFollowThenChoiceShowsTheFeedAgain() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13912120008", "+86", "secret1", "Pam");
        server.addShortVideo("13912120008", "video/p1", "image/p1", "pam p1", "2026-12-01 10:00:00");
        SignedIn user = new SignedIn("13912120007", "secret1", "Oli");
        MainActivity main = (MainActivity) user.run.current;
        VideoTest.feedPage(user, main, "pam p1");
        main.findViewById(R.id.btn_tv_follow).performClick();
        user.run.idle();
        main.findViewById(R.id.btn_tv_choice).performClick();
        user.run.idle();
        assertTrue(VideoTest.feedPage(user, main, "pam p1").isShown());
    }

    /** the feed turns to the user's own video: the author's page beside it becomes the user's own, and its wallet opens */
    @Test
    public void authorsPageTurnedToTheOwnUserOpensTheWallet() throws Exception {
        SignedIn user = new SignedIn("13912120009", "secret1", "Quy");
        MainActivity main = (MainActivity) user.run.current;
        UserHomeFragment author = null;
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (f instanceof UserHomeFragment) {
                author = (UserHomeFragment) f;
            }
        }
        EventBus.getDefault().post(new UpdateUserEvent(user.server.user("13912120009").getId()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen started before
        }
        author.getView().findViewById(R.id.tv_wallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** the feed turns from an author without a signature to one with it: the author's page shows it */
    @Test
    public void authorsPageTurnedToAnotherAuthorShowsTheirSignature() throws Exception {
        SignedIn user = new SignedIn("13912120013", "secret1", "Ray");
        User bare = user.server.addUser("13912120014", "+86", "secret1", "Sam");
        User signed = user.server.addUser("13912120015", "+86", "secret1", "Tia");
        ReflectionHelpers.setField(signed, "phrases", "hello there");
        MainActivity main = (MainActivity) user.run.current;
        View page = null;
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (f instanceof UserHomeFragment) {
                page = f.getView();
            }
        }
        View author = page;
        EventBus.getDefault().post(new UpdateUserEvent(bare.getId()));
        assertTrue(user.until(() -> AppRun.texts(author.findViewById(R.id.tv_user_name)).contains("Sam")));
        EventBus.getDefault().post(new UpdateUserEvent(signed.getId()));
        assertTrue(user.until(() -> AppRun.texts(author.findViewById(R.id.tv_user_name)).contains("Tia")));
        assertEquals(View.VISIBLE, author.findViewById(R.id.tv_signature).getVisibility());
    }

    @Test
    public void badgeShowsOnlyWithSomethingUnread() throws Exception {
        SignedIn user = new SignedIn("13912120002", "secret1", "Jon");
        user.server.addUser("13912120003", "+86", "secret1", "Kim");
        MainActivity main = (MainActivity) user.run.current;
        View dot = main.findViewById(R.id.img_msg_pointer);
        assertTrue(user.until(() -> user.server.requests().contains("GET /shortVideo/query/unreadMsgNum")));
        user.settle(200);
        assertEquals(View.GONE, dot.getVisibility());
        user.server.follow("13912120003", "13912120002");
        EventBus.getDefault().post(new RefreshMessage());
        assertTrue(user.until(() -> dot.getVisibility() == View.VISIBLE));
    }

    @Test
    public void startSavesConfigAndFriendsAndStockNotices() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13912120005", "+86", "secret1", "Max");
        User friend = server.addUser("13912120006", "+86", "secret1", "Ned");
        server.addFriend("13912120005", "13912120006", "好友", "");
        server.addBlack("13912120005", "13912120006");
        SignedIn user = new SignedIn("13912120005", "secret1", "Max");
        assertTrue(user.until(() -> YomoDBManager.getInstance().quaryContact(new String[]{friend.getId() + ""}) != null));
        assertTrue(YomoDBManager.getInstance().quaryContact(new String[]{friend.getId() + ""}).isBlack());
        assertEquals("3000", SPUtil.get(user.run.app, "scanDistance", ""));
        CustomNotification notice = new CustomNotification();
        notice.setContent("{\"type\":2,\"attach\":\"1.2500\"}");
        ImCloud.get().emit(ImCloud.EVENT_CUSTOM_NOTIFICATION, notice);
        assertEquals("1.2500", SharedPreferencesUtils.getString("personalNum"));
    }

    @Test
    public void quitLogsOutOnServerAndImThenBackAsksAgain() throws Exception {
        SignedIn user = new SignedIn("13912120004", "secret1", "Lea");
        MainActivity main = (MainActivity) user.run.current;
        List<StatusCode> status = new ArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus((Observer<StatusCode>) status::add, true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", SignedIn.toast());
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(main, MainActivity.class).putExtra("APP_QUIT", true)));
        assertTrue(user.until(() -> status.contains(StatusCode.UNLOGIN)));
        assertTrue(user.server.requests().contains("GET /logout"));
        assertFalse(UserInfoSharePrefence.getUserInfoSharedPrefence(user.run.app).isAutomaticLogin());
        assertEquals("", UserInfoSharePrefence.getUserInfoSharedPrefence(user.run.app).getPassword());
    }
}
