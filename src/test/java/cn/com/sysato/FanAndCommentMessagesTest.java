package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.MessageIntoActivity;
import yomo.server.YomoServer;

/** The messages page (MessageIntoActivity): type 1 new fans, followed back from the list; type 3 comments on my videos. */
@RunWith(RobolectricTestRunner.class)
public class FanAndCommentMessagesTest {

    @Test
    public void fansListFollowsBackAndCommentsListShowsTheCommentOnMyVideo() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13860000001", "+86", "secret1", "Ida");
        server.addUser("13860000002", "+86", "secret1", "Max");
        server.follow("13860000002", "13860000001");
        server.addShortVideo("13860000001", "video/i1", "image/i1", "ida i1", "2026-12-01 10:00:00");
        server.addShortVideoComment("13860000002", "ida i1", "great");
        SignedIn user = new SignedIn("13860000001", "secret1", "Ida");
        MessageIntoActivity fans = (MessageIntoActivity) user.run.start(
                new Intent(user.run.app, MessageIntoActivity.class).putExtra("type", 1));
        RecyclerView list = fans.findViewById(R.id.rec_message_into);
        assertTrue(user.until(() -> list.getChildCount() == 1));
        TextView button = list.getChildAt(0).findViewById(R.id.text_right);
        assertEquals(Arrays.asList("@ Max", "关注了你", "关注"), Arrays.asList(
                ((TextView) list.getChildAt(0).findViewById(R.id.text_message_name)).getText().toString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.text_message_content)).getText().toString(),
                button.getText().toString()));
        button.performClick();
        assertTrue(user.until(() -> server.follows("13860000001", "13860000002")));
        assertTrue(user.until(() -> "互相关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.text_right)).getText().toString())));
        MessageIntoActivity comments = (MessageIntoActivity) user.run.start(
                new Intent(user.run.app, MessageIntoActivity.class).putExtra("type", 3));
        RecyclerView commented = comments.findViewById(R.id.rec_message_into);
        assertTrue(user.until(() -> commented.getChildCount() == 1));
        assertEquals(Arrays.asList("评论了你的作品", "great"), Arrays.asList(
                ((TextView) commented.getChildAt(0).findViewById(R.id.text_message_content)).getText().toString(),
                ((TextView) commented.getChildAt(0).findViewById(R.id.comment_content)).getText().toString()));
    }
}
