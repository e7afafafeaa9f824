package cn.com.sysato;

import static cn.com.sysato.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.ar.SendRed;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.view.PswInputView;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.app.main.ar.redpacket.RedPackRecordActivity;
import cn.com.sysato.app.main.ar.stock.StockGetCashActivity;
import cn.com.sysato.app.main.ar.stock.StockValueActivity;
import cn.com.sysato.app.main.redpackage.PersionRedPackageActivity;
import cn.com.sysato.app.main.redpackage.RedpackageHistory;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.money.bill.BillDetailActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;
import cn.com.sysato.libcommon.util.LocationUtil;

/** Red packets found on the map, the history of packets, and shares cashed out to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedpacketTest {

    /** Bob hides a packet of gold where the phone is; the user opens the map from Home's search icon and grabs it */
    private static void grabNearby(SignedIn me, double gold) {
        grabNearby(me, gold, false);
    }

    /** the same; closing the map, if asked, right after the tap, before the answer comes */
    private static void grabNearby(SignedIn me, double gold, boolean closeMap) {
        if (me.server.user("13710000002") == null) {
            me.server.addUser("13710000002", "+86", "secret1", "Bob");
        }
        me.server.addArRed("13710000002", LocationUtil.getLongitude(), LocationUtil.getLatitude(), gold);
        shadowOf(me.run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        me.run.current.findViewById(R.id.img_search).performClick();
        RedMapActivity map = me.run.waitFor(RedMapActivity.class);
        LinearLayout packets = map.findViewById(R.id.linear_red_packets);
        assertTrue(me.until(() -> shows(map, "Bob 的红包")));
        packets.getChildAt(packets.getChildCount() - 1).performClick();
        if (closeMap) {
            me.run.close(map);
        }
        assertTrue(me.until(() -> "领取成功".equals(SignedIn.toast())));
    }

    @Test
    public void mapGrabsANearbyPacketIntoTheWalletAndHistoryListsIt() throws Exception {
        SignedIn me = new SignedIn("13710000001", "secret1", "Ann");
        grabNearby(me, 3);
        assertEquals(3, me.server.funds("13710000001"), 0.001);

        ARouter.getInstance().build("/easeui/redpackage").navigation();
        RedpackageHistory history = me.run.waitFor(RedpackageHistory.class);
        assertTrue(me.until(() -> shows(history, "ar红包") && shows(history, "3.00个") && shows(history, "3.00")));
    }

    @Test
    public void aPacketWhoseAnswerComesAfterTheMapClosedIsStillSaidTaken() throws Exception {
        SignedIn me = new SignedIn("13710000006", "secret1", "Hal");
        grabNearby(me, 2, true);
        assertEquals(2, me.server.funds("13710000006"), 0.001);
    }

    @Test
    public void theBillOfAGrabbedPacketOpensWhoTookIt() throws Exception {
        SignedIn me = new SignedIn("13710000004", "secret1", "Fay");
        grabNearby(me, 1.5);
        MyBillActivity bill = (MyBillActivity) me.run.start(new Intent(me.run.app, MyBillActivity.class));
        RecyclerView rows = bill.findViewById(R.id.bill_recyclerView);
        assertTrue(me.until(() -> shows(bill, "AR红包-Bob")));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.bill_list_ly) != null) {
                rows.getChildAt(i).findViewById(R.id.bill_list_ly).performClick();
                break;
            }
        }
        BillDetailActivity detail = me.run.waitFor(BillDetailActivity.class);
        assertTrue(shows(detail, "AR红包-Bob"));
        detail.findViewById(R.id.bill_user_name).performClick();
        RedPackRecordActivity records = me.run.waitFor(RedPackRecordActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // it loads half a second after
        assertTrue(me.until(() -> shows(records, "已领取1/1") && shows(records, "Fay") && shows(records, "1.50个")));
    }

    @Test
    public void aGrabbedPacketShowsItsAmountToTheCent() throws Exception {
        SignedIn me = new SignedIn("13710000005", "secret1", "Gil");
        grabNearby(me, 0.29);
        Dialog packet = ReflectionHelpers.getField(me.run.waitFor(ReceiveRedPacketActivity.class), "mDialogRed");
        assertEquals("¥ 0.2900", ((TextView) packet.findViewById(R.id.red_receivec_amount)).getText().toString());
    }

    @Test
    public void sharesCashOutToTheWalletAtTodaysPrice() throws Exception {
        SignedIn me = new SignedIn("13710000003", "secret1", "Cat");
        me.server.addShares("13710000003", 10);
        StockValueActivity value = (StockValueActivity) me.run.start(new Intent(me.run.app, StockValueActivity.class));
        assertTrue(me.until(() -> "10.0000".equals(((TextView) value.findViewById(R.id.redpacket_numbers)).getText().toString())));
        value.findViewById(R.id.text_stock_cash).performClick();
        StockGetCashActivity cash = me.run.waitFor(StockGetCashActivity.class);
        assertTrue(me.until(() -> shows(cash, "10.0000")));
        ((EditText) cash.findViewById(R.id.can_getcash_count)).setText("4");
        assertTrue(shows(cash, "2.08"));
        cash.findViewById(R.id.getcash_sure).performClick();
        assertTrue(me.until(() -> "已提现至零钱".equals(SignedIn.toast())));
        assertEquals(2.08, me.server.funds("13710000003"), 0.001);
        assertTrue(me.until(() -> shows(cash, "6.0000")));
    }

    /** a one-to-one packet (chat "+" → /main/persion) is paid in gold and lands in the chat */
    @Test
    public void aOneToOnePacketIsPaidInGoldAndSentToTheChat() throws Exception {
        SignedIn me = new SignedIn("13720000001", "secret1", "Ann");
        if (me.server.user("13720000002") == null) {
            me.server.addUser("13720000002", "+86", "secret1", "Bob");
        }
        me.server.addGold("13720000001", 5);
        String bob = "yomo_online_" + me.server.user("13720000002").getId();
        ARouter.getInstance().build("/main/persion").withString("userid", bob).navigation();
        PersionRedPackageActivity send = me.run.waitFor(PersionRedPackageActivity.class);
        me.run.idle();
        ((EditText) send.findViewById(R.id.input_num_text)).setText("2");
        send.findViewById(R.id.send_package).performClick();
        assertTrue(me.until(send::isFinishing));
        assertEquals(3, me.server.gold("13720000001"), 0.001);
        List<IMMessage> chat = ImCloud.get().messages(bob, SessionTypeEnum.P2P);
        assertEquals("[红包]", chat.get(chat.size() - 1).getContent());
    }

    /** hiding an AR packet ends in ConfirmAmountActivity: the clue picture goes to OSS, the wallet pays after the pay password */
    @Test
    public void aHiddenPacketIsPaidFromTheWallet() throws Exception {
        SignedIn me = new SignedIn("13720000003", "secret1", "Cy");
        me.server.setFunds("13720000003", 5);
        me.server.setPayPassword("13720000003", "123456", 1, "猫");
        java.io.File picture = java.io.File.createTempFile("clue", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        SendRed sendRed = new SendRed();
        SendRed.ArRedBean red = new SendRed.ArRedBean();
        red.setRedAmount(2);
        red.setRedNum(1);
        red.setLongitude(LocationUtil.getLongitude());
        red.setLatitude(LocationUtil.getLatitude());
        red.setPicClue(picture.getPath());
        sendRed.setArRed(red);
        sendRed.setUsers(new java.util.ArrayList<>());
        Intent intent = new Intent(me.run.app, ConfirmAmountActivity.class).putExtra("type", 0).putExtra("sendRed", sendRed);
        ConfirmAmountActivity confirm = (ConfirmAmountActivity) me.run.start(intent);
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
        assertTrue(me.until(() -> shows(ShadowDialog.getLatestDialog(), "支付成功")));
        assertEquals(3, me.server.funds("13720000003"), 0.001);
        assertEquals(1, me.server.redsSent("13720000003"));
    }
}
