package cn.com.sysato;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the stand-in server, then the app as a phone
 * starts it, and prints each Activity that comes up and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppRun.server().url());
        AppRun run = new AppRun();
        run.launch();
        run.comesUp(Activity.class, Long.getLong("seconds", 5) * 1000);
        for (Activity activity : run.shown) {
            System.out.println("== " + activity.getClass().getName());
            for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }
}
