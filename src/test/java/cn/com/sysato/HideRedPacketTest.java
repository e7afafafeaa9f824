package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.sendred.AddressSendRedActivity;
import cn.com.sysato.app.main.ar.redpacket.sendred.HindRedPacketActiviy;
import cn.com.sysato.app.main.ar.redpacket.sendred.RedFriendSelectedActivity;
import cn.com.sysato.app.main.ar.redpacket.sendred.RedPermissionActivity;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.view.PswInputView;

/** Hiding an AR packet (HindRedPacketActiviy): the place (AddressSendRedActivity), who may take it (RedPermissionActivity), the payment. */
@RunWith(RobolectricTestRunner.class)
public class HideRedPacketTest {

    @After
    public void forget() {
        PoiSearch.clearPlaces();
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static AddressSendRedActivity openPlace(SignedIn me) {
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (AddressSendRedActivity) me.run.start(new Intent(me.run.app, AddressSendRedActivity.class).putExtra("type", 1));
    }

    /** the hiding screen joins them: a gallery picture, 6 in 3 shares at a picked place for a red friend; Alipay unpaid
     *  hides nothing, the wallet pays what ConfirmAmountActivity shows, and the friend's map near the place grabs a share */
    @Test
    public void aPacketHiddenOnItsScreenIsPaidFromTheWalletAndGrabbedOnTheFriendsMap() throws Exception {
        SignedIn me = new SignedIn("13730000021", "secret1", "Uma");
        if (me.server.user("13730000022") == null) {
            me.server.addUser("13730000022", "+86", "secret1", "Vic");
        }
        me.server.addRedFriend("13730000021", "13730000022");
        me.server.setFunds("13730000021", 20);
        me.server.setPayPassword("13730000021", "123456", 1, "猫");
        double lat = LocationUtil.getLatitude(), lon = LocationUtil.getLongitude();
        AMapLocationClient.setDevice(lat, lon, "浙江省", "杭州市", "西湖区", "体育场路");
        PoiSearch.addPlace("西湖文化广场", new LatLonPoint(lat, lon), "中山北路", "浙江省", "杭州市", "西湖区");
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity hide = me.run.start(new Intent(me.run.app, HindRedPacketActiviy.class));

        hide.findViewById(R.id.hind_red_pic_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoalbum_btn).performClick();
        Intent album = shadowOf(hide).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        java.io.File picture = java.io.File.createTempFile("clue", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(hide).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        hide.findViewById(R.id.hind_red_confirm_tv).performClick();
        assertEquals("请输入红包金额", SignedIn.toast());
        ((EditText) hide.findViewById(R.id.hind_red_amount_edt)).setText("6");
        ((EditText) hide.findViewById(R.id.hind_red_num_edt)).setText("3");
        hide.findViewById(R.id.hind_red_confirm_tv).performClick();
        assertEquals("请选择藏红包的位置", SignedIn.toast());
        hide.findViewById(R.id.hind_red_address_layout).performClick();
        AddressSendRedActivity place = me.run.waitFor(AddressSendRedActivity.class);
        assertTrue(me.until(() -> AppRun.shows(place, "西湖文化广场")));
        place.findViewById(R.id.comfirm_tv).performClick();
        me.run.back();
        hide.findViewById(R.id.hind_red_permission_layout).performClick();
        RedPermissionActivity who = me.run.waitFor(RedPermissionActivity.class);
        who.findViewById(R.id.red_permission_layout).performClick();
        RedFriendSelectedActivity friends = me.run.waitFor(RedFriendSelectedActivity.class);
        RecyclerView list = friends.findViewById(R.id.recycler);
        assertTrue(me.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.red_layout) != null));
        list.getChildAt(0).findViewById(R.id.red_layout).performClick();
        friends.findViewById(R.id.confirm_tv).performClick();
        who.findViewById(R.id.confirm_tv).performClick();
        shadowOf(hide).receiveResult(who.getIntent(), shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
        assertTrue(AppRun.shows(hide, "@Vic"));
        hide.findViewById(R.id.hind_red_confirm_tv).performClick();

        ConfirmAmountActivity confirm = me.run.waitFor(ConfirmAmountActivity.class);
        RecyclerView ways = confirm.findViewById(cn.com.sysato.lib.common.R.id.pay_select_rcv);
        assertTrue(me.until(() -> ways.getChildCount() == 2));
        confirm.findViewById(cn.com.sysato.lib.common.R.id.comfirm_amount_sure_tv).performClick(); // 支付宝, unpaid
        assertTrue(me.until(() -> "支付失败".equals(SignedIn.toast())));
        assertEquals(0, me.server.redsSent("13730000021"));
        ways.getChildAt(1).performClick(); // 我的零钱
        me.settle(NoDoubleClickListener.MIN_CLICK_DELAY_TIME); // the button takes no second tap within a second
        confirm.findViewById(cn.com.sysato.lib.common.R.id.comfirm_amount_sure_tv).performClick();
        assertTrue(me.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(cn.com.sysato.lib.common.R.id.psw_input) != null));
        PswInputView password = ShadowDialog.getLatestDialog().findViewById(cn.com.sysato.lib.common.R.id.psw_input);
        for (char c : "123456".toCharArray()) {
            password.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        assertTrue(me.until(() -> me.server.redsSent("13730000021") == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the success dialog shows half a second
        assertTrue(hide.isFinishing());
        double shown = Double.parseDouble(AppRun.text(confirm, cn.com.sysato.lib.common.R.id.comfirm_amount_num_tv).substring(1));
        assertEquals(20 - shown, me.server.funds("13730000021"), 0.001);

        UserInfoSharePrefence.loginOut(me.run.app);
        shadowOf(me.run.app).clearNextStartedActivities();
        SignedIn vic = new SignedIn("13730000022", "secret1", "Vic");
        vic.run.current.findViewById(R.id.img_search).performClick();
        RedMapActivity map = vic.run.waitFor(RedMapActivity.class);
        LinearLayout packets = map.findViewById(R.id.linear_red_packets);
        assertTrue(vic.until(() -> AppRun.shows(map, "Uma 的红包")));
        packets.getChildAt(packets.getChildCount() - 1).performClick();
        assertTrue(vic.until(() -> "领取成功".equals(SignedIn.toast())));
        assertTrue(vic.server.funds("13730000022") > 0);
    }

    @Test
    public void anExactPlaceNeedsAnAddress() throws Exception {
        SignedIn me = new SignedIn("13730000011", "secret1", "Max");
        AddressSendRedActivity place = openPlace(me);
        me.settle(200);
        place.findViewById(R.id.comfirm_tv).performClick();
        assertEquals("请先输入地址", SignedIn.toast());
        assertTrue(!place.isFinishing());
    }
}
