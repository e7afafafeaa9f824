package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.app.main.ui.eightFair.ConvertHistoryActivity;
import cn.com.sysato.app.main.ui.eightFair.EightFairActivity;
import cn.com.sysato.app.main.ui.eightFair.GoldConvertActivity;
import cn.com.sysato.app.main.ui.eightFair.MoneyToWalletActivity;
import cn.com.sysato.app.main.ui.promotion.PromotionActivity;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

/** The gold market (the main screen's gold tab, or the promotion page): stalls, selling gold into the wallet, records. */
@RunWith(RobolectricTestRunner.class)
public class DinggeMarketTest {

    /** the views with this id under view */
    static List<View> all(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** the stall row showing this title on the gold tab */
    private static View stall(Activity main, String title) {
        for (View row : all(main.getWindow().getDecorView(), R.id.item_layout)) {
            if (AppRun.texts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }

    /** a user with 8 gold opens the gold tab and taps the stall "Tea" */
    private GoldConvertActivity openStall(SignedIn user, String phone) {
        user.server.addGold(phone, 8);
        SharedPreferencesUtils.putString("personalNum", "8");
        user.server.setMarketOpen(true);
        user.server.addStall("Tea", 100, 50);
        user.server.addStall("Rice", 20, 0);
        Activity main = user.run.current;
        main.findViewById(R.id.tv_eight).performClick();
        boolean shown = user.until(() -> stall(main, "Tea") != null && stall(main, "Rice") != null);
        assertTrue(shown);
        assertFalse(stall(main, "Rice").isEnabled());
        stall(main, "Tea").performClick();
        return user.run.waitFor(GoldConvertActivity.class);
    }

    private static void sell(SignedIn user, GoldConvertActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.edit_gold_count)).setText(amount);
        screen.findViewById(R.id.btn_convert).performClick();
        user.run.idle();
    }

    @Test
    public void goldSoldToAStallGoesToTheWalletAndIsListed() throws Exception {
        String phone = "13410000001";
        SignedIn user = new SignedIn(phone, "secret1", "Gold");
        MainActivity main = (MainActivity) user.run.current;
        GoldConvertActivity screen = openStall(user, phone);
        sell(user, screen, "5");
        user.run.waitFor(MoneyToWalletActivity.class).findViewById(R.id.btn_to_wallet).performClick();
        assertTrue(user.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0.5, user.server.funds(phone), 0.001);
        main.findViewById(R.id.tv_convert_history).performClick();
        ConvertHistoryActivity history = user.run.waitFor(ConvertHistoryActivity.class);
        assertTrue(user.until(() -> AppRun.texts(history.getWindow().getDecorView()).contains("-5")));
    }

    @Test
    public void amountMustBeAWholeNumberFromOneToTenWithinTheBalance() throws Exception {
        String phone = "13410000002";
        SignedIn user = new SignedIn(phone, "secret1", "Gold");
        GoldConvertActivity screen = openStall(user, phone);
        String[][] refused = {{"", "金币数不能为空"}, {"1.5", "请输入整数数字"}, {"0", "输入金币数量要大于0"},
                {"11", "金币兑现不能超过10枚"}, {"9", "金币额度不足"}};
        for (String[] r : refused) {
            sell(user, screen, r[0]);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(user.run.comesUp(MoneyToWalletActivity.class, 300));
    }

    @Test
    public void promotionOpensTheMarketOnlyWhileItIsOpen() throws Exception {
        SignedIn user = new SignedIn("13410000003", "secret1", "Gold");
        user.server.setMarketOpen(false);
        Activity promotion = user.run.start(new Intent(user.run.app, PromotionActivity.class));
        promotion.findViewById(R.id.rela_eight_fair).performClick();
        assertTrue(user.until(() -> "该活动已结束".equals(ShadowToast.getTextOfLatestToast())));
        user.server.setMarketOpen(true);
        promotion.findViewById(R.id.rela_eight_fair).performClick();
        user.run.waitFor(EightFairActivity.class);
    }
}
