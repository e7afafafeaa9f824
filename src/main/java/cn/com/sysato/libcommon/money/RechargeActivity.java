/*
 * Lets the user enter a recharge amount, asks the server for an order, pays it through the Alipay
 * SDK and reports the payment outcome back to the server. A tap on the next button checks the
 * amount and calls ProduceOrder. When the order response succeeds, its orderInfo goes to AliPay,
 * which runs PayTask.payV2 on a worker thread and posts the result map to mHandler on the main
 * thread. The handler checks the status and, on success, passes the same map to resultPayCallBack.
 * That method uploads fields from the map, then shows a success or failure dialog that closes
 * itself after half a second.
 */
package cn.com.sysato.libcommon.money;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.PayWay;
import cn.com.sysato.libcommon.money.alipay.PayResult;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.SelectPayWayDialog;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initView. initEvent makes this activity the click listener of the type row and the
     * next button.
     */
    TextView recharge_select_type_tv, recharge_bank_hint_tv, recharge_next_tv;
    EditText recharge_num_edt;
    LinearLayout recharge_select_type_rel;

    /**
     * Backing list for ShowSelecPayDialog, which clears and refills it on every call, so it then
     * holds exactly one Alipay entry.
     */
    private List<PayWay> payWays;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("零钱充值");
        recharge_select_type_tv = (TextView) findViewById(R.id.recharge_select_type_tv);
        recharge_bank_hint_tv = (TextView) findViewById(R.id.recharge_bank_hint_tv);
        recharge_next_tv = (TextView) findViewById(R.id.recharge_next_tv);
        recharge_select_type_rel = (LinearLayout) findViewById(R.id.recharge_select_type_rel);
        recharge_num_edt = (EditText) findViewById(R.id.recharge_num_edt);
        //设置小数点后两位
        moneyutils.setPricePoint(recharge_num_edt);
        payWays = new ArrayList<>();
        // Must run after the findViewById calls above, because initEvent dereferences the bound
        // fields.
        initEvent();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    private void initEvent() {
        recharge_select_type_rel.setOnClickListener(this);
        recharge_next_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the next button is handled here. An empty trimmed amount, or one that parses to
        // zero or less, gets a toast; any other amount is sent to ProduceOrder as the trimmed
        // string. For example, "0.00" parses to 0.0 and is rejected, while " 12.5 " is sent as
        // "12.5".
        if (view.getId() == R.id.recharge_next_tv) {
            String ampunt = recharge_num_edt.getText().toString().trim();
            if (TextUtils.isEmpty(ampunt)) {
                Toast.makeText(this, "输入金额不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (Double.valueOf(ampunt) > 0) {
                    ProduceOrder(ampunt);
                } else {
                    Toast.makeText(this, "输入金额不能为0", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the amount as a string, plus payType 1, to CommonNetapi.RechargeOrder. observeOn
     * delivers the reply on the main thread, so the toast and the AliPay call run there. The reply
     * must be JSON with a boolean result: true pays its orderInfo string, false toasts its
     * message. JSON parse errors and network errors are only printed or logged.
     */
    private void ProduceOrder(String ampunt) {
        try {
            JSONObject data = new JSONObject();
            data.put("amount", ampunt);
            data.put("payType", 1);
            CommonNetapi.RechargeOrder(data)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                LogUtil.d("devtest", "RechargeOrder=s=>" + response);
                                try {
                                    JSONObject resultJson = new JSONObject(response);
                                    boolean result = resultJson.getBoolean("result");
                                    if (result) {
                                        String orderInfo = resultJson.getString("orderInfo");
                                        AliPay(orderInfo);
                                    } else {
                                        Toast.makeText(this, resultJson.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                LogUtil.d("devtest", "RechargeOrder=s=>" + throwable.getMessage());
                            }
                    );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The what code that links the message posted by the payment thread to its case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2. The unchecked cast holds because
                    // AliPay is the only code here that sends SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtil.i("devtest", "支付--回调-payResult" + payResult.toString());
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The raw map is forwarded rather than payResult, because
                        // resultPayCallBack reads and parses its result entry itself.
                        resultPayCallBack((Map<String, String>) msg.obj);
                    } else {
                        Utils.showToast(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付走支付宝支付
     */
    private void AliPay(final String orderInfo) {
        // payV2 blocks while the Alipay payment runs, so it is called on a freshly started thread
        // instead of the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Returns the result map to the main thread, where handleMessage checks its
                // status.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Builds a pay-method chooser from payWays, which is reset to a single Alipay entry each time.
     */
    private void ShowSelecPayDialog() {
        //更新列表，确保选择一个支付方式
        payWays.clear();
        payWays.add(new PayWay(true, 0, "支付宝", true, 1));
        SelectPayWayDialog.Builder builder = new SelectPayWayDialog.Builder(this, payWays);
        builder.SetOnItemClickLister(new SelectPayWayDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                // Icons change only when more than one method exists. The loop sets every tip view
                // to the unselected image and the tapped position to the selected one. With the
                // single entry built above, a tap changes nothing.
                if (payWays.size() > 1) {
                    for (int i = 0; i < builder.getAdapter().getTipviews().size(); i++) {
                        ((ImageView) builder.getAdapter().getTipviews().get(i)).setImageResource(R.mipmap.pay_select);
                        ((ImageView) builder.getAdapter().getTipviews().get(position)).setImageResource(R.mipmap.pay_selected);
                    }
                }
            }

            @Override
            public void onItemLongClick(Dialog dialog, View view, int position) {

            }
        });

        // Cancel only dismisses the dialog; payWays keeps its entry until the next call clears it.
        builder.SetOnCancleClickLister(new SelectPayWayDialog.Builder.OnCancleClickLister() {
            @Override
            public void OnCancleClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 支付回调接口上传
     */
    public void resultPayCallBack(Map<String, String> map) {
        String results = map.get("result");
        try {
            JSONObject jsonObject = new JSONObject(results);
            JSONObject jsonObject1 = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            LogUtil.i("devtest", jsonObject.toString());
            //total_amount,sign,sign_type,out_trade_no,trade_no,code,msg,app_id,auth_app_id,charset,timestamp,seller_id
            CommonNetapi.ResultPayCallBack(
                    jsonObject1.getString("total_amount"),
                    jsonObject.getString("sign"),
                    jsonObject.getString("sign_type"),
                    jsonObject1.getString("out_trade_no"),
                    jsonObject1.getString("trade_no"),
                    jsonObject1.getString("code"),
                    jsonObject1.getString("msg"),
                    jsonObject1.getString("app_id"),
                    jsonObject1.getString("auth_app_id"),
                    jsonObject1.getString("charset"),
                    jsonObject1.getString("timestamp"),
                    jsonObject1.getString("seller_id"))
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                // A reply whose result is true shows the success dialog. A false
                                // result, an unparsable reply or a network error each show the
                                // failure dialog.
                                LogUtil.d("devtest", "ResultPayCallBack=s=>" + response);
                                try {
                                    JSONObject jsonObject01 = new JSONObject(response);
                                    boolean result = jsonObject01.getBoolean("result");
                                    if (result){
                                        ShowRechargeSuccessDialog();
                                    }else{
                                        ShowRechargefailureDialog();
                                    }
                                } catch (JSONException e) {
                                    ShowRechargefailureDialog();
                                    e.printStackTrace();
                                }
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                ShowRechargefailureDialog();
                                LogUtil.d("devtest", "ResultPayCallBack=s=>" + throwable.getMessage());
                            }
                    );

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the shared dialog_bind layout, shows the success icon with its tip text and lets a
     * touch outside dismiss the dialog early. A separate thread then waits and closes it.
     */
    private void ShowRechargeSuccessDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_bind_tip_tv = (TextView) inflate.findViewById(R.id.dialog_bind_tip_tv);
        ImageView dialog_bind_success_iv = (ImageView) inflate.findViewById(R.id.dialog_bind_success_iv);
        ImageView dialog_bind_fail_iv = (ImageView) inflate.findViewById(R.id.dialog_bind_fail_iv);
        dialog_bind_success_iv.setVisibility(View.VISIBLE);
        dialog_bind_fail_iv.setVisibility(View.GONE);
        dialog_bind_tip_tv.setText("充值成功");
        dialog.show();
        //0.5秒后关闭dialog,新起线程等待处理
        new Thread(new Runnable() {
            @Override
            public void run() {// 新建一个子线程
                try {
                    Thread.sleep(500);// 使当前线程（就是子线程）睡眠 500毫秒
                    dialog.dismiss();
                    // Only the success path finishes the activity; the failure dialog leaves the
                    // activity open.
                    RechargeActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same layout and timing as the success dialog, but with the failure icon visible instead. It
     * runs on any of three failure paths in resultPayCallBack, and after 500 ms it dismisses only
     * the dialog.
     */
    private void ShowRechargefailureDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialog_bind_tip_tv = (TextView) inflate.findViewById(R.id.dialog_bind_tip_tv);
        ImageView dialog_bind_success_iv = (ImageView) inflate.findViewById(R.id.dialog_bind_success_iv);
        ImageView dialog_bind_fail_iv = (ImageView) inflate.findViewById(R.id.dialog_bind_fail_iv);
        dialog_bind_success_iv.setVisibility(View.GONE);
        dialog_bind_fail_iv.setVisibility(View.VISIBLE);
        dialog_bind_tip_tv.setText("充值失败");
        dialog.show();
        //0.5秒后关闭dialog,新起线程等待处理
        new Thread(new Runnable() {
            @Override
            public void run() {// 新建一个子线程
                try {
                    Thread.sleep(500);// 使当前线程（就是子线程）睡眠 500毫秒
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
