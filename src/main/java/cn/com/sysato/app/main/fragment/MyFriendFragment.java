/*
 * Shows the posts of the user whose id the host activity passes in, as a pull-to-refresh list, and
 * handles what a reader does with each post: liking and unliking, commenting and deleting
 * comments, copying text, opening details, profiles and likers, deleting posts, and playing voice
 * clips through one shared MediaPlayer. A presenter fetches pages and calls back into loadData and
 * loadMoreData, while scroll state decides when the next page is asked for. When the signed-in
 * user views their own page, a new post arrives over EventBus as a placeholder whose id is "-1"
 * and is shown at once. Its media is then uploaded to object storage step by step, and
 * pubStateFriend sends the post and swaps the placeholder for the server copy. dynamicBases
 * mirrors the adapter's post rows, and every lookup by id searches it.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.mainpresenter.MyFriendPageDynamicsPresenter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.view.MyFriendPageDynamicsView;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.bean.FriendDynamicsBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.AddFriendEvent;
import cn.com.sysato.libcommon.event.DeleteMyFriendStateEvent;
import cn.com.sysato.libcommon.event.ItemEvent;
import cn.com.sysato.libcommon.event.PubMyFriendEvent;
import cn.com.sysato.libcommon.event.RefreshMyFriendEvent;
import cn.com.sysato.libcommon.event.ShareFriendEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
 * Registered with ARouter under this path, so the fragment can be built from its path string
 * through ARouter.
 */
@Route(path = "/main/fragment/friend")
public class MyFriendFragment extends BaseFragment implements MyFriendPageDynamicsView {
    private RecyclerView listrecyclerview;
    private RelativeLayout relativilayout;
    /**
     * Post rows sit from adapter position 1 onward; the lookups below convert a dynamicBases index
     * to an adapter position before asking the adapter to change a row.
     */
    StateAdapter stateAdapter;
    private Gson gson;
    /**
     * page and contentType are handed to the presenter once in initView, and this class never
     * changes either value afterwards.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int contentType = 0;
    private LinearLayout more_pro_lin;
    /**
     * Holds the most recently parsed page response, overwritten by every loadData and loadMoreData
     * call.
     */
    private FriendDynamicsBean friendDynamicsBean;
    /**
     * loading blocks a second page request while one is pending; enableLoadMore turns false once a
     * page comes back empty or failed, and only loadData turns it true again.
     */
    private boolean loading = false;
    private boolean enableLoadMore = true;
    /**
     * userId is the page owner read from the host activity's intent; currentId is the signed-in
     * user's id as a string. The publish and share events are acted on only when the two are
     * equal.
     */
    private String userId, currentId;
    /**
     * Adapter position of the post picked for deletion, stored together with currentDynamicbase
     * just before the confirm dialog opens.
     */
    int position;
    private AliyunOssUtil aliyunOssUtil;
    /**
     * Upload results gathered while one post is published; each array is recreated right before
     * its media is uploaded, and the picture array grows until its length equals the post's
     * picture count.
     */
    private JSONArray jsonArrayVoice, jsonArrayPic, jsonArrayVideo;
    /**
     * Resume position in milliseconds for each voice osskey. onPrepared seeks to the entry for
     * currentOsskey, so an entry for the clip must exist before preparation finishes.
     */
    private Map<String, Integer> voiceMap;
    /**
     * Osskey of the clip currently loaded into mediaPlayer; every player callback uses it as the
     * voiceMap key.
     */
    private String currentOsskey;
    /**
     * jsonObject is the post body assembled across the asynchronous upload steps and finally sent
     * by pubStateFriend; jsonObjectVideo carries the thumbnail keys from saveBitmapFile into
     * pubVideo.
     */
    private JSONObject jsonObject, jsonObjectVideo;
    private LinearLayoutManager linearLayoutManager;
    private static final int MSG_PROGRESS_VOICE_ITEM = 0x332;
    private MediaPlayer mediaPlayer;
    private int duration;
    /**
     * Icon of the row whose clip is loaded; it switches between the normal and pressed images as
     * playback stops and starts.
     */
    private ImageView hpb_voice_item_progress;
    private TextView nocoment_text;
    public RelativeLayout head_wearher_layout;
    private LinearLayout noncontent_layout;
    private ListDialog copyListDialog;
    private ListDialog deleteCommentListDialog;
    private DynamicBase.DynamicComment deeteDynamicComment;
    private StateOperateUtils stateOperateUtils;
    /**
     * Post chosen for deletion; it has package access and is stored before the confirm dialog
     * shows, and the confirm listener is built with this fragment.
     */
    DynamicBase currentDynamicbase;
    /**
     * Post whose text the reused copy dialog copies; it is replaced on every long press, so the
     * single dialog always copies the latest one.
     */
    private DynamicBase copyDynamicBase;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Dialog obtained from ensureDialog in initView; its cancel button simply closes it.
     */
    CenterDialog deleteDialog;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * totalItemCount and lastVisibleItem are refreshed in onScrolled and read in
     * onScrollStateChanged to tell whether the last row is on screen.
     */
    private int lastVisibleItem;
    private int currentItem = 0;
    private int previousTotal;
    /**
     * Posts in display order. Index 0 sits at adapter position 1 and any other index i at i + 2,
     * so index 3 sits at adapter position 5.
     */
    ArrayList<DynamicBase> dynamicBases = new ArrayList<>();
    private EnsureDialog ensureDialog;

