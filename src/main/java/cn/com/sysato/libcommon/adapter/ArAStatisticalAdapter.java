/*
 * Shows one row per ArAStatisticalBean in a RecyclerView, inflating item_ar_sendred for each row.
 * The red_type string given to the constructor decides which total onBindViewHolder writes into
 * the row: a truncated coin amount with claimed/total counts, a two-decimal amount, a total count,
 * or the plain number. Each bind also fills the time text and, if a listener is already set,
 * attaches click and long-click handlers. Those handlers report the row's current layout position
 * through OnItemClickLister. The listener must be set before rows are bound, because binding only
 * attaches handlers when it is non-null.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ArAStatisticalBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ArAStatisticalAdapter extends RecyclerView.Adapter<ArAStatisticalViewHolder> {
    private final static String TAG = ArAStatisticalAdapter.class.getSimpleName();
    protected Context mContext;
    protected List<ArAStatisticalBean> mDatas;
    protected LayoutInflater mInflater;
    String red_type;

    private OnItemClickLister mOnItemClickLister;

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public ArAStatisticalAdapter(Context contex, List<ArAStatisticalBean> mDatas, String red_type) {
        mContext = contex;
        this.mDatas = mDatas;
        this.red_type = red_type;
        this.mInflater = LayoutInflater.from(contex);
    }

    /**
     * Swaps the backing list reference only; no notify is issued, so the shown rows change only
     * after a later refresh or rebind.
     */
    public void updateDate(List<ArAStatisticalBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ArAStatisticalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_ar_sendred, viewGroup, false);
        ArAStatisticalViewHolder statisticalViewHolder = new ArAStatisticalViewHolder(view);
        return statisticalViewHolder;
    }

    @Override
    public void onBindViewHolder(final ArAStatisticalViewHolder holder, final int position) {
        ArAStatisticalBean statisticalBean = mDatas.get(position);

        // The literal comes first, so a null red_type matches no branch and falls through to the
        // final else.
        if (("ar_user").equals(red_type)) {
            double amount = statisticalBean.getTotal_amount();
            // ROUND_DOWN truncates toward zero at two decimals, e.g. 3.14159 shows as 3.14 and
            // 2.999 as 2.99, never rounding up.
            BigDecimal b = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_DOWN);
            int num = statisticalBean.getNumber();//红包个数
            DecimalFormat decimalFormat = new DecimalFormat("0.0000");
            String amt = decimalFormat.format(amount);
            int has_getNum = statisticalBean.getHas_getNum();
            holder.total_amount_tv.setText("总金币：" + b);
            // Shows claimed count over total, e.g. 3 of 10 claimed renders as 3/10.
            holder.text_hasgetAll.setText("已领/总数: " + has_getNum +"/"+num);

        } else if (("ar_packet").equals(red_type)) {
            double amount = statisticalBean.getTotal_amount();
            int num = statisticalBean.getNumber();//红包个数
            // The trailing 0 before the point keeps a leading zero and the .00 forces two
            // decimals, so 0.5 renders as 0.50.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String amt = decimalFormat.format(amount);
            holder.total_amount_tv.setText("总金额：" + amt);
        } else if (("ar_legumes").equals(red_type)) {
            int t_num = statisticalBean.getNumber();//红包个数
            int tLnum = statisticalBean.getTotal_num();
            holder.total_amount_tv.setText("总颗数：" + tLnum);
        } else {
            int num = statisticalBean.getNumber();//红包个数
            holder.total_amount_tv.setText("总张数：" + num);

        }

        String time = statisticalBean.getTime();

        holder.time_tv.setText(time);
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The position must lie within 0..size, or List.add throws IndexOutOfBoundsException before
     * the RecyclerView is notified.
     */
    public void addData(int position, ArAStatisticalBean data) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    public void deleteData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    protected void setUpItemEvent(final ArAStatisticalViewHolder holder) {
        if (mOnItemClickLister != null) {
            // NoDoubleClickListener wraps the click so repeated taps route through
            // onNoDoubleClick.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Position is read at click time rather than captured at bind, so it stays
                    // correct after inserts or removals shift rows.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long click unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });

        }
    }

    /**
     * Callbacks receive the tapped row view and its layout position in this adapter's list.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
}
