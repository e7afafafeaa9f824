/*
 * Binds a list of AR reward-receipt records to rows that show a circular avatar, a labelled sender
 * name, a time and a signed amount. The constructor and updateDate hold the list by reference.
 * addData and deleteData change that list in place and send the matching insert or remove
 * notification. Each bind loads the avatar with Glide and picks the name label and amount text
 * from the record's red_type. It then attaches the head and row listeners, so listeners must be
 * set before rows are bound.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.UserArRedStatistical;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能：     用户ar活动领取 适配器
 */

public class ArUserStatisticalReceiveAdapter extends RecyclerView.Adapter<ArUserStatisticalReceiveViewHolder> {
    private static final String TAG = "ArAStatisticalAdapter";
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Held by reference, so addData and deleteData change the caller's list; getItemCount reads
     * its size, so it must not be null.
     */
    protected List<UserArRedStatistical> mDatas;

    private OnItemClickLister mOnItemClickLister;
    private OnHeadClickLister mOnHeadClickLister;

    public interface OnHeadClickLister {
        void OnHeadClick(View view, int position);
    }

    public void setOnHeadClickLister(OnHeadClickLister lister) {
        mOnHeadClickLister = lister;
    }


    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    public ArUserStatisticalReceiveAdapter(Context contex, List<UserArRedStatistical> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(contex);
    }

    /**
     * Swaps in the new list and rebinds every visible row; the old list is no longer read.
     */
    public void updateDate(List<UserArRedStatistical> mDatas) {

        this.mDatas = mDatas;

        notifyDataSetChanged();
    }

    @Override
    public ArUserStatisticalReceiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_user_redstatistical_receive, viewGroup, false);
        ArUserStatisticalReceiveViewHolder viewHolder = new ArUserStatisticalReceiveViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ArUserStatisticalReceiveViewHolder holder, int position) {

        final UserArRedStatistical userArRedStatistical = mDatas.get(position);
        LogUtils.eTag(TAG, userArRedStatistical.toString());
        String red_type = userArRedStatistical.getRed_type();
        String user_name;
        String head_url;
        String unit_str;
        String amount_str;

        // The avatar address is a fixed prefix joined to the stored head path.
        head_url = "https://media.example/" + userArRedStatistical.getUser_head();

        // Crops the avatar to a circle; the default circle image shows while loading and when
        // loading fails.
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);

        Glide.with(mContext)
                .load(head_url)
                .apply(myOptions)
                .into(holder.user_iv);
        user_name = userArRedStatistical.getUser_name();
        // The two coin types, ar_packet and ar_sdk_chaping, get a short prefix before the name;
        // the other types get a longer type label in the branches below.
        if ("ar_packet".equals(red_type) || "ar_sdk_chaping".equals(red_type)) {
            user_name = "来自" + user_name;
        }

        if ("ar_packet".equals(red_type) || "ar_sdk_chaping".equals(red_type)) {

            double amount = userArRedStatistical.getAmount();
            LogUtils.eTag(TAG, "领取金币数:" + amount);
            // Always two decimals, so an amount of 3 shows as +3.00 and 0.5 as +0.50.
            DecimalFormat df = new DecimalFormat("0.00");
            amount_str = df.format(amount);

            unit_str = "+" + amount_str;
        } else if ("ar_legumes".equals(red_type)) {
            user_name = "精灵豆红包—来自" + user_name;
            int num = userArRedStatistical.getNum();
            unit_str = "+" + num + "颗";
        } else {
            user_name = "代金券红包—来自" + user_name;
            int num = userArRedStatistical.getNum();
            unit_str = "+" + num + "张";
        }
        holder.name_tv.setText(user_name);

        String time = userArRedStatistical.getTime();

        holder.time_tv.setText(time);
        holder.amount_tv.setText(unit_str);
        BigDecimal stock_amount = new BigDecimal(userArRedStatistical.getStock_count());
        // ROUND_DOWN truncates to four decimal places, so 1.23456 becomes 1.2345.
        stock_amount = stock_amount.setScale(4, BigDecimal.ROUND_DOWN);

                /*判断是否设置了监听器*/
        seItemHeadEvent(holder);
        // Listeners are attached again on every bind, so a recycled holder picks up whichever
        // listeners are set at that moment.
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /*添加数据*/
    public void addData(int pos, UserArRedStatistical data) {
        // pos must lie in 0..size or List.add throws; notifyItemInserted updates only the new row
        // instead of rebinding the whole list.
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }

    /*删除数据*/
    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);

    }

    /**
     * Attaches only when a head listener is set. The position is read with getLayoutPosition at
     * tap time, so it matches the row's current place even after inserts or deletes since the
     * bind.
     */
    protected void seItemHeadEvent(final ArUserStatisticalReceiveViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.user_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnHeadClickLister.OnHeadClick(v, layoutPosition);
                }
            });
        }
    }

    protected void setUpItemEvent(final ArUserStatisticalReceiveViewHolder holder) {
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
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
