package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.money.WithdrawCashActivity;
import cn.com.sysato.libcommon.money.cash.CashActivity;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import yomo.server.YomoServer;

/** The wallet: a logged-in user's balance and gold, records, withdrawals, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private YomoServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        run = new AppRun();
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
    }

    /** a user with the given balance logs in on the login screen, then opens the wallet from the "My" tab */
    private MyWalletActivity openWallet(String phone, double funds) {
        server.addUser(phone, "+86", "secret1", "Ann");
        server.setFunds(phone, funds);
        run.launch();
        LoginByPassWordActivity login = run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText("secret1");
        login.findViewById(R.id.login_by_password_btn).performClick();
        MainActivity main = run.waitFor(MainActivity.class);
        main.findViewById(R.id.tv_my).performClick();
        run.idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CurrentUserHomeFragment) {
                tab.getView().findViewById(R.id.tv_wallet).performClick();
            }
        }
        return run.waitFor(MyWalletActivity.class);
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean shows(Activity activity, String text) {
        return AppRun.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void walletShowsBalanceAndGoldAndMoreShowsGoldRecords() {
        String phone = "13933330001";
        MyWalletActivity wallet = openWallet(phone, 12.5);
        server.addGold(phone, 5);
        until(() -> shows(wallet, "¥ 12.50"));
        wallet.findViewById(R.id.mywallet_more_iv).performClick();
        CashActivity cash = run.waitFor(CashActivity.class);
        until(() -> shows(cash, "+5.00") && shows(cash, "获赞得金币"));
    }

    /** fills the withdraw screen, types the login password in its dialog and confirms (a dialog still open from a
     *  refused try is closed first, as the user taps beside it) */
    private void withdraw(WithdrawCashActivity screen, String amount, String password) {
        Dialog open = ShadowDialog.getLatestDialog();
        if (open != null && open.isShowing()) {
            open.cancel();
            run.idle();
        }
        ((EditText) screen.findViewById(R.id.edit_ali_account)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.edit_ali_name)).setText("Ann");
        ((EditText) screen.findViewById(R.id.edit_rmb_num)).setText(amount);
        screen.findViewById(R.id.btn_withdraw_cash).performClick();
        run.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText(password);
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        run.idle();
    }

    @Test
    public void withdrawWithLoginPasswordLowersBalanceAndChecksTheInput() {
        String phone = "13933330002";
        MyWalletActivity wallet = openWallet(phone, 20);
        until(() -> shows(wallet, "¥ 20.00"));
        wallet.findViewById(R.id.get_yomo_gold).performClick();
        WithdrawCashActivity screen = run.waitFor(WithdrawCashActivity.class);
        run.idle();
        withdraw(screen, "", "secret1");
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "0.5", "secret1");
        assertEquals("提现金额不能小于1", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "25", "secret1");
        assertEquals("对不起，您的零钱余额不足", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "8", "wrong");
        assertEquals("您输入的密码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "8", "secret1");
        until(() -> screen.isFinishing());
        assertEquals(12.0, server.funds(phone), 0.001);
        assertEquals("提现申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
    }
}
