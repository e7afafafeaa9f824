/*
 * Binds a list of discussion entries to RecyclerView rows, each showing an avatar, a time, a
 * clickable name line and the content followed by clickable @-mentions. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder fills it from mDatas. Every tappable name is a
 * ClickableSpan that passes a user id to onJumpUserLister when tapped. The item and avatar
 * listeners are attached during each bind through setUpItemEvent and setHeadEvent. mDatas is the
 * caller's own list, and addData and deleteData change it in place.
 */
package cn.com.sysato.libcommon.adapter.ar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.ar.DingGeDetailDisscuss;
import cn.com.sysato.libcommon.bean.ar.User;
import cn.com.sysato.libcommon.util.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Adapter whose rows read from the list held in mDatas, with three optional callbacks for taps.
 */
public class DingGeDetailDisscussAdapter extends RecyclerView.Adapter<DingGeDetailDisscussViewHolder> {

    private final static String TAG = "MyDingGeAdapter";
    protected Context mContext;
    /**
     * The constructor and updateDate store the list passed in, so edits made here and by the
     * caller land in the same list.
     */
    protected List<DingGeDetailDisscuss> mDatas;
    protected LayoutInflater mInflater;
    //点击事件
    private OnItemClickLister mOnItemClickLister;
    //点击头像事件
    private OnHeadClickLister mOnHeadClickLister;
    //点击跳转事件
    private OnJumpUserLister onJumpUserLister;

    /**
     * Receives the tapped text view and the user id behind whichever name span was tapped.
     */
    public interface OnJumpUserLister {
        void OnJump(View v, String id);
    }

    /**
     * The listener is read when a span is tapped, not during bind, so setting it later still
     * reaches rows that are already bound.
     */
    public void seOnJumpUserLister(OnJumpUserLister onJumpUserLister) {
        this.onJumpUserLister = onJumpUserLister;
    }

    public interface OnItemClickLister {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    /**
     * This listener is read only during bind, so rows bound before this call get no item click
     * handlers until they are bound again.
     */
    public void setOnItemClickLister(OnItemClickLister mOnItemClickLister) {
        this.mOnItemClickLister = mOnItemClickLister;
    }

    public interface OnHeadClickLister {
        void onHeadClick(View view, int pos);
    }

    /**
     * Like the item listener, this one is read only at bind time.
     */
    public void setOnHeadClickLister(OnHeadClickLister onHeadClickLister) {
        this.mOnHeadClickLister = onHeadClickLister;
    }

    public DingGeDetailDisscussAdapter(Context contex, List<DingGeDetailDisscuss> datas) {
        this.mContext = contex;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(contex);
    }

    /**
     * Only swaps the list reference and sends no notify call, so visible rows keep their old
     * content until the adapter is notified.
     */
    public void updateDate(List<DingGeDetailDisscuss> datas){
        this.mDatas = datas;
    }

    @Override
    public DingGeDetailDisscussViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false lets the parent supply layout params without attaching the view, because
        // RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.item_dingge_detial_disscuss, viewGroup, false);
        DingGeDetailDisscussViewHolder viewHolder = new DingGeDetailDisscussViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DingGeDetailDisscussViewHolder holder, int position) {
        // The sender from getUser is used without a null check, while getTo_user may be null and
        // chooses the name layout below.
        final DingGeDetailDisscuss dgDisscuss = mDatas.get(position);
        final User user = dgDisscuss.getUser();
        final User touser = dgDisscuss.getTo_user();

        String user_name = user.getUser_name();
        String user_head = user.getUser_head();

        List<User> ausers = dgDisscuss.getAuser();

        //设置图片属性
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(mContext));

        // Draws the avatar in a circle and shows the default circle image if the load fails.
        Glide.with(mContext)
                .load(user_head)
                .apply(myOptions)
                .into(holder.item_dg_discuss_head_iv);

        //评论时间
        holder.item_dg_time_tv.setText(dgDisscuss.getPublis_time());

