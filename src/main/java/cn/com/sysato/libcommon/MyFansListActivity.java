/*
 * Shows a paged list of users who followed the current user, each with a button to follow them
 * back or to unfollow. getDataFans fetches one page from a cursor, userAttetnionMsgId, parses it
 * with Gson, appends it to list_fans and reloads the adapter. Pull-to-refresh resets the cursor
 * and clears the list, and load-more moves the cursor to the last loaded item's id. Tapping a
 * row's button calls addFocus or cancelFocus. On success these flip the row's status in list_fans,
 * redraw that row and post an UpdateFollowEvent on EventBus. list_fans is the state shared by the
 * adapter binding, the paging callbacks and both follow handlers.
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
import cn.com.sysato.libcommon.bean.MessageFansBean;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 粉丝列表
 */
public class MyFansListActivity extends BaseActivity {
    private RecyclerAdapter<MessageFansBean.UserAttetnionMsgsBean> mAdapter;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_layout;
    private TextView noncontent_text;
    /**
     * Paging cursor passed to getFans. It is 0 for the first page, otherwise the id of the last
     * loaded item.
     */
    private int userAttetnionMsgId = 0;
    private LinearLayout more_pro_lin;
    private RecyclerViewLoadMoreUtils recyclerViewLoadMoreUtils;
    /**
     * Keeps the most recent parsed page response. It is overwritten on every successful fetch.
     */
    private MessageFansBean messageFansBean;
    private int minPraiseMsgId = 0;
    private int minCommentMsgId = 0;


    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * Holds the tapped row's status, read at click time and used to choose between addFocus and
     * cancelFocus.
     */
    private int status;
    private int contype;

