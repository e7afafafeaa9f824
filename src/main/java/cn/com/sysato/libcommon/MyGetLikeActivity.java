/*
 * Shows a paged list of like notifications fetched from the server, with pull-to-refresh and
 * load-more. initView binds the views, builds the adapter over list_like, and registers
 * RecyclerViewLoadMoreUtils callbacks that adjust the minPraiseMsgId cursor before calling
 * getDataLike. getDataLike parses the JSON reply with Gson, appends each non-empty page to
 * list_like and refills the adapter from it. list_like is shared by the callbacks, the adapter's
 * last-row check and the empty-state toggling.
 */
package cn.com.sysato.libcommon;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyGetLikeActivity extends BaseActivity {
    private TextView noncontent_text;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerViewLoadMoreUtils recyclerViewLoadMoreUtils;
    private LinearLayout more_pro_lin;
    private RecyclerView recyclerview;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, and load-more sets it to
     * the id of the last item already held.
     */
    private int minPraiseMsgId = 0;
    private RecyclerAdapter<MessageIntoBean.ShortVideoPraiseMsgsBean> adapter;
    private Gson gson = new Gson();
    private int contype;
    private int status;
    /**
     * Accumulates every page received since the last refresh; the adapter is refilled from this
     * list after each non-empty reply.
     */
    private List<MessageIntoBean.ShortVideoPraiseMsgsBean> list_like = new ArrayList<>();
    private MessageIntoBean messageIntoBean;
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected int getLayoutId() {
        return R.layout.my_gold_layout;

    }

    @Override
    protected void initView() {
        setToolbarTitle("粉丝");


        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        //列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        initAdapter();
        recyclerViewLoadMoreUtils = new RecyclerViewLoadMoreUtils(MyGetLikeActivity.this, more_pro_lin, swipe_layout, linearLayoutManager, recyclerview);
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(new RecyclerViewLoadMoreUtils.RecyclerviewScrollListener() {
            @Override
            public void loadMoreData() {
                // With an empty list the cursor is left unchanged, so the request repeats the
                // current page. Example: if the last held item has id 57, the next request passes
                // 57.
                if (list_like.size() > 0) {
                    minPraiseMsgId = list_like.get(list_like.size() - 1).getId();
                }
                getDataLike();
            }

            @Override
            public void refreshData() {
                // The cursor is reset and the list cleared before fetching, so the reply replaces
                // the old data instead of being appended to it.
                minPraiseMsgId = 0;
                list_like.clear();
                getDataLike();
            }

        });
        getDataLike();
    }


    private void initAdapter() {
        adapter = new RecyclerAdapter<MessageIntoBean.ShortVideoPraiseMsgsBean>(R.layout.item_message_into_layout, list_like) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, int position, final MessageIntoBean.ShortVideoPraiseMsgsBean item) {
                ImageView image_icon = (ImageView) holder.findViewById(R.id.img_icon);
                TextView text_ncekname = (TextView) holder.findViewById(R.id.text_message_name);
                TextView text_time = (TextView) holder.findViewById(R.id.text_message_time);
                TextView text_content = (TextView) holder.findViewById(R.id.text_message_content);
                TextView view = (TextView) holder.findViewById(R.id.text_right);
                RelativeLayout relativeLayout = (RelativeLayout) holder.findViewById(R.id.last_item_layout);
                // Only the final row shows last_item_layout. The check compares against
                // list_like's size, so it relies on the adapter rows matching that list.
                if (position == list_like.size() - 1) {
                    relativeLayout.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)      // 正在加载中的图片
                        .error(R.mipmap.default_user_circle)                 // 加载失败的图片
                        .transform(new GlideCircleTransform(MyGetLikeActivity.this));// 图片圆形
                // The avatar URL is the fixed host prefix plus the user's relative path. The
                // placeholder is used both while loading and on failure, and the image is cropped
                // to a circle.
                Glide.with(MyGetLikeActivity.this).
                        load("https://media.example/" + item.getUser().getAvatarOssUrl()).apply(myOptions)
                        .into(image_icon);
                text_ncekname.setText(item.getUser().getUserName());
                text_time.setText(item.getCreateDate());
                // A content type of 1 selects the text for a liked work; any other value selects
                // the text for a liked comment.
                if (item.getContentType() == 1) {

                    text_content.setText("赞了你的作品");
                } else {

                    text_content.setText("赞了你的评论");
                }

                // Tapping the avatar passes the liking user's id, as a string, to JumpUtils.
                image_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String currentId = String.valueOf(item.getUser().getId());
                        JumpUtils.Jump(MyGetLikeActivity.this, currentId);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap only shows a toast with the row position.
                Toast.makeText(MyGetLikeActivity.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });

        recyclerview.setAdapter(adapter);
    }

    private void getDataLike() {
        // Results are observed on the main thread, so both callbacks can update views directly.
        HttpNetUtils.getZanVideoList(minPraiseMsgId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            LogUtil.i("shltest", "粉丝数量" + o);

            messageIntoBean = gson.fromJson(o, MessageIntoBean.class);
            if (messageIntoBean.isResult()) {
                if (messageIntoBean.getShortVideoPraiseMsgs() != null && messageIntoBean.getShortVideoPraiseMsgs().size() > 0) {
                    {
                        // The page is appended first, and then the adapter is cleared and refilled
                        // with the whole list. This keeps earlier pages in order on screen.
                        list_like.addAll(messageIntoBean.getShortVideoPraiseMsgs());
                        recyclerViewLoadMoreUtils.undapteData(false, true);
                        adapter.clear();
                        adapter.addItems(list_like);
                        adapter.notifyDataSetChanged();
                        swipe_layout.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page ends loading. The empty text replaces the list only when
                    // nothing has been accumulated. For example, a refresh that clears the list
                    // and gets back an empty page shows the empty text.
                    recyclerViewLoadMoreUtils.undapteData(false, false);
                    if (list_like.size() > 0) {
                        swipe_layout.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        swipe_layout.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // When the result flag is false, only the loader state is updated; the list and
                // empty-state visibility stay as they were.
                recyclerViewLoadMoreUtils.undapteData(false, true);
            }
        }, throwable -> {
            // On a request error the same visibility rule as an empty page applies, so items
            // already loaded stay visible.
            recyclerViewLoadMoreUtils.undapteData(false, true);
            if (list_like.size() > 0) {
                swipe_layout.setVisibility(View.VISIBLE);
                noncontent_text.setVisibility(View.GONE);
            } else {
                swipe_layout.setVisibility(View.GONE);
                noncontent_text.setVisibility(View.VISIBLE);
            }
            throwable.printStackTrace();
        });
    }

    /**
     * Both of these BaseActivity hooks return true unconditionally; what each one enables is
     * decided in BaseActivity.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
