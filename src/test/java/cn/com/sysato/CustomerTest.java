package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.CustomerActivity;
import cn.com.sysato.app.main.R;
import yomo.server.YomoServer;

/** The contacts list's red-packet friends: by page with their count, the empty view, a network error. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Test
    public void redPacketFriendsComeByPageWithTheirCount() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13955550001", "+86", "secret1", "Fay");
        for (int i = 10; i < 22; i++) {
            server.addUser("139555500" + i, "+86", "secret", "Red" + i);
            server.addRedFriend("13955550001", "139555500" + i);
        }
        SignedIn user = new SignedIn("13955550001", "secret1", "Fay");
        CustomerActivity customers = (CustomerActivity) user.run.start(new Intent(user.run.app, CustomerActivity.class));
        TextView total = customers.findViewById(R.id.tv_red_friend_total_num);
        assertTrue(user.until(() -> "当前红包好友12位".contentEquals(total.getText())));
        assertEquals(10, ((RecyclerView) customers.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void nobodyShowsTheEmptyViewAndANetworkErrorIsSaid() throws Exception {
        SignedIn user = new SignedIn("13955550002", "secret2", "Gus");
        CustomerActivity customers = (CustomerActivity) user.run.start(new Intent(user.run.app, CustomerActivity.class));
        assertTrue(user.until(() -> customers.findViewById(R.id.no_customer).getVisibility() == View.VISIBLE));
        System.setProperty("yomo.server", "http://127.0.0.1:1");
        user.run.start(new Intent(user.run.app, CustomerActivity.class));
        assertTrue(user.until(() -> "网络异常,请重试!".equals(SignedIn.toast())));
    }
}
