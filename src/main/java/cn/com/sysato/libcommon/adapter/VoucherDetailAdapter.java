package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.VoucherDetailBean;

import java.util.List;

/** 代金券详情的领取记录：领的人、领取时间、是否已使用 */
public class VoucherDetailAdapter extends RecyclerView.Adapter<VoucherDetailAdapter.Holder> {
    private List<VoucherDetailBean.VoucherBeanX> mDatas;
    private LayoutInflater mInflater;

    public VoucherDetailAdapter(Context context, List<VoucherDetailBean.VoucherBeanX> datas) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void updateDate(List<VoucherDetailBean.VoucherBeanX> datas) {
        mDatas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_voucher_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VoucherDetailBean.VoucherBeanX receive = mDatas.get(position);
        holder.name_tv.setText(receive.getReceiver().getUserName());
        holder.time_tv.setText(receive.getReceiveDate());
        holder.status_tv.setText(receive.getStatus() == 1 ? "已使用" : "未使用");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name_tv, time_tv, status_tv;

        Holder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.item_voucher_detail_name_tv);
            time_tv = itemView.findViewById(R.id.item_voucher_detail_time_tv);
            status_tv = itemView.findViewById(R.id.item_voucher_detail_status_tv);
        }
    }
}
