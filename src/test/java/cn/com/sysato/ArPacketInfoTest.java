package cn.com.sysato;

import static cn.com.sysato.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.app.main.ar.redpacket.RedPacketInfoActivity;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.util.LocationUtil;

/** An AR packet grabbed on the map opens in the AR scene, then its info: takers, praise, comments. */
@RunWith(RobolectricTestRunner.class)
public class ArPacketInfoTest {

    /** Bob hides 2.30 gold where the phone is; the user taps it on the map, the AR scene shows it (as Unity calls back) */
    private static RedPacketInfoActivity grab(SignedIn me) {
        if (me.server.user("13220000002") == null) {
            me.server.addUser("13220000002", "+86", "secret1", "Bob");
        }
        me.server.addArRed("13220000002", LocationUtil.getLongitude(), LocationUtil.getLatitude(), 2.3);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        me.run.current.findViewById(R.id.img_search).performClick();
        RedMapActivity map = me.run.waitFor(RedMapActivity.class);
        LinearLayout packets = map.findViewById(R.id.linear_red_packets);
        assertTrue(me.until(() -> shows(map, "Bob 的红包")));
        packets.getChildAt(packets.getChildCount() - 1).performClick();
        me.run.waitFor(ReceiveRedPacketActivity.class).ShowRedPacket();
        return me.run.waitFor(RedPacketInfoActivity.class);
    }

    @Test
    public void aGrabbedPacketShowsItsInfoAndTakesAComment() throws Exception {
        SignedIn me = new SignedIn("13220000001", "secret1", "Ann");
        RedPacketInfoActivity info = grab(me);
        assertTrue(me.until(() -> shows(info, "Bob的AR红包") && shows(info, "2.30") && shows(info, "1KM") && shows(info, "暂无评论")));
        info.findViewById(R.id.layout_edit).performClick();
        View popup = shadowOf(me.run.app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.bottom_comment_send_tv).performClick();
        assertEquals("评论内容不能为空", SignedIn.toast());
        ((EditText) popup.findViewById(R.id.bottom_comment_edit)).setText("谢谢老板");
        popup.findViewById(R.id.bottom_comment_send_tv).performClick();
        assertTrue(me.until(() -> shows(info, "谢谢老板") && "发表评论成功".equals(SignedIn.toast())));
    }

    /** a packet is praised once a user: a second praise, from another opening of its info, is refused */
    @Test
    public void aPacketIsPraisedOnceAUser() throws Exception {
        SignedIn me = new SignedIn("13220000003", "secret1", "Cy");
        RedPacketInfoActivity info = grab(me);
        assertTrue(me.until(() -> info.findViewById(R.id.linear_like) != null));
        info.findViewById(R.id.linear_like).performClick();
        assertTrue(me.until(() -> shows(info, "1点赞")));
        RedPacketInfoActivity again = (RedPacketInfoActivity) me.run.start(info.getIntent());
        assertTrue(me.until(() -> again.findViewById(R.id.linear_like) != null));
        again.findViewById(R.id.linear_like).performClick();
        me.settle(500);
        assertTrue(!shows(again, "1点赞"));
    }
}
