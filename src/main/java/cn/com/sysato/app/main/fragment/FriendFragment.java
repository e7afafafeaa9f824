/*
 * Shows the friend feed in a RecyclerView whose adapter gets the weather at row 0 and the posts
 * after it, filled through the presenter's loadData and loadMoreData callbacks. The field
 * dynamicBases is kept in step with the adapter's posts, and the code that turns a list index into
 * an adapter position uses one rule: index 0 maps to 1 and index i to i + 2. Adapter callbacks
 * drive voice playback on one shared MediaPlayer, as well as comments, likes, copy and
 * comment-delete dialogs; after each request the post's row is found again by id and redrawn.
 * EventBus events insert, redraw or remove posts. A PubFriendEvent shows a placeholder with id
 * "-1" and starts an upload chain (voice, or video thumbnail then video, then pictures) that fills
 * the shared jsonObject; pubStateFriend then sends it and swaps in the server's post, or
 * statePubFiled removes the placeholder on failure.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.event.OnpeauseEvent;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.mainpresenter.FriendPageDynamicsPresenter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.view.FriendPageDynamicsView;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.bean.FriendDynamicsBean;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.AddFriendEvent;
import cn.com.sysato.libcommon.event.DeleteFriendStateEvent;
import cn.com.sysato.libcommon.event.ItemEvent;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.RefreshFriendEvent;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.event.ShareFriendEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;
import cn.com.sysato.libcommon.view.CustomLinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 好友页面
 */

@Route(path = "/main/fragment/friend")
public class FriendFragment extends BaseFragment implements FriendPageDynamicsView {

    /**
     * Created in initView as a CustomLinearLayoutManager; onScrolled reads the item count and the
     * first and last visible positions from it, and StateOperateUtils is given it as well.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number and content type are handed once to FriendPageDynamicsPresenter when initView
     * builds it; nothing in this fragment changes them afterwards.
     */
    private int page = 1;
    private int contentType = 0;

    //列表下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;

    //加载更多
    private RecyclerView listrecyclerview;
    /**
     * True while a first-page or next-page request is outstanding. It is cleared in loadData and
     * loadMoreData, and it stops onScrollStateChanged from asking for the same next page twice.
     */
    private boolean loading = false;
    /**
     * Cleared when a response brings no posts, so reaching the bottom shows a "no more data" toast
     * instead of sending a request; any non-empty page sets it again.
     */
    private boolean enableLoadMore = true;
    /**
     * Footer progress view, shown while a next page loads and hidden as soon as either page
     * callback runs.
     */
    private LinearLayout more_pro_lin;

    //数据对象
    private FriendDynamicsBean friendDynamicsBean;
    /**
     * Posts in the order the adapter shows them, kept in step with it by hand. The post at index 0
     * sits at adapter position 1 and a post at index i > 0 at position i + 2, so index 3 is
     * redrawn at position 5. Rows are found here by post id, and the id "-1" marks the local
     * placeholder of a post still being published.
     */
    ArrayList<DynamicBase> dynamicBases = new ArrayList<>();
    StateAdapter stateAdapter;
    private int currentItem = 0;
    /**
     * Single Gson instance built in initView; it parses the page responses and like responses.
     */
    private Gson gson;
    /**
     * relativilayout holds the list and noncontent_layout the empty state; loadData and showState
     * always make one of them visible and hide the other.
     */
    private RelativeLayout relativilayout;
    private RelativeLayout relativilayout_view;
    private TextView nocoment_text;


    //滚动监听需要的变量
    private int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    private int previousTotal;
    private int firstVisibleItem;

    //头部天气
    public TextView text_location;
    public TextView text_weather;
    public TextView text_temperature;
    public TextView text_name;
    public RelativeLayout head_wearher_layout;
    public ImageView user_head;

    //语音播放
    private MediaPlayer mediaPlayer;
    /**
     * Play icon of the row whose voice is loaded. It is set back to the normal image when another
     * voice is chosen or when playback ends, fails or is paused.
     */
    private ImageView hpb_voice_item_progress;
    /**
     * Length in milliseconds of the loaded voice, read in onPrepared and again on each pause or
     * resume tap.
     */
    private int duration;
    /**
     * Maps each voice osskey to the position in milliseconds to seek to when that voice is
     * prepared again. An entry is set to 0 when a voice is first chosen or when it finishes, and
     * the whole map is cleared on pull-to-refresh.
     */
    private Map<String, Integer> voiceMap;


    /**
     * Osskey of the voice currently loaded in mediaPlayer; the player listeners and every voiceMap
     * update key their work by it.
     */
    private String currentOsskey;

    /**
     * Formats the device time stamped on a post once the server accepts it, in year-month-day
     * hour:minute:second form.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Comment input that onScrolled clears, unfocuses and releases whenever the list moves.
     */
    private EditText currentText;

    /**
     * Set when a PubFriendEvent inserts the placeholder and cleared when publishing ends. While it
     * is set, pull-to-refresh is refused, because loadData would replace dynamicBases and lose the
     * "-1" placeholder that pubStateFriend and statePubFiled look for.
     */
    private boolean isPubStating;

    private static final int MSG_PROGRESS_VOICE_ITEM = 0x331;
    /**
     * Comment, row holder and post chosen by the latest delete request. The delete dialog is built
     * once with a single listener, so it reads its target from these fields rather than from
     * captured values.
     */
    private DynamicBase.DynamicComment deeteDynamicComment;
    private StateAbstractViewHolder deleteCommentHolder;
    private DynamicBase deleteCommentDynamicBase;
    //删除评论列表弹出框
    private ListDialog deleteCommentListDialog;
    /**
     * Created on first use by the notifyDataSetChanged helpers, with the list, its layout manager
     * and the adapter.
     */
    private StateOperateUtils stateOperateUtils;
    /**
     * Reloaded from shared preferences on every weather update; the header name, the avatar and
     * the avatar's click target come from it.
     */
    private BaseUser.CurrentUser currentUser;
    private List<UserInfoDetail.RecommedBean> users;
    private LinearLayout noncontent_layout;

