package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.ar.SendRed;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.app.main.redpackage.PersionRedPackageActivity;
import cn.com.sysato.app.main.ar.stock.StockGetCashActivity;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;

/** The checks of the red-packet screens. */
@RunWith(RobolectricTestRunner.class)
public class RedpacketRulesTest {

    @Test
    public void cashingOutSharesNeedsAnAmountNoMoreThanHeld() throws Exception {
        SignedIn me = new SignedIn("13710000011", "secret1", "Dan");
        me.server.addShares("13710000011", 5);
        StockGetCashActivity cash = (StockGetCashActivity) me.run.start(new Intent(me.run.app, StockGetCashActivity.class));
        me.until(() -> AppRun.texts(cash.getWindow().getDecorView()).contains("5.0000"));
        cash.findViewById(R.id.getcash_sure).performClick();
        assertEquals("提现金额不能为空", SignedIn.toast());
        ((EditText) cash.findViewById(R.id.can_getcash_count)).setText("6");
        me.settle(1100); // the button takes no second tap within a second
        cash.findViewById(R.id.getcash_sure).performClick();
        assertEquals("股数不足", SignedIn.toast());
        assertEquals(0, me.server.funds("13710000011"), 0.001);
    }

    @Test
    public void aLoneDotAsTheCashOutCountIsWorthNothing() throws Exception {
        SignedIn me = new SignedIn("13710000014", "secret1", "Hal");
        me.server.addShares("13710000014", 5);
        StockGetCashActivity cash = (StockGetCashActivity) me.run.start(new Intent(me.run.app, StockGetCashActivity.class));
        assertTrue(me.until(() -> AppRun.texts(cash.getWindow().getDecorView()).contains("5.0000")));
        EditText count = cash.findViewById(R.id.can_getcash_count);
        count.setText("4");
        count.setText(".");
        assertEquals("0.00", ((android.widget.TextView) cash.findViewById(R.id.cash_count)).getText().toString());
    }

    @Test
    public void mapWithoutLocationSendsToTheAppSettings() throws Exception {
        SignedIn me = new SignedIn("13710000012", "secret1", "Eve");
        me.run.current.findViewById(R.id.img_search).performClick();
        RedMapActivity map = me.run.waitFor(RedMapActivity.class);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked0 = shadowOf(map).getLastRequestedPermission();
        map.onRequestPermissionsResult(asked0.requestCode, asked0.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}); // the user refuses
        java.util.List<String> asked = new java.util.ArrayList<>();
        me.until(() -> {
            Intent next = shadowOf(me.run.app).getNextStartedActivity();
            if (next != null) {
                asked.add(next.getAction());
            }
            return asked.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        });
        assertTrue(asked.toString(), asked.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    @Test
    public void offWifiTheChoicePageAsksFirst() throws Exception {
        SignedIn me = new SignedIn("13710000013", "secret1", "Gus");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) me.run.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        me.run.current.findViewById(R.id.transparent_image).performClick(); // a tap on the playing video
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof cn.com.sysato.libcommon.dialog.WifiStateDialog && asked.isShowing());
    }

    @Test
    public void aOneToOnePacketNeedsAtLeastPointOneAndNoMoreThanTheGoldHeld() throws Exception {
        SignedIn me = new SignedIn("13720000011", "secret1", "Ida");
        me.server.addGold("13720000011", 1);
        ARouter.getInstance().build("/main/persion").withString("userid", "yomo_online_1").navigation();
        PersionRedPackageActivity send = me.run.waitFor(PersionRedPackageActivity.class);
        me.run.idle();
        EditText amount = send.findViewById(R.id.input_num_text);
        amount.setText("0.05");
        send.findViewById(R.id.send_package).performClick();
        assertEquals("所发金币最少为0.1", SignedIn.toast());
        amount.setText("2");
        send.findViewById(R.id.send_package).performClick();
        assertEquals("余额不足..", SignedIn.toast());
        assertEquals(1, me.server.gold("13720000011"), 0.001);
    }

    /** hiding an AR packet: the picture goes to OSS, the order to Alipay, which is not paid: no packet */
    @Test
    public void anUnpaidAlipayHidesNoPacket() throws Exception {
        SignedIn me = new SignedIn("13720000012", "secret1", "Jo");
        java.io.File picture = java.io.File.createTempFile("clue", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        SendRed sendRed = new SendRed();
        SendRed.ArRedBean red = new SendRed.ArRedBean();
        red.setRedAmount(2);
        red.setRedNum(1);
        red.setLongitude(120.1);
        red.setLatitude(30.2);
        red.setAddress("西湖");
        red.setPicClue(picture.getPath());
        sendRed.setArRed(red);
        sendRed.setUsers(new java.util.ArrayList<>());
        Intent intent = new Intent(me.run.app, ConfirmAmountActivity.class).putExtra("type", 0).putExtra("sendRed", sendRed);
        ConfirmAmountActivity confirm = (ConfirmAmountActivity) me.run.start(intent);
        me.run.idle();
        confirm.findViewById(cn.com.sysato.lib.common.R.id.comfirm_amount_sure_tv).performClick(); // 支付宝, chosen first
        assertTrue(me.until(() -> "支付失败".equals(SignedIn.toast())));
        assertEquals(0, me.server.redsSent("13720000012"));
    }
}
