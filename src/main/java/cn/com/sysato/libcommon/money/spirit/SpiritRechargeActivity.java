/*
 * Lets the user buy one of eight fixed quantities of 颗 at a discount from the server, paying
 * either through the Alipay SDK or from the wallet balance passed in by the launching intent.
 * initView wires the grid and the payment rows, then getDiscount fetches the discount, and the
 * price tip stays hidden until it arrives. Each selection runs selectorItem, which recomputes
 * payCount, saeCount and legumes from currentItem and rewrites the tip. The recharge button calls
 * payMethod to create an order. An Alipay order runs PayTask on a worker thread and comes back
 * through mHandler to resultPayCallBack, while a wallet order goes through the password dialog,
 * CheckOldPayPwd and payWalletCallback, and both paths end in a success or failure dialog from
 * DialogUtils.
 */
package cn.com.sysato.libcommon.money.spirit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.alipay.PayResult;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.PswInputView;

import com.alipay.sdk.app.PayTask;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on BaseActivity for getLayoutId, showDialog, dismissDialog and hideSoftKeyboard. The
 * loading dialog opened with showDialog is closed by dismissDialog inside the network callbacks
 * that follow it.
 */
public class SpiritRechargeActivity extends BaseActivity {

    private TextView discount_text;
    private RecyclerView recyclerView;
    private RecyclerAdapter<String> recyclerAdapter;
    private TextView recharge_tip;
    /**
     * Rebuilt for each wallet order by ShowPayPwdDialog. CheckOldPayPwd dismisses it and hands it
     * to ForgetPswUtil when the password does not validate.
     */
    private Dialog PayPwddialog;

    private View alipay_view, wallet_view;
    private CheckBox wallet_box, alipay_box;
    /**
     * Made visible only when the wallet row is chosen and payCount exceeds funds.
     */
    private TextView wallet_insufficient;

    private Button recharge_btn;

    /**
     * Starts on Alipay, and the two payment-row listeners flip it. payMethod sends it to the
     * server as 1 for Alipay and 0 for wallet, and it also decides which fields are read from the
     * order response.
     */
    private boolean isAlipay = true;

    /**
     * Grid labels. Their order must match the case numbers in selectorItem's switch, where index 3
     * maps to 100 颗. The switch has no default, so a label without a matching case would leave
     * payCount, saeCount and legumes at the previous selection's values.
     */
    private String[] items = new String[]{"10颗","30颗","50颗","100颗","200颗", "300颗", "500颗", "800颗"};
    /**
     * Feeds the adapter, but onBindData ignores the bound string and reads items[position], so
     * list and items must stay the same length and order.
     */
    private List<String> list = new ArrayList<>();
    //当前获取的优惠折扣
    private double discount;
    //钱包余额
    private double funds;
    //最终支付金额
    private double payCount;
    //节省的金额
    private double saeCount;
    //充值颗数
    private int legumes;
    //当前选中的按钮
    private int currentItem = 0,lastItem = 0;
    /**
     * Both stay null until getDiscount succeeds. selectorItem treats a null pair as a discount
     * that is not loaded yet and hides the tip.
     */
    private BigDecimal bigDecimal,disCountDecimal;
    /**
     * Saving per 颗: 1 minus discount, rounded half-up to two places. For a discount of 0.8 this is
     * 0.2.
     */
    private double bigDecimals;
    private double payWallet;