    /**
     * Passes the weather and city to the adapter and redraws adapter row 0, then fills the header
     * views found in initView with the current user's name, avatar, city, temperature and weather.
     * It does nothing until initView has created stateAdapter. An empty city or a null weather
     * leaves the earlier text in place.
     */
    public void setWeather(LocalWeatherLive liveWeather, String city) {
        if (stateAdapter != null) {
            stateAdapter.setWeather(liveWeather, city);
            stateAdapter.notifyItemChanged(0);

            currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity());

            text_name.setText(currentUser.getUserName());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle);
            RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(getActivity()));
            LogUtil.i("FriendFragment", "天气更新....");
            // The avatar address is the storage base address followed by the user's avatar osskey,
            // drawn as a circle through GlideCircleTransform, with a thumbnail at 0.4 of full size
            // loaded first.
            Glide.with(getActivity()).load("https://media-bucket.oss.example/" + currentUser.getAvatarOssUrl())
                    .apply(myOptions)
                    .thumbnail(0.4f)
                    .into(user_head);

            // The listener reads the currentUser field when clicked and opens that user's page
            // through JumpUtils, passing the id as a string.
            user_head.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    JumpUtils.Jump(getActivity(),""+currentUser.getId());
                }
            });
            if (!TextUtils.isEmpty(city)) {
                text_location.setText(city);
            }
            if (liveWeather != null) {
                text_temperature.setText(liveWeather.getTemperature() + "°");
                text_weather.setText(liveWeather.getWeather());
            }
            LogUtil.i("FriendFragment", "天气更新......000");
        }


    }

    //删除复制弹框
    private DynamicBase copyDynamicBase;
    private ListDialog copyListDialog;
    private DynamicBase chickState;

    /**
     * Handles a first-page response. On success with at least one post, it replaces dynamicBases
     * and the adapter data and shows the list. Otherwise it turns load-more off and shows the
     * empty layout without clearing the adapter. In both cases it stops the refresh spinner,
     * clears the adapter's users, broadcasts the unread count and ends the loading state.
     */
    @Override
    public void loadData(String data) {
        LogUtil.d("shltestt", data);
        swipeRefreshLayout.setRefreshing(false);
        more_pro_lin.setVisibility(View.GONE);
        friendDynamicsBean = gson.fromJson(data, FriendDynamicsBean.class);
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.clear();
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.removeAllData();
            stateAdapter.addAllDatas(dynamicBases);
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
            enableLoadMore = true;
        } else {
            enableLoadMore = false;
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
        stateAdapter.setUsers(null);
        // The response's unread count is broadcast with action cn.com.sysato.state.message under
        // the "unRead" extra, whether or not the page held posts.
        Intent intent = new Intent();
        intent.setAction("cn.com.sysato.state.message");
        intent.putExtra("unRead", friendDynamicsBean.getNum());
        getActivity().sendBroadcast(intent);
        loading = false;
    }

    /**
     * Appends a further page to both dynamicBases and the adapter, so the index-to-position rule
     * still holds, then redraws the whole list. An empty or failed page only disables further
     * loading. In both cases loading is cleared and the unread count is broadcast as in loadData.
     */
    @Override
    public void loadMoreData(String data) {
        LogUtil.i("FriendFragment", "更多" + data);
        friendDynamicsBean = gson.fromJson(data, FriendDynamicsBean.class);
        more_pro_lin.setVisibility(View.GONE);
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.addAllDatas(friendDynamicsBean.getDynamicBases());
            stateAdapter.notifyDataSetChanged();
            showState();
            enableLoadMore = true;
        } else {
            enableLoadMore = false;
        }
        loading = false;
        Intent intent = new Intent();
        intent.setAction("cn.com.sysato.state.message");
        intent.putExtra("unRead", friendDynamicsBean.getNum());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Whether the last scroll state was dragging or settling; it lets the idle state resume Glide
     * requests only after they were paused.
     */
    private boolean sIsScrolling;

    /**
     * Attaches the scroll listener that handles paging and image throttling. onScrolled only
     * stores counts and positions; onScrollStateChanged reads those stored values on the next
     * state change to decide whether the bottom has been reached.
     */
    private void setLoadMore() {
        //为列表添加滚动监听
        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("FriendFragment", "更多" + totalItemCount+"=="+lastVisibleItem);
                // The bottom counts as reached when the last visible position is the final item.
                // With 12 items the positions run from 0 to 11, so lastVisibleItem 11 gives 12 <=
                // 12. The next page is requested once, because loading stays true until the
                // response arrives.
                if (!loading && (totalItemCount <= (lastVisibleItem + 1))) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        mPresenter.getMoreData();
                        loading = true;
                    } else {
                        Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                    }
                }
                // Glide requests for the activity are paused while the list is dragged or settling
                // and resumed when it comes to rest; sIsScrolling makes the resume happen only
                // after a pause.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll discards a half-typed comment: the text is emptied, focus is removed
                // and the reference is dropped.
                if (currentText != null) {
                    currentText.setText("");
                    currentText.clearFocus();
                    currentText = null;
                }

                // These values are only stored here; onScrollStateChanged uses totalItemCount and
                // lastVisibleItem on the next state change.
                visibleItemCount = recyclerView.getChildCount();
                //现有条目
                totalItemCount = linearLayoutManager.getItemCount();
                //滑动到屏幕时的首个可见条目位置
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                //滑动到屏幕时的最后一个可见条目位置
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard starts hidden and the window resizes when it opens, so the list area
        // shrinks above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Matched by the unregister in onDestroy, so the @Subscribe handlers below receive events
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the player, views, adapter and presenter, wires every adapter callback and requests
     * the first page. currentId and aliyunOssUtil are set here, before any click or upload reads
     * them.
     */
    @Override
    protected void initView() {
        super.initView();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = new Gson();
        voiceMap = new HashMap<>();
        mediaPlayer = new MediaPlayer();

        // Current user id as a string; putComment compares it with the reply target and
        // removePraises with each praise's owner.
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity()).getId() + "";
        aliyunOssUtil = new AliyunOssUtil(getActivity());

        // The same stream type and 0.7 volume are set again after every reset() in the voice
        // handler below.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0.7f, 0.7f);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When a voice ends, its icon returns to normal and its saved position becomes 0.
                // The next tap on that row takes the not-playing branch and calls start(), which
                // plays the finished voice again from the beginning.
                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                mediaPlayer.pause();
                voiceMap.remove(currentOsskey);
                voiceMap.put(currentOsskey, 0);
            }
        });
        // 网络语音在后台准备，准备好后从记下的位置播放（页面已离开则不播放）
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to the position stored in voiceMap for currentOsskey: 0 for a voice chosen
                // for the first time, or the point where it was paused before another voice was
                // loaded.
                mp.seekTo(voiceMap.get(currentOsskey));
                duration = mp.getDuration();
                // A voice that finishes preparing after the fragment has left the resumed state is
                // not started, and its icon is set back to normal.
                if (isResumed()) {
                    mp.start();
                } else if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
            }
        });
        // 准备或播放失败：复原图标，下次点击重新准备
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // reset() returns the player to idle so setDataSource can be called again.
                // Removing the key sends the next tap on this voice through the first-time branch,
                // which stores 0 and prepares again. Returning true marks the error as handled, so
                // MediaPlayer does not also call the completion listener.
                mp.reset();
                voiceMap.remove(currentOsskey);
                if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
                return true;
            }
        });
        listrecyclerview = rootView.findViewById(R.id.rcv_friend_state);
        swipeRefreshLayout = rootView.findViewById(R.id.swipelayout);
        more_pro_lin = rootView.findViewById(R.id.more_pro_lin);
        relativilayout = rootView.findViewById(R.id.relativilayout);
        nocoment_text = rootView.findViewById(R.id.nocoment_text);
        head_wearher_layout = rootView.findViewById(R.id.head_wearher_layout);
        text_temperature = rootView.findViewById(R.id.text_temperature);
        text_weather = rootView.findViewById(R.id.text_weather);
        text_location = rootView.findViewById(R.id.text_location);
        text_name = rootView.findViewById(R.id.text_name);
        user_head = rootView.findViewById(R.id.user_head);
        noncontent_layout = rootView.findViewById(R.id.noncontent_layout);
        // The list stays hidden behind the empty layout until loadData or showState finds posts.
        relativilayout.setVisibility(View.GONE);
        noncontent_layout.setVisibility(View.VISIBLE);

        stateAdapter = new StateAdapter(rootView.findViewById(R.id.relativilayout_view), getContext(), false, false, null, 1);
        listrecyclerview.setAdapter(stateAdapter);
        linearLayoutManager = new CustomLinearLayoutManager(getContext());
        listrecyclerview.setLayoutManager(linearLayoutManager);

        setLoadMore();
        // The presenter answers through loadData and loadMoreData; getData(true) asks for the
        // first page.
        mPresenter = new FriendPageDynamicsPresenter(page, contentType, this);
        mPresenter.getData(true);

        // Tapping the empty-state text requests the first page again.
        nocoment_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPresenter.getData(true);
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is refused while a post is publishing, and the spinner is stopped at
                // once. Otherwise the first page is reloaded and loading is set to block load-more
                // until it arrives. The player is reset and every saved voice position is cleared,
                // since loadData rebuilds all rows.
                if (!isPubStating) {
                    mPresenter.getData(true);
                    loading = true;
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        voiceMap.clear();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() {
            @Override
            public void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String text, int position, DynamicBase dynamicBase, String replyFlag) {
                // A post with id "-1" is the local placeholder the server has not yet accepted, so
                // comments, likes and the detail page are refused for it with a "publishing"
                // toast.
                if (!dynamicBase.getId().equals("-1")) {
                    putComment(stateAbstractViewHolder, position, text, replyFlag, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });

        //隐藏软键盘
        stateAdapter.setOnHideSolfClickListener(new StateAdapter.OnHideSolfClickListener() {
            @Override
            public void setOnHideSolf() {
                hideSoftKeyboard();
            }
        });


        //返回来的音频控制
        stateAdapter.setOnMediaVoiceClickListener(new StateAdapter.OnMediaVoiceClickListener() {
            // Plays only the first voice of a post and covers four cases. If the tapped voice is
            // loaded and playing, its position is saved in voiceMap and it pauses. If it is loaded
            // but not playing, start() resumes it. If it was played before but another voice is
            // loaded, the other voice is paused with its position saved (when playing), and the
            // tapped one is reset, prepared and later sought to its saved spot. If it was never
            // played, the same happens starting from 0.
            @Override
            public void setOnMediaListener(DynamicBase dynamicBase, ImageView hpb_voice_item_progress) {
                if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                    if (voiceMap.containsKey(dynamicBase.getDynamicVoices().get(0).getOsskey())) {
                        if (dynamicBase.getDynamicVoices().get(0).getOsskey().equals(currentOsskey)) {
                            if (mediaPlayer.isPlaying()) {
                                // getCurrentPosition is stored before pause(), so onPrepared can
                                // seek back here if this voice is reloaded after another one has
                                // played.
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                duration  = mediaPlayer.getDuration();

                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                                duration  = mediaPlayer.getDuration();
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                            }
                        } else {
                            if (mediaPlayer.isPlaying()) {
                                if (FriendFragment.this.hpb_voice_item_progress != null) {
                                    FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                mediaPlayer.pause();


                                // currentOsskey and the icon field move to the tapped voice before
                                // preparing, so onPrepared, onCompletion and onError act on the
                                // new one. prepareAsync returns at once, and playback begins in
                                // onPrepared.
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                FriendFragment.this.hpb_voice_item_progress = hpb_voice_item_progress;

                                // The stream address is the storage base address followed by the
                                // osskey. If setDataSource throws, the tapped icon goes back to
                                // normal and nothing is prepared.
                                try {
                                    mediaPlayer.setDataSource("https://media-bucket.oss.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                } catch (IOException e) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                    e.printStackTrace();
                                }

                            } else {
                                // Nothing is playing, so no position is saved; only the previous
                                // row's icon is reset before the tapped voice is loaded.
                                if (FriendFragment.this.hpb_voice_item_progress != null) {
                                    FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                FriendFragment.this.hpb_voice_item_progress = hpb_voice_item_progress;

                                try {
                                    mediaPlayer.setDataSource("https://media-bucket.oss.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                } catch (IOException e) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        if (mediaPlayer.isPlaying()) {
                            if (FriendFragment.this.hpb_voice_item_progress != null) {
                                FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                            }
                            voiceMap.remove(currentOsskey);
                            voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();

                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            FriendFragment.this.hpb_voice_item_progress = hpb_voice_item_progress;

                            try {
                                mediaPlayer.setDataSource("https://media-bucket.oss.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                // Stores a start position of 0 for a voice heard for the first
                                // time, which gives onPrepared a value to seek to.
                                voiceMap.put(currentOsskey, 0);
                            } catch (IOException e) {
                                FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                e.printStackTrace();
                            }

                        } else {
                            if (FriendFragment.this.hpb_voice_item_progress != null) {
                                FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                            }
                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            FriendFragment.this.hpb_voice_item_progress = hpb_voice_item_progress;

                            try {
                                mediaPlayer.setDataSource("https://media-bucket.oss.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                voiceMap.put(currentOsskey, 0);
                            } catch (IOException e) {
                                FriendFragment.this.hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        //评论转发点赞
        stateAdapter.setOnCommentClickListener(new StateAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position, DynamicBase dynamicBase) {
                // Opens the post's detail page at /home/stateDetail with stateType 1, item 1, the
                // tapped position and the post itself.
                if (!dynamicBase.getId().equals("-1")) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamicBases", dynamicBases.get(0));
                        ARouter.getInstance().build("/home/stateDetail").withInt("stateType", 1)
                                .withInt("item", 1)
                                .withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase).
                                navigation();
                    } else {
                        ARouter.getInstance().build("/home/stateDetail").withInt("stateType", 1)
                                .withInt("item", 1)
                                .withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase).
                                navigation();
                    }
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int pisition, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
                // The targets are stored before the dialog is shown, so its one listener deletes
                // the comment pressed most recently.
                deeteDynamicComment = dynamicComment;
                deleteCommentHolder = holder;
                deleteCommentDynamicBase = dynamicBase;
                // The single-entry dialog is built on the first request and reused after that.
                if (deleteCommentListDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add("删除");
                    ListDialog.Builder builder = new ListDialog.Builder(getActivity(), list, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int i) {
                            switch (i) {
                                case 0:
                                    deleteCommentListDialog.cancel();
                                    removeCommont(deleteCommentHolder, deleteCommentDynamicBase, deeteDynamicComment);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int i) {

                        }
                    });
                    deleteCommentListDialog = builder.create();
                }
                deleteCommentListDialog.show();
            }
        });

        //删除动态
        stateAdapter.setDeleteStateClickListener(new FriendFragmentDeleteStateListener(this));


        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {
            @Override
            public void addZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                // For the placeholder no like is sent; notifyDataSetChangedZ redraws the row from
                // the post data as it stands.
                if (!dynamicBase.getId().equals("-1")) {
                    addPraises(stateAbstractViewHolder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                }
            }

            @Override
            public void removeZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                if (!dynamicBase.getId().equals("-1")) {
                    removePraises(stateAbstractViewHolder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                }
            }
        });

        stateAdapter.setOnHeadClickListener(new StateAdapter.OnHeadClickListener() {
            @Override
            public void setOnHeadClickListener(DynamicBase dynamicBase) {
                // Tapping a post's avatar opens its author's page by user id.
                JumpUtils.Jump(getActivity(),""+dynamicBase.getUser().getId());
            }
        });

        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                // Opens the list of users who liked the post, identified by its id, with isCompany
                // false; a null post is ignored.
                if(dynamicBase!=null){
                    ARouter.getInstance().build("/main/statezan").withBoolean("isCompany",false).withString("dynamicId", dynamicBase.getId()).navigation();
                }
            }
        });

        stateAdapter.setOnLongCopyListener(new StateAdapter.OnLongCopyListener() {
            @Override
            public void setOnLongCocyListener(DynamicBase dynamicBase) {
                // As with the delete dialog, the post is kept in a field, so the one reused copy
                // dialog copies the content of the post long-pressed last.
                copyDynamicBase = dynamicBase;
                if (copyListDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add("复制");
                    ListDialog.Builder builder = new ListDialog.Builder(getActivity(), list, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int i) {
                            switch (i) {
                                case 0:
                                    copyListDialog.cancel();
                                    ClipboardUtil.clipboardCopyText(getActivity(), copyDynamicBase.getContent());
                                    Utils.showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int i) {

                        }
                    });
                    copyListDialog = builder.create();
                }
                copyListDialog.show();

            }
        });
    }

    /**
     * Deletes a comment on the server by its id. When the reply's result is true, it removes that
     * comment object from the post's list, lowers the comment count by one and redraws the row,
     * which the helper finds by post id. A false result or an unparsable reply shows a failure
     * toast. A network error only calls dismissDialog and prints the trace.
     */
    private void removeCommont(StateAbstractViewHolder holder, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
        NetApi.removeCommont("" + dynamicComment.getId()).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                            dismissDialog();
                            LogUtil.i("FriendFragment", "删除评论" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getBoolean("result")) {
                                    List<DynamicBase.DynamicComment> list = dynamicBase.getDynamicComments();
                                    // If the post has no comment list, nothing is removed or
                                    // redrawn, but the success toast is still shown.
                                    if (list != null) {
                                        list.remove(dynamicComment);
                                        dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                        dynamicBase.setDynamicComments(list);
                                        notifyDataSetChangedM(holder, -1, dynamicBase);
                                    }
                                    Utils.showToast(getActivity(), "删除成功", Toast.LENGTH_SHORT);
                                } else {
                                    Utils.showToast(getActivity(), "删除失败", Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                Utils.showToast(getActivity(), "删除失败", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            dismissDialog();
                            throwable.printStackTrace();
                        });

    }

    /**
     * Sends a new comment as content plus dynamicBase {id}. replyUser {id} is added only when
     * replyFlag names a user other than the current one, so a reply to oneself is posted as a
     * plain comment. On success the returned comment goes to the front of the post's list, which
     * is created if null, and the count rises by one. Every outcome, including a false result, a
     * parse error or a network error, redraws the row.
     */
    private void putComment(StateAbstractViewHolder stateAbstractViewHolder, int position, String text, String replyFlag, DynamicBase dynamicBase) {
        JSONObject jo = new JSONObject();
        JSONObject jo1 = new JSONObject();
        JSONObject reply = new JSONObject();
        try {
            if (!android.text.TextUtils.isEmpty(replyFlag) && !currentId.equals(replyFlag)) {
                reply.put("id", replyFlag);
                jo.put("replyUser", reply);
            }
            jo.put("content", text);
            jo1.put("id", dynamicBase.getId());
            jo.put("dynamicBase", jo1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.postComment(jo).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                json -> {
                    LogUtil.i("FriendFragment", "评论" + json);
                    try {
                        JSONObject jo2 = new JSONObject(json);
                        if (jo2.getBoolean("result")) {
                            Gson gson = new Gson();
                            DynamicBase.DynamicComment dynamicComment = gson.fromJson(jo2.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                            if (dynamicBase.getDynamicComments() == null) {
                                dynamicBase.setDynamicComments(new ArrayList<>());
                            }
                            dynamicBase.getDynamicComments().add(0, dynamicComment);
                            dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                            notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);

                        } else {
                            notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                        }
                    } catch (JSONException e) {
                        notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                        e.printStackTrace();
                    }
                },
                throwable -> {
                    notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                    throwable.printStackTrace();
                });
    }

    /**
     * Same pause as onPause, triggered through EventBus: a playing voice is paused and its icon
     * reset, and the shared video player is released. The position is not copied into voiceMap;
     * MediaPlayer keeps it, so the next tap on the same row resumes through start().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnpeauseEvent addPhysicalEvent) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (hpb_voice_item_progress != null) {
                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
            }
            mediaPlayer.pause();
        }
        NiceVideoPlayerManager.instance()
                .releaseNiceVideoPlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("fragment","222222222222");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (hpb_voice_item_progress != null) {
                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
            }
            mediaPlayer.pause();
        }
        NiceVideoPlayerManager.instance()
                .releaseNiceVideoPlayer();
    }

    /**
     * Likes a post. On a true result, the praise returned by the server is added to the post's
     * praise list (created when null) and the like count rises by one. A false result shows the
     * server's message, or a default text when the message is empty. The row is redrawn in every
     * case, including network errors.
     */
    private void addPraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        NetApi.postPraises(dynamicBase.getId()).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                json -> {
                    LogUtil.d("FriendFragment", "点赞" + json);
                    DynamicsPrise dynamicsPrise = gson.fromJson(json, DynamicsPrise.class);
                    if (dynamicsPrise.isResult()) {
                        if (dynamicBase.getDynamicPraises() != null) {
                            dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                        } else {
                            List<DynamicBase.DynamicPraise> list = new ArrayList<>();
                            list.add(dynamicsPrise.getDynamicPraise());
                            dynamicBase.setDynamicPraises(list);
                        }
                        dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);

                        notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                    } else {
                        //提示
                        if (!android.text.TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                            Utils.showToast(getActivity(), dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(getActivity(), "点赞失败", Toast.LENGTH_SHORT);
                        }
                        notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                    }

                },
                throwable -> {
                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                    throwable.printStackTrace();
                });
    }


    /**
     * Redraws a post's row after a like change. The row is found by matching the post id in
     * dynamicBases and is turned into an adapter position: index 0 gives 1 and index 2 gives 4. A
     * post no longer in the list is not redrawn; showState runs either way.
     */
    private void notifyDataSetChangedZ(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int currentPosition = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            DynamicBase dynamicBase1 = dynamicBases.get(i);
            if (dynamicBase1.getId().equals(dynamicBase.getId())) {
                currentPosition = i;
                break;
            }
        }
        if (currentPosition != -1) {
            if (currentPosition == 0) {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, currentPosition + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * Comment counterpart of notifyDataSetChangedZ: same id lookup and position rule, but it calls
     * StateOperateUtils.notifyDataSetChangedM.
     */
    private void notifyDataSetChangedM(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int currentPosition = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                currentPosition = i;
                break;
            }
        }
        if (currentPosition != -1) {
            if (currentPosition == 0) {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, holder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, holder, currentPosition + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * Variant used for posts changed elsewhere (RefreshFriendEvent and ItemEvent), with the same
     * id lookup and position rule; those callers pass a null holder.
     */
    private void notifyDataSetChangedZM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int currentPosition = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            DynamicBase dynamicBase1 = dynamicBases.get(i);
            if (dynamicBase1.getId().equals(dynamicBase.getId())) {
                currentPosition = i;
                break;
            }
        }
        if (currentPosition != -1) {
            if (currentPosition == 0) {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, currentPosition + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * Unlikes a post: it finds the praise whose user id matches currentId and deletes it on the
     * server by the praise's id. If no such praise exists, no request is sent and the row is only
     * redrawn. A null post or a null praise list does nothing at all.
     */
    private void removePraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        String praisesId = null;
        if (dynamicBase != null && dynamicBase.getDynamicPraises() != null) {
            for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                    praisesId = dynamicPraise.getId() + "";
                    break;
                }
            }
            if (!android.text.TextUtils.isEmpty(praisesId)) {
                NetApi.removePraises(praisesId).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        json -> {
                            LogUtil.d("FriendFragment", "取消点赞" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getBoolean("result")) {
                                    for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                        if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                            // The method returns right after removing, so the
                                            // for-each never advances over the changed list, which
                                            // would throw ConcurrentModificationException. The
                                            // like count drops by one.
                                            dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                            dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                            notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                            return;
                                        }
                                    }
                                } else {
                                    // getString throws when the reply has no message; that lands
                                    // in the catch block, which still redraws the row.
                                    if (!android.text.TextUtils.isEmpty(jsonObject.getString("message"))) {
                                        Utils.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                    }
                                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                }
                            } catch (JSONException e) {
                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            throwable.printStackTrace();
                        });
            } else {
                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
            }
        }
    }


    /**
     * A post added elsewhere goes to index 0 of dynamicBases and to adapter position 1, which
     * keeps the mapping intact.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFriendEvent addFriendEvent) {
        if (addFriendEvent.dynamicBase != null) {
            dynamicBases.add(0, addFriendEvent.dynamicBase);
            stateAdapter.addData(1, addFriendEvent.dynamicBase);
            showState();
        }
    }

    /**
     * Starts a publish. The event's post is shown at the top at once, and pubState uploads its
     * media. isPubStating is set first so a refresh cannot drop the post; pubStateFriend and
     * statePubFiled later look for the entry with id "-1" to replace or remove it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubFriendEvent pubFriendEvent) {
        if (pubFriendEvent.dynamicBase != null) {
            isPubStating = true;
            dynamicBases.add(0, pubFriendEvent.dynamicBase);
            stateAdapter.addData(1, pubFriendEvent.dynamicBase);
            showState();
            pubState(pubFriendEvent.dynamicBase);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFriendEvent refresh) {
        // Redraws the post carried by the event, found by its id.
        notifyDataSetChangedZM(null, refresh.position, refresh.dynamicBase);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHead refreshHead) {
        // Redraws every row, including row 0.
        stateAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFriendEvent shareFriendEvent) {
        // A shared post is inserted like an added one: index 0 of dynamicBases and adapter
        // position 1.
        if (shareFriendEvent.dynamicBase != null) {
            dynamicBases.add(0, shareFriendEvent.dynamicBase);
            stateAdapter.addData(1, shareFriendEvent.dynamicBase);
            showState();
        }

    }

    /**
     * OSS client wrapper created in initView; every upload below goes through its oss field.
     */
    private AliyunOssUtil aliyunOssUtil;
    /**
     * Request body of the post being published. pubState rebuilds it, the upload callbacks add
     * dynamicVoices, dynamicVideos and dynamicPics to it, and pubStateFriend sends it.
     */
    private JSONObject jsonObject;
    /**
     * Upload results collected per media type; each array is recreated at the start of its stage.
     */
    private JSONArray jsonArrayVoice;
    private JSONArray jsonArrayVideo;
    private JSONArray jsonArrayPic;
    /**
     * Current user id as a string, set in initView.
     */
    private String currentId;
    /**
     * Video entry: saveBitmapFile creates it with the thumbnail key, and pubVideo completes it
     * with the video key, so pubVideo has to run after the thumbnail upload succeeds.
     */
    private JSONObject jsonObjectVideo;

    /**
     * Compresses one picture with Luban and uploads the compressed file under image/<uuid>. Each
     * successful upload adds {osskey, mimeType} to jsonArrayPic, and the upload that brings the
     * array to the post's picture count sends the post. A path with no existing file starts no
     * compression.
     */
    private void putImage(String path, DynamicBase dynamicBase) {
        File image = new File(path);
        if (image != null && image.exists()) {
            Luban.with(YoMoApplication.yomoApp)
                    .load(image)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            String uuid = null;
                            // The picture whose compression finishes while jsonArrayPic is still
                            // empty gets the source picture's size in its key; a 1080 by 1920
                            // source yields image/<uuid>-width=1080&height=1920.
                            if (jsonArrayPic.length() == 0) {
                                int[] wh = FileUtils.getImageWidthHeight(path);
                                uuid = UUID.randomUUID().toString() + "-width=" + wh[0] + "&height=" + wh[1];
                            } else {
                                uuid = UUID.randomUUID().toString();
                            }

                            String osskey = "image/" + uuid;
                            String filePath = file.getPath();
                            PutObjectRequest put = new PutObjectRequest("yomo", osskey, filePath);
                            String finalUuid = uuid;
                            aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("FriendFragment", "上传图片成功");
                                    JSONObject voiceJson = new JSONObject();
                                    try {
                                        voiceJson.put("osskey", "image/" + finalUuid);
                                        voiceJson.put("mimeType", "png");
                                        jsonArrayPic.put(voiceJson);
                                        // Uploads finish in any order, so the array follows
                                        // completion order; publishing waits until its length
                                        // equals the number of pictures.
                                        if (jsonArrayPic.length() == dynamicBase.getDynamicPics().size()) {
                                            jsonObject.put("dynamicPics", jsonArrayPic);
                                            pubStateFriend(dynamicBase);
                                        }
                                    } catch (JSONException e) {
                                        statePubFiled();
                                        Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // Failure handling is posted to rootView, so the placeholder
                                    // removal and the toast run on the UI thread.
                                    rootView.post(() -> {
                                        statePubFiled();
                                        Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                    });
                                    // 请求异常
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            statePubFiled();
                            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                            LogUtil.i("FriendFragment", "发布失败7");
                        }
                    }).launch();
        }

    }

    /**
     * Uploads the post's first voice file with content type audio/mp3 under voice/<uuid>; on the
     * pending post the voice osskey holds the local path used as the upload source. On success it
     * records osskey, mimeType mp3 and duration, then moves on to the pictures, or straight to
     * pubStateFriend when there are none.
     */
    private void pubVoice(DynamicBase dynamicBase) {
        String uuid = UUID.randomUUID().toString();
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("audio/mp3");
        String osskey = "voice/" + uuid;
        String filePath = dynamicBase.getDynamicVoices().get(0).getOsskey();
        PutObjectRequest put = new PutObjectRequest("yomo", osskey, filePath);
        put.setMetadata(metadata);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONObject voiceJson = new JSONObject();
                try {
                    voiceJson.put("osskey", "voice/" + uuid);
                    voiceJson.put("mimeType", "mp3");
                    voiceJson.put("duration", dynamicBase.getDynamicVoices().get(0).getDuration());
                    jsonArrayVoice.put(voiceJson);
                    // The voice stage counts as done when the array holds one entry per voice of
                    // the post.
                    if (jsonArrayVoice.length() == dynamicBase.getDynamicVoices().size()) {

                        jsonObject.put("dynamicVoices", jsonArrayVoice);

                        //上传图片
                        if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                            jsonArrayPic = new JSONArray();
                            for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                                putImage(dynamicPic.getOsskey(), dynamicBase);
                            }
                        } else {
                            pubStateFriend(dynamicBase);
                        }
                    }
                } catch (JSONException e) {
                    statePubFiled();
                    LogUtil.i("FriendFragment", "发布失败6");
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                rootView.post(() -> {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the first video from its local path under video/<uuid>. It adds the video key, the
     * mp4 type and the duration to jsonObjectVideo and stores that object as the single entry of
     * dynamicVideos, then moves on to the pictures or to publishing.
     */
    private void pubVideo(DynamicBase dynamicBase) {
        LogUtil.i("FriendFragment", "上传视频");
        String uuid = UUID.randomUUID().toString();
        String osskey = "video/" + uuid;
        String filePath = dynamicBase.getDynamicVideos().get(0).getOsskey();
        PutObjectRequest put = new PutObjectRequest("yomo", osskey, filePath);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("FriendFragment", "上传视频成功");
                try {
                    jsonObjectVideo.put("osskey", "video/" + uuid);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("dynamicVideos", jsonArrayVideo);
                    //上传图片
                    if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                        jsonArrayPic = new JSONArray();
                        for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                            putImage(dynamicPic.getOsskey(), dynamicBase);
                        }
                    } else {
                        pubStateFriend(dynamicBase);
                    }
                } catch (JSONException e) {
                    statePubFiled();
                    LogUtil.i("FriendFragment", "发布失败4");
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("FriendFragment", "上传视频失败");
                rootView.post(() -> {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                });
                LogUtil.i("FriendFragment", "发布失败8");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a frame from a local video with MediaMetadataRetriever. It returns null when the file
     * cannot be read, which pubState treats as a failed publish, and the retriever is released in
     * every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Writes the thumbnail as a quality-100 JPEG under a folder on external storage, named by the
     * current time in milliseconds, creating the folder if needed, and then uploads it. The key
     * records the bitmap size, so a 720 by 1280 frame gives image/<uuid>-width=720&height=1280.
     * The size is read before the bitmap is recycled after the upload.
     */
    public void saveBitmapFile(Bitmap bitmap, final DynamicBase dynamicBase) {
        String path = "/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i("FriendFragment", "上传缩略图");
        final String uuid = UUID.randomUUID().toString() + "-width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
        String osskey = "image/" + uuid;
        String filePath = file.getPath();
        PutObjectRequest put = new PutObjectRequest("yomo", osskey, filePath);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("FriendFragment", "上传缩略图成功");
                // jsonObjectVideo is created only once the thumbnail upload has succeeded, and
                // pubVideo then adds the video fields to this same object.
                jsonObjectVideo = new JSONObject();
                try {
                    jsonObjectVideo.put("picOsskey", "image/" + uuid);
                    jsonObjectVideo.put("picMimeType", "png");

                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    pubVideo(dynamicBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                rootView.post(() -> {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                });
                LogUtil.i("FriendFragment", "发布失败9");
                LogUtil.i("FriendFragment", "上传缩略图失败");
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a publish by rebuilding jsonObject with content, contentType 0 and visiType, adding
     * address, latitude and longitude only when an address is set. Only one media chain runs: a
     * voice takes priority over a video, and a video over pictures. Pictures are uploaded after
     * the voice or video stage. With no media, the post is sent at once.
     */
    private void pubState(DynamicBase dynamicBase) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("content", dynamicBase.getContent());
            jsonObject.put("contentType", 0);
            jsonObject.put("visiType", dynamicBase.getVisiType());
            if (!TextUtils.isEmpty(dynamicBase.getAddress())) {
                jsonObject.put("address", dynamicBase.getAddress());
                jsonObject.put("latitude", dynamicBase.getLatitude());
                jsonObject.put("longitude", dynamicBase.getLongitude());
            }

            if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                //上传语音
                jsonArrayVoice = new JSONArray();
                pubVoice(dynamicBase);
            } else if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                //上传视频
                jsonArrayVideo = new JSONArray();
                // A video whose thumbnail cannot be read ends the publish here and removes the
                // placeholder.
                Bitmap bitmap = getVideoThumbnail(dynamicBase.getDynamicVideos().get(0).getOsskey());
                if (bitmap != null) {
                    saveBitmapFile(bitmap, dynamicBase);
                } else {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                }
            } else {
                //上传图片
                if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                    jsonArrayPic = new JSONArray();
                    for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                        putImage(dynamicPic.getOsskey(), dynamicBase);
                    }
                } else {
                    pubStateFriend(dynamicBase);
                }
            }

        } catch (JSONException e) {
            statePubFiled();
            LogUtil.i("FriendFragment", "发布失败1");
            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Sends the finished body as {users, dynamicBase}, where users lists {id} objects only for
     * visiType 1 or 2. On success, the server's post replaces the "-1" placeholder at the same
     * index of dynamicBases, or goes to the front when none is found, and the adapter row is
     * swapped by the usual rule (index 3 becomes position 5). A null jsonObject sends nothing.
     */
    private void pubStateFriend(DynamicBase dynamicBase) {

        if (jsonObject != null) {
            JSONObject ju = new JSONObject();
            try {
                if (dynamicBase.getVisiType() == 1 || dynamicBase.getVisiType() == 2) {
                    JSONArray ja = new JSONArray();
                    for (String id : dynamicBase.getUsers()) {
                        JSONObject jo = new JSONObject();
                        jo.put("id", id);
                        ja.put(jo);
                    }
                    ju.put("users", ja);
                }
                ju.put("dynamicBase", jsonObject);


                MainNetsApi.pubDynamics(ju).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        json -> {
                            LogUtil.i("FriendFragment", "发布动态" + json);
                            try {
                                JSONObject jo = new JSONObject(json);
                                if (jo.getBoolean("result")) {
                                    Gson gson = new Gson();
                                    DynamicBase dynamicBases1 = gson.fromJson(jo.getJSONObject("dynamicBase").toString(), DynamicBase.class);

                                    // index is reused: first it holds the placeholder's list
                                    // index, then its adapter position.
                                    index = -1;
                                    for (DynamicBase dynamicBase1 : dynamicBases) {
                                        if (dynamicBase1.getId().equals("-1")) {
                                            index = dynamicBases.indexOf(dynamicBase1);
                                            dynamicBases.remove(dynamicBase1);
                                            break;
                                        }
                                    }
                                    // The creation date is set from the device clock.
                                    dynamicBases1.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                    if (index == -1) {
                                        dynamicBases.add(0, dynamicBases1);
                                    } else {
                                        dynamicBases.add(index, dynamicBases1);
                                    }

                                    if (index != -1) {
                                        if (index == 0) {
                                            index = 1;
                                        } else {
                                            index = index + 2;
                                        }
                                        stateAdapter.removeData(index);
                                        stateAdapter.addData(index, dynamicBases1);
                                    } else {
                                        stateAdapter.addData(1, dynamicBases1);
                                    }
                                    stateAdapter.notifyDataSetChanged();
                                    showState();

                                } else {
                                    statePubFiled();
                                    LogUtil.i("FriendFragment", "发布失败11");
                                    Utils.showToast(getActivity(), "发布失败...", Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reached after success, after a false result and after a parse error,
                            // so refresh is allowed again in each of these cases.
                            isPubStating = false;
                        },
                        throwable -> {
                            statePubFiled();
                            isPubStating = false;
                            LogUtil.i("FriendFragment", "发布失败2");
                            throwable.printStackTrace();
                        });
            } catch (JSONException e) {
                statePubFiled();
                isPubStating = false;
                LogUtil.i("FriendFragment", "发布失败3");
                Utils.showToast(getActivity(), "发布超时...", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }

    }

    /**
     * Scratch field shared by pubStateFriend and statePubFiled; it holds the placeholder's list
     * index and then its adapter position, and -1 means no placeholder was found.
     */
    private int index;

    /**
     * Undoes a failed publish: it removes the first "-1" placeholder from dynamicBases and its
     * adapter row (index 0 maps to position 1, index 1 to 3), then clears isPubStating. Without a
     * placeholder, only the flag is cleared.
     */
    private void statePubFiled() {
        index = -1;
        for (DynamicBase dynamicBase : dynamicBases) {
            if (dynamicBase.getId().equals("-1")) {
                index = dynamicBases.indexOf(dynamicBase);
                // The removal inside the for-each is followed by break, so iteration never
                // continues over the changed list.
                dynamicBases.remove(dynamicBase);
                break;
            }
        }

        if (index != -1) {
            if (index == 0) {
                index = 1;
            } else {
                index = index + 2;
            }
            stateAdapter.removeData(index);
        }

        isPubStating = false;
    }

    /**
     * Redraws the post carried by the event, then scrolls to the event's position, used directly
     * as an adapter position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent bean) {
        DynamicBase dynamicBase = (DynamicBase) bean.getObject();
        //更新list 定位里
        int position = bean.getPosition();
        notifyDataSetChangedZM(null, position, dynamicBase);
        listrecyclerview.smoothScrollToPosition(position);

    }

    /**
     * Removes a post deleted elsewhere. The post is found by id and removed from dynamicBases and
     * from the adapter at the mapped position, then the empty state is checked again. An id not in
     * the list changes nothing except that check. The local index hides the field of the same
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFriendStateEvent bean) {
        int index = -1;
        for (int i = 0; i < this.dynamicBases.size(); i++) {
            DynamicBase di = dynamicBases.get(i);
            if (di.getId().equals(bean.dynamicBase.getId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            this.dynamicBases.remove(index);
            if (index == 0) {
                stateAdapter.removeData(1);
            } else {
                stateAdapter.removeData(index + 2);
            }
        }
        showState();


    }

    /**
     * Shows the list when dynamicBases holds any post and the empty layout otherwise; it reads
     * dynamicBases, not the adapter, so callers update the list before calling it.
     */
    final void showState() {
        if (dynamicBases.size() > 0) {
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
        } else {
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops event delivery and releases the player. The field is set to null so the null checks in
     * onPause and in the OnpeauseEvent handler skip it afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    DynamicBase currentDynamicbase;
    CenterDialog deleteDialog;
    EnsureDialog ensureDialog;
    int position;
}
