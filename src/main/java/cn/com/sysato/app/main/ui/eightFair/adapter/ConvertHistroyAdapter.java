/*
 * Displays a growing list of gold exchange records, one row per record showing its creation date
 * and its gold amount with a leading minus. Callers append batches with addData, and
 * getLastItemRecordId reads the id of the final record held.
 */
package cn.com.sysato.app.main.ui.eightFair.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.ConvertHisBean;
import cn.com.sysato.libcommon.YoMoApplication;

import java.util.ArrayList;
import java.util.List;

public class ConvertHistroyAdapter extends RecyclerView.Adapter<ConvertHistroyAdapter.ViewHolder> {

    /**
     * Records in display order. addData only appends, and nothing in this class removes entries.
     */
    private List<ConvertHisBean.GoldExchangeRecordsEntity> mListRecords = new ArrayList<>();

    public void addData(List<ConvertHisBean.GoldExchangeRecordsEntity> listRecords) {
        mListRecords.addAll(listRecords);
        notifyDataSetChanged();
    }

    public int getLastItemRecordId(){
        // Requires at least one record: with an empty list, size()-1 is -1 and get throws
        // IndexOutOfBoundsException.
        return mListRecords.get(mListRecords.size()-1).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_convert_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConvertHisBean.GoldExchangeRecordsEntity entity = mListRecords.get(position);
        if (entity != null) {
            // Concatenating with an empty string hands setText a String whatever type the date
            // has; a null object date shows as the text null.
            holder.tvTime.setText("" + entity.getCreateDate());
            // The amount is shown with a leading minus, e.g. 30 becomes -30.
            holder.tvNum.setText("-"+entity.getGoldAmout());
        }
    }

    @Override
    public int getItemCount() {
        return mListRecords.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
