/*
 * Feeds an endless ticker of exchange announcements. Each row shows two records taken from a list
 * that is cycled by position. Records are appended with addData and dropped with clearData.
 */
package cn.com.sysato.app.main.ui.eightFair.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.EightDetailBean;
import cn.com.sysato.libcommon.YoMoApplication;

import java.util.ArrayList;
import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.ViewHolder> {

    private List<EightDetailBean.GoldExchangeRecordsEntity> mList = new ArrayList<>();
    private int mRate;

    public void setRate(int rate) {
        this.mRate = rate;
    }

    public void addData(List<EightDetailBean.GoldExchangeRecordsEntity> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_tips, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no records, rows still bind but their texts are left as they were.
        if (mList != null && mList.size() > 0) {
            // Positions wrap around the list: with 5 records, position 7 shows record 2 on the
            // first line.
            EightDetailBean.GoldExchangeRecordsEntity gold = mList.get(position % mList.size());
            if (gold != null) {
                holder.tvTip1.setText("恭喜 " + gold.getUser().getUserName() + " 成功提现金额" + gold.getExchangeAmout() + "元");
                // The second line shows the record two places ahead. At position 7 with 5 records
                // it is (7+2)%5 = 4; with a single record, both lines repeat it.
                gold = mList.get((position + 2) % mList.size());
                holder.tvTip2.setText("恭喜 " + gold.getUser().getUserName() + " 成功提现金额" + gold.getExchangeAmout() + "元");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports the largest int as the count so the ticker never reaches an end; the modulo in
        // onBindViewHolder maps every position back into the list.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTip1;
        TextView tvTip2;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTip1 = (TextView) itemView.findViewById(R.id.tv_tip_1);
            tvTip2 = (TextView) itemView.findViewById(R.id.tv_tip_2);
        }
    }
}
