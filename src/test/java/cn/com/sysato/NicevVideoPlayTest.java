package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.NiceVideoPlayActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.DynamicBase;

/** The post video player (/main/nicevideo): its long-press menu forwards, collects and saves the video; a local one is not forwarded. */
@RunWith(RobolectricTestRunner.class)
public class NicevVideoPlayTest {

    /** a post (id -1: one of this phone's, not yet sent) of that user with one video, as the post lists hand it over */
    static DynamicBase post(String id, int userId, String video) {
        return new Gson().fromJson("{id:'" + id + "',user:{id:" + userId + "},dynamicVideos:[{id:7,osskey:'" + video
                + ".mp4',picOsskey:'" + video + ".png',duration:'00:15'}]}", DynamicBase.class);
    }

    @Test
    public void postVideoIsCollectedSavedAndForwardedToAFriend() throws Exception {
        yomo.server.YomoServer server = AppRun.server();
        server.addUser("13320000001", "+86", "secret1", "Ann");
        server.addUser("13320000002", "+86", "secret2", "Bob");
        server.addFriend("13320000001", "13320000002", "好友", "");
        SignedIn ann = new SignedIn("13320000001", "secret1", "Ann");
        server.addOssObject("video/n1.mp4", "a post video".getBytes());
        server.addOssObject("video/n1.png", "its picture".getBytes());
        ARouter.getInstance().build("/main/nicevideo")
                .withSerializable("dynamicBases", post("5", server.user("13320000002").getId(), "video/n1")).navigation();
        NiceVideoPlayActivity player = ann.run.waitFor(NiceVideoPlayActivity.class);
        VideoPlayerTest.menu(ann, player, R.id.svv_video_view, "收藏");
        assertTrue(ann.until(() -> server.collections("13320000001").size() == 1));
        VideoPlayerTest.menu(ann, player, R.id.svv_video_view, "保存视频");
        assertTrue(ann.until(() -> "保存成功".equals(SignedIn.toast())));
        VideoPlayerTest.menu(ann, player, R.id.svv_video_view, "转发");
        VideoPlayerTest.pickFriend(ann, "Bob");
        assertEquals("转发成功", SignedIn.toast());
        assertEquals(1, ImCloud.get().messages("yomo_online_" + server.user("13320000002").getId(), SessionTypeEnum.P2P).size());
    }

    @Test
    public void localVideoIsNotForwarded() throws Exception {
        SignedIn user = new SignedIn("13320000003", "secret1", "Cy");
        NiceVideoPlayActivity player = (NiceVideoPlayActivity) user.run.start(new Intent(user.run.app, NiceVideoPlayActivity.class)
                .putExtra("dynamicBases", post("-1", 0, "/sdcard/DCIM/n2")));
        VideoPlayerTest.menu(user, player, R.id.svv_video_view, "转发");
        assertEquals("转发失败", SignedIn.toast());
    }
}
