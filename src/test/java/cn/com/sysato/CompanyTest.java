package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.sysato.libcommon.merchants.MerchantsCertificationActivity;
import cn.com.sysato.libcommon.merchants.PaymentActivity;
import cn.com.sysato.libcommon.money.MoneyMoreActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;

/** Merchants: the certification handed in from the wallet's more page (MoneyMoreActivity, which also opens the bill), the payment code. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** a merchant's certification (MoneyMoreActivity → MerchantsCertificationActivity): licence and ID card from the album, handed in */
    static MerchantsCertificationActivity certification(SignedIn me) {
        MoneyMoreActivity more = (MoneyMoreActivity) me.run.start(new Intent(me.run.app, MoneyMoreActivity.class).putExtra("audit_state", 0));
        more.findViewById(cn.com.sysato.lib.common.R.id.morey_more_sjrz_tv).performClick();
        return me.run.waitFor(MerchantsCertificationActivity.class);
    }

    static void fill(MerchantsCertificationActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static void pick(SignedIn me, MerchantsCertificationActivity form, int rel) throws Exception {
        form.findViewById(rel).performClick();
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        me.run.idle();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        me.run.idle();
    }

    @Test
    public void merchantCertificationIsHandedInForReview() throws Exception {
        SignedIn me = new SignedIn("13630000002", "secret1", "Bo");
        MerchantsCertificationActivity form = certification(me);
        pick(me, form, cn.com.sysato.lib.common.R.id.mcf_business_license_rel);
        pick(me, form, cn.com.sysato.lib.common.R.id.mcf_id_card_rel);
        fill(form, cn.com.sysato.lib.common.R.id.mcf_company_name_edit, "Bo Trading");
        fill(form, cn.com.sysato.lib.common.R.id.mcf_duty_paragraph_edit, "91110105MA01ABCD1X");
        fill(form, cn.com.sysato.lib.common.R.id.mcf_id_card_txt_edit, "11010519491231002X");
        fill(form, cn.com.sysato.lib.common.R.id.mcf_contact_name_edit, "Bo");
        fill(form, cn.com.sysato.lib.common.R.id.mcf_contact_phone_edit, "13630000002");
        form.findViewById(cn.com.sysato.lib.common.R.id.mcf_submit_tv).performClick();
        assertTrue(me.until(form::isFinishing));
        assertEquals("提交成功", SignedIn.toast());
        assertEquals("Bo Trading", me.server.certificationApply("13630000002").get("companyNameAll").getAsString());
        MoneyMoreActivity more = (MoneyMoreActivity) me.run.shown.get(me.run.shown.size() - 2);
        assertEquals("已提交认证，等待审核", text(more, cn.com.sysato.lib.common.R.id.morey_more_sjrz_tv));
        more.findViewById(cn.com.sysato.lib.common.R.id.bill_lin).performClick();
        me.run.waitFor(MyBillActivity.class);
    }

    /** a certified merchant's payment code (PaymentActivity) is the QR the payer scans: type 3 and his id */
    @Test
    public void paymentCodeCarriesTheMerchant() throws Exception {
        SignedIn me = new SignedIn("13630000003", "secret1", "Cal");
        me.server.certifyEnterprise("13630000003", "Cal Cafe", "image/cal");
        PaymentActivity payment = (PaymentActivity) me.run.start(new Intent(me.run.app, PaymentActivity.class));
        android.widget.ImageView code = payment.findViewById(cn.com.sysato.lib.common.R.id.payment_qrcord_iv);
        assertTrue(me.until(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        com.google.gson.JsonObject yomo = com.google.gson.JsonParser.parseString(new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText()).getAsJsonObject().getAsJsonObject("yomo");
        assertEquals(3, yomo.get("type").getAsInt());
        assertEquals(me.server.user("13630000003").getId(), yomo.get("id").getAsInt());
    }
}
