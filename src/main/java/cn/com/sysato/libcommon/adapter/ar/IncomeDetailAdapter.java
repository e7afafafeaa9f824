/*
 * Turns a list of payment records into rows of a RecyclerView, each inflated from bill_list_item.
 * For one PaymentsBean, onBindViewHolder first writes a signed and colored amount. It then picks a
 * title, an icon and sometimes a different amount format from the record's in/out type string, and
 * ends by setting a relative date and click handlers. The adapter keeps the caller's list by
 * reference, so addData and deleteData edit that same list and notify the view, while updateDate
 * only swaps the reference. Item and head callbacks are optional and get the holder's layout
 * position at the moment of the click.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.money.IncomeDetail;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.RelativeDateFormat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<IncomeDetailViewHolder>{

    private static final String TAG = "NewInfosAdapter";
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The caller's list backs every row. It is read by position in onBindViewHolder and by size in
     * getItemCount, so it must not be null once the RecyclerView asks for items.
     */
    protected List<IncomeDetail.PaymentsBean> mDatas;

    /**
     * Optional; when it is null at bind time, the row gets no click or long-press handler.
     */
    private OnItemClickLister mOnItemClickLister;
    /**
     * Optional, and read only by setHeadEvent.
     */
    private OnHeadClickLister mOnHeadClickLister;

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }
    public void setOnHeadClickLister(OnHeadClickLister lister) { mOnHeadClickLister = lister; }


    /**
     * Stores the given list itself, not a copy, so the caller and this adapter share one list; the
     * inflater is built once from the same context.
     */
    public IncomeDetailAdapter(Context contex, List<IncomeDetail.PaymentsBean> mDatas) {
        mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);

    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so rows already on screen
     * stay until the caller triggers a refresh such as notifyDataSetChanged.
     */
    public void updateDate(List<IncomeDetail.PaymentsBean> mDatas){
        this.mDatas = mDatas;


    }

    @Override
    public IncomeDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.bill_list_item, viewGroup,
                false);
        IncomeDetailViewHolder viewHolder = new IncomeDetailViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final IncomeDetailViewHolder holder, int position) {
        IncomeDetail.PaymentsBean  paymentsBean = mDatas.get(position);


        // Default amount for every type: a negative value is shown as it is in the 333333 color,
        // and zero or a positive value gets a leading plus in the 5F8DF7 color, e.g. 12.5 gives
        // "+12.5" and 0 gives "+0". Several branches below overwrite this text or color.
        if (paymentsBean.getPayAmount().doubleValue() < 0) {
            holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.amount_tv.setText(String.valueOf(paymentsBean.getPayAmount()));
        } else {
            holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
            holder.amount_tv.setText("+" + paymentsBean.getPayAmount());
        }
        // The branches below set the title and icon by type; a type that matches none of them
        // leaves the title and icon the recycled holder showed for its previous row.
        if ("ar_packet".equals(paymentsBean.getInOutType())) {//ar 红包
            // The counterpart's name is added only for money coming in (amount above zero) when a
            // target user exists; otherwise the plain label is used.
            if (paymentsBean.getTargetUser() != null) {
                if (paymentsBean.getPayAmount().doubleValue() > 0) {
                    // When the pay order carries AR red packet data, p_or_b 0 picks the user name
                    // and any other value the company name; without that data the user name is
                    // used.
                    if(paymentsBean.getPayOrder().getArRed() != null){
                        if(paymentsBean.getPayOrder().getArRed().getP_or_b() == 0){
                            holder.title_tv.setText("AR红包-" + paymentsBean.getTargetUser().getUserName());
                        }else{
                            holder.title_tv.setText("AR红包-" + paymentsBean.getTargetUser().getCompanyName());
                        }
                    }else{
                        holder.title_tv.setText("AR红包-" + paymentsBean.getTargetUser().getUserName());
                    }
                } else {
                    holder.title_tv.setText("AR红包");
                }
            } else {
                holder.title_tv.setText("AR红包");
            }
            // Truncates to four decimals toward zero, so 1.23456 shows "+1.2345" and -1.23456
            // shows "-1.2345"; the service, returnArRed and shareThrow rows repeat this rule.
            if (paymentsBean.getPayAmount().doubleValue() < 0) {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.amount_tv.setText("" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            } else {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
                holder.amount_tv.setText("+" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            }


            holder.user_iv.setImageResource(R.mipmap.bill_ar_icon);
        } else if ("ar_legumes".equals(paymentsBean.getInOutType())) {//精灵豆红包
            if (paymentsBean.getTargetUser() != null) {

                if (paymentsBean.getPayAmount().doubleValue() > 0) {
                    holder.title_tv.setText("精灵豆红包-" + paymentsBean.getTargetUser().getUserName());
                } else {
                    holder.title_tv.setText("精灵豆红包");
                }
            } else {
                holder.title_tv.setText("精灵豆红包");
            }
            holder.user_iv.setImageResource(R.mipmap.bill_spirit_in_icon);
        } else if ("packetToOne".equals(paymentsBean.getInOutType())) {//普通红包
            if (paymentsBean.getTargetUser() != null) {

                if (paymentsBean.getPayAmount().doubleValue() > 0) {
                    holder.title_tv.setText("普通红包-" + paymentsBean.getTargetUser().getUserName());
                } else {
                    holder.title_tv.setText("普通红包");
                }
            } else {
                holder.title_tv.setText("普通红包");
            }
            holder.user_iv.setImageResource(R.mipmap.bill_normal_red_icon);
        } else if ("packetToMany".equals(paymentsBean.getInOutType())) {//普通红包-群发
            if (paymentsBean.getTargetUser() != null) {
                if (paymentsBean.getPayAmount().doubleValue() > 0) {
                    holder.title_tv.setText("普通红包-" + paymentsBean.getTargetUser().getUserName());
                } else {
                    holder.title_tv.setText("普通红包");
                }
            } else {
                holder.title_tv.setText("普通红包");
            }
            holder.user_iv.setImageResource(R.mipmap.bill_normal_red_icon);
        } else if ("transfer".equals(paymentsBean.getInOutType())) {//转账
            holder.title_tv.setText("转账");
            holder.user_iv.setImageResource(R.mipmap.bill_address_icon);
        } else if ("pay".equals(paymentsBean.getInOutType())) {//付款
            // The plain label is used when there is no target user or the user name is empty;
            // otherwise the company name is shown.
            if (paymentsBean.getTargetUser() == null || TextUtils.isEmpty(paymentsBean.getTargetUser().getUserName())) {
                holder.title_tv.setText("付款");
            } else {
                holder.title_tv.setText(paymentsBean.getTargetUser().getCompanyName() + "");
            }
            holder.user_iv.setImageResource(R.mipmap.bill_address_icon);
            // With a target user, Glide replaces the static icon set just above with the image
            // loaded from the media base URL plus the company's OSS key, transformed by
            // GlideCircleTransform.
            if (paymentsBean.getTargetUser() != null) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_logo).error(R.mipmap.default_logo);
                RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(mContext));
                Glide.with(mContext).load("https://media.example/" + paymentsBean.getTargetUser().getCompanyOsskey()).apply(myOptions).into(holder.user_iv);
            }
        } else if ("withDraw".equals(paymentsBean.getInOutType())) {//提现
            holder.title_tv.setText("提现");
            // Withdrawals are always drawn in the 333333 color, and the sign is written by hand: a
            // positive amount such as 50 shows "-50".
            holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            if (paymentsBean.getPayAmount().doubleValue() > 0) {
                holder.amount_tv.setText("-" + paymentsBean.getPayAmount());
            } else {
                holder.amount_tv.setText("+" + paymentsBean.getPayAmount());
            }
            holder.user_iv.setImageResource(R.mipmap.alipay_img);
        } else if ("procedures".equals(paymentsBean.getInOutType())) {//提现手续费
            holder.title_tv.setText("提现手续费");
            holder.user_iv.setImageResource(R.mipmap.bill_poundage_icon);
        } else if ("service".equals(paymentsBean.getInOutType())) {//广告服务费
            if (paymentsBean.getPayAmount().doubleValue() < 0) {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.amount_tv.setText("" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            } else {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
                holder.amount_tv.setText("+" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            }
            holder.title_tv.setText("广告服务费");
            holder.user_iv.setImageResource(R.mipmap.bill_poundage_icon);
        } else if ("legumes".equals(paymentsBean.getInOutType())) {//精灵豆充值
            holder.title_tv.setText("精灵豆充值");
            holder.user_iv.setImageResource(R.mipmap.bill_spirit_in_icon);
        } else if ("obtain".equals(paymentsBean.getInOutType())) {//收款
            // The name is appended whenever a target user exists, whatever the amount's sign.
            if (paymentsBean.getTargetUser() != null) {
                holder.title_tv.setText("收款-" + paymentsBean.getTargetUser().getUserName());
            } else {
                holder.title_tv.setText("收款");
            }
            holder.user_iv.setImageResource(R.mipmap.bill_address_icon);
            // Same loading path as the pay branch, but keyed by the user's avatar OSS URL instead
            // of the company key.
            if (paymentsBean.getTargetUser() != null) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle);
                RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(mContext));
                Glide.with(mContext).load("https://media.example/" + paymentsBean.getTargetUser().getAvatarOssUrl()).apply(myOptions).into(holder.user_iv);

            }
        } else if ("returnRed".equals(paymentsBean.getInOutType())) {//普通红包退款
            holder.title_tv.setText("普通红包退款");
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
        } else if ("failedProcedures".equals(paymentsBean.getInOutType())) {//手续费退款
            holder.title_tv.setText("手续费退款");
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
        } else if ("failedWithDraw".equals(paymentsBean.getInOutType())) {//提现失败-退款
            holder.title_tv.setText("提现退款");
            // Only the color changes here; the text stays the default written at the top of the
            // method.
            holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
        } else if ("returnArRed".equals(paymentsBean.getInOutType())) {//AR红包退款
            if (paymentsBean.getPayAmount().doubleValue() < 0) {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.amount_tv.setText("" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            } else {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
                holder.amount_tv.setText("+" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            }
            holder.title_tv.setText("AR红包退款");
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
        } else if ("walletRechargeLegumes".equals(paymentsBean.getInOutType())) {//精灵豆充值
            holder.user_iv.setImageResource(R.mipmap.bill_spirit_in_icon);
            holder.title_tv.setText("精灵豆充值");

        } else if ("backstageRecharge".equals(paymentsBean.getInOutType())) {//充值
            holder.user_iv.setImageResource(R.mipmap.bill_recharge_icon);
            holder.title_tv.setText("充值");
        } else if ("transferExpired".equals(paymentsBean.getInOutType())) {//转账过期
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
            holder.title_tv.setText("退款-转账过期");
        } else if ("arRedExpired".equals(paymentsBean.getInOutType())) {//红包过期
            holder.user_iv.setImageResource(R.mipmap.bill_drawback_icon);
            holder.title_tv.setText("退款-红包过期");
        } else if ("shareThrow".equals(paymentsBean.getInOutType())) {//红包股提现
            if (paymentsBean.getPayAmount().doubleValue() < 0) {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.amount_tv.setText("" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            } else {
                holder.amount_tv.setTextColor(mContext.getResources().getColor(R.color.color_5F8DF7));
                holder.amount_tv.setText("+" + paymentsBean.getPayAmount().setScale(4, BigDecimal.ROUND_DOWN));
            }
            holder.user_iv.setImageResource(R.mipmap.icon_stockprice);
            holder.title_tv.setText("红包股提现");
        }
        // Runs for every type, matched or not: the creation date string goes through
        // RelativeDateFormat.format before display.
        String date_str = paymentsBean.getCreateDate();
        date_str = RelativeDateFormat.format(date_str);
        holder.time_tv.setText(date_str);
        // Handlers are attached again on each bind because the holder may be reused from another
        // position.
        setUpItemEvent(holder);

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so it reflects edits made through addData, deleteData
        // or by the caller.
        return mDatas.size();
    }

    /**
     * Inserts into the shared list at pos, which must be from 0 to size, and notifies only that
     * slot so other rows are not rebound; the list must support add.
     */
    public void addData(int pos, IncomeDetail.PaymentsBean data) {
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }

    /**
     * pos is an int, so List.remove(int) removes by index, not by object; it must be from 0 to
     * size minus one.
     */
    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Attaches a handler to the icon only when a head listener is set; like the item handlers, it
     * reads the position when the tap happens.
     */
    protected void setHeadEvent(final IncomeDetailViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // getLayoutPosition is read at click time, not captured at bind, so after
                    // addData or deleteData shifts rows the reported index still matches the row
                    // on screen.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnHeadClickLister.onHeadClick(holder.user_iv, layoutPosition);
                }
            });
        }
    }
    protected void setUpItemEvent(final IncomeDetailViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        }
    }


    /**
     * pos in both callbacks is the holder's layout position at the time of the touch.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public interface OnHeadClickLister {
        void onHeadClick(View view, int pos);
    }

}
