/*
 * Shows a company's pictures in a RecyclerView, loading each one with Glide into a
 * CompanyEditPicViewHolder and falling back to default_img on error. Each bind wires the row tap,
 * the long press and the delete icon to the registered listeners. These listeners receive the
 * holder's layout position, which callers can pass to deleteData. The list is held by reference,
 * so the caller and the adapter share its state, and updateDate swaps it without signalling a
 * change.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.CompanyBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CompanyEditPicAdapter extends RecyclerView.Adapter<CompanyEditPicViewHolder> {
    private static final String TAG = "CompanyEditPicAdapter";
    protected LayoutInflater mInflater;
    /**
     * The same list object the caller passes in; additions and removals through this adapter
     * change the caller's list too.
     */
    protected List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> mDatas;
    protected Context mContext;
    private OnItemClickLister mOnItemClickLister;
    private OnDeLeteClickLister mOnDeLeteClickLister;

    public void setOnItemClickLister(OnItemClickLister mOnItemClickLister) {
        this.mOnItemClickLister = mOnItemClickLister;
    }

    public void setOnDeleteClickLister(OnDeLeteClickLister mOnDeLeteClickLister) {
        this.mOnDeLeteClickLister = mOnDeLeteClickLister;
    }

    public CompanyEditPicAdapter(Context contex, List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> datas) {
        mContext = contex;
        mDatas = datas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to refresh.
     */
    public void updateDate(List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> datas) {
        this.mDatas = datas;
    }

    @Override
    public CompanyEditPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_company_pic, parent, false);
        CompanyEditPicViewHolder viewHolder = new CompanyEditPicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CompanyEditPicViewHolder holder, int position) {
        // Both branches share the error placeholder. getId() must be non-null, since equals is
        // called on it.
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_img);
        // Id "-1": the osskey is loaded as-is rather than from the bucket
        if (mDatas.get(position).getId().equals("-1")) {
            Glide.with(mContext)
                    .load(mDatas.get(position).getOsskey())
                    .apply(myOptions)
                    .into(holder.imageview);
        } else {
            // Any other id is treated as a stored object, and its osskey is appended to the bucket
            // URL.
            Glide.with(mContext)
                    .load("https://oss-bucket.example/" + mDatas.get(position).getOsskey())
                    .apply(myOptions)
                    .into(holder.imageview);
        }

        // Listeners are set again on every bind because recycled holders may come from another
        // position; each is attached only if its listener is registered.
        setUpItemEvent(holder);
        setDeleteEvent(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The bean is always appended to the end of the list; pos is only used for the insertion
     * notice.
     */
    public void addData(int pos, CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean bean) {
        mDatas.add(bean);
        notifyItemInserted(pos);
    }

    /**
     * Removes by index and reports the removal so the row animates out; pos must be a valid index.
     */
    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    protected void setDeleteEvent(final CompanyEditPicViewHolder holder) {
        if (mOnDeLeteClickLister != null) {
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after earlier inserts or
                    // deletes have moved the row.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnDeLeteClickLister.onDeleteClick(holder.delete_iv, layoutPosition);
                }
            });
        }
    }


    protected void setUpItemEvent(final CompanyEditPicViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });

            // Returning false leaves the long press unconsumed, so the normal click handler also
            // fires when the finger lifts.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    return false;
                }
            });
        }
    }


    /**
     * Callbacks for a tap and for a long press on a picture row.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public interface OnDeLeteClickLister {
        void onDeleteClick(View view, int pos);
    }
}
