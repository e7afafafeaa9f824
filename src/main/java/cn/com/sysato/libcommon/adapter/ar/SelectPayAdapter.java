/*
 * Lists payment methods as RecyclerView rows, each showing its name, its icon, an enabled or
 * disabled selection indicator and an optional hint line. The selection and hint states come
 * straight from the PayWay flags, so changing which method is selected means updating those beans
 * and refreshing the rows. Taps and long presses on a row go to the listener that was set before
 * binding, with the row's current layout position.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.money.PayWay;

import java.util.List;

public class SelectPayAdapter extends RecyclerView.Adapter<SelectPayViewHolder> {

    private static final String TAG = "SelectPayAdapter";
    protected Context mContext;
    protected List<PayWay> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickLister mOnItemClickLister;
    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }
    public SelectPayAdapter(Context contex, List<PayWay> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }
    public void updateDate(List<PayWay> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public SelectPayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_pay_select, viewGroup, false);
        SelectPayViewHolder viewHolder = new SelectPayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectPayViewHolder holder, int position) {
        PayWay payWay = mDatas.get(position);
        boolean isSelected=payWay.isSelected();
        // getIcon is used as a drawable resource id and set on alipay_image for every row,
        // whatever the payment method.
        int icon=payWay.getIcon();
        String name=payWay.getPayway_name();
        holder.item_pay_type_textview.setText(name);
        // The indicator's enabled state mirrors isSelected, and both branches set it, so a
        // recycled holder never keeps the previous row's state.
        if (isSelected){
            holder.item_pay_select_tip_iv.setEnabled(true);
        }else{
            holder.item_pay_select_tip_iv.setEnabled(false);
        }
        // isNot decides whether the hint shows; GONE rather than INVISIBLE means a hidden hint
        // takes no space in the row.
        if (payWay.isNot()){
            holder.item_pay_select_hint_tv.setVisibility(View.VISIBLE);
        }else{
            holder.item_pay_select_hint_tv.setVisibility(View.GONE);
        }
        holder.alipay_image.setImageResource(icon);
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Inserts into the shared list at pos, where pos equal to size appends; the insert
     * notification refreshes only that one position.
     */
    public void addData(int pos,PayWay data){
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }
    public void deleteData(int pos){
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }
    protected void setUpItemEvent(final SelectPayViewHolder holder) {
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

    public interface OnItemClickLister{
        void onItemClick(View view, int postion);
        void onItemLongClick(View view, int postion);
    }
    public interface OnGoDayClickLister {
        void onClick(View v, int now_selected_data_position);
    }
}
