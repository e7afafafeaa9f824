/*
 * Shows a paged feed of posts in a RecyclerView and handles what the user does with it:
 * pull-to-refresh and loading more on scroll through the presenter, voice playback on one shared
 * player that remembers where each clip stopped, likes, comments, sharing, copying and publishing
 * a new post. The fragment keeps dynamicBases as its own copy of the feed and mirrors each change
 * into StateAdapter, where list index 0 sits at adapter position 1 and any index i above zero sits
 * at i + 2. Publishing first inserts a placeholder post whose id is "-1". It then uploads voice,
 * video thumbnail, video and pictures through chained asynchronous callbacks that fill the shared
 * jsonObject, posts the result and swaps the placeholder for the server's copy. EventBus events
 * from other screens add, remove or refresh items and pause media.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.event.OnpeauseEvent;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.mainpresenter.WordPageDynamicsPresenter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.view.WordPageDynamicsView;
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
import cn.com.sysato.libcommon.event.AddWordEvent;
import cn.com.sysato.libcommon.event.DeleteWordStateEvent;
import cn.com.sysato.libcommon.event.ItemEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.event.RefreshWordEvent;
import cn.com.sysato.libcommon.event.ShareWordEvent;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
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

public class WorldFragment extends BaseFragment implements WordPageDynamicsView {
    /**
     * Message code for voice progress updates; nothing in this class sends or handles it.
     */
    private final static int MSG_PROGRESS_VOICE_ITEM = 818;//语音进度
    private RecyclerView listrecyclerview;
    StateAdapter stateAdapter;
    /**
     * Starting page and content type handed to the presenter when it is built in initView; the
     * presenter tracks paging from then on.
     */
    private int page = 1;
    private int contentType = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout more_pro_lin;
    private FriendDynamicsBean friendDynamicsBean;
    /**
     * Scroll metrics that onScrolled refreshes on every scroll step, so the load-more check in
     * onScrollStateChanged reads the values from the latest movement.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    private int firstVisibleItem;
    private int previousTotal;//上一次总个数
    private MediaPlayer mediaPlayer;
    private DynamicBase chickState;
    private ListDialog deleteCommentListDialog;
    private DynamicBase.DynamicComment deeteDynamicComment;
    private StateAbstractViewHolder deleteCommentHolder;
    private DynamicBase deleteCommentDynamicBase;

    /**
     * True while the list is dragging or settling, so Glide requests are resumed only when a
     * scroll really ends rather than on every idle state.
     */
    private boolean sIsScrolling;
    private LinearLayoutManager linearLayoutManager;
    /**
     * loading stops a second page request while one is in flight; it is set when a request starts
     * and cleared in loadData and loadMoreData.
     */
    private boolean loading = false;//是否在加载
    /**
     * Cleared when a page returns no posts, so later scrolls to the bottom show a toast instead of
     * asking for more.
     */
    private boolean enableLoadMore = true;//还有没有更多
    /**
     * Storage key of the voice clip currently loaded into mediaPlayer; it is also the voiceMap key
     * that the player callbacks read and write.
     */
    private String currentOsskey;
    private String currentId;
    private List<UserInfoDetail.RecommedBean> users;
    private int duration;
    /**
     * Saved playback position in milliseconds for each voice key. A key's presence means the clip
     * was started or paused before, so a click resumes from the stored position; a value of 0
     * restarts from the beginning.
     */
    private Map<String, Integer> voiceMap;
    private SimpleDateFormat simpleDateFormat;
    private AliyunOssUtil aliyunOssUtil;
    /**
     * Pieces of the publish request that the upload callbacks fill one by one: jsonObject is the
     * post body, the arrays collect uploaded voice, picture and video entries, and jsonObjectVideo
     * holds the thumbnail key before the video key is added.
     */
    private JSONObject jsonObjectVideo;
    private JSONArray jsonArrayVoice;
    private JSONArray jsonArrayPic;
    private JSONArray jsonArrayVideo;
    private JSONObject jsonObject;
    private StateOperateUtils stateOperateUtils;

    private Gson gson;
    /**
     * Voice icon of the row that is playing or preparing, kept so it can be switched back to the
     * normal image when another clip starts, playback ends or the page pauses.
     */
    private ImageView hpb_voice_item_progress;
    private RelativeLayout relativilayout;
    private TextView nocoment_text;
    public RelativeLayout head_wearher_layout;//天气布局
    public TextView text_temperature;//温度
    public TextView text_weather;//天气
    public TextView text_location;//位置
    public TextView text_name;//用户名
    public ImageView user_head;//用户头像
    private LinearLayout noncontent_layout;
    /**
     * Set when a new post is added and cleared on every publish outcome; while true,
     * pull-to-refresh is refused so the placeholder post is not wiped by a reload.
     */
    private boolean isPubStating;//是否正在发布动态
    /**
     * Scratch index shared by statePubFiled and the publish success handler for locating the "-1"
     * placeholder and turning it into an adapter position.
     */
    private int index;
    private BaseUser.CurrentUser currentUser;//当前用户信息
    /**
     * Post whose text the copy dialog copies; set on each long press because the dialog is built
     * once and reused.
     */
    private DynamicBase copyDynamicBase;
    private ListDialog copyListDialog;
    private ListDialog lisDialog;


    /**
     * 设置天气
     */
    public void setWeather(LocalWeatherLive weatherlive, String citylocation) {
        // Does nothing until initView has created the adapter, so a weather result that arrives
        // before the views exist is dropped.
        if (stateAdapter != null) {
            stateAdapter.setWeather(weatherlive, citylocation);
            stateAdapter.notifyItemChanged(0);//更新天气
            // Reloads the current user from shared preferences on each call, so the header shows
            // the latest name and avatar.
            currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity());
            text_name.setText(currentUser.getUserName());//设置用户名称
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            RequestOptions myOptions = options.bitmapTransform(new GlideCircleTransform(getActivity()));//设置圆角
            LogUtil.i("yulei", "天气更新....");
            // Loads the avatar from the avatar key appended to the fixed media base URL, cropped
            // to a circle, with the placeholder shown while it loads or when it fails.
            Glide.with(getActivity())
                    .load("https://media-storage.example/" + currentUser.getAvatarOssUrl())
                    .apply(myOptions)
                    .thumbnail(0.4f)  // 加载0.4倍的缩略图
                    .into(user_head);
            user_head.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    JumpUtils.Jump(getActivity(), currentUser.getId() + "");
                }
            });
            // An empty city or a null weather object leaves the previous header text in place
            // instead of clearing it.
            if (!TextUtils.isEmpty(citylocation)) {
                text_location.setText(citylocation);//位置
            }
            if (weatherlive != null) {
                text_temperature.setText(weatherlive.getTemperature() + "°");//温度
                text_weather.setText(weatherlive.getWeather());//天气
            }
        }

    }


    @Override
    public void loadData(String backdata) {
        // Ends both the pull-to-refresh spinner and the bottom progress row, whichever started the
        // request.
        swipeRefreshLayout.setRefreshing(false);
        more_pro_lin.setVisibility(View.GONE);
        // A successful, non-empty first page replaces the whole feed in both dynamicBases and the
        // adapter; an empty or failed page keeps the old items but hides the list and shows the
        // empty-state layout.
        friendDynamicsBean = gson.fromJson(backdata, FriendDynamicsBean.class);
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.clear();//清空当前所有数据....
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.removeAllData();
            stateAdapter.addAllDatas(dynamicBases);
            enableLoadMore = true;
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
        } else {
            enableLoadMore = false;
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
        // Sends the unread count from the response as a broadcast so other screens can show a
        // badge; this happens on every first-page load, even when the count is zero.
        stateAdapter.setUsers(null);
        Intent intent = new Intent();
        intent.setAction("cn.com.sysato.state.message");
        intent.putExtra("unRead", friendDynamicsBean.getNum());
        getActivity().sendBroadcast(intent);
        enableLoadMore = true;
        loading = false;

    }

    @Override
    public void loadMoreData(String model) {
        LogUtil.i("yulei", "更多" + model);
        // Appends the next page to both the local list and the adapter. An empty or failed page
        // turns off load-more, so the next scroll to the bottom only shows a toast.
        friendDynamicsBean = gson.fromJson(model, FriendDynamicsBean.class);
        more_pro_lin.setVisibility(View.GONE);
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.addAllDatas(friendDynamicsBean.getDynamicBases());
            stateAdapter.notifyDataSetChanged();
        } else {
            enableLoadMore = false;
        }
        loading = false;
        // Unlike loadData, the unread broadcast is sent only when the count is above zero.
        if (friendDynamicsBean.getNum() > 0) {
            Intent intent = new Intent();
            intent.setAction("cn.com.sysato.state.message");
            intent.putExtra("unRead", friendDynamicsBean.getNum());
            getActivity().sendBroadcast(intent);
        }
    }

    private void setLoadMore() {
        // Load more is triggered on a scroll-state change, using the counts saved by the last
        // onScrolled call. With 12 items and last visible position 11, 12 <= 11 + 1 holds and the
        // next page is requested.
        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("yulei", "更多" + totalItemCount + "==" + lastVisibleItem);
                // The loading flag keeps repeated state changes at the bottom from sending a
                // second request before the first returns.
                if (!loading && ((totalItemCount) <= (lastVisibleItem + 1))) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        mPresenter.getMoreData();
                        loading = true;
                    } else {
                        Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                    }
                }
                // Image loading is paused while the finger drags or the list flings and resumed
                // once it settles, which keeps scrolling smooth.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only these values are updated here; the load decision is made when the scroll
                // state changes.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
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
        // Registered in onCreate and unregistered in onDestroy, so the event handlers below also
        // run while the fragment is paused or its view is off screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnpeauseEvent event) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
                mediaPlayer.pause();
            }
        }
        // Releases the active video player through its singleton manager, so no video keeps
        // playing when this page is not shown.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the voice clip and resets its icon whenever the fragment leaves the foreground.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
                mediaPlayer.pause();
            }
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void initView() {
        super.initView();
        // Format used for the creation time stamped on a newly published post.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期格式
        gson = new Gson();
        voiceMap = new HashMap<>();
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity()).getId() + "";
        // One MediaPlayer serves every voice clip in the feed; switching clips resets it and loads
        // a new data source.
        mediaPlayer = new MediaPlayer();
        aliyunOssUtil = new AliyunOssUtil(getActivity());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0.7f, 0.7f);
        // When a clip ends, its saved position goes back to 0, so the next click on it starts from
        // the beginning through the resume path.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.pause();
                voiceMap.remove(currentOsskey);
                voiceMap.put(currentOsskey, 0);
                if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
            }
        });
        // 网络语音在后台准备，准备好后从记下的位置播放（页面已离开则不播放）
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reads the saved position for the current key; every branch of the voice click
                // handler makes sure that key is in voiceMap before preparing.
                mp.seekTo(voiceMap.get(currentOsskey));
                duration = mp.getDuration();
                // Preparation is asynchronous, so the user may have left by the time it ends; then
                // the clip is left prepared and its icon is reset instead of starting playback.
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
                // Resets the player and forgets the clip's position, so the next click takes the
                // not-played-before branch and prepares the clip from scratch.
                mp.reset();
                voiceMap.remove(currentOsskey);
                if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
                return true;
            }
        });
        listrecyclerview = (RecyclerView) rootView.findViewById(R.id.rcv_friend_state);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        more_pro_lin = (LinearLayout) rootView.findViewById(R.id.more_pro_lin);
        relativilayout = (RelativeLayout) rootView.findViewById(R.id.relativilayout);
        nocoment_text = (TextView) rootView.findViewById(R.id.nocoment_text);
        head_wearher_layout = (RelativeLayout) rootView.findViewById(R.id.head_wearher_layout);
        text_temperature = (TextView) rootView.findViewById(R.id.text_temperature);
        text_weather = (TextView) rootView.findViewById(R.id.text_weather);//天气
        text_location = (TextView) rootView.findViewById(R.id.text_location);//地址
        text_name = (TextView) rootView.findViewById(R.id.text_name);
        user_head = (ImageView) rootView.findViewById(R.id.user_head);//用户头像
        noncontent_layout = (LinearLayout) rootView.findViewById(R.id.noncontent_layout);
        // The list starts hidden behind the empty-state layout until loadData or showState finds
        // posts.
        relativilayout.setVisibility(View.GONE);
        noncontent_layout.setVisibility(View.VISIBLE);
        stateAdapter = new StateAdapter(rootView.findViewById(R.id.relativilayout_view), getContext(), true, false, null, 2);
        listrecyclerview.setAdapter(stateAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        listrecyclerview.setLayoutManager(linearLayoutManager);
        setLoadMore();
        // The first page is requested right after the scroll listener is attached.
        mPresenter = new WordPageDynamicsPresenter(page, contentType, this);
        mPresenter.getData(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is blocked while a post is publishing; otherwise the reload would
                // replace the list that still holds the "-1" placeholder.
                if (!isPubStating) {
                    swipeRefreshLayout.setRefreshing(true);
                    mPresenter.getData(true);
                    loading = true;
                    if (mediaPlayer != null) {
                        // A refresh stops any voice clip and clears all saved positions, because
                        // the reloaded rows get new icons.
                        mediaPlayer.reset();
                        voiceMap.clear();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        stateAdapter.setOnMediaVoiceClickListener(new StateAdapter.OnMediaVoiceClickListener() {
            @Override
            public void setOnMediaListener(DynamicBase dynamicBase, ImageView horizontalProgressBarWithNumber) {
                // Posts without voice are ignored. Only the first voice entry of a post is played,
                // and its storage key identifies the clip in voiceMap and currentOsskey.
                if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                    // A key already in voiceMap means the clip has been played before and has a
                    // saved position; the branches below decide between pause, resume, or
                    // switching from another clip.
                    if (voiceMap.containsKey(dynamicBase.getDynamicVoices().get(0).getOsskey())) {//已经暂停过
                        if (dynamicBase.getDynamicVoices().get(0).getOsskey().equals(currentOsskey)) {
                            //并且是当前语音
                            if (mediaPlayer.isPlaying()) {
                                //暂停
                                voiceMap.remove(currentOsskey);
                                // Stores the current position before pausing; e.g. pausing at 4200
                                // ms means a later resume or re-prepare continues from 4200.
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                duration = mediaPlayer.getDuration();
                                horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                mediaPlayer.pause();
                            } else {//继续播放
                                // Same clip while paused: the player still holds its source, so
                                // start resumes without preparing again.
                                mediaPlayer.start();
                                duration = mediaPlayer.getDuration();
                                horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                            }
                        } else {
                            //并且是准备播放
                            if (mediaPlayer.isPlaying()) {//其他正在播放
                                //停止正在播放的动画
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                mediaPlayer.pause();
                                // currentOsskey must change before reset and prepare, because the
                                // prepared and completion callbacks read voiceMap through it.
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                // reset drops the old source and returns the player to its idle
                                // state, so the stream type and volume are set again before the
                                // new source.
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                try {
                                    // Streams the clip from the fixed media base URL plus its
                                    // storage key; the icon switches to pressed right away, before
                                    // preparation ends.
                                    mediaPlayer.setDataSource("https://media-storage.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                } catch (IOException e) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                    e.printStackTrace();
                                }
                            } else {
                                // Nothing is playing, so there is no position to save; only the
                                // old icon is reset before the new clip is loaded.
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                try {
                                    mediaPlayer.setDataSource("https://media-storage.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                } catch (IOException e) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {//没有暂停过
                        // First play of this clip: a clip that is playing is paused and its
                        // position saved, then the new one is prepared.
                        if (mediaPlayer.isPlaying()) {
                            if (hpb_voice_item_progress != null) {
                                //停止正在播放的动画
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                            }
                            voiceMap.remove(currentOsskey);
                            voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            try {
                                mediaPlayer.setDataSource("https://media-storage.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);//图片变化
                                // Adds the entry with position 0 in the same click handler, before
                                // the prepared callback can read it, so onPrepared seeks to the
                                // start instead of failing on a missing key.
                                voiceMap.put(currentOsskey, 0);//将没播放完的保存起来
                            } catch (IOException e) {
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                e.printStackTrace();
                            }
                        } else {
                            //停止正在播放的动画
                            if (hpb_voice_item_progress != null) {
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                            }
                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            // The same first-play setup when nothing is playing; no position needs
                            // saving.
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            try {
                                mediaPlayer.setDataSource("https://media-storage.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);//图片变化
                                voiceMap.put(currentOsskey, 0);//将没播放完的保存起来
                            } catch (IOException e) {
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Opens the list of users who liked the post, as a personal (not company) post.
        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                if (dynamicBase != null) {
                    ARouter.getInstance().build("/main/statezan").withBoolean("isCompany", false).withString("dynamicId", dynamicBase.getId()).navigation();
                }
            }
        });
        stateAdapter.setOnCommentClickListener(new StateAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position, DynamicBase dynamicBase) {
                // An id of "-1" marks the placeholder for a post still uploading; comments, likes
                // and detail views are refused for it until the server gives it a real id.
                if (!dynamicBase.getId().equals("-1")) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamicBases", dynamicBases.get(0));
                        ARouter.getInstance().build("/home/stateDetail").withInt("stateType", 2).withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase).navigation();
                    } else {
                        ARouter.getInstance().build("/home/stateDetail").withInt("stateType", 2).withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase).navigation();
                    }
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() {
            @Override
            public void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String comment, int position, DynamicBase dynamicBase, String replyUserId) {
                if (!dynamicBase.getId().equals("-1")) {
                    putComment(stateAbstractViewHolder, position, comment, replyUserId, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setOnTransClickListener(new StateAdapter.OnTransClickListener() {
            @Override
            public void setTransClick(int position, DynamicBase dynamicBase) {
                // The share dialog is built once in initView; the clicked post and its position
                // are kept in fields so the dialog's item handler knows what to share.
                if (!lisDialog.isShowing()) {
                    transPosition = position;
                    shareDynamicBase = dynamicBase;
                    lisDialog.show();
                }
            }
        });
        // Post deletion is handled by a separate listener class that is given this fragment.
        stateAdapter.setDeleteStateClickListener(new WorldFragmentDeleteStateListener(this));
        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {
            @Override
            public void addZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                // Liking the placeholder is refused, and its row is refreshed from the stored data
                // so the like button goes back to its previous state.
                if (!dynamicBase.getId().equals("-1")) {
                    addPraises(stateAbstractViewHolder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                }
            }

            @Override
            public void removeZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                if (!dynamicBase.getId().equals("-1")) {
                    removePraises(stateAbstractViewHolder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                }
            }
        });
        stateAdapter.setOnHeadClickListener(new StateAdapter.OnHeadClickListener() {
            @Override
            public void setOnHeadClickListener(DynamicBase dynamicBase) {
                JumpUtils.Jump(getActivity(), dynamicBase.getUser().getId() + "");
            }
        });
        // The share dialog lists four choices; the item index picked in the handler matches the
        // order they are added here.
        List<String> sexs = new ArrayList();
        sexs.add("分享到世界圈");
        sexs.add("分享到朋友圈");
        sexs.add("分享给好友");
        sexs.add("取消");
        ListDialog.Builder builder1 = new ListDialog.Builder(getActivity(), sexs, 0);
        builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                // Choices 0 and 1 open the same share screen with item 1 or 0, choice 2 opens user
                // selection with type 9, and choice 3 only closes the dialog.
                switch (position) {
                    case 0:
                        ARouter.getInstance().build("/home/sharestate").withSerializable("dynamicBase", shareDynamicBase).withInt("item", 1).withInt("position", transPosition).navigation();
                        dialog.dismiss();
                        break;
                    case 1:
                        ARouter.getInstance().build("/home/sharestate").withSerializable("dynamicBase", shareDynamicBase).withInt("item", 0).withInt("position", transPosition).navigation();
                        dialog.dismiss();
                        break;
                    case 2:
                        ARouter.getInstance().build("/main/selectuser").withBoolean("isShowAll", true).withInt("type", 9).withInt("position", transPosition).withSerializable("dynamicBase", shareDynamicBase).navigation();
                        dialog.dismiss();
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                }

            }

            @Override
            public void onItemLongClick(Dialog dialog, View view, int position) {

            }
        });
        // lisDialog must exist before any share click reaches setTransClick, which calls isShowing
        // on it.
        lisDialog = builder1.create();


        stateAdapter.setOnLongCopyListener(new StateAdapter.OnLongCopyListener() {
            @Override
            public void setOnLongCocyListener(DynamicBase dynamicBase) {
                // The copy dialog is built on the first long press and reused; the post to copy is
                // read from the field when the item is clicked.
                copyDynamicBase = dynamicBase;
                if (copyListDialog == null) {
                    List<String> sexs = new ArrayList();
                    sexs.add("复制");
                    ListDialog.Builder builder1 = new ListDialog.Builder(getActivity(), sexs, 0);
                    builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    copyListDialog.cancel();
                                    ClipboardUtil.clipboardCopyText(getActivity(), copyDynamicBase.getContent());
                                    Utils.showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                                    break;
                            }

                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    copyListDialog = builder1.create();
                }
                copyListDialog.show();
            }
        });
        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
                // The comment, its row holder and its post are kept in fields because the delete
                // dialog is built once and its click handler reads them later.
                deeteDynamicComment = dynamicComment;
                deleteCommentHolder = holder;
                deleteCommentDynamicBase = dynamicBase;
                if (deleteCommentListDialog == null) {
                    List<String> sexs = new ArrayList();
                    sexs.add("删除");
                    ListDialog.Builder builder1 = new ListDialog.Builder(getActivity(), sexs, 0);
                    builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    deleteCommentListDialog.cancel();
                                    removeCommont(deleteCommentHolder, deleteCommentDynamicBase, deeteDynamicComment);
                                    break;
                            }

                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    deleteCommentListDialog = builder1.create();
                }
                deleteCommentListDialog.show();
            }
        });

    }

    private void removeCommont(StateAbstractViewHolder holder, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
        // Deletes the comment on the server; the local list and count change only after a true
        // result, so a failure leaves the row as it was.
        NetApi.removeCommont(dynamicComment.getId() + "")
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            dismissDialog();
                            LogUtil.i("yulei", "删除评论" + model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);
                                if (jsonObject.getBoolean("result")) {
                                    List<DynamicBase.DynamicComment> dynamicComments = dynamicBase.getDynamicComments();
                                    if (dynamicComments != null) {
                                        dynamicComments.remove(dynamicComment);
                                        // Assumes the comment list still holds this comment; the
                                        // count goes down by one even if remove finds no equal
                                        // element.
                                        dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                        dynamicBase.setDynamicComments(dynamicComments);
                                        // Passes -1 as position; the helper finds the adapter row
                                        // by the post's id.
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
                        }, throwable -> {
                            dismissDialog();
                            throwable.printStackTrace();
                        }
                );
    }

    private void putComment(StateAbstractViewHolder stateAbstractViewHolder, int position, String content, String replyUserId, DynamicBase dynamicBase) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectuserid = new JSONObject();
        JSONObject jsonObjectdynamicId = new JSONObject();
        try {
            // replyUser is added only for a real reply to someone else; an empty id or the user's
            // own id produces a plain comment.
            if (!android.text.TextUtils.isEmpty(replyUserId) && !currentId.equals(replyUserId)) {
                jsonObjectuserid.put("id", replyUserId);
                jsonObject.put("replyUser", jsonObjectuserid);
            }
            jsonObject.put("content", content);
            jsonObjectdynamicId.put("id", dynamicBase.getId());
            jsonObject.put("dynamicBase", jsonObjectdynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the comment and waits for the server's copy, so the new row shows the id and
        // fields the server assigned.
        HttpNetUtils.postComment(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            LogUtil.i("yulei", "评论" + s);
                            try {
                                JSONObject jsonObject1 = new JSONObject(s);
                                if (jsonObject1.getBoolean("result")) {
                                    Gson gson = new Gson();
                                    DynamicBase.DynamicComment dynamicComment = gson.fromJson(jsonObject1.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                                    if (dynamicBase.getDynamicComments() == null) {
                                        dynamicBase.setDynamicComments(new ArrayList<>());
                                    }
                                    // The new comment goes to the front of the list, and the count
                                    // rises by one to match.
                                    dynamicBase.getDynamicComments().add(0, dynamicComment);
                                    dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                                    notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                }
                            } catch (JSONException e) {
                                // Parse and network failures still refresh the row, which puts the
                                // item back to its stored state without adding the comment.
                                notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                e.printStackTrace();
                            }

                        }
                        , throwable -> {
                            notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * 点赞
     */
    private void addPraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        // The like is counted locally only after the server confirms it; the server's like object
        // is appended so it can be found later when unliking.
        NetApi.postPraises(dynamicBase.getId())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            LogUtil.d("yulei", "点赞" + s);
                            DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
                            if (dynamicsPrise.isResult()) {
                                // Posts with no likes may have a null list, so one is created for
                                // the first like.
                                if (dynamicBase.getDynamicPraises() != null) {
                                    dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                                } else {
                                    List<DynamicBase.DynamicPraise> dynamicPraises = new ArrayList<>();
                                    dynamicPraises.add(dynamicsPrise.getDynamicPraise());
                                    dynamicBase.setDynamicPraises(dynamicPraises);
                                }
                                dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            } else {
                                if (!android.text.TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                                    Utils.showToast(getActivity(), dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    Utils.showToast(getActivity(), "点赞失败", Toast.LENGTH_SHORT);
                                }
                                // On a rejected like, the server's message is shown if it has one
                                // and the row is redrawn from unchanged data.
                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            }
                        }, throwable -> {
                            // Network errors also redraw the row so the button shows the stored,
                            // unliked state.
                            notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            throwable.printStackTrace();
                        }
                );
    }

    private void removePraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        // Unliking needs the id of the current user's like, found by matching user ids as strings
        // against currentId.
        String priseId = null;
        if (dynamicBase != null) {
            if (dynamicBase.getDynamicPraises() != null) {
                for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                    if (dynamicPraise != null) {
                        if (dynamicPraise.getUser() != null) {
                            if (currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                priseId = dynamicPraise.getId() + "";
                                break;
                            }
                        }
                    }
                }
                if (!android.text.TextUtils.isEmpty(priseId)) {
                    // Without a matching like id no request is sent; the row is just redrawn.
                    NetApi.removePraises(priseId)
                            .doOnSubscribe(() -> {
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                        LogUtil.d("yulei", "取消点赞" + s);
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(s);
                                            if (jsonObject1.getBoolean("result")) {
                                                // After the server confirms, the first like by the
                                                // current user is removed and the count lowered; the
                                                // loop breaks right after remove, so the list is not
                                                // iterated again after being changed.
                                                for (DynamicBase.DynamicPraise dynamicPraise1 : dynamicBase.getDynamicPraises()) {
                                                    if (dynamicPraise1 != null) {
                                                        if (dynamicPraise1.getUser() != null) {
                                                            if (currentId.equals(dynamicPraise1.getUser().getId() + "")) {
                                                                dynamicBase.getDynamicPraises().remove(dynamicPraise1);
                                                                dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (!android.text.TextUtils.isEmpty(jsonObject1.getString("message"))) {
                                                    Utils.showToast(getActivity(), jsonObject1.getString("message"), Toast.LENGTH_SHORT);
                                                }
                                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                            }
                                        } catch (JSONException e) {
                                            notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                            e.printStackTrace();
                                        }
                                    }, throwable -> {
                                        notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                        throwable.printStackTrace();
                                    }
                            );
                } else {
                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                }

            }
        }
    }

    /**
     * 获取动态详情
     */
    private void getDynamicBaseDetail(int position, String dynamicBaseid) {
        // Fetches one post by id and, if the list has that index, replaces the adapter row there
        // with the server's version.
        NetApi.getDynamic(dynamicBaseid)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getBoolean("result")) {
                                    Gson gson = new Gson();
                                    DynamicBase dynamicBase = gson.fromJson(jsonObject.getJSONObject("voDynamicBase").toString(), DynamicBase.class);
                                    if (dynamicBases.size() >= position + 1) {
                                        dynamicBases.remove(position);
                                        dynamicBases.add(dynamicBase);
                                        stateAdapter.removeData(position);
                                        stateAdapter.addData(position, dynamicBase);
                                        showState();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        }
                );
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubWordEvent event) {
        // A new post from the compose screen: it is added at the top of the list as a placeholder,
        // the flag blocks refresh, and publishing starts.
        if (event.dynamicBase != null) {
            isPubStating = true;
            dynamicBases.add(0, event.dynamicBase);
            // List index 0 maps to adapter position 1, so new posts are inserted right after the
            // header row.
            stateAdapter.addData(1, event.dynamicBase);
            stateAdapter.notifyDataSetChanged();
            showState();
            pubState(event.dynamicBase);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHead event) {
        stateAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareWordEvent event) {
        if (event.dynamicBase != null) {
            dynamicBases.add(0, event.dynamicBase);
            // A shared post is shown at the top in the same way, with no upload step.
            stateAdapter.addData(1, event.dynamicBase);
            stateAdapter.notifyDataSetChanged();
            showState();
        }
    }

    private void putImage(String picUrl, DynamicBase dynamicBase) {
        File flie = new File(picUrl);
        // Nothing happens when the picture file does not exist; existing files are compressed with
        // Luban before upload.
        if (flie != null && flie.exists()) {
            Luban.with(YoMoApplication.yomoApp)
                    .load(flie)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            String objectName;
                            // Only images named while no upload has been recorded get a width and
                            // height suffix; e.g. a 1080 by 1920 source gives
                            // "<uuid>-width=1080&height=1920", and images named later get a bare
                            // UUID.
                            if (jsonArrayPic.length() == 0) {
                                int[] width = FileUtils.getImageWidthHeight(picUrl);
                                objectName = UUID.randomUUID().toString() + "-width=" + width[0] + "&height=" + width[1];
                            } else {
                                objectName = UUID.randomUUID().toString();
                            }
                            LogUtil.i("yulei", objectName + "======================");
                            // Uploads the compressed file under the image folder of the fixed
                            // bucket, using the name built above.
                            PutObjectRequest put = new PutObjectRequest("yomo", "image/" + objectName, file.getPath());
                            aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("yulei", "上传图片成功");
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        jsonObject1.put("osskey", "image/" + objectName);
                                        jsonObject1.put("mimeType", "png");
                                        jsonArrayPic.put(jsonObject1);
                                        // Uploads finish in any order; the post is sent only when
                                        // the recorded count equals the number of pictures, e.g.
                                        // on the third success for three pictures.
                                        if (jsonArrayPic.length() == dynamicBase.getDynamicPics().size()) {
                                            jsonObject.put("dynamicPics", jsonArrayPic);
                                            pubStateFriend(dynamicBase);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // OSS failures are handled on the main looper, so the
                                    // placeholder removal and toast run on the UI thread.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        statePubFiled();
                                        Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                    });
                                    if (clientExcepion != null) {
                                        clientExcepion.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            statePubFiled();
                            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                        }
                    }).launch();

        }
    }


    /**
     * 发布语音
     */
    private void pubVoice(DynamicBase dynamicBase) {
        String uuid = UUID.randomUUID().toString();
        // The voice entry's osskey field holds the local file path at this point; the file is
        // stored under a new UUID in the voice folder.
        PutObjectRequest put = new PutObjectRequest("yomo", "voice/" + uuid, dynamicBase.getDynamicVoices().get(0).getOsskey());
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("osskey", "voice/" + uuid);
                    jsonObject1.put("mimeType", "mp3");
                    jsonObject1.put("duration", dynamicBase.getDynamicVoices().get(0).getDuration());
                    jsonArrayVoice.put(jsonObject1);
                    // Moves on when the uploaded voice count matches the post's voice list size;
                    // then pictures are uploaded next, or the post is sent if there are none.
                    if (jsonArrayVoice.length() == dynamicBase.getDynamicVoices().size()) {
                        jsonObject.put("dynamicVoices", jsonArrayVoice);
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
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                });
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });

    }

    /**
     * 发布视频
     */
    private void pubVideo(DynamicBase dynamicBase) {
        LogUtil.i("yulei", "上传视频");
        // Runs after the thumbnail upload, with jsonObjectVideo already holding the thumbnail key
        // and type.
        String uuid = UUID.randomUUID().toString();
        PutObjectRequest put = new PutObjectRequest("yomo", "video/" + uuid, dynamicBase.getDynamicVideos().get(0).getOsskey());
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("yulei", "上传视频成功");
                try {
                    // The video key, type and duration join the thumbnail fields in one object,
                    // which becomes the only entry of dynamicVideos.
                    jsonObjectVideo.put("osskey", "video/" + uuid);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("dynamicVideos", jsonArrayVideo);
                    // As with voice, pictures attached to the post are uploaded next, and
                    // publishing starts only after they all finish.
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
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    statePubFiled();
                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                });
                LogUtil.i("yulei", "上传视频失败");
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        // Takes a frame from the local video to use as its cover; any failure returns null, which
        // saveBitmapFile treats as a failed publish.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            // Without a time argument this returns a representative frame chosen by the retriever.
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }

        }
        return bitmap;

    }

    public void saveBitmapFile(Bitmap bitmap, DynamicBase dynamicBase) {
        // A null thumbnail ends the publish at once: the placeholder is removed and a failure
        // toast is shown.
        if (bitmap == null) {
            statePubFiled();
            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
            return;
        }
        // The frame is written as a full-quality JPEG named by the current time into a fixed
        // folder on external storage; mkdirs creates the folder on first use.
        final File file = new File("/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//压缩图片
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The saved JPEG is compressed again with Luban before upload.
        Luban.with(YoMoApplication.yomoApp)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The thumbnail name carries the bitmap's own size, e.g. 720 by 1280 gives
                        // "<uuid>-width=720&height=1280".
                        String uuid = UUID.randomUUID().toString() + "-width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
                        PutObjectRequest put = new PutObjectRequest("yomo", "image/" + uuid, file.getPath());
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // A new object is created for each publish, so thumbnail fields
                                // from an earlier video are not carried over.
                                jsonObjectVideo = new JSONObject();
                                try {
                                    jsonObjectVideo.put("picOsskey", "image/" + uuid);
                                    jsonObjectVideo.put("picMimeType", "png");
                                    bitmap.recycle();
                                    // The bitmap is recycled before the video upload starts,
                                    // because only its size was needed and that was already read.
                                    pubVideo(dynamicBase);
                                } catch (JSONException e) {
                                    statePubFiled();
                                    bitmap.recycle();
                                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    statePubFiled();
                                    Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                });
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        statePubFiled();
                        Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                    }
                }).launch();
    }

    private void pubState(DynamicBase dynamicBase) {
        // Builds a new body for each publish. Content, type 1 and visibility always go in; address
        // and coordinates go in only when there is an address.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("content", dynamicBase.getContent());
            jsonObject.put("contentType", 1);
            jsonObject.put("visiType", dynamicBase.getVisiType());
            if (!TextUtils.isEmpty(dynamicBase.getAddress())) {
                jsonObject.put("address", dynamicBase.getAddress());
                jsonObject.put("latitude", dynamicBase.getLatitude());
                jsonObject.put("longitude", dynamicBase.getLongitude());
            }
            // Only one media kind is uploaded first, in the order voice, then video, then
            // pictures. Voice and video continue to pictures themselves, so a post with voice and
            // video never uploads its video.
            if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                jsonArrayVoice = new JSONArray();
                pubVoice(dynamicBase);
            } else if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                // The video path begins with thumbnail extraction and upload, which then triggers
                // the video upload.
                jsonArrayVideo = new JSONArray();
                Bitmap bitmap = getVideoThumbnail(dynamicBase.getDynamicVideos().get(0).getOsskey());
                saveBitmapFile(bitmap, dynamicBase);
            } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                jsonArrayPic = new JSONArray();
                for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                    putImage(dynamicPic.getOsskey(), dynamicBase);
                }
            } else {
                // A text-only post is sent directly without uploads.
                pubStateFriend(dynamicBase);
            }
        } catch (JSONException e) {
            statePubFiled();
            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * 更新单个状态
     */
    private void notifyDataSetChangedZ(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        // Built on first use because it needs the list view, layout manager and adapter created in
        // initView.
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        // The row is found by post id, not by the position passed in, and mapped to adapter
        // positions: index 0 to 1, any other index i to i + 2, e.g. index 3 to 5.
        int index = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                index = i;
                break;
            }
        }
        // Posts not in the local list are ignored, but the empty-state check still runs.
        if (index != -1) {
            if (index == 0) {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, index + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * 更新单个状态
     */
    private void notifyDataSetChangedM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int index = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            if (index == 0) {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, index + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    private void notifyDataSetChangedZM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int index = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            if (index == 0) {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, index + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshWordEvent event) {
        // Another screen changed a post; its row is redrawn through the same id lookup.
        notifyDataSetChangedZM(null, event.position, event.dynamicBase);
    }

    /**
     * 状态发布失败
     */
    private void statePubFiled() {
        // Removes the first "-1" placeholder from the local list and the matching adapter row, and
        // ends the publishing state.
        index = -1;
        for (DynamicBase dynamicBase1 : dynamicBases) {
            if (dynamicBase1.getId().equals("-1")) {
                index = dynamicBases.indexOf(dynamicBase1);
                dynamicBases.remove(dynamicBase1);
                break;
            }
        }
        // Same mapping as elsewhere: placeholder index 0 becomes adapter position 1, index 2
        // becomes position 4.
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
     * 发布状态
     */
    private void pubStateFriend(DynamicBase dynamicBase) {
        if (jsonObject != null) {
            JSONObject bigobject = new JSONObject();
            try {
                // Visibility types 1 and 2 send the post's chosen user ids as a list of objects
                // with an id; other types send no users.
                if (dynamicBase.getVisiType() == 1 || dynamicBase.getVisiType() == 2) {
                    JSONArray jsonArray = new JSONArray();
                    for (String id : dynamicBase.getUsers()) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("id", id);
                        jsonArray.put(jsonObject2);
                    }
                    bigobject.put("users", jsonArray);
                }
                // The post body assembled by the upload callbacks is wrapped under "dynamicBase"
                // in the request.
                bigobject.put("dynamicBase", jsonObject);
                MainNetsApi.pubDynamics(bigobject)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                                    LogUtil.i("yulei", s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (jsonObject.getBoolean("result")) {
                                            Gson gson = new Gson();
                                            DynamicBase pubdynamicBase = gson.fromJson(jsonObject.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                            // On success the placeholder is found and replaced at
                                            // the same list index by the server's post; if it is
                                            // gone, the new post goes to the top.
                                            index = -1;
                                            for (DynamicBase dynamicBase1 : dynamicBases) {
                                                if (dynamicBase1.getId().equals("-1")) {//发布中的动态
                                                    index = dynamicBases.indexOf(dynamicBase1);
                                                    dynamicBases.remove(dynamicBase1);
                                                    break;
                                                }
                                            }
                                            // The creation time is set locally to now in
                                            // yyyy-MM-dd HH:mm:ss format rather than taken from
                                            // the response.
                                            pubdynamicBase.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                            if (index == -1) {
                                                dynamicBases.add(0, pubdynamicBase);
                                            } else {
                                                dynamicBases.add(index, pubdynamicBase);
                                            }
                                            // The adapter row is swapped at the mapped position,
                                            // or added at position 1 when no placeholder was
                                            // found.
                                            if (index != -1) {
                                                if (index == 0) {
                                                    index = 1;
                                                } else {
                                                    index = index + 2;
                                                }
                                                stateAdapter.removeData(index);
                                                stateAdapter.addData(index, pubdynamicBase);
                                            } else {
                                                stateAdapter.addData(1, pubdynamicBase);
                                            }
                                            stateAdapter.notifyDataSetChanged();
                                            showState();
                                        } else {
                                            statePubFiled();
                                            Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        statePubFiled();
                                        Utils.showToast(getActivity(), "发布失败", Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }
                                    // The publishing flag is cleared on every response outcome, so
                                    // refresh works again.
                                    isPubStating = false;
                                }
                                , throwable -> {
                                    statePubFiled();
                                    isPubStating = false;
                                    throwable.printStackTrace();
                                }
                        );
            } catch (JSONException e) {
                statePubFiled();
                isPubStating = false;
                Utils.showToast(getActivity(), "发布超时...", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            // With no body built, nothing is sent and only the flag is cleared.
            isPubStating = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent itemEvent) {
        // Redraws the given post's row and then scrolls to the event's position, which is used
        // here as an adapter position.
        DynamicBase dynamicBase = (DynamicBase) itemEvent.getObject();
        int position = itemEvent.getPosition();
        notifyDataSetChangedZM(null, position, dynamicBase);
        listrecyclerview.smoothScrollToPosition(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddWordEvent event) {
        // Adds a post at the top without publishing, and shows the list if it was empty.
        if (event.dynamicBase != null) {
            dynamicBases.add(0, event.dynamicBase);
            stateAdapter.addData(1, event.dynamicBase);
            showState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteWordStateEvent event) {
        // Finds a deleted post by id and removes it from both lists with the usual mapping; an
        // unknown id leaves the lists unchanged.
        int index = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(event.dynamicBase.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            dynamicBases.remove(index);
            if (index == 0) {
                stateAdapter.removeData(1);
            } else {
                stateAdapter.removeData(index + 2);
            }
        }
        showState();
    }

    /**
     * 显示状态
     */
    final void showState() {
        // Switches between the list and the empty-state layout using the local list only; the
        // adapter's header rows do not count.
        if (dynamicBases.size() > 0) {
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
        } else {
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the player; the field is set to null, so the
        // pause handlers skip voice handling after this.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    CenterDialog deleteDialog;

    EnsureDialog ensureDialog;

    /**
     * The fragment's copy of the feed, kept in the same order as the adapter's post rows; its
     * index maps to adapter positions by the 1 / i + 2 rule.
     */
    ArrayList<DynamicBase> dynamicBases = new ArrayList<>();

    private int currentItem = 0;
    DynamicBase currentDynamicbase;
    int position;
    private DynamicBase shareDynamicBase;

    /**
     * Position of the post chosen for sharing, passed on to the share and user-selection screens;
     * -1 before any share click.
     */
    private int transPosition = -1;

}
