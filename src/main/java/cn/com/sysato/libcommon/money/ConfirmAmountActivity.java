/*
 * Confirms a payment amount and carries it through one of two order flows, chosen by the "type"
 * extra. Type 0 sends a red packet described by a SendRed extra: its picture is compressed and
 * uploaded to OSS before the order is placed. Any other type pays a business order, with an
 * optional voucher. The user picks Alipay or the wallet from a list: initDatas adds Alipay at once
 * and appends the wallet entry when the balance request resolves. A wallet payment goes order →
 * password dialog → server password check → wallet settlement; an Alipay payment goes order →
 * PayTask on a worker thread → mHandler on the main thread → server check of the SDK result, with
 * index, payWays, lodingDialog and the order ids carrying state between these asynchronous steps.
 */
package cn.com.sysato.libcommon.money;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.ar.SelectPayAdapter;
import cn.com.sysato.libcommon.bean.ar.SendRed;
import cn.com.sysato.libcommon.bean.money.PayWay;
import cn.com.sysato.libcommon.bean.money.Wallet;
import cn.com.sysato.libcommon.event.SendArRedParketEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.alipay.PayResult;
import cn.com.sysato.libcommon.money.business.PaySureShowActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;
import cn.com.sysato.libcommon.view.PswInputView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * BaseActivity subclass whose layout, swipe-back and translucent flags come from overrides;
 * initView does all setup, and every Rx subscription here observes on the main thread, so reply
 * handlers can touch views and dialogs directly.
 */
@SuppressWarnings("all")
public class ConfirmAmountActivity extends BaseActivity implements Constants {

    private TextView comfirm_amount_num_tv, comfirm_ad_service_tv;
    private TextView comfirm_amount_sure_tv;
    private RecyclerView pay_select_rcv;
    private SelectPayAdapter selectPayAdapter;
    /**
     * Position of the selected entry in payWays. Only the item-click listener changes it, so it
     * stays 0 until the user taps; the Alipay entry is added to payWays at setup, so get(index)
     * has an element from the start.
     */
    int index;
    /**
     * For type 0 this is the packet's redAmount; otherwise it is the actualAmount extra, or 0 if
     * that extra is absent. Compare checks the wallet balance against it.
     */
    Double amount;
    /**
     * Default fee rate for type 0, kept unless the serviceRate app parameter parses to another
     * value in initView.
     */
    double ar_red_service_rate = 0.315;
    /**
     * Display-only fee for type 0, amount times the rate: 100 × 0.315 = 31.5, shown as 扣除服务费¥31.5.
     * No request here sends it.
     */
    double ar_red_service;
    /**
     * Copy of the wallet's password flag from getDibs. The confirm handler reads the string stored
     * in preferences, not this field.
     */
    boolean havePassword;
    /**
     * Red-packet request for type 0. PostImg replaces its picClue with the uploaded object key,
     * and the settlement callbacks fill its arRedId before ShowPaySuccessDialog posts it on
     * EventBus.
     */
    SendRed sendRed;
    /**
     * Password dialog, rebuilt by each ShowPayPwdDialog call and dismissed from CheckOldPayPwd's
     * callbacks.
     */
    Dialog PayPwddialog;
    /**
     * Local path of the red-packet picture, read from sendRed during setup. It keeps the local
     * path after picClue is replaced, so a second confirm uploads the same file again under a new
     * key.
     */
    String pic_str;
    /**
     * Progress dialog, created fresh on confirm taps. closeLoadingDialog sets it to null. The
     * business-order handlers call isShowing() on it without a null check, so they rely on the
     * confirm handler having created it first.
     */
    LodingDialog lodingDialog;
    /**
     * Set from the business-order wallet reply; the red-packet flow uses local variables of the
     * same names instead.
     */
    private String outTradeNo;
    private String orderId;
    /**
     * Original, voucher and actual amounts are forwarded to PaySureShowActivity after a successful
     * business payment. noBenefitAmount only goes into the order request. actuallyAmount comes
     * from the server's order reply, not from the intent.
     */
    private double originalAmount;
    private double vouncherAmount;
    private double noBenefitAmount;
    private double actuallyAmount;
    private String businessId;
    private String vounderId;
    private String companyName;
    private String companyOssk;
    /**
     * 0 selects the red-packet flow and any other value selects the business-order flow; a missing
     * extra counts as 0.
     */
    private int type;
    /**
     * Two decimal places with at least one integer digit: 5 becomes "5.00" and 1234.5 becomes
     * "1234.50".
     */
    DecimalFormat df;

    /**
     * The what value of the message the pay thread sends to mHandler, checked by its switch.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The same list object the adapter was built with, so entries added here show after
     * notifyDataSetChanged. Alipay is added first and the wallet entry second.
     */
    private List<PayWay> payWays;

