/*
 * Shows one stall's coin exchange screen. It reads a stall entity and an open flag from the
 * fragment arguments, then fills the header with the stall's picture, title, totals and a
 * truncated taken-percentage. A click validates the entered amount against fixed limits and
 * against the balance loaded in onResume. It then sends the amount through HttpNetUtils.checkGold.
 * A positive reply opens MoneyToWalletActivity and closes the host, and onDestroy cancels any
 * pending request.
 */
package cn.com.sysato.app.main.ui.eightFair.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.ConvertGoldBean;
import cn.com.sysato.app.main.bean.SellersBean;
import cn.com.sysato.app.main.ui.eightFair.MoneyToWalletActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GoldConvertFragment extends Fragment {

    private static final String TAG = "GoldConvertFragment";

    private SellersBean.StallsEntity mStallsEntity;

    private static final String DATA = "data";
    private static final String IS_OPEN = "is_open";

    private Button mBtnConvert;
    private ImageView mImgBack;
    private ImageView mImgSellerDisplay;
    private TextView mTvTitle;
    private TextView mTvSum;
    private TextView mTvRemain;
    private TextView mTvProgress;
    private EditText mEditGoldCount;
    private boolean mIsOpen;
    /**
     * Coin balance, reloaded from the "personalNum" preference on every resume, so a balance
     * changed elsewhere applies to the next click.
     */
    private double mGoldNum;
    /**
     * Latest checkGold request, kept so onDestroy can unsubscribe it if the reply has not arrived;
     * each new valid click replaces it.
     */
    private Subscription mCheckGoldSubscription;

    /**
     * Stores the stall and flag in the argument bundle so they survive system recreation of the
     * fragment and are read back by parseArguments.
     */
    public static GoldConvertFragment getInstance(SellersBean.StallsEntity stallsEntity, boolean isOpen) {
        GoldConvertFragment goldConvertFragment = new GoldConvertFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(DATA, stallsEntity);
        arguments.putBoolean(IS_OPEN, isOpen);
        goldConvertFragment.setArguments(arguments);
        return goldConvertFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold_convert, container, false);
        // Arguments must be parsed first, because initView styles the button from mIsOpen and
        // initData reads mStallsEntity.
        parseArguments();
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mGoldNum = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
    }

    @Override
    public void onDestroy() {
        if (mCheckGoldSubscription != null && !mCheckGoldSubscription.isUnsubscribed()) {
            mCheckGoldSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void parseArguments() {
        // Without arguments the entity stays null and mIsOpen false, so the button is disabled and
        // initData leaves the views unfilled.
        if (getArguments() != null) {
            mStallsEntity = (SellersBean.StallsEntity) getArguments().getSerializable(DATA);
            mIsOpen = getArguments().getBoolean(IS_OPEN);
        }
    }

    private void initView(View view) {
        mBtnConvert = (Button) view.findViewById(R.id.btn_convert);
        mImgBack = (ImageView) view.findViewById(R.id.img_back);
        mImgSellerDisplay = (ImageView) view.findViewById(R.id.ad_only_img);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSum = (TextView) view.findViewById(R.id.tv_seller_sum);
        mTvRemain = (TextView) view.findViewById(R.id.tv_seller_remain);
        mTvProgress = (TextView) view.findViewById(R.id.tv_seller_progress);
        mEditGoldCount = (EditText) view.findViewById(R.id.edit_gold_count);
        // When closed, the button is greyed out and disabled, so no click reaches the listener.
        if (mIsOpen) {
            mBtnConvert.setBackgroundResource(R.drawable.send_red_btn_bg);
            mBtnConvert.setClickable(true);
            mBtnConvert.setEnabled(true);
        } else {
            mBtnConvert.setBackgroundResource(R.drawable.btn_unclick_bg);
            mBtnConvert.setClickable(false);
            mBtnConvert.setEnabled(false);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(v -> {
            getActivity().finish();
        });
        mBtnConvert.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mEditGoldCount.getText().toString().trim())) {
                Toast.makeText(YoMoApplication.mNowContext, "金币数不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // parseInt rejects input such as "2.5" or text, which ends the click with a toast.
                int goldCount = 0;
                try {
                    goldCount = Integer.parseInt(mEditGoldCount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(YoMoApplication.mNowContext, "请输入整数数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order: positive, at most 10, then no more than the balance. For
                // example, 12 fails the cap, and 5 with a balance of 3 fails the balance check, so
                // only 1 to min(10, balance) reaches checkGold.
                if (goldCount <= 0) {
                    Toast.makeText(YoMoApplication.mNowContext, "输入金币数量要大于0", Toast.LENGTH_SHORT).show();
                } else if (goldCount > 10) {
                    Toast.makeText(YoMoApplication.mNowContext, "金币兑现不能超过10枚", Toast.LENGTH_SHORT).show();
                } else if (goldCount > mGoldNum) {
                    Toast.makeText(YoMoApplication.mNowContext, "金币额度不足", Toast.LENGTH_SHORT).show();
                } else {
                    checkGold(goldCount, mStallsEntity.getId());
                }
            }
        });
    }

    private void initData() {
        if (mStallsEntity != null) {
            Glide.with(YoMoApplication.mNowContext).load("https://assets.example/" + mStallsEntity.getDisplayPic()).into(mImgSellerDisplay);
            mTvTitle.setText(mStallsEntity.getTitleContent());
            mTvSum.setText(mStallsEntity.getAcquisitionNum());
            mTvRemain.setText(mStallsEntity.getLastNum());
            double sum = Double.parseDouble(mStallsEntity.getAcquisitionNum());
            double remain = Double.parseDouble(mStallsEntity.getLastNum());
            // Share already taken, one minus remaining over total; a total of 200 with 150 left
            // gives 0.25, shown as 25%.
            double v = 1 - remain / sum;
            BigDecimal bigDecimal = new BigDecimal(v);
            // Truncates to two decimals instead of rounding, so 0.666... becomes 0.66 and the
            // shown percentage never runs ahead of the real share.
            BigDecimal interceptAmount = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            int progress = (int) (interceptAmount.doubleValue() * 100);
            mTvProgress.setText(progress + "%");
        }
    }

    private void checkGold(int goldCount, int id) {
        // Replies are handled on the main thread because they show toasts, start an activity and
        // finish the host.
        mCheckGoldSubscription = HttpNetUtils.checkGold(goldCount, id)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG, s);
                    Gson gson = new Gson();
                    ConvertGoldBean convertGoldBean = gson.fromJson(s, ConvertGoldBean.class);
                    if (convertGoldBean.isResult()) {
                        // Passes the same validated amount and stall id, then finishes the host so
                        // the user does not return to this form.
                        MoneyToWalletActivity.newInstance(YoMoApplication.mNowContext, goldCount, id);
                        getActivity().finish();
                    } else {
                        Toast.makeText(YoMoApplication.mNowContext, convertGoldBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // Request failures are only printed; the user sees no message and the form
                    // stays as it was.
                    throwable.printStackTrace();
                });
    }
}
