package cn.com.sysato;

import static cn.com.sysato.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.sysato.app.main.ar.redpacket.RedPackRecordActivity;
import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.merchants.ArRedStatisticalActivity;
import cn.com.sysato.libcommon.merchants.MerchantsServiceActivity;
import cn.com.sysato.libcommon.merchants.VouchersDetailActivity;
import cn.com.sysato.libcommon.merchants.VouchersManagementActivity;
import cn.com.sysato.libcommon.merchants.VouchersUsingRecordActivity;
import cn.com.sysato.libcommon.money.bill.BillDetailActivity;

/** A merchant's services (MerchantsServiceActivity, which nothing opens: started by Intent): his vouchers, who took and
 *  used them, and the statistics of the AR packets he sent. */
@RunWith(RobolectricTestRunner.class)
public class MerchantServicesTest {

    static SignedIn merchant(String phone) throws Exception {
        SignedIn me = new SignedIn(phone, "secret1", "Ann");
        me.server.certifyEnterprise(phone, "Ann Tea", "logo/ann");
        return me;
    }

    /** the merchant services screen, and the screen one of its entries opens */
    static <T extends Activity> T open(SignedIn me, int entry, Class<T> type) {
        Activity service = me.run.start(new Intent(me.run.app, MerchantsServiceActivity.class));
        service.findViewById(entry).performClick();
        return me.run.waitFor(type);
    }

    /** the screen comes to show the text (its lists load half a second after it opens) */
    static boolean shows(SignedIn me, Activity screen, String text) {
        return me.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppRun.texts(screen.getWindow().getDecorView()).contains(text);
        });
    }

    /** phone takes one of the vouchers and pays the merchant 60 with it */
    static void payWithVoucher(SignedIn me, String phone, String merchant, int voucher) {
        me.server.addUser(phone, "+86", "secret1", "Payer" + phone.substring(9));
        me.server.setFunds(phone, 100);
        assertTrue(me.server.payMerchant(phone, merchant, 60, me.server.receiveVoucher(phone, voucher)));
    }

    @Test
    public void issuedVouchersShowHowManyWereTakenAndUsed() throws Exception {
        SignedIn me = merchant("13250000001");
        int voucher = me.server.issueVouchers("13250000001", "Ann Tea 5元", 50, 5, 3, "2026-01-01 00:00:00", "2099-12-31 23:59:59");
        payWithVoucher(me, "13250000002", "13250000001", voucher);
        me.server.addUser("13250000003", "+86", "secret1", "Taker");
        me.server.receiveVoucher("13250000003", voucher);
        VouchersManagementActivity list = open(me, R.id.mcsv_vouchers_management_rel, VouchersManagementActivity.class);
        assertTrue(shows(me, list, "满50减5"));
        assertEquals("3", text(list, R.id.item_vouchersmanagement_totalissue_num_tv));
        assertEquals("2", text(list, R.id.item_vouchersmanagement_received_num_tv));
        ((RecyclerView) list.findViewById(R.id.vouchers_management_rsv)).getChildAt(0).performClick();
        VouchersDetailActivity detail = me.run.waitFor(VouchersDetailActivity.class);
        assertTrue(shows(me, detail, "Payer02") && shows(me, detail, "Taker"));
        assertEquals("1", text(detail, R.id.vouchers_detail_num1_tv));
        assertEquals("待使用", text(detail, R.id.vouchers_detail_num_tip2_tv));
        assertEquals("1", text(detail, R.id.vouchers_detail_num2_tv));
    }

    @Test
    public void aPaymentWithAVoucherIsInTheUseRecordsAndItsBill() throws Exception {
        SignedIn me = merchant("13250000011");
        int voucher = me.server.issueVouchers("13250000011", "Ann Tea 5元", 50, 5, 3, "2026-01-01 00:00:00", "2099-12-31 23:59:59");
        payWithVoucher(me, "13250000012", "13250000011", voucher);
        me.server.payMerchant("13250000012", "13250000011", 10, 0); // no voucher: not a use
        VouchersManagementActivity list = open(me, R.id.mcsv_vouchers_management_rel, VouchersManagementActivity.class);
        list.findViewById(R.id.vouchers_management_record_iv).performClick();
        VouchersUsingRecordActivity records = me.run.waitFor(VouchersUsingRecordActivity.class);
        assertTrue(shows(me, records, "+55.00"));
        assertEquals("1", text(records, R.id.vouchers_used_num_tv));
        ((RecyclerView) records.findViewById(R.id.vouchers_usedrecord_rcv)).getChildAt(0).performClick();
        BillDetailActivity bill = me.run.waitFor(BillDetailActivity.class);
        assertEquals("Payer12", text(bill, R.id.bill_user_name));
        assertEquals("+55.00", text(bill, R.id.bill_detail_money));
    }

    @Test
    public void theArPacketStatisticsCountEachKindSent() throws Exception {
        SignedIn me = merchant("13250000021");
        me.server.issueVouchers("13250000021", "Ann Tea 5元", 50, 5, 3, "2026-01-01 00:00:00", "2099-12-31 23:59:59");
        me.server.addArRed("13250000021", 116.39, 39.9, 8.8);
        ArRedStatisticalActivity stats = open(me, R.id.mcsv_ar_red_statistical_rel, ArRedStatisticalActivity.class);
        assertTrue(shows(me, stats, "共发出1个代金券红包") && shows(me, stats, "总张数：3"));
        stats.findViewById(R.id.ar_red_statistical_type_money_rel).performClick();
        assertTrue(shows(me, stats, "共发出1个现金红包") && shows(me, stats, "总金额：8.80"));
        for (android.view.View row : stats.getWindow().getDecorView().getTouchables()) {
            if (AppRun.texts(row).contains("总金额：8.80")) {
                row.performClick();
            }
        }
        me.run.waitFor(RedPackRecordActivity.class);
    }
}
