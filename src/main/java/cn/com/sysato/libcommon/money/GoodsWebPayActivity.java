/*
 * Shows the price of an order handed over by GoodsWebActivity and pays it through the Alipay SDK.
 * initView builds a JSON order body from seven extras. The confirm button sends that body through
 * HttpNetUtils.aliPayOnlyH5 and parses the reply into PayInfoAliBean. When its result flag is set,
 * JumpAlipayPay runs PayTask.payV2 on a new thread, and mHandler receives the outcome on the main
 * thread. A "9000" status leads to resultPayCallBack, which reports the Alipay response to the
 * server. The screen posts an H5PayResultEvent with "1" or "2" and then finishes.
 */
package cn.com.sysato.libcommon.money;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.alipay.PayResult;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 商城H5支付页面（支付宝）
 */
public class GoodsWebPayActivity extends BaseActivity {
    private TextView textView, pay_sure;
    private FrameLayout frameLayout;
    private LodingDialog loadingDialog;
    private String currentPrice,productNum,remark,productId,contactName,mobilephone,detaileAddress;
    /**
     * Tag on messages from the payment thread; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String payResults;
    /**
     * Never reassigned in the code shown, so a "9000" status always goes on to resultPayCallBack.
     */
    private int type = 0;
    PayInfoAliBean payInfoAliBean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in JumpAlipayPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿支付结果与支付成功的状态进行比较
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen stays open; resultPayCallBack posts the event and
                        // finishes after the server replies.
                        if (type==0) {
                            resultPayCallBack((Map<String, String>) msg.obj);
                        }
                    } else {
                        Toast.makeText(GoodsWebPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        // Any status other than "9000" is sent to the web page as "2" without
                        // contacting the server.
                        payResults = "2";
                        EventBus.getDefault().post(new H5PayResultEvent(payResults));
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.back);
        textView = (TextView) findViewById(R.id.comfirm_amount_num_tv);
        pay_sure = (TextView) findViewById(R.id.comfirm_amount_sure_tv);
        frameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        detaileAddress = getIntent().getStringExtra("detaileAddress");
        contactName = getIntent().getStringExtra("contactName");
        currentPrice = getIntent().getStringExtra("currentPrice");
        productNum = getIntent().getStringExtra("productNum");
        mobilephone = getIntent().getStringExtra("mobilephone");
        remark = getIntent().getStringExtra("remark");
        productId = getIntent().getStringExtra("productId");
        // The price is shown as received; a missing extra shows as "¥null" through string
        // concatenation.
        textView.setText("¥" + currentPrice);
        // Body shape:
        // {"product":{"id":…},"num":…,"detailedAddress":…,"mobilephone":…,"contactName":…,"remark":…};
        // org.json's put removes a key whose value is null, so missing extras are left out instead
        // of sent as null.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("id",productId);
            jsonObject.put("product",jsonObject1);
            jsonObject.put("num",productNum);
            jsonObject.put("detailedAddress",detaileAddress);
            jsonObject.put("mobilephone",mobilephone);
            jsonObject.put("contactName",contactName);
            jsonObject.put("remark",remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pay_sure.setOnClickListener(new NoDoubleClickListener() {//调起支付宝支付接口
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap sends the same body built once in initView; the reply is handled on the
                // main thread so toasts and the Alipay call can start from there.
                HttpNetUtils.aliPayOnlyH5(jsonObject)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtil.d("h5alipay","webpay=s=>"+s);
                            Gson gson = new Gson();
                            payInfoAliBean = gson.fromJson(s, PayInfoAliBean.class);
                            // A false result flag shows the server's message, and no payment is
                            // started.
                            if (payInfoAliBean.isResult()) {// 判断订单状态的接口，成功或者失败
                                String orderInfo = payInfoAliBean.getOrderInfo();
                                JumpAlipayPay(orderInfo);
                            } else {
                                Toast.makeText(GoodsWebPayActivity.this, ""+payInfoAliBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> {
                            // A failed request is reported to the user as a network problem; no
                            // event is posted and the screen stays open.
                            Utils.showToast(GoodsWebPayActivity.this, "没有网络，请重试", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });



            }
        });
    }

    /**
     * The "result" entry is JSON with the trade fields under alipay_trade_app_pay_response and
     * sign and sign_type at top level. If the entry or any read key is missing, JSONException is
     * only printed: no event is posted and the screen stays open.
     */
    private void resultPayCallBack(Map<String,String> obj) {//订单返回信息回调
        String results = obj.get("result");
        try {
            JSONObject jsonObject = new JSONObject(results);
            JSONObject jsonObject1 = jsonObject.getJSONObject("alipay_trade_app_pay_response");

            LogUtil.i("xyutest",jsonObject.toString());
            // Arguments are positional and this order must match ResultH5PayCallBack's parameter
            // list; sign and sign_type come from the outer object and the rest from the inner one.
            CommonNetapi.ResultH5PayCallBack(jsonObject1.getString("total_amount")
                    ,jsonObject.getString("sign")
                    ,jsonObject.getString("sign_type")
                    ,jsonObject1.getString("out_trade_no")
                    ,jsonObject1.getString("trade_no")
                    ,jsonObject1.getString("code")
                    ,jsonObject1.getString("msg")
                    ,jsonObject1.getString("app_id")
                    ,jsonObject1.getString("auth_app_id")
                    ,jsonObject1.getString("charset")
                    ,jsonObject1.getString("timestamp")
                    ,jsonObject1.getString("seller_id"))
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.d("xyutest","ResultPayCallBack=s=>"+s);
                        try {
                            JSONObject jsonObject2 = new JSONObject(s);
                            boolean result = jsonObject2.getBoolean("result");
                            // The server's boolean "result" chooses "1" or "2"; both paths post
                            // the event and close the screen. An unparseable reply posts nothing.
                            if (result) {
                                payResults = "1";
                                EventBus.getDefault().post(new H5PayResultEvent(payResults));
                                finish();
                            }else {
                                payResults = "2";
                                EventBus.getDefault().post(new H5PayResultEvent(payResults));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        LogUtil.d("xyutest","ResultPayCallBack=s=>"+throwable.getMessage());
                        // Server confirmation failed, so no result is sent to the web page and the
                        // screen stays open.
                        Utils.showToast(GoodsWebPayActivity.this, "支付结果确认失败，请稍后查看订单", Toast.LENGTH_SHORT);
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result is passed
     * to mHandler for main-thread handling.
     */
    final void JumpAlipayPay(String orderInfo) {
        final String orderInfo1 = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(GoodsWebPayActivity.this);
                // The second argument asks the SDK to show its own loading indicator while paying.
                Map<String, String> result = alipay.payV2(orderInfo1, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_web_pay;
    }

}
