/*
 * Renders red-packet receipt records as rows with a circle-cropped avatar, a user name, a
 * reformatted receive time and a reward cell chosen by the record's red type. Cash-like types show
 * a two-decimal amount, the bean type shows an integer count and the voucher type swaps the text
 * for a voucher icon. Two optional listeners are wired during each bind, one for taps and long
 * presses on the whole row and one for taps on the avatar, both reporting the row's layout
 * position. The record list is shared with the caller and edited in place by addData and
 * deleteData.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.RedPackRecord;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedPacketRecordAdapter extends RecyclerView.Adapter<RedPacketRecordViewHolder> {
    private static final String TAG = "RedPacketRecordAdapter";
    protected Context mContext;
    protected List<RedPackRecord> mDatas;
    protected LayoutInflater mInflater;

    private OnItemClickLister mOnItemClickLister;
    /**
     * Set through setOnHeadClickLister; when it is null at bind time, setOnHeadEvent leaves the
     * avatar without a click handler.
     */
    private OnHeadClickLister onHeadClickLister;
    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }
    public void setOnHeadClickLister(OnHeadClickLister onHeadClickLister) {
        this.onHeadClickLister = onHeadClickLister;
    }
    public RedPacketRecordAdapter(Context contex, List<RedPackRecord> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(contex);
    }
    public void updateDate(List<RedPackRecord> mDatas) {
        this.mDatas = mDatas;
    }
    @Override
    public RedPacketRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_red_get_record, viewGroup, false);
        RedPacketRecordViewHolder viewHolder = new RedPacketRecordViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final RedPacketRecordViewHolder holder, int position) {
        RedPackRecord arRedReceivesBean=mDatas.get(position);
        // The avatar URL is the fixed image host followed by the record's head path; a null path
        // is appended as the text null.
        String head_img="https://images.example/"+arRedReceivesBean.getUser_head();
        String user_name=arRedReceivesBean.getUser_name();
        holder.username_tv.setText(user_name);
        String time= arRedReceivesBean.getTime();
        // The stored time has a two-digit year and seconds; it is reformatted without seconds and
        // with two spaces between date and time, so a time of 13:45:10 is shown as 13:45.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd  HH:mm");
        try {
            Date date = sdf.parse(time);
            String time_str = sdf1.format(date);
            holder.time_tv.setText(time_str);
        } catch (ParseException e) {
            // On a parse failure time_tv is left unchanged, so a recycled row keeps the time of
            // whatever record it showed before.
            e.printStackTrace();
        }
        String redType=arRedReceivesBean.getRed_type();
        // Types outside the three branches change neither view's visibility nor the amount text,
        // so they keep the state left by the previous bind of this holder.
        if ("ar_packet".equals(redType)||"ar_sdk_chaping".equals(redType)){
            // The pattern 0.00 always gives two decimals, so 3.5 shows as 3.50 and 2 as 2.00, and
            // DecimalFormat's default half-even rounding turns 0.125 into 0.12 before the unit
            // suffix is added.
            Double receive_amount = arRedReceivesBean.getAmount();
            holder.vouchers_iv.setVisibility(View.GONE);
            holder.amount_tv.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String amount = df.format(receive_amount);//返回的是String类型
            holder.amount_tv.setText(amount+"个");
        }else if ("ar_legumes".equals(redType)){
            holder.vouchers_iv.setVisibility(View.GONE);
            holder.amount_tv.setVisibility(View.VISIBLE);
            int num =arRedReceivesBean.getNum();
            holder.amount_tv.setText(num+"颗");
        }else if ("ar_vouchers".equals(redType)){
            holder.amount_tv.setVisibility(View.GONE);
            holder.vouchers_iv.setVisibility(View.VISIBLE);
        }
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);
        Glide.with(mContext).load(head_img).apply(myOptions).into(holder.user_iv);
        setUpItemEvent(holder);
        setOnHeadEvent(holder);
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public void addData(int pos,RedPackRecord data){
        mDatas.add(pos,data);
        notifyItemInserted(pos);
    }
    public void deleteData(int pos){
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }
    protected void setUpItemEvent(final RedPacketRecordViewHolder holder) {
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition=holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView,layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition=holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView,layoutPosition);
                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener can also fire when the finger lifts.
                    return false;
                }
            });
        }
    }
    private void setOnHeadEvent(final RedPacketRecordViewHolder holder) {
        if (onHeadClickLister != null) {
            // Only the avatar gets this listener, and the view passed on is the avatar view rather
            // than the whole row.
            holder.user_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    int layoutPosition=holder.getLayoutPosition();
                    onHeadClickLister.onClick(view,layoutPosition);
                }
            });
        }
    }
    public interface OnItemClickLister{
        void onItemClick(View view, int postion);
        void onItemLongClick(View view, int postion);
    }
    public interface OnHeadClickLister{
        void onClick(View view, int postion);
    }
}
