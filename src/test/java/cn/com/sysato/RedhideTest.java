package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.sendred.AddressSendRedActivity;
import cn.com.sysato.app.main.ar.redpacket.sendred.RedFriendSelectedActivity;
import cn.com.sysato.app.main.ar.redpacket.sendred.RedPermissionActivity;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.bean.ar.SendRed;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.view.PswInputView;

/** Hiding an AR packet: the place (AddressSendRedActivity), who may take it (RedPermissionActivity), the payment. */
@RunWith(RobolectricTestRunner.class)
public class RedhideTest {

    @After
    public void forget() {
        PoiSearch.clearPlaces();
        AMapLocationClient.setDevice(0, 0, null, null, null, null);
    }

    private static AddressSendRedActivity openPlace(SignedIn me) {
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (AddressSendRedActivity) me.run.start(new Intent(me.run.app, AddressSendRedActivity.class).putExtra("type", 1));
    }

    @Test
    public void aPacketHiddenHereForARedFriendShowsOnTheMap() throws Exception {
        SignedIn me = new SignedIn("13730000001", "secret1", "Kim");
        if (me.server.user("13730000002") == null) {
            me.server.addUser("13730000002", "+86", "secret1", "Lee");
        }
        me.server.addRedFriend("13730000001", "13730000002");
        me.server.setFunds("13730000001", 5);
        me.server.setPayPassword("13730000001", "123456", 1, "猫");
        double lat = LocationUtil.getLatitude(), lon = LocationUtil.getLongitude();
        AMapLocationClient.setDevice(lat, lon, "浙江省", "杭州市", "西湖区", "体育场路");
        PoiSearch.addPlace("西湖文化广场", new LatLonPoint(lat, lon), "中山北路", "浙江省", "杭州市", "西湖区");

        AddressSendRedActivity place = openPlace(me);
        assertTrue(me.until(() -> AppRun.texts(place.getWindow().getDecorView()).contains("西湖文化广场")));
        place.findViewById(R.id.comfirm_tv).performClick();
        Intent where = shadowOf(place).getResultIntent();
        assertEquals("西湖文化广场", where.getStringExtra(AddressSendRedActivity.ADDRESS_TEXT));

        Activity who = me.run.start(new Intent(me.run.app, RedPermissionActivity.class));
        who.findViewById(R.id.red_permission_layout).performClick();
        RedFriendSelectedActivity friends = me.run.waitFor(RedFriendSelectedActivity.class);
        RecyclerView list = friends.findViewById(R.id.recycler);
        assertTrue(me.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.red_layout) != null));
        list.getChildAt(0).findViewById(R.id.red_layout).performClick();
        friends.findViewById(R.id.confirm_tv).performClick();
        me.run.idle();
        assertTrue(AppRun.texts(who.getWindow().getDecorView()).contains("@Lee"));
        who.findViewById(R.id.confirm_tv).performClick();
        Intent takers = shadowOf(who).getResultIntent();

        SendRed sendRed = new SendRed();
        SendRed.ArRedBean red = new SendRed.ArRedBean();
        red.setRedAmount(2);
        red.setRedNum(1);
        red.setLatitude(where.getDoubleExtra(AddressSendRedActivity.ADDRESS_LATITUDE, 0));
        red.setLongitude(where.getDoubleExtra(AddressSendRedActivity.ADDRESS_LONGITUDE, 0));
        red.setAddress(where.getStringExtra(AddressSendRedActivity.ADDRESS_TEXT));
        red.setRedRange(where.getIntExtra(AddressSendRedActivity.RED_RANGE, 0));
        red.setVisiType(takers.getIntExtra(RedPermissionActivity.VISIT_TYPE, 0));
        java.io.File picture = java.io.File.createTempFile("clue", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        red.setPicClue(picture.getPath());
        sendRed.setArRed(red);
        sendRed.setUsers(new ArrayList<>());
        for (String id : takers.getStringArrayListExtra(RedPermissionActivity.RED_FRIEND_ID_LIST)) {
            SendRed.UsersBean user = new SendRed.UsersBean();
            user.setId(Integer.parseInt(id));
            sendRed.getUsers().add(user);
        }
        ConfirmAmountActivity confirm = (ConfirmAmountActivity) me.run.start(
                new Intent(me.run.app, ConfirmAmountActivity.class).putExtra("type", 0).putExtra("sendRed", sendRed));
        RecyclerView ways = confirm.findViewById(cn.com.sysato.lib.common.R.id.pay_select_rcv);
        assertTrue(me.until(() -> ways.getChildCount() == 2));
        ways.getChildAt(1).performClick(); // 我的零钱
        confirm.findViewById(cn.com.sysato.lib.common.R.id.comfirm_amount_sure_tv).performClick();
        assertTrue(me.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(cn.com.sysato.lib.common.R.id.psw_input) != null));
        PswInputView password = ShadowDialog.getLatestDialog().findViewById(cn.com.sysato.lib.common.R.id.psw_input);
        for (char c : "123456".toCharArray()) {
            password.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        assertTrue(me.until(() -> me.server.redsSent("13730000001") == 1));
        assertEquals(3, me.server.funds("13730000001"), 0.001);

        Activity map = me.run.start(new Intent(me.run.app, RedMapActivity.class));
        assertTrue(me.until(() -> AppRun.texts(map.getWindow().getDecorView()).contains("Kim 的红包")));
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
