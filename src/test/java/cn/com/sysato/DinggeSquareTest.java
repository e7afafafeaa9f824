package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.com.sysato.app.main.UserHomePageActivity;
import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.DingGeSquareAdapter;
import cn.com.sysato.libcommon.dingge.DingGeSquareActivity;

/** The ding-ge square lists the people with stories near the phone, a row each; the avatar opens their page. */
@RunWith(RobolectricTestRunner.class)
public class DinggeSquareTest {

    @After
    public void noDevice() {
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static RecyclerView square(SignedIn me, double latitude, double longitude, int rows) {
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(latitude, longitude, "浙江省", "杭州市", "西湖区", "体育场路");
        Activity square = me.run.start(new Intent(me.run.app, DingGeSquareActivity.class));
        RecyclerView list = square.findViewById(R.id.ding_ge_square_rcv);
        assertTrue(me.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == rows;
        }));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void nearbyStoriesArePeopleRowsAndTheAvatarOpensTheirPage() throws Exception {
        SignedIn me = new SignedIn("13420000001", "secret1", "Me");
        me.server.addUser("13420000002", "+86", "secret1", "Bob");
        me.server.addUser("13420000003", "+86", "secret1", "Far");
        // a spot of its own: the server is one per JVM, and other tests keep their stories by West Lake (30.27, 120.15)
        me.server.addFreezeSeries("13420000002", "湖边", "a.jpg", 120.1553, 31.2745);
        me.server.addFreezeSeries("13420000002", "桥上", "b.jpg", 120.1600, 31.2700);
        me.server.addFreezeSeries("13420000003", "外滩", "c.jpg", 121.4900, 31.2400);
        RecyclerView list = square(me, 31.2741, 120.1551, 2);
        assertEquals(Arrays.asList("1", "2"), AppRun.texts(list.findViewHolderForAdapterPosition(0).itemView));
        RecyclerView.ViewHolder bob = list.findViewHolderForAdapterPosition(1);
        assertEquals("Bob", AppRun.texts(bob.itemView).get(0));
        bob.itemView.findViewById(R.id.item_ding_ge_square_main_head_iv).performClick();
        me.run.waitFor(UserHomePageActivity.class);
    }

    @Test
    public void nothingNearbyShowsTheNoDataRow() throws Exception {
        SignedIn me = new SignedIn("13420000004", "secret1", "Me");
        RecyclerView list = square(me, 0.5, 0.5, 2);
        assertEquals(DingGeSquareAdapter.TYPE_NODATAS, list.getAdapter().getItemViewType(1));
    }
}
