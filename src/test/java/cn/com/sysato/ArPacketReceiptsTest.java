package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.ArUserRedStatisticalReceiveFragment;
import cn.com.sysato.app.main.ar.redpacket.RedPackRecordActivity;
import cn.com.sysato.app.main.ar.stock.StockValueActivity;
import cn.com.sysato.libcommon.merchants.ArRedStatisticalActivity;

/** The AR packets I took (ReceiveRedPacketFragment, shown on the packet shares screen), and a packet's takers. */
@RunWith(RobolectricTestRunner.class)
public class ArPacketReceiptsTest {

    @Test
    public void myReceiptsListThePacketsITookThenNoMore() throws Exception {
        SignedIn me = new SignedIn("13300000001", "secret1", "Ann");
        if (me.server.user("13300000002") == null) {
            me.server.addUser("13300000002", "+86", "secret1", "Bob");
        }
        me.server.grabArRed("13300000001", me.server.addArRed("13300000002", 1.0, 1.0, 0.6).get("id").getAsInt());
        me.server.grabArRed("13300000001", me.server.addArRed("13300000002", 1.0, 1.0, 0.9).get("id").getAsInt());
        StockValueActivity value = (StockValueActivity) me.run.start(new Intent(me.run.app, StockValueActivity.class));
        assertTrue(me.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list loads half a second after
            return AppRun.texts(value.getWindow().getDecorView()).contains("来自Bob");
        }));
        ArUserRedStatisticalReceiveFragment receipts = null;
        for (android.support.v4.app.Fragment f : value.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            receipts = f instanceof ArUserRedStatisticalReceiveFragment ? (ArUserRedStatisticalReceiveFragment) f : receipts;
        }
        RecyclerView list = receipts.getView().findViewById(R.id.ar_user_red_statistical_rsv);
        assertTrue(AppRun.texts(list).containsAll(java.util.List.of("+0.60", "+0.90")));
        assertEquals(2, list.getAdapter().getItemCount());
        // the screen's four rows are two tabs': 我的领取 and 我的分成 (the shares) list each receipt once
        assertTrue(me.until(() -> java.util.Collections.frequency(AppRun.texts(value.getWindow().getDecorView()), "来自Bob") == 4));
        list.scrollBy(0, 1); // the user scrolls to the end
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        assertTrue(me.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next page is asked for 50 ms after
            return "已无更多数据".equals(SignedIn.toast());
        }));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** a voucher packet's records (ar_red_type "ar_vouchers") count vouchers and list who took them */
    @Test
    public void aVoucherPacketsRecordsListItsTakers() throws Exception {
        SignedIn me = MerchantServicesTest.merchant("13300000011");
        if (me.server.user("13300000012") == null) {
            me.server.addUser("13300000012", "+86", "secret1", "Cid");
        }
        me.server.receiveVoucher("13300000012", me.server.issueVouchers("13300000011", "Ann Tea 5元", 50, 5, 3, "2026-01-01 00:00:00", "2099-12-31 23:59:59"));
        ArRedStatisticalActivity stats = MerchantServicesTest.open(me, cn.com.sysato.lib.common.R.id.mcsv_ar_red_statistical_rel, ArRedStatisticalActivity.class);
        assertTrue(MerchantServicesTest.shows(me, stats, "总张数：3"));
        for (android.view.View row : stats.getWindow().getDecorView().getTouchables()) {
            if (AppRun.texts(row).contains("总张数：3")) {
                row.performClick();
            }
        }
        RedPackRecordActivity records = me.run.waitFor(RedPackRecordActivity.class);
        assertTrue(MerchantServicesTest.shows(me, records, "已领取1/3") && MerchantServicesTest.shows(me, records, "Cid") && MerchantServicesTest.shows(me, records, "代金券"));
    }
}
