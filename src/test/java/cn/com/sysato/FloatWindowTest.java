package cn.com.sysato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.bean.VoiceEvent;
import cn.com.sysato.app.main.floactwindow.FloatWindowBigView;
import cn.com.sysato.app.main.floactwindow.FloatWindowService;
import cn.com.sysato.app.main.floactwindow.FloatWindowSmallView;
import cn.com.sysato.app.main.floactwindow.MyWindowManager;
import cn.com.sysato.libcommon.bean.MessageEvent;

/** FloatWindowService puts the call's floating views on the screen and takes them off as VoiceEvents say. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private final List<Integer> messages = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        messages.add(event.getEventType());
    }

    @Test
    public void smallAndBigViewsShowAndHidePerVoiceEvent() {
        AppRun run = new AppRun();
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create();
        EventBus.getDefault().register(this);
        FloatWindowSmallView small = new FloatWindowSmallView(run.app);
        FloatWindowBigView big = new FloatWindowBigView(run.app);
        EventBus.getDefault().post(new VoiceEvent(small, null, 1));
        run.idle();
        assertTrue(small.isAttachedToWindow() && MyWindowManager.isWindowShowing());
        EventBus.getDefault().post(new VoiceEvent(null, null, 2));
        run.idle();
        assertFalse(small.isAttachedToWindow() || MyWindowManager.isWindowShowing());
        EventBus.getDefault().post(new VoiceEvent(null, big, 4));
        run.idle();
        assertTrue(big.isAttachedToWindow() && MyWindowManager.isWindowShowing());
        EventBus.getDefault().post(new VoiceEvent(null, null, 6));
        run.idle();
        assertFalse(big.isAttachedToWindow() || MyWindowManager.isWindowShowing());
        assertTrue(messages.contains(3));
        EventBus.getDefault().unregister(this);
        service.destroy();
    }
}
