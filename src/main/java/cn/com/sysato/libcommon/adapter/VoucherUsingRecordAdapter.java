package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.VouchersUsingRecordBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import java.text.DecimalFormat;
import java.util.List;

/** 商家的代金券使用记录：付款的人、实付金额、时间；点一条看账单详情 */
public class VoucherUsingRecordAdapter extends RecyclerView.Adapter<VoucherUsingRecordAdapter.Holder> {
    private List<VouchersUsingRecordBean.PayOrderBean> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickLister mOnItemClickLister;
    private DecimalFormat df = new DecimalFormat("######0.00");

    public interface OnItemClickLister {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }

    public VoucherUsingRecordAdapter(Context context, List<VouchersUsingRecordBean.PayOrderBean> datas) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public void updateDate(List<VouchersUsingRecordBean.PayOrderBean> datas) {
        mDatas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_voucher_using_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VouchersUsingRecordBean.PayOrderBean order = mDatas.get(position);
        holder.name_tv.setText(order.getVoucherReceive().getReceiver().getUserName());
        holder.amount_tv.setText("+" + df.format(order.getActuallyAmount()));
        holder.time_tv.setText(order.getCreateDate());
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickLister != null) {
                    mOnItemClickLister.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name_tv, amount_tv, time_tv;

        Holder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.item_voucher_record_name_tv);
            amount_tv = itemView.findViewById(R.id.item_voucher_record_amount_tv);
            time_tv = itemView.findViewById(R.id.item_voucher_record_time_tv);
        }
    }
}
