/*
 * Shows one row per ArStatisticalBean, each holding a time label and a nested vertical
 * RecyclerView of that bean's ArAStatisticalBean entries. Every bind copies the bean's nested list
 * and builds a fresh ArAStatisticalAdapter on it, passing red_type through. That nested adapter
 * therefore picks its totals format from the type given here. Clicks inside a nested list are
 * relayed to this adapter's OnItemClickLister with both the outer row position and the inner
 * index. Only listeners set before a row binds are relayed.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ArAStatisticalBean;
import cn.com.sysato.libcommon.bean.ArStatisticalBean;

import java.util.ArrayList;
import java.util.List;

public class ArStatisticalAdapter extends RecyclerView.Adapter<ArStatisticalViewHolder> {
    private final static String TAG = ArStatisticalAdapter.class.getSimpleName();
    protected Context mContext;
    protected List<ArStatisticalBean> mDatas;
    protected LayoutInflater mInflater;
    String red_type;
    /**
     * Reassigned on every bind, so it only holds the list of the most recently bound row.
     */
    private List<ArAStatisticalBean> AmDatas = new ArrayList<>();
    /**
     * Likewise holds only the nested adapter created by the latest bind.
     */
    private ArAStatisticalAdapter arAStatisticalAdapter;
    private OnItemClickLister mOnItemClickLister;

    public ArStatisticalAdapter(Context contex, List<ArStatisticalBean> mDatas, String red_type) {
        mContext = contex;
        this.mDatas = mDatas;
        this.red_type = red_type;
        this.mInflater = LayoutInflater.from(contex);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public void updateDate(List<ArStatisticalBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ArStatisticalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_ar_statistical, viewGroup, false);
        ArStatisticalViewHolder statisticalViewHolder = new ArStatisticalViewHolder(view);
        return statisticalViewHolder;
    }

    @Override
    public void onBindViewHolder(final ArStatisticalViewHolder holder, final int position) {
        ArStatisticalBean statisticalBean = mDatas.get(position);

        String time = statisticalBean.getTime();

        holder.time_tv.setText(time);

        List<ArAStatisticalBean> arAStatisticalBeans = statisticalBean.getArAStatisticalBeans();
        // each row's nested adapter gets its own list
        AmDatas = new ArrayList<>();
        // Copies the entries into a new list, so later edits to the bean's own list do not alter
        // the nested adapter; the bean must return a non-null list, or addAll throws
        // NullPointerException.
        AmDatas.addAll(arAStatisticalBeans);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.item_ar_statistical_rsv.setLayoutManager(layoutManager1);
        holder.item_ar_statistical_rsv.setIntercept(false);

        // A new nested adapter is made on every bind, replacing whatever a recycled holder showed
        // before.
        arAStatisticalAdapter = new ArAStatisticalAdapter(mContext, AmDatas, red_type);
        holder.item_ar_statistical_rsv.setAdapter(arAStatisticalAdapter);
        arAStatisticalAdapter.updateDate(AmDatas);
        setUpItemEvent(holder, arAStatisticalAdapter);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addData(int position, ArStatisticalBean data) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    public void deleteData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Bridges inner callbacks outward; tapping the third inner item of the second outer row calls
     * onItemClick(view, 1, 2).
     */
    private void setUpItemEvent(final ArStatisticalViewHolder holder, ArAStatisticalAdapter arAStatisticalAdapter) {
        if (mOnItemClickLister != null) {
            arAStatisticalAdapter.setOnItemClickLister(new ArAStatisticalAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int pos) {
                    // The outer row position is read when the click happens, so it reflects the
                    // row's current place rather than the position at bind.
                    int po = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(view, po, pos);
                }

                @Override
                public void onItemLongClick(View view, int pos) {
                    int po = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(view, po, pos);
                }
            });

        }
    }

    /**
     * pos is the outer row's layout position and index is the item's position within that row's
     * nested list.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int pos, int index);

        void onItemLongClick(View view, int pos, int index);
    }
}
