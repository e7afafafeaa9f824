/*
 * Binds a list of DingGeLocusBean records to RecyclerView rows built from
 * R.layout.item_dingge_locus, one row per list entry. Each row's DingGeLocusViewHolder is filled
 * with the bean's year, month, day, time detail and address. Each row also gets click and
 * long-click handlers that forward to the registered OnItemClickLister. The adapter keeps the
 * caller's list itself rather than a copy, so addData and deleteData edit that same list and tell
 * the view about the single changed row.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.DingGeLocusBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import java.util.List;

public class DingGeLocusAdapter extends RecyclerView.Adapter<DingGeLocusViewHolder>{
    private static final  String TAG = "ArAStatisticalAdapter";
    protected LayoutInflater mInflater;
    protected List<DingGeLocusBean> mDatas;
    protected Context mContext;
    private OnItemClickLister mOnItemClickLister;
    public interface OnItemClickLister{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Call this before rows bind: setUpItemEvent attaches handlers only when a lister is present
     * at bind time. The handlers read this field when clicked, so replacing one lister with
     * another also reaches rows already bound.
     */
    public void setOnItemClickLister(OnItemClickLister mOnItemClickLister) {
        this.mOnItemClickLister = mOnItemClickLister;
    }

    public DingGeLocusAdapter(Context contex, List<DingGeLocusBean> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * Swaps the backing list reference without any notify call, so the rows shown change only when
     * the caller notifies or rows rebind.
     */
    public void updateDate(List<DingGeLocusBean> mDatas){
        this.mDatas =  mDatas;
    }

    @Override
    public DingGeLocusViewHolder onCreateViewHolder(ViewGroup viewGroup,final int i) {
        // Every view type gets the same row layout; passing false for attachToRoot lets
        // RecyclerView attach the view itself.
        View view = mInflater.inflate(R.layout.item_dingge_locus, viewGroup, false);
        final DingGeLocusViewHolder viewHolder = new DingGeLocusViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DingGeLocusViewHolder holder, int position) {
        DingGeLocusBean locusBean = mDatas.get(position);
        // The top strip of row 0 takes dingge_locus_bg and every later row takes
        // dingge_locus_line. For example, position 0 gets the first color and position 3 the
        // second.
        if(position != 0){
            holder.top_v.setBackgroundColor(Utils.getColor(mContext, R.color.dingge_locus_line));
        }else{
            holder.top_v.setBackgroundColor(Utils.getColor(mContext, R.color.dingge_locus_bg));
        }
        holder.time_year_tv.setText(locusBean.getTime_year());
        holder.time_month_tv.setText(locusBean.getTime_month());
        holder.time_day_tv.setText(locusBean.getTime_day());
        holder.time_detail_tv.setText(locusBean.getTime_detail());
        holder.address_tv.setText(locusBean.getAddress());
        // Handlers are reattached on every bind, so a recycled row picks up the lister that is
        // current at that moment.
        setUpItemEvent(holder);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * pos must lie in 0..size or the List throws IndexOutOfBoundsException. notifyItemInserted
     * updates only the new row and shifts the rows below it without a full rebind.
     */
    public void addData(int pos, DingGeLocusBean data)
    {
        mDatas.add(pos, data);
        notifyItemInserted( pos);
    }

    /**
     * pos must lie in 0..size-1. The removal comes before the notify so that getItemCount already
     * reports the smaller size when the view asks.
     */
    public void deleteData(int pos)
    {
        mDatas.remove(pos);
        notifyItemRemoved( pos);
    }

    protected void setUpItemEvent(final DingGeLocusViewHolder holder){
        if(mOnItemClickLister != null){
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after rows above it were inserted or removed.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView,layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView,layoutPosition);
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        }
    }
}
