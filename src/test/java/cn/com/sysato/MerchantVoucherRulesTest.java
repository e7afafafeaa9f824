package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.merchants.VouchersDetailActivity;
import cn.com.sysato.libcommon.merchants.VouchersManagementActivity;

/** The checks of a merchant's vouchers: one not certified has none; an expired voucher counts its unused ones as expired. */
@RunWith(RobolectricTestRunner.class)
public class MerchantVoucherRulesTest {

    @Test
    public void aUserNotCertifiedHasNoVouchersAndAnExpiredVoucherCountsItsUnusedAsExpired() throws Exception {
        SignedIn me = new SignedIn("13250000101", "secret1", "Cy");
        VouchersManagementActivity none = MerchantServicesTest.open(me, R.id.mcsv_vouchers_management_rel, VouchersManagementActivity.class);
        assertTrue(MerchantServicesTest.shows(me, none, "暂无代金券"));
        me.server.certifyEnterprise("13250000101", "Cy Shop", "logo/cy");
        int voucher = me.server.issueVouchers("13250000101", "Cy 3元", 30, 3, 2, "2020-01-01 00:00:00", "2020-12-31 23:59:59");
        me.server.addUser("13250000102", "+86", "secret1", "Late");
        me.server.receiveVoucher("13250000102", voucher);
        VouchersManagementActivity list = MerchantServicesTest.open(me, R.id.mcsv_vouchers_management_rel, VouchersManagementActivity.class);
        assertTrue(MerchantServicesTest.shows(me, list, "满30减3"));
        ((RecyclerView) list.findViewById(R.id.vouchers_management_rsv)).getChildAt(0).performClick();
        VouchersDetailActivity detail = me.run.waitFor(VouchersDetailActivity.class);
        assertTrue(MerchantServicesTest.shows(me, detail, "Late"));
        assertEquals("已过期", AppRun.text(detail, R.id.vouchers_detail_num_tip2_tv));
        assertEquals("1", AppRun.text(detail, R.id.vouchers_detail_num2_tv));
        assertEquals("0", AppRun.text(detail, R.id.vouchers_detail_num1_tv));
    }
}
