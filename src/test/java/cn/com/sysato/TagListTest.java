package cn.com.sysato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.tag.TagListActivity;
import cn.com.sysato.libcommon.BaseUser;

/** The tag list: at most 8 tags. */
@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    @Test
    public void ninthTagRefused() {
        AppRun run = new AppRun();
        ArrayList<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            BaseUser.CurrentUser.UserTag tag = new BaseUser.CurrentUser.UserTag();
            tag.setName("tag" + i);
            tags.add(tag);
        }
        TagListActivity list = (TagListActivity) run.start(new Intent(run.app, TagListActivity.class).putExtra("tags", tags));
        list.findViewById(R.id.btn_add_tag).performClick();
        assertEquals("最多添加8个标签！", SignedIn.toast());
    }
}
