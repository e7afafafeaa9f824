/*
 * Confirms turning a gold amount earned at a stall into wallet money. newInstance passes the gold
 * count and stall id as extras. initView reads them, finds the views, shows the money value using
 * a rate kept in preferences, and then sets the click handlers. Pressing the button sends the
 * count and stall id to the server. A successful result toasts the server's message and closes the
 * screen; a failed result toasts the message and stays on the screen.
 */
package cn.com.sysato.app.main.ui.eightFair;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.ConvertGoldBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.money.Wallet;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

public class MoneyToWalletActivity extends BaseActivity {


    private static final String TAG = "MoneyToWalletActivity";
    private ImageView mImgBack;
    private TextView mTvGoldCount;
    private Button mBtn;
    private static final String GOLD_COUNT = "gold_count";
    private static final String STALL_ID = "stall_id";
    /**
     * Set from the Intent in parseIntent, and 0 when the extra is missing; the same goes for
     * mStallId.
     */
    private int mGoldCount;
    private int mStallId;

    public static void newInstance(Context context, int goldCount, int stallId) {
        Intent intent = new Intent(context, MoneyToWalletActivity.class);
        intent.putExtra(GOLD_COUNT, goldCount);
        intent.putExtra(STALL_ID, stallId);
        context.startActivity(intent);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_to_wallet;
    }

    @Override
    protected void initView() {

        // This must run before initData, which divides mGoldCount to build the displayed amount.
        parseIntent();
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        mTvGoldCount = (TextView) rootView.findViewById(R.id.tv_gold_count);
        mBtn = (Button) rootView.findViewById(R.id.btn_to_wallet);

        // This runs after the views are found, because it writes to mTvGoldCount.
        initData();
        initListener();
    }


    /**
     * 接收上个页面的数据
     */
    private void parseIntent() {
        if (getIntent() != null) {
            mGoldCount = getIntent().getIntExtra(GOLD_COUNT, 0);
            mStallId = getIntent().getIntExtra(STALL_ID, 0);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(v -> finish());

        mBtn.setOnClickListener(v -> {
            //请求服务器数据
            LogUtils.eTag(TAG, "金币数：" + mGoldCount + " 摊位：" + mStallId);
            // Sends the whole count received from the previous screen, since this screen has no
            // way to edit the amount.
            requestConvertGold(mGoldCount, mStallId);
        }
        );
    }

    private void initData() {
        // The stored value is cast to Integer, so it must have been saved as an int. The key's
        // default is 0.
        int rate = (Integer) SPUtil.get(YoMoApplication.mNowContext, "gold_rmb_rate", 0);
        LogUtils.eTag(TAG, "比率:" + rate);
        DecimalFormat df = new DecimalFormat("0.00");
        // Gold is divided by the rate as floats, so the fraction is kept. For example, 250 gold at
        // rate 100 shows "¥ 2.50", where int division would give 2. The "0.00" pattern always
        // prints two decimals and at least one integer digit, so 50/100 shows "0.50".
        mTvGoldCount.setText("¥ " + df.format((float)mGoldCount / (float)rate));
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 金币兑换
     */
    private void requestConvertGold(int goldNum, int stallId) {
        // Switching to the main thread is needed because the handler shows a Toast and may call
        // finish().
        HttpNetUtils.convertGold(goldNum, stallId).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            LogUtils.eTag(TAG, s);
                            Gson gson = new Gson();
                            ConvertGoldBean convertGoldBean = gson.fromJson(s, ConvertGoldBean.class);
                            // Both branches toast the server's message; only a true result closes
                            // the screen.
                            if (convertGoldBean.isResult()) {
                                Toast.makeText(YoMoApplication.mNowContext, convertGoldBean.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(YoMoApplication.mNowContext, convertGoldBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            // Network or parsing failures are only printed, so the user stays on
                            // the screen with no message.
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * 更新零钱数据
     */
    private void getGoldNum() {
        CommonNetapi.getDibs().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            LogUtils.json(s);

                            Gson gson = new Gson();
                            Wallet wallet = gson.fromJson(s, Wallet.class);
                            if (wallet.isResult()) {
                                double serverGoldNum = wallet.getUserWallet().getPersonalNum();
                                SharedPreferencesUtils.putString("personalNum", "" + serverGoldNum);
                            }
                        },
                        throwable -> {
                            Toast.makeText(YoMoApplication.mNowContext, "获取零钱失败", Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                        }
                );

    }

}
