package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.NewMainActivity;

/** The main screen's guide: six steps, each a tap away, shown once. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenGuideTest {

    private static View top(NewMainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void theGuideWalksSixStepsOnce() throws Exception {
        SignedIn in = new SignedIn("13220000011", "secret1", "Gus");
        NewMainActivity main = (NewMainActivity) in.run.start(new Intent(in.run.app, NewMainActivity.class));
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            View mask = top(main);
            steps.addAll(AppRun.texts(mask));
            mask.performClick();
            in.run.idle();
        }
        assertEquals(List.of("下滑查看更多", "右滑进入", "上滑返回", "左滑进入", "双指放大", "我知道了"), steps);
        NewMainActivity again = (NewMainActivity) in.run.start(new Intent(in.run.app, NewMainActivity.class));
        assertFalse(AppRun.texts(again.getWindow().getDecorView()).contains("下滑查看更多"));
    }
}
