package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.PersonStateActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.StateZanActivity;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.fragment.FriendFragment;
import cn.com.sysato.app.main.fragment.HomeQuanFragment;
import cn.com.sysato.app.main.fragment.MyWorldFragment;
import cn.com.sysato.app.main.home.PubStateActivity;
import cn.com.sysato.app.main.home.SharePubStateActivity;
import cn.com.sysato.app.main.home.StateDetailsActivity;
import cn.com.sysato.app.main.home.StateMsgActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.event.DeleteMyWordStateEvent;
import cn.com.sysato.libcommon.event.PubMyFriendEvent;
import cn.com.sysato.libcommon.event.PubMyWordEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;
import yomo.server.User;

/** Posts in the circles (NewMainActivity's HomeQuanFragment): pages of the friend circle, publishing, likes, comments, deleting. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    static FriendFragment openCircles(SignedIn user) {
        NewMainActivity main = (NewMainActivity) user.run.start(new Intent(user.run.app, NewMainActivity.class));
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(2, false);
        user.run.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeQuanFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof FriendFragment) {
                        return (FriendFragment) c;
                    }
                }
            }
        }
        throw new AssertionError("no friend circle");
    }

    private static RecyclerView list(FriendFragment circle) {
        return circle.getView().findViewById(R.id.rcv_friend_state);
    }

    private static StateAdapter adapter(FriendFragment circle) {
        return (StateAdapter) list(circle).getAdapter();
    }

    /** the posts the circle shows, newest first */
    static List<DynamicBase> posts(FriendFragment circle) {
        return ReflectionHelpers.getField(circle, "dynamicBases");
    }

    /** the user scrolls the list to its end */
    private static void scrollToEnd(SignedIn user, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        user.run.idle();
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    @Test
    public void friendCircleShowsPagesThenNoMore() throws Exception {
        AppRun.server().addUser("13610000002", "+86", "secret1", "Bo");
        SignedIn user = new SignedIn("13610000001", "secret1", "Al");
        user.server.addFriend("13610000001", "13610000002", "好友", "");
        for (int i = 1; i <= 11; i++) {
            user.server.addPost("13610000002", 0, "post " + i);
        }
        user.server.addPost("13610000002", 1, "to the world");
        FriendFragment circle = openCircles(user);
        assertTrue(user.until(() -> adapter(circle).getItemCount() == 12));
        scrollToEnd(user, list(circle));
        assertTrue(user.until(() -> adapter(circle).getItemCount() == 13));
        scrollToEnd(user, list(circle));
        user.settle(300);
        scrollToEnd(user, list(circle));
        assertEquals("没有更多数据..", SignedIn.toast());
    }

    @Test
    public void publishedPictureGoesUpAndThePostComesOnTop() throws Exception {
        SignedIn user = new SignedIn("13610000003", "secret1", "Cy");
        FriendFragment circle = openCircles(user);
        circle.getParentFragment().getView().findViewById(R.id.iv_pub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo_album).performClick();
        PubStateActivity pub = user.run.waitFor(PubStateActivity.class);
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(user.run.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) pub.findViewById(R.id.input_edit)).setText("my picture");
        pub.findViewById(R.id.right_text).performClick();
        assertTrue(pub.isFinishing());
        DynamicBase publishing = posts(circle).get(0);
        assertEquals("-1", publishing.getId());
        StateAdapter.OnAddCommentClickListener comment = ReflectionHelpers.getField(adapter(circle), "onAddCommentClickListener");
        comment.onAddCommentClick(null, "too early", 1, publishing, null);
        assertEquals("动态发布中...", SignedIn.toast());
        assertTrue(user.until(() -> !"-1".equals((posts(circle).get(0)).getId())));
        DynamicBase published = posts(circle).get(0);
        JsonObject post = user.server.post(published.getId());
        assertEquals("my picture", post.get("content").getAsString());
        String key = post.getAsJsonArray("dynamicPics").get(0).getAsJsonObject().get("osskey").getAsString();
        assertNotNull(user.server.ossObject(key));
    }

    /** the shown item of the first post */
    private static StateAbstractViewHolder first(SignedIn user, FriendFragment circle) {
        list(circle).scrollToPosition(0);
        user.run.idle();
        View root = list(circle);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return (StateAbstractViewHolder) list(circle).findViewHolderForAdapterPosition(1);
    }

    @Test
    public void likeListLikersCommentAndDeleteTheComment() throws Exception {
        AppRun.server().addUser("13610000005", "+86", "secret1", "Ed");
        SignedIn user = new SignedIn("13610000004", "secret1", "Di");
        user.server.addFriend("13610000004", "13610000005", "好友", "");
        String id = user.server.addPost("13610000005", 0, "hello");
        FriendFragment circle = openCircles(user);
        assertTrue(user.until(() -> posts(circle).size() == 1));
        first(user, circle).icon_like.performClick();
        assertTrue(user.until(() -> user.server.post(id).get("praiseNum").getAsInt() == 1));
        first(user, circle).tv_zan_num.performClick();
        StateZanActivity likers = user.run.waitFor(StateZanActivity.class);
        RecyclerView likerList = likers.findViewById(R.id.rcv_friend_state);
        assertTrue(user.until(() -> likerList.getAdapter().getItemCount() == 1));

        first(user, circle).comment_edit.performClick();
        View popup = ReflectionHelpers.getField(adapter(circle), "popupView");
        EditText text = popup.findViewById(R.id.bottom_comment_edit);
        View send = popup.findViewById(R.id.bottom_comment_send_tv);
        text.setText("x");
        text.setText(" ");
        assertFalse(send.isEnabled());
        text.setText("nice");
        send.performClick();
        assertTrue(user.until(() -> user.server.post(id).get("commentNum").getAsInt() == 1));
        DynamicBase post = posts(circle).get(0);
        DynamicBase.DynamicComment comment = new Gson().fromJson(user.server.post(id).getAsJsonArray("dynamicComments").get(0), DynamicBase.DynamicComment.class);
        assertEquals("nice", comment.getContent());
        adapter(circle).deleteCommentClickListener.onDeleteClickListener(first(user, circle), 0, post, comment);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(user.until(() -> user.server.post(id).get("commentNum").getAsInt() == 0));
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() throws Exception {
        SignedIn user = new SignedIn("13610000006", "secret1", "Fay");
        String id = user.server.addPost("13610000006", 0, "mine");
        FriendFragment circle = openCircles(user);
        assertTrue(user.until(() -> posts(circle).size() == 1));
        first(user, circle).popup_layout.performClick();
        ((View) ReflectionHelpers.getField(adapter(circle), "delete_layout")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        assertTrue(user.until(() -> user.server.post(id) == null && posts(circle).isEmpty()));
    }

    @Test
    public void detailsOfAPostLikeAndCommentAnEmptyCommentIsNotSent() throws Exception {
        AppRun.server().addUser("13610000008", "+86", "secret1", "Hal");
        SignedIn user = new SignedIn("13610000007", "secret1", "Gus");
        user.server.addFriend("13610000007", "13610000008", "好友", "");
        String id = user.server.addPost("13610000008", 0, "details");
        FriendFragment circle = openCircles(user);
        assertTrue(user.until(() -> posts(circle).size() == 1));
        first(user, circle).transtext.performClick();
        StateDetailsActivity details = user.run.waitFor(StateDetailsActivity.class);
        details.findViewById(R.id.icon_like).performClick();
        assertTrue(user.until(() -> user.server.post(id).get("praiseNum").getAsInt() == 1));
        EditText text = details.findViewById(R.id.bottom_comment_edit);
        text.setText("  ");
        details.findViewById(R.id.bottom_comment_send_tv).performClick();
        text.setText("well said");
        details.findViewById(R.id.bottom_comment_send_tv).performClick();
        assertTrue(user.until(() -> user.server.post(id).get("commentNum").getAsInt() == 1));
        assertEquals("well said", user.server.post(id).getAsJsonArray("dynamicComments").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** a friend's post with 25 comments opened by its id: scrolled to the end until nothing more loads, each comment shows once */
    @Test
    public void detailsLoadAPostsCommentsPageByPageEachOnce() throws Exception {
        AppRun.server().addUser("13610000014", "+86", "secret1", "Kim");
        SignedIn user = new SignedIn("13610000013", "secret1", "Lee");
        user.server.addFriend("13610000013", "13610000014", "好友", "");
        String id = user.server.addPost("13610000014", 0, "many comments");
        for (int i = 0; i < 25; i++) {
            user.server.reactToPost("13610000014", id, "c" + i);
        }
        ARouter.getInstance().build("/home/stateDetail").withString("dynamicId", id).navigation();
        StateDetailsActivity details = user.run.waitFor(StateDetailsActivity.class);
        RecyclerView comments = details.findViewById(R.id.rcv_state_item);
        assertTrue(user.until(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 10));
        for (int shown : new int[]{25, 25}) { // at the end the next pages come; there again, no more
            comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            comments.layout(0, 0, 1080, comments.getMeasuredHeight());
            comments.fling(0, 5000);
            assertTrue(user.until(() -> comments.getAdapter().getItemCount() == shown));
        }
        assertTrue(user.until(() -> "没有更多评论..".equals(SignedIn.toast())));
        List<String> texts = new java.util.ArrayList<>();
        for (DynamicBase.DynamicComment comment : ReflectionHelpers.<List<DynamicBase.DynamicComment>>getField(details, "comments")) {
            texts.add(comment.getContent());
        }
        for (int i = 0; i < 25; i++) {
            assertEquals(1, java.util.Collections.frequency(texts, "c" + i));
        }
    }

    @Test
    public void aStrangersPostsShowOnlyTheWorldCircle() throws Exception {
        User stranger = AppRun.server().addUser("13610000010", "+86", "secret1", "Ian");
        SignedIn user = new SignedIn("13610000009", "secret1", "Joy");
        user.server.addPost("13610000010", 0, "for friends");
        user.server.addPost("13610000010", 1, "for the world");
        ARouter.getInstance().build("/main/personstate").withString("userId", stranger.getId() + "")
                .withBoolean("isNoFriend", true).withString("username", "Ian").navigation();
        PersonStateActivity person = user.run.waitFor(PersonStateActivity.class);
        TabLayout tabs = person.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select();
        assertEquals("无法查看陌生人朋友圈", SignedIn.toast());
        assertEquals(1, tabs.getSelectedTabPosition());
        MyWorldFragment world = (MyWorldFragment) person.getSupportFragmentManager().getFragments().get(0);
        assertTrue(user.until(() -> ((List<?>) ReflectionHelpers.getField(world, "dynamicBases")).size() == 1));
    }

    /** the details screen deletes the first post of the user's world circle and tells with its own copy of the post: that post leaves the list */
    @Test
    public void ownWorldPostDeletedInItsDetailsLeavesTheList() throws Exception {
        SignedIn user = new SignedIn("13610000015", "secret1", "May");
        user.server.addPost("13610000015", 1, "one");
        user.server.addPost("13610000015", 1, "two");
        ARouter.getInstance().build("/main/personstate").withString("userId", user.server.user("13610000015").getId() + "").navigation();
        PersonStateActivity person = user.run.waitFor(PersonStateActivity.class);
        List<DynamicBase> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(person, "myWorldFragment"), "dynamicBases");
        assertTrue(user.until(() -> shown.size() == 2));
        String first = shown.get(0).getId();
        EventBus.getDefault().post(new DeleteMyWordStateEvent(new Gson().fromJson(user.server.post(first), DynamicBase.class)));
        assertEquals(1, shown.size());
        assertFalse(first.equals(shown.get(0).getId()));
    }

    /** the world circle's count of unread messages about posts reaches the posts' screen, which hands it to the messages' screen */
    @Test
    public void ownPostsScreenHandsTheUnreadMessagesOn() throws Exception {
        SignedIn user = new SignedIn("13610000016", "secret1", "Ola");
        user.server.addPost("13610000016", 1, "hi");
        ARouter.getInstance().build("/main/personstate").withString("userId", user.server.user("13610000016").getId() + "").navigation();
        PersonStateActivity person = user.run.waitFor(PersonStateActivity.class);
        List<DynamicBase> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(person, "myWorldFragment"), "dynamicBases");
        assertTrue(user.until(() -> shown.size() == 1));
        person.sendBroadcast(new Intent("cn.com.sysato.mystate.message").putExtra("unRead", 2));
        user.run.idle();
        person.findViewById(R.id.message_btn).performClick();
        assertEquals(2, user.run.waitFor(StateMsgActivity.class).getIntent().getIntExtra("unRead", 0));
    }

    /** a post of the user's own world circle whose picture cannot be compressed, or whose video gives no frame, leaves the list with 发布失败...; so does such a picture's post in the own friend circle */
    @Test
    public void ownPostWhoseMediaFailsLeavesTheListWithItsToast() throws Exception {
        SignedIn user = new SignedIn("13610000016", "secret1", "Ned");
        String id = user.server.user("13610000016").getId() + "";
        ARouter.getInstance().build("/main/personstate").withString("userId", id).navigation();
        PersonStateActivity person = user.run.waitFor(PersonStateActivity.class);
        List<DynamicBase> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(person, "myWorldFragment"), "dynamicBases");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to nothing, as on a phone
        File notMedia = new File(user.run.app.getCacheDir(), "note.jpg");
        Files.write(notMedia.toPath(), "no picture".getBytes());
        for (String media : new String[]{"dynamicPics", "dynamicVideos"}) {
            EventBus.getDefault().post(new PubMyWordEvent(new Gson().fromJson("{id:'-1',content:'c',user:{id:" + id + "},"
                    + media + ":[{osskey:'" + notMedia.getPath() + "'}]}", DynamicBase.class)));
            assertTrue(user.until(shown::isEmpty));
            assertEquals("发布失败...", SignedIn.toast());
        }
        List<DynamicBase> friends = ReflectionHelpers.getField(ReflectionHelpers.getField(person, "myFriendFragment"), "dynamicBases");
        EventBus.getDefault().post(new PubMyFriendEvent(new Gson().fromJson("{id:'-1',content:'c',user:{id:" + id + "},"
                + "dynamicPics:[{osskey:'" + notMedia.getPath() + "'}]}", DynamicBase.class)));
        assertEquals(1, friends.size());
        assertTrue(user.until(friends::isEmpty));
    }

    /** a world circle post whose picture cannot be compressed leaves the list with 发布失败 */
    @Test
    public void worldPostWhosePictureFailsLeavesTheList() throws Exception {
        SignedIn user = new SignedIn("13610000019", "secret1", "Quin");
        Fragment world = ReflectionHelpers.getField(openCircles(user).getParentFragment(), "fragment2");
        assertTrue(user.until(() -> ReflectionHelpers.getField(world, "friendDynamicsBean") != null));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to nothing, as on a phone
        File notPicture = new File(user.run.app.getCacheDir(), "note.jpg");
        Files.write(notPicture.toPath(), "no picture".getBytes());
        EventBus.getDefault().post(new PubWordEvent(new Gson().fromJson("{id:'-1',content:'c',user:{id:" + user.server.user("13610000019").getId()
                + "},dynamicPics:[{osskey:'" + notPicture.getPath() + "'}]}", DynamicBase.class)));
        List<DynamicBase> shown = ReflectionHelpers.getField(world, "dynamicBases");
        assertEquals("-1", shown.get(0).getId());
        assertTrue(user.until(() -> shown.stream().noneMatch(post -> "-1".equals(post.getId()))));
        assertEquals("发布失败", SignedIn.toast());
    }

    /** taps a voice of the circle on a slow network (ready after 2 s): the tap returns at once, the voice plays once it is ready */
    private static MediaPlayer voicePlaysWhenReady(Fragment circle, String host) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "voice/v1"), new ShadowMediaPlayer.MediaInfo(3600, 2000));
        StateAdapter.OnMediaVoiceClickListener voice = ReflectionHelpers.getField(ReflectionHelpers.getField(circle, "stateAdapter"), "onMediaVoiceClickListener");
        long tapped = SystemClock.uptimeMillis();
        voice.setOnMediaListener(new Gson().fromJson("{id:'9',dynamicVoices:[{osskey:'voice/v1'}]}", DynamicBase.class), new ImageView(circle.getContext()));
        assertEquals(tapped, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        MediaPlayer player = ReflectionHelpers.getField(circle, "mediaPlayer");
        assertTrue(player.isPlaying());
        return player;
    }

    @Test
    public void ownWorldVoicePlaysWhenReadyWithoutHoldingTheScreen() throws Exception {
        SignedIn user = new SignedIn("13610000017", "secret1", "Oda");
        ARouter.getInstance().build("/main/personstate").withString("userId", user.server.user("13610000017").getId() + "").navigation();
        PersonStateActivity page = user.run.waitFor(PersonStateActivity.class);
        MediaPlayer player = voicePlaysWhenReady(ReflectionHelpers.getField(page, "myWorldFragment"), "https://media-bucket.example/");
        user.run.close(page);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void circlesVoicePlaysWhenReadyWithoutHoldingTheScreen() throws Exception {
        SignedIn user = new SignedIn("13610000018", "secret1", "Pia");
        FriendFragment friends = openCircles(user);
        MediaPlayer friendsVoice = voicePlaysWhenReady(friends, "https://media-bucket.oss.example/");
        MediaPlayer worldVoice = voicePlaysWhenReady(ReflectionHelpers.getField(friends.getParentFragment(), "fragment2"), "https://media-storage.example/");
        user.run.close(friends.getActivity());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(friendsVoice).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(worldVoice).getState());
    }

    @Test
    public void aFriendsPostIsSharedToTheCircle() throws Exception {
        AppRun.server().addUser("13610000012", "+86", "secret1", "Kay");
        SignedIn user = new SignedIn("13610000011", "secret1", "Lou");
        user.server.addFriend("13610000011", "13610000012", "好友", "");
        String id = user.server.addPost("13610000012", 0, "worth sharing");
        DynamicBase post = new Gson().fromJson(user.server.post(id), DynamicBase.class);
        ARouter.getInstance().build("/home/sharestate").withSerializable("dynamicBase", post).withInt("item", 0).navigation();
        SharePubStateActivity share = user.run.waitFor(SharePubStateActivity.class);
        ((EditText) share.findViewById(R.id.input_edit)).setText("look");
        share.findViewById(R.id.right_text).performClick();
        assertTrue(user.until(share::isFinishing));
        assertEquals("分享成功", SignedIn.toast());
        assertEquals(1, user.server.post(id).get("shareNum").getAsInt());
    }

    /** taps the view showing the text */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
