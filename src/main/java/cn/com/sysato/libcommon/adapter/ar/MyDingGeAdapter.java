/*
 * Shows MyDingGeInfo entries as RecyclerView rows from item_my_dingge_info, each with time,
 * address and content text, an image loaded through Glide and a separate go-day view that can be
 * tapped. The list is held by reference: addData and deleteData edit it and notify the view, while
 * updateDate only swaps it. Item, long-press and go-day callbacks are optional and receive the
 * holder's layout position at click time.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.MyDingGeInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 自定义adapter
 */
public class MyDingGeAdapter extends RecyclerView.Adapter<MyDingGeViewHolder>{

    private static final String TAG = "MyDingGeAdapter";
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The caller's list, not a copy; it must be non-null and mutable for addData and deleteData.
     */
    protected List<MyDingGeInfo> mDatas;

    private OnItemClickLister mOnItemClickLister;
    private OnGoDayClickLister mOnGoDayClickLister;
    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }
    public void setOnGoDayClickLister(OnGoDayClickLister lister) {
        mOnGoDayClickLister = lister;
    }

    public MyDingGeAdapter(Context contex, List<MyDingGeInfo> mDatas) {
        mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * Swaps the reference without any notify call, so the caller refreshes the view afterwards.
     */
    public void updateDate(List<MyDingGeInfo> mDatas){
        this.mDatas = mDatas;
    }

    @Override
    public MyDingGeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_my_dingge_info, viewGroup,
                false);
        MyDingGeViewHolder viewHolder = new MyDingGeViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyDingGeViewHolder holder, int position) {

        MyDingGeInfo myDingGeInfo = mDatas.get(position);
        // The creation date is shown as the raw string, with no relative formatting.
        holder.item_my_ding_ge_time_tv.setText(myDingGeInfo.getCreateDate());
        holder.item_my_ding_ge_address_tv.setText(myDingGeInfo.getCreateAddress());
        holder.item_my_ding_ge_content_tv.setText(myDingGeInfo.getContent());

        String img = myDingGeInfo.getImage();
        // centerCrop fills the image view, and default_img is shown while loading and if the load
        // fails.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img);

        Glide.with(mContext).load(img).apply(myOptions).into(holder.item_my_ding_ge_iv);

        // Both handlers are attached on every bind, since the holder may come from another
        // position.
        setGoDayEvent(holder);

        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * pos must be from 0 to size; only that slot is announced as inserted.
     */
    public void addData(int pos, MyDingGeInfo data) {
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }

    /**
     * Removes by index through List.remove(int); pos must be from 0 to size minus one.
     */
    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    protected void setUpItemEvent(final MyDingGeViewHolder holder) {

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
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        }
    }

   /**
    * Attached only when a go-day listener is set; the position is read from the holder at click
    * time.
    */
   private void setGoDayEvent(final MyDingGeViewHolder holder) {
       if(mOnGoDayClickLister != null){
           holder.item_my_ding_ge_goday_tv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   int layoutPosition = holder.getLayoutPosition();
                   mOnGoDayClickLister.onClick(holder.item_my_ding_ge_goday_tv, layoutPosition);
               }
           });
       }



   }

    public interface OnItemClickLister {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
    public interface OnGoDayClickLister{
        void onClick(View view, int pos);
    }

}
