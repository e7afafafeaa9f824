package cn.com.sysato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.dingge.CreateDinggeActivity;
import cn.com.sysato.libcommon.dingge.SetStoryCoverActivity;

/** A ding-ge is published only with a picture or video, a place and, for a new story, a title. */
@RunWith(RobolectricTestRunner.class)
public class DinggeStoryRulesTest {

    @Test
    public void noMediaNoPlaceAndNoTitleEachHaveTheirMessage() throws Exception {
        SignedIn me = new SignedIn("13430000011", "secret1", "Me");
        CreateDinggeActivity create = (CreateDinggeActivity) me.run.start(new Intent(me.run.app, CreateDinggeActivity.class));
        create.findViewById(R.id.right_text).performClick();
        assertEquals("至少上传一张图片或视频", ShadowToast.getTextOfLatestToast());
        DinggeStoryTest.pickPicture(me, create);
        me.settle(1100);
        create.findViewById(R.id.right_text).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        SetStoryCoverActivity cover = (SetStoryCoverActivity) me.run.start(new Intent(me.run.app, SetStoryCoverActivity.class)
                .putExtra("address", "体育场路").putExtra("json", "{}"));
        ((EditText) cover.findViewById(R.id.story_name_edit)).setText("  ");
        cover.findViewById(R.id.right_text).performClick();
        assertEquals("给你的故事起个标题吧", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.server.storiesOf("13430000011").size());
    }
}
