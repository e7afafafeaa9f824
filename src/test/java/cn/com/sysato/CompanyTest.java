package cn.com.sysato;

import static cn.com.sysato.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.StateZanActivity;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.home.StateDetailsActivity;
import cn.com.sysato.app.main.home.StateMsgActivity;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.app.main.homepage.Company.CompanyEditActivity;
import cn.com.sysato.app.main.homepage.Company.PubCompanyStateActivity;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.merchants.MerchantsCertificationActivity;
import cn.com.sysato.libcommon.merchants.PaymentActivity;
import cn.com.sysato.libcommon.money.MoneyMoreActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;

/** The company page (/main/company): details and their edit, posts published with a picture, liked, commented, deleted,
 * others' likes and comments as the owner's messages.
 * Merchants: the certification handed in from the wallet's more page (MoneyMoreActivity, which also opens the bill), the payment code. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /** the shown item of the first post */
    private static StateAbstractViewHolder first(SignedIn me, RecyclerView list) {
        me.run.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (StateAbstractViewHolder) list.findViewHolderForAdapterPosition(1);
    }

    @Test
    public void ownerEditsThePagePublishesAPostThatIsLikedCommentedAndDeleted() throws Exception {
        SignedIn me = new SignedIn("13630000001", "secret1", "Ann");
        me.server.certifyEnterprise("13630000001", "Acme", "image/logo");
        ARouter.getInstance().build("/main/company").withString("userId", me.server.user("13630000001").getId() + "").navigation();
        CompanyActivity company = me.run.waitFor(CompanyActivity.class);
        assertTrue(me.until(() -> "Acme".equals(text(company, R.id.company_name_tv))));

        company.findViewById(R.id.company_modify_iv).performClick();
        CompanyEditActivity edit = me.run.waitFor(CompanyEditActivity.class);
        ((EditText) edit.findViewById(R.id.company_edit_introduction_et)).setText("We make things");
        edit.findViewById(R.id.right_text).performClick();
        assertTrue(me.until(edit::isFinishing));
        assertTrue(me.until(() -> "We make things".equals(text(company, R.id.company_profile_content_tv))));

        me.settle(1000); // the page's buttons take one tap a second
        company.findViewById(R.id.pub_company_state).performClick();
        PostsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        PubCompanyStateActivity pub = me.run.waitFor(PubCompanyStateActivity.class);
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        File photo = new File(me.run.app.getCacheDir(), "company.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) pub.findViewById(R.id.input_edit)).setText("open today");
        pub.findViewById(R.id.right_text).performClick();
        List<DynamicBase> posts = ReflectionHelpers.getField(company, "dynamicBases");
        assertTrue(me.until(() -> !posts.isEmpty() && !"-1".equals(posts.get(0).getId())));
        String id = posts.get(0).getId();
        assertEquals("open today", me.server.companyPost(id).get("content").getAsString());
        String key = me.server.companyPost(id).getAsJsonArray("dynamicPics").get(0).getAsJsonObject().get("osskey").getAsString();
        assertTrue(me.server.ossObject(key) != null);

        RecyclerView list = company.findViewById(R.id.compan_rv);
        first(me, list).icon_like.performClick();
        assertTrue(me.until(() -> me.server.companyPost(id).get("praiseNum").getAsInt() == 1));
        StateAdapter adapter = (StateAdapter) list.getAdapter();
        StateAdapter.OnAddCommentClickListener comment = ReflectionHelpers.getField(adapter, "onAddCommentClickListener");
        comment.onAddCommentClick(first(me, list), "nice", 1, posts.get(0), null);
        assertTrue(me.until(() -> me.server.companyPost(id).get("commentNum").getAsInt() == 1));

        first(me, list).popup_layout.performClick();
        ((View) ReflectionHelpers.getField(adapter, "delete_layout")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        assertTrue(me.until(() -> me.server.companyPost(id) == null && posts.isEmpty()));
    }

    @Test
    public void aSecondPostDeletedThroughTheSameDialogLeavesTheList() throws Exception {
        SignedIn me = new SignedIn("13630000006", "secret1", "Fan");
        me.server.certifyEnterprise("13630000006", "Fan Foods", "image/fan");
        String kept = me.server.addCompanyPost("13630000006", "kept post");
        me.server.addCompanyPost("13630000006", "second post");
        me.server.addCompanyPost("13630000006", "third post");
        ARouter.getInstance().build("/main/company").withString("userId", me.server.user("13630000006").getId() + "").navigation();
        CompanyActivity company = me.run.waitFor(CompanyActivity.class);
        List<DynamicBase> posts = ReflectionHelpers.getField(company, "dynamicBases");
        assertTrue(me.until(() -> posts.size() == 3));
        RecyclerView list = company.findViewById(R.id.compan_rv);
        StateAdapter adapter = (StateAdapter) list.getAdapter();
        for (int left = 2; left >= 1; left--) {
            String id = posts.get(0).getId();
            first(me, list).popup_layout.performClick();
            ((View) ReflectionHelpers.getField(adapter, "delete_layout")).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
            int remaining = left;
            assertTrue(me.until(() -> me.server.companyPost(id) == null && posts.size() == remaining));
        }
        assertEquals(kept, posts.get(0).getId());
        first(me, list);
        assertTrue(AppRun.texts(list).contains("kept post"));
        assertTrue(!AppRun.texts(list).contains("second post"));
    }

    /** others' likes and comments on the company's posts show to its owner as "N条消息" until he opens them; a post's
     * likers, and its details (/home/stateDetail) with the comments' next page */
    @Test
    public void othersLikesAndCommentsShowToTheOwnerUntilHeOpensThem() throws Exception {
        SignedIn me = new SignedIn("13630000004", "secret1", "Dee");
        me.server.addUser("13630000005", "+86", "secret1", "Eli");
        me.server.certifyEnterprise("13630000004", "Dee Deli", "image/dee");
        String post = me.server.addCompanyPost("13630000004", "new menu");
        me.server.reactToPost("13630000005", post, "tasty");
        String page = "/main/company";
        String id = me.server.user("13630000004").getId() + "";
        ARouter.getInstance().build(page).withString("userId", id).navigation();
        CompanyActivity company = me.run.waitFor(CompanyActivity.class);
        assertTrue(me.until(() -> "2条消息".equals(text(company, R.id.message_image))));
        company.findViewById(R.id.message_layout).performClick();
        StateMsgActivity messages = me.run.waitFor(StateMsgActivity.class);
        assertTrue(me.until(() -> ReflectionHelpers.<List<?>>getField(messages, "dynamicMsgs").size() == 2));
        ARouter.getInstance().build(page).withString("userId", id).navigation();
        CompanyActivity again = me.run.waitFor(CompanyActivity.class);
        assertTrue(me.until(() -> again.findViewById(R.id.dynamic_rel).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.findViewById(R.id.message_image).getVisibility());

        RecyclerView list = again.findViewById(R.id.compan_rv);
        first(me, list).tv_zan_num.performClick();
        StateZanActivity likers = me.run.waitFor(StateZanActivity.class);
        assertTrue(me.until(() -> AppRun.texts(likers.findViewById(R.id.rcv_friend_state)).contains("Eli")));
        me.run.back();
        for (int i = 0; i < 10; i++) {
            me.server.reactToPost("13630000005", post, "more " + i);
        }
        first(me, list).state_detail_view.performClick();
        StateDetailsActivity detail = me.run.waitFor(StateDetailsActivity.class);
        assertTrue(me.until(() -> "Dee Deli".equals(text(detail, R.id.tv_pub_name))));
        RecyclerView comments = detail.findViewById(R.id.rcv_state_item);
        assertTrue(me.until(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 10));
        comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        comments.layout(0, 0, 1080, comments.getMeasuredHeight());
        comments.fling(0, 5000); // at the last comment: the next page
        assertTrue(me.until(() -> comments.getAdapter().getItemCount() == 11));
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
