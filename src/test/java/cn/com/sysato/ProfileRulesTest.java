package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.MyFollowOrFansActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.ui.MainActivity;
import yomo.server.YomoServer;

/** The rules of the profile screens: a fan followed back is mutual (互相关注), one not yet followed can be. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    private static String button(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.follow_btn)).getText().toString();
    }

    @Test
    public void fansFollowedBackAreMutualOthersCanBeFollowedBack() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13640000041", "+86", "secret1", "Xan");
        server.addUser("13640000042", "+86", "secret1", "Ada");
        server.addUser("13640000043", "+86", "secret1", "Ben");
        server.follow("13640000042", "13640000041");
        server.follow("13640000043", "13640000041");
        server.follow("13640000041", "13640000042");
        SignedIn user = new SignedIn("13640000041", "secret1", "Xan");
        MainActivity main = (MainActivity) user.run.current;
        main.findViewById(R.id.tv_my).performClick();
        user.run.idle();
        VideoTest.shown(main.getSupportFragmentManager(), CurrentUserHomeFragment.class).getView().findViewById(R.id.linear_follower).performClick();
        MyFollowOrFansActivity fans = user.run.waitFor(MyFollowOrFansActivity.class);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        assertTrue(user.until(() -> list.getChildCount() == 2));
        assertEquals("Ben", ((TextView) list.getChildAt(0).findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("关注", button(list, 0));
        assertEquals("互相关注", button(list, 1));
        list.getChildAt(0).findViewById(R.id.follow_btn).performClick();
        assertTrue(user.until(() -> "互相关注".equals(button(list, 0))));
        assertTrue(server.follows("13640000041", "13640000043"));
    }
}
