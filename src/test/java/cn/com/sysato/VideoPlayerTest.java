package cn.com.sysato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import cn.com.sysato.app.main.DinggeListActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SelectUserActivity;
import cn.com.sysato.libcommon.videoplayer.VideoPlayerActivity;

/** The video player (a ding-ge's video): it downloads the video, and its long-press menu collects and saves it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** the user long-presses the video of a player screen (its NiceVideoPlayer of that id) and taps that item of the menu */
    static void menu(SignedIn user, android.app.Activity player, int id, String item) {
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.findViewById(id)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).performLongClick();
        user.run.idle();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** on the friend picker that 转发 opened, the user taps that friend */
    static void pickFriend(SignedIn user, String name) {
        SelectUserActivity select = user.run.waitFor(SelectUserActivity.class);
        assertTrue(user.until(() -> ChatTest.textView(select.getWindow().getDecorView(), name) != null));
        ((android.view.View) ChatTest.textView(select.getWindow().getDecorView(), name).getParent()).performClick();
    }

    @Test
    public void dinggeVideoIsDownloadedFromItsHostCollectedAndSaved() throws Exception {
        SignedIn user = new SignedIn("13520000003", "secret1", "Sol");
        byte[] video = "a ding-ge video".getBytes();
        user.server.addOssObject("video/d1.mp4", video);
        // an 18 s video ding-ge of a story: its list starts the player with the video's osskey, picture and length
        JsonObject story = user.server.addFreezeSeries("13520000003", "湖边", "image/d1.png", 120.1553, 30.2745);
        story.getAsJsonArray("freezeBases").get(0).getAsJsonObject().add("freezeBaseVideos",
                JsonParser.parseString("[{osskey:'video/d1.mp4',picOsskey:'image/d1.png',duration:18}]"));
        ARouter.getInstance().build("/main/dinggelist").withString("freezeSeriesId", story.get("id").getAsString()).navigation();
        DinggeListActivity list = user.run.waitFor(DinggeListActivity.class);
        assertTrue(user.until(() -> list.findViewById(R.id.video_play_img) != null));
        list.findViewById(R.id.video_play_img).performClick();
        VideoPlayerActivity player = user.run.waitFor(VideoPlayerActivity.class);
        assertTrue(AppRun.texts(player.getWindow().getDecorView()).contains("00:18"));
        File downloads = new File(user.run.app.getExternalFilesDir(null), "chat/video");
        assertTrue(user.until(() -> downloads.list() != null && downloads.list().length == 1));
        assertArrayEquals(video, Files.readAllBytes(downloads.listFiles()[0].toPath()));
        menu(user, player, R.id.nice_video_player, "收藏");
        assertTrue(user.until(() -> user.server.collections("13520000003").size() == 1));
        assertEquals("video/d1.mp4", user.server.collections("13520000003").get(0).get("content").getAsString());
        assertEquals("00:18", user.server.collections("13520000003").get(0).get("duration").getAsString());
        menu(user, player, R.id.nice_video_player, "保存视频");
        assertTrue(user.until(() -> "保存成功".equals(SignedIn.toast())));
        assertEquals(2, downloads.list().length);
    }

    /** 转发: the thumbnail comes from the media host (Glide, here the stand-in), the downloaded video goes to the friend picked */
    @Test
    public void forwardSendsTheDownloadedVideoToTheFriendPicked() throws Exception {
        yomo.server.YomoServer server = AppRun.server();
        server.addUser("13270000011", "+86", "secret1", "Ann");
        server.addUser("13270000012", "+86", "secret2", "Bob");
        server.addFriend("13270000011", "13270000012", "好友", "");
        SignedIn ann = new SignedIn("13270000011", "secret1", "Ann");
        server.addOssObject("video/p1.mp4", "a video".getBytes());
        server.addOssObject("image/p1.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        VideoPlayerActivity player = (VideoPlayerActivity) ann.run.start(new Intent(ann.run.app, VideoPlayerActivity.class)
                .putExtra("remotePath", "video/p1.mp4").putExtra("duration", 15)
                .putExtra("thumbnailUrl", "https://media.app-storage.example/image/p1.png"));
        File downloads = new File(ann.run.app.getExternalFilesDir(null), "chat/video");
        assertTrue(ann.until(() -> downloads.list() != null && downloads.list().length == 1));
        ann.settle(500);
        menu(ann, player, R.id.nice_video_player, "转发");
        pickFriend(ann, "Bob");
        assertEquals("转发成功", SignedIn.toast());
        assertEquals(1, ImCloud.get().messages("yomo_online_" + server.user("13270000012").getId(), SessionTypeEnum.P2P).size());
    }
}
