package cn.com.sysato;

import static cn.com.sysato.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.money.GoodsWebActivity;
import cn.com.sysato.libcommon.money.GoodsWebPayActivity;
import cn.com.sysato.libcommon.money.H5PayResultActivity;
import cn.com.sysato.libcommon.money.spirit.SpiritListActivity;
import cn.com.sysato.libcommon.money.spirit.SpiritRechargeActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.view.PswInputView;

/** Paying in the wallet's other screens: spirit beans, the AR red packet's goods page. */
@RunWith(RobolectricTestRunner.class)
public class SpiritBeansAndGoodsPayTest {

    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    @Test
    public void spiritBeansCreditedOnlyWhenPaidAndFromTheBalanceWhileItLasts() throws Exception {
        String phone = "13310000001";
        SignedIn in = new SignedIn(phone, "secret1", "Ann");
        in.server.setFunds(phone, 20);
        in.server.setPayPassword(phone, "123456", 1, "x");
        SpiritRechargeActivity screen = (SpiritRechargeActivity) in.run.start(
                new Intent(in.run.app, SpiritRechargeActivity.class).putExtra("funds", "20"));
        assertTrue(in.until(() -> shows(screen, "优惠价打9.0折")));
        View pay = screen.findViewById(R.id.recharge_btn);
        pay.performClick();
        assertTrue(in.until(() -> dialogSays("充值失败")));
        assertEquals(0, in.server.legumes(phone));
        PayTask.userPaysNext();
        pay.performClick();
        assertTrue(in.until(() -> dialogSays("充值成功")));
        assertEquals(10, in.server.legumes(phone));

        screen.findViewById(R.id.wallet_view).performClick();
        pay.performClick();
        assertTrue(in.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.psw_input) != null));
        PswInputView password = ShadowDialog.getLatestDialog().findViewById(R.id.psw_input);
        for (char c : "123456".toCharArray()) {
            password.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(in.until(() -> in.server.legumes(phone) == 20));
        assertEquals(11, in.server.funds(phone), 0.001);

        RecyclerView counts = screen.findViewById(R.id.recyclerview);
        counts.getChildAt(1).performClick();
        screen.findViewById(R.id.alipay_view).performClick();
        screen.findViewById(R.id.wallet_view).performClick();
        assertFalse(pay.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wallet_insufficient).getVisibility());

        SpiritListActivity list = (SpiritListActivity) in.run.start(new Intent(in.run.app, SpiritListActivity.class));
        assertTrue(in.until(() -> shows(list, "充值") && shows(list, "+10")));
    }

    /** 精灵豆明细 comes by page: a full first page of records lets the user scroll on to the next */
    @Test
    public void spiritBeanRecordsComeByPage() throws Exception {
        String phone = "13310000003";
        SignedIn in = new SignedIn(phone, "secret1", "Cai");
        in.server.setFunds(phone, 20);
        for (int i = 0; i < 11; i++) { // eleven recharges of one bean from the wallet
            JSONObject order = new JSONObject(CommonNetapi.paySpirit(1, 0, 0.9).toBlocking().first());
            CommonNetapi.payWalletBack(order.getString("orderId"), order.getString("outTradeNo")).toBlocking().first();
        }
        SpiritListActivity list = (SpiritListActivity) in.run.start(new Intent(in.run.app, SpiritListActivity.class));
        RecyclerView records = list.findViewById(R.id.recyclerview);
        assertTrue(in.until(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 10));
        VideoTest.scrollToEnd(in, records);
        assertTrue(in.until(() -> records.getAdapter().getItemCount() == 11));
    }

    @Test
    public void goodsPageHearsUnpaidThenPaid() throws Exception {
        SignedIn in = new SignedIn("13310000002", "secret1", "Bob");
        in.server.addProduct("7", 15);
        GoodsWebActivity page = (GoodsWebActivity) in.run.start(
                new Intent(in.run.app, GoodsWebActivity.class).putExtra("url", "https://www.shop.example/goods/7"));
        WebView web = page.findViewById(R.id.goods_web);
        GoodsWebActivity payWebGoods = (GoodsWebActivity) shadowOf(web).getJavascriptInterface("payWebGoods");
        for (String paid : new String[]{"2", "1"}) {
            payWebGoods.showShareDialog("productId=7&currentPrice=30&productNum=2&remark=&contactName=Bob"
                    + "&mobilephone=13310000002&detaileAddress=Road 1");
            GoodsWebPayActivity pay = (GoodsWebPayActivity) in.run.start(shadowOf(in.run.app).getNextStartedActivity());
            assertTrue(shows(pay, "¥30"));
            if ("1".equals(paid)) {
                PayTask.userPaysNext();
            }
            pay.findViewById(R.id.comfirm_amount_sure_tv).performClick();
            assertTrue(in.until(() -> ("javascript:paymentResult('" + paid + "')").equals(shadowOf(web).getLastLoadedUrl())));
        }
        WebView result = in.run.start(new Intent(in.run.app, H5PayResultActivity.class)).findViewById(R.id.payResult);
        shadowOf(result).getWebViewClient().onPageFinished(result, shadowOf(result).getLastLoadedUrl());
        assertEquals("javascript:paymentResult('1')", shadowOf(result).getLastLoadedUrl());
    }
}