    @Override
    public boolean isTranslucent() {
        return true;
    }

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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The layout manager must be set before the load-more helper gets it, because the helper
        // receives this same manager instance.
        recyclerview.setLayoutManager(linearLayoutManager);
        initAdapter();
        // 下拉加载更多工具类
        recyclerViewLoadMoreUtils = new RecyclerViewLoadMoreUtils(this, more_pro_lin, swipe_layout, linearLayoutManager, recyclerview);
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(new RecyclerViewLoadMoreUtils.RecyclerviewScrollListener() {
            @Override
            public void loadMoreData() {
                if (list_fans.size() > 0) {
                    // Load-more uses the last loaded item's id as the next cursor. For example, if
                    // the last row has id 57, the next call is getFans(57). With an empty list the
                    // cursor keeps its current value.
                    userAttetnionMsgId = list_fans.get(list_fans.size() - 1).getId();
                }
                getDataFans();
            }

            @Override
            public void refreshData() {
                // Refresh resets the cursor and clears the list before fetching, so the first page
                // replaces the old rows instead of being appended to them.
                userAttetnionMsgId = 0;
                list_fans.clear();
                getDataFans();
            }
        });
        // First load runs with the cursor still at 0.
        getDataFans();
    }

    private void initAdapter() {
        mAdapter = new RecyclerAdapter<MessageFansBean.UserAttetnionMsgsBean>(R.layout.item_message_into_layout, list_fans) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, final int position, MessageFansBean.UserAttetnionMsgsBean item) {
                ImageView image_icon = (ImageView) recyclerViewHolder.findViewById(R.id.img_icon);
                TextView text_ncekname = (TextView) recyclerViewHolder.findViewById(R.id.text_message_name);
                TextView text_time = (TextView) recyclerViewHolder.findViewById(R.id.text_message_time);
                TextView text_content = (TextView) recyclerViewHolder.findViewById(R.id.text_message_content);
                TextView text_right = (TextView) recyclerViewHolder.findViewById(R.id.text_right);
                RelativeLayout relativeLayout = (RelativeLayout) recyclerViewHolder.findViewById(R.id.last_item_layout);
                text_right.setVisibility(View.VISIBLE);
                // The last-item footer layout is shown only on the final row. With 5 fans, only
                // position 4 shows it.
                if (position == list_fans.size() - 1) {
                    relativeLayout.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
                // Avatars are cropped to a circle, and the default user image covers both loading
                // and load failure.
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(MyFansListActivity.this));
                // The image URL is a fixed media prefix followed by the user's avatar path.
                Glide.with(MyFansListActivity.this)
                        .load("https://media.example/" + item.getUserAttention().getUser().getAvatarOssUrl())
                        .apply(myOptions)
                        .into(image_icon);
                // Status 1 shows a blue follow button and status 2 a grey mutual-follow badge. Any
                // other status leaves the recycled view's text and style unchanged.
                if (item.getUserAttention().getStatus() == 1) {
                    text_right.setText("关注");
                    text_right.setBackground(getResources().getDrawable(R.drawable.layout_rect_mywallet_bg_blue));
                    text_right.setTextColor(getResources().getColor(R.color.color_ffffff));
                } else if (item.getUserAttention().getStatus() == 2) {
                    text_right.setText("互相关注");
                    text_right.setBackground(getResources().getDrawable(R.drawable.shape_each_foucs));
                    text_right.setTextColor(getResources().getColor(R.color.color_dbdbdb));
                }
                text_ncekname.setText(item.getUserAttention().getUser().getUserName());
                text_time.setText(item.getCreateDate());
                text_content.setText("关注了你");

                //点击事件
                image_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id is read from list_fans by the bound position at click time,
                        // not from the bound item.
                        String currentId = String.valueOf(list_fans.get(position).getUserAttention().getUser().getId());
                        JumpUtils.Jump(MyFansListActivity.this, currentId);
                    }
                });
                //点击关注
                text_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read fresh on each tap. After a toggle updates the model,
                        // the next tap therefore takes the opposite action.
                        status = list_fans.get(position).getUserAttention().getStatus();
                        LogUtil.i("statusFocus", status + "");
                        if (status == 1) {
                            addFocus(position);
                        } else if (status == 2) {
                            cancelFocus(position);
                        }
                    }
                });

            }
        };
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap only toasts its position. Avatar and button taps have their own
                // listeners.
                Toast.makeText(MyFansListActivity.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });
        recyclerview.setAdapter(mAdapter);
    }

    //关注
    private void addFocus(final int poition) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The request body has the shape {"targetUser":{"id":<userId>}}. A JSONException here
            // is only logged, and the request is still sent with whatever was built.
            jsonObject1.put("id", list_fans.get(poition).getUserAttention().getUser().getId());
            jsonObject.put("targetUser", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.addFocus(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("addFocus", "addFocus=s=>" + s);
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = new JSONObject(s);
                        boolean result = jsonObject2.getBoolean("result");
                        // Only a true "result" changes anything. The event carries true, the
                        // status becomes 2 (mutual) and only that row is redrawn. A false result
                        // shows nothing.
                        if (result) {
                            EventBus.getDefault().post(new UpdateFollowEvent(list_fans.get(poition).getUserAttention().getUser().getId(), true));
                            list_fans.get(poition).getUserAttention().setStatus(2);
                            mAdapter.notifyItemChanged(poition, list_fans.get(poition));
                            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, and the row keeps its old status.
                        e.printStackTrace();
                    }

                }, Throwable::printStackTrace);
    }

    //取消关注
    private void cancelFocus(final int poition) {
        // Unlike addFocus, the target user id is passed directly rather than in a JSON body.
        HttpNetUtils.cancelFocus(list_fans.get(poition).getUserAttention().getUser().getId())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.json("cancel", s);
                    JSONObject jsonObjectq;
                    try {
                        jsonObjectq = new JSONObject(s);
                        boolean result = jsonObjectq.getBoolean("result");
                        // getString throws if "message" is absent. In that case even a successful
                        // result skips the status update, the row redraw and the toast.
                        String msg = jsonObjectq.getString("message");
                        if (result) {
                            EventBus.getDefault().post(new UpdateFollowEvent(list_fans.get(poition).getUserAttention().getUser().getId(), false));
                            // On success the row goes back to status 1, so its button shows follow
                            // again. The event posted above carries false.
                            list_fans.get(poition).getUserAttention().setStatus(1);
                            mAdapter.notifyItemChanged(poition, list_fans.get(poition));
                        }
                        // The server message is shown whether or not the result was true. It uses
                        // the application-level context rather than this activity.
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * One Gson instance, reused for parsing every fans page.
     */
    private Gson gson = new Gson();

    private List<MessageFansBean.UserAttetnionMsgsBean> list_fans = new ArrayList<>();
    DecimalFormat df = new DecimalFormat("######0.00");

    private void getDataFans() {

        /* 粉丝 */
        HttpNetUtils.getFans(userAttetnionMsgId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("shltest", "粉丝数量" + s);
                    messageFansBean = gson.fromJson(s, MessageFansBean.class);
                    // A false "result" only notifies the load-more helper, and the visible views
                    // stay as they are.
                    if (messageFansBean.isResult()) {
                        if (messageFansBean.getUserAttetnionMsgs() != null && messageFansBean.getUserAttetnionMsgs().size() > 0) {
                            // New items are appended to the accumulated list. The adapter is then
                            // cleared and refilled from the whole list, so it shows every loaded
                            // page in order.
                            list_fans.addAll(messageFansBean.getUserAttetnionMsgs());
                            // The second argument to undapteData is true here and in the error
                            // branch, and false when the page was empty or the result was false.
                            recyclerViewLoadMoreUtils.undapteData(false, true);
                            mAdapter.clear();
                            mAdapter.addItems(list_fans);
                            mAdapter.notifyDataSetChanged();
                            swipe_layout.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                        } else {
                            recyclerViewLoadMoreUtils.undapteData(false, false);
                            // An empty page shows the empty-state text only when nothing has been
                            // loaded at all. An empty later page keeps the earlier rows visible.
                            if (list_fans.size() > 0) {
                                swipe_layout.setVisibility(View.VISIBLE);
                                noncontent_text.setVisibility(View.GONE);
                            } else {
                                swipe_layout.setVisibility(View.GONE);
                                noncontent_text.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        recyclerViewLoadMoreUtils.undapteData(false, false);
                    }
                }, throwable -> {
                    // A network or parse error follows the same visibility rule as an empty page,
                    // then prints the stack trace.
                    recyclerViewLoadMoreUtils.undapteData(false, true);
                    if (list_fans.size() > 0) {
                        swipe_layout.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        swipe_layout.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                    throwable.printStackTrace();
                });

    }
}
