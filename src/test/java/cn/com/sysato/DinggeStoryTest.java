package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.dingge.CreateDinggeActivity;
import cn.com.sysato.libcommon.dingge.CreateStoryActivity;
import cn.com.sysato.libcommon.dingge.MyDinggeActivity;
import cn.com.sysato.libcommon.dingge.SetStoryCoverActivity;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;

/** Ding-ge stories: publish one, continue it, and what my stories show. */
@RunWith(RobolectricTestRunner.class)
public class DinggeStoryTest {

    @After
    public void noDevice() {
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    static SignedIn at(String phone, double latitude, double longitude) throws Exception {
        SignedIn me = new SignedIn(phone, "secret1", "Me");
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevice(latitude, longitude, "浙江省", "杭州市", "西湖区", "体育场路");
        return me;
    }

    /** the gallery's picker answers with one picture of the phone */
    static void pickPicture(SignedIn me, Activity screen) throws Exception {
        screen.findViewById(R.id.select_pic_btn).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(me.run.app.getCacheDir(), "story" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        item.name = photo.getName();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", items));
    }

    @Test
    public void aNewStoryIsPublishedWithItsCoverAndPickingItAgainContinuesIt() throws Exception {
        SignedIn me = at("13430000001", 30.2741, 120.1551);
        me.run.start(new Intent(me.run.app, CreateStoryActivity.class));
        CreateDinggeActivity create = me.run.waitFor(CreateDinggeActivity.class);
        pickPicture(me, create);
        create.findViewById(R.id.right_text).performClick();
        SetStoryCoverActivity cover = me.run.waitFor(SetStoryCoverActivity.class);
        ((EditText) cover.findViewById(R.id.story_name_edit)).setText("湖边");
        cover.findViewById(R.id.right_text).performClick();
        me.run.waitFor(MyDinggeActivity.class);
        JsonObject story = me.server.storiesOf("13430000001").get(0);
        assertEquals("湖边", story.get("name").getAsString());
        assertTrue(story.get("address").getAsString().endsWith("体育场路"));

        CreateStoryActivity again = (CreateStoryActivity) me.run.start(new Intent(me.run.app, CreateStoryActivity.class));
        RecyclerView mine = again.findViewById(R.id.recyclerview);
        assertTrue(me.until(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2));
        mine.measure(0, 0);
        mine.layout(0, 0, 480, 1000);
        mine.findViewHolderForAdapterPosition(1).itemView.performClick();
        CreateDinggeActivity more = me.run.waitFor(CreateDinggeActivity.class);
        pickPicture(me, more);
        more.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> story.getAsJsonArray("freezeBases").size() == 2));
        me.run.waitFor(MyDinggeActivity.class);
    }
}
