/*
 * Binds a list of price beans to rows that show a circular icon, a date string and a price string.
 * onBindViewHolder reads the bean at the bound position and reattaches click listeners each time.
 * addData and deleteData change the backing list and notify just the affected row, while
 * updateDate only swaps the list. Item click and long-click callbacks receive the row view and its
 * current layout position.
 */
package cn.com.sysato.app.main.ar.stock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StockPriceAdapter extends RecyclerView.Adapter<StockPriceViewHolder> {
    private static final String TAG = "ArAStatisticalAdapter";
    protected Context mContext;
    protected List<StocPricekBean> mDatas;    //数据集合
    protected LayoutInflater mInflater;
    private OnHeadClickLister mOnHeadClickLister;
    private OnItemClickLister mOnItemClickLister;

    public void setOnHeadClickLister(OnHeadClickLister onHeadClickLister) {
        mOnHeadClickLister = onHeadClickLister;
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    // 声明点击单条Item的内部回调接口
    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int postion);
    }
    public interface OnHeadClickLister {
        void OnHeadClick(View view, int position);
    }

    public StockPriceAdapter(Context contex, List<StocPricekBean> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(contex);
    }

    public void updateDate(List<StocPricekBean> data) {
        // Swaps the list reference but calls no notify method, so rows change only once the caller
        // notifies the adapter.
        this.mDatas = data;
    }

    @Override
    public StockPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_redstock_price, viewGroup, false);
        StockPriceViewHolder mStockPriceViewHolder = new StockPriceViewHolder(view);
        return mStockPriceViewHolder;
    }

    @Override
    public void onBindViewHolder(StockPriceViewHolder holder, int position) {
        StocPricekBean stocPricekBean = mDatas.get(position);
        // The icon is always the same local image, drawn circular, with the default user circle as
        // placeholder and error image.
        RequestOptions myOptions = new RequestOptions().fitCenter().transform(new GlideCircleTransform(mContext))
                .placeholder(cn.com.sysato.lib.common.R.mipmap.default_user_circle).error(cn.com.sysato.lib.common.R.mipmap.default_user_circle);
        Glide.with(mContext)
                .load(R.mipmap.icon_stockprice)
                .apply(myOptions)
                .into(holder.img_stock_price);
        String time = stocPricekBean.getCreateDate();
        holder.textDate.setText(time);
        String price = stocPricekBean.getPrice();
        holder.price.setText(price);
        // Listeners are reattached on every bind, so a recycled holder gets handlers for its new
        // row.
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * 添加数据
     */
    public void addData(int position, StocPricekBean bundle) {
        // Position must lie from 0 to the list size, else the list throws; only the inserted row
        // is notified.
        mDatas.add(position, bundle);
        this.notifyItemInserted(position);
    }

    /**
     * 删除数据
     */
    public void deleteData(int position) {
        // Position must be an existing index, else the list throws; only the removed row is
        // notified.
        mDatas.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * 设置事件监听
     */
    protected void setUpItemEvent(final StockPriceViewHolder holder) {
        // With no item listener set, this bind attaches no click or long-click handler.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Read at click time, so it reflects inserts and removals made after binding.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }


    }

}
