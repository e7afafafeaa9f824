package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.dingge.DingGeDetailActivity;
import cn.com.sysato.app.main.ar.dingge.DinggeCarmerActivity;
import cn.com.sysato.app.main.ar.dingge.MyDingGeActivity;
import cn.com.sysato.app.main.ar.publishfreeze.PublishFreezeActivity;
import cn.com.sysato.app.main.ar.publishfreeze.ShowPhotoActivity;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.app.main.home.SharePubStateActivity;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.util.LocationUtil;

/** Freeze moments of the AR map: a photo added to a freeze, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class FreezeTest {

    @After
    public void noDevice() {
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    /** the freeze's detail, opened by its route, once its list has loaded */
    static RecyclerView detail(SignedIn me, JsonObject freeze, int count) {
        ARouter.getInstance().build("/ar/DingGeDetail").withInt("dg_id", freeze.get("id").getAsInt())
                .withInt("seriesId", freeze.get("seriesId").getAsInt()).navigation();
        RecyclerView list = me.run.waitFor(DingGeDetailActivity.class).findViewById(R.id.dingge_detail_rcv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // it loads half a second after
        assertTrue(me.until(() -> list.getAdapter().getItemCount() == count));
        return list;
    }

    @Test
    public void aPhotoTakenForAFreezeIsPublishedThereAndListedInMine() throws Exception {
        SignedIn me = DinggeStoryTest.at("13240000001", 30.2741, 120.1551);
        me.server.addUser("13240000002", "+86", "secret1", "Bob");
        JsonObject bobs = me.server.addFreeze("13240000002", "湖边", 120.1551, 30.2741);
        RecyclerView list = detail(me, bobs, 1);
        list.getRootView().findViewById(R.id.dingge_detail_add_iv).performClick();
        Activity camera = me.run.waitFor(DinggeCarmerActivity.class);
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(me.run.app).getNextStartedActivity(); // the camera app, not one of ours
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera app writes the file the provider's Uri names
        try (OutputStream out = new FileOutputStream(new File(me.run.app.getExternalCacheDir(), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        me.run.waitFor(ShowPhotoActivity.class).findViewById(R.id.show_photo_select).performClick();
        PublishFreezeActivity publish = me.run.waitFor(PublishFreezeActivity.class);
        ((EditText) publish.findViewById(R.id.publishFreeze_content)).setText("我也来了");
        publish.findViewById(R.id.right_text).performClick();
        RecyclerView mine = me.run.waitFor(MyDingGeActivity.class).findViewById(R.id.my_dingge_rcv);
        assertEquals("发布成功", SignedIn.toast());
        assertTrue(me.until(() -> mine.getAdapter().getItemCount() == 1));
        View item = DinggeStoryTest.shown(mine, 0);
        assertTrue(AppRun.texts(item).contains("我也来了"));
        item.performClick();
        RecyclerView here = me.run.waitFor(DingGeDetailActivity.class).findViewById(R.id.dingge_detail_rcv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(me.until(() -> here.getAdapter().getItemCount() == 2)); // mine joined Bob's freeze
    }

    /** with no fix of the phone's position yet, sending tells so and publishes nothing */
    @Test
    public void sendingBeforeThePositionIsKnownPublishesNothing() throws Exception {
        SignedIn me = new SignedIn("13240000007", "secret1", "Me");
        File photo = new File(me.run.app.getCacheDir(), "freeze" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity publish = me.run.start(new Intent(me.run.app, PublishFreezeActivity.class).putExtra("uri", photo.getPath()));
        publish.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> "未获取到位置".equals(SignedIn.toast())));
    }

    @Test
    public void aCommentIsSentARepliedOneNamesItsUserAndOnlyOwnOnesOfferDeleting() throws Exception {
        SignedIn me = new SignedIn("13240000003", "secret1", "Me");
        me.server.addUser("13240000004", "+86", "secret1", "Ann");
        JsonObject anns = me.server.addFreeze("13240000004", "日落", 120.1551, 30.2741);
        me.server.commentFreeze(anns, "13240000004", "好看吗");
        RecyclerView list = detail(me, anns, 1);
        View freeze = DinggeStoryTest.shown(list, 0);
        freeze.findViewById(R.id.item_dg_discuss_rel).performClick();
        View send = list.getRootView().findViewById(R.id.bottom_dicuss_send_iv);
        EditText input = list.getRootView().findViewById(R.id.bottom_dicuss_edt);
        send.performClick();
        assertTrue(me.until(() -> "评论内容不能为空".equals(SignedIn.toast())));
        input.setText("真美");
        send.performClick();
        assertTrue(me.until(() -> "评论成功".equals(SignedIn.toast())));
        JsonArray comments = anns.getAsJsonArray("comments");
        assertEquals(2, comments.size());

        RecyclerView talk = DinggeStoryTest.shown(list, 0).findViewById(R.id.item_dg_discuss_rcv);
        DinggeStoryTest.shown(talk, 1).performClick(); // Ann's: a reply to her
        assertEquals("回复Ann", input.getHint().toString());
        input.setText("好看");
        send.performClick();
        assertTrue(me.until(() -> comments.size() == 3));
        assertEquals("13240000004", comments.get(2).getAsJsonObject().get("replyPhone").getAsString());
        me.settle(100);
        talk = DinggeStoryTest.shown(list, 0).findViewById(R.id.item_dg_discuss_rcv);
        assertTrue(String.join("", AppRun.texts(DinggeStoryTest.shown(talk, 0))).contains("Me回复Ann"));

        DinggeStoryTest.shown(talk, 1).performClick(); // my own: deleting it
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(me.until(() -> "删除成功".equals(SignedIn.toast())));
        assertEquals(2, comments.size());
        assertEquals("好看", comments.get(1).getAsJsonObject().get("content").getAsString());
    }

    /** the packet's dialog in the AR scene shares the taken packet to the circle */
    @Test
    public void aTakenRedPacketIsSharedToTheCircle() throws Exception {
        SignedIn me = new SignedIn("13240000005", "secret1", "Cy");
        me.server.addUser("13240000006", "+86", "secret1", "Dee");
        me.server.addArRed("13240000006", LocationUtil.getLongitude(), LocationUtil.getLatitude(), 2);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        me.run.current.findViewById(R.id.img_search).performClick();
        RedMapActivity map = me.run.waitFor(RedMapActivity.class);
        LinearLayout packets = map.findViewById(R.id.linear_red_packets);
        assertTrue(me.until(() -> AppRun.texts(packets).contains("Dee 的红包")));
        packets.getChildAt(packets.getChildCount() - 1).performClick();
        Dialog packet = ReflectionHelpers.getField(me.run.waitFor(ReceiveRedPacketActivity.class), "mDialogRed");
        packet.findViewById(R.id.redpacket_get_share_tv).performClick();
        DinggeStoryTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.share_rcv), 1).performClick(); // YOMO圈子
        SharePubStateActivity share = me.run.waitFor(SharePubStateActivity.class);
        assertTrue(AppRun.texts(share.getWindow().getDecorView()).contains("来自Dee的AR红包"));
        share.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(() -> "分享成功".equals(SignedIn.toast())));
        JsonObject post = me.server.latestPost("13240000005");
        assertEquals(4, post.get("contentType").getAsInt());
        assertEquals("Cy", post.getAsJsonObject("arRedReceive").getAsJsonObject("receiver").get("userName").getAsString());
    }
}
