/*
 * Shows one of three paged message lists, chosen by the integer "type" extra: 1 for followers, 2
 * for likes received and 3 for comments received. initView builds a MessageIntoCommentAdapter for
 * that type and wires up pull-to-refresh, which clears the rows and requests again from cursor 0.
 * It also wires bottom-of-list paging, which requests again with the id of the adapter's last row.
 * getDataFans, getDataLike and getDataComments parse each JSON page with Gson, append it to the
 * adapter and to a running list that decides whether the empty-content text shows. Follower rows
 * can follow or unfollow through HttpNetUtils and broadcast an UpdateFollowEvent, while like and
 * comment rows use two static listener classes that open a video player or the comment screen.
 */
package cn.com.sysato.libcommon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.MessageIntoCommentAdapter;
import cn.com.sysato.libcommon.bean.MessageCommentBean;
import cn.com.sysato.libcommon.bean.MessageFansBean;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import cn.com.sysato.libcommon.bean.PraiseListBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息页面（粉丝，获赞，评论都是这个页面）
 */

public class MessageIntoActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private MessageIntoCommentAdapter messageIntoCommentAdapter;
    /**
     * Set from the "type" extra in initView; 1, 2 and 3 select the follower, like and comment
     * setups, and any other value creates no adapter and registers no listeners.
     */
    private int typeReceive;
    /**
     * Paging cursors for the three lists: 0 asks for the first page, otherwise the value is the id
     * of the last row the adapter holds; each refresh resets its own cursor to 0.
     */
    private  int userAttetnionMsgId=0;
    private int minPraiseMsgId = 0;
    private int minCommentMsgId = 0;
    /**
     * Holds only the most recently parsed comment page; CommentMessageClickListener reads rows
     * from it by position.
     */
    MessageCommentBean messageCommentBean;
    private TextView text_nocontent;
    /**
     * Holds only the most recently parsed like page; PraiseMessageClickListener reads rows from it
     * by position.
     */
    MessageIntoBean messageIntoBean;
    /**
     * Follow status read from the tapped follower row: 1 leads to addFocus and 2 leads to
     * cancelFocus.
     */
    private int status;
    private TextView textView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * list_fans is the last follower page received, while list_fans1 gathers every page since the
     * last clear and is the list that follow actions and profile jumps index by row position.
     */
    private List<MessageFansBean.UserAttetnionMsgsBean> list_fans;
    private List<MessageFansBean.UserAttetnionMsgsBean> list_fans1 = new ArrayList<>();
    /**
     * listLike gathers every like page received and drives the empty-text check, while list_zan is
     * only the latest page.
     */
    private List<MessageIntoBean.ShortVideoPraiseMsgsBean> listLike= new ArrayList<>();
    private List<MessageIntoBean.ShortVideoPraiseMsgsBean> list_zan;
    /**
     * list_short_comment is the latest comment page, while list_comment1 gathers all comment pages
     * and drives the empty-text check.
     */
    private List<MessageCommentBean.ShortVideoCommentMsgsBean> list_short_comment;
    private List<MessageCommentBean.ShortVideoCommentMsgsBean> list_comment1= new ArrayList<>();
    private MessageFansBean messageFansBean;
    private boolean mIsFirstIn = true;
    private boolean flag = false;
    private boolean isSize = false;

    /**
     * Reads the "type" extra, so the activity must be started with extras holding that int, or
     * getExtras() returns null. Types 2 and 3 load their first page here; type 1 loads only from
     * onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        typeReceive = getIntent().getExtras().getInt("type");
        if (typeReceive == 1) {
            setToolbarTitle("粉丝");
        } else if (typeReceive == 2) {
            setToolbarTitle("获赞");
        } else if (typeReceive == 3) {
            setToolbarTitle("评论");
        }

        // These ids are looked up in the layout returned by getLayoutId.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rec_message_into);
        text_nocontent = (TextView) findViewById(R.id.no_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (typeReceive == 1) {
            messageIntoCommentAdapter = new MessageIntoCommentAdapter(this, typeReceive);
            recyclerView.setAdapter(messageIntoCommentAdapter);
            text_nocontent.setText("还没有获得关注～");
            //刷新数据
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing both the adapter's follower rows and list_fans1 before reloading
                    // keeps row positions in step with list_fans1, which the follow and profile
                    // handlers index into.
                    swipeRefreshLayout.setRefreshing(true);
                    userAttetnionMsgId = 0;
                    messageIntoCommentAdapter.clearFans();
                    list_fans1.clear();
                    LogUtils.eTag("count", "cout:" + messageIntoCommentAdapter.getItemCount());
                    getDataFans(userAttetnionMsgId);
                }
            });
            //加载更多
            recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
                @Override
                public void onBottom() {
                    // Passes the adapter's last follower id as the cursor for the next page
                    // request.
                    userAttetnionMsgId = messageIntoCommentAdapter.getLastFansId();
                    getDataFans(userAttetnionMsgId);
                }
            });
            //设置点击事件
            messageIntoCommentAdapter.setOnItemClickLister(new MessageIntoCommentAdapter.OnItemClickLister() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemViewClick(View view, int poition) {//关注或取消关注

                    // findViewByPosition returns null for a row that is not laid out, so this
                    // lookup expects the tapped row to be on screen.
                    textView = (TextView) recyclerView.getLayoutManager().findViewByPosition(poition).findViewById(R.id.text_right);
                    // Status 1 calls addFocus and 2 calls cancelFocus; any other value does
                    // nothing. Example: tapping row 3 with status 2 calls cancelFocus(3), which on
                    // success sets that row to 1.
                    status = list_fans1.get(poition).getUserAttention().getStatus();
                    LogUtil.i("statusFocus", "" + status);
                    if (status == 1) {
                        addFocus(poition);
                    } else if (status == 2) {
                        cancelFocus(poition);
                    }
                }

                @Override
                public void onItemIconClick(View view, int poition) {
                    // The id comes from list_fans1, the gathered list, so the position matches the
                    // adapter row that was tapped.
                    String currentId = String.valueOf(list_fans1.get(poition).getUserAttention().getUser().getId());
                    //跳转到个人主页
                    JumpUtils.Jump(MessageIntoActivity.this, currentId);
                }
            });
        } else if (typeReceive == 2) {//获赞
            messageIntoCommentAdapter = new MessageIntoCommentAdapter(this, typeReceive);
            recyclerView.setAdapter(messageIntoCommentAdapter);
            text_nocontent.setText("还没有获得点赞～");
            LogUtil.i("typeReceive", "" + typeReceive);
            // The first like page is requested right away with cursor 0.
            getDataLike(minPraiseMsgId);
            //加载更多
            recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
                @Override
                public void onBottom() {
                    minPraiseMsgId = messageIntoCommentAdapter.getLastZanId();
                    getDataLike(minPraiseMsgId);
                }
            });

            //刷新数据
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(true);
                    // Resets the cursor to 0 and clears the adapter's like rows before asking for
                    // the first page again.
                    minPraiseMsgId = 0;
                    messageIntoCommentAdapter.clearZan();
                    getDataLike(minPraiseMsgId);
                }
            });


            // Row clicks go to a static listener that reaches the parsed like page through its
            // activity field.
            messageIntoCommentAdapter.setOnItemClickLister(new PraiseMessageClickListener(this));
        } else if (typeReceive == 3) {
            messageIntoCommentAdapter = new MessageIntoCommentAdapter(this, typeReceive);
            recyclerView.setAdapter(messageIntoCommentAdapter);
            text_nocontent.setText("还没有收到评论～");
            // The first comment page is requested right away with cursor 0.
            getDataComments(minCommentMsgId);
            //刷新评论数据
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(true);
                    minCommentMsgId = 0;
                    messageIntoCommentAdapter.clearComment();
                    getDataComments(minCommentMsgId);
                    flag = true;
                }
            });

            //加载更多
            recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
                @Override
                public void onBottom() {
                    minCommentMsgId = messageIntoCommentAdapter.getLastCommentId();
                    getDataComments(minCommentMsgId);
                }
            });
            // Called by the adapter through OnJumpCommentListener; it applies start_anima as the
            // enter animation with no exit animation, as the click listeners do after opening
            // CommentShortActivity.
            messageIntoCommentAdapter.setOnJumpListener(new MessageIntoCommentAdapter.OnJumpCommentListener() {
                @Override
                public void onJumpCommentListener() {
                    overridePendingTransition(R.anim.start_anima, 0);
                }
            });
            messageIntoCommentAdapter.setOnItemClickLister(new CommentMessageClickListener(this));
        }

    }

    /**
     * 取消关注
     * @param poition
     */
    private void cancelFocus(int poition) {
        // Sends an unfollow request for the user in list_fans1 at this position and handles the
        // JSON reply on the main thread.
        HttpNetUtils.cancelFocus(list_fans1.get(poition).getUserAttention().getUser().getId()).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.json("cancel", s);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // getBoolean and getString throw JSONException when a key is missing; that
                        // is caught below, only printed, and shows no toast.
                        boolean result = jsonObject.getBoolean("result");
                        String msg = jsonObject.getString("message");
                        if (result) {
                            // On success, tells listeners through EventBus that this user is no
                            // longer followed (false), sets the row to status 1 so the next tap
                            // follows again, and redraws just that row with the item as payload.
                            EventBus.getDefault().post(new UpdateFollowEvent(list_fans1.get(poition).getUserAttention().getUser().getId(), false));
                            list_fans1.get(poition).getUserAttention().setStatus(1);
                            messageIntoCommentAdapter.notifyItemChanged(poition, list_fans1.get(poition));
                        }
                        // The server's message is shown whether the result is true or false, using
                        // the application's current context.
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_into;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads followers from cursor 0 each time the screen resumes, clearing the adapter and
     * list_fans1 first so positions stay aligned; for type 1 this is also the only first load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (typeReceive == 1) {
            messageIntoCommentAdapter.clearFans();
            list_fans1.clear();
            getDataFans(0);
        }
    }

    /**
     * 添加关注
     * @param poition
     */
    @SuppressLint("ResourceAsColor")
    private void addFocus(int poition) {
        // Builds a body of the form {"targetUser":{"id":<user id>}}; a JSONException here is only
        // printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("id", list_fans1.get(poition).getUserAttention().getUser().getId());
            jsonObject.put("targetUser", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.addFocus(jsonObject).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("addFocus", "addFocus=s=>" + s);
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = new JSONObject(s);
                        boolean result = jsonObject2.getBoolean("result");

                        // On success, posts UpdateFollowEvent with true, sets the row to status 2
                        // so the next tap unfollows, redraws the row and shows a fixed toast; a
                        // false result shows nothing.
                        if (result) {
                            EventBus.getDefault().post(new UpdateFollowEvent(list_fans1.get(poition).getUserAttention().getUser().getId(), true));
                            list_fans1.get(poition).getUserAttention().setStatus(2);
                            messageIntoCommentAdapter.notifyItemChanged(poition, list_fans1.get(poition));
                            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * 获取评论数据
     * @param minCommentMsgId
     */
    private void getDataComments(int minCommentMsgId) {
        // Fetches one comment page from the given cursor. The parameter shadows the field, so
        // callers set the field before passing it in.
        HttpNetUtils.getShortVideoCommentNew(minCommentMsgId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    // Any successful response stops the refresh spinner, even when result is
                    // false.
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    LogUtil.i("messageComments", s);
                    Gson gson = new Gson();
                    messageCommentBean = gson.fromJson(s, MessageCommentBean.class);
                    if (messageCommentBean.isResult()) {
                        list_short_comment = messageCommentBean.getShortVideoCommentMsgs();
                        //判断是否有数据,list为总数据
                        list_comment1.addAll(list_short_comment);
                        if (list_comment1.size() == 0) {
                            //无内容
                            recyclerView.setVisibility(View.GONE);
                            text_nocontent.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            text_nocontent.setVisibility(View.GONE);
                        }

                        // Only non-empty pages reach the adapter, so a page past the end adds
                        // nothing.
                        if (list_short_comment.size() > 0) {
                            messageIntoCommentAdapter.addDataComment(list_short_comment);
                        }
                    }
                },
                throwable -> throwable.printStackTrace());
    }

    /**
     * 获取粉丝数据
     * @param userAttetnionMsgId
     */

    private void getDataFans(int userAttetnionMsgId) {
        // Fetches one follower page from the given cursor; the parameter shadows the field of the
        // same name.
        HttpNetUtils.getFans(userAttetnionMsgId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            if (swipeRefreshLayout.isRefreshing()){
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            LogUtil.i("messageFans", s);
                            Gson gson = new Gson();
                            messageFansBean = gson.fromJson(s, MessageFansBean.class);
                            if (messageFansBean.isResult()) {
                                list_fans = messageFansBean.getUserAttetnionMsgs();
                                //判断是否有数据,list为总数据
                                list_fans1.addAll(list_fans);
                                if (list_fans1.size() == 0) {
                                    //无内容
                                    recyclerView.setVisibility(View.GONE);
                                    text_nocontent.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    text_nocontent.setVisibility(View.GONE);
                                }

                                // Only non-empty pages are appended to the adapter.
                                if (list_fans.size() > 0) {
                                    messageIntoCommentAdapter.addDataFans(list_fans);
                                    LogUtil.i("typeReceive", "" + typeReceive);
                                }
                            }
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /**
     * 获取点赞数据,返回全部数据
     * @param minPraiseMsgId
     */

    private void getDataLike(int minPraiseMsgId) {
        // Fetches one like page from the given cursor and parses it into messageIntoBean,
        // replacing the previous page there.
        HttpNetUtils.getZanVideoList(minPraiseMsgId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            LogUtil.i("messageInfo", s);
                            Gson gson = new Gson();
                            messageIntoBean = gson.fromJson(s, MessageIntoBean.class);
                            if (messageIntoBean.isResult()) {
                                list_zan = messageIntoBean.getShortVideoPraiseMsgs();
                                //判断是否有数据,list为总数据
                                listLike.addAll(list_zan);
                                if (listLike.size() == 0) {
                                    //无内容
                                    recyclerView.setVisibility(View.GONE);
                                    text_nocontent.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    text_nocontent.setVisibility(View.GONE);
                                }

                                if (list_zan.size() > 0) {
                                    messageIntoCommentAdapter.addData(list_zan);
                                    LogUtil.i("typeReceive", "" + typeReceive);
                                }
                            }
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /**
     * Static, so it reaches the activity only through this field; all rows it reads come from
     * activity.messageIntoBean.
     */
    static class PraiseMessageClickListener implements MessageIntoCommentAdapter.OnItemClickLister {
        final MessageIntoActivity activity;

        PraiseMessageClickListener(MessageIntoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, final int position) {
            // contentType 1 opens the liked video in the player and 2 opens the liked comment in
            // CommentShortActivity; other values do nothing.
            int contentType = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getContentType();
            if (contentType == 1) {
                // Fetches the video's details first so the player is given the ShortVideo from the
                // detail response.
                HttpNetUtils.getVideoDetail(activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideo().getId())
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtils.json("点赞列表点击", s);
                            Gson gson = new Gson();
                            PraiseListBean praiseListBean = gson.fromJson(s, PraiseListBean.class);
                            if (praiseListBean.isResult()) {
                                // Wraps that video in one ShortVideoPraisesEntity whose id is the
                                // message id, so the player route gets a one-element list and
                                // starts at index 0.
                                UserInfoLikeVideoBean.ShortVideoPraisesEntity praisesEntity = new UserInfoLikeVideoBean.ShortVideoPraisesEntity();
                                MessageIntoBean.ShortVideoPraiseMsgsBean bean = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position);
                                praisesEntity.setId(bean.getId());
                                ShortVoiceBean.VoShortVideosBean voShortVideosBean = praiseListBean.getShortVideo();
                                praisesEntity.setShortVideo(voShortVideosBean);
                                List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list = new ArrayList<>();
                                list.add(praisesEntity);
                                // user_id is the id of the user who sent the like.
                                ARouter.getInstance().build("/main/shortVideoLikePlay")
                                        .withInt("user_id", activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getUser().getId())
                                        .withInt("click_position", 0)
                                        .withSerializable("video_list", (Serializable) list)
                                        .navigation();
                            }
                        }, Throwable::printStackTrace);
            } else if (contentType == 2) {
                // Both ids are read from the like message and passed as extras, then the enter
                // animation is applied.
                int shortVideoId = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideo().getId();
                int commentId = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideoComment().getId();
                activity.startActivity(new Intent(activity, CommentShortActivity.class)
                        .putExtra("shortVideoId", shortVideoId)
                        .putExtra("commentId", commentId));
                activity.overridePendingTransition(R.anim.start_anima, 0);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemViewClick(View view, int poition) {
        }

        @Override
        public void onItemIconClick(View view, int poition) {
            // Opens the profile of the user who sent the like.
            String currentId = String.valueOf(activity.messageIntoBean.getShortVideoPraiseMsgs().get(poition).getUser().getId());
            JumpUtils.Jump(activity, currentId);
        }

    }

    /**
     * Static, so it reaches the activity only through this field; all rows it reads come from
     * activity.messageCommentBean.
     */
    static class CommentMessageClickListener implements MessageIntoCommentAdapter.OnItemClickLister {
        final MessageIntoActivity activity;

        CommentMessageClickListener(MessageIntoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, final int position) {
            // When the comment has no VoShortVideoComment, the video opens in the player;
            // otherwise the comment screen opens with the video and comment ids.
            MessageCommentBean.ShortVideoCommentMsgsBean.ShortVideoCommentBean.VoShortVideoCommentBean voShortVideoComment
                    = activity.messageCommentBean.getShortVideoCommentMsgs().get(position).getShortVideoComment().getVoShortVideoComment();
            if (voShortVideoComment == null) {
                // Same flow as the like listener: detail request, a one-element list built from
                // the response, and the player route at index 0.
                HttpNetUtils.getVideoDetail(activity.messageCommentBean.getShortVideoCommentMsgs().get(position).getShortVideo().getId())
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtils.json("点赞列表点击", s);
                            Gson gson = new Gson();
                            PraiseListBean praiseListBean = gson.fromJson(s, PraiseListBean.class);
                            if (praiseListBean.isResult()) {
                                UserInfoLikeVideoBean.ShortVideoPraisesEntity praisesEntity = new UserInfoLikeVideoBean.ShortVideoPraisesEntity();
                                MessageCommentBean.ShortVideoCommentMsgsBean bean = activity.messageCommentBean.getShortVideoCommentMsgs().get(position);
                                praisesEntity.setId(bean.getId());
                                ShortVoiceBean.VoShortVideosBean voShortVideosBean = praiseListBean.getShortVideo();
                                praisesEntity.setShortVideo(voShortVideosBean);
                                List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list = new ArrayList<>();
                                list.add(praisesEntity);
                                ARouter.getInstance().build("/main/shortVideoLikePlay")
                                        .withInt("user_id", activity.messageCommentBean.getShortVideoCommentMsgs().get(position).getShortVideoComment().getUser().getId())
                                        .withInt("click_position", 0)
                                        .withSerializable("video_list", (Serializable) list)
                                        .navigation();
                            }
                        }, Throwable::printStackTrace);
            } else {
                int shortVideoId = activity.messageCommentBean.getShortVideoCommentMsgs().get(position).getShortVideo().getId();
                int commentId = activity.messageCommentBean.getShortVideoCommentMsgs().get(position).getShortVideoComment().getId();
                activity.startActivity(new Intent(activity, CommentShortActivity.class)
                        .putExtra("shortVideoId", shortVideoId)
                        .putExtra("commentId", commentId));
                activity.overridePendingTransition(R.anim.start_anima, 0);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemViewClick(View view, int poition) {
        }

        @Override
        public void onItemIconClick(View view, int poition) {
            // Opens the profile of the comment's author.
            String currentId = String.valueOf(activity.messageCommentBean.getShortVideoCommentMsgs().get(poition).getShortVideoComment().getUser().getId());
            JumpUtils.Jump(activity, currentId);
        }
    }
}