        // There are three cases: with no reply target the line reads "Tom:"; a reply target with a
        // null or empty name gives the same "Tom:"; otherwise it reads "Tom回复Ann" with both names
        // clickable.
        if (touser == null) {
            SpannableString clickUserName1 = new SpannableString(user_name + ":");
            // 设置Click事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onJumpUserLister != null) {
                        onJumpUserLister.OnJump(widget, user.getUser_id());
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // 设置点击的地方
            clickUserName1.setSpan(clickableSpan1, 0, user_name.length(), 33);

            // The span runs from 0 to user_name.length(), so for "Tom:" it covers 0..3 and leaves
            // the colon plain. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            holder.item_dg_user_name_tv.setText(clickUserName1);
            // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
            holder.item_dg_user_name_tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            if ("".equals(touser.getUser_name() )|| touser.getUser_name() == null) {
                SpannableString clickUserName1 = new SpannableString(user_name + ":");
                // 设置Click事件
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onJumpUserLister != null) {
                            onJumpUserLister.OnJump(widget, user.getUser_id());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // 设置点击的地方
                clickUserName1.setSpan(clickableSpan1, 0, user_name.length(), 33);

                holder.item_dg_user_name_tv.setText(clickUserName1);
                holder.item_dg_user_name_tv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With a reply target the sender's name gets no colon, because "回复" and the
                // target's name follow it.
                SpannableString clickUserName1 = new SpannableString(user_name);
                // 设置Click事件
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onJumpUserLister != null) {
                            onJumpUserLister.OnJump(widget, user.getUser_id());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // 设置点击的地方
                clickUserName1.setSpan(clickableSpan1, 0, user_name.length(), 33);


                SpannableString clickUserName2 = new SpannableString(touser.getUser_name());
                // 设置Click事件
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onJumpUserLister != null) {
                            // Reads the reply target from the entry again at tap time rather than
                            // using the touser local.
                            onJumpUserLister.OnJump(widget, dgDisscuss.getTo_user().getUser_id());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };

                // 设置点击的地方
                clickUserName2.setSpan(clickableSpan2, 0, touser.getUser_name().length(), 33);


                // append keeps the spans of a SpannableString, so both names stay clickable on
                // either side of the plain "回复".
                holder.item_dg_user_name_tv.setText(clickUserName1);
                holder.item_dg_user_name_tv.append("回复");
                holder.item_dg_user_name_tv.append(clickUserName2);

                holder.item_dg_user_name_tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // setText replaces whatever a recycled holder showed before, so mentions appended during
        // an earlier bind do not pile up.
        holder.item_dg_content_tv.setText(dgDisscuss.getContent());

        // Each mention is appended after the content in list order, with no separator between
        // them; a null or empty list leaves the content alone.
        if (ausers != null)
            if (ausers.size() > 0) {
                for (final User auser : ausers) {
                    SpannableString clickUserName = new SpannableString("@"+auser.getUser_name());
                    // 设置Click事件
                    ClickableSpan clickableSpan3 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onJumpUserLister != null) {
                                onJumpUserLister.OnJump(widget, auser.getUser_id());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            //设置文字颜色
                            ds.setColor(mContext.getResources().getColor(R.color.my_dingge_line));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    };

                    // 设置点击的地方
                    clickUserName.setSpan(clickableSpan3, 0, auser.getUser_name().length() + 1, 33);

                    // The span length is the name length plus one so that it covers the '@' too.
                    // For "@Ann" the span is 0..4.
                    holder.item_dg_content_tv.append(clickUserName);

                    // Set inside the loop, so it runs once per mention, and only when there is at
                    // least one mention.
                    holder.item_dg_content_tv.setMovementMethod(LinkMovementMethod.getInstance());


                }
            }

        // Handlers are attached again on every bind, so a holder reused for another position still
        // reports taps correctly.
        setUpItemEvent(holder);
        setHeadEvent(holder);
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it follows updateDate, addData and deleteData.
        return mDatas.size();
    }

    /**
     * position must be between 0 and the list size inclusive, or List.add throws. Rows after it
     * shift down by one.
     */
    public void addData(int position, DingGeDetailDisscuss dgDisscuss) {
        mDatas.add(position, dgDisscuss);
        notifyItemInserted(position);
    }

    /**
     * pos must be a valid index. notifyItemRemoved moves the following rows up without rebinding
     * them.
     */
    public void deleteData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * 设置ITEMView的点击事件
     *
     * @param holder 点击item的view
     */
    protected void setUpItemEvent(final DingGeDetailDisscussViewHolder holder) {
        if (mOnItemClickLister != null) {
            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than at bind time, so it
                    // stays correct after inserts or removals that did not rebind this holder.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
                }
            });
            //设置长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so releasing the touch can
                    // also fire onItemClick.
                    return false;
                }
            });
        }
    }

    /**
     * Attaches the avatar tap handler only when a head listener is set; it reports the avatar view
     * and the holder's current layout position.
     */
    protected void setHeadEvent(final DingGeDetailDisscussViewHolder holder) {
        if (mOnHeadClickLister != null) {
            //设置点击事件
            holder.item_dg_discuss_head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnHeadClickLister.onHeadClick(holder.item_dg_discuss_head_iv, layoutPosition);
                }
            });

        }
    }

}
