/*
 * Shows a list of selectable background images, loading each one by its storage key from a fixed
 * base address and marking the entry whose key equals the current background key. An item with no
 * key acts as the "no image" entry, and its tip shows when no current key is set. Clicks and long
 * clicks go to an optional listener, along with the holder's layout position at the moment of the
 * click. The list and the current key can be replaced through setters, but these do not notify the
 * view, so the caller must refresh it afterwards.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.MainBgBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SelectMainBgAdapter extends RecyclerView.Adapter<SelectMainBgViewHolder> {


    /**
     * Null means rows get no click handlers. setUpItemEvent checks this at bind time, so the
     * listener must be set before rows are bound.
     */
    private OnItemClickLister mOnItemClickLister;
    protected Context mContext;
    protected List<MainBgBean.IndexBackgroundsBean> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Key of the currently chosen background, compared with each item's key. Null or empty means
     * no background is chosen.
     */
    String indexBackgroundOsskey;

    public void setOnItemClickLister(OnItemClickLister lister) {
        this.mOnItemClickLister = lister;
    }


    public SelectMainBgAdapter(Context contex, List<MainBgBean.IndexBackgroundsBean> mDatas, String indexBackgroundOsskey) {
        this.mContext = contex;
        this.mDatas = mDatas;
        this.indexBackgroundOsskey = indexBackgroundOsskey;
        this.mInflater = LayoutInflater.from(contex);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter, or the rows and
     * getItemCount fall out of step.
     */
    public void updateDate(List<MainBgBean.IndexBackgroundsBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public SelectMainBgViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_bg, viewGroup, false);
        SelectMainBgViewHolder viewHolder = new SelectMainBgViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectMainBgViewHolder holder, int position) {
        MainBgBean.IndexBackgroundsBean mainBgBean = mDatas.get(position);
        String pic = mainBgBean.getOsskey();
        // Example: current key "k1". An item with key "k1" shows its tip; an item with key "k2"
        // hides it. An item with a null or empty key shows its tip only when the current key is
        // null or empty.
        if (pic != null && !"".equals(pic)) {
            if (indexBackgroundOsskey != null) {
                if (indexBackgroundOsskey.equals(pic)) {
                    holder.item_main_bg_tip_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.item_main_bg_tip_tv.setVisibility(View.GONE);
                }
            }
            holder.item_main_bg_v.setVisibility(View.VISIBLE);
            RequestOptions mOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img);
            // The image address is the fixed base address followed by the item's key. Glide ties
            // the request to the view, so a recycled holder's earlier load is replaced by this
            // one.
            Glide.with(mContext)
                    .load("https://files.example/" + pic)
                    .into(holder.item_main_bg_v);
        } else {
            if (indexBackgroundOsskey == null || "".equals(indexBackgroundOsskey)) {
                holder.item_main_bg_tip_tv.setVisibility(View.VISIBLE);
            } else {
                holder.item_main_bg_tip_tv.setVisibility(View.GONE);
            }

            holder.item_main_bg_v.setVisibility(View.GONE);
        }

        //设置item事件回调
        setUpItemEvent(holder);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setIndexBackgroundOsskey(String indexBackgroundOsskey) {
        this.indexBackgroundOsskey = indexBackgroundOsskey;
    }

    /**
     * The list passed to the constructor or to updateDate must support add, or this call throws.
     */
    public void addData(int pos, MainBgBean.IndexBackgroundsBean data) {
        mDatas.add(data);
        this.notifyItemInserted(pos);
    }

    /**
     * pos must be from 0 to size-1, or List.remove throws IndexOutOfBoundsException before any
     * notification.
     */
    public void deleteData(int pos) {
        mDatas.remove(pos);
        this.notifyItemRemoved(pos);

    }


    /**
     * The position is read when the click happens, not when the row is bound, so it follows the
     * item after insertions or removals.
     */
    protected void setUpItemEvent(SelectMainBgViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a normal click, and onItemClick can fire after onItemLongClick.
                    return false;
                }
            });
        }

    }

    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }
}
