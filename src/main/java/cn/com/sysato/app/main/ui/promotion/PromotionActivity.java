/*
 * Shows the promotions screen, wiring a back button and an event row in initView. Tapping the row
 * asks the server through HttpNetUtils whether the event is open and parses the reply with Gson on
 * the main thread. It then either opens EightFairActivity or shows a short toast saying the event
 * has ended.
 */
package cn.com.sysato.app.main.ui.promotion;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.EightFairOpenBean;
import cn.com.sysato.app.main.ui.eightFair.EightFairActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 优惠页面
 */

public class PromotionActivity extends BaseActivity {

    private static final String TAG = "PromotionActivity";
    private RelativeLayout mRelaEightFair;
    private ImageView mImgBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    protected void initView() {
        // rootView comes from BaseActivity and must already hold the inflated activity_promotion
        // layout, or these lookups fail.
        mRelaEightFair = (RelativeLayout) rootView.findViewById(R.id.rela_eight_fair);
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        initListener();
    }

    private void initListener() {
        mImgBack.setOnClickListener((v) -> finish());
        // A new request is made on each tap, so the event's state is checked afresh rather than
        // cached.
        mRelaEightFair.setOnClickListener((v)-> {
            HttpNetUtils
                    .eightFairIsOpen()
                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> {
                        // The emitted item must be a String holding the JSON reply; any other type
                        // throws ClassCastException here.
                        String s = (String) o;
                        LogUtils.eTag(TAG, s);
                        Gson gson = new Gson();
                        EightFairOpenBean bean = gson.fromJson(s, EightFairOpenBean.class);
                        // Both flags must be true to open the event. A failed request goes to the
                        // empty error handler below and shows nothing.
                        if (bean.isResult() && bean.isOpen()) {
                            startActivity(new Intent(this, EightFairActivity.class));
                        } else {
                            Toast.makeText(YoMoApplication.mNowContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                        }
                    }, (throwable) -> {

                    });
        });
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
