package cn.com.sysato;

import static cn.com.sysato.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.sysato.app.main.MyWalletHistoryActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ScanQrcodeActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.money.BindAlipayActivity;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.money.ForgotPwdActivity;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.money.OrderDetailActivity;
import cn.com.sysato.libcommon.money.RechargeActivity;
import cn.com.sysato.libcommon.money.ResetPwdAnswerActivity;
import cn.com.sysato.libcommon.money.SelectAlipayAccountActivity;
import cn.com.sysato.libcommon.money.SetPayEncryptedActivity;
import cn.com.sysato.libcommon.money.SetPayPwdActivity;
import cn.com.sysato.libcommon.money.TixianActivity;
import cn.com.sysato.libcommon.money.TixianSureActivity;
import cn.com.sysato.libcommon.money.WithdrawCashActivity;
import cn.com.sysato.libcommon.money.alipay.AplipayPassActivity;
import cn.com.sysato.libcommon.money.bill.BillDetailActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;
import cn.com.sysato.libcommon.money.business.PaySureShowActivity;
import cn.com.sysato.libcommon.money.business.ScanPayActivity;
import cn.com.sysato.libcommon.money.cash.CashActivity;
import cn.com.sysato.libcommon.money.cash.CashDetailFragment;
import cn.com.sysato.libcommon.money.vouncher.OverdueVouncherActivity;
import cn.com.sysato.libcommon.money.vouncher.SelectVouncherActivity;
import cn.com.sysato.libcommon.money.vouncher.VouncherActivity;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.QRCodeUtil;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.view.PswInputView;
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
        SignedIn.router();
        run = new AppRun();
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
    }

    /** a user with the given balance logs in on the login screen, then opens the wallet from the "My" tab */
    private MyWalletActivity openWallet(String phone, double funds) {
        MainActivity main = logIn(phone, funds);
        main.findViewById(R.id.tv_my).performClick();
        run.idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CurrentUserHomeFragment) {
                tab.getView().findViewById(R.id.tv_wallet).performClick();
            }
        }
        return run.waitFor(MyWalletActivity.class);
    }

    /** a new user with the given balance logs in on the login screen; the main screen shows */
    private MainActivity logIn(String phone, double funds) {
        server.addUser(phone, "+86", "secret1", "Ann");
        server.setFunds(phone, funds);
        run.launch();
        LoginByPassWordActivity login = run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText("secret1");
        login.findViewById(R.id.login_by_password_btn).performClick();
        return run.waitFor(MainActivity.class);
    }

    /** types six digits on the pay password screen's keypad */
    private void typePayPassword(Activity screen, String digits) {
        typeInto(screen.findViewById(R.id.set_paypwd_psw), digits);
    }

    private void typeInto(PswInputView input, String digits) {
        for (char c : digits.toCharArray()) {
            input.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** the text of the dialog shown last, then closes it with its button of the given text */
    private String dialogSaysThenTap(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppRun.texts(dialog.getWindow().getDecorView());
        withText(dialog.getWindow().getDecorView(), button).performClick();
        run.idle();
        return String.join(" ", texts);
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run.idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
        String phone = "13988880001";
        MyWalletActivity wallet = openWallet(phone, 12.5);
        server.addGold(phone, 5);
        until(() -> shows(wallet, "¥ 12.50"));
        wallet.findViewById(R.id.mywallet_more_iv).performClick();
        CashActivity cash = run.waitFor(CashActivity.class);
        until(() -> shows(cash, "+5.00") && shows(cash, "获赞得金币"));
    }

    /** 金币明细 pulled to refresh and left before the answer comes: the answer touches no screen (on a phone, a crash) */
    @Test
    public void goldRecordsLeftBeforeTheirAnswerComesCrashNothing() {
        logIn("13988880012", 0);
        server.addGold("13988880012", 5);
        ActivityController<CashActivity> cash = Robolectric.buildActivity(CashActivity.class).setup();
        until(() -> shows(cash.get(), "+5.00"));
        String gold = "GET /goldObtainRecord/query/goldObtainRecords";
        long asked = server.requests().stream().filter(gold::equals).count();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (Fragment page : cash.get().getSupportFragmentManager().getFragments()) {
                if (page instanceof CashDetailFragment) {
                    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page.getView().findViewById(R.id.swipe_layout), "mListener").onRefresh();
                }
            }
            cash.pause().stop().destroy();
            until(() -> server.requests().stream().filter(gold::equals).count() > asked);
            for (int i = 0; i < 15; i++) { // the answer's way back
                sleep(20);
                run.idle();
            }
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(phone);
        }
    }

    /** fills the withdraw screen, types the login password in its dialog and confirms (a dialog still open from a
     *  refused try is closed first, as the user taps beside it) */
    private void withdraw(WithdrawCashActivity screen, String amount, String password) {
        for (Dialog open : ShadowDialog.getShownDialogs()) {
            if (open.isShowing()) {
                open.cancel();
                run.idle();
            }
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
        String phone = "13988880002";
        MyWalletActivity wallet = openWallet(phone, 20);
        until(() -> shows(wallet, "¥ 20.00"));
        wallet.findViewById(R.id.get_yomo_gold).performClick();
        WithdrawCashActivity screen = run.waitFor(WithdrawCashActivity.class);
        run.idle();
        withdraw(screen, "", "secret1");
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        withdraw(screen, ".", "secret1");
        assertEquals("提现金额格式有误", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "0.5", "secret1");
        assertEquals("提现金额不能小于1", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "25", "secret1");
        assertEquals("对不起，您的零钱余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.get(run.app, "login_password", ""));
        withdraw(screen, "8", "wrong");
        until(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(screen, "8", "secret1");
        until(() -> screen.isFinishing());
        assertEquals(12.0, server.funds(phone), 0.001);
        assertEquals("提现申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordFirstSetThenSecurityAnswersThenChange() {
        String phone = "13988880003";
        MainActivity main = logIn(phone, 0);
        DialogUtils.ShowSetPwdDialog(main);
        run.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goset_tv).performClick();
        SetPayPwdActivity set = run.waitFor(SetPayPwdActivity.class);
        typePayPassword(set, "123456");
        typePayPassword(set, "654321");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        typePayPassword(set, "123456");
        typePayPassword(set, "123456");
        SetPayEncryptedActivity questions = run.waitFor(SetPayEncryptedActivity.class);
        assertEquals("123456", server.payPassword(phone));
        until(() -> shows(questions, "您的出生地是？"));
        RecyclerView list = questions.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            editIn(list.getChildAt(i)).setText("answer" + i);
        }
        questions.findViewById(R.id.btn_ok).performClick();
        until(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent more = new Intent(run.app, AplipayPassActivity.class);
        AplipayPassActivity pass = (AplipayPassActivity) run.start(more);
        pass.findViewById(R.id.change_layout).performClick();
        SetPayPwdActivity old = run.waitFor(SetPayPwdActivity.class);
        typePayPassword(old, "000000");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付密码错误，您还可以输入4次 忘记密码 重试", dialogSaysThenTap("重试"));
        typePayPassword(old, "123456");
        until(old::isFinishing);
        assertEquals("", SharedPreferencesUtils.getString("oldpaypwd")); // the old password is handed on, not stored
        SetPayPwdActivity fresh = (SetPayPwdActivity) run.start(shadowOf(run.app).getNextStartedActivity());
        typePayPassword(fresh, "123456");
        assertEquals("新老密码一致，请重新输入 确定", dialogSaysThenTap("确定"));
        typePayPassword(fresh, "654321");
        typePayPassword(fresh, "654321");
        until(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.payPassword(phone));
    }

    @Test
    public void forgottenPayPasswordIsResetWithSmsCodeAndSecurityAnswer() {
        String phone = "13988880004";
        logIn(phone, 0);
        server.setPayPassword(phone, "111111", 2, "Shanghai");
        ForgotPwdActivity forgot = (ForgotPwdActivity) run.start(new Intent(run.app, ForgotPwdActivity.class));
        forgot.findViewById(R.id.code_get_tv).performClick();
        until(() -> server.lastSmsCode(phone) != null);
        run.idle();
        forgot.findViewById(R.id.verification_code_next_tv).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.verification_code_edt)).setText(server.lastSmsCode(phone));
        forgot.findViewById(R.id.verification_code_next_tv).performClick();
        ResetPwdAnswerActivity answer = run.waitFor(ResetPwdAnswerActivity.class);
        until(() -> shows(answer, "您的出生地是？"));
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Beijing");
        answer.findViewById(R.id.btn_ok).performClick();
        until(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Shanghai");
        answer.findViewById(R.id.btn_ok).performClick();
        SetPayPwdActivity reset = run.waitFor(SetPayPwdActivity.class);
        typePayPassword(reset, "111111");
        typePayPassword(reset, "111111");
        until(() -> "新密码不能与原密码相同".equals(ShadowToast.getTextOfLatestToast()));
        typePayPassword(reset, "222222"); // still the confirming step: differs from 111111, so asked anew
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        typePayPassword(reset, "222222");
        typePayPassword(reset, "222222");
        until(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("222222", server.payPassword(phone));
    }

    /** the first row of a list whose view has the given id, clicked */
    private void clickRow(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(id);
            if (row != null) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + id);
    }

    @Test
    public void billAndWalletHistoryShowAWithdrawal() {
        String phone = "13988880005";
        MyWalletActivity wallet = openWallet(phone, 30);
        until(() -> shows(wallet, "¥ 30.00"));
        wallet.findViewById(R.id.get_yomo_gold).performClick();
        WithdrawCashActivity screen = run.waitFor(WithdrawCashActivity.class);
        until(() -> server.requests().stream().filter("GET /wallet/query/detail"::equals).count() >= 2);
        withdraw(screen, "7", "secret1");
        until(screen::isFinishing);

        MyBillActivity bill = (MyBillActivity) run.start(new Intent(run.app, MyBillActivity.class));
        until(() -> shows(bill, "提现-支付宝") && shows(bill, "支出7.00元"));
        bill.findViewById(R.id.right_text).performClick();
        run.idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.type_recycler);
        types.getChildAt(1).performClick();
        until(() -> shows(bill, "暂无退款记录"));
        sleep(1100); // the filter button takes no second tap within a second
        bill.findViewById(R.id.right_text).performClick();
        run.idle();
        types.getChildAt(4).performClick();
        until(() -> shows(bill, "提现-支付宝") && shows(bill, "已提现7.00元") && shows(bill, "已充值0.00元"));
        clickRow(bill.findViewById(R.id.bill_recyclerView), R.id.bill_list_ly);
        BillDetailActivity detail = run.waitFor(BillDetailActivity.class);
        assertTrue(shows(detail, "当前状态: 提现申请已提交"));

        // the pay helper's notice in the recent chats: opened, its 查看详情 opens 零钱明细
        MainActivity main = (MainActivity) run.shown.get(run.names().indexOf("MainActivity"));
        main.findViewById(R.id.rela_msg).performClick();
        run.idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecentContactsFragment) {
                ((ListView) ((ViewGroup) tab.getView()).getChildAt(0)).performItemClick(null, 0, 0);
            }
        }
        P2PMessageActivity notice = run.waitFor(P2PMessageActivity.class);
        assertTrue(shows(notice, "零钱提现发起通知") && shows(notice, "¥ 7.00") && shows(notice, "支付宝"));
        notice.findViewById(R.id.message_detail_text).performClick();
        MyWalletHistoryActivity history = run.waitFor(MyWalletHistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // its pull-to-refresh loads after 0.5 s
        until(() -> shows(history, "提现") && shows(history, "-7.0"));
        RecyclerView rows = history.findViewById(R.id.my_wallet_history_rcv);
        rows.getChildAt(0).performClick();
        OrderDetailActivity order = run.waitFor(OrderDetailActivity.class);
        assertTrue(shows(order, "￥7.00"));
    }

    @Test
    public void vouchersInUseAndOverdue() {
        String phone = "13988880006";
        logIn(phone, 0);
        server.addUser("13988880007", "+86", "secret2", "Shop");
        server.giveVoucher(phone, "13988880007", "Tea House", 50, 5, "2026-01-01 00:00:00", "2099-12-31 23:59:59");
        server.giveVoucher(phone, "13988880007", "Tea House", 80, 10, "2020-01-01 00:00:00", "2020-12-31 23:59:59");
        VouncherActivity vouchers = (VouncherActivity) run.start(new Intent(run.app, VouncherActivity.class));
        until(() -> shows(vouchers, "¥5") && shows(vouchers, "满50可用") && shows(vouchers, "Tea House"));
        assertFalse(shows(vouchers, "¥10"));
        vouchers.findViewById(R.id.over_vouncher_tv).performClick();
        OverdueVouncherActivity overdue = run.waitFor(OverdueVouncherActivity.class);
        until(() -> shows(overdue, "满80可用") && shows(overdue, "2020-01-01至2020-12-31"));
    }

    @Test
    public void withdrawToABoundAlipayAccountWithFee() {
        String phone = "13988880008";
        MyWalletActivity wallet = openWallet(phone, 100);
        until(() -> shows(wallet, "¥ 100.00"));
        server.setPayPassword(phone, "123456", 1, "Mary");
        TixianActivity tixian = (TixianActivity) run.start(new Intent(run.app, TixianActivity.class));
        until(() -> shows(tixian, "请绑定支付宝账号"));
        tixian.findViewById(R.id.tixian_account_rel).performClick();
        BindAlipayActivity bind = run.waitFor(BindAlipayActivity.class);
        ((EditText) bind.findViewById(R.id.account_name_edt)).setText("Ann");
        ((EditText) bind.findViewById(R.id.account_account_edt)).setText("ann-at-example");
        bind.findViewById(R.id.tixian_bind_tv).performClick();
        assertEquals("请输入正确的支付宝帐号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.account_account_edt)).setText("ann@example.com");
        bind.findViewById(R.id.tixian_bind_tv).performClick();
        until(bind::isFinishing);
        until(() -> shows(tixian, "ann@example.com"));

        EditText amount = tixian.findViewById(R.id.tixian_num_edt);
        amount.setText("0.5");
        tixian.findViewById(R.id.tixian_next_tv).performClick();
        assertEquals("大于1.0才可提现", ShadowToast.getTextOfLatestToast());
        amount.setText("20000");
        tixian.findViewById(R.id.tixian_next_tv).performClick();
        assertEquals("超过本次可提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        tixian.findViewById(R.id.tixian_next_tv).performClick();
        run.idle();
        assertTrue(String.join("", AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
                .contains("剩余零钱不足以支付提现手续费¥0.10"));
        ShadowDialog.getLatestDialog().dismiss();
        amount.setText("50");
        tixian.findViewById(R.id.tixian_next_tv).performClick();
        run.idle();
        typeInto(ShadowDialog.getLatestDialog().findViewById(R.id.psw_input), "123456");
        until(tixian::isFinishing);
        TixianSureActivity sure = (TixianSureActivity) run.start(shadowOf(run.app).getNextStartedActivity());
        assertTrue(shows(sure, "ann@example.com"));
        assertEquals(49.95, server.funds(phone), 0.001);

        TixianActivity second = (TixianActivity) run.start(new Intent(run.app, TixianActivity.class));
        until(() -> shows(second, "ann@example.com"));
        ((EditText) second.findViewById(R.id.tixian_num_edt)).setText("10");
        second.findViewById(R.id.tixian_next_tv).performClick();
        run.idle();
        typeInto(ShadowDialog.getLatestDialog().findViewById(R.id.psw_input), "123456");
        until(second::isFinishing);
        TixianActivity third = (TixianActivity) run.start(new Intent(run.app, TixianActivity.class));
        until(() -> shows(third, "今日已提现两次，每日只可提现两次"));
        assertFalse(third.findViewById(R.id.tixian_next_tv).isEnabled());

        third.findViewById(R.id.tixian_account_rel).performClick();
        SelectAlipayAccountActivity pick = run.waitFor(SelectAlipayAccountActivity.class);
        ((RecyclerView) pick.findViewById(R.id.tixian_rcv)).getChildAt(0).performClick();
        until(pick::isFinishing);
        assertTrue(shows(third, "ann@example.com"));
        sleep(1100); // the account row takes no second tap within a second
        third.findViewById(R.id.tixian_account_rel).performClick();
        SelectAlipayAccountActivity delete = (SelectAlipayAccountActivity) run.start(shadowOf(run.app).getNextStartedActivity());
        ((RecyclerView) delete.findViewById(R.id.tixian_rcv)).getChildAt(0).findViewById(R.id.item_delete).performClick();
        until(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除成功"));
        TixianActivity unbound = (TixianActivity) run.start(new Intent(run.app, TixianActivity.class));
        until(() -> shows(unbound, "请绑定支付宝账号"));
    }

    @Test
    public void rechargeThroughAlipayCreditsOnlyAPaidOrder() {
        String phone = "13988880009";
        logIn(phone, 10);
        RechargeActivity recharge = (RechargeActivity) run.start(new Intent(run.app, RechargeActivity.class));
        EditText amount = recharge.findViewById(R.id.recharge_num_edt);
        recharge.findViewById(R.id.recharge_next_tv).performClick();
        assertEquals("输入金额不能为空", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        recharge.findViewById(R.id.recharge_next_tv).performClick();
        assertEquals("输入金额不能为0", ShadowToast.getTextOfLatestToast());
        amount.setText("30");
        recharge.findViewById(R.id.recharge_next_tv).performClick();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, server.funds(phone), 0.001);
        PayTask.userPaysNext();
        recharge.findViewById(R.id.recharge_next_tv).performClick();
        until(() -> server.funds(phone) > 10);
        until(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值成功"));
        assertEquals(40, server.funds(phone), 0.001);
    }

    @Test
    public void payAMerchantByScanWithAVoucherFromTheWallet() {
        String phone = "13988880010";
        String shop = "13988880011";
        MainActivity main = logIn(phone, 100);
        server.setPayPassword(phone, "123456", 1, "Mary");
        server.addUser(shop, "+86", "secret2", "Bob");
        server.certifyEnterprise(shop, "Tea House", "logo/tea");
        server.giveVoucher(phone, shop, "Tea House", 50, 5, "2026-01-01 00:00:00", "2099-12-31 23:59:59");
        ARouter.getInstance().build("/main/scanqrcode").navigation(main);
        ScanQrcodeActivity scanner = run.waitFor(ScanQrcodeActivity.class);
        ((ScannerView) scanner.findViewById(R.id.scanner_view)).scan(QRCodeUtil.createQRCode(
                "{\"yomo\":{\"type\":3,\"id\":" + server.user(shop).getId() + "}}", 300));
        ScanPayActivity pay = run.waitFor(ScanPayActivity.class);
        assertTrue(shows(pay, "Tea House"));
        pay.findViewById(R.id.scan_pay_button).performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.order_totle_edit)).setText("60");
        until(() -> shows(pay, "1张可用"));
        pay.findViewById(R.id.vouncher_num_text).performClick();
        SelectVouncherActivity select = run.waitFor(SelectVouncherActivity.class);
        until(() -> shows(select, "满50可用"));
        clickRow(select.findViewById(R.id.recyclerview), R.id.voucher_item_ly);
        assertTrue(select.isFinishing());
        run.back();
        assertTrue(shows(pay, "-5.00"));
        sleep(1100); // the pay button takes no second tap within a second
        pay.findViewById(R.id.scan_pay_button).performClick();
        ConfirmAmountActivity confirm = run.waitFor(ConfirmAmountActivity.class);
        RecyclerView ways = confirm.findViewById(R.id.pay_select_rcv);
        until(() -> ways.getChildCount() == 2 && shows(confirm, "¥55.00"));
        confirm.findViewById(R.id.comfirm_amount_sure_tv).performClick(); // 支付宝, and the user leaves its cashier
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.funds(shop), 0.001);
        ways.getChildAt(1).performClick();
        sleep(1100);
        confirm.findViewById(R.id.comfirm_amount_sure_tv).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.psw_input) != null);
        typeInto(ShadowDialog.getLatestDialog().findViewById(R.id.psw_input), "123456");
        PaySureShowActivity done = run.waitFor(PaySureShowActivity.class);
        assertTrue(shows(done, "55.00") && shows(done, "60.00") && shows(done, "-5.00"));
        assertEquals(45, server.funds(phone), 0.001);
        assertEquals(55, server.funds(shop), 0.001);

        sleep(1100);
        pay.findViewById(R.id.scan_pay_button).performClick(); // again: ¥55 is more than the ¥45 left
        ConfirmAmountActivity again = run.waitFor(ConfirmAmountActivity.class);
        RecyclerView ways2 = again.findViewById(R.id.pay_select_rcv);
        until(() -> ways2.getChildCount() == 2);
        ways2.getChildAt(1).performClick();
        assertTrue(shows(again, "零钱余额不足"));
        assertFalse(again.findViewById(R.id.comfirm_amount_sure_tv).isEnabled());

        run.back();
        ((EditText) pay.findViewById(R.id.order_totle_edit)).setText("40"); // a new amount drops the voucher picked before
        until(() -> shows(pay, "暂无可用"));
        sleep(1100);
        pay.findViewById(R.id.scan_pay_button).performClick();
        ConfirmAmountActivity changed = run.waitFor(ConfirmAmountActivity.class);
        until(() -> shows(changed, "¥40.00"));
    }
}
