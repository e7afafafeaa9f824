/*
 * Shows a mixed list of DgSquareBean entries as a header row, main cards or a no-data row, chosen
 * by each entry's type string. getItemViewType maps that string to a TYPE_ constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry's
 * getObject() to the bean class for that type. Each main card loads a circular avatar with Glide
 * and hosts a nested three-column grid of DgSquareMainItemBean items through
 * DingGeSquareMainItemAdapter. Four optional listeners receive avatar, "all", card and grid-item
 * clicks, and each is wired only if it was set before the row binds.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.DgSquareBean;
import cn.com.sysato.libcommon.bean.DgSquareMainBean;
import cn.com.sysato.libcommon.bean.DgSquareMainItemBean;
import cn.com.sysato.libcommon.bean.DgSquareTopBean;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DingGeSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    protected List<DgSquareBean> mDatas;
    protected Context mContext;
    private OnItemClickLister mOnItemClickLister;
    private OnAllClickLister mOnAllClickLister;
    private OnItemDgLister mOnItemDgLister;
    /**
     * Overwritten on each main-card bind, so it refers only to the grid adapter of the card bound
     * most recently.
     */
    private DingGeSquareMainItemAdapter itemAdapter;
    private OnHeadClickLister mOnHeadClickLister;

    /**
     * The click handlers read these listener fields when clicked, so a lister replaced after
     * binding still reaches rows that were already wired.
     */
    public void setOnItemClickLister(OnItemClickLister mOnItemClickLister) {
        this.mOnItemClickLister = mOnItemClickLister;
    }

    public void setOnAllClickLister(OnAllClickLister mOnAllClickLister) {
        this.mOnAllClickLister = mOnAllClickLister;
    }

    public void setmOnItemDgLister(OnItemDgLister mOnItemDgLister) {
        this.mOnItemDgLister = mOnItemDgLister;
    }

    public void setmOnHeadClickLister(OnHeadClickLister mOnHeadClickLister) {
        this.mOnHeadClickLister = mOnHeadClickLister;
    }

    public interface OnItemClickLister {
        void onItemClick(View view, int position);
    }

    public interface OnItemDgLister {
        /**
         * position is the outer card's layout position and viewPosition the item's position within
         * that card's grid, as setDgItemEvent passes them.
         */
        void OnItemDg(View child, int position, int viewPosition);
    }

    public interface OnAllClickLister {
        void OnAllClick(View view, int position);
    }

    public interface OnHeadClickLister {
        void OnHeadClick(View view, int position);
    }

    /**
     * These values are returned by getItemViewType and used as switch keys when creating and
     * binding holders.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_NODATAS = 2;

    public DingGeSquareAdapter(List<DgSquareBean> mDatas, Context contex) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_TOP:
                view = mInflater.inflate(R.layout.square_head, parent, false);
                holder = new DingGeSquareTopViewHolder(view);
                break;
            case TYPE_MAIN:
                view = mInflater.inflate(R.layout.item_ding_ge_square_main, parent, false);
                holder = new DingGeSquareBottomViewHolder(view);
                break;
            case TYPE_NODATAS:
                view = mInflater.inflate(R.layout.item_dingge_square_nodatas, parent, false);
                holder = new DingGeSquareNoDatasViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact strings "top" and "main" select their types. Any other type string, for
        // example "empty", falls through to TYPE_NODATAS.
        return mDatas.get(position).getType().equals("top") ? TYPE_TOP : mDatas.get(position).getType().equals("main") ? TYPE_MAIN : TYPE_NODATAS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TYPE_NODATAS has no case here because that row shows a fixed layout with nothing to
        // bind.
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                DingGeSquareTopViewHolder holder_top = (DingGeSquareTopViewHolder) holder;
                // For a "top" entry, getObject() must hold a DgSquareTopBean, or this cast throws
                // ClassCastException.
                DgSquareTopBean dgSquareTopBean = (DgSquareTopBean) mDatas.get(position).getObject();
                // Joining with "" hands setText a String, whatever type the count getter returns.
                holder_top.ding_ge_square_person_num_tv.setText("" + dgSquareTopBean.getPeople_num());
                holder_top.ding_ge_square_num_tv.setText("" + dgSquareTopBean.getDg_num());
                break;
            case TYPE_MAIN:
                final DingGeSquareBottomViewHolder holder_main = (DingGeSquareBottomViewHolder) holder;
                DgSquareMainBean dgSquareMainBean = (DgSquareMainBean) mDatas.get(position).getObject();
                // The avatar URL is a fixed prefix followed by the bean's head path.
                String user_head = "https://images.example/" + dgSquareMainBean.getUser_head();
                holder_main.main_username_tv.setText(dgSquareMainBean.getUser_name());
                // The same default image is shown while loading and on failure, and
                // GlideCircleTransform is applied to the loaded image.
                RequestOptions myOptions = new RequestOptions()
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle);
                Glide.with(mContext)
                        .load(user_head)
                        .apply(myOptions)
                        .into(holder_main.main_head_iv);
                List<DgSquareMainItemBean> dgSquareMainItemBeans = dgSquareMainBean.getDgSquareMainItemBeans();
                // A missing item list becomes an empty one, so the nested adapter always receives
                // a list it can size and the card shows an empty grid.
                if(dgSquareMainItemBeans == null){
                    dgSquareMainItemBeans = new ArrayList<>();
                }
                // A new grid adapter and a three-span GridLayoutManager are built on every bind,
                // so a recycled card never keeps the grid of the card it showed before. For
                // example, 7 items fill grid rows of 3, 3 and 1.
                itemAdapter = new DingGeSquareMainItemAdapter(mContext, dgSquareMainItemBeans);
                final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                holder_main.item_ding_ge_square_main_rcv.setLayoutManager(layoutManager);
                holder_main.item_ding_ge_square_main_rcv.setAdapter(itemAdapter);
                itemAdapter.updateDate(dgSquareMainItemBeans);
                // Handlers are rewired on each bind so the current listeners and this bind's new
                // grid adapter are the ones used.
                setHeadEvent(holder_main);
                setAllEvent(holder_main);
                setUpItemEvent(holder_main);
                setDgItemEvent(holder_main, itemAdapter);
                break;
        }
    }

    /**
     * notifyDataSetChanged makes RecyclerView ask again for every view type and rebind every row
     * against the new list.
     */
    public void updateDate(List<DgSquareBean> mDatasn) {
        this.mDatas = mDatasn;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Header holder holding the two count TextViews.
     */
    class DingGeSquareTopViewHolder extends RecyclerView.ViewHolder {
        TextView ding_ge_square_person_num_tv;
        TextView ding_ge_square_num_tv;

        public DingGeSquareTopViewHolder(View itemView) {
            super(itemView);
            ding_ge_square_person_num_tv = (TextView) itemView.findViewById(R.id.dingge_count_nums);
            ding_ge_square_num_tv = (TextView) itemView.findViewById(R.id.dingge_count);
        }
    }

    /**
     * The no-data holder keeps only its root view.
     */
    class DingGeSquareNoDatasViewHolder extends RecyclerView.ViewHolder {
        public DingGeSquareNoDatasViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Main card holder: avatar, user name, the "all" text and the nested grid RecyclerView.
     */
    class DingGeSquareBottomViewHolder extends RecyclerView.ViewHolder {
        ImageView main_head_iv;
        TextView main_username_tv;
        TextView main_all_tv;
        RecyclerView item_ding_ge_square_main_rcv;

        public DingGeSquareBottomViewHolder(View itemView) {
            super(itemView);
            main_head_iv = (ImageView) itemView.findViewById(R.id.item_ding_ge_square_main_head_iv);
            main_username_tv = (TextView) itemView.findViewById(R.id.item_ding_ge_square_main_username_tv);
            main_all_tv = (TextView) itemView.findViewById(R.id.item_ding_ge_square_main_all_tv);
            item_ding_ge_square_main_rcv = (RecyclerView) itemView.findViewById(R.id.item_ding_ge_square_main_rcv);
        }
    }

    /**
     * Registers on this card's grid adapter and forwards both positions. For example, a tap on
     * grid position 2 inside the card at layout position 4 arrives as OnItemDg(view, 4, 2).
     */
    private void setDgItemEvent(final DingGeSquareBottomViewHolder holder, DingGeSquareMainItemAdapter itemAdapter) {
        if (mOnItemDgLister != null) {
            itemAdapter.setOnItemClickLister(new DingGeSquareMainItemAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemDgLister.OnItemDg(view, layoutPosition, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    private void setHeadEvent(final DingGeSquareBottomViewHolder holder) {
        if (mOnHeadClickLister != null) {
            holder.main_head_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Read at click time so the position matches the card's current place in the
                    // list.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnHeadClickLister.OnHeadClick(v, layoutPosition);
                }
            });
        }
    }

    private void setAllEvent(final DingGeSquareBottomViewHolder holder) {
        if (mOnAllClickLister != null) {
            holder.main_all_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnAllClickLister.OnAllClick(v, layoutPosition);
                }
            });
        }
    }

    protected void setUpItemEvent(final DingGeSquareBottomViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    // Unlike the avatar and "all" handlers, which pass the tapped view v, this
                    // passes the whole card's itemView.
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });

        }
    }
}
