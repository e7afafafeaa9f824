package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.com.sysato.app.main.MyFollowOrFansActivity;
import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.home.StateMsgActivity;
import cn.com.sysato.app.main.UserHomePageActivity;
import cn.com.sysato.app.main.secondfragment.ChoiceFragment;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.secondfragment.FollowFragment;
import cn.com.sysato.app.main.shortvideo.ShortVideoPlayActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.CommentShortActivity;
import cn.com.sysato.libcommon.MyGetLikeActivity;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import yomo.server.YomoServer;

/** Profiles: the My tab's follow list, a person's page (/main/userhomepage): works, follow, block, report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    @Config(qualifiers = "h1200dp")
    public void followListOpensThePersonsPageWithWorksUnfollowFollowBlockAndReport() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13640000001", "+86", "secret1", "Pia");
        server.addUser("13640000002", "+86", "secret1", "Bea");
        server.addShortVideo("13640000002", "video/bea1", "image/bea1", "bea one", "2026-12-01 10:00:00");
        server.follow("13640000001", "13640000002");
        SignedIn user = new SignedIn("13640000001", "secret1", "Pia");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        CurrentUserHomeFragment my = VideoTest.shown(main.getSupportFragmentManager(), CurrentUserHomeFragment.class);
        my.getView().findViewById(R.id.linear_focus).performClick();
        MyFollowOrFansActivity follows = user.run.waitFor(MyFollowOrFansActivity.class);
        RecyclerView list = follows.findViewById(R.id.recycler_view);
        assertTrue(user.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertTrue(AppRun.texts(list.getChildAt(0)).containsAll(Arrays.asList("Bea", "已关注")));
        list.getChildAt(0).findViewById(R.id.user_head).performClick();
        UserHomePageActivity page = user.run.waitFor(UserHomePageActivity.class);
        TextView focus = page.findViewById(R.id.tv_focus);
        assertTrue(user.until(() -> "已关注".equals(focus.getText().toString())));
        RecyclerView works = VideoTest.grid(page.getSupportFragmentManager(), 1);
        assertTrue(user.until(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1));
        focus.performClick();
        assertTrue(user.until(() -> "+关注".equals(focus.getText().toString())));
        assertFalse(server.follows("13640000001", "13640000002"));
        focus.performClick();
        assertTrue(user.until(() -> server.follows("13640000001", "13640000002")));
        page.findViewById(R.id.img_more).performClick();
        user.run.idle();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        user.run.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume).performClick();
        assertTrue(user.until(() -> "已被你加入黑名单".equals(SignedIn.toast())));
        assertTrue(server.blacks("13640000001", "13640000002"));
        int reports = server.shortVideoReportCount();
        page.findViewById(R.id.img_more).performClick();
        user.run.idle();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        user.run.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(user.until(() -> "举报成功".equals(SignedIn.toast())));
        assertEquals(reports + 1, server.shortVideoReportCount());
        assertEquals(server.user("13640000002").getId() + "", server.lastShortVideoReport().get("reportedUserId").getAsString());
    }

    @Test
    public void bellShowsTheUnreadPostMessagesOnceThenTheyAreHistory() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13640000012", "+86", "secret1", "Bo");
        server.addUser("13640000011", "+86", "secret1", "Al");
        String post = server.addPost("13640000011", 1, "hello world");
        server.reactToPost("13640000012", post, "nice one");
        SignedIn user = new SignedIn("13640000011", "secret1", "Al");
        NewMainActivity main = (NewMainActivity) user.run.start(new Intent(user.run.app, NewMainActivity.class));
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(2, false);
        TextView badge = main.findViewById(R.id.message_image);
        assertTrue(user.until(() -> badge.isShown() && "2".equals(badge.getText().toString())));
        main.findViewById(R.id.message_btn).performClick();
        StateMsgActivity messages = user.run.waitFor(StateMsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        assertTrue(user.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        assertEquals(Arrays.asList("Bo", "nice one"), AppRun.texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("Bo", "点赞了我"), AppRun.texts(list.getChildAt(1)).subList(0, 2));
        assertFalse(badge.isShown());
        messages.findViewById(R.id.history_btn).performClick();
        assertTrue(user.until(() -> server.requests().contains("GET /dynamicMsg/query/list/history")));
        user.settle(200);
        assertEquals(2, list.getAdapter().getItemCount());
        main.findViewById(R.id.message_btn).performClick();
        StateMsgActivity history = user.run.waitFor(StateMsgActivity.class);
        RecyclerView read = history.findViewById(R.id.recyclerView);
        assertTrue(user.until(() -> read.getAdapter() != null && read.getAdapter().getItemCount() == 2));
        assertFalse(history.findViewById(R.id.history_btn).isShown());
    }

    @Test
    public void feedVideoLongPressedIsShieldedAndTheFollowTabPlaysTheFollowedUsersVideos() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13640000022", "+86", "secret1", "Tom");
        server.addShortVideo("13640000022", "video/t1", "image/t1", "tom t1", "2026-12-01 10:00:00");
        server.addUser("13640000021", "+86", "secret1", "Sue");
        server.follow("13640000021", "13640000022");
        SignedIn user = new SignedIn("13640000021", "secret1", "Sue");
        MainActivity main = (MainActivity) user.run.current;
        View page = VideoTest.feedPage(user, main, "tom t1");
        assertTrue(user.until(() -> page.findViewById(R.id.transparent_image).isShown()));
        page.findViewById(R.id.transparent_image).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dislike_ly).performClick();
        assertTrue(user.until(() -> "已屏蔽该视频".equals(SignedIn.toast())));
        List<View> views = ReflectionHelpers.getField(VideoTest.shown(main.getSupportFragmentManager(), ChoiceFragment.class), "mViews");
        assertFalse(views.contains(page));
        String follows = "GET /shortVideoUpdate/query/attentionVideos";
        long asked = server.requests().stream().filter(follows::equals).count();
        main.findViewById(R.id.btn_tv_follow).performClick();
        RecyclerView followed = VideoTest.shown(main.getSupportFragmentManager(), FollowFragment.class).getView().findViewById(R.id.recycler);
        assertTrue(user.until(() -> server.requests().stream().filter(follows::equals).count() > asked));
        assertTrue(user.until(() -> followed.getAdapter().getItemCount() == 1 && followed.getChildCount() == 1));
        followed.getChildAt(0).findViewById(R.id.card_view).performClick();
        ShortVideoPlayActivity play = user.run.waitFor(ShortVideoPlayActivity.class);
        ViewPager pages = play.findViewById(R.id.video_view_pager);
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void likesOfMyVideoListedAndItsCommentsPageSendsButNotBlankAndDeletesOwn() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13640000031", "+86", "secret1", "Mia");
        server.addUser("13640000032", "+86", "secret1", "Ned");
        server.addShortVideo("13640000031", "video/m1", "image/m1", "mia m1", "2026-12-01 10:00:00");
        server.addShortVideoComment("13640000032", "mia m1", "c1");
        server.praiseShortVideo("13640000032", "mia m1");
        SignedIn user = new SignedIn("13640000031", "secret1", "Mia");
        MyGetLikeActivity likes = (MyGetLikeActivity) user.run.start(new Intent(user.run.app, MyGetLikeActivity.class));
        RecyclerView likeList = likes.findViewById(R.id.recyclerview);
        assertTrue(user.until(() -> likeList.getChildCount() == 1));
        assertEquals(Arrays.asList("Ned", "赞了你的作品"), Arrays.asList(
                ((TextView) likeList.getChildAt(0).findViewById(R.id.text_message_name)).getText().toString(),
                ((TextView) likeList.getChildAt(0).findViewById(R.id.text_message_content)).getText().toString()));
        List<MessageIntoBean.ShortVideoPraiseMsgsBean> liked = ReflectionHelpers.getField(likes, "list_like");
        CommentShortActivity comments = (CommentShortActivity) user.run.start(new Intent(user.run.app, CommentShortActivity.class)
                .putExtra("shortVideoId", liked.get(0).getShortVideo().getId()).putExtra("commentId", 0));
        RecyclerView list = comments.findViewById(R.id.rec_comment);
        TextView count = comments.findViewById(R.id.count_coment);
        assertTrue(user.until(() -> "1条评论".equals(count.getText().toString()) && list.getChildCount() == 1));
        comments.findViewById(R.id.send_comment).performClick();
        assertEquals("内容不能为空", SignedIn.toast());
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("thanks");
        comments.findViewById(R.id.send_comment).performClick();
        assertTrue(user.until(() -> "2条评论".equals(count.getText().toString()) && list.getChildCount() == 2));
        assertEquals("thanks", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
        list.getChildAt(0).performClick();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(user.until(() -> "1条评论".equals(count.getText().toString()) && list.getChildCount() == 1));
    }
}
