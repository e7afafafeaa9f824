/*
 * Shows the details of one wallet transaction, which arrives in the Intent as a serialized
 * IncomeDetail.PaymentsBean under "paymentsBean". initView copies the type, trade number, creation
 * date, payment flag, remaining funds and amount out of the bean. It then calls paymentType() to
 * choose the label and type text from the type string, and finally writes the amount, time, trade
 * number and remaining funds into their views. The amount is shown without its sign, so the labels
 * alone tell income from expense.
 */
package cn.com.sysato.libcommon.money;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.IncomeDetail;

import java.text.DecimalFormat;

/**
 * 我的钱包 ---  交易详情
 */
public class OrderDetailActivity extends BaseActivity {


    private TextView order_detail_amount_hint_tv;
    private TextView order_detail_amount_tv;
    private TextView order_detail_type_tv;
    private TextView order_detail_time_tv;
    private TextView order_detail_trasaction_id_tv;
    private TextView order_detail_spare_dibs_tv;
    /**
     * Read from the launching Intent; initView calls it and its pay order directly, so the caller
     * must supply both.
     */
    private IncomeDetail.PaymentsBean paymentsBean;
    private TextView order_detail_remark_tv;
    private LinearLayout remark_layout;
    /**
     * Key that paymentType() compares against fixed strings; null or unknown values fall through
     * to the final else branch.
     */
    String InOutType;
    String outTradeNo;
    String time;
    /**
     * Consulted only when InOutType matches no known key: true gives the expense texts and false
     * the income texts.
     */
    boolean paymentType;
    /**
     * Balance left after this transaction, shown with the same two-decimal pattern, so 100.0
     * becomes "100.00".
     */
    double restFunds;
    String amount;
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        setToolbarTitle("订单详情");
        order_detail_amount_hint_tv = (TextView) findViewById(R.id.order_detail_amount_hint_tv);
        order_detail_amount_tv = (TextView) findViewById(R.id.order_detail_amount_tv);
        order_detail_type_tv = (TextView) findViewById(R.id.order_detail_type_tv);
        order_detail_time_tv = (TextView) findViewById(R.id.order_detail_time_tv);
        order_detail_trasaction_id_tv = (TextView) findViewById(R.id.order_detail_trasaction_id_tv);
        order_detail_spare_dibs_tv = (TextView) findViewById(R.id.order_detail_spare_dibs_tv);
        order_detail_remark_tv = (TextView) findViewById(R.id.order_detail_remark_tv);
        remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
        // The extra key must match the one the sender used, or the bean is null and the next line
        // fails.
        paymentsBean = (IncomeDetail.PaymentsBean) getIntent().getSerializableExtra("paymentsBean");
        InOutType = paymentsBean.getInOutType();
        outTradeNo = paymentsBean.getPayOrder().getOutTradeNo();
        time = paymentsBean.getPayOrder().getCreateDate();
        paymentType = paymentsBean.isPaymentType();
        restFunds = paymentsBean.getRestFunds();
        DecimalFormat df   = new DecimalFormat("######0.00");
        // abs() strips the sign, so an outgoing amount of -12.5 is displayed as "12.50".
        amount = df.format(paymentsBean.getPayAmount().abs());
        // Runs before the amount and other fields are filled, but it touches only the label, type
        // and remark views, so the order does not affect them.
        paymentType();
        order_detail_amount_tv.setText("￥" + amount);
        order_detail_time_tv.setText(time);
        order_detail_trasaction_id_tv.setText(outTradeNo);
        order_detail_spare_dibs_tv.setText(df.format(restFunds));

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }




    /**
     * Sets two texts for each known type key: a label telling income from expense, and a type
     * name. Calling equals on the literal keeps a null InOutType from throwing, so null reaches
     * the fallback.
     */
    private void paymentType() {
        if ("shareThrow".equals(InOutType)){
            order_detail_amount_hint_tv.setText("红包股提现");
            order_detail_type_tv.setText("收入");
        }else if ("withDraw".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("提现");
        }else if ("procedures".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("提现手续费");
        }else if ("service".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("广告服务费");
        }else if ("legumes".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("精灵豆充值");
        }else if ("ar_packet".equals(InOutType)){
            // For this type and the two packet types, direction comes from the sign of the amount:
            // 8.00 counts as income, while -8.00 or zero counts as expense.
            if (paymentsBean.getPayAmount().doubleValue() > 0){
                order_detail_amount_hint_tv.setText("收入金额");
                order_detail_type_tv.setText("AR红包");
            }else{
                order_detail_amount_hint_tv.setText("支出金额");
                order_detail_type_tv.setText("AR红包");
            }
        }else if ("packetToOne".equals(InOutType) || "packetToMany".equals(InOutType)){
            // Both single and multiple packet keys share this sign test and show the same type
            // text.
            if (paymentsBean.getPayAmount().doubleValue() > 0){
                order_detail_amount_hint_tv.setText("收入金额");
                order_detail_type_tv.setText("普通红包");
            }else{
                order_detail_amount_hint_tv.setText("支出金额");
                order_detail_type_tv.setText("普通红包");
            }
        }else if ("backstageRecharge".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("后台充值");
        }else if ("recharge".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("零钱充值");
        }else if ("pay".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("付款");
            // Only "pay", "obtain" and the fallback make the remark row visible; every other
            // branch leaves it as the layout defines it.
            remark_layout.setVisibility(View.VISIBLE);
            // Without a target user the row is still shown but keeps whatever text the layout
            // gives it.
            if (paymentsBean.getTargetUser() != null){
                order_detail_remark_tv.setText("支出-"+paymentsBean.getTargetUser().getCompanyName());
            }
        }else if ("obtain".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("收款");
            remark_layout.setVisibility(View.VISIBLE);
            if (paymentsBean.getTargetUser() != null){
                // Incoming payments name the sender by user name, whereas "pay" above names the
                // recipient by company name.
                order_detail_remark_tv.setText("收入-"+paymentsBean.getTargetUser().getUserName());
            }
        }else if ("walletRechargeLegumes".equals(InOutType)){
            order_detail_amount_hint_tv.setText("支出金额");
            order_detail_type_tv.setText("精灵豆充值");
        } else if ("returnArRed".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("AR红包退款");
        }else if ("returnRed".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("普通红包退款");
        }else if ("failedProcedures".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("手续费退款");
        }else if ("failedWithDraw".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("提现失败退款");
        }else if ("arRedExpired".equals(InOutType)){
            order_detail_amount_hint_tv.setText("收入金额");
            order_detail_type_tv.setText("红包过期退款");
        } else{
            // Fallback for unknown or null types, which uses the payment flag and writes a plain
            // remark so the row is never left empty.
            if (paymentType){
                order_detail_amount_hint_tv.setText("支出金额");
                order_detail_type_tv.setText("支出");
                remark_layout.setVisibility(View.VISIBLE);
                order_detail_remark_tv.setText("支出");
            }else{
                order_detail_amount_hint_tv.setText("收入金额");
                order_detail_type_tv.setText("收入");
                remark_layout.setVisibility(View.VISIBLE);
                order_detail_remark_tv.setText("收入");
            }
        }


    }

}
