// Stand-in for RecyclerAdapter of commonadapter (com.simple.commonadapter, not served): a RecyclerView.Adapter over
// its own copy of a list, each item inflated from one layout id and filled by the subclass's onBindData.
package com.simple.commonadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<D> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final List<D> mDataSet = new ArrayList<>();
    private final int mItemLayoutId;
    private OnItemClickListener mItemClickListener;

    public RecyclerAdapter(int layoutId, List<D> dataSet) {
        mItemLayoutId = layoutId;
        if (dataSet != null) {
            mDataSet.addAll(dataSet);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        onBindData(holder, position, getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    /** 子类把数据填到 item 的视图上 */
    protected abstract void onBindData(RecyclerViewHolder viewHolder, int position, D item);

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public D getItem(int position) {
        return mDataSet.get(position);
    }

    public void addItem(D item) {
        mDataSet.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<D> items) {
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDataSet.remove(position);
        notifyDataSetChanged();
    }

    /** team: takes the item out */
    public void remove(D item) {
        mDataSet.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
