package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.merchants.MerchantsCertificationActivity;

/** The checks of a merchant's certification: no licence, then a tax number under 15 characters, are refused. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRulesTest {

    @Test
    public void certificationWithoutLicenceOrWithAShortTaxNumberIsRefused() throws Exception {
        SignedIn me = new SignedIn("13630000101", "secret1", "Cy");
        MerchantsCertificationActivity form = CompanyTest.certification(me);
        CompanyTest.fill(form, R.id.mcf_company_name_edit, "Cy Shop");
        CompanyTest.fill(form, R.id.mcf_duty_paragraph_edit, "91110105MA01A");
        CompanyTest.fill(form, R.id.mcf_id_card_txt_edit, "11010519491231002X");
        CompanyTest.fill(form, R.id.mcf_contact_name_edit, "Cy");
        CompanyTest.fill(form, R.id.mcf_contact_phone_edit, "13630000101");
        form.findViewById(R.id.mcf_submit_tv).performClick();
        assertEquals("请上传营业执照", SignedIn.toast());
        CompanyTest.pick(me, form, R.id.mcf_business_license_rel);
        CompanyTest.pick(me, form, R.id.mcf_id_card_rel);
        me.settle(1000); // the button takes one tap a second
        form.findViewById(R.id.mcf_submit_tv).performClick();
        assertEquals("纳税人识别号格式错误", SignedIn.toast());
        me.settle(300);
        assertFalse(form.isFinishing());
    }
}
