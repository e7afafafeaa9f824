/*
 * Binds a list of DingGeInfo items into RecyclerView rows, each showing a user name, text content,
 * a circle-cropped avatar and a center-cropped picture loaded with Glide. The adapter holds the
 * caller's list itself, not a copy, so addData and deleteData edit that same list and then send
 * the matching insert or remove notification. Click and long-click handlers are attached during
 * each bind, only if a listener was set beforehand, and they report the row's layout position at
 * the moment of the tap.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.DingGeInfo;
import cn.com.sysato.libcommon.util.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewInfosAdapter extends RecyclerView.Adapter<NewInfosViewHolder> {

    private static final String TAG = "NewInfosAdapter";
    protected Context mContext;
    protected List<DingGeInfo> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Set through setOnItemClickLister and null until then; while it is null, setUpItemEvent
     * attaches no handlers, so rows bound before a listener is set stay without them until they
     * are rebound.
     */
    private NewInfosAdapter.OnItemClickLister mOnItemClickLister;


    public void setOnItemClickLister(NewInfosAdapter.OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }


    public NewInfosAdapter(Context contex, List<DingGeInfo> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);

    }


    /**
     * Only the list reference is replaced and no notification is sent, so rows on screen change
     * only after the caller notifies the adapter.
     */
    public void updateDate(List<DingGeInfo> mDatas) {
        this.mDatas = mDatas;
    }


    @Override
    public NewInfosViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_new_infos, viewGroup, false);
        NewInfosViewHolder viewHolder = new NewInfosViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NewInfosViewHolder holder, int position) {
        DingGeInfo dingGeInfo = mDatas.get(position);
        String head_img = dingGeInfo.getUser_head();
        String img = dingGeInfo.getInfo_img();
        holder.item_new_infos_user_name_tv.setText(dingGeInfo.getUser_name());
        holder.item_new_infos_content_tv.setText(dingGeInfo.getInfo_content());
        // The avatar is fitted, then cropped to a circle by GlideCircleTransform, with the default
        // circle image shown while loading and when the load fails.
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);
        Glide.with(mContext).load(head_img).apply(myOptions).into(holder.userhead_iv);

        // The content picture is center-cropped and reuses the same default image as placeholder
        // and error drawable.
        RequestOptions myOptions1 = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);
        Glide.with(mContext).load(img).apply(myOptions1).into(holder.img_iv);
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * pos must be between 0 and the current size; pos equal to size appends, and a larger value
     * makes List.add throw before any notification is sent.
     */
    public void addData(int pos, DingGeInfo data) {
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }

    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    protected void setUpItemEvent(final NewInfosViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the layout position at tap time, rather than keeping the bind
                    // position, keeps the index right after later inserts or removals that do not
                    // rebind this row.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so the framework can still
                    // deliver the normal click when the finger lifts.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickLister {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    public interface OnGoDayClickLister {
        void onClick(View v, int now_selected_data_position);
    }

}
