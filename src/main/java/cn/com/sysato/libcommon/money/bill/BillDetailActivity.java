/*
 * Shows the detail page for one wallet bill entry passed in by the launching intent. initView
 * reads the bill bean, caches its type string and amount, and looks up the views. It then wires
 * the customer-service call button and calls showView. showView picks one branch per type string:
 * it sets the header icon and title, attaches any navigation click, may reveal the payment panel,
 * and appends label rows to a list that a RecyclerView adapter displays once every branch is done.
 * Two nested click listeners each build a phone-call dialog on first use and keep it in a field of
 * the activity for later clicks.
 */
package cn.com.sysato.libcommon.money.bill;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.BillListBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a single bill. All the content comes from the serialized bean in the intent;
 * nothing is loaded from the network here except header images.
 */
public class BillDetailActivity extends BaseActivity {
    /**
     * View references looked up in initView from the layout that getLayoutId returns. showView and
     * the click listeners write to them, so they must be set before showView runs.
     */
    ImageView head_iamge;
    TextView bill_user_name;
    TextView bill_detail_money;
    RecyclerView recyclerview;
    TextView doubt_text;
    TextView business_text;
    TextView pay_status_text;
    TextView pay_sum_text;
    TextView pay_voucher_text;
    LinearLayout pay_layout;

    /**
     * Call dialogs built on the first click by CallServiceClickListener (phoneDialog) and
     * CallMerchantClickListener (calDialog). They stay null until that click and are reused
     * afterwards.
     */
    Dialog phoneDialog;
    Dialog calDialog;

    /**
     * The bill being shown, taken from the intent extra "paymentsBean". showView and every click
     * handler read their data from it.
     */
    BillListBean.PaymentsBean paymentsBean;
    private RecyclerAdapter<String> adapter;
    /**
     * Text rows for the detail list. showView only appends to this list and never clears it, so it
     * relies on showView running once per activity instance; a second run would duplicate every
     * row.
     */
    private List<String> itemList = new ArrayList<>();
    /**
     * Type string that selects which branch of showView runs. A value that matches no branch adds
     * no rows and leaves the icon and title as the layout defines them.
     */
    private String inOutType;
    /**
     * Signed bill amount. A positive value gets a leading plus sign; zero and negative values are
     * shown as DecimalFormat prints them.
     */
    private double payAmount;
    /**
     * Always two decimals, at least one integer digit and no grouping: 3 becomes "3.00", 0.5
     * becomes "0.50", and 1234.567 becomes "1234.57" under DecimalFormat's default half-even
     * rounding.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private RxPermissions rxPermissions;

    /**
     * Entry hook from BaseActivity. It reads the bean, finds every view, then attaches listeners
     * and fills the page. Each step needs the one before it: showView dereferences both the bean
     * and the view fields.
     */
    @Override
    protected void initView() {
        setToolbarTitle("账单详细");
        rxPermissions = new RxPermissions(this);
        // The launching intent must carry a serializable "paymentsBean" extra. Without it
        // getSerializableExtra returns null and the next line throws a NullPointerException.
        paymentsBean = (BillListBean.PaymentsBean) getIntent().getSerializableExtra("paymentsBean");
        inOutType = paymentsBean.getInOutType();
        payAmount = paymentsBean.getPayAmount();
        // The ids must exist in the layout returned by getLayoutId, or findViewById returns null
        // and the first setText in showView fails.
        head_iamge = findViewById(R.id.head_iamge);
        bill_user_name = findViewById(R.id.bill_user_name);
        bill_detail_money = findViewById(R.id.bill_detail_money);

        doubt_text = findViewById(R.id.doubt_text);
        business_text = findViewById(R.id.business_text);
        pay_status_text = findViewById(R.id.pay_status_text);
        pay_sum_text = findViewById(R.id.pay_sum_text);
        pay_voucher_text = findViewById(R.id.pay_voucher_text);
        pay_layout = findViewById(R.id.pay_layout);
        recyclerview = findViewById(R.id.recyclerview);
        // A vertical linear layout manager, so the detail rows stack top to bottom.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // initEvent wires only the customer-service button, which works for every bill type. The
        // merchant call button is wired later, and only inside the "pay" branch of showView.
        initEvent();
        showView();
    }

