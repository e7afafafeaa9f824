package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.CommitUserHomePageActivity;
import cn.com.sysato.app.main.GLEditShortVideoActivity;
import cn.com.sysato.app.main.PubShortVideoActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.fragment.UserHomePageFrament;
import cn.com.sysato.app.main.secondfragment.ChoiceFragment;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.shortvideo.UserInfoEditActivity;
import cn.com.sysato.app.main.shortvideo.ShortVideoLikePlayActivity;
import cn.com.sysato.app.main.shortvideo.ShortVideoPlayActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.camera.CameraActivity;
import yomo.server.YomoServer;

/** Short videos: publishing from the phone's videos, the own page's grid, playing, liking, comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** the phone's videos (MediaStore): path and duration in ms each */
    static void phoneHasVideos(Object... pathsAndDurations) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = 0; i < pathsAndDurations.length; i += 2) {
                    String path = (String) pathsAndDurations[i];
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = projection[c].equals(MediaStore.Video.Media.DATA) ? path
                                : projection[c].equals(MediaStore.Video.Media.DURATION) ? pathsAndDurations[i + 1]
                                : projection[c].equals(MediaStore.Video.Media.DISPLAY_NAME) ? new File(path).getName() : 0;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "video/mp4";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** a video file on the phone whose frames at 0.5, 1 and 1.5 s can be grabbed */
    static String video(String name) throws Exception {
        File file = File.createTempFile(name, ".mp4");
        Files.write(file.toPath(), ("video " + name).getBytes());
        for (long us : new long[]{500000, 1000000, 1500000}) {
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), us, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        return file.getPath();
    }

    /** the grid shown of a user's page: type 1 作品, 2 喜欢 */
    static RecyclerView grid(FragmentManager fragments, int type) {
        for (Fragment f : fragments.getFragments() == null ? new ArrayList<Fragment>() : fragments.getFragments()) {
            if (f instanceof UserHomePageFrament && f.getArguments().getInt("current_type") == type && f.getView().isShown()) {
                return f.getView().findViewById(R.id.recycler_view);
            }
            RecyclerView inner = f == null || f.getHost() == null ? null : grid(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** the user scrolls the list to its end */
    static void scrollToEnd(SignedIn user, RecyclerView list) {
        list.smoothScrollBy(0, 100000);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void ownGridPagesByLastIdAndLongPressDeletesOwnVideo() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13510000002", "+86", "secret1", "Wes");
        for (int i = 1; i <= 12; i++) {
            server.addShortVideo("13510000002", "video/w" + i, "image/w" + i, "w" + i, "2026-12-01 10:00:00");
        }
        SignedIn user = new SignedIn("13510000002", "secret1", "Wes");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        assertTrue(user.until(() -> grid(main.getSupportFragmentManager(), 1) != null));
        RecyclerView grid = grid(main.getSupportFragmentManager(), 1);
        assertTrue(user.until(() -> grid.getAdapter().getItemCount() == 10));
        scrollToEnd(user, grid);
        assertTrue(user.until(() -> grid.getAdapter().getItemCount() == 12));
        grid.scrollToPosition(0);
        user.run.idle();
        grid.getChildAt(0).findViewById(R.id.img_thumb).performLongClick();
        user.run.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.btn_2)).getText().toString());
        dialog.findViewById(R.id.btn_2).performClick();
        assertTrue(user.until(() -> grid.getAdapter().getItemCount() == 11));
        assertEquals(11, server.shortVideosOf("13510000002").size());
        assertFalse(String.join(" ", server.shortVideosOf("13510000002")).contains("video/w12\t"));
    }

    private static long count(List<String> requests, String request) {
        synchronized (requests) {
            return requests.stream().filter(request::equals).count();
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void tappedWorkPlaysFromThereInOrderLoadsMoreAfterTheLastIdAndPaysGoldOnceAVideo() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13510000003", "+86", "secret1", "Xia");
        for (int i = 1; i <= 12; i++) {
            server.addShortVideo("13510000003", "video/x" + i, "image/x" + i, "x" + i, "2026-12-01 10:00:00");
        }
        SignedIn user = new SignedIn("13510000003", "secret1", "Xia");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        assertTrue(user.until(() -> grid(main.getSupportFragmentManager(), 1) != null));
        RecyclerView grid = grid(main.getSupportFragmentManager(), 1);
        assertTrue(user.until(() -> grid.getAdapter().getItemCount() == 10));
        String gold = "POST /shortVideo/add/watchShortVideoForGold";
        long paid = count(server.requests(), gold);
        grid.getChildAt(7).findViewById(R.id.img_thumb).performClick();
        ShortVideoPlayActivity play = user.run.waitFor(ShortVideoPlayActivity.class);
        assertTrue(user.until(() -> "+0.1金币".equals(SignedIn.toast())));
        ViewPager pages = play.findViewById(R.id.video_view_pager);
        assertEquals(7, pages.getCurrentItem());
        pages.setCurrentItem(8);
        assertTrue(user.until(() -> pages.getAdapter().getCount() == 12));
        assertTrue(user.until(() -> count(server.requests(), gold) == paid + 2));
        pages.setCurrentItem(7);
        user.settle(300);
        assertEquals(paid + 2, count(server.requests(), gold));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void likedVideoTappedPlaysInTheLikePlayerFromThereAndOneItsOwnerDeletedStaysButTakesNoComment() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13510000009", "+86", "secret1", "Dan");
        server.addUser("13510000010", "+86", "secret1", "Eve");
        server.addShortVideo("13510000010", "video/e1", "image/e1", "eve e1", "2026-12-01 10:00:00");
        server.addShortVideo("13510000010", "video/e2", "image/e2", "eve e2", "2026-12-01 10:00:00");
        server.praiseShortVideo("13510000009", "eve e1");
        server.praiseShortVideo("13510000009", "eve e2");
        server.deleteShortVideo("13510000010", "eve e1");
        SignedIn user = new SignedIn("13510000009", "secret1", "Dan");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        CurrentUserHomeFragment my = shown(main.getSupportFragmentManager(), CurrentUserHomeFragment.class);
        ((ViewPager) my.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(user.until(() -> grid(main.getSupportFragmentManager(), 2) != null
                && grid(main.getSupportFragmentManager(), 2).getAdapter().getItemCount() == 2));
        grid(main.getSupportFragmentManager(), 2).getChildAt(1).findViewById(R.id.img_thumb).performClick();
        ShortVideoLikePlayActivity play = user.run.waitFor(ShortVideoLikePlayActivity.class);
        assertEquals(1, ((ViewPager) play.findViewById(R.id.video_view_pager)).getCurrentItem());
        ((EditText) play.findViewById(R.id.et_video_comment)).setText("nice");
        play.findViewById(R.id.tv_video_send).performClick();
        assertTrue(user.until(() -> "该视频已删除".equals(SignedIn.toast())));
    }

    /** the fragment of that type the screen shows, in its own or its fragments' fragments */
    static <T extends Fragment> T shown(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments() == null ? new ArrayList<Fragment>() : fragments.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return type.cast(f);
            }
            T inner = f == null || f.getHost() == null ? null : shown(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** the page of the home feed (看点) showing the video with that text */
    static View feedPage(SignedIn user, MainActivity main, String text) {
        View[] page = new View[1];
        assertTrue(user.until(() -> {
            ChoiceFragment feed = shown(main.getSupportFragmentManager(), ChoiceFragment.class);
            List<View> views = feed == null ? new ArrayList<>() : ReflectionHelpers.getField(feed, "mViews");
            for (View v : views) {
                if (AppRun.texts(v).contains(text)) {
                    page[0] = v;
                }
            }
            return page[0] != null;
        }));
        return page[0];
    }

    /** the user taps the like button and its animation plays */
    static void like(SignedIn user, View page) {
        page.findViewById(R.id.img_add_zan).performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void likeFollowAndReportOnTheFeedButNoLikeNorFollowOfTheOwnVideo() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13510000004", "+86", "secret1", "Yan");
        server.addUser("13510000005", "+86", "secret1", "Zed");
        server.addShortVideo("13510000004", "video/y1", "image/y1", "mine y1", "2026-12-01 10:00:00");
        server.addShortVideo("13510000005", "video/z1", "image/z1", "zed z1", "2026-12-01 10:00:00");
        SignedIn user = new SignedIn("13510000004", "secret1", "Yan");
        MainActivity main = (MainActivity) user.run.current;
        View zed = feedPage(user, main, "zed z1");
        like(user, zed);
        assertTrue(user.until(() -> "1".equals(((TextView) zed.findViewById(R.id.video_zan_count)).getText().toString())));
        zed.findViewById(R.id.img_add_focus).performClick();
        assertTrue(user.until(() -> server.follows("13510000004", "13510000005")));
        zed.findViewById(R.id.lin_share_video).performClick();
        user.run.idle();
        shadowOf(user.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.jubao_video).performClick();
        user.run.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        assertTrue(user.until(() -> "举报成功".equals(SignedIn.toast())));
        List<ShortVoiceBean.VoShortVideosBean> feed = ReflectionHelpers.getField(shown(main.getSupportFragmentManager(), ChoiceFragment.class), "mVideoList");
        ShortVoiceBean.VoShortVideosBean reported = feed.stream().filter(v -> "zed z1".equals(v.getContent())).findFirst().get();
        assertEquals(reported.getId() + "", server.lastShortVideoReport().get("shortVideoId").getAsString());
        assertEquals(server.user("13510000005").getId() + "", server.lastShortVideoReport().get("reportedUserId").getAsString());
        View mine = feedPage(user, main, "mine y1");
        assertEquals(View.GONE, mine.findViewById(R.id.img_add_focus).getVisibility());
        like(user, mine);
        assertEquals("不能给自己点赞", SignedIn.toast());
        assertEquals("0", ((TextView) mine.findViewById(R.id.video_zan_count)).getText().toString());
    }

    /** taps the view showing that text */
    static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                tap(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void commentsComeTenAPageMoreOnScrollSendReplyLikeDeleteOwnButNotBlank() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13510000006", "+86", "secret1", "Amy");
        server.addUser("13510000007", "+86", "secret1", "Bob");
        server.addShortVideo("13510000007", "video/b1", "image/b1", "bob b1", "2026-12-01 10:00:00");
        for (int i = 1; i <= 11; i++) {
            server.addShortVideoComment("13510000007", "bob b1", "c" + i);
        }
        SignedIn user = new SignedIn("13510000006", "secret1", "Amy");
        MainActivity main = (MainActivity) user.run.current;
        View bob = feedPage(user, main, "bob b1");
        bob.findViewById(R.id.add_video_comment).performClick();
        user.run.idle();
        View popup = shadowOf(user.run.app).getLatestPopupWindow().getContentView();
        RecyclerView comments = popup.findViewById(R.id.rec_video_comment);
        TextView count = popup.findViewById(R.id.comment_count);
        assertTrue(user.until(() -> comments.getAdapter().getItemCount() == 10));
        assertEquals("11条评论", count.getText().toString());
        popup.findViewById(R.id.comment_layout).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.comment_edit);
        edit.setText("   ");
        input.findViewById(R.id.send_comment).performClick();
        user.settle(200);
        assertEquals("11条评论", count.getText().toString());
        edit.setText("nice one");
        input.findViewById(R.id.send_comment).performClick();
        assertTrue(user.until(() -> "12条评论".equals(count.getText().toString())));
        assertEquals(11, comments.getAdapter().getItemCount());
        user.run.idle();
        comments.getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(user.until(() -> "11条评论".equals(count.getText().toString())));
        assertEquals(10, comments.getAdapter().getItemCount());
        user.settle(100);
        comments.getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
        edit.setText("agreed");
        input.findViewById(R.id.send_comment).performClick();
        assertTrue(user.until(() -> "12条评论".equals(count.getText().toString())));
        user.settle(100);
        assertEquals("@Bob：c11", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_reply)).getText().toString());
        comments.getChildAt(1).findViewById(R.id.linear_comment_praise).performClick();
        assertTrue(user.until(() -> "1".equals(((TextView) comments.getChildAt(1).findViewById(R.id.tv_comment_praise_count)).getText().toString())));
        scrollToEnd(user, comments);
        assertTrue(user.until(() -> comments.getAdapter().getItemCount() == 12));
    }

    @Test
    public void profileEditNeedsAnAvatarThenSavesNameSignAndThePictureFromTheGallery() throws Exception {
        SignedIn user = new SignedIn("13510000008", "secret1", "Cat");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        CurrentUserHomeFragment my = shown(main.getSupportFragmentManager(), CurrentUserHomeFragment.class);
        assertTrue(user.until(() -> ReflectionHelpers.getField(my, "mUserInfo") != null));
        my.getView().findViewById(R.id.img_more).performClick();
        user.run.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑资料");
        UserInfoEditActivity edit = user.run.waitFor(UserInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Cat Two");
        ((EditText) edit.findViewById(R.id.edit_sign)).setText("hi there");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("头像不能为空", SignedIn.toast());
        shadowOf(user.run.app).denyPermissions(android.Manifest.permission.RECORD_AUDIO); // the gallery needs no microphone
        edit.findViewById(R.id.img_user_icon).performClick();
        user.run.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        user.run.idle();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("avatar", ".jpg");
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        picture.delete(); // gone before it is sent: the upload fails and its loading dialog closes
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(user.until(() -> "修改失败".equals(SignedIn.toast())));
        assertFalse(edit.loadingDialog.isShowing());
        Files.write(picture.toPath(), "a picture".getBytes());
        ((EditText) edit.findViewById(R.id.edit_name)).setText(" ");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(user.until(() -> "昵称不能为空".equals(SignedIn.toast())));
        assertFalse(edit.loadingDialog.isShowing());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Cat Two");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(user.until(() -> "修改成功".equals(SignedIn.toast())));
        assertEquals("Cat Two", user.server.user("13510000008").getUserName());
        assertEquals(null, (String) ReflectionHelpers.getField(user.server.user("13510000008"), "birthday")); // none given, none set
        // one taken with 拍照 (the camera app writes the picture to the Uri it is given), then cropped, is saved too
        DinggeStoryTest.gallery(user);
        shadowOf(user.run.app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        String fromGallery = ReflectionHelpers.getField(user.server.user("13510000008"), "avatarOssUrl");
        edit.findViewById(R.id.img_user_icon).performClick();
        user.run.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        user.run.idle();
        Intent shot = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(user.run.app).clearNextStartedActivities(); // the gallery and the camera app, not ours to show
        try (java.io.OutputStream out = user.run.app.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, null);
        DinggeStoryTest.crop(user);
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(user.until(() -> !fromGallery.equals(ReflectionHelpers.getField(user.server.user("13510000008"), "avatarOssUrl"))));
        assertTrue(user.server.ossObject(ReflectionHelpers.getField(user.server.user("13510000008"), "avatarOssUrl")) != null);
    }

    /** holds the camera's button for that long, then lets it go */
    static void hold(AppRun run, View button, long millis) {
        long down = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long up = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        run.idle();
    }

    @Test
    public void cameraRecordsNoVideoHeldUnderOneSecond() throws Exception {
        AppRun run = new AppRun();
        shadowOf(run.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(3, CamcorderProfile.QUALITY_480P, 2, 2, 30, 1000000, 640, 480, 3, 96000, 1, 44100));
        CameraActivity camera = (CameraActivity) run.start(new Intent(run.app, CameraActivity.class));
        hold(run, camera.findViewById(R.id.takePhoto), 900);
        assertEquals("录制时间过短", SignedIn.toast());
    }

    @Test
    public void publishPicksAVideoOfTenToSixtySecondsUploadsItWithThreeFramesAndListsItOnTheOwnPage() throws Exception {
        String shortOne = video("short");
        String good = video("good");
        phoneHasVideos(shortOne, 5000L, good, 20000L);
        SignedIn user = new SignedIn("13510000001", "secret1", "Vic");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.rela_add_video).performClick();
        PubShortVideoActivity pub = user.run.waitFor(PubShortVideoActivity.class);
        pub.findViewById(R.id.next_btn).performClick();
        assertEquals("您上传的视频不符合时长规定,规定时长为10s～60s之间", SignedIn.toast());
        RecyclerView videos = pub.findViewById(R.id.recycler_view);
        videos.getChildAt(1).performClick();
        pub.findViewById(R.id.next_btn).performClick();
        GLEditShortVideoActivity edit = user.run.waitFor(GLEditShortVideoActivity.class);
        ((EditText) edit.findViewById(R.id.title_edit)).setText("my first");
        edit.findViewById(R.id.next_btn).performClick();
        assertTrue(user.until(() -> "上传成功".equals(SignedIn.toast())));
        CommitUserHomePageActivity page = user.run.waitFor(CommitUserHomePageActivity.class);
        RecyclerView grid = grid(page.getSupportFragmentManager(), 1);
        assertTrue(user.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1));
        String[] video = user.server.shortVideosOf("13510000001").get(0).split("\t");
        assertEquals("my first", video[0]);
        assertEquals("video " + "good", new String(user.server.ossObject(video[1])));
        assertEquals(3, video[2].split(",").length);
        for (String pic : video[2].split(",")) {
            assertTrue(pic.startsWith("image/") && user.server.ossObject(pic).length > 0);
        }
    }
}
