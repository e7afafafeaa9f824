/*
 * Shows a red packet's comment list in a RecyclerView, keeping the rows in one shared list. Data
 * enters through setData (replace), addData (append), addOneItem (insert at top), or
 * requestNextPage, which fetches the next page from the server. Each path calls
 * notifyDataSetChanged and, except paging, showUIHasData, which reveals the list and hides the
 * empty-state text. Paging keeps a page counter, mPageNum, that is rolled back when a request
 * fails, and it shows the load-more layout while a request is in flight.
 */
package cn.com.sysato.app.main.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.DiscusListBean;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.MoonOthertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RedInfoDiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RedInfoDiscussAdapter";
    private static final int TYPE_LOAD_MORE = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Backing list for every row; positions in onBindViewHolder and getItemCount index it
     * directly.
     */
    private List<DiscusListBean.ArRedCommentsBean> arRedComments = new ArrayList<>();
     /**
      * Starts at 1 and requestNextPage increments it before requesting, so the first call asks for
      * page 2.
      */
     int mPageNum=1;
    /**
     * 评论区的父控件
     */
    private RecyclerView mRecyclerView;
    /**
     * 当评论数为空时显示的控件
     */
    private TextView mTvEmpty;
    /**
     * 红包的id
     */
    String mRedId;
    /**
     * 显示加载更多的样式
     */
    LinearLayout mLayoutLoadMore;
    /**
     * 是否已经显示过加载更多的样式一次
     */
    boolean mIsShowLoadMoreOnece;

    public RedInfoDiscussAdapter(RecyclerView discussRecycler, TextView tv_empty,
                                 String   redId,LinearLayout loadmore) {
        mRecyclerView = discussRecycler;
        mTvEmpty = tv_empty;
        mRedId = redId;
        mLayoutLoadMore=loadmore;
    }

    /**
     * Replaces all rows; a null list is ignored, while an empty list clears the rows yet still
     * hides the empty text.
     */
    public void setData(List<DiscusListBean.ArRedCommentsBean> data) {
        if (data != null) {
            arRedComments.clear();
            arRedComments.addAll(data);
            notifyDataSetChanged();
            showUIHasData();
        }
    }

    /**
     * Appends after existing rows; null is ignored.
     */
    public void addData(List<DiscusListBean.ArRedCommentsBean> data) {
        if (data != null) {
            arRedComments.addAll(data);
            notifyDataSetChanged();
            showUIHasData();
        }
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the calling thread.
     */
    public void  requestNextPage(){
        mLayoutLoadMore.setVisibility(View.VISIBLE);
        // The request starts 2000 ms after the load-more layout appears, so the layout is visible
        // for at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so the page number sent is the next unseen page;
                // the error path undoes it.
                mPageNum++;
                HttpNetUtils.getDiscusList(mRedId, mPageNum)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((string) -> {
                            LogUtils.e("添加评论列表");
                            LogUtils.json(string);
                            Gson gson = new Gson();
                            // If the parsed result flag is false, nothing is added and the
                            // load-more layout is not hidden.
                            DiscusListBean bean = gson.fromJson(string, DiscusListBean.class);
                            if (bean.isResult()) {
                                // This local shadows the field, hence the qualified
                                // RedInfoDiscussAdapter.this below.
                                List<DiscusListBean.ArRedCommentsBean> arRedComments = bean.getArRedComments();
                                if (arRedComments!=null&&arRedComments.size()>0){
                                    RedInfoDiscussAdapter.this.arRedComments.addAll(arRedComments);
                                    notifyDataSetChanged();
                                    // Cleared when a page brings rows, set below when a page comes
                                    // back empty; mPageNum is not rolled back for an empty page,
                                    // so the next call asks for the page after it.
                                    mIsShowLoadMoreOnece=false;
                                }else{
                                    if(!mIsShowLoadMoreOnece){
                                        mIsShowLoadMoreOnece=true;
                                    }
                                }
                                mLayoutLoadMore.setVisibility(View.GONE);
                            }
                        }, (throwable) -> {
                            LogUtils.eTag(TAG, throwable);
                            // Undoes the increment so the next call retries the same page.
                            mPageNum--;
                            mLayoutLoadMore.setVisibility(View.GONE);
                        });
            }
        },2000);
    }

    /**
     * Inserts at index 0 so the newest comment shows first; null is ignored.
     */
    public void addOneItem(DiscusListBean.ArRedCommentsBean bean){
        LogUtils.eTag(TAG,bean);
        if (bean!=null){
            arRedComments.add(0,bean);
            notifyDataSetChanged();
            showUIHasData();
        }
    }

    private void showUIHasData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as TYPE_NORMAL, so onCreateViewHolder always builds
        // ViewHolderNormal here.
        int LoadMorePosition=getItemCount()-1;
        return TYPE_NORMAL;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        // Both layouts are inflated on each call, and only the one matching type is used.
        View view_load_more =LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.load_more_layout,viewGroup,false);
        View view_normal=LayoutInflater.from(YoMoApplication.yomoApp).inflate(R.layout.item_discuss,viewGroup,false);
        RecyclerView.ViewHolder holder=null;
        if(type==TYPE_NORMAL)
            holder=new ViewHolderNormal(view_normal);
        else
            holder=new LoadMoreViewHolder(view_load_more);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof  ViewHolderNormal){
            ViewHolderNormal viewHolderNormal= (ViewHolderNormal) viewHolder;
            if (arRedComments!=null){
                // Avatar, content and name all read from this bean; getCommenter() must be
                // non-null.
                final DiscusListBean.ArRedCommentsBean arRedBean = arRedComments.get(position);
                if (arRedBean!=null){
                    Glide.with(YoMoApplication.yomoApp).
                            load("https://oss-bucket.example/"+arRedBean.getCommenter().getAvatarOssUrl())
                            .apply(new RequestOptions().placeholder(R.mipmap.default_user_circle))
                            .into(viewHolderNormal.icon);
                    SpannableString spannableString4 = MoonOthertUtil.makeSpannableStringTags2(YoMoApplication.yomoApp,arRedBean.getContent(),0.4f,0);
                    viewHolderNormal.content.setText(spannableString4);
                    viewHolderNormal.name.setText(arRedBean.getCommenter().getUserName());
                    long redCreateTime = arRedBean.getCreateDate();
                    // 时间差以分钟为单位
                    long diffTime = DateUtils.getTimeSpanByNow(redCreateTime, 60000);
                    int minutesOfDay=60*24;
                    // Example: 0 minutes shows "刚刚"; 90 minutes is below 1440 and gets a relative
                    // span with precision 3; 2000 minutes shows the date as yyyy.MM.dd.
                    if (diffTime< 1) {
                        viewHolderNormal.time.setText("刚刚");
                    }else  if (diffTime < minutesOfDay) {
                        // 一天之内
                        viewHolderNormal.time.setText(DateUtils.getFitTimeSpanByNow(redCreateTime, 3));
                    } else  {
                        // 其余
                        String date = DateUtils.millis2String(redCreateTime, new SimpleDateFormat("yyyy.MM.dd"));
                        viewHolderNormal.time.setText(date);
                    }
                    viewHolderNormal.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the commenter by passing the id as a string.
                            JumpUtils.Jump(view.getContext(),""+arRedBean.getCommenter().getId());
                        }
                    });
                }
            }
        }else if (viewHolder instanceof LoadMoreViewHolder){
            LoadMoreViewHolder loadMoreViewHolder= (LoadMoreViewHolder) viewHolder;
                loadMoreViewHolder.more_pro_lin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches return the list size, so no extra row is added for load-more.
     */
    @Override
    public int getItemCount() {
        if (arRedComments.size()==0){
            return 0;
        }else{
            return arRedComments.size();
        }
    }

    /**
     * Holds the avatar, name, content and time views of one comment row.
     */
    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name,content,time;
        public ViewHolderNormal(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            name=itemView.findViewById(R.id.name);
            content=itemView.findViewById(R.id.content);
            time=itemView.findViewById(R.id.time);

        }
    }

    /**
     * Holds the progress container of the load-more row.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        LinearLayout more_pro_lin;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            more_pro_lin=itemView.findViewById(R.id.more_pro_lin);
        }
    }
}
