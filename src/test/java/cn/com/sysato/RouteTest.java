package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.sysato.app.main.UserHomePageActivity;
import cn.com.sysato.libcommon.util.JumpUtils;

/** ARouter as the app's Application sets it up: paths open the Activity whose @Route carries them. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** Robolectric makes a new Application for each test; ARouter keeps the first in statics: init it again for this one */
    @Before
    public void initAgainForThisApplication() throws Exception {
        SignedIn.router();
    }

    @Test
    public void pathOpensItsActivityWithExtras() throws InterruptedException {
        JumpUtils.Jump(RuntimeEnvironment.getApplication(), "5");
        Intent started = nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra(UserHomePageActivity.USER_ID, 0));
    }

    @Test
    public void unknownPathOpensNothing() throws InterruptedException {
        assertNull(ARouter.getInstance().build("/main/nosuchpage").navigation());
        assertNull(nextStarted());
    }

    /** ARouter runs the interceptors on its own thread, then starts the Activity on the main thread */
    private static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
