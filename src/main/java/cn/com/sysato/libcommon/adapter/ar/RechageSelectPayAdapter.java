/*
 * Shows payment methods as RecyclerView rows with a name and a tip icon that switches between a
 * selected and an unselected image according to each PayWay's selected flag. Every bind also
 * records the row's tip ImageView in Tipviews, which getTipviews hands out as the live list. The
 * data list is shared with the caller, and click handlers forward the row's layout position to the
 * listener set before binding.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.money.PayWay;

import java.util.ArrayList;
import java.util.List;

public class RechageSelectPayAdapter extends RecyclerView.Adapter<RechageSelectPayViewHolder> {

    private static final String TAG = "SelectPayAdapter";
    protected Context mContext;
    protected List<PayWay> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickLister mOnItemClickLister;
    /**
     * Grows on every bind, including rebinds of recycled holders, so one ImageView can appear in
     * it more than once and its order follows bind order, not data position.
     */
    private List<ImageView> Tipviews = new ArrayList<>();

    public RechageSelectPayAdapter(Context contex, List<PayWay> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }
    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }
    public void updateDate(List<PayWay> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public RechageSelectPayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_rechage_pay_select, viewGroup, false);
        RechageSelectPayViewHolder viewHolder = new RechageSelectPayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RechageSelectPayViewHolder holder, int position) {
        PayWay payWay = mDatas.get(position);
        boolean isSelected=payWay.isSelected();
        String name=payWay.getPayway_name();
        holder.name_tv.setText(name);
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if (isSelected){
            holder.tip_iv.setImageResource(R.mipmap.pay_selected);
        }else{
            holder.tip_iv.setImageResource(R.mipmap.pay_select);
        }
        Tipviews.add(holder.tip_iv);
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addData(int pos,PayWay data){
        mDatas.add(pos,data);
        notifyItemInserted(pos);
    }
    /**
     * Removes by index through List.remove(int); an index outside 0 to size minus 1 throws before
     * the removal notification is sent.
     */
    public void deleteData(int pos){
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }
    protected void setUpItemEvent(final RechageSelectPayViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition=holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView,layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition=holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView,layoutPosition);
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it are seen by the adapter
     * and later binds keep appending to what the caller holds.
     */
    public List<ImageView> getTipviews() {
        return Tipviews;
    }

    public interface OnItemClickLister{
        void onItemClick(View view, int postion);
        void onItemLongClick(View view, int postion);
    }
    public interface OnGoDayClickLister {
        void onClick(View v, int now_selected_data_position);
    }
}