    /**
     * What-code that tags the Alipay result message posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    // msg.obj is the map returned by PayTask.payV2 in AliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The loading dialog is shown before branching. The success path leaves it for
                    // resultPayCallBack to dismiss, and the failure path dismisses it at once.
                    showDialog();
                    // Only status "9000" goes on to server confirmation. Any other status shows
                    // the failure dialog without contacting the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultPayCallBack((Map) msg.obj);
                    } else {
                        dismissDialog();
                        DialogUtils.ShowSpiritDialog(SpiritRechargeActivity.this, "充值失败", "spiritfiled");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() { return R.layout.spirit_recharge_layout; }

    @Override
    protected void initView()
    {
        // Copies the labels into the adapter's backing list before the adapter is built.
        for (String item : items)
            list.add(item);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        // The launching intent must carry the wallet balance as a string extra named "funds".
        // Double.parseDouble throws NullPointerException if the extra is missing and
        // NumberFormatException if it is not numeric.
        funds = Double.parseDouble(getIntent().getStringExtra("funds"));
        recyclerView = findViewById(R.id.recyclerview);
        alipay_view = findViewById(R.id.alipay_view);
        wallet_view = findViewById(R.id.wallet_view);
        wallet_box = findViewById(R.id.wallet_box);
        alipay_box = findViewById(R.id.alipay_box);
        wallet_insufficient = findViewById(R.id.wallet_insufficient);
        recharge_btn = findViewById(R.id.recharge_btn);

        discount_text = findViewById(R.id.discount_text);
        recharge_tip = findViewById(R.id.recharge_tip);
        // Starts the asynchronous request and setup goes on without waiting. The tip appears once
        // the response calls selectorItem.
        getDiscount();

        // Four columns lay the eight labels out in two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerAdapter = new RecyclerAdapter<String>(R.layout.spirit_num_item,list) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, int position, String dictionary) {
                TextView textView = holder.findViewById(R.id.num_text);
                RelativeLayout relativeLayout = holder.findViewById(R.id.relativilayout);
                // Binding the selected cell also calls selectorItem, so the tip is refreshed
                // whenever the grid rebinds, not only on clicks.
                if (position == currentItem)
                {
                    relativeLayout.setBackgroundResource(R.drawable.blue_num_shape);
                    textView.setTextColor(getResources().getColor(R.color.color_608cf6));
                    selectorItem();
                }
                else
                {
                    relativeLayout.setBackgroundResource(R.drawable.gray_num_shape);
                    textView.setTextColor(getResources().getColor(R.color.color_b5b5b5));
                }
                textView.setText(items[position]);
            }
        };

        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the cell that is already selected does nothing.
                if (position != currentItem)
                {
                    lastItem = currentItem;
                    currentItem = position;
                    // Rebinding every cell turns the old highlight gray and the new one blue, and
                    // the bind calls selectorItem again.
                    recyclerAdapter.notifyDataSetChanged();
                    selectorItem();
                }
            }
        });
        recyclerView.setAdapter(recyclerAdapter);

        alipay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when Alipay is not already chosen. Choosing it always re-enables the
                // button, since no balance check applies to Alipay.
                if (!alipay_box.isChecked())
                {
                    isAlipay = true;
                    alipay_box.setChecked(true);
                    wallet_box.setChecked(false);
                    recharge_btn.setEnabled(true);
                }
            }
        });

        wallet_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wallet_box.isChecked())
                {
                    isAlipay = false;
                    alipay_box.setChecked(false);
                    wallet_box.setChecked(true);
                    // Compares the current selection's price with the balance. With funds 50.0 and
                    // 100 颗 at discount 0.8, payCount is 80.0, so the warning shows and the button
                    // is disabled.
                    if (payCount > funds)
                    {
                        wallet_insufficient.setVisibility(View.VISIBLE);
                        recharge_btn.setEnabled(false);
                    }
                    else
                    {
                        wallet_insufficient.setVisibility(View.INVISIBLE);
                        recharge_btn.setEnabled(true);
                    }
                }
            }
        });

        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed inside payMethod's callbacks.
                showDialog();
                payMethod();
            }
        });
    }

    //密码
    private void ShowPayPwdDialog(final String orderId,final String outTradeNo) {
        // Builds a full-width password dialog for a wallet order. orderId and outTradeNo come from
        // payMethod's response and are carried through CheckOldPayPwd to payWalletCallback.
        View mIntroduceView = getLayoutInflater().inflate(R.layout.dialog_type_pay_password, null);
        PayPwddialog = new Dialog(this, R.style.normaldialog_style);
        PayPwddialog.setContentView(mIntroduceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = PayPwddialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the changed width, height and position into the dialog's window after the content
        // is set.
        PayPwddialog.onWindowAttributesChanged(wl);
        PayPwddialog.setCanceledOnTouchOutside(true);

        final PswInputView pswInputView = (PswInputView) mIntroduceView.findViewById(R.id.psw_input);
        pswInputView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // When the last digit is entered, the loading dialog replaces the password dialog
                // while CheckOldPayPwd verifies the entry.
                showDialog();
                PayPwddialog.dismiss();
                CheckOldPayPwd(orderId,outTradeNo,result,pswInputView);
            }
        });
        PayPwddialog.show();
    }

    /**
     * Recomputes price, saving and count for currentItem and writes the tip as "需支付:" plus the
     * price, then adds the saving when discount is not 1. While the discount is not loaded it only
     * hides the tip.
     */
    private void selectorItem()
    {
        if (bigDecimal != null && disCountDecimal != null)
        {
            SpannableString spannableString = new SpannableString("需支付:");
            // Each ClickableSpan has an empty onClick and serves only to set a segment's color and
            // size, without underline, in updateDrawState. Sizes go through PxtoDip.qx2dip.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_595959));
                    ds.setTextSize(PxtoDip.qx2dip(SpiritRechargeActivity.this, 12));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            switch (currentItem)
            {
                case 0:
                    // Full price is one 元 per 颗, so the amount to pay is discount times the count.
                    // Index 0 at a discount of 0.8 gives 8.0 to pay and 2.0 saved.
                    payCount = discount * 10;
                    saeCount = bigDecimals * 10;
                    legumes = 10;
                    break;
                case 1:
                    payCount = discount * 30;
                    saeCount = bigDecimals * 30;
                    legumes = 30;
                    break;
                case 2:
                    payCount = discount * 50;
                    saeCount = bigDecimals * 50;
                    legumes = 50;
                    break;
                case 3:
                    payCount = discount * 100;
                    saeCount = bigDecimals * 100;
                    legumes = 100;
                    break;
                case 4:
                    payCount = discount * 200;
                    saeCount = bigDecimals * 200;
                    legumes = 200;
                    break;
                case 5:
                    payCount = discount * 300;
                    saeCount = bigDecimals * 300;
                    legumes = 300;
                    break;
                case 6:
                    payCount = discount * 500;
                    saeCount = bigDecimals * 500;
                    legumes = 500;
                    break;
                case 7:
                    payCount = discount * 800;
                    saeCount = bigDecimals * 800;
                    legumes = 800;
                    break;
            }

            // The pattern always prints two decimals and at least one integer digit, so 8.0
            // becomes "8.00". abs drops any minus sign before formatting.
            DecimalFormat df = new DecimalFormat("######0.00");
            String stringPayCount = df.format(BigDecimal.valueOf(payCount).abs()); // 取绝对值
            SpannableString spannableString1 = new SpannableString(stringPayCount + "元");
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_608cf6));
                    ds.setTextSize(PxtoDip.qx2dip(SpiritRechargeActivity.this, 15));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // A discount of exactly 1, which getDiscount stores when the server sends none, means
            // no saving segment is added.
            if (1 == discount) {
                spannableString1.setSpan(clickableSpan1, 0, (stringPayCount + "元").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The range 0 to 4 covers all four characters of "需支付:".
                spannableString.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recharge_tip.setText(spannableString);
                recharge_tip.append(spannableString1);
            } else {
                String stringSaeCount = df.format(BigDecimal.valueOf(saeCount).abs()); // 取绝对值
                SpannableString spannableString2 = new SpannableString("(已节省" + stringSaeCount + "元)");
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_ff5353));
                        ds.setTextSize(PxtoDip.qx2dip(SpiritRechargeActivity.this, 9));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                spannableString2.setSpan(clickableSpan2, 0, ("(已节省" + stringSaeCount + "元)").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(clickableSpan1, 0, (stringPayCount + "元").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText replaces the previous tip, and the appends add the price and saving
                // segments while keeping each segment's span.
                recharge_tip.setText(spannableString);
                recharge_tip.append(spannableString1);
                recharge_tip.append(spannableString2);
            }
            recharge_tip.setVisibility(View.VISIBLE);
        }
        else
        {
            recharge_tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the discount. A false result opens finishDialog with the server message and a
     * request error opens it with the default text, and its only button closes the activity.
     */
    private void getDiscount()
    {
        showDialog();
        CommonNetapi.querySpiritDiscount()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("yulei", "折扣" + s);
                    try {
                        JSONObject info = new JSONObject(s);
                        // optBoolean returns false for a missing key, so getBoolean, which would
                        // throw, is only reached when the key exists.
                        if (info.optBoolean("result") && info.getBoolean("result"))
                        {
                            // String.valueOf turns a JSON null into the text "null", which is
                            // treated the same as an empty value.
                            String discounts = String.valueOf(info.get("discount"));
                            if (!TextUtils.isEmpty(discounts) && !"null".equals(discounts))
                            {
                                discount = Double.parseDouble(discounts);
                                discount_text.setVisibility(View.VISIBLE);
                                // Because the product is a double, a discount of 0.8 shows as
                                // "优惠价打8.0折".
                                discount_text.setText("优惠价打" + (discount * 10) + "折");
                            }
                            else
                            {
                                // Having no discount is stored as the full-price factor 1, so
                                // prices stay at one 元 per 颗 and the saving segment is skipped.
                                discount = 1;
                                discount_text.setVisibility(View.INVISIBLE);
                            }

                            // new BigDecimal(double) carries the exact binary value of discount.
                            // Rounding to two places makes 1 − 0.8 come out as 0.2 instead of a
                            // long fraction.
                            bigDecimal = new BigDecimal(1);
                            disCountDecimal = new BigDecimal(discount);
                            bigDecimals = bigDecimal.subtract(disCountDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                            // Setting the two BigDecimals first is what lets selectorItem show the
                            // tip now, not hide it.
                            selectorItem();
                            dismissDialog();
                        }
                        else
                        {
                            dismissDialog();
                            finishDialog(info.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }, throwable ->{
                    dismissDialog();
                    finishDialog(null);
                    throwable.printStackTrace();
                });
    }

    /**
     * Creates an order for legumes at the current discount through the chosen channel. On success
     * the response holds orderInfo for Alipay, or orderId and outTradeNo for the wallet. A false
     * result shows the server message, and a parse failure or request error shows the no-network
     * toast.
     */
    private void payMethod()
    {
        CommonNetapi.paySpirit(legumes,isAlipay ? 1 : 0,discount)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("yulei", "充值" + s);
                    try {
                        JSONObject resulto = new JSONObject(s);
                        boolean result = resulto.getBoolean("result");
                        if (result)
                        {
                            // Dismissed before either channel starts, because both open their own
                            // UI.
                            dismissDialog();
                            if (isAlipay)
                            {
                                String orderInfo = resulto.getString("orderInfo");
                                AliPay(orderInfo);
                            }
                            else
                            {
                                String orderId = resulto.getString("orderId");
                                String outTradeNo = resulto.getString("outTradeNo");
                                ShowPayPwdDialog(orderId,outTradeNo);
                            }
                        }
                        else
                        {
                            dismissDialog();
                            Utils.showToast(this, resulto.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        dismissDialog();
                        Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    //ali支付回调
    public void resultPayCallBack(Map<String, String> result) {
        // Forwards the Alipay result to the server. The map's "result" value is JSON whose
        // alipay_trade_app_pay_response object supplies the trade fields, while sign and sign_type
        // come from its top level. Only the server's result flag decides between the success and
        // failure dialogs.
        String results = result.get("result");
        JSONObject jsonObject = null;
        JSONObject alipay_trade_app_pay_response = null;
        try {
            jsonObject = new JSONObject(results);
            alipay_trade_app_pay_response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //支付宝成功回来掉服务器回调
        try {
            // getString throws JSONException for any absent key. That lands in the outer catch,
            // which dismisses the loading dialog and shows the failure dialog.
            HttpNetUtils.alipaySpiritCallback(alipay_trade_app_pay_response.getString("total_amount"),
                    jsonObject.getString("sign"), jsonObject.getString("sign_type"), alipay_trade_app_pay_response.getString("out_trade_no"),
                    alipay_trade_app_pay_response.getString("trade_no"), alipay_trade_app_pay_response.getString("code"), alipay_trade_app_pay_response.getString("msg"),
                    alipay_trade_app_pay_response.getString("app_id"), alipay_trade_app_pay_response.getString("auth_app_id"), alipay_trade_app_pay_response.getString("charset")
                    , alipay_trade_app_pay_response.getString("timestamp"), alipay_trade_app_pay_response.getString("seller_id"))
                    .doOnSubscribe(() -> {

                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Closes the loading dialog that mHandler opened before showing the
                        // outcome.
                        dismissDialog();
                        LogUtil.i("yulei", "支付宝==>" + s);
                        try {
                            JSONObject s1 = new JSONObject(s);
                            if ( s1.getBoolean("result")) {
                                DialogUtils.ShowSpiritDialog(this, "充值成功", "spiritsuccess");
                            } else {
                                DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
                            }
                        } catch (JSONException e) {
                            DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        dismissDialog();
                        DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
                        throwable.printStackTrace();
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
        }
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result map comes
     * back to the main thread through mHandler under SDK_PAY_FLAG.
     */
    private void AliPay(final String orderinfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SpiritRechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Checks the entered wallet password on the server. If both result and validate are true,
     * payWalletCallback pays. If validate is false, the dialog, input view and response go to
     * ForgetPswUtil. A false result shows the server message, and parse or request errors show the
     * check-failed toast.
     */
    private void CheckOldPayPwd(final String orderId,final String outTradeNo,String pwd,PswInputView pswInputView) {
        CommonNetapi.CheckPayPwd(pwd)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei", "CheckOldPayPwd=s=>" + s);
                    PayPwddialog.dismiss();
                    // Clearing the digits before the outcome is known means any retry starts from
                    // an empty field.
                    pswInputView.clearResult();
                    JSONObject info = null;
                    try {
                        info = new JSONObject(s);
                        if (info.getBoolean("result")) {
                            dismissDialog();
                            // The request's result flag and the validate flag are separate checks,
                            // and payment proceeds only when both are true.
                            boolean validate = info.getBoolean("validate");
                            if (validate) {
                                payWalletCallback(orderId,outTradeNo);
                            } else {
                                pswInputView.clearResult();
                                ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                forgetPswUtil.forgetPsw(this, pswInputView, PayPwddialog, info);
                            }
                        } else {
                            pswInputView.clearResult();
                            // On failures the input method is hidden as well, since no retry
                            // dialog follows here.
                            pswInputView.HindeIm();
                            dismissDialog();
                            Toast.makeText(this, info.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pswInputView.clearResult();
                        pswInputView.HindeIm();
                        dismissDialog();
                        e.printStackTrace();
                        Utils.showToast(this, "密码校验失败", Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    pswInputView.clearResult();
                    pswInputView.HindeIm();
                    dismissDialog();
                    throwable.printStackTrace();
                    Utils.showToast(this, "密码校验失败", Toast.LENGTH_SHORT);
                });
    }

    //钱包余额支付回调
    private void payWalletCallback(String orderId,String outTradeNo) {
        // Confirms the wallet order with the server, using the ids from payMethod, and shows the
        // success or failure dialog from its result flag. The loading dialog was already dismissed
        // in CheckOldPayPwd before this call.
        CommonNetapi.payWalletBack(orderId,outTradeNo)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei", "CheckOldPayPwd=s=>" + s);
                    try {
                        JSONObject info = new JSONObject(s);
                        if ( info.getBoolean("result")) {
                            DialogUtils.ShowSpiritDialog(this, "充值成功", "spiritsuccess");
                        } else {
                            DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.ShowSpiritDialog(this, "充值失败", "spiritfiled");
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Shows a blocking message whose only button closes the activity. A null or empty message
     * falls back to the no-network text, which is how getDiscount's request-error path calls it.
     */
    private void finishDialog(String message)
    {
        View view = getLayoutInflater().inflate(R.layout.finish_dialog_layout, null);
        final Dialog SetpwdDialog = new Dialog(this, R.style.normaldialog_style);
        SetpwdDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog don't cancel it, so the button is the only way out, and it
        // finishes the activity.
        SetpwdDialog.setCanceledOnTouchOutside(false);
        TextView message_text = view.findViewById(R.id.message_text);
        if (TextUtils.isEmpty(message))
            message_text.setText("没有网络哦，请重试");
        else
            message_text.setText(message);
        view.findViewById(R.id.dialog_goset_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetpwdDialog.dismiss();
                hideSoftKeyboard();
                finish();
            }
        });
        SetpwdDialog.show();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard, which the password input may have opened, as the activity is
        // torn down.
        hideSoftKeyboard();
    }
}