    /**
     * Created only for type 0, since only PostImg uses its oss client.
     */
    public AliyunOssUtil aliyunOssUtil;

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * runs on the main looper. This is how the PayTask result produced on the worker thread
     * reaches code that may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides the branch; the result text read just above
                    // is not used further in this handler.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Type 0 passes the raw SDK map to resultPayCallBack for the red-packet
                        // order; other types verify the business order. Both forward the same SDK
                        // fields to the server.
                        if (type == 0) {
                            resultPayCallBack((Map<String, String>) msg.obj);
                        } else {
                            // Only relabels an existing dialog that is not showing; the callback
                            // that follows dismisses it if it is visible.
                            if (lodingDialog != null && !lodingDialog.isShowing()) {
                                lodingDialog.setMessage("确认订单...");
                            }
                            tradeOrderFromBizByAlipayCallback((Map<String, String>) msg.obj);
                        }


                    } else {
                        // 支付失败
                        Toast.makeText(ConfirmAmountActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        // Layout holding the amount and fee texts, the pay-way list, the confirm button and the
        // back button looked up in initView.
        return R.layout.activity_comfirm_amount;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        comfirm_amount_num_tv = findViewById(R.id.comfirm_amount_num_tv);
        comfirm_ad_service_tv = findViewById(R.id.comfirm_ad_service_tv);
        comfirm_amount_sure_tv = findViewById(R.id.comfirm_amount_sure_tv);
        pay_select_rcv = findViewById(R.id.pay_select_rcv);
        // Read before anything else, because the branches below and most later callbacks test this
        // field.
        type = getIntent().getIntExtra("type", 0);
        payWays = new ArrayList<>();
        // Optional fee-rate override kept in app parameters.
        String serviceRate = SharedPreferencesUtils.ReadAappParameter("serviceRate");
        // Missing, empty or "0" keeps the default rate. A parse failure is printed and also keeps
        // it. "0.2" gives 0.2, while "0.00" is not "0" and parses to 0.0.
        if (serviceRate != null && !"".equals(serviceRate) && !"0".equals(serviceRate)) {
            try {
                double receivednumber = Double.valueOf(serviceRate);
                ar_red_service_rate = receivednumber;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Back closes the soft keyboard before finishing, so the keyboard does not stay over the
        // previous screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        df = new DecimalFormat("######0.00");

        if (type == 0) {
            sendRed = (SendRed) getIntent().getSerializableExtra("sendRed");
            // Type 0 requires the sendRed extra; the displayed amount is the packet's total
            // redAmount.
            amount = sendRed.getArRed().getRedAmount();
            sendRed.getArRed().getVisiType();

            comfirm_ad_service_tv.setVisibility(View.VISIBLE);
            // The fee is concatenated as a raw double rather than through df, so it shows however
            // many digits the product has.
            ar_red_service = amount * ar_red_service_rate;
            comfirm_ad_service_tv.setText("扣除服务费¥" + ar_red_service);

        } else {
            // Business-order extras. Missing strings stay null, and missing amounts become 0.
            businessId = getIntent().getStringExtra("businessId");
            vounderId = getIntent().getStringExtra("vounderId");
            companyName = getIntent().getStringExtra("companyName");
            companyOssk = getIntent().getStringExtra("companyOssk");
            originalAmount = getIntent().getDoubleExtra("originalAmount", 0);
            noBenefitAmount = getIntent().getDoubleExtra("noBenefitAmount", 0);
            vouncherAmount = getIntent().getDoubleExtra("vouncherAmount", 0);
            amount = getIntent().getDoubleExtra("actualAmount", 0);

        }


        // Both flows show the amount through df: 31.5 appears as ¥31.50.
        String funds = df.format(amount);
        comfirm_amount_num_tv.setText("¥" + funds);
        // The adapter is null on the first setup, so it is built around payWays.
        if (selectPayAdapter == null) {
            selectPayAdapter = new SelectPayAdapter(this, payWays);
        } else {
            selectPayAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        pay_select_rcv.setLayoutManager(linearLayoutManager);
        pay_select_rcv.setAdapter(selectPayAdapter);
        // Selection keeps exactly one entry marked: all flags are cleared, the tapped one is set,
        // and the adapter is refreshed.
        selectPayAdapter.setOnItemClickLister(new SelectPayAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int pos) {
                index = pos;
                for (int i = 0; i < payWays.size(); i++) {
                    payWays.get(i).setSelected(false);
                }
                payWays.get(pos).setSelected(true);
                selectPayAdapter.updateDate(payWays);
                selectPayAdapter.notifyDataSetChanged();
                // A wallet entry enables the confirm button only when its isNot() flag is false;
                // an Alipay entry always enables it. Other pay types leave the button as it was.
                if (payWays.get(index).getPay_type() == 0) {
                    if (payWays.get(index).isNot()) {
                        comfirm_amount_sure_tv.setEnabled(false);
                    } else {
                        comfirm_amount_sure_tv.setEnabled(true);
                    }
                } else if (1 == payWays.get(index).getPay_type()) {
                    comfirm_amount_sure_tv.setEnabled(true);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }

        });


        // The entry at index is looked up at tap time, so the decision follows the latest
        // selection.
        comfirm_amount_sure_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (payWays.get(index).getPay_type() == 0) {
                    // Compares against the string "true" that initDatas stores. Until getDibs
                    // answers, whatever an earlier visit stored decides this branch.
                    if ("true".equals(SharedPreferencesUtils.getString("havePassword"))) {
                        // Tapping with a flagged wallet entry only disables the button and places
                        // no order.
                        if (payWays.get(index).isNot()) {
                            comfirm_amount_sure_tv.setEnabled(false);
                        } else {
                            comfirm_amount_sure_tv.setEnabled(true);
                            // A new loading dialog covers the order request. For type 0 it stays
                            // up through the upload and is closed by SendRedPacket's reply or by
                            // an upload failure.
                            lodingDialog = new LodingDialog(ConfirmAmountActivity.this);
                            lodingDialog.setMessage("获取订单...");
                            lodingDialog.setSpinnerType(2);
                            if (!lodingDialog.isShowing()) {
                                lodingDialog.show();
                            }
                            // Type 0 uploads the picture first; the wallet order is placed from
                            // the upload's success callback.
                            if (type == 0) {
                                PostImg(pic_str);
                            } else {
                                tradeOrderFromBiz();
                            }

                        }
                    } else {
                        // 支付密码为空，跳转设置支付密码界面
                        DialogUtils.ShowSetPwdDialog(ConfirmAmountActivity.this);


                    }

                } else if (1 == payWays.get(index).getPay_type()) {
                    // The Alipay red packet creates no loading dialog here; PostImg's failure
                    // paths call closeLoadingDialog, which ignores a null field.
                    if (type == 0) {
                        PostImg(pic_str);
                    } else {
                        // The business Alipay path shows the dialog until the order reply arrives;
                        // tradeOrderFromBiz dismisses it before launching the SDK.
                        lodingDialog = new LodingDialog(ConfirmAmountActivity.this);
                        lodingDialog.setMessage("获取订单...");
                        lodingDialog.setSpinnerType(2);
                        if (!lodingDialog.isShowing()) {
                            lodingDialog.show();
                        }
                        tradeOrderFromBiz();
                    }


                }
            }
        });

        // Only the red-packet flow needs the picture path and the OSS client, because only PostImg
        // uses them.
        if (type == 0) {
            pic_str = sendRed.getArRed().getPicClue();

            aliyunOssUtil = new AliyunOssUtil(this);

        }


        // Runs last so the list, adapter and listeners exist before entries are added.
        initDatas();

    }

    /**
     * Creates the business order. The body holds amount (the original amount), payType,
     * noBenefitAmount, targetUser {id: businessId}, and voucherReceive {id} only when vounderId is
     * non-empty: e.g.
     * {"amount":100.0,"payType":1,"noBenefitAmount":20.0,"targetUser":{"id":"b1"}}. The server's
     * reply supplies actuallyAmount and, for the wallet, the ids that the password step needs.
     */
    private void tradeOrderFromBiz() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", originalAmount);
            // Any pay type other than 0 is sent as 1.
            jsonObject.put("payType", payWays.get(index).getPay_type() == 0 ? 0 : 1);
            jsonObject.put("noBenefitAmount", noBenefitAmount);
            // TextUtils.isEmpty covers both null and "", so a missing voucher id leaves the key
            // out entirely.
            if (!TextUtils.isEmpty(vounderId)) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id", vounderId);
                jsonObject.put("voucherReceive", jsonObject1);
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("id", businessId);
            jsonObject.put("targetUser", jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.tradeOrderFromBiz(jsonObject)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String response) {
                                   LogUtil.i("payflow", "下单" + response);
                                   //dibs
                                   if (payWays.get(index).getPay_type() == 0) {
                                       try {
                                           JSONObject jsonObjectWallet = new JSONObject(response);
                                           if (jsonObjectWallet.getBoolean("result")) {
                                               if (lodingDialog.isShowing()) {
                                                   lodingDialog.dismiss();
                                               }
                                               orderId = jsonObjectWallet.getString("orderId");
                                               outTradeNo = jsonObjectWallet.getString("outTradeNo");
                                               actuallyAmount = jsonObjectWallet.getDouble("actuallyAmount");
                                               ShowPayPwdDialog(orderId, outTradeNo);
                                           } else {
                                               if (lodingDialog.isShowing()) {
                                                   lodingDialog.dismiss();
                                               }
                                               // The server message is shown when present; an empty
                                               // one falls back to a generic network text. A reply
                                               // without "message" throws JSONException and reaches
                                               // the catch below.
                                               String message = jsonObjectWallet.getString("message");
                                               if (TextUtils.isEmpty(message)) {
                                                   message = "网络异常,请重试";
                                               }
                                               Utils.showToast(ConfirmAmountActivity.this, message, Toast.LENGTH_SHORT);
                                           }
                                       } catch (JSONException e) {
                                           if (lodingDialog.isShowing()) {
                                               lodingDialog.dismiss();
                                           }
                                           Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                           e.printStackTrace();
                                       }
                                   } else {
                                       // The Alipay branch dismisses before parsing, so every
                                       // outcome below leaves the dialog hidden.
                                       if (lodingDialog.isShowing()) {
                                           lodingDialog.dismiss();
                                       }
                                       try {
                                           JSONObject jsonObjectAplipay = new JSONObject(response);
                                           if (jsonObjectAplipay.getBoolean("result")) {
                                               actuallyAmount = jsonObjectAplipay.getDouble("actuallyAmount");
                                               // The server-built orderInfo string goes unchanged
                                               // to the SDK.
                                               JumpAlipayPay(jsonObjectAplipay.getString("orderInfo"));
                                           } else {
                                               String message = jsonObjectAplipay.getString("message");
                                               if (TextUtils.isEmpty(message)) {
                                                   message = "网络异常,请重试";
                                               }
                                               Utils.showToast(ConfirmAmountActivity.this, message, Toast.LENGTH_SHORT);
                                           }
                                       } catch (JSONException e) {

                                           Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                           e.printStackTrace();
                                       }
                                   }


                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Transport errors dismiss the dialog and show the generic network
                                // toast.
                                if (lodingDialog.isShowing()) {
                                    lodingDialog.dismiss();
                                }
                                Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * Forwards the Alipay SDK's synchronous result to the server for the business order. The map's
     * "result" entry is a JSON string: its top level carries sign and sign_type, and its
     * alipay_trade_app_pay_response object carries the other ten fields, passed in the order the
     * HttpNetUtils call takes. Any missing key throws before the request is made, and the outer
     * catch dismisses the dialog and shows a network toast.
     */
    public void tradeOrderFromBizByAlipayCallback(Map<String, String> result) {
        String results = result.get("result");
        try {
            JSONObject jsonObject = new JSONObject(results);
            JSONObject alipay_trade_app_pay_response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            HttpNetUtils.tradeOrderFromBizByAlipayCallback(
                    alipay_trade_app_pay_response.getString("total_amount"),
                    jsonObject.getString("sign"), jsonObject.getString("sign_type"),
                    alipay_trade_app_pay_response.getString("out_trade_no"), alipay_trade_app_pay_response.getString("trade_no"),
                    alipay_trade_app_pay_response.getString("code"), alipay_trade_app_pay_response.getString("msg"),
                    alipay_trade_app_pay_response.getString("app_id"), alipay_trade_app_pay_response.getString("auth_app_id"),
                    alipay_trade_app_pay_response.getString("charset"), alipay_trade_app_pay_response.getString("timestamp"),
                    alipay_trade_app_pay_response.getString("seller_id")).doOnSubscribe(new Action0() {
                @Override
                public void call() {

                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       // Dismissed first, so the success launch and the failure
                                       // toast both leave no dialog.
                                       if (lodingDialog.isShowing()) {
                                           lodingDialog.dismiss();
                                       }
                                       LogUtil.d("payflow", "支付宝回调" + s);
                                       try {
                                           JSONObject jsonObjectAlipay = new JSONObject(s);
                                           boolean result = jsonObjectAlipay.getBoolean("result");
                                           // Success opens PaySureShowActivity with the three
                                           // amounts. This activity is not finished, so it stays
                                           // under the confirmation screen.
                                           if (result) {
                                               Intent intent = new Intent(ConfirmAmountActivity.this, PaySureShowActivity.class);
                                               intent.putExtra("companyName", companyName);
                                               intent.putExtra("companyOssk", companyOssk);
                                               intent.putExtra("vouncherAmount", vouncherAmount);
                                               intent.putExtra("actuallyAmount", actuallyAmount);
                                               intent.putExtra("originalAmount", originalAmount);
                                               startActivity(intent);
                                               Utils.showToast(ConfirmAmountActivity.this, "支付成功", Toast.LENGTH_SHORT);
                                           } else {
                                               // Failure shows the server message, or a generic
                                               // payment-failed text when it is empty.
                                               String message = jsonObjectAlipay.getString("message");
                                               if (TextUtils.isEmpty(message)) {
                                                   message = "支付失败,请重试";
                                               }
                                               Utils.showToast(ConfirmAmountActivity.this, message, Toast.LENGTH_SHORT);

                                           }
                                       } catch (JSONException e) {
                                           Utils.showToast(ConfirmAmountActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT);

                                           e.printStackTrace();
                                       }


                                   }


                               }
                            , new Action1<Throwable>() {
                                // Transport errors here only toast and leave the loading dialog as
                                // it was.
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                }
                            });
        } catch (JSONException e) {
            if (lodingDialog.isShowing()) {
                lodingDialog.dismiss();
            }
            Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }


    }

    /**
     * Called only after the password check passes. It asks the server to settle the business order
     * with the ids from tradeOrderFromBiz. Success opens PaySureShowActivity as in the Alipay
     * case, and failure shows the server message or a generic text.
     */
    private void tradeOrderFromBizByWalletCallback(String outTradeNo, String orderId) {
        HttpNetUtils.tradeOrderFromBizByWalletCallback(outTradeNo, orderId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.i("payflow", "零钱回调" + s);
                                   // The dialog was shown by CheckOldPayPwd just before this call
                                   // and is dismissed whatever the reply.
                                   if (lodingDialog.isShowing()) {
                                       lodingDialog.dismiss();
                                   }
                                   try {
                                       JSONObject jsonObjectWallet = new JSONObject(s);
                                       boolean result = jsonObjectWallet.getBoolean("result");
                                       if (result) {
                                           Intent intent = new Intent(ConfirmAmountActivity.this, PaySureShowActivity.class);
                                           intent.putExtra("companyName", companyName);
                                           intent.putExtra("companyOssk", companyOssk);
                                           intent.putExtra("vouncherAmount", vouncherAmount);
                                           intent.putExtra("actuallyAmount", actuallyAmount);
                                           intent.putExtra("originalAmount", originalAmount);
                                           startActivity(intent);
                                           Utils.showToast(ConfirmAmountActivity.this, "支付成功", Toast.LENGTH_SHORT);
                                       } else {
                                           String message = jsonObjectWallet.getString("message");
                                           if (TextUtils.isEmpty(message)) {
                                               message = "支付失败,请重试";
                                           }
                                           Utils.showToast(ConfirmAmountActivity.this, message, Toast.LENGTH_SHORT);

                                       }
                                   } catch (JSONException e) {
                                       Utils.showToast(ConfirmAmountActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT);

                                       e.printStackTrace();
                                   }


                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (lodingDialog.isShowing()) {
                                    lodingDialog.dismiss();
                                }
                                Utils.showToast(ConfirmAmountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * Compresses the picture at photo_path with Luban, uploads the result to OSS under a random
     * key, then places the red-packet order through the selected pay way. photo_path must be
     * non-null, because new File(null) throws NullPointerException.
     */
    private void PostImg(String photo_path) {

        File flie = new File(photo_path);

        // 开始压缩
        Luban.with(ConfirmAmountActivity.this)
                .load(flie)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {

                        // Each upload gets its own UUID-based key, so a repeated confirm writes a
                        // new object instead of replacing the earlier one.
                        final String uuid = UUID.randomUUID().toString();
                        String picLocalPath = file.getPath();
                        // 创建上传请求
                        PutObjectRequest put = new PutObjectRequest(
                                "yomo", "image/" + uuid,
                                picLocalPath);

                        // The upload is asynchronous, and the order request is made only from its
                        // onSuccess, so the order payload carries the object key rather than the
                        // local path.
                        aliyunOssUtil.oss.asyncPutObject(put,
                                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        LogUtil.i("redtest", "onSuccess上传成功" + result + "==uuid=" + uuid);

                                        // Replaces the local path in the request with the object
                                        // key, which SendRedPacket and Alipay copy into
                                        // arRed.picClue.
                                        sendRed.getArRed().setPicClue("image/" + uuid);
                                        // Pay type 0 goes to the wallet order and 1 to the Alipay
                                        // order; any other value places no order.
                                        if (payWays.get(index).getPay_type() == 0) {
                                            SendRedPacket();
                                        } else if (1 == payWays.get(index).getPay_type()) {
                                            Alipay();
                                        }
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        // Upload failures close the loading dialog and only log;
                                        // no message is shown and no order is placed.
                                        closeLoadingDialog();
                                        // 请求异常
                                        if (clientExcepion != null) {
                                            // 本地异常如网络异常等
                                            clientExcepion.printStackTrace();
                                            LogUtil.i("redtest", "onFailure上传失败clientExcepion==>" + clientExcepion.getMessage());
                                        }
                                        if (serviceException != null) {
                                            // 服务异常

                                            LogUtil.i("redtest", "onFailure上传失败serviceException==>" + serviceException.getMessage());
                                        }
                                    }
                                });


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failures are handled like upload failures: the dialog is
                        // closed and the error is logged.
                        closeLoadingDialog();
                        LogUtil.i("redtest", "onError上传失败" + e.getMessage());
                    }
                }).launch();

    }

    /**
     * Places the wallet red-packet order. The body nests the SendRed fields under arRed, adds
     * payType from the selected entry, and lists each recipient as {id}, so two users produce
     * "users":[{"id":"a"},{"id":"b"}]. When result is true, the reply's orderId and outTradeNo
     * open the password dialog; any other outcome shows the failure dialog.
     */
    private void SendRedPacket() {
        final JSONObject jsonObject = new JSONObject();
        JSONObject arRed = new JSONObject();
        JSONArray users = new JSONArray();

        try {
            arRed.put("redAmount", sendRed.getArRed().getRedAmount());
            arRed.put("redNum", sendRed.getArRed().getRedNum());
            arRed.put("sendType", sendRed.getArRed().getSendType());
            arRed.put("visiType", sendRed.getArRed().getVisiType());
            arRed.put("remark", sendRed.getArRed().getRemark());
            arRed.put("redRange", sendRed.getArRed().getRedRange());
            arRed.put("longitude", sendRed.getArRed().getLongitude());
            arRed.put("latitude", sendRed.getArRed().getLatitude());
            arRed.put("address", sendRed.getArRed().getAddress());
            arRed.put("picClue", sendRed.getArRed().getPicClue());
            jsonObject.put("arRed", arRed);
            jsonObject.put("payType", payWays.get(index).getPay_type());
            List<SendRed.UsersBean> usersBeans = sendRed.getUsers();
            for (int i = 0; i < usersBeans.size(); i++) {
                JSONObject usero = new JSONObject();
                usero.put("id", usersBeans.get(i).getId());
                // Writing by index keeps the recipients in the same order as getUsers().
                users.put(i, usero);
            }
            jsonObject.put("users", users);
        } catch (JSONException e) {
            closeLoadingDialog();
            e.printStackTrace();
        }
        CommonNetapi.SendDibsRed(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("redtest", "SendDibsRed=s=>" + s);
                                   try {
                                       JSONObject info = new JSONObject(s);
                                       boolean result = info.getBoolean("result");
                                       if (result) {
                                           // Closed before the password dialog opens, so the two
                                           // dialogs do not stack.
                                           closeLoadingDialog();
                                           String orderId = info.getString("orderId");
                                           String outTradeNo = info.getString("outTradeNo");
                                           ShowPayPwdDialog(orderId, outTradeNo);
                                       } else {
                                           closeLoadingDialog();
                                           ShowPayfailureDialog();
                                       }


                                   } catch (JSONException e) {
                                       closeLoadingDialog();
                                       ShowPayfailureDialog();
                                       e.printStackTrace();
                                   }


                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                closeLoadingDialog();
                                ShowPayfailureDialog();
                                throwable.printStackTrace();
                                // Transport errors close the dialog, show the failure dialog and
                                // log the throwable.
                                LogUtil.d("redtest", "BindAlipay=s=>" + throwable.getMessage());
                                LogUtils.e(throwable.toString());
                            }
                        });
    }

    /**
     * Same body as SendRedPacket, sent to the Alipay endpoint. On result true, the reply's
     * orderInfo string goes to the SDK through JumpAlipayPay; otherwise the failure dialog
     * appears.
     */
    private void Alipay() {
        final JSONObject jsonObject = new JSONObject();
        JSONObject arRed = new JSONObject();
        JSONArray users = new JSONArray();
        try {
            arRed.put("redAmount", sendRed.getArRed().getRedAmount());
            arRed.put("redNum", sendRed.getArRed().getRedNum());
            arRed.put("sendType", sendRed.getArRed().getSendType());
            arRed.put("visiType", sendRed.getArRed().getVisiType());
            arRed.put("remark", sendRed.getArRed().getRemark());
            arRed.put("redRange", sendRed.getArRed().getRedRange());
            arRed.put("longitude", sendRed.getArRed().getLongitude());
            arRed.put("latitude", sendRed.getArRed().getLatitude());
            arRed.put("address", sendRed.getArRed().getAddress());
            arRed.put("picClue", sendRed.getArRed().getPicClue());
            jsonObject.put("arRed", arRed);
            jsonObject.put("payType", payWays.get(index).getPay_type());
            List<SendRed.UsersBean> usersBeans = sendRed.getUsers();
            for (int i = 0; i < usersBeans.size(); i++) {
                JSONObject usero = new JSONObject();
                usero.put("id", usersBeans.get(i).getId());
                users.put(i, usero);

            }
            jsonObject.put("users", users);
        } catch (JSONException e) {
            closeLoadingDialog();
            e.printStackTrace();
        }
        CommonNetapi.SendAlipayRed(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("redtest", "SendAlipayRed=s=>" + s);
                                   try {
                                       JSONObject info = new JSONObject(s);
                                       boolean result = info.getBoolean("result");
                                       if (result) {
                                           // Closed before the SDK page opens; the outcome arrives
                                           // later through mHandler.
                                           closeLoadingDialog();
                                           String orderInfo = info.getString("orderInfo");
                                           // 跳转支付宝
                                           JumpAlipayPay(orderInfo);
                                       } else {
                                           closeLoadingDialog();
                                           ShowPayfailureDialog();
                                       }


                                   } catch (JSONException e) {
                                       closeLoadingDialog();
                                       ShowPayfailureDialog();
                                       e.printStackTrace();
                                   }


                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                closeLoadingDialog();
                                ShowPayfailureDialog();
                                throwable.printStackTrace();
                                LogUtil.d("redtest", "SendAlipayRed=s=>" + throwable.getMessage());

                            }
                        });
    }

    /**
     * payV2 blocks until the user leaves the payment page, so it runs on a new thread. Its result
     * map is wrapped in a message tagged SDK_PAY_FLAG and handed to mHandler, which processes it
     * on the main thread.
     */
    private void JumpAlipayPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmAmountActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Builds a full-width password dialog whose input callback holds the order ids, so the
     * password check settles the same order that produced them.
     */
    private void ShowPayPwdDialog(final String orderId, final String outTradeNo) {
        View view = getLayoutInflater().inflate(R.layout.dialog_type_pay_password, null);
        PayPwddialog = new Dialog(this, R.style.normaldialog_style);
        PayPwddialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = PayPwddialog.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // Zero offsets with full width and wrap-content height; onWindowAttributesChanged applies
        // them to the dialog's window.
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        PayPwddialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        PayPwddialog.setCanceledOnTouchOutside(true);
        // The input view comes from the dialog's own inflated layout, not from the activity.
        final PswInputView pswInputView = (PswInputView) view.findViewById(R.id.psw_input);
        pswInputView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Fires when input is complete; the entered value goes straight to the server
                // check with the captured ids.
                CheckOldPayPwd(orderId, outTradeNo, result, pswInputView);

            }
        });
        PayPwddialog.show();
        // Called after show(), once the dialog is on screen.
        pswInputView.ShowIm();

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 获取数据
     */
    private void initDatas() {

        // Alipay is added synchronously and unconditionally, so the list has an entry before any
        // tap is possible; the wallet entry follows from Compare.
        payWays.add(new PayWay(true, R.mipmap.pay_alipay, "支付宝", false, 1));


        // Loads the wallet balance and password flag. Every branch, including the error handler,
        // ends in one Compare call that appends the wallet entry.
        CommonNetapi.getDibs().doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("redtest", "getDibs=s=>" + s);
                                   Gson gson = new Gson();
                                   Wallet wallet = gson.fromJson(s, Wallet.class);
                                   if (wallet.isResult()) {
                                       // With a wallet object, its funds are compared directly and
                                       // its password flag is stored as "true" or "false", the
                                       // form the confirm handler checks.
                                       if (wallet.getUserWallet() != null) {
                                           Double fund = wallet.getUserWallet().getFunds();
                                           havePassword = wallet.getUserWallet().isHavePassword();
                                           SharedPreferencesUtils.putString("havePassword", String.valueOf(havePassword));
                                           Compare(fund);
                                       } else {
                                           // Without a wallet object the password counts as unset,
                                           // the balance comes from the cached personalNum
                                           // preference, and the set-password dialog is offered.
                                           havePassword = false;
                                           SharedPreferencesUtils.putString("havePassword", "false");
                                           Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                                           // Rounds the cached balance to two places through text:
                                           // 12.3456 becomes "12.35" and then 12.35.
                                           DecimalFormat df = new DecimalFormat("######0.00");
                                           String funds = df.format(fund);

                                           if (!"".equals(funds) && funds != null) {
                                               Compare(Double.valueOf(funds));
                                           } else {
                                               Compare(0.00);

                                           }
                                           //支付密码为空，跳转设置支付密码界面
                                           DialogUtils.ShowSetPwdDialog(ConfirmAmountActivity.this);
                                       }
                                   } else {
                                       // When result is false, the cached balance is used and the
                                       // stored password flag is left unchanged.
                                       Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                                       DecimalFormat df = new DecimalFormat("######0.00");
                                       String funds = df.format(fund);

                                       if (!"".equals(funds) && funds != null) {
                                           Compare(Double.valueOf(funds));
                                       } else {
                                           Compare(0.00);

                                       }
                                   }


                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A transport error falls back to the cached balance the same way.
                                Double fund = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
                                DecimalFormat df = new DecimalFormat("######0.00");
                                String funds = df.format(fund);

                                if (!"".equals(funds) && funds != null) {
                                    Compare(Double.valueOf(funds));
                                } else {
                                    Compare(0.00);

                                }

                            }
                        });


    }

    /**
     * Appends the wallet entry with its fourth constructor argument true when the balance is below
     * amount, and false otherwise. For example, balance 20.00 against 31.50 gives true and 50.00
     * gives false; an equal balance counts as enough. The adapter is then refreshed with the
     * updated list.
     */
    private void Compare(Double funds) {
        if (funds < Double.valueOf(amount)) {
            payWays.add(new PayWay(false, R.mipmap.pay_dibs, "我的零钱", true, 0));

        } else {
            payWays.add(new PayWay(false, R.mipmap.pay_dibs, "我的零钱", false, 0));
        }
        selectPayAdapter.updateDate(payWays);
        selectPayAdapter.notifyDataSetChanged();
    }

    /**
     * 服务端验证支付密码
     *
     * @param pay_pwd
     */
    private void CheckOldPayPwd(final String orderId, final String outTradeNo, String pay_pwd, final PswInputView pswInputView) {
        CommonNetapi.CheckPayPwd(pay_pwd).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("redtest", "CheckOldPayPwd=s=>" + s);
                                   try {
                                       JSONObject info = new JSONObject(s);
                                       if (info.getBoolean("result")) {
                                           // The input is cleared and hidden and the dialog is
                                           // dismissed before settlement starts, so a second entry
                                           // cannot fire another check.
                                           if (info.getBoolean("validate")) {
                                               //验证通过
                                               pswInputView.clearResult();
                                               pswInputView.HindeIm();
                                               PayPwddialog.dismiss();


                                               // Type 0 settles the red-packet order; other types
                                               // settle the business order.
                                               if (type == 0) {
                                                   // 零钱支付
                                                   DibsPayCallBack(orderId, outTradeNo);
                                               } else {
                                                   // Reuses the business dialog, which was dismissed
                                                   // when the order reply came back, to cover the
                                                   // settlement call; tradeOrderFromBizByWalletCallback
                                                   // dismisses it.
                                                   if (lodingDialog != null && !lodingDialog.isShowing()) {
                                                       lodingDialog.setMessage("确认订单...");
                                                       lodingDialog.show();
                                                   }
                                                   tradeOrderFromBizByWalletCallback(outTradeNo, orderId);
                                               }


                                           } else {
                                               pswInputView.clearResult();
                                               pswInputView.HindeIm();
                                               PayPwddialog.dismiss();

                                               // Receives the full reply and the dialog that was
                                               // just dismissed.
                                               ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                               forgetPswUtil.forgetPsw(ConfirmAmountActivity.this, pswInputView, PayPwddialog, info);

                                           }
                                       } else {
                                           pswInputView.clearResult();
                                           pswInputView.HindeIm();
                                           PayPwddialog.dismiss();
                                           // Shows the server's message as it is; a reply without
                                           // "message" goes to the catch, which only closes.
                                           Toast.makeText(ConfirmAmountActivity.this, info.getString("message"), Toast.LENGTH_SHORT).show();

                                       }


                                   } catch (JSONException e) {
                                       pswInputView.clearResult();
                                       pswInputView.HindeIm();
                                       PayPwddialog.dismiss();
                                       e.printStackTrace();
                                   }
                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                pswInputView.clearResult();
                                pswInputView.HindeIm();
                                PayPwddialog.dismiss();
                                throwable.printStackTrace();

                            }
                        });
    }

    /**
     * 零钱支付成功回调
     */
    private void DibsPayCallBack(String orderId, String outTradeNo) {
        CommonNetapi.DibscallbackRedOrder(orderId, outTradeNo).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("redtest", "DibsPayCallBack=s=>" + s);

                                   try {
                                       JSONObject info = new JSONObject(s);
                                       if (info.getBoolean("result")) {

                                           sendRed.setArRedId(info.getString("arRedId"));
                                           ShowPaySuccessDialog();


                                       } else {
                                           ShowPayfailureDialog();
                                       }
                                   } catch (JSONException e) {
                                       ShowPayfailureDialog();
                                       e.printStackTrace();
                                   }

                               }


                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ShowPayfailureDialog();
                                throwable.printStackTrace();

                            }
                        });
    }

    /**
     * 支付宝支付成功回调
     */
    public void resultPayCallBack(Map<String, String> result) {
        String results = result.get("result");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(results);
            JSONObject alipay_trade_app_pay_response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            LogUtil.i("redtest", jsonObject.toString());
            CommonNetapi.ResultARPayCallBack(
                    alipay_trade_app_pay_response.getString("total_amount"),
                    jsonObject.getString("sign"), jsonObject.getString("sign_type"),
                    alipay_trade_app_pay_response.getString("out_trade_no"), alipay_trade_app_pay_response.getString("trade_no"),
                    alipay_trade_app_pay_response.getString("code"), alipay_trade_app_pay_response.getString("msg"),
                    alipay_trade_app_pay_response.getString("app_id"), alipay_trade_app_pay_response.getString("auth_app_id"),
                    alipay_trade_app_pay_response.getString("charset"), alipay_trade_app_pay_response.getString("timestamp"),
                    alipay_trade_app_pay_response.getString("seller_id")).doOnSubscribe(new Action0() {
                @Override
                public void call() {

                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       LogUtil.d("redtest", "ResultPayCallBack=s=>" + s);

                                       try {
                                           JSONObject info = new JSONObject(s);
                                           boolean result = info.getBoolean("result");
                                           if (result) {
                                               sendRed.setArRedId(info.getString("arRedId"));
                                               ShowPaySuccessDialog();
                                           } else {
                                               ShowPayfailureDialog();

                                           }


                                       } catch (JSONException e) {

                                           ShowPayfailureDialog();
                                           e.printStackTrace();
                                       }


                                   }


                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    ShowPayfailureDialog();

                                    LogUtil.d("redtest", "ResultPayCallBack=s=>" + throwable.getMessage());

                                }
                            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the success layout for 500 ms, then dismisses it, posts a SendArRedParketEvent
     * carrying sendRed (now with arRedId) and finishes. Only the red-packet settlement callbacks
     * call it.
     */
    private void ShowPaySuccessDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_bind_tip_tv = (TextView) view.findViewById(R.id.dialog_bind_tip_tv);
        ImageView dialog_bind_success_iv = (ImageView) view.findViewById(R.id.dialog_bind_success_iv);
        ImageView dialog_bind_fail_iv = (ImageView) view.findViewById(R.id.dialog_bind_fail_iv);
        dialog_bind_success_iv.setVisibility(View.VISIBLE);
        dialog_bind_fail_iv.setVisibility(View.GONE);
        dialog_bind_tip_tv.setText("支付成功");
        dialog.show();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                EventBus.getDefault().post(new SendArRedParketEvent(sendRed));
                finish();
            }
        }, 500);
    }

    /**
     * Same layout with the failure icon, dismissed after 500 ms. The activity stays open, so the
     * user can choose again and retry.
     */
    private void ShowPayfailureDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_bind_tip_tv = (TextView) view.findViewById(R.id.dialog_bind_tip_tv);
        ImageView dialog_bind_success_iv = (ImageView) view.findViewById(R.id.dialog_bind_success_iv);
        ImageView dialog_bind_fail_iv = (ImageView) view.findViewById(R.id.dialog_bind_fail_iv);
        dialog_bind_success_iv.setVisibility(View.GONE);
        dialog_bind_fail_iv.setVisibility(View.VISIBLE);
        dialog_bind_tip_tv.setText("支付失败");
        dialog.show();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();

            }
        }, 500);
    }

    /**
     * Used only to post the delayed dialog dismissals; its handleMessage adds nothing to the
     * default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Ignores a null field; setting it to null lets the null checks in mHandler and CheckOldPayPwd
     * see that no dialog is current.
     */
    private void closeLoadingDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
    }

    /**
     * Dismisses both dialogs when the activity is destroyed, so neither stays attached to a window
     * that is being torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeLoadingDialog();
        if (PayPwddialog != null) {
            PayPwddialog.dismiss();
            PayPwddialog = null;
        }

    }

}