    /**
     * Sets the amount text, then runs one branch per inOutType. Branches differ in icon, title,
     * click target, panel visibility and which rows they append. The adapter is created only after
     * the branch has filled itemList, so every row is present when the list first binds.
     */
    private void showView() {
        // Sign handling: 12.5 shows "+12.50", -8 shows "-8.00", and 0 shows "0.00" with no sign.
        // The withDraw, failedWithDraw and failedProcedures branches later overwrite this text
        // without the plus sign.
        if (payAmount > 0) {
            bill_detail_money.setText("+" + df.format(payAmount));
        } else {
            bill_detail_money.setText(df.format(payAmount));
        }

        // AR packet entries. Income entries, where the amount is positive, add the counterpart
        // name to the title when a target user exists; outgoing entries show only the fixed label.
        if ("ar_packet".equals(inOutType)) {
            head_iamge.setImageResource(R.mipmap.bill_ar_icon);
            if (paymentsBean.getPayAmount() > 0) {
                if (paymentsBean.getTargetUser() != null) {
                    if (paymentsBean.getPayOrder() != null && paymentsBean.getPayOrder().getArRed() != null) {
                        // p_or_b of 0 takes the target user's user name; any other value takes the
                        // company name. When there is no pay order or no ArRed, the user name is
                        // used.
                        if (paymentsBean.getPayOrder().getArRed().getP_or_b() == 0) {
                            bill_user_name.setText("AR红包" + "-" + paymentsBean.getTargetUser().getUserName());
                        } else {
                            bill_user_name.setText("AR红包" + "-" + paymentsBean.getTargetUser().getCompanyName());
                        }
                    } else {
                        bill_user_name.setText("AR红包" + "-" + paymentsBean.getTargetUser().getUserName());
                    }

                } else {
                    bill_user_name.setText("AR红包");
                }
            } else {
                bill_user_name.setText("AR红包");
            }

            // Opens the AR packet record route with the ArRed id. The click does nothing when the
            // pay order or its ArRed is missing.
            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (paymentsBean.getPayOrder() != null && paymentsBean.getPayOrder().getArRed() != null) {
                        ARouter.getInstance()
                                .build("/main/RedPackRecor")
                                .withInt("arRedId", paymentsBean.getPayOrder().getArRed().getId()).navigation();
                    }
                }
            });
            // Income adds a fixed "deposited to balance" status row, plus time and trade-number
            // rows when a pay order exists. Outgoing entries instead map the order's status and
            // pay type. With no pay order, income shows only the status row and outgoing shows no
            // rows at all.
            if (payAmount > 0) {
                pay_layout.setVisibility(View.GONE);
                itemList.add("当前状态: " + "已存入零钱");
                if (paymentsBean.getPayOrder() != null) {
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            } else {
                pay_layout.setVisibility(View.GONE);
                if (paymentsBean.getPayOrder() != null) {
                    // Status 0 maps to the unpaid label and any other value to the success label.
                    // Pay type 0 maps to the wallet balance and any other value to Alipay. For
                    // example, status 2 with pay type 3 reads as paid by Alipay.
                    itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                    itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            }
        } else if ("packetToOne".equals(inOutType)) {
            // Same title and row logic as the AR branch, except the title always uses the target
            // user's user name and never the company name.
            head_iamge.setImageResource(R.mipmap.bill_normal_red_icon);
            if (paymentsBean.getPayAmount() > 0) {
                if (paymentsBean.getTargetUser() != null) {
                    bill_user_name.setText("普通红包" + "-" + paymentsBean.getTargetUser().getUserName());
                } else {
                    bill_user_name.setText("普通红包");
                }
            } else {
                bill_user_name.setText("普通红包");
            }

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Opens the red packet detail route with normal=1, type=1 and the ArRed id
                    // turned into a string by concatenation. Unlike the AR branch, the click reads
                    // the pay order and ArRed without a null check.
                    ARouter.getInstance().build("/main/reddetail")
                            .withInt("normal", 1)
                            .withString("id", paymentsBean.getPayOrder().getArRed().getId() + "")
                            .withInt("type", 1)
                            .navigation();
                }
            });

            if (payAmount > 0) {
                pay_layout.setVisibility(View.GONE);
                itemList.add("当前状态:" + "已存入零钱");
                if (paymentsBean.getPayOrder() != null) {
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            } else {
                pay_layout.setVisibility(View.GONE);
                if (paymentsBean.getPayOrder() != null) {
                    itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                    itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            }
        } else if ("packetToMany".equals(inOutType)) {
            // Handled exactly like packetToOne: same icon, title rules, route and rows.
            head_iamge.setImageResource(R.mipmap.bill_normal_red_icon);
            if (paymentsBean.getPayAmount() > 0) {
                if (paymentsBean.getTargetUser() != null) {
                    bill_user_name.setText("普通红包" + "-" + paymentsBean.getTargetUser().getUserName());
                } else {
                    bill_user_name.setText("普通红包");
                }
            } else {
                bill_user_name.setText("普通红包");
            }

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance().build("/main/reddetail")
                            .withInt("normal", 1)
                            .withString("id", paymentsBean.getPayOrder().getArRed().getId() + "")
                            .withInt("type", 1)
                            .navigation();
                }
            });

            if (payAmount > 0) {
                pay_layout.setVisibility(View.GONE);
                itemList.add("当前状态: 已存入零钱");
                if (paymentsBean.getPayOrder() != null) {
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            } else {
                pay_layout.setVisibility(View.GONE);
                if (paymentsBean.getPayOrder() != null) {
                    itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                    itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            }
        } else if ("backstageRecharge".equals(inOutType)) {
            // Recharge done from the back end. The title is fixed and the pay method row is a
            // fixed label rather than mapped from the pay type. Status 0 shows unpaid; any other
            // value shows recharge success.
            head_iamge.setImageResource(R.mipmap.bill_recharge_icon);
            bill_user_name.setText("充值");
            pay_layout.setVisibility(View.GONE);
            if (paymentsBean.getPayOrder() != null) {
                itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "充值成功"));
                itemList.add("商品说明: " + "充值");
                itemList.add("支付方式: " + "Acme后台充值");
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
            }
        } else if ("recharge".equals(inOutType)) {
            // User-initiated recharge. It differs from backstageRecharge only in that the pay
            // method row is mapped from the order's pay type.
            head_iamge.setImageResource(R.mipmap.bill_recharge_icon);
            bill_user_name.setText("充值");
            pay_layout.setVisibility(View.GONE);
            if (paymentsBean.getPayOrder() != null) {
                itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "充值成功"));
                itemList.add("商品说明: " + "充值");
                itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
            }

        } else if ("transfer".equals(inOutType)) {
            // Transfers set only the icon and the title. No rows are added and no click is
            // attached, so the list stays empty.
            head_iamge.setImageResource(R.mipmap.bill_address_icon);
            if (paymentsBean.getTargetUser() != null) {
                bill_user_name.setText("转账" + "-" + paymentsBean.getTargetUser().getUserName());
            } else {
                bill_user_name.setText("转账");
            }

        } else if ("pay".equals(inOutType)) {
            // Merchant payment. This is one of only two branches, with obtain, that can make the
            // payment panel visible.
            head_iamge.setImageResource(R.mipmap.bill_address_icon);
            if (paymentsBean.getTargetUser() != null) {
                // An empty or null user name gives the generic pay label. Otherwise the title is
                // the company name, and concatenating "" makes a null company name display as the
                // text "null".
                bill_user_name.setText(TextUtils.isEmpty(paymentsBean.getTargetUser().getUserName()) ? "付款" : paymentsBean.getTargetUser().getCompanyName() + "");
            } else {
                bill_user_name.setText("付款");
            }

            // Opens the company route with the target user's id, but only when both the pay order
            // and the target user are present.
            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (paymentsBean.getPayOrder() != null && paymentsBean.getTargetUser() != null) {
                        ARouter.getInstance().build("/main/company")
                                .withString("userId", paymentsBean.getTargetUser().getId())
                                .navigation();
                    }

                }
            });

            // The panel, the remote logo, the rows and the merchant call button all need both the
            // pay order and the target user. If either is missing, only the icon, title and click
            // above remain.
            if (paymentsBean.getPayOrder() != null && paymentsBean.getTargetUser() != null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_logo)
                        .error(R.mipmap.default_logo);

                RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this));
                // Loads the company logo from the asset host prefix plus the stored key, cropped
                // by GlideCircleTransform. It replaces the icon set a few lines above once loading
                // finishes.
                Glide.with(this).load("https://assets.acme.example/" + paymentsBean.getTargetUser().getCompanyOsskey()).apply(myOptions).into(head_iamge);
                // The panel lines use the same status mapping as the rows: 0 is unpaid and
                // anything else is paid. The order amount goes through df, so 20 shows as "20.00".
                pay_layout.setVisibility(View.VISIBLE);
                pay_status_text.setText("当前状态 :" + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                pay_sum_text.setText("订单金额 :" + df.format(paymentsBean.getPayOrder().getAmount()));
                // The voucher line is written only when both the voucher receive and its voucher
                // exist. Otherwise the text view keeps whatever the layout gave it.
                if (paymentsBean.getPayOrder().getVoucherReceive() != null) {
                    if (paymentsBean.getPayOrder().getVoucherReceive().getVoucher() != null) {
                        pay_voucher_text.setText("代金券 :" + df.format(paymentsBean.getPayOrder().getVoucherReceive().getVoucher().getReduceAmount()));
                    }
                }
                // Rows for a payment: pay method, a fixed description, the payee's company name,
                // creation time, trade number and the merchant's own trade number (bizTradeNo).
                itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                itemList.add("商品说明: " + "付款");
                itemList.add("收 款 方: " + paymentsBean.getTargetUser().getCompanyName());
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                itemList.add("商家单号: " + paymentsBean.getPayOrder().getBizTradeNo());
                // Shows the merchant call button and attaches the listener that reads the target
                // user's mobile phone. That listener relies on this guard having confirmed the
                // target user is non-null.
                business_text.setVisibility(View.VISIBLE);
                business_text.setOnClickListener(new CallMerchantClickListener(this));
            }
        } else if ("withDraw".equals(inOutType)) {
            // Rewrites the amount without the plus sign that the opening code may have added: a
            // payout of 50 shows "50.00", not "+50.00".
            bill_detail_money.setText(df.format(payAmount));
            head_iamge.setImageResource(R.mipmap.alipay_img);
            bill_user_name.setText("提现-支付宝");
            // Withdrawal status 0 means submitted, 1 means arrived and 2 means rejected. Each
            // status adds amount, fee, destination, time and trade-number rows. Any other status
            // adds no rows, and with no pay order the list stays empty.
            if (paymentsBean.getPayOrder() != null) {
                if (paymentsBean.getPayOrder().getStatus() == 0) {
                    pay_layout.setVisibility(View.GONE);
                    itemList.add("当前状态: " + "提现申请已提交");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                } else if (paymentsBean.getPayOrder().getStatus() == 1) {
                    pay_layout.setVisibility(View.GONE);
                    itemList.add("当前状态: " + "提现已到账");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    // Only the arrived state has a confirmation time, so only this status adds the
                    // arrival-time row.
                    itemList.add("到账时间: " + paymentsBean.getPayOrder().getConfirmDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                } else if (paymentsBean.getPayOrder().getStatus() == 2) {
                    pay_layout.setVisibility(View.GONE);
                    itemList.add("当前状态: " + "提现已驳回");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            }
        } else if ("procedures".equals(inOutType)) {
            // Fee entries reuse the withdrawal rows word for word. The panel is hidden up front,
            // which is why the status 2 case below can skip hiding it again.
            head_iamge.setImageResource(R.mipmap.bill_poundage_icon);
            bill_user_name.setText("提现手续费");
            pay_layout.setVisibility(View.GONE);
            if (paymentsBean.getPayOrder() != null) {
                if (paymentsBean.getPayOrder().getStatus() == 0) {
                    pay_layout.setVisibility(View.GONE);
                    itemList.add("当前状态: " + "提现申请已提交");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                } else if (paymentsBean.getPayOrder().getStatus() == 1) {
                    pay_layout.setVisibility(View.GONE);
                    itemList.add("当前状态: " + "提现已到账");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("到账时间: " + paymentsBean.getPayOrder().getConfirmDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                } else if (paymentsBean.getPayOrder().getStatus() == 2) {
                    // Rejected state: the same rows as submitted, with a different status label.
                    itemList.add("当前状态: " + "提现已驳回");
                    itemList.add("商品说明: " + "提现");
                    itemList.add("提现金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                    itemList.add("手 续 费: " + df.format(paymentsBean.getPayOrder().getProcedures()));
                    itemList.add("提 现 到: " + "支付宝");
                    itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                    itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                }
            }

        } else if ("service".equals(inOutType)) {
            // Service fee entries set only the icon and the title. They add no rows and leave the
            // panel's visibility as the layout defines it.
            head_iamge.setImageResource(R.mipmap.bill_poundage_icon);
            bill_user_name.setText("广告服务费");

        } else if ("legumes".equals(inOutType)) {
            // Bean recharge rows use the shared status and pay-type mapping. Nothing at all is
            // added when there is no pay order.
            head_iamge.setImageResource(R.mipmap.bill_spirit_in_icon);
            bill_user_name.setText("精灵豆充值");
            if (paymentsBean.getPayOrder() != null) {
                pay_layout.setVisibility(View.GONE);
                itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
            }
        } else if ("arRedExpired".equals(inOutType)) {
            // The expired AR packet refund and the refund branches below add rows straight from
            // the pay order, so these types expect one to be set.
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-红包过期");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Opens the red packet detail route with type=1 and the ArRed id as a string,
                    // but without the normal flag that the ordinary packet branches pass.
                    ARouter.getInstance()
                            .build("/main/reddetail")
                            .withString("id", paymentsBean.getPayOrder().getArRed().getId() + "")
                            .withInt("type", 1)
                            .navigation();

                }
            });
        } else if ("transferExpired".equals(inOutType)) {
            // Refund for an expired transfer. It gets the fixed refunded status, time and trade
            // number, and attaches no click.
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-转账过期");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
        } else if ("failedWithDraw".equals(inOutType)) {
            // Failed-withdrawal refund. Like withDraw, it rewrites the amount without the plus
            // sign.
            bill_detail_money.setText(df.format(payAmount));
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-提现失败");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
        } else if ("failedProcedures".equals(inOutType)) {
            // Refund of a withdrawal fee. It also shows the amount unsigned and adds the same
            // three refund rows.
            bill_detail_money.setText(df.format(payAmount));
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-提现手续费");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
        } else if ("returnRed".equals(inOutType)) {
            // Refund of an ordinary packet. Its click opens the same red packet detail route as
            // arRedExpired.
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-普通红包");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance()
                            .build("/main/reddetail")
                            .withString("id", paymentsBean.getPayOrder().getArRed().getId() + "")
                            .withInt("type", 1)
                            .navigation();

                }
            });
        } else if ("returnArRed".equals(inOutType)) {
            // Refund of an AR packet. Its click goes to the AR record route with an int id, unlike
            // the string id used by the other refund routes.
            head_iamge.setImageResource(R.mipmap.bill_drawback_icon);
            bill_user_name.setText("退款-AR红包");
            pay_layout.setVisibility(View.GONE);
            itemList.add("当前状态: " + "已退款");
            itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
            itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ARouter.getInstance()
                            .build("/main/RedPackRecor")
                            .withInt("arRedId", paymentsBean.getPayOrder().getArRed().getId())
                            .navigation();

                }
            });
        } else if ("walletRechargeLegumes".equals(inOutType)) {
            // Bean recharge paid from the wallet. The rows are identical to the legumes branch.
            head_iamge.setImageResource(R.mipmap.bill_spirit_in_icon);
            bill_user_name.setText("精灵豆充值");
            if (paymentsBean.getPayOrder() != null) {
                pay_layout.setVisibility(View.GONE);
                itemList.add("当前状态: " + (paymentsBean.getPayOrder().getStatus() == 0 ? "未支付" : "支付成功"));
                itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
            }
        } else if ("obtain".equals(inOutType)) {
            // Incoming payment. The title is the payer's user name when a target user exists,
            // otherwise the generic receive label.
            head_iamge.setImageResource(R.mipmap.bill_address_icon);
            if (paymentsBean.getTargetUser() != null) {
                // Concatenating "" shows a null user name as the text "null" rather than passing
                // null to setText.
                bill_user_name.setText(paymentsBean.getTargetUser().getUserName() + "");
            } else {
                bill_user_name.setText("收款");
            }

            bill_user_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (paymentsBean.getPayOrder() != null && paymentsBean.getTargetUser() != null) {
                        // Passes the target user's id to JumpUtils.Jump, but only when both the
                        // pay order and the target user are present.
                        JumpUtils.Jump(BillDetailActivity.this, paymentsBean.getTargetUser().getId());
                    }

                }
            });

            // Same guard as the pay branch. The panel, the avatar and all rows appear only when
            // both objects exist.
            if (paymentsBean.getPayOrder() != null && paymentsBean.getTargetUser() != null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle);

                RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this));
                // Loads the payer's avatar from the asset host prefix plus getAvatarOssUrl,
                // cropped to a circle. It replaces the icon set above.
                Glide.with(this).load("https://assets.acme.example/" + paymentsBean.getTargetUser().getAvatarOssUrl()).apply(myOptions).into(head_iamge);
                pay_layout.setVisibility(View.VISIBLE);
                // The status line is fixed to "deposited to balance" and is not mapped from the
                // order status, unlike the pay branch.
                pay_status_text.setText("当前状态: " + "已存入零钱");
                pay_sum_text.setText("订单金额: " + df.format(paymentsBean.getPayOrder().getAmount()));
                if (paymentsBean.getPayOrder().getVoucherReceive() != null) {
                    if (paymentsBean.getPayOrder().getVoucherReceive().getVoucher() != null) {
                        pay_voucher_text.setText("代 金 券: " + df.format(paymentsBean.getPayOrder().getVoucherReceive().getVoucher().getReduceAmount()));
                    }
                }
                itemList.add("支付方式: " + (paymentsBean.getPayOrder().getPayType() == 0 ? "我的零钱" : "支付宝"));
                itemList.add("商品说明: " + "收款");
                itemList.add("付 款 方: " + paymentsBean.getTargetUser().getUserName());
                itemList.add("创建时间: " + paymentsBean.getPayOrder().getCreateDate());
                itemList.add("交易单号: " + paymentsBean.getPayOrder().getOutTradeNo());
                // Both of the last two rows read getOutTradeNo, so they show the same value.
                itemList.add("客户单号: " + paymentsBean.getPayOrder().getOutTradeNo());

            }
        }
        // Wraps itemList in a RecyclerAdapter that inflates bill_detail_item for each string and
        // copies the string into bill_detail_text. When no branch added rows, the list shows
        // nothing.
        adapter = new RecyclerAdapter<String>(R.layout.bill_detail_item, itemList) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, String s) {
                TextView textView = recyclerViewHolder.findViewById(R.id.bill_detail_text);
                textView.setText(s);
            }
        };
        recyclerview.setAdapter(adapter);

    }

    /**
     * Returns true to BaseActivity's isTranslucent hook. The effect depends on how BaseActivity
     * uses it.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Returns true to BaseActivity's isSwpeBack hook for this screen.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * Layout whose ids initView looks up. Any view id used there must exist in bill_detail_layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.bill_detail_layout;
    }


    /**
     * Attaches the customer-service call listener. The listener receives the activity so it can
     * store its dialog in phoneDialog.
     */
    private void initEvent() {
        doubt_text.setOnClickListener(new CallServiceClickListener(this));
    }

    /**
     * Static nested listener that holds the activity explicitly. It builds the merchant call
     * dialog on first click and stores it in calDialog.
     */
    static class CallMerchantClickListener extends NoDoubleClickListener {
        /**
         * The activity owns the dialog field and the bean this listener reads.
         */
        final BillDetailActivity activity;

        CallMerchantClickListener(BillDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The dialog is built once and reused on later clicks
            if (activity.calDialog == null) {
                // Built only once. The phone text is set at creation, so later clicks show the
                // number read on the first click.
                activity.calDialog = new Dialog(activity, R.style.normaldialog_style);
                View view = View.inflate(activity, R.layout.call_phone_dialog, null);
                activity.calDialog.setContentView(view);
                TextView phoneTv = view.findViewById(R.id.phone_text);
                // Needs a non-null target user. showView attaches this listener only after
                // checking that.
                phoneTv.setText(activity.paymentsBean.getTargetUser().getMobilephone());
                view.findViewById(R.id.call_phone_text).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The dialog is dismissed before the permission check, so it is closed
                        // whether or not the call goes ahead.
                        activity.calDialog.dismiss();
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission, so the
                        // permission is checked first and requested at runtime if missing.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            new RxPermissions(activity)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(b -> {
                                        // The result emits true only when the user grants the
                                        // permission. On denial nothing happens and no call
                                        // starts.
                                        if (b) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                                    activity.paymentsBean.getTargetUser().getMobilephone()));
                                            activity.startActivity(intent);
                                        }
                                    });
                        } else {
                            // Permission already granted: the call starts at once with the target
                            // user's mobile number.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                    activity.paymentsBean.getTargetUser().getMobilephone()));
                            activity.startActivity(intent);
                        }
                    }
                });
            }
            // Runs on every click, whether the dialog was just built or reused.
            activity.calDialog.show();
        }
    }

    /**
     * Same flow as CallMerchantClickListener, but the dialog is stored in phoneDialog and uses a
     * fixed number instead of one from the bill.
     */
    static class CallServiceClickListener extends NoDoubleClickListener {
        final BillDetailActivity activity;

        CallServiceClickListener(BillDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The dialog is built once and reused on later clicks
            if (activity.phoneDialog == null) {
                activity.phoneDialog = new Dialog(activity, R.style.normaldialog_style);
                View view = View.inflate(activity, R.layout.call_phone_dialog, null);
                activity.phoneDialog.setContentView(view);
                TextView phoneTv = view.findViewById(R.id.phone_text);
                // The fixed number string shown here is the same one dialed below, so the two must
                // be changed together.
                phoneTv.setText("000-00000000");
                view.findViewById(R.id.call_phone_text).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Dismiss first, then check CALL_PHONE and request it through
                        // RxPermissions if missing, calling only when it is granted.
                        activity.phoneDialog.dismiss();
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            new RxPermissions(activity)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(b -> {
                                        if (b) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-00000000"));
                                            activity.startActivity(intent);
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-00000000"));
                            activity.startActivity(intent);
                        }
                    }
                });
            }
            // Reuses the stored dialog after the first click, so its content never changes during
            // this activity's life.
            activity.phoneDialog.show();
        }

    }
}
