/*
 * Shows a list of voucher beans in a RecyclerView and picks, for each row, either a voucher card
 * or a closing "no more" row from the bean's data type. getItemViewType and onBindViewHolder test
 * the same "no_more" marker, so the holder built in onCreateViewHolder matches the cast made when
 * binding. Voucher rows are filled from the bean's fields. When a listener is set, they also get
 * click and long-click handlers that report the row's position. The list is held by reference:
 * updateDate swaps it, while addData and deleteData edit it and notify the RecyclerView.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.VouchersManagmentBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import java.util.List;

public class VouchersManagmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NO_MORE = 2;
    private static final String TAG = VouchersManagmentAdapter.class.getSimpleName();

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Every callback indexes into this list, so it must be non-null and positions must stay below
     * its size.
     */
    protected List<VouchersManagmentBean> mDatas;

    private OnItemClickLister mOnItemClickLister;

    public interface OnItemClickLister {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }

    /**
     * This must be set before rows are bound, because setUpItemEvent attaches handlers only when
     * the listener is non-null at bind time.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public VouchersManagmentAdapter(Context contex, List<VouchersManagmentBean> datas) {
        mContext = contex;
        mDatas = datas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * This only replaces the reference and sends no notification, so the caller must trigger a
     * refresh afterwards.
     */
    public void updateDate(List<VouchersManagmentBean> datas) {
        mDatas = datas;
    }

    /**
     * An unknown view type leaves holder null; getItemViewType only ever returns the two
     * constants.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL:
                view = mInflater.inflate(R.layout.item_vouchersmanagement, parent, false);
                holder = new VouchersManagmentViewHolder(view);
                break;
            case TYPE_NO_MORE:
                view = mInflater.inflate(R.layout.item_nomore_datas, parent, false);
                holder = new NoMoreDatasViewHolder(view);
                break;
        }


        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal means a null data type is safe to test and yields a
        // voucher row.
        return "no_more".equals(mDatas.get(position).getData_type()) ? TYPE_NO_MORE : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VouchersManagmentBean vouchersManagmentBean = mDatas.get(position);
        if (!"no_more".equals(mDatas.get(position).getData_type())) {
            final VouchersManagmentViewHolder itemHolder = (VouchersManagmentViewHolder) holder;

            String title = vouchersManagmentBean.getVouchersmangment_title();
            double man = vouchersManagmentBean.getSpecifications_man();
            double jian = vouchersManagmentBean.getSpecifications_jian();
            int totalnum = vouchersManagmentBean.getTotalnum();
            int receivednum = vouchersManagmentBean.getReceived_num();
            String time = vouchersManagmentBean.getTime();
            int status = vouchersManagmentBean.getStatus();
            // Status 0 and 2 pick different card backgrounds; other status values set no
            // background here.
            if (status == 0) {
                itemHolder.item_vouchersmanagement_lin.setBackgroundResource(R.mipmap.vouchers_management_item2_bg);
            } else if (2 == status) {
                itemHolder.item_vouchersmanagement_lin.setBackgroundResource(R.mipmap.vouchers_management_item_bg);
            }
            itemHolder.title_tv.setText(title);
            itemHolder.time_tv.setText(time);

            // The amounts are truncated to ints for display; for example, 100.0 and 20.5 appear as
            // 100 and 20.
            int mani = new Double(man).intValue();
            int jiani = new Double(jian).intValue();
            itemHolder.man_num_tv.setText("满" + mani + "减" + jiani);
            // Appending "" turns the counts into strings, since setText with a plain int would be
            // read as a resource id.
            itemHolder.totalissue_num_tv.setText(totalnum + "");
            itemHolder.received_num_tv.setText(receivednum + "");
            setUpItemEvent(itemHolder);
        } else {
            NoMoreDatasViewHolder itemNoMoreHolder = (NoMoreDatasViewHolder) holder;
            // Closing rows get a fixed message and no click handlers.
            itemNoMoreHolder.no_tip_tv.setText("没有更多代金券了");
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The bean is appended at the end of the list, while the notification uses the given position.
     */
    public void addData(int position, VouchersManagmentBean vouchersManagmentBean) {
        mDatas.add(vouchersManagmentBean);
        notifyItemInserted(position);
    }

    public void deleteData(int position) {
        // An index outside the list throws from remove before any notification is sent.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The handlers read getLayoutPosition when clicked instead of capturing the bind position, so
     * the reported index follows rows that have shifted after inserts or removals.
     */
    protected void setUpItemEvent(final VouchersManagmentViewHolder holder) {

        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(((VouchersManagmentViewHolder) holder).itemView, layoutPosition);
                }
            });


            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(((VouchersManagmentViewHolder) holder).itemView, layoutPosition);
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }

    }
}
