package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.com.sysato.app.main.DinggeListActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.home.SharePubStateActivity;
import cn.com.sysato.libcommon.dingge.CreateDinggeActivity;
import cn.com.sysato.libcommon.dingge.CreateStoryActivity;
import cn.com.sysato.libcommon.dingge.LikeAndMessageActivity;
import cn.com.sysato.libcommon.dingge.MyDinggeActivity;
import cn.com.sysato.libcommon.dingge.SetStoryCoverActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;
import cn.com.sysato.libcommon.util.imagepicker.ui.Crop.CustomImageCropActivity;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;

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

    /** the phone's media store (Robolectric's FakeMediaProvider), its gallery holding one picture */
    static void gallery(SignedIn me) throws Exception {
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picture = me.run.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = me.run.app.getContentResolver().openOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** the gallery's picker, as the screen opened it: its picture tapped, cropped (one to pick), goes back to the screen */
    static void pickFromGallery(SignedIn me) {
        ImageGridActivity grid = me.run.waitFor(ImageGridActivity.class);
        ((GridView) grid.findViewById(R.id.libcore_grid)).performItemClick(null, 0, 0);
        crop(me);
        me.run.back();
    }

    /** the crop screen's 完成 */
    static void crop(SignedIn me) {
        me.run.waitFor(CustomImageCropActivity.class).findViewById(R.id.libcore_crop_ok).performClick();
        me.run.back();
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
        gallery(me);
        cover.findViewById(R.id.setting_cover_btn).performClick();
        VideoTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        pickFromGallery(me);
        crop(me); // the cover's own crop
        cover.findViewById(R.id.right_text).performClick();
        me.run.waitFor(MyDinggeActivity.class);
        JsonObject story = me.server.storiesOf("13430000001").get(0);
        assertNotNull(me.server.ossObject(story.get("picOsskey").getAsString()));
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
        for (int i = 0; i < 2; i++) { // two more (the button takes no second tap within a second) ...
            me.settle(1100);
            pickPicture(me, more);
        }
        me.settle(1100); // ... and a fourth, the one left to pick, from the gallery
        more.findViewById(R.id.select_pic_btn).performClick();
        pickFromGallery(me);
        assertEquals(View.GONE, more.findViewById(R.id.select_pic_btn).getVisibility());
        more.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> story.getAsJsonArray("freezeBases").size() == 2));
        me.run.waitFor(MyDinggeActivity.class);
    }

    @Test
    public void withoutStoriesMineIsThePlusPageAndACountOpensLikesAndCommentsWhereALongPressDeletes() throws Exception {
        SignedIn me = at("13430000002", 30.2741, 120.1551);
        me.server.addUser("13430000003", "+86", "secret1", "Bob");
        Activity none = me.run.start(new Intent(me.run.app, MyDinggeActivity.class));
        assertTrue(me.until(() -> none.findViewById(R.id.add_story_layout) != null));
        assertEquals(View.VISIBLE, none.findViewById(R.id.add_story_layout).getVisibility());
        none.findViewById(R.id.add_story_btn).performClick();
        me.run.waitFor(CreateDinggeActivity.class);

        JsonObject story = me.server.addFreezeSeries("13430000002", "湖边", "a.jpg", 120.1553, 30.2745);
        me.server.reactToStory(story.get("id").getAsString(), "13430000003", "真美");
        Activity mine = me.run.start(new Intent(me.run.app, MyDinggeActivity.class));
        assertTrue(me.until(() -> mine.findViewById(R.id.like_count) != null));
        assertEquals("1", ((TextView) mine.findViewById(R.id.like_count)).getText().toString());
        mine.findViewById(R.id.like_count).performClick();
        LikeAndMessageActivity counts = me.run.waitFor(LikeAndMessageActivity.class);
        RecyclerView likes = counts.findViewById(R.id.mylike_msg_rec);
        assertTrue(me.until(() -> likes.getAdapter().getItemCount() == 1));
        assertEquals("Bob", AppRun.texts(shown(likes, 0)).get(0));

        counts.findViewById(R.id.like_msg).performClick();
        RecyclerView comments = counts.findViewById(R.id.recycler);
        assertTrue(me.until(() -> comments.getAdapter().getItemCount() == 1));
        int tabsBottom = ReflectionHelpers.getField(counts, "radioGroupBottom"); // as the first layout put the tabs
        assertTrue(tabsBottom > 0);
        assertEquals(counts.getResources().getDisplayMetrics().heightPixels - tabsBottom, ((View) comments.getParent()).getLayoutParams().height);
        shown(comments, 0).performLongClick();
        me.run.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_msg_tv).performClick();
        assertTrue(me.until(() -> "已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, story.getAsJsonArray("comments").size());
        assertEquals(0, comments.getAdapter().getItemCount());
    }

    static View shown(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theStoryListTogglesTheLikeSendsNoEmptyCommentSharesAndTheOwnerEditsTheStory() throws Exception {
        SignedIn me = at("13430000004", 30.2741, 120.1551);
        JsonObject story = me.server.addFreezeSeries("13430000004", "湖边", "a.jpg", 120.1553, 30.2745);
        ARouter.getInstance().build("/main/dinggelist").withString("freezeSeriesId", story.get("id").getAsString())
                .withString("userId", "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(me.run.app).getId()).navigation();
        DinggeListActivity list = me.run.waitFor(DinggeListActivity.class);
        TextView name = list.findViewById(R.id.story_name_text);
        assertTrue(me.until(() -> "湖边".equals(name.getText().toString())));
        View like = list.findViewById(R.id.dingge_praise_icon);
        like.performClick();
        assertTrue(me.until(() -> story.getAsJsonArray("praises").size() == 1 && like.isEnabled()));
        me.settle(1100);
        like.performClick();
        assertTrue(me.until(() -> story.getAsJsonArray("praises").size() == 0 && like.isEnabled()));

        list.findViewById(R.id.dingge_commont_icon).performClick();
        View comment = ReflectionHelpers.getField(list, "popupView");
        comment.findViewById(R.id.bottom_comment_send_tv).performClick();
        me.settle(200);
        assertEquals(0, me.server.storiesOf("13430000004").get(0).getAsJsonArray("comments").size());
        ((EditText) comment.findViewById(R.id.bottom_comment_edit)).setText("好看");
        me.settle(1100);
        comment.findViewById(R.id.bottom_comment_send_tv).performClick();
        assertTrue(me.until(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("好看", story.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        list.findViewById(R.id.dingge_share_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dg_yomo_circle_lin).performClick();
        SharePubStateActivity share = me.run.waitFor(SharePubStateActivity.class);
        ((EditText) share.findViewById(R.id.input_edit)).setText("看看");
        share.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject post = me.server.latestPost("13430000004");
        assertEquals(6, post.get("contentType").getAsInt());
        assertEquals(story.getAsJsonArray("freezeBases").get(0).getAsJsonObject().get("id"), post.getAsJsonObject("freezeBase").get("id"));

        list.findViewById(R.id.toolbar_right).performClick();
        SetStoryCoverActivity edit = me.run.waitFor(SetStoryCoverActivity.class);
        ((EditText) edit.findViewById(R.id.story_name_edit)).setText("湖边的秋天");
        edit.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("湖边的秋天", story.get("name").getAsString());
    }
}
