package cn.com.sysato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.NiceVideoPlayActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.DynamicBase;

/** The post video player (/main/nicevideo): a local video is not forwarded. */
@RunWith(RobolectricTestRunner.class)
public class NiceVideoPlayTest {

    /** a post (id -1: one of this phone's, not yet sent) of that user with one video, as the post lists hand it over */
    static DynamicBase post(String id, int userId, String video) {
        return new Gson().fromJson("{id:'" + id + "',user:{id:" + userId + "},dynamicVideos:[{id:7,osskey:'" + video
                + ".mp4',picOsskey:'" + video + ".png',duration:'00:15'}]}", DynamicBase.class);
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
