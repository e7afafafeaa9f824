/*
 * Binds detail entries to rows that show a time, an image, text with clickable @mentions, counts,
 * an address and a nested vertical list of comments. Each bind builds a fresh
 * DingGeDetailDisscussAdapter for the row's comments. It wires that adapter's callbacks back
 * through this adapter's listeners, passing the outer row position together with the inner comment
 * position. The item, comment and head listeners are checked when a row is bound, so they must be
 * set before binding. The jump listener is read only when a mention or a nested jump is tapped.
 * addData and deleteData edit the held list in place and notify only the changed row.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.DingGeDeatil;
import cn.com.sysato.libcommon.bean.ar.DingGeDetailDisscuss;
import cn.com.sysato.libcommon.bean.ar.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DingGeDetailAdapter extends RecyclerView.Adapter<DingGeDetailViewHolder> {
    private static final String TAG = "MyDingGeAdapter";
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<DingGeDeatil> mDatas;
    private DingGeDetailAdapter.OnItemClickLister mOnItemClickLister;
    private DingGeDetailAdapter.OnDicussHeadClickLister mOnDicussHeadClickLister;
    private DingGeDetailAdapter.OnDisscussClickLister mOnDisscussClickLister;
    private DingGeDetailAdapter.OnDicussItemClickLister mOnDisscussItemClickLister;
    /**
     * Typed as the nested adapter's jump interface so the same listener can be handed to it; it
     * receives the user id string of the tapped mention.
     */
    private DingGeDetailDisscussAdapter.OnJumpUserLister onJumpUserLister;
    /**
     * Reassigned on every bind, so it refers only to the adapter of the most recently bound row.
     */
    private DingGeDetailDisscussAdapter disscussAdapter;

    public void seOnJumpUserLister(DingGeDetailDisscussAdapter.OnJumpUserLister lister) {
        this.onJumpUserLister = lister;
    }


    public interface OnJumpUserLister {
        void OnJump(View view, String position);
    }

    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnDicussHeadClickLister {
        void onClick(View view, int pos, int disscuss_pos);
    }

    public interface OnDisscussClickLister {
        void onClick(View view, int pos);
    }

    public interface OnDicussItemClickLister {
        void onItemClick(View view, int pos, int disscuss_pos);

        void onItemLongClick(View view, int pos, int disscuss_pos);
    }

    public void setOnItemClickLister(DingGeDetailAdapter.OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    public void seOnDicussHeadClickLister(DingGeDetailAdapter.OnDicussHeadClickLister lister) {
        mOnDicussHeadClickLister = lister;
    }

    public void setDisscussClickLister(DingGeDetailAdapter.OnDisscussClickLister lister) {
        mOnDisscussClickLister = lister;
    }

    public void setOnDisscussItemClickLister(DingGeDetailAdapter.OnDicussItemClickLister lister) {
        mOnDisscussItemClickLister = lister;
    }

    public DingGeDetailAdapter(Context contex, List<DingGeDeatil> mDatas) {
        this.mContext = contex;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(contex);
    }

    /**
     * Only replaces the list reference; getItemCount and onBindViewHolder read the new list the
     * next time the view asks for them.
     */
    public void updateDate(List<DingGeDeatil> mDatas) {
        this.mDatas = mDatas;

    }

    @Override
    public DingGeDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_dingge_detail, viewGroup, false);
        DingGeDetailViewHolder viewHolder = new DingGeDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DingGeDetailViewHolder holder, int position) {
        DingGeDeatil dingGeDeatil = mDatas.get(position);
        holder.item_dg_time_tv.setText(dingGeDeatil.getDingGeTime());

        String img_str = dingGeDeatil.getDingGeImg();

        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_image)
                .fitCenter()
                ;

        Glide.with(mContext)
                .load(img_str)
                .apply(myOptions)
                .into(holder.item_dg_img_iv);

        // getUsers must not return null, because size() is called on the result.
        final List<User> ausers = dingGeDeatil.getUsers();
        String content = dingGeDeatil.getContent();
        // setText resets the content before mentions are appended, so a recycled view does not
        // keep the previous row's mentions.
        holder.item_dg_content_tv.setText(content);
        if(ausers.size() == 0){
            ;
        }else {
            for (final User auser:ausers){
                // Each mention is '@' plus the user name, appended after the content in list
                // order.
                SpannableString str = new SpannableString("@" + auser.getUser_name());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onJumpUserLister != null) {
                            onJumpUserLister.OnJump(widget,auser.getUser_id());
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The mention colour comes from a resource, and the underline and shadow
                        // are removed.
                        ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                // The span covers the '@' and the whole name: a 3-character name gives a
                // 4-character string, so the span runs from 0 to 4.
                str.setSpan(clickableSpan,0,auser.getUser_name().length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.item_dg_content_tv.append(str);
                // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                holder.item_dg_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }


        List<DingGeDetailDisscuss> detailDisscusses = new ArrayList<DingGeDetailDisscuss>();
        detailDisscusses.clear();

        // The nested adapter starts with an empty list and is filled with this entry's comments
        // through updateDate before it is attached.
        disscussAdapter = new DingGeDetailDisscussAdapter(mContext, detailDisscusses);

        int disscuss_num = dingGeDeatil.getDisscuss_num();
        int zan_num = dingGeDeatil.getZan_num();
        String address = dingGeDeatil.getAddress();

        holder.item_dg_discuss_num_tv.setText(disscuss_num + "");
        holder.item_dg_zan_num_tv.setText(zan_num + "");
        holder.item_dg_address_tv.setText(address);

        // Mentions tapped inside comments go to the same jump listener, which is read at tap time.
        disscussAdapter.seOnJumpUserLister(new DingGeDetailDisscussAdapter.OnJumpUserLister() {
            @Override
            public void OnJump(View view, String position) {
                if (onJumpUserLister != null) {
                    onJumpUserLister.OnJump(view,position);
                }
            }
        });


        detailDisscusses = dingGeDeatil.getDetailDisscusses();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.item_dg_discuss_rcv.setLayoutManager(linearLayoutManager);
        disscussAdapter.updateDate(detailDisscusses);

        holder.item_dg_discuss_rcv.setAdapter(disscussAdapter);

                /*判断是否设置了监听器*/
        setDisscussItemEvent(holder, disscussAdapter);
        setDisscussHeadEvent(holder, disscussAdapter);
        setUpItemEvent(holder);

        setDisscussEvent(holder);
    }

    @Override
    public int getItemCount() {

        return mDatas.size();
    }

    /*添加数据*/
    public void addData(int pos, DingGeDeatil data) {
        mDatas.add(pos, data);
        notifyItemInserted(pos);
    }

    /*删除数据*/
    public void deleteData(int pos) {
        // pos must be an existing index; the int overload of List.remove removes by index, not by
        // value.
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    protected void setUpItemEvent(final DingGeDetailViewHolder holder) {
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
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Both callbacks pass the outer row's layout position, read at tap time, plus the position the
     * nested adapter reports. For example, if it reports 2 inside row 1, the listener receives pos
     * 1 and disscuss_pos 2.
     */
    protected void setDisscussItemEvent(final DingGeDetailViewHolder holder, final DingGeDetailDisscussAdapter adapter) {
        if (mOnDisscussItemClickLister != null) {
            adapter.setOnItemClickLister(new DingGeDetailDisscussAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnDisscussItemClickLister.onItemClick(view, layoutPosition, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnDisscussItemClickLister.onItemLongClick(view, layoutPosition, position);
                }
            });

        }
    }

    protected void setDisscussHeadEvent(final DingGeDetailViewHolder holder, DingGeDetailDisscussAdapter adapter) {
        if (mOnDicussHeadClickLister != null) {
            adapter.setOnHeadClickLister(new DingGeDetailDisscussAdapter.OnHeadClickLister() {
                @Override
                public void onHeadClick(View view, int position) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnDicussHeadClickLister.onClick(view, layoutPosition, position);
                }
            });

        }
    }

    /**
     * Taps on the comment area report that area's view rather than the whole row, along with the
     * row's current layout position.
     */
    private void setDisscussEvent(final DingGeDetailViewHolder holder) {
        if (mOnDisscussClickLister != null) {
            holder.item_dg_discuss_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnDisscussClickLister.onClick(holder.item_dg_discuss_rel, layoutPosition);
                }
            });
        }
    }

}
