/*
 * Shows a list of DgSquareMainItemBean entries in a RecyclerView, where each row gets a
 * Glide-loaded image and a title and sends clicks and long presses to an optional
 * OnItemClickLister. addData and deleteData change the list given to the constructor itself and
 * then notify the RecyclerView.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.DgSquareMainItemBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DingGeSquareMainItemAdapter extends RecyclerView.Adapter<DingGeSquareMainItemViewHolder> {

    private static final String TAG = "DingGeSquareMainItemAdapter";

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Held by reference, not copied; every count, bind and edit reads this list, so it must not be
     * null.
     */
    protected List<DgSquareMainItemBean> mDatas;

    private OnItemClickLister mOnItemClickLister;

    /**
     * Set this before rows are bound, since setUpItemEvent adds listeners only if this is non-null
     * at bind time.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    public DingGeSquareMainItemAdapter(Context contex, List<DgSquareMainItemBean> mDatas) {
        mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * Only swaps the list reference and sends no change notice, so the caller must notify the
     * adapter or old rows stay shown.
     */
    public void updateDate(List<DgSquareMainItemBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public DingGeSquareMainItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_ding_ge_square_main_dg, viewGroup, false);
        DingGeSquareMainItemViewHolder viewHolder = new DingGeSquareMainItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DingGeSquareMainItemViewHolder holder, int position) {
        DgSquareMainItemBean dgSquareMainItemBean = mDatas.get(position);
        // The bean's image path is appended to a fixed base URL, and the default image shows while
        // loading and on failure.
        String bg_url = "https://media-bucket.example/" + dgSquareMainItemBean.getDg_pic();
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img);
        Glide.with(mContext).load(bg_url).apply(myOptions).into(holder.dgbg_iv);
        holder.dg_tv.setText(dgSquareMainItemBean.getDg_title());
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addData(int position, DgSquareMainItemBean data) {
        // Positions 0 through size are valid insert points, and any other value appends the item
        // at the end.
        if (position >= 0 && position <= mDatas.size()) {
            mDatas.add(position, data);
        } else {
            mDatas.add(data);
        }
        notifyItemInserted(position);
    }

    public void deleteData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    // item 点击 & 长按等事件监听
    protected void setUpItemEvent(final DingGeSquareMainItemViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    // The position is read at click time, not bind time, so it follows later
                    // inserts and removals.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView,pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickLister
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view,int position);
    }
}
