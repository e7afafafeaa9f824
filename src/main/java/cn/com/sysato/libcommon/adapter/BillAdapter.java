/*
 * Turns a list of payment records into a RecyclerView that mixes month header rows with
 * transaction rows. getItemViewType marks any record whose id is 0 as a header, onCreateViewHolder
 * inflates the matching layout for that type, and onBindViewHolder fills either a header (month
 * label plus totals picked by checkType) or a transaction row (icon, title and signed amount
 * picked by the record's inOutType string). The adapter state shared by these methods is the
 * payments list, checkType, the click listener and currentTime, which is fixed once in the
 * constructor. Set the list and checkType before the RecyclerView binds rows.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.BillListBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binding reads payments.get(position) directly, so header rows and transaction rows must already
 * be interleaved in the list in display order; the adapter does no grouping of its own.
 */
public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, resolving colours and starting Glide image loads, so it must
     * stay valid for as long as rows are bound.
     */
    private Context context;
    /**
     * Holds both header and transaction records; size() of this list is the item count, so it must
     * not be null once the RecyclerView asks for items.
     */
    private List<BillListBean.PaymentsBean> payments;
    /**
     * Two-decimal format for most amounts and all header totals, e.g. 3.5 becomes "3.50" and -3.5
     * becomes "-3.50"; the minus sign comes from the format itself, so negative branches add no
     * prefix.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Four-decimal format used for AR packet, service fee, AR refund and shareThrow rows, e.g.
     * 0.12 becomes "0.1200".
     */
    private DecimalFormat dffour = new DecimalFormat("######0.0000");
    /**
     * Year-month string ("yyyy-MM") compared against the first seven characters of a header's
     * createDate to decide whether to show "this month"; it is computed once here, not on each
     * bind.
     */
    private String currentTime;
    //账单类型筛选
    private int checkType;
    // 实现点击事件的监听
    private OnItemClickListener onItemClickListener;


    /**
     * The list is kept by reference, not copied, so later changes to it show up at the next bind.
     */
    public BillAdapter(Context context, List<BillListBean.PaymentsBean> payments) {
        this.context = context;
        this.payments = payments;
        // Captures the month at construction time; a header for that month shows the "this month"
        // label for as long as this adapter lives.
        currentTime = new SimpleDateFormat("yyyy-MM").format(new Date(System
                .currentTimeMillis()));
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so the caller has to
     * trigger a refresh for the new list to appear.
     */
    public void setPayments(List<BillListBean.PaymentsBean> payments) {
        this.payments = payments;
    }

    // item的点击事件，要传入这个接口，处理点击事件的逻辑。
    public interface OnItemClickListener {
        /**
         * Receives the full record of the tapped transaction row; header rows never call it.
         */
        void OnItemClickLister(BillListBean.PaymentsBean payment);
    }

    // 提供setter方法，将来传入自己自定义的点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // May be null or set after rows are bound, because the click handler reads this field at
        // click time rather than at bind time.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Selects how header rows lay out their totals (0 to 5 are handled); the default 0 shows both
     * outlay and income.
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * Counts header and transaction rows together because both live in the same list.
     */
    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * The int parameter is the view type from getItemViewType, not a position: 0 inflates the
     * header layout and any other value inflates the transaction row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;

        if (i == 0) {
            View view = View.inflate(context, R.layout.bill_title_item, null);
            holder = new BillTitleHolder(view);
        } else {
            View view = View.inflate(context, R.layout.bill_list_item, null);
            holder = new BillHolder(view);
        }

        return holder;
    }


    /**
     * Dispatches on the holder class, which follows from getItemViewType: BillHolder rows get
     * icon, title, amount, time and click handling, and BillTitleHolder rows get the month label
     * and totals.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder billHolder, int i) {
        if (billHolder instanceof BillHolder) {
            /**
             *  收入  为正   蓝色
             *  支出   为负   黑色
             * */
            int index = payments.get(i).getPayAmount() > 0.0 ? 0 : 1;
            // A positive amount gets the color_5F8DF7 colour and zero or negative gets
            // color_333333; the withDraw, procedures and failedWithDraw branches below set
            // color_333333 again after this.
            if (index == 0) {
                ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_5F8DF7));
            } else {
                ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            // Branches on inOutType with equals on the literal, so a null type matches no branch;
            // an unknown type leaves icon, title and amount unchanged from what the holder showed
            // before, while time and click are still set.
            if ("ar_packet".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_ar_icon);
                // 收入
                if (payments.get(i).getPayAmount() > 0.0) {
                    // Incoming AR packets name the sender; outgoing ones and ones without a target
                    // user show only the plain label.
                    if (payments.get(i).getTargetUser() != null) {
                        // When the pay order carries an arRed record, its P_or_b flag picks the
                        // label: 0 shows the sender's user name, anything else shows the company
                        // name; without arRed the user name is used.
                        if (payments.get(i).getPayOrder().getArRed() != null) {
                            if (payments.get(i).getPayOrder().getArRed().getP_or_b() == 0) {
                                ((BillHolder) billHolder).bill_type_tv.setText("AR红包-" + payments.get(i).getTargetUser().getUserName());
                            } else {
                                ((BillHolder) billHolder).bill_type_tv.setText("AR红包-" + payments.get(i).getTargetUser().getCompanyName());
                            }
                        } else {
                            ((BillHolder) billHolder).bill_type_tv.setText("AR红包-" + payments.get(i).getTargetUser().getUserName());
                        }
                    } else {
                        ((BillHolder) billHolder).bill_type_tv.setText("AR红包");
                    }
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("AR红包");
                }
                // Positive amounts get an explicit "+" prefix, e.g. 1.5 shows "+1.5000"; negative
                // values carry their own minus from dffour.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + dffour.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText("" + dffour.format(payments.get(i).getPayAmount()));
                }

            } else if ("packetToOne".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_normal_red_icon);
                // 收入
                if (payments.get(i).getPayAmount() > 0.0) {
                    // Like the AR branch, only incoming packets with a target user append the
                    // sender's user name.
                    if (payments.get(i).getTargetUser() != null) {
                        ((BillHolder) billHolder).bill_type_tv.setText("普通红包-" + payments.get(i).getTargetUser().getUserName());
                    } else {
                        ((BillHolder) billHolder).bill_type_tv.setText("普通红包");
                    }
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("普通红包");
                }

                // Plain red packets use two decimals, e.g. 8.0 shows "+8.00".
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }

            } else if ("packetToMany".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_normal_red_icon);
                // 收入
                if (payments.get(i).getPayAmount() > 0.0) {
                    // Same naming rule as packetToOne: incoming with a target user appends the
                    // user name.
                    if (payments.get(i).getTargetUser() != null) {
                        ((BillHolder) billHolder).bill_type_tv.setText("普通红包-" + payments.get(i).getTargetUser().getUserName());
                    } else {
                        ((BillHolder) billHolder).bill_type_tv.setText("普通红包");
                    }
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("普通红包");
                }

                // Same signing rule as the other packet rows: "+" for positive, the format's own
                // minus for negative.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }

            } else if ("recharge".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_recharge_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("充值");
                // Recharge shows no sign at all: a negative amount is multiplied by -1, so -20.0
                // shows "20.00", the same as +20.0.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount() * (-1)));
                }

            } else if ("transfer".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_address_icon);
                // Transfers append the counterparty's user name whenever a target user is present,
                // regardless of direction.
                if (payments.get(i).getTargetUser() != null) {
                    ((BillHolder) billHolder).bill_type_tv.setText("转账-" + payments.get(i).getTargetUser().getUserName());
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("转账");
                }
                // Signed display: 5.0 shows "+5.00", -5.0 shows "-5.00".
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }

            } else if ("pay".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_address_icon);
                // 付出
                if (payments.get(i).getTargetUser() != null) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_logo)
                            .error(R.mipmap.default_logo);
                    RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new GlideCircleTransform(context));

                    // The image URL is a fixed base plus the target user's company key; Glide
                    // applies a circular transform and replaces the icon set above once the load
                    // completes.
                    Glide.with(context).load("https://assets.example/" + payments.get(i).getTargetUser().getCompanyOsskey()).apply(bitmapTransform).into(((BillHolder) billHolder).bill_type_img);
                }

                // Emptiness of the user name decides the label: an empty or null name shows "付款"
                // (payment), otherwise the company name is shown.
                if (payments.get(i).getTargetUser() != null) {
                    ((BillHolder) billHolder).bill_type_tv.setText(TextUtils.isEmpty(payments.get(i).getTargetUser().getUserName()) ? "付款" : payments.get(i).getTargetUser().getCompanyName());
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("付款");
                }
                // Same signed display as transfers.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }

            } else if ("withDraw".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.alipay_img);
                ((BillHolder) billHolder).bill_type_tv.setText("提现-支付宝");
                // Both outcomes of this check set color_333333, so withdrawal rows use that colour
                // whatever the sign.
                int i1 = payments.get(i).getPayAmount() > 0.0 ? 0 : 1;
                if (i1 == 0) {
                    ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }
                // Withdrawals are shown without a sign: -100.0 is negated and shows "100.00".
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount() * (-1)));
                }

            } else if ("procedures".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_poundage_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("提现手续费");
                ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                // Both outcomes format the raw value, so a negative fee keeps its minus sign and a
                // positive one has no "+".
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }

            } else if ("service".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_poundage_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("广告服务费");
                // Service fees use four decimals with "+" for positive amounts.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + dffour.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText("" + dffour.format(payments.get(i).getPayAmount()));
                }
            } else if ("legumes".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("精灵豆充值");
                // Signed two-decimal display for bean recharges.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("arRedExpired".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("退款-红包过期");
                // Refund for an expired AR packet; signed two-decimal display.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("transferExpired".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("退款-转账过期");
                // Refund for an expired transfer; signed two-decimal display.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("failedWithDraw".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("退款-提现失败");
                ((BillHolder) billHolder).bill_money_tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                // Failed-withdrawal refunds are shown unsigned: a negative value is negated before
                // formatting.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount() * (-1)));
                }
            } else if ("failedProcedures".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);
                // Both outcomes format the raw value with two decimals; only the icon is set in
                // this branch.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("returnRed".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);

                ((BillHolder) billHolder).bill_type_tv.setText("退款-普通红包");
                // Refund of a plain packet; signed two-decimal display.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("returnArRed".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_drawback_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("退款-AR红包");
                // AR refunds use four decimals like the AR packet rows they reverse.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + dffour.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText("" + dffour.format(payments.get(i).getPayAmount()));
                }
            } else if ("walletRechargeLegumes".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_spirit_in_icon);
                ((BillHolder) billHolder).bill_type_tv.setText("精灵豆充值");
                // Same label and icon as the legumes branch; signed two-decimal display.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            } else if ("shareThrow".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.icon_stockprice);
                ((BillHolder) billHolder).bill_type_tv.setText("红包股提现");
                // Four-decimal signed display, e.g. 0.5 shows "+0.5000".
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + dffour.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText("" + dffour.format(payments.get(i).getPayAmount()));
                }

            } else if ("obtain".equals(payments.get(i).getInOutType())) {
                ((BillHolder) billHolder).bill_type_img.setImageResource(R.mipmap.bill_address_icon);
                if (payments.get(i).getTargetUser() != null) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle);
                    RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
                    // Loads the target user's avatar from the fixed base plus its key,
                    // circle-cropped, replacing the icon set at the start of this branch.
                    Glide.with(context).load("https://assets.example/" + payments.get(i).getTargetUser().getAvatarOssUrl()).apply(bitmapTransform).into(((BillHolder) billHolder).bill_type_img);
                }
                // Labels the receipt with the payer's user name when a target user is present.
                if (payments.get(i).getTargetUser() != null) {
                    ((BillHolder) billHolder).bill_type_tv.setText("收款-" + payments.get(i).getTargetUser().getUserName());
                } else {
                    ((BillHolder) billHolder).bill_type_tv.setText("收款");
                }
                // Signed two-decimal display, as for transfers.
                if (payments.get(i).getPayAmount() > 0.0) {
                    ((BillHolder) billHolder).bill_money_tv.setText("+" + df.format(payments.get(i).getPayAmount()));
                } else {
                    ((BillHolder) billHolder).bill_money_tv.setText(df.format(payments.get(i).getPayAmount()));
                }
            }
            ((BillHolder) billHolder).bill_time_tv.setText(payments.get(i).getCreateDate());
            ((BillHolder) billHolder).bill_list_ly.setOnClickListener(new NoDoubleClickListener() {
                        // Inherits the repeat-tap filtering from NoDoubleClickListener; only
                        // onNoDoubleClick is overridden here.
                        @Override
                        public void onNoDoubleClick(View v) {
                            // The position is captured at bind time and looked up in whatever list
                            // this adapter holds when the tap happens.
                            if (BillAdapter.this.onItemClickListener != null) {
                                BillAdapter.this.onItemClickListener.OnItemClickLister(payments.get(i));
                            }
                        }
                    }
            );

        } else {
            // createDate must be at least seven characters long; its year-month prefix is compared
            // with currentTime, and a match shows "本月" (this month) while any other month shows
            // the prefix itself.
            if (payments.get(i).getCreateDate().substring(0, 7).equals(currentTime)) {
                ((BillTitleHolder) billHolder).select_month_tv.setText("本月");
            } else {
                ((BillTitleHolder) billHolder).select_month_tv.setText(payments.get(i).getCreateDate().substring(0, 7));
            }
            ((BillTitleHolder) billHolder).pay_text.setText("" + df.format(payments.get(i).getOutlayAmount()));
            ((BillTitleHolder) billHolder).income_text.setText("" + df.format(payments.get(i).getInComeAmount()));
            // The plain totals set just above are replaced here for checkType 0 to 5; for any
            // other value they stay as bare numbers with no label. 0 shows outlay and income, 1
            // hides both, 2 shows sent and received red-packet totals, 3 shows the same two totals
            // as 0 but with income first, 4 shows withdrawn and recharged totals, and 5 shows only
            // the outlay total with income hidden.
            if (checkType == 0) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).pay_text.setText("支出" + df.format(payments.get(i).getOutlayAmount()) + "元");
                ((BillTitleHolder) billHolder).income_text.setText("收入" + df.format(payments.get(i).getInComeAmount()) + "元");
            } else if (checkType == 1) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.GONE);
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.GONE);
                ((BillTitleHolder) billHolder).pay_text.setText("0.00元");
                ((BillTitleHolder) billHolder).income_text.setText("0.00元");
            } else if (checkType == 2) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).pay_text.setText("发出" + df.format(payments.get(i).getSendRedAmount()) + "元");
                ((BillTitleHolder) billHolder).income_text.setText("收到" + df.format(payments.get(i).getReceiveRedAmount()) + "元");
            } else if (checkType == 3) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).pay_text.setText("收入" + df.format(payments.get(i).getInComeAmount()) + "元");
                ((BillTitleHolder) billHolder).income_text.setText("支出" + df.format(payments.get(i).getOutlayAmount()) + "元");
            } else if (checkType == 4) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).pay_text.setText("已提现" + df.format(payments.get(i).getWithDrawAmount()) + "元");
                ((BillTitleHolder) billHolder).income_text.setText("已充值" + df.format(payments.get(i).getRechargeAmount()) + "元");
            } else if (checkType == 5) {
                ((BillTitleHolder) billHolder).pay_text.setVisibility(View.VISIBLE);
                ((BillTitleHolder) billHolder).pay_text.setText("已充值" + df.format(payments.get(i).getOutlayAmount()) + "元");
                ((BillTitleHolder) billHolder).income_text.setVisibility(View.GONE);
                ((BillTitleHolder) billHolder).income_text.setText("0.00元");
            }
        }

    }

    /**
     * 通过position（第多少个item）来判断哪些应该是标题：
     * id为0的是标题，返回0，其余返回1。
     */

    @Override
    public int getItemViewType(int position) {
        // An id of exactly 0 marks a header row (type 0); every other id is a transaction row
        // (type 1), which is what onCreateViewHolder and onBindViewHolder switch on.
        return payments.get(position).getId() == 0 ? 0 : 1;
    }

    /**
     * Holds the views of one transaction row, looked up once here so binding does no repeated
     * findViewById calls.
     */
    class BillHolder extends RecyclerView.ViewHolder {

        ImageView bill_type_img;
        TextView bill_type_tv, bill_time_tv, bill_money_tv;
        /**
         * Its click listener is replaced on every bind, so a recycled row always reports the
         * record it currently shows.
         */
        RelativeLayout bill_list_ly;

        public BillHolder(View itemView) {
            super(itemView);

            // The ids must exist in bill_list_item; a missing id leaves the field null and binding
            // would fail on it.
            bill_type_img = (ImageView) itemView.findViewById(R.id.bill_type_img);
            bill_type_tv = (TextView) itemView.findViewById(R.id.bill_type_tv);
            bill_time_tv = (TextView) itemView.findViewById(R.id.bill_time_tv);
            bill_money_tv = (TextView) itemView.findViewById(R.id.bill_money_tv);
            bill_list_ly = (RelativeLayout) itemView.findViewById(R.id.bill_list_ly);
        }
    }

    /**
     * Holds the views of one month header row inflated from bill_title_item.
     */
    class BillTitleHolder extends RecyclerView.ViewHolder {
        TextView select_month_tv, pay_text, income_text;
        /**
         * Looked up here but never read by the binding code.
         */
        LinearLayout bill_layout;

        public BillTitleHolder(View itemView) {
            super(itemView);

            // The ids must exist in bill_title_item for the header binding to find its views.
            select_month_tv = (TextView) itemView.findViewById(R.id.select_month_tv);
            pay_text = (TextView) itemView.findViewById(R.id.pay_text);
            income_text = (TextView) itemView.findViewById(R.id.income_text);
            bill_layout = (LinearLayout) itemView.findViewById(R.id.bill_layout);
        }
    }
}
