/*
 * Shows a wallet screen that reloads on every resume. The wallet JSON is fetched from the network,
 * parsed with Gson into a Wallet, and the personal balance and funds are shown with two decimals,
 * with both cached as strings in SharedPreferences. When the response has no user wallet, reports
 * failure or errors, the cached "personalNum" is read back and shown instead. The activity
 * registers with EventBus in initView and unregisters in onDestroy, and while registered a
 * SharePriceEvent redraws the balance from that cache.
 */
package cn.com.sysato.libcommon.money;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.Wallet;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.SharePriceEvent;
import cn.com.sysato.libcommon.money.cash.CashActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {


    TextView comfirm_amount_num_tv;
    ImageView mywallet_title_back_iv;
    ImageView mywallet_more_iv;
    private Wallet wallet;
    /**
     * Taken from the user wallet on each successful load, and forced to false when the response
     * carries no user wallet.
     */
    boolean havePassword;  //是否设置过支付密码
    private CenterDialog centerDialog;
    private TextView get_yomo_gold;
    /**
     * Last balance as displayed, formatted with two decimals, so 3.5 is kept as "3.50".
     */
    private String mPersonalNum;
    private TextView comfirm_gold_num_tv;
    private String mFunds;
    private TextView mTvFunds;

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void initView() {
        comfirm_amount_num_tv = (TextView) findViewById(R.id.comfirm_amount_num_tv);
        mywallet_title_back_iv = (ImageView) findViewById(R.id.mywallet_title_back_iv);
        mywallet_more_iv = (ImageView) findViewById(R.id.mywallet_more_iv);
        mTvFunds = (TextView) findViewById(R.id.tv_funds);
        comfirm_gold_num_tv = (TextView) findViewById(R.id.comfirm_gold_num_tv);
        get_yomo_gold = (TextView) findViewById(R.id.get_yomo_gold);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // SharePriceEvent.
        EventBus.getDefault().register(this);
        initEvent();
    }

    /**
     * Requests the wallet and takes one of four paths: full success, a successful result without a
     * user wallet, a failed result, or an error, and the last three read the balance back from the
     * cache.
     */
    private void initDatas() {
        CommonNetapi.getDibs().doOnSubscribe(()->{
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","getDibs=s=>"+s);
                    Gson gson = new Gson();
                    // Gson returns null for an empty response body, which is why the check below
                    // tests wallet for null before isResult().
                    wallet = gson.fromJson(s, Wallet.class);
                    if (wallet !=null && wallet.isResult()){
                        if (wallet.getUserWallet()!=null) {
                            //        精灵豆
                            Double personalNum = wallet.getUserWallet().getPersonalNum();
                            // The pattern keeps at least one integer digit and exactly two
                            // decimals, so 7 shows as "7.00" and 0.5 as "0.50".
                            DecimalFormat df   = new DecimalFormat("######0.00");
                            mPersonalNum = df.format(personalNum);
                            havePassword = wallet.getUserWallet().isHavePassword();
                            // The raw double is cached rather than the formatted text, for example
                            // "3.5", and the fallbacks and the event handler parse it back.
                            SharedPreferencesUtils.putString("personalNum",wallet.getUserWallet().getPersonalNum()+"");
                            comfirm_gold_num_tv.setText(mPersonalNum);
                            // 账户资金
                            Double funds = wallet.getUserWallet().getFunds();
                            mFunds = df.format(funds);
                            SharedPreferencesUtils.putString("funds",funds+"");
                            mTvFunds.setText("¥ "+mFunds);
                        }else{
                            // With no user wallet, the balance comes from the cache written by an
                            // earlier success, the funds view keeps its previous text, and the
                            // stored password flag is set to "false" before the set-password
                            // dialog appears.
                            Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                            DecimalFormat df   = new DecimalFormat("######0.00");
                            mPersonalNum = df.format(fund);
                            comfirm_gold_num_tv.setText(mPersonalNum);
                            havePassword = false;
                            SharedPreferencesUtils.putString("havePassword","false");
                            DialogUtils.ShowSetPwdDialog(this);
                        }
                    }else{
                        // A failed result also falls back to the cached balance, and the server
                        // message is shown only when parsing produced a wallet object.
                        Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                        DecimalFormat df   = new DecimalFormat("######0.00");
                        mPersonalNum = df.format(fund);
                        comfirm_gold_num_tv.setText(mPersonalNum);
                        if (wallet != null) {
                            Toast.makeText(this, wallet.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                    // On a network or parsing error the same cached balance is shown and the funds
                    // view is left unchanged.
                    Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                    DecimalFormat df   = new DecimalFormat("######0.00");
                    mPersonalNum = df.format(fund);
                    comfirm_gold_num_tv.setText(mPersonalNum);
                    throwable.printStackTrace();
                });
    }





    /**
     * Back finishes the activity, get_yomo_gold opens WithdrawCashActivity, and the more icon
     * starts CashActivity through its companion starter.
     */
    private void initEvent() {
        mywallet_title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        get_yomo_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, WithdrawCashActivity.class));
            }
        });
        mywallet_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashActivity.Companion.starter(MyWalletActivity.this);
            }
        });


    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Matches only the back id; every other view id is ignored.
        if (v.getId() == R.id.mywallet_title_back_iv) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePriceEvent event) {
        // Unlike initDatas, the cast to int drops the fraction, so a cached "3.75" is shown as "3"
        // rather than "3.75".
        int personalNum = (int)Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
        comfirm_gold_num_tv.setText(personalNum+"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Because loading happens here, returning from the withdraw or cash screens shows fresh
        // balances.
        initDatas();
    }

}
