/*
 * Lets the user withdraw their wallet balance to a bound payment account, checking the amount and
 * a payment password before sending the request. initView reads the balance from SharedPreferences
 * into funds/fundd, watches the amount field and loads the bound accounts into AlipayAccounts,
 * choosing the first as now_account. onResume asks the server for today's withdrawal count and
 * turns the next button on or off. A click on next checks the amount, works out a 0.1% fee and
 * opens the password dialog, possibly after a full-balance offer. The password check then leads to
 * the withdrawal request and the confirmation screen, while EventBus PayAccount events change
 * now_account or reload the list.
 */
package cn.com.sysato.libcommon.money;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.PayAccount;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.view.NormalDialog;
import cn.com.sysato.libcommon.view.PswInputView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class TixianActivity extends BaseActivity implements View.OnClickListener, Constants {
    RelativeLayout tixian_account_rel;
    TextView tixian_account_tv;
    TextView tixian_account_tip_tv;
    TextView tixian_remaining_num_tv;
    TextView tixian_next_tv;
    EditText tixian_num_edt;
    /**
     * Holds the most recently opened password dialog, so CheckOldPayPwd can dismiss it from its
     * network callbacks.
     */
    Dialog PayPwddialog;
    /**
     * Formats amounts with two decimals for display and for the fee string carried to the
     * confirmation screen, for example 0.09995 becomes "0.10".
     */
    DecimalFormat df;

    /**
     * Account the withdrawal goes to: the first loaded account by default, replaced by a
     * "Selected" EventBus event.
     */
    PayAccount now_account;
    List<PayAccount> AlipayAccounts;
    /**
     * Raw balance string from SharedPreferences, shown as is; fundd is its parsed value and stays
     * 0 when the string is empty or null.
     */
    String funds;
    double fundd;
    /**
     * Smallest amount accepted by onClick; amounts below it show a toast.
     */
    double amount_rule = 1;
    /**
     * Upper limit used in the first amount check; the literal 10000 in onClick also rejects
     * amounts above it.
     */
    double amount_max_rule = 10000;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public boolean isSwpeBack(){
        return true;
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);
        setToolbarTitle("零钱提现");
        tixian_account_rel = findViewById(R.id.tixian_account_rel);
        tixian_account_tip_tv = findViewById(R.id.tixian_account_tip_tv);
        tixian_account_tv = findViewById(R.id.tixian_account_tv);
        tixian_remaining_num_tv = findViewById(R.id.tixian_remaining_num_tv);
        tixian_next_tv = findViewById(R.id.tixian_next_tv);
        tixian_num_edt = findViewById(R.id.tixian_num_edt);
        // Puts the cursor after any preset text in the amount field.
        tixian_num_edt.setSelection(tixian_num_edt.getText().toString().length());
        moneyutils.setPricePoint(tixian_num_edt);
        AlipayAccounts = new ArrayList<>();
        initEvents();
       df = new DecimalFormat("######0.00");
        funds = SharedPreferencesUtils.getString("funds");
        // The empty-string test runs first, but the null test still guards the parse because
        // "".equals(null) is false.
        if(!("".equals(funds)) && null != funds)
            fundd = Double.valueOf(funds);

        tixian_remaining_num_tv.setText("当前零钱余额"+funds+"（大于1元才可提现）");

        tixian_num_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops a trailing dot before parsing so partial input such as "12." is read as
                // 12; a lone "." becomes empty and takes the reset branch instead of reaching
                // Double.valueOf.
                String now_str = s.toString();
                int index =  now_str.indexOf(".");
                if(index!=-1 && index== now_str.length()-1){
                    now_str = now_str.substring(0,index);
                }
                if(now_str.length()>0){
                    Double now_num = Double.valueOf(now_str);
                    // Only colours the field and changes the hint while typing; the real limits
                    // are applied again in onClick.
                    if(fundd <now_num){
                        tixian_num_edt.setTextColor(getResources().getColor(R.color.wallet_num_beyond));
                        tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.wallet_num_beyond));
                        tixian_remaining_num_tv.setText("输入金额超过当前余额");
                    }else{
                        tixian_num_edt.setTextColor(getResources().getColor(R.color.black2));
                        tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.color_999999));
                        tixian_remaining_num_tv.setText("当前零钱余额"+funds+"（大于1元才可提现）");
                    }
                }else{
                    tixian_num_edt.setTextColor(getResources().getColor(R.color.black2));
                    tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    tixian_remaining_num_tv.setText("当前零钱余额"+funds+"（大于1元才可提现）");
                }
            }
        });

        // Runs once at start; later reloads come only from EventBus events that are not marked
        // "Selected".
        QueryAlipayAccount();
    }

    private void initEvents() {
        // With no accounts loaded, the row opens the bind screen instead of the account picker.
        tixian_account_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(AlipayAccounts.size()>0){
                    Intent intent = new Intent();
                    // Hands the whole loaded list to the picker under the extra key "Accounts".
                    intent.putExtra("Accounts", (Serializable) AlipayAccounts);
                    intent.setClass(TixianActivity.this,SelectAlipayAccountActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(TixianActivity.this,BindAlipayActivity.class);
                    startActivity(intent);
                }
            }
        });
        tixian_next_tv.setOnClickListener(this);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    private void QueryAlipayAccount() {
        CommonNetapi.QueryAlipayAccounts().doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","QueryAlipayAccount=s=>"+s);
                    try {
                        JSONObject info = new JSONObject(s);
                        if(info.getBoolean("result")){
                            // Clearing first means a reload replaces the list instead of adding
                            // duplicates.
                            AlipayAccounts.clear();
                            JSONArray jsonArray = info.getJSONArray("withdrawAccounts");
                            for (int i = 0;i<jsonArray.length();i++ ){
                                JSONObject account = jsonArray.getJSONObject(i);
                                PayAccount payAccount = new PayAccount();
                                // Each withdrawAccounts entry must have id, name, payType and
                                // account; if one is missing, getString/getInt throws and the
                                // catch below stops the parse, leaving the entries read so far.
                                payAccount.setAccount_id(account.getString("id"));
                                payAccount.setUser_name(account.getString("name"));
                                payAccount.setPayType(account.getInt("payType"));
                                payAccount.setAccount(account.getString("account"));
                                AlipayAccounts.add(payAccount);
                            }

                            if(AlipayAccounts.size()>0){
                                tixian_account_tip_tv.setText("支付宝账号");
                                tixian_account_tip_tv.setTextColor(getResources().getColor(R.color.color_999999));
                                // The first returned account becomes the default target until the
                                // user picks another one.
                                now_account = AlipayAccounts.get(0);
                                tixian_account_tv.setText(now_account.getAccount());
                                tixian_account_tv.setVisibility(View.VISIBLE);
                            }else{
                                tixian_account_tip_tv.setText("请绑定支付宝账号");
                                tixian_account_tip_tv.setTextColor(getResources().getColor(R.color.black2));
                                tixian_account_tv.setVisibility(View.GONE);
                            }

                        }else{
                            // When result is false, the server's message is shown and the list and
                            // now_account stay as they were.
                            Toast.makeText(TixianActivity.this,info.getString("message"),Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> throwable.printStackTrace());

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tixian_next_tv) {
                // With no account bound, the amount is not checked at all and the bind dialog
                // opens instead.
                if(AlipayAccounts.size()>0) {
                    String tixian_num_str  = tixian_num_edt.getText().toString().trim();
                    if(!("".equals(tixian_num_str)) && null != tixian_num_str) {
                        Double tixian_num = Double.valueOf(tixian_num_str);
                        // Together with the checks below, an amount reaches the fee step only when
                        // it is at least amount_rule, not above 10000 and not above fundd; this
                        // test alone lets through amounts that meet either of the two caps.
                        if (tixian_num <= amount_max_rule || tixian_num <= fundd) {
                            if(tixian_num >= amount_rule) {
                                if(tixian_num>10000){
                                    Toast.makeText(this, "超过本次可提现金额", Toast.LENGTH_SHORT).show();
                                }else if(tixian_num> fundd){
                                    Toast.makeText(this, "输入金额超过当前余额", Toast.LENGTH_SHORT).show();
                                }else{
                                    // 0.1% service fee on top of the withdrawn amount
                                    double service_charge = tixian_num * 0.001;
                                    // If the amount plus its fee exceeds the balance, the offer
                                    // becomes fundd / 1.001, so that amount plus 0.1% equals the
                                    // balance. Example: fundd 100.05 and amount 100 give fee 0.1
                                    // and 100.1 > 100.05, so ktx_num ≈ 99.95005, service_charge1 ≈
                                    // 0.09995, and the dialog shows "0.10" and "99.95".
                                    if (tixian_num + service_charge > fundd) {
                                        double ktx_num = fundd / 1.001;
                                        double service_charge1 = fundd - ktx_num;
                                        String service_charge1str = df.format(service_charge1);
                                        String ktx_numstr = df.format(ktx_num);

                                        NormalDialog.Builder builder = new NormalDialog.Builder(this, false);
                                        builder.setTitle("");
                                        builder.setMessage("剩余零钱不足以支付提现手续费¥" + service_charge1str
                                                + "，当前最大可提现金额\n为¥"+ktx_numstr+"\n\n是否全部提现\n");
                                        builder.setRight_color("#41a3eb");
                                        builder.setPositiveButton("全部提现", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Confirming withdraws ktx_num; the fee handed on is
                                                // service_charge, worked out from the typed amount.
                                                Tixian(ktx_num,service_charge);
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    } else {
                                        // The amount plus its fee fits in the balance, so the
                                        // typed amount goes straight to the password step.
                                        Tixian(tixian_num,service_charge);
                                    }
                                }
                            }else {
                                // The field turns to the warning colour but the hint goes back to
                                // the normal balance text; the toast gives the reason.
                                tixian_num_edt.setTextColor(getResources().getColor(R.color.wallet_num_beyond));
                                tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.color_999999));
                                tixian_remaining_num_tv.setText("当前零钱余额" + funds + "（大于1元才可提现）");
                                Toast.makeText(this, "大于" + amount_rule + "才可提现", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached only when the amount is above both 10000 and the balance.
                            tixian_remaining_num_tv.setText("输入金额超过当前余额");
                            tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.wallet_num_beyond));
                            Toast.makeText(this, "超过本次可提现金额", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ShowBindDialog();
                }
        }

    }

    /**
     * Goes straight to the password dialog; the withdrawal request is only sent after the password
     * is checked.
     */
    private void Tixian(double tixian_num, double service_charge) {
        ShowPayPwdDialog("提现",tixian_num,service_charge);
    }

    private void ShowBindDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_go_bind, null);
        // Built fresh on each call, with the dialog style and layout from resources; tapping
        // outside closes it.
        Dialog dialog = new Dialog(this,R.style.normaldialog_style);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_goset_hint_tv = view.findViewById(R.id.dialog_goset_hint_tv);
        TextView dialog_goset_tv = view.findViewById(R.id.dialog_goset_tv);
        dialog_goset_hint_tv.setText("请绑定支付宝账号");
        dialog_goset_tv.setText("前往绑定>");
        dialog_goset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TixianActivity.this,BindAlipayActivity.class);
                startActivity(intent);
                // Closes the dialog after starting the bind screen, so returning here does not
                // show it again.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void ShowPayPwdDialog(String pay_tupe,double tixian_num,double service_charge) {
        View view = getLayoutInflater().inflate(R.layout.dialog_type_pay_password,null);
        // Each call makes a new dialog and overwrites the field, so later dismiss calls act on
        // this newest one.
        PayPwddialog = new Dialog(this,R.style.normaldialog_style);
        PayPwddialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = PayPwddialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Pins the window to the origin at full width so the password pad spans the screen.
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PayPwddialog.onWindowAttributesChanged(wl);
        PayPwddialog.setCanceledOnTouchOutside(true);

        PswInputView pswInputView = view.findViewById(R.id.psw_input);
        // Formats the fee once here; this string goes through the password check to the request
        // and then to the confirmation screen.
        String service_chargestr = df.format(service_charge);
        pswInputView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Called by PswInputView when password entry is finished; the typed password is
                // checked on the server before any withdrawal.
                CheckOldPayPwd(tixian_num,result,service_chargestr,pswInputView);
            }
        });
        PayPwddialog.show();

    }

    private void CheckOldPayPwd(double tixian_num,String pay_password,String service_chargestr,PswInputView pswInputView) {
        CommonNetapi.CheckPayPwd(pay_password).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","CheckOldPayPwd=s=>"+s);
                    try {
                        JSONObject info = new JSONObject(s);
                        // The outer result says whether the call worked; validate says whether the
                        // password matched.
                        if (info.getBoolean("result")){
                            if (info.getBoolean("validate")){
                                pswInputView.HindeIm();
                                PayPwddialog.dismiss();
                                // Passes payType 1 and the id of now_account, the account chosen
                                // when the password is accepted.
                                ApplyWithdrawals(1,now_account.getAccount_id(),tixian_num,service_chargestr);
                            }else {
                                ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                // On a wrong password the dialog is left to ForgetPswUtil along
                                // with the server reply, so it is not dismissed here.
                                forgetPswUtil.forgetPsw(this,pswInputView,PayPwddialog,info);
                            }
                        }else{
                            // On a failed call, a JSON error or a network error the keyboard is
                            // hidden and the dialog closed, so the user is never left on a stuck
                            // password pad.
                            pswInputView.HindeIm();
                            PayPwddialog.dismiss();
                            Toast.makeText(TixianActivity.this,info.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pswInputView.HindeIm();
                        PayPwddialog.dismiss();
                        e.printStackTrace();
                    }
                }, throwable ->{
                    pswInputView.HindeIm();
                    PayPwddialog.dismiss();
                    throwable.printStackTrace();});
    }

    private void ApplyWithdrawals(int payType,String withdrawAccount,double tixian_num,String service_chargestr) {
        JSONObject jsonObject = new JSONObject();
        JSONObject withdrawAccounto = new JSONObject();
        try {
            // Request body: payType, a nested withdrawAccount object with only the account id, and
            // the amount as funds.
            jsonObject.put("payType",payType);
            withdrawAccounto.put("id",withdrawAccount);
            jsonObject.put("withdrawAccount",withdrawAccounto);
            // Sends the raw double, not the df-formatted string; only the confirmation screen gets
            // the rounded text.
            jsonObject.put("funds",tixian_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonNetapi.ApplyWithdrawals(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","ApplyWithdrawals=s=>"+s);
                    try {
                        boolean result = new JSONObject(s).getBoolean("result");
                        if(result){
                            // Finishing before starting the confirmation screen keeps this form
                            // out of the back stack; the extras come from fields that stay
                            // readable after finish.
                            finish();
                            Intent intent = new Intent(TixianActivity.this,TixianSureActivity.class);
                            intent.putExtra("alipay_account",now_account.getAccount());
                            intent.putExtra("amount",df.format(tixian_num));
                            intent.putExtra("service_num",service_chargestr);
                            startActivity(intent);
                        }else{
                            // A false result, unparsable JSON and a network error all end in the
                            // same failure dialog.
                            DialogUtils.ShowSuccessFailDialog(this,"提现申请失败",false,"tixian");
                        }
                    }catch (JSONException e){
                        DialogUtils.ShowSuccessFailDialog(this,"提现申请失败",false,"tixian");
                        e.printStackTrace();
                    }

                }, throwable -> {
                    DialogUtils.ShowSuccessFailDialog(this,"提现申请失败",false,"tixian");
                    throwable.printStackTrace();
                    LogUtil.d("xyutest","ApplyWithdrawals=s=>"+throwable.getMessage());
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayAccount event) {
        // A PayAccount marked "Selected" replaces the current target without a reload; any other
        // PayAccount event makes the list load again from the server.
        if("Selected".equals(event.getIsSelect())){
            now_account = event;
            tixian_account_tv.setText(now_account.getAccount());
        }else{
            QueryAlipayAccount();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the daily limit is checked again after returning from other
        // screens.
        GetTixianNum();
    }

    private void GetTixianNum() {
        CommonNetapi.withDrawCount().doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","withDrawCount=s=>"+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if(jsonObject.getBoolean("result")){
                            // Two or more withdrawals today disable the next button and replace
                            // the hint; when result is false the button keeps its earlier state.
                            if(jsonObject.getInt("withDrawCount")>=2){
                                tixian_next_tv.setEnabled(false);
                                tixian_next_tv.setBackgroundResource(R.drawable.layout_rect_mywallet_bg_gray);
                                tixian_remaining_num_tv.setText("今日已提现两次，每日只可提现两次");
                                tixian_remaining_num_tv.setTextColor(getResources().getColor(R.color.wallet_num_beyond));
                            } else {
                                tixian_next_tv.setBackgroundResource(R.drawable.layout_rect_mywallet_bg_blue);
                                tixian_next_tv.setEnabled(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> throwable.printStackTrace());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