    @Override
    public void loadData(String string) {
        LogUtil.i("devuser", string);
        swipeRefreshLayout.setRefreshing(false);
        more_pro_lin.setVisibility(View.GONE);
        // Replaces the whole list with the first page the presenter returns, after the refresh
        // spinner and the paging footer are hidden.
        friendDynamicsBean = gson.fromJson(string, FriendDynamicsBean.class);
        // Only a successful, non-empty page replaces both dynamicBases and the adapter; otherwise
        // the empty layout shows, while dynamicBases keeps whatever it held before.
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.clear();
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.removeAllData();
            stateAdapter.addAllDatas(friendDynamicsBean.getDynamicBases());
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
        } else {
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
        // A full reload switches paging back on and clears the pending flag, including the one set
        // by a pull-to-refresh or by the end-of-list toast.
        enableLoadMore = true;
        loading = false;
    }

    @Override
    public void loadMoreData(String string) {
        LogUtil.i("devuser", "更多" + string);
        // Parses the next page; the footer spinner shown when the request started is hidden
        // whatever the result.
        friendDynamicsBean = gson.fromJson(string, FriendDynamicsBean.class);
        more_pro_lin.setVisibility(View.GONE);

        // Appending to both the mirror list and the adapter keeps the index-to-position mapping
        // aligned for later lookups by id.
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.addAllDatas(friendDynamicsBean.getDynamicBases());
        } else {
            // An empty or failed page is taken as the end of the feed; further scrolls only show
            // the toast until loadData runs again.
            enableLoadMore = false;
        }
        // Cleared here so the next scroll to the bottom can ask for another page.
        loading = false;
    }

    /**
     * Paging is driven by two callbacks sharing fields: onScrolled records the item counts, and
     * onScrollStateChanged compares them whenever scrolling starts or stops.
     */
    private void setLoadMore() {
        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("devuser", "更多" + totalItemCount + "==" + lastVisibleItem);
                // Example: 20 items with the last visible position 19 gives 20 <= 20, so the
                // bottom is reached. When paging is off, loading is set after the toast too, so
                // the toast appears once until loadData clears the flag.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        // The presenter answers through loadMoreData, which hides the footer again
                        // and clears loading.
                        mPresenter.getMoreData();
                        loading = true;
                    } else {
                        Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                        loading = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                // getItemCount counts every adapter row, the rows before the posts included, so
                // the bottom test works on adapter positions.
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
        // Registering here lets the @Subscribe methods below receive refresh, publish, share,
        // delete and item events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LogUtil.i("devuser", "用户id" + getActivity().getIntent().getStringExtra("userId"));
        // Used only to stamp the local creation time on a post the server has just accepted.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        userId = getActivity().getIntent().getStringExtra("userId");
        // Appending an empty string makes the stored id a string so it can be compared with intent
        // ids and with user ids from responses.
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity()).getId() + "";
        gson = new Gson();
        voiceMap = new HashMap<>();
        // One player serves every row; switching clips resets it and gives it a new data source,
        // and the listeners below key their bookkeeping on currentOsskey.
        mediaPlayer = new MediaPlayer();
        aliyunOssUtil = new AliyunOssUtil(getActivity());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0.7f, 0.7f);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A finished clip gets position 0 back in voiceMap, so the next tap on that row
                // replays from the start instead of seeking to the end.
                mediaPlayer.pause();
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
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The key is always present here: a new clip gets 0 put right after prepareAsync,
                // and a clip heard before keeps its saved pause position, so a stored 4000 resumes
                // playback four seconds in.
                mediaPlayer.seekTo(voiceMap.get(currentOsskey));
                duration = mediaPlayer.getDuration();
                if (isResumed()) {
                    mediaPlayer.start();
                } else if (hpb_voice_item_progress != null) {
                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                }
            }
        });
        // 准备或播放失败：复原图标，下次点击重新准备
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // reset returns the player to the idle state, where a new data source can be set;
                // returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                mediaPlayer.reset();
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
        // The list stays hidden and the empty layout visible until loadData receives a non-empty
        // page.
        head_wearher_layout.setVisibility(View.GONE);
        noncontent_layout = (LinearLayout) rootView.findViewById(R.id.noncontent_layout);
        relativilayout.setVisibility(View.GONE);
        noncontent_layout.setVisibility(View.VISIBLE);
        // The adapter is told whether the signed-in id equals the page owner's id; that comparison
        // is false when the intent carries no user id.
        stateAdapter = new StateAdapter(rootView.findViewById(R.id.relativilayout_view), getContext(), false, currentId.equals(userId), null, 3);
        listrecyclerview.setAdapter(stateAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        listrecyclerview.setLayoutManager(linearLayoutManager);
        setLoadMore();
        // The presenter is created with this fragment as its view and starts the first load
        // immediately; its results come back through loadData.
        mPresenter = new MyFriendPageDynamicsPresenter(page, contentType, userId, MyFriendFragment.this);
        mPresenter.getData(true);

        // Confirmation for deleting a post: the cancel button closes the dialog, and the confirm
        // action goes to MyFriendFragmentConfirmDeleteListener, which is built with this fragment.
        ensureDialog = new EnsureDialog(getActivity(), "确定删除此条动态吗?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        }, new MyFriendFragmentConfirmDeleteListener(this));
        deleteDialog = ensureDialog.getDialog();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loading is set as well, so a scroll to the bottom during the refresh does not
                // also request a page; loadData clears it.
                swipeRefreshLayout.setRefreshing(true);
                mPresenter.getData(true);
                loading = true;
            }
        });
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
                // Kept in a field because the dialog below is built on the first long press and
                // reused afterwards; its click handler reads the field to find the comment to
                // delete.
                deeteDynamicComment = dynamicComment;
                // The one-item menu is created lazily and then reused; choosing its only entry
                // closes the menu and sends the delete request.
                if (deleteCommentListDialog == null) {
                    List<String> itemListb = new ArrayList<>();
                    itemListb.add("删除");
                    ListDialog.Builder builderb = new ListDialog.Builder(getActivity(), itemListb, 0);
                    builderb.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    deleteCommentListDialog.cancel();
                                    //删除评论;
                                    removeCommont(holder, dynamicBase, deeteDynamicComment);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    deleteCommentListDialog = builderb.create();
                }
                deleteCommentListDialog.show();
            }
        });
        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() {
            @Override
            public void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String content, int position, DynamicBase dynamicBase, String USerId) {
                // A post whose id is "-1" is a local placeholder still being published, so
                // commenting is refused until the server copy replaces it.
                if (dynamicBase.getId().equals("-1")) {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                } else {
                    putComment(stateAbstractViewHolder, position, content, USerId, dynamicBase);
                }
            }
        });
        stateAdapter.setOnMediaVoiceClickListener(new StateAdapter.OnMediaVoiceClickListener() {
            @Override
            public void setOnMediaListener(DynamicBase dynamicBase, ImageView horizontalProgressBarWithNumber) {
                // Only the first voice of a post is played. The branches split on three tests:
                // whether its key was played before and sits in voiceMap, whether it is the clip
                // now loaded, and whether the player is playing.
                if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                    if (voiceMap.containsKey(dynamicBase.getDynamicVoices().get(0).getOsskey())) {
                        if (dynamicBase.getDynamicVoices().get(0).getOsskey().equals(currentOsskey)) {
                            // Same clip while playing: store the position and pause, so a later
                            // tap resumes there. Same clip while paused: start again from where
                            // the player stopped.
                            if (mediaPlayer.isPlaying()) {
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                duration = mediaPlayer.getDuration();
                                if (horizontalProgressBarWithNumber != null) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                }
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                                duration = mediaPlayer.getDuration();
                                if (horizontalProgressBarWithNumber != null) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                }
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            }
                        } else {
                            // A different clip heard before, while another plays: store the
                            // playing clip's position, pause, and load the tapped clip; onPrepared
                            // then seeks to that clip's own saved position.
                            if (mediaPlayer.isPlaying()) {
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                mediaPlayer.pause();
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                // prepareAsync returns at once and playback starts in onPrepared;
                                // an IOException from setDataSource sets the icon back to normal
                                // and the clip is not played.
                                try {
                                    mediaPlayer.setDataSource("https://media-store.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    if (horizontalProgressBarWithNumber != null) {
                                        horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                    }

                                } catch (IOException e) {
                                    if (horizontalProgressBarWithNumber != null) {
                                        horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                    }
                                    e.printStackTrace();
                                }

                            } else {
                                // A clip heard before, while nothing plays: the previous row's
                                // icon is reset and the tapped clip is prepared again, resuming at
                                // its stored position.
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                try {
                                    mediaPlayer.setDataSource("https://media-store.example/" + currentOsskey);
                                    mediaPlayer.prepareAsync();
                                    if (horizontalProgressBarWithNumber != null) {
                                        horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                    }

                                } catch (IOException e) {
                                    if (horizontalProgressBarWithNumber != null) {
                                        horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        // A clip never played, while another plays: the playing clip's position is
                        // saved first, so returning to it later resumes where it stopped.
                        if (mediaPlayer.isPlaying()) {
                            horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                            voiceMap.remove(currentOsskey);
                            voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();

                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            try {
                                mediaPlayer.setDataSource("https://media-store.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                }
                                // Stored after prepareAsync, yet before onPrepared can look it up,
                                // because the prepared callback reaches the main thread only after
                                // this handler returns.
                                voiceMap.put(currentOsskey, 0);

                            } catch (IOException e) {
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                e.printStackTrace();
                            }
                        } else {
                            // A clip never played while the player is idle or paused: it is
                            // prepared from the start with position 0 recorded for it.
                            horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            try {
                                mediaPlayer.setDataSource("https://media-store.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                }
                                voiceMap.put(currentOsskey, 0);

                            } catch (IOException e) {
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        });
        stateAdapter.setOnCommentClickListener(new StateAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position, DynamicBase dynamicBase) {
                // Placeholders cannot be opened; a real post opens the detail screen with
                // stateType 3, the row position, the person flag set and the post itself.
                if (!dynamicBase.getId().equals("-1")) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamicBases", dynamicBases.get(0));
                        ARouter.getInstance().build("/home/stateDetail").withInt(
                                "stateType", 3).withInt("position", position).withBoolean("person", true).withSerializable("dynamicBases", dynamicBase).navigation();

                    } else {
                        ARouter.getInstance().build("/home/stateDetail").withInt(
                                "stateType", 3).withInt("position", position).withBoolean("person", true).withSerializable("dynamicBases", dynamicBase).navigation();
                    }
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setOnHeadClickListener(new StateAdapter.OnHeadClickListener() {
            @Override
            public void setOnHeadClickListener(DynamicBase dynamicBase) {
                // Opens the author's profile, passing the author's numeric id as a string.
                JumpUtils.Jump(getActivity(), "" + dynamicBase.getUser().getId());
            }
        });
        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {
            @Override
            public void addZanClick(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
                //添加点赞
                if (!dynamicBase.getId().equals("-1")) {
                    addPraises(holder, position, dynamicBase);
                } else {
                    //点赞
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    // For a placeholder nothing is sent; the row is re-rendered from its unchanged
                    // data.
                    notifyDataSetChangedZ(holder, position, dynamicBase);
                }
            }

            @Override
            public void removeZanClick(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
                if (!dynamicBase.getId().equals("-1")) {
                    // Unliking follows the same rule: real posts go to removePraises, placeholders
                    // are only re-rendered.
                    removePraises(holder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(holder, position, dynamicBase);
                }
            }
        });
        stateAdapter.setDeleteStateClickListener(new StateAdapter.OnDeleteStateClickListener() {
            @Override
            public void setOnDeleteListener(DynamicBase dynamicBase, int position) {
                if (dynamicBase.getId().equals("-1")) {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                } else {
                    // The post and its position are stored before the dialog opens, since the
                    // confirm action runs later, outside this callback.
                    currentDynamicbase = dynamicBase;
                    MyFriendFragment.this.position = position;
                    deleteDialog.show();
                }


            }
        });
        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                // Opens the list of users who liked the post, identified by its id, with isCompany
                // set to false.
                if (dynamicBase != null) {
                    ARouter.getInstance().build("/main/statezan").withBoolean("isCompany", false).withString("dynamicId", dynamicBase.getId()).navigation();
                }
            }
        });
        stateAdapter.setOnLongCopyListener(new StateAdapter.OnLongCopyListener() {
            @Override
            public void setOnLongCocyListener(DynamicBase dynamicBase) {
                // Stored before the dialog is shown, because the dialog is built once and its
                // handler reads this field on every copy.
                copyDynamicBase = dynamicBase;
                if (copyListDialog == null) {
                    List<String> itemListb = new ArrayList<>();
                    itemListb.add("复制");
                    ListDialog.Builder builderb = new ListDialog.Builder(getActivity(), itemListb, 0);
                    builderb.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    copyListDialog.cancel();
                                    // Copies the post's text to the clipboard and confirms with a
                                    // toast.
                                    ClipboardUtil.clipboardCopyText(getActivity(), copyDynamicBase.getContent());
                                    Utils.showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    copyListDialog = builderb.create();
                }
                copyListDialog.show();
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMyFriendEvent refreshFriendEvent) {
        // Another screen reports an updated post; the row is found by id in dynamicBases and
        // re-rendered without a holder.
        notifyDataSetChangedZM(null, refreshFriendEvent.position, refreshFriendEvent.dynamicBase);
    }

    /**
     * Posts a comment and, once the server accepts it, prepends the returned comment to the post
     * and re-renders its row. Example body:
     * {"content":"hi","dynamicBase":{"id":"42"},"replyUser":{"id":"7"}}.
     */
    private void putComment(StateAbstractViewHolder stateAbstractViewHolder, int position, String content, String USerId, DynamicBase dynamicBase) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectDynamicBase = new JSONObject();
        JSONObject jsonObjectReplayUser = new JSONObject();
        try {
            // A reply target is added only when one is given and it is not the signed-in user;
            // otherwise the comment goes to the post itself.
            if (!TextUtils.isEmpty(USerId)) {
                if (!currentId.equals(USerId)) {
                    jsonObjectReplayUser.put("id", USerId);
                    jsonObject.put("replyUser", jsonObjectReplayUser);
                }
            }
            jsonObject.put("content", content);
            jsonObjectDynamicBase.put("id", dynamicBase.getId());
            jsonObject.put("dynamicBase", jsonObjectDynamicBase);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.postComment(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("devuser", "评论" + s);
            try {
                JSONObject jsonObject1 = new JSONObject(s);
                // The server's copy is used, not the local text, so the new comment carries the id
                // that a later delete needs.
                if (jsonObject1.getBoolean("result")) {
                    Gson gson = new Gson();
                    DynamicBase.DynamicComment dynamicComment = gson.fromJson(jsonObject1.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                    // A post with no comments yet has a null list, which is created before the new
                    // comment is inserted at the top.
                    if (dynamicBase.getDynamicComments() == null) {
                        dynamicBase.setDynamicComments(new ArrayList<DynamicBase.DynamicComment>());
                    }
                    dynamicBase.getDynamicComments().add(0, dynamicComment);
                    dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                    notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                }
            } catch (JSONException e) {
                // A malformed response still re-renders the row, so the post's view matches its
                // unchanged data.
                notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                e.printStackTrace();
            }
        }, throwable -> {
            // A network failure also re-renders the row from the unchanged post.
            notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
            throwable.printStackTrace();
        });
    }

    /**
     * Likes the post and, on success, appends the returned like and raises the count by one; every
     * outcome, failure included, ends by re-rendering the row.
     */
    private void addPraises(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        NetApi.postPraises(dynamicBase.getId()).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.d("devuser", "点赞" + s);
            DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
            if (dynamicsPrise.isResult()) {
                // A post without likes has a null list, so a new one-element list is set instead
                // of adding to it.
                if (dynamicBase.getDynamicPraises() != null) {
                    dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                } else {
                    List<DynamicBase.DynamicPraise> dynamicPraiseList = new ArrayList<>();
                    dynamicPraiseList.add(dynamicsPrise.getDynamicPraise());
                    dynamicBase.setDynamicPraises(dynamicPraiseList);
                }
                dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
                notifyDataSetChangedZ(holder, position, dynamicBase);
            } else {
                // The server's message is shown when it sends one, otherwise a generic failure
                // toast.
                if (!TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                    Utils.showToast(getActivity(), dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    Utils.showToast(getActivity(), "点赞失败", Toast.LENGTH_SHORT);
                }
                notifyDataSetChangedZ(holder, position, dynamicBase);
            }
        }, throwable -> {
            notifyDataSetChangedZ(holder, position, dynamicBase);
            throwable.printStackTrace();
        });
    }

    /**
     * Unliking needs the id of the signed-in user's own like, so it is searched for first; when
     * none is found no request is sent and the row stays as it is.
     */
    private void removePraises(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        String dynamicPraiseId = null;
        // A missing post or like list means there is nothing to remove, so the method returns
        // before any lookup.
        if (dynamicBase == null || dynamicBase.getDynamicPraises() == null) {
            return;
        }
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if (dynamicPraise == null || dynamicPraise.getUser() == null) {
                continue;
            }
            // User ids are compared as strings, so a numeric id of 7 matches currentId "7".
            if (currentId.equals("" + dynamicPraise.getUser().getId())) {
                dynamicPraiseId = dynamicPraise.getId() + "";
                break;
            }
        }
        if (!TextUtils.isEmpty(dynamicPraiseId)) {
            NetApi.removePraises(dynamicPraiseId).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                LogUtil.d("devuser", "取消点赞" + s);
                try {
                    JSONObject jsonObjectRes = new JSONObject(s);
                    if (jsonObjectRes.getBoolean("result")) {
                        // On success the first like by the signed-in user is removed and the count
                        // lowered by one; the loop ends right after the removal, which keeps the
                        // iteration over the list from continuing past the change.
                        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                            if (dynamicPraise == null || dynamicPraise.getUser() == null) {
                                continue;
                            }
                            if (currentId.equals("" + dynamicPraise.getUser().getId())) {
                                dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                notifyDataSetChangedZ(holder, position, dynamicBase);
                                break;
                            }
                        }
                    } else {
                        // The server's message is shown only when it is not empty; the row is
                        // re-rendered either way.
                        if (!TextUtils.isEmpty(jsonObjectRes.getString("message"))) {
                            Utils.showToast(getActivity(), jsonObjectRes.getString("message"), Toast.LENGTH_SHORT);
                        }
                        notifyDataSetChangedZ(holder, position, dynamicBase);
                    }
                } catch (JSONException e) {
                    notifyDataSetChangedZ(holder, position, dynamicBase);
                    e.printStackTrace();
                }
            }, throwable -> {
                notifyDataSetChangedZ(holder, position, dynamicBase);
                throwable.printStackTrace();
            });
        }

    }

    /**
     * Re-renders a post row after a like change. The row is located by matching ids in
     * dynamicBases rather than by the caller's position; a post not in the list changes nothing.
     * Example: index 0 goes to adapter position 1, index 4 to position 6.
     */
    private void notifyDataSetChangedZ(final StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        // The helper is built on first use, since it needs the list, layout manager and adapter
        // created in initView.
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
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, holder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, holder, currentPosition + 2, dynamicBase, dynamicBases);
            }
        }
        // The list or the no-content text is toggled afterwards, whether or not the post was
        // found.
        showState();
    }

    /**
     * Same id lookup and position mapping as notifyDataSetChangedZ, delegating to the helper's
     * comment-change variant; used after a comment is added or deleted.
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
     * Same id lookup and position mapping, delegating to the helper's ZM variant; used for posts
     * updated elsewhere and delivered by event.
     */
    private void notifyDataSetChangedZM(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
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
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, holder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, holder, currentPosition + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubMyFriendEvent pubMyFriendEvent) {
        // A missing post is ignored, and so is any post when this page belongs to someone else,
        // since new posts only appear on the signed-in user's own page.
        if (pubMyFriendEvent.dynamicBase == null) {
            return;
        }
        if (!userId.equals(currentId)) {
            return;
        }
        // The placeholder goes to index 0 of the mirror list and adapter position 1, keeping the
        // mapping used by every id lookup.
        dynamicBases.add(0, pubMyFriendEvent.dynamicBase);
        stateAdapter.addData(1, pubMyFriendEvent.dynamicBase);
        stateAdapter.notifyDataSetChanged();
        showState();
        // The upload starts only after the placeholder is visible; pubStateFriend or
        // pubStateFailed later replaces or removes it.
        pubState(pubMyFriendEvent.dynamicBase);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFriendEvent shareFriendEvent) {
        if (shareFriendEvent.dynamicBase == null) {
            return;
        }
        if (!userId.equals(currentId)) {
            return;
        }
        dynamicBases.add(0, shareFriendEvent.dynamicBase);
        stateAdapter.addData(1, shareFriendEvent.dynamicBase);
        stateAdapter.notifyDataSetChanged();
        showState();
    }

    /**
     * Deletes one comment on the server; on success it is removed from the post, the count drops
     * by one, and the row is re-rendered. Every outcome closes the progress dialog.
     */
    private void removeCommont(StateAbstractViewHolder holder, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
        NetApi.removeCommont(dynamicComment.getId() + "").doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dismissDialog();
            LogUtil.i("devuser", "删除评论" + s);
            try {
                JSONObject jsonObjectResult = new JSONObject(s);
                if (jsonObjectResult.getBoolean("result")) {
                    List<DynamicBase.DynamicComment> dynamicCommentList = dynamicBase.getDynamicComments();
                    if (dynamicCommentList != null) {
                        dynamicCommentList.remove(dynamicComment);
                        dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                        dynamicBase.setDynamicComments(dynamicCommentList);
                        // Passing -1 is harmless because the row is located by id, not by this
                        // position.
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
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMyFriendStateEvent deleteStateEvent) {
        int position = -1;
        for (int x = 0; x < dynamicBases.size(); x++) {
            if (dynamicBases.get(x).getId().equals(deleteStateEvent.dynamicBase.getId())) {
                position = x;
                break;
            }
        }
        if (position != -1) {
            dynamicBases.remove(position);
            if (position == 0) {
                stateAdapter.removeData(1);
            } else {
                stateAdapter.removeData(position + 2);
            }
        }
        showState();
    }

    /**
     * Compresses one local picture and uploads it; the field jsonArrayPic collects the results of
     * every picture of the post, and the post is sent after the last one.
     */
    private void putImage(String path, DynamicBase dynamicBase) {
        File flie = new File(path);
        // A missing file returns without uploading and without adding an entry to jsonArrayPic.
        if (flie == null || !flie.exists()) {
            return;
        }
        Luban.with(YoMoApplication.yomoApp).load(flie).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                //上传oss
                String osskeyImage;
                // The first picture to finish compressing gets the original file's width and
                // height in its key; later ones get a random key only.
                if (jsonArrayPic.length() == 0) {
                    int[] widthHeight = FileUtils.getImageWidthHeight(path);
                    osskeyImage = UUID.randomUUID().toString() + "-" + "width=" + widthHeight[0] + "&height=" + widthHeight[1];
                } else {
                    osskeyImage = UUID.randomUUID().toString();
                }
                // Stored under the image/ prefix of the fixed bucket, uploading the compressed
                // file rather than the original.
                PutObjectRequest putObjectRequest = new PutObjectRequest("yomo", ("image/" + osskeyImage), file.getPath());
                aliyunOssUtil.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtil.i("devuser", "上传图片成功");
                        JSONObject jsonObjectPicOSS = new JSONObject();
                        try {
                            jsonObjectPicOSS.put("osskey", "image/" + osskeyImage);
                            jsonObjectPicOSS.put("mimeType", "png");
                            jsonArrayPic.put(jsonObjectPicOSS);
                            // Example: a post with three pictures sends only when the third
                            // successful upload brings the array length to 3.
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
                        // The failure handler is posted to the list view, so it runs on the UI
                        // thread where it can change the adapter.
                        listrecyclerview.post(() -> pubStateFailed());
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
                pubStateFailed();
            }
        }).launch();


    }

    /**
     * Uploads the post's first voice, whose osskey field holds the local file path, under a new
     * random key in the voice/ prefix.
     */
    private void pubVoice(DynamicBase dynamicBase) {
        String osskeyVoice = UUID.randomUUID().toString();
        PutObjectRequest putObjectRequest = new PutObjectRequest("yomo", ("voice/" + osskeyVoice), dynamicBase.getDynamicVoices().get(0).getOsskey());
        aliyunOssUtil.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONObject jsonObjectVoiceOSS = new JSONObject();
                try {
                    jsonObjectVoiceOSS.put("osskey", "voice/" + osskeyVoice);
                    jsonObjectVoiceOSS.put("mimeType", "mp3");
                    jsonObjectVoiceOSS.put("duration", dynamicBase.getDynamicVoices().get(0).getDuration());
                    jsonArrayVoice.put(jsonObjectVoiceOSS);
                    // Once the voice entry is recorded, the post's pictures are uploaded next when
                    // it has any; otherwise the post is sent at once.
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                listrecyclerview.post(() -> pubStateFailed());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

            }
        });
    }

    /**
     * Uploads the post's first video, whose osskey field holds the local file path, under a new
     * random key in the video/ prefix.
     */
    private void pubVideo(DynamicBase dynamicBase) {
        LogUtil.i("devuser", "上传视频");
        String osskeyVideo = UUID.randomUUID().toString();
        PutObjectRequest putObjectRequest = new PutObjectRequest("yomo", ("video/" + osskeyVideo), dynamicBase.getDynamicVideos().get(0).getOsskey());
        aliyunOssUtil.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("devuser", "上传视频成功");
                try {
                    // jsonObjectVideo already holds the thumbnail keys set in saveBitmapFile, so
                    // the video key, type and duration complete the same entry.
                    jsonObjectVideo.put("osskey", "video/" + osskeyVideo);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("dynamicVideos", jsonArrayVideo);
                    // Pictures attached alongside the video are uploaded next; without pictures
                    // the post is sent straight away.
                    if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                        jsonArrayPic = new JSONArray();
                        for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                            putImage(dynamicPic.getOsskey(), dynamicBase);
                        }
                    } else {
                        pubStateFriend(dynamicBase);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("devuser", "上传视频失败");
                listrecyclerview.post(() -> pubStateFailed());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads a frame from the local video file as its thumbnail; any failure leaves the result
     * null, and the retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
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
     * Saves the thumbnail as a JPEG, compresses it, uploads it, and then hands over to pubVideo;
     * any failure along the way removes the placeholder through pubStateFailed.
     */
    public void saveBitmapFile(final Bitmap bitmap, DynamicBase dynamicBase) {
        // getVideoThumbnail returns null when no frame could be read, which ends the publish here.
        if (bitmap == null) {
            pubStateFailed();
            return;
        }
        // The millisecond timestamp names the file, so thumbnails saved one after another do not
        // overwrite each other.
        File file = new File("/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            pubStateFailed();
            return;
        }
        //上传缩略图
        LogUtil.i("devuser", "上传缩略图");
        Luban.with(YoMoApplication.yomoApp).load(file).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                //上传oss
                final String osskeyVideoImage = UUID.randomUUID().toString() + "-" + "width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
                PutObjectRequest putObjectRequest = new PutObjectRequest("yomo", ("image/" + osskeyVideoImage), file.getPath());
                aliyunOssUtil.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtil.i("devuser", "上传缩略图成功");
                        // A fresh object per publish holds the thumbnail keys, and pubVideo adds
                        // the video key to it.
                        jsonObjectVideo = new JSONObject();
                        try {
                            jsonObjectVideo.put("picOsskey", "image/" + osskeyVideoImage);
                            jsonObjectVideo.put("picMimeType", "png");
                            // The bitmap is recycled once its upload succeeds, since only its
                            // dimensions were needed after the file was written.
                            bitmap.recycle();
                            pubVideo(dynamicBase);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        LogUtil.i("devuser", "上传缩略图失败");
                        bitmap.recycle();
                        listrecyclerview.post(() -> pubStateFailed());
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
                pubStateFailed();
            }
        }).launch();
    }

    /**
     * Starts publishing a placeholder post: it builds the body, then uploads media in order. The
     * branches are exclusive, checked voice first, then video, then pictures; a post with none of
     * them is sent directly.
     */
    private void pubState(DynamicBase dynamicBase) {
        jsonObject = new JSONObject();
        try {
            //发布信息
            jsonObject.put("content", dynamicBase.getContent());
            // Sent as 0 for every post published from here, whatever the post carries.
            jsonObject.put("contentType", 0);
            jsonObject.put("visiType", dynamicBase.getVisiType());
            // The location is added only when an address is set, and then together with its
            // coordinates.
            if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(dynamicBase.getAddress())) {
                jsonObject.put("address", dynamicBase.getAddress());
                jsonObject.put("latitude", dynamicBase.getLatitude());
                jsonObject.put("longitude", dynamicBase.getLongitude());
            }
            if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                jsonArrayVoice = new JSONArray();
                pubVoice(dynamicBase);
            } else if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                jsonArrayVideo = new JSONArray();
                // The thumbnail is read synchronously on the calling thread before the upload
                // chain begins.
                Bitmap bitmap = getVideoThumbnail(dynamicBase.getDynamicVideos().get(0).getOsskey());
                saveBitmapFile(bitmap, dynamicBase);
            } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                jsonArrayPic = new JSONArray();
                for (DynamicBase.DynamicPic dynamicPic : dynamicBase.getDynamicPics()) {
                    putImage(dynamicPic.getOsskey(), dynamicBase);
                }
            } else {
                pubStateFriend(dynamicBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the assembled body and swaps the placeholder for the server copy. When visiType is 1
     * or 2 a user list goes along, for example {"users":[{"id":"5"}],"dynamicBase":{...}}; when
     * jsonObject is null nothing is sent.
     */
    private void pubStateFriend(DynamicBase dynamicBase) {
        if (jsonObject != null) {
            JSONObject jsonObjectBase = new JSONObject();
            try {
                if (dynamicBase.getVisiType() == 1 || dynamicBase.getVisiType() == 2) {
                    JSONArray jsonArrayUserId = new JSONArray();
                    for (String userId : dynamicBase.getUsers()) {
                        JSONObject jsonOUserId = new JSONObject();
                        jsonOUserId.put("id", userId);
                        jsonArrayUserId.put(jsonOUserId);
                    }
                    jsonObjectBase.put("users", jsonArrayUserId);
                }
                jsonObjectBase.put("dynamicBase", jsonObject);
                MainNetsApi.pubDynamics(jsonObjectBase).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    LogUtil.i("devuser", s);
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(s);
                        // A false result is treated like an upload failure and removes the
                        // placeholder.
                        if (jsonObject.getBoolean("result")) {
                            DynamicBase base = gson.fromJson(jsonObject.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                            for (DynamicBase dynamicBasez : dynamicBases) {
                                // The first placeholder is removed from the mirror list; breaking
                                // right after the removal keeps the for-each loop from touching
                                // the changed list.
                                if (dynamicBasez.getId().equals("-1")) {
                                    dynamicBases.remove(dynamicBasez);
                                    break;
                                }
                            }
                            // Other screens receive the new server copy so they can add it too.
                            EventBus.getDefault().post(new AddFriendEvent(base));
                            // The creation date is overwritten with the local time in the format
                            // set in initView.
                            base.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                            dynamicBases.add(0, base);
                            // Adapter position 1 held the placeholder, so it is replaced by the
                            // server copy, matching its new index 0 in dynamicBases.
                            stateAdapter.removeData(1);
                            stateAdapter.addData(1, base);
                            showState();

                        } else {
                            pubStateFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }, throwable -> {
                    // A network failure drops the placeholder from the list and from adapter
                    // position 1, then shows a failure toast.
                    for (DynamicBase dynamicBasez : dynamicBases) {
                        if (dynamicBasez.getId().equals("-1")) {
                            dynamicBases.remove(dynamicBasez);
                            break;
                        }
                    }
                    stateAdapter.removeData(1);
                    Utils.showToast(getActivity(), "发布失败...", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses when the page leaves the foreground, and the row icon is reset so it
        // matches the paused player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (hpb_voice_item_progress != null) {
                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
            }
            mediaPlayer.pause();
        }
        // Any inline video player is released through its shared manager as well.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Setting the field to null makes the null check in onPause skip the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent itemEvent) {
        // The event carries a post and an adapter position; the row is found by id, and the list
        // then scrolls to the given position.
        DynamicBase dynamicBase = (DynamicBase) itemEvent.getObject();
        int position = itemEvent.getPosition();
        notifyDataSetChangedZM(null, position, dynamicBase);
        listrecyclerview.smoothScrollToPosition(position);
    }

    /**
     * Removes the first placeholder from dynamicBases and from adapter position 1 with a failure
     * toast; when none is left nothing is removed and no toast shows.
     */
    private void pubStateFailed() {
        for (DynamicBase dynamicBasez : dynamicBases) {
            if (dynamicBasez.getId().equals("-1")) {
                dynamicBases.remove(dynamicBasez);
                stateAdapter.removeData(1);
                Utils.showToast(getActivity(), "发布失败...", Toast.LENGTH_SHORT);
                break;
            }
        }
        showState();
    }

    /**
     * Shows the list when dynamicBases has posts and the no-comment text when it is empty; it
     * toggles nocoment_text, not the empty layout that loadData uses.
     */
    final void showState() {
        if (dynamicBases.size() > 0) {
            relativilayout.setVisibility(View.VISIBLE);
            nocoment_text.setVisibility(View.GONE);
        } else {
            relativilayout.setVisibility(View.GONE);
            nocoment_text.setVisibility(View.VISIBLE);
        }
    }
}
