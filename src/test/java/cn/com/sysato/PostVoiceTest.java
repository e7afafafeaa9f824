package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.com.sysato.app.main.PersonStateActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.home.PubStateActivity;
import cn.com.sysato.app.main.home.VoiceRecordActivity;

/** A post's voice (one's posts page, publish → 语音): a held recording goes to a new post, a short one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PostVoiceTest {

    /** holds the record button for as many of its 0.6 s ticks */
    static void hold(View record, int ticks) {
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600L * ticks));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void heldVoiceGoesToANewPostAShortOneIsRefused() throws Exception {
        SignedIn user = new SignedIn("13290000001", "secret1", "Vox");
        ARouter.getInstance().build("/main/personstate").withString("userId", user.server.user("13290000001").getId() + "").navigation();
        user.run.waitFor(PersonStateActivity.class).findViewById(R.id.pub_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_voice).performClick();
        VoiceRecordActivity voice = user.run.waitFor(VoiceRecordActivity.class);
        View record = voice.findViewById(R.id.iv_voice_record);
        hold(record, 2);
        assertEquals("录音时间太短", SignedIn.toast());
        voice.findViewById(R.id.iv_voice_ok).performClick();
        assertEquals("请录制音频", SignedIn.toast());
        hold(record, 5);
        // the phone's recorder wrote the voice to its file
        File recorded = ReflectionHelpers.getField(voice, "recordFile");
        Files.write(recorded.toPath(), "3.6 seconds of voice".getBytes());
        voice.findViewById(R.id.iv_voice_ok).performClick();
        PubStateActivity pub = user.run.waitFor(PubStateActivity.class);
        assertEquals(recorded.getAbsolutePath(), pub.getIntent().getStringExtra("voicepath"));
        assertEquals(6 * 600, pub.getIntent().getIntExtra("voiceTime", 0));
        assertEquals(2, pub.getIntent().getIntExtra("item", 0));
    }
}
