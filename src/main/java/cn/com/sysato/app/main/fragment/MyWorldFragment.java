/*
 * Shows one user's posts in a paged, pull-to-refresh list with actions on each item, and publishes
 * the current user's new posts. Pages arrive from MyWordPageDynamicsPresenter through loadData and
 * loadMoreData into dynamicBases, which StateAdapter mirrors with an offset: list index 0 is
 * adapter position 1, and any index n above 0 is position n + 2. Likes, comments and deletions
 * call the network APIs, then redraw the matching item through StateOperateUtils after finding it
 * again by id. A new post arrives by event and stays in the list with id "-1" while its voice,
 * video thumbnail, video and images upload to OSS in chained callbacks; these fill the shared
 * jsonObject, which pubStateFriend then sends before it swaps in the server's copy. One
 * MediaPlayer plays the first voice clip of whichever item is tapped and keeps a resume position
 * for each clip in voiceMap.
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
import cn.com.sysato.app.main.mainpresenter.MyWordPageDynamicsPresenter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.view.MyWordPageDynamicsView;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.bean.FriendDynamicsBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.dialog.ListDialog.Builder;
import cn.com.sysato.libcommon.event.AddWordEvent;
import cn.com.sysato.libcommon.event.DeleteMyWordStateEvent;
import cn.com.sysato.libcommon.event.ItemEvent;
import cn.com.sysato.libcommon.event.PubMyWordEvent;
import cn.com.sysato.libcommon.event.RefreshMyWorldEvent;
import cn.com.sysato.libcommon.event.ShareWordEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;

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
import java.util.ArrayList;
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

public class MyWorldFragment extends BaseFragment implements MyWordPageDynamicsView {
    private static final int MSG_PROGRESS_VOICE_ITEM = 819;
    private AliyunOssUtil aliyunOssUtil;
    /**
     * Request body of the post being published. pubState creates it, the upload callbacks in
     * pubVoice, pubVideo and putImage add their arrays to it, and pubStateFriend wraps and sends
     * it. A second pubState before the first finishes replaces it.
     */
    private JSONObject jsonObject;
    /**
     * Video entry of the body. The thumbnail upload in saveBitmapFile creates it with the picture
     * key, and pubVideo then adds the video key, so one object carries both.
     */
    private JSONObject jsonObjectVideo;
    /**
     * Image entries of the post being published. Each finished image upload appends one, and
     * publishing continues once the count equals the post's picture count.
     */
    private JSONArray jsonArrayPic;
    private JSONArray jsonArrayVideo;
    private JSONArray jsonArrayVoice;
    private ListDialog lisDialog;
    /**
     * OSS key of the clip now loaded into mediaPlayer. The completion, prepared and error
     * listeners use it to read or reset that clip's entry in voiceMap.
     */
    private String currentOsskey;
    private MediaPlayer mediaPlayer;
    /**
     * Voice icon of the item whose clip is loaded. It is set back to the normal image when that
     * clip pauses, completes, fails or is replaced by another clip.
     */
    private ImageView hpb_voice_item_progress;

    private int duration;
    private EnsureDialog ensureDialog;
    private DynamicBase chickState;
    private DynamicBase copyDynamicBase;
    private ListDialog copyListDialog;
    private DynamicBase shareDynamicBase;
    /**
     * Clip key mapped to its saved playback position in milliseconds. A missing key sends the next
     * tap down the prepare-from-scratch branch, and 0 means play from the start.
     */
    private Map<String, Integer> voiceMap;
    private LinearLayout noncontent_layout;
    private String userId;
    /**
     * page and contentType are only handed to the presenter's constructor in initView.
     */
    private int page = 1;
    private int contentType = 1;
    /**
     * Created lazily by the notifyDataSetChanged helpers, because it needs the RecyclerView,
     * layout manager and adapter that initView builds.
     */
    private StateOperateUtils stateOperateUtils;

    /**
     * Handles the first page or a refresh. A non-empty result replaces both dynamicBases and the
     * adapter contents. Both outcomes broadcast the unread count and re-arm paging.
     */
    @Override
    public void loadData(String json) {
        LogUtil.i("appdebug", json);
        swipeRefreshLayout.setRefreshing(false);
        more_pro_lin.setVisibility(View.GONE);
        friendDynamicsBean = gson.fromJson(json, FriendDynamicsBean.class);
        // A page counts as data only when the result flag is true and the list is non-null and
        // non-empty; anything else shows the empty layout.
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.clear();
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.removeAllData();
            stateAdapter.addAllDatas(dynamicBases);
            relativilayout.setVisibility(View.VISIBLE);
            noncontent_layout.setVisibility(View.GONE);
        } else {
            relativilayout.setVisibility(View.GONE);
            noncontent_layout.setVisibility(View.VISIBLE);
        }
        // Sends the server's unread count in a broadcast with this action, so a listening screen
        // can update its badge.
        Intent intent = new Intent();
        intent.setAction("cn.com.sysato.mystate.message");
        intent.putExtra("unRead", friendDynamicsBean.getNum());
        getActivity().sendBroadcast(intent);
        // Clearing loading lets the scroll listener ask for the next page. This also undoes the
        // flag set by pull-to-refresh and by the no-more-data toast.
        enableLoadMore = true;
        loading = false;
    }

    /**
     * Appends the next page to the list and the adapter. An empty or failed page turns off further
     * paging until the next loadData.
     */
    @Override
    public void loadMoreData(String json) {
        LogUtil.i("appdebug", "更多" + json + "");
        friendDynamicsBean = gson.fromJson(json, FriendDynamicsBean.class);
        more_pro_lin.setVisibility(View.GONE);
        if (friendDynamicsBean.isResult() && friendDynamicsBean.getDynamicBases() != null && friendDynamicsBean.getDynamicBases().size() > 0) {
            dynamicBases.addAll(friendDynamicsBean.getDynamicBases());
            stateAdapter.addAllDatas(friendDynamicsBean.getDynamicBases());
        } else {
            // After this, reaching the bottom of the list shows the no-more-data toast instead of
            // another request.
            enableLoadMore = false;
        }
        loading = false;
        Intent intent = new Intent();
        intent.setAction("cn.com.sysato.mystate.message");
        intent.putExtra("unRead", friendDynamicsBean.getNum());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Loads more when a scroll settles with the last item visible. onScrolled only records
     * positions, and onScrollStateChanged makes the decision from them.
     */
    private void setLoadMore() {

        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("appdebug", "更多" + totalItemCount + "==" + lastVisibleItem);
                // Fires when the last adapter item is on screen. For example, with 20 items and
                // lastVisibleItem 19, 20 <= 20 is true. The loading flag keeps a second request
                // from starting until loadMoreData clears it.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        mPresenter.getMoreData();
                        loading = true;
                    } else {
                        // loading is also set here, so the toast appears once and stays quiet
                        // until loadData or a refresh resets the flag.
                        Utils.showToast(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT);
                        loading = true;
                    }
                }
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
        EventBus.getDefault().register(this);
    }

    private int currentItem = 0;

    /**
     * Redraws the like area of one item. It finds the item in dynamicBases by id and converts that
     * index to the adapter position. An item that is not found is skipped, and showState runs
     * either way.
     */
    private void notifyDataSetChangedZ(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        // Index 0 maps to adapter position 1, and any other index i maps to i + 2. For example,
        // list index 3 is adapter position 5.
        if (i != -1) {
            if (i == 0) {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, i + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * Same lookup and position mapping as notifyDataSetChangedZ, but asks StateOperateUtils to
     * redraw the comment area, after adding or removing a comment.
     */
    private void notifyDataSetChangedM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {

        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        if (i != -1) {
            if (i == 0) {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, i + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }

    /**
     * Same lookup and position mapping as notifyDataSetChangedZ, for the combined redraw that the
     * refresh and item events use.
     */
    private void notifyDataSetChangedZM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {

        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        if (i != -1) {
            if (i == 0) {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZM(stateAdapter, stateAbstractViewHolder, i + 2, dynamicBase, dynamicBases);
            }
        }
        showState();
    }


    private int visibleItemCount;
    private int totalItemCount;
    /**
     * True while a page request is in flight, and also after the no-more-data toast; it blocks the
     * scroll listener from requesting again.
     */
    private boolean loading = false;
    private int previousTotal;
    private boolean enableLoadMore = true;
    private FriendDynamicsBean friendDynamicsBean;
    private Gson gson;
    private RecyclerView listrecyclerview;
    StateAdapter stateAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout more_pro_lin;
    private RelativeLayout relativilayout;
    private TextView nocoment_text;
    public RelativeLayout head_wearher_layout;
    /**
     * Posts in display order. Every index-to-adapter-position conversion in this class follows the
     * offset rule, so rows added here must also be added to the adapter at the matching position.
     */
    ArrayList<DynamicBase> dynamicBases = new ArrayList<>();
    private int lastVisibleItem;
    private int firstVisibleItem;
    /**
     * Position of the item whose share dialog is open; the share routes receive it.
     */
    private int transPosition;
    private String currentId;

    @Override
    protected void initView() {
        super.initView();
        // userId comes from the host activity's intent. The page counts as the viewer's own when
        // it equals currentId, which controls adapter behavior and whether publish and share
        // events are shown.
        userId = getActivity().getIntent().getStringExtra("userId");
        voiceMap = new HashMap<>();
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity()).getId() + "";
        gson = new Gson();
        mediaPlayer = new MediaPlayer();
        aliyunOssUtil = new AliyunOssUtil(getActivity());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0.7f, 0.7f);
        // When a clip ends, its saved position goes back to 0, so the next tap on it starts from
        // the beginning.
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
                // The tapped clip's key is put into voiceMap either before prepareAsync or right
                // after it on the same thread, so the seek reads that clip's saved position (0 for
                // a clip never played).
                mp.seekTo(voiceMap.get(currentOsskey));
                duration = mp.getDuration();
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
                // reset returns the player to idle. Removing the key makes the next tap on this
                // clip take the new-clip branch and prepare it again.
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
        head_wearher_layout.setVisibility(View.GONE);
        noncontent_layout = (LinearLayout) rootView.findViewById(R.id.noncontent_layout);
        relativilayout.setVisibility(View.GONE);
        noncontent_layout.setVisibility(View.VISIBLE);
        // The fourth argument tells the adapter whether the list belongs to the viewer, by
        // comparing the logged-in id with the page's userId.
        stateAdapter = new StateAdapter(rootView.findViewById(R.id.relativilayout_view), getContext(), true, currentId.equals(userId), null, 4);
        listrecyclerview.setAdapter(stateAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        listrecyclerview.setLayoutManager(linearLayoutManager);
        setLoadMore();
        // The presenter calls back into loadData and loadMoreData. getData(true) asks for the
        // first page right away.
        mPresenter = new MyWordPageDynamicsPresenter(page, contentType, userId, this);
        mPresenter.getData(true);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loading stays true during the refresh so a scroll cannot start a load-more,
                // until loadData clears it.
                swipeRefreshLayout.setRefreshing(true);
                mPresenter.getData(true);
                loading = true;
            }
        });

        // Confirmation for deleting a post. The cancel button only closes it. The confirm listener
        // gets this fragment, whose currentDynamicbase and position fields the delete-state
        // callback sets before showing the dialog.
        ensureDialog = new EnsureDialog(getActivity(), "确定删除此条动态吗?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        }, new MyWorldFragmentConfirmDeleteListener(this));
        deleteDialog = ensureDialog.getDialog();

        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
                deeteDynamicComment = dynamicComment;
                deleteCommentHolder = holder;
                deleteCommentDynamicBase = dynamicBase;
                // The dialog is built on first use and reused afterwards. Its only item, index 0,
                // deletes the stashed comment.
                if (deleteCommentListDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add("删除");
                    Builder builder1 = new Builder(getActivity(), list, 0);
                    builder1.SetOnItemClickLister(new Builder.OnItemClickLister() {
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    deleteCommentListDialog.cancel();
                                    removeCommont(deleteCommentHolder, deleteCommentDynamicBase, deeteDynamicComment);
                                    break;
                            }
                        }

                        public void onItemLongClick(Dialog dialog, View view, int position) {
                        }
                    });
                    deleteCommentListDialog = builder1.create();
                }
                deleteCommentListDialog.show();
            }
        });
        stateAdapter.setOnHeadClickListener(new StateAdapter.OnHeadClickListener() {
            @Override
            public void setOnHeadClickListener(DynamicBase dynamicBase) {
                // Opens the profile of the post's author by the author's user id.
                JumpUtils.Jump(getActivity(), dynamicBase.getUser().getId() + "");
            }
        });
        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() {
            @Override
            public void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String editString, int position, DynamicBase dynamicBase, String currentUserId) {
                // a state with id "-1" is still being published
                if (dynamicBase.getId().equals("-1")) {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                } else {
                    putComment(stateAbstractViewHolder, position, editString, currentUserId, dynamicBase);
                }
            }
        });
        stateAdapter.setOnMediaVoiceClickListener(new StateAdapter.OnMediaVoiceClickListener() {
            @Override
            public void setOnMediaListener(DynamicBase dynamicBase, ImageView horizontalProgressBarWithNumber) {
                if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                    if (voiceMap.containsKey(dynamicBase.getDynamicVoices().get(0).getOsskey())) {
                        // The tapped clip is already loaded, so the branch only toggles pause or
                        // resume without preparing again.
                        if (dynamicBase.getDynamicVoices().get(0).getOsskey().equals(currentOsskey)) {
                            if (mediaPlayer.isPlaying()) {
                                voiceMap.remove(currentOsskey);
                                // Saves where playback stopped, so a later switch back to this
                                // clip seeks to the same place in onPrepared.
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                duration = mediaPlayer.getDuration();
                                if (horizontalProgressBarWithNumber != null) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_normal);
                                }
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                mediaPlayer.pause();
                            } else {
                                // Resumes the already prepared clip from where pause left it.
                                mediaPlayer.start();
                                duration = mediaPlayer.getDuration();
                                if (horizontalProgressBarWithNumber != null) {
                                    horizontalProgressBarWithNumber.setImageResource(R.mipmap.state_voice_press);
                                }
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            }
                        } else {
                            // Another clip is playing. Its position is saved under its own key
                            // before the player moves to the tapped clip, whose earlier position
                            // is already in voiceMap.
                            if (mediaPlayer.isPlaying()) {
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                voiceMap.remove(currentOsskey);
                                voiceMap.put(currentOsskey, mediaPlayer.getCurrentPosition());
                                mediaPlayer.pause();
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                // reset puts the player back in the idle state, which
                                // setDataSource requires. The stream type and volume are applied
                                // again so the new source plays like the first one.
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                try {
                                    mediaPlayer.setDataSource("https://media-bucket.example/" + currentOsskey);
                                    // Preparation finishes later in onPrepared, which seeks and
                                    // starts playback; meanwhile the icon shows the playing image.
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
                                // Nothing is playing, so no position needs saving. Only the old
                                // item's icon is reset before switching to the tapped clip.
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                                mediaPlayer.reset();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setVolume(0.7f, 0.7f);
                                hpb_voice_item_progress = horizontalProgressBarWithNumber;
                                try {
                                    mediaPlayer.setDataSource("https://media-bucket.example/" + currentOsskey);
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
                        // The tapped clip has never been prepared, or it failed before. The
                        // playing clip's position is saved, then the new clip gets position 0.
                        if (mediaPlayer.isPlaying()) {
                            if (hpb_voice_item_progress != null) {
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
                                mediaPlayer.setDataSource("https://media-bucket.example/" + currentOsskey);
                                mediaPlayer.prepareAsync();
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_press);
                                }
                                // The key is recorded only after prepareAsync succeeds, so a clip
                                // whose data source throws stays absent and is retried as new.
                                voiceMap.put(currentOsskey, 0);
                            } catch (IOException e) {
                                if (hpb_voice_item_progress != null) {
                                    hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                                }
                                e.printStackTrace();
                            }
                        } else {
                            if (hpb_voice_item_progress != null) {
                                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
                            }
                            currentOsskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setVolume(0.7f, 0.7f);
                            hpb_voice_item_progress = horizontalProgressBarWithNumber;
                            try {
                                mediaPlayer.setDataSource("https://media-bucket.example/" + currentOsskey);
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
                // Comments cannot be opened on a post that is still being published; a toast says
                // so instead.
                if (!dynamicBase.getId().equals("-1")) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamicBases", dynamicBases.get(0));
                        // Opens the post detail screen with the tapped post, its adapter position
                        // and the person-page flag.
                        ARouter.getInstance().build("/home/stateDetail").withInt("stateType", 4).withInt("position", position).withBoolean("person",true).withSerializable("dynamicBases", dynamicBase).navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/home/stateDetail")
                                .withInt("stateType", 4)
                                .withInt("position", position)
                                .withBoolean("person",true)
                                .withSerializable("dynamicBases", dynamicBase)
                                .navigation();
                    }

                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setOnTransClickListener(new StateAdapter.OnTransClickListener() {
            @Override
            public void setTransClick(int posititon, DynamicBase dynamicBase) {
                // lisDialog is assigned later in initView, but taps only arrive after initView
                // returns, so the dialog exists by then. The post and position are stored for the
                // dialog's item handler.
                if (!lisDialog.isShowing()) {
                    transPosition = posititon;
                    shareDynamicBase = dynamicBase;
                    lisDialog.show();
                }
            }
        });
        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {
            @Override
            public void addZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                if (!dynamicBase.getId().equals("-1")) {
                    addPraises(stateAbstractViewHolder, position, dynamicBase);
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                    // No request is sent for a post that is still publishing. Its like area is
                    // redrawn from the unchanged data.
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
        stateAdapter.setDeleteStateClickListener(new StateAdapter.OnDeleteStateClickListener() {
            @Override
            public void setOnDeleteListener(DynamicBase dynamicBase, int position) {
                if (!dynamicBase.getId().equals("-1")) {
                    // The delete confirm listener reads these two fields when the user confirms.
                    currentDynamicbase = dynamicBase;
                    MyWorldFragment.this.position = position;
                    deleteDialog.show();
                } else {
                    Utils.showToast(getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        // The order of these labels sets the item indexes the handler below switches on: 0, 1 and
        // 2 are the three share targets, and 3 only closes the dialog.
        List<String> sexs = new ArrayList<>();
        sexs.add("分享到世界圈");
        sexs.add("分享到朋友圈");
        sexs.add("分享给好友");
        sexs.add("取消");
        Builder builder1 = new Builder(getActivity(), sexs, 0);
        builder1.SetOnItemClickLister(new Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                switch (position) {
                    case 0:
                        // Index 0 and index 1 open the same share screen and differ only in the
                        // item extra, 1 and 0 respectively.
                        ARouter.getInstance()
                                .build("/home/sharestate")
                                .withSerializable("dynamicBase", shareDynamicBase)
                                .withInt("item", 1)
                                .withInt("position", transPosition)
                                .navigation();
                        dialog.dismiss();
                        break;
                    case 1:
                        ARouter.getInstance()
                                .build("/home/sharestate")
                                .withSerializable("dynamicBase", shareDynamicBase)
                                .withInt("item", 0)
                                .withInt("position", transPosition)
                                .navigation();
                        dialog.dismiss();
                        break;
                    case 2:
                        // Index 2 opens the user picker with every user shown, type 9, and the
                        // post and position to share.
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
        lisDialog = builder1.create();

        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                // Opens the list of users who liked this post, identified by its id.
                if (dynamicBase != null) {
                    ARouter.getInstance().build("/main/statezan").withBoolean("isCompany", false).withString("dynamicId", dynamicBase.getId()).navigation();
                }
            }
        });
        stateAdapter.setOnLongCopyListener(new StateAdapter.OnLongCopyListener() {
            @Override
            public void setOnLongCocyListener(DynamicBase dynamicBase) {
                // The copy dialog is built once and reads copyDynamicBase when tapped, so the
                // field is updated on every long press before the dialog shows.
                copyDynamicBase = dynamicBase;
                if (copyListDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add("复制");
                    Builder builder1 = new Builder(getActivity(), list, 0);
                    builder1.SetOnItemClickLister(new Builder.OnItemClickLister() {
                        public void onItemClick(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    copyListDialog.cancel();
                                    ClipboardUtil.clipboardCopyText(getActivity(), copyDynamicBase.getContent());
                                    Utils.showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                                    break;
                            }
                        }

                        public void onItemLongClick(Dialog dialog, View view, int position) {
                        }
                    });
                    copyListDialog = builder1.create();
                }
                copyListDialog.show();
            }
        });
    }

    private DynamicBase.DynamicComment deeteDynamicComment;
    private StateAbstractViewHolder deleteCommentHolder;
    private DynamicBase deleteCommentDynamicBase;
    private ListDialog deleteCommentListDialog;

    /**
     * Deletes a comment on the server and, on a true result, removes it from the post, lowers the
     * count by one and redraws the comment area. A false result or an unparseable reply shows the
     * failure toast.
     */
    private void removeCommont(StateAbstractViewHolder holder, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment) {
        NetApi.removeCommont("" + dynamicComment.getId())
                .doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            dismissDialog();
                            LogUtil.i("appdebug", "删除评论" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getBoolean("result")) {
                                    List<DynamicBase.DynamicComment> comments = dynamicBase.getDynamicComments();
                                    if (comments != null) {
                                        // Removal uses the comment object's equals, so the comment
                                        // passed in must be the one held in the post's list for
                                        // the local list to change.
                                        comments.remove(dynamicComment);
                                        dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                        dynamicBase.setDynamicComments(comments);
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
                        }
                );

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMyWorldEvent refreshMyWorldEvent) {
        // A post changed elsewhere is redrawn here. The event's post is matched by id, and the
        // event's position is not used to place it.
        notifyDataSetChangedZM(null, refreshMyWorldEvent.position, refreshMyWorldEvent.dynamicBase);
    }

    /**
     * Posts a comment, or a reply when a target user is given, then puts the server's comment
     * first in the post's list. Failures only redraw the item.
     */
    private void putComment(StateAbstractViewHolder stateAbstractViewHolder, int position, String editString, String currentUserId, DynamicBase dynamicBase) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            // replyUser is sent only for a non-empty target other than the viewer, so replying to
            // oneself is sent as a plain comment.
            if (!TextUtils.isEmpty(currentUserId) && !currentId.equals(currentUserId)) {
                jsonObject2.put("id", currentUserId);
                jsonObject.put("replyUser", jsonObject2);
            }
            jsonObject.put("content", editString);
            jsonObject1.put("id", dynamicBase.getId());
            jsonObject.put("dynamicBase", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.postComment(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread()) //in main thread
                .subscribe(

                        response -> {
                            LogUtil.i("appdebug", "评论" + response + "");
                            try {
                                JSONObject jsonResult = new JSONObject(response);
                                if (jsonResult.getBoolean("result")) {
                                    Gson gson = new Gson();
                                    DynamicBase.DynamicComment dynamicComment = gson.fromJson(jsonResult.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                                    if (dynamicBase.getDynamicComments() == null) {
                                        dynamicBase.setDynamicComments(new ArrayList<DynamicBase.DynamicComment>());
                                    }
                                    // The new comment goes to index 0 and the count rises by one.
                                    // For example, a post with 3 comments shows 4 with this one
                                    // first.
                                    dynamicBase.getDynamicComments().add(0, dynamicComment);
                                    dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                                    notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                }
                            } catch (JSONException e) {
                                // A malformed reply or a network error still redraws the comment
                                // area from the unchanged model.
                                notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                            throwable.printStackTrace();
                        }
                );

    }

    /**
     * Sends a like, then adds the returned praise to the post (creating the list if needed) and
     * raises the count by one. On refusal it shows the server message or a default toast. Every
     * outcome redraws the like area.
     */
    private void addPraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {

        NetApi.postPraises(dynamicBase.getId())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread()) //in main thread
                .subscribe(

                        response -> {
                            LogUtil.d("appdebug", "点赞" + response);
                            DynamicsPrise dynamicsPrise = gson.fromJson(response, DynamicsPrise.class);
                            if (dynamicsPrise.isResult()) {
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
                                if(!TextUtils.isEmpty(dynamicsPrise.getMessage())){
                                    Utils.showToast(getActivity(), dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                                }else{
                                    Utils.showToast(getActivity(), "点赞失败", Toast.LENGTH_SHORT);
                                }

                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            }


                        },
                        throwable -> {
                            notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                            throwable.printStackTrace();
                        }
                );

    }


    /**
     * Unlikes a post by finding the viewer's own praise among its praises. Without such a praise
     * no request is sent.
     */
    private void removePraises(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        String id = null;
        if (dynamicBase == null || dynamicBase.getDynamicPraises() == null) {
            return;
        }
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                id = dynamicPraise.getId() + "";
                break;
            }
        }
        // The request uses the praise record's id, not the post id.
        if (!TextUtils.isEmpty(id)) {
            NetApi.removePraises(id)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread()) //in main thread
                    .subscribe(

                            response -> {
                                LogUtil.d("appdebug", "取消点赞" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getBoolean("result")) {
                                        // On success the viewer's praise is found again and
                                        // removed, and the count drops by one. The loop stops
                                        // right after the removal, so iteration does not go on
                                        // over the changed list.
                                        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                            if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                                dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                                dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                                break;
                                            }
                                        }
                                    } else {
                                        // A reply without a message key throws here and lands in
                                        // the catch, which also redraws the item.
                                        if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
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
                            }
                    );
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubMyWordEvent pubMyWordEvent) {
        // Only the viewer's own page shows a new post. It goes in at list index 0 and adapter
        // position 1, then its media upload and publish chain starts.
        if (pubMyWordEvent.dynamicBase != null && userId.equals(currentId)) {
            dynamicBases.add(0, pubMyWordEvent.dynamicBase);
            stateAdapter.addData(1, pubMyWordEvent.dynamicBase);
            stateAdapter.notifyDataSetChanged();
            showState();
            // The local copy stays in the list while pubState uploads; pubStateFriend or
            // pubStateFailed later replaces or removes it.
            pubState(pubMyWordEvent.dynamicBase);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareWordEvent shareWordEvent) {
        // A shared post is added to the top like a new one, but nothing is uploaded because it is
        // already on the server.
        if (shareWordEvent.dynamicBase != null && userId.equals(currentId)) {
            dynamicBases.add(0, shareWordEvent.dynamicBase);
            stateAdapter.addData(1, shareWordEvent.dynamicBase);
            stateAdapter.notifyDataSetChanged();
            showState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMyWordStateEvent deleteMyWordStateEvent) {
        // Removes a post deleted elsewhere, matched by id, using the same index-to-position
        // mapping. An unknown id changes nothing but the empty-state check.
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(deleteMyWordStateEvent.dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        if (i != -1) {
            dynamicBases.remove(i);
            if (i == 0) {
                stateAdapter.removeData(1);
            } else {
                stateAdapter.removeData(i + 2);
            }
        }
        showState();
    }

    /**
     * Compresses one local image, uploads it to OSS and records its key. The upload that brings
     * the count up to the post's picture count attaches the array and publishes. A missing file
     * returns without recording anything.
     */
    private void putImage(String access, final DynamicBase dynamicBase) {
        File flie = new File(access);
        if (flie == null || !flie.exists()) {
            return;
        }
        Luban.with(YoMoApplication.yomoApp)
                .load(flie)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        String uuid;
                        // An image whose compression finishes while no entries are recorded gets
                        // its size in the key name, for example "<uuid>-width=1080&height=1920"
                        // under the "image/" prefix.
                        if (jsonArrayPic.length() == 0) {
                            int[] imageWidthHeight = FileUtils.getImageWidthHeight(access);
                            uuid = UUID.randomUUID().toString() + "-width=" + imageWidthHeight[0] + "&height=" + imageWidthHeight[1];
                        } else {
                            uuid = UUID.randomUUID().toString();
                        }
                        String accessKey = "image" + "/" + uuid;
                        String path = file.getPath();
                        PutObjectRequest put = new PutObjectRequest("yomo", accessKey, path);
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("appdebug", "上传图片成功");
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("osskey", "image/" + uuid);
                                    jsonObject1.put("mimeType", "png");
                                    // Entries are appended as uploads finish, so the array follows
                                    // completion order, not the order of getDynamicPics.
                                    jsonArrayPic.put(jsonObject1);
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
                                // OSS callbacks do not run on the main thread, so the failure
                                // handling that changes the adapter is posted to the RecyclerView.
                                listrecyclerview.post(() -> pubStateFailed());
                                if (clientExcepion != null) {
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
     * Uploads the first voice clip from the local path held in its osskey, records its key, MIME
     * type and duration, then goes on to the images or straight to publishing.
     */
    private void pubVoice(final DynamicBase dynamicBase) {
        String uuid = UUID.randomUUID().toString();
        String accessKey = "voice" + "/" + uuid;
        String osskey = dynamicBase.getDynamicVoices().get(0).getOsskey();
        PutObjectRequest put = new PutObjectRequest("yomo", accessKey, osskey);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("osskey", "voice/" + uuid);
                    jsonObject1.put("mimeType", "mp3");
                    jsonObject1.put("duration", dynamicBase.getDynamicVoices().get(0).getDuration());
                    jsonArrayVoice.put(jsonObject1);
                    // Publishing continues only once the voice array length equals the number of
                    // voice entries on the post.
                    if (jsonArrayVoice.length() == dynamicBase.getDynamicVoices().size()) {
                        jsonObject.put("dynamicVoices", jsonArrayVoice);

                        // Images come after voice. They reset jsonArrayPic and take over the
                        // chain; otherwise the body is sent now.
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
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the video file from the local path held in its osskey. This must run after
     * saveBitmapFile has created jsonObjectVideo with the thumbnail key, which this method
     * completes.
     */
    private void pubVideo(final DynamicBase dynamicBase) {
        LogUtil.i("appdebug", "上传视频");
        String uuid = UUID.randomUUID().toString();
        String accessKey = "video" + "/" + uuid;
        String osskey = dynamicBase.getDynamicVideos().get(0).getOsskey();
        PutObjectRequest put = new PutObjectRequest("yomo", accessKey, osskey);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("appdebug", "上传视频成功");
                try {
                    // The finished video entry holds both the thumbnail fields and these video
                    // fields, and it is the only entry in dynamicVideos.
                    jsonObjectVideo.put("osskey", "video/" + uuid);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("dynamicVideos", jsonArrayVideo);
                    // As with voice, images follow the video when the post has any; otherwise the
                    // body is sent.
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
                LogUtil.i("appdebug", "上传视频失败");
                listrecyclerview.post(() -> pubStateFailed());
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Gets a frame from the video at the path using MediaMetadataRetriever. Any failure while
     * reading returns null, and the retriever is released in every case.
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
     * Writes the video thumbnail to a timestamped JPEG file, compresses it, uploads it and then
     * starts pubVideo. A null bitmap or a write error ends publishing through pubStateFailed.
     */
    public void saveBitmapFile(Bitmap bitmap, final DynamicBase dynamicBase) {
        if (bitmap == null) {
            pubStateFailed();
            return;
        }
        File file = new File("/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg");//将要保存图片的路径
        file.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps the full frame. Compression to the upload size is left to the step
            // that follows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            pubStateFailed();
            return;
        }
        LogUtil.i("appdebug", "上传缩略图");
        Luban.with(YoMoApplication.yomoApp)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The key name carries the size of the original bitmap, read before it is
                        // recycled in the upload callbacks.
                        String uuid = UUID.randomUUID().toString() + "-width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
                        String accessKey = "image" + "/" + uuid;
                        String path = file.getPath();
                        PutObjectRequest put = new PutObjectRequest("yomo", accessKey, path);
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("appdebug", "上传缩略图成功");
                                // A new video entry is started here for each publish, so pubVideo
                                // always adds to this post's thumbnail.
                                jsonObjectVideo = new JSONObject();
                                try {
                                    jsonObjectVideo.put("picOsskey", "image/" + uuid);
                                    jsonObjectVideo.put("picMimeType", "png");
                                    // The bitmap is recycled only after its width and height have
                                    // gone into the key.
                                    bitmap.recycle();
                                    pubVideo(dynamicBase);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                LogUtil.i("appdebug", "上传缩略图失败");
                                bitmap.recycle();
                                listrecyclerview.post(() -> pubStateFailed());
                                if (clientExcepion != null) {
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
     * Starts a publish. It resets the body with content, type and visibility, then chooses one
     * path. Voice goes first (then images), else a video thumbnail then the video (then images),
     * else images alone, else the body is sent at once.
     */
    private void pubState(final DynamicBase dynamicBase) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("content", dynamicBase.getContent());
            // contentType is always sent as 1 here, whatever the post's own type is.
            jsonObject.put("contentType", 1);
            jsonObject.put("visiType", dynamicBase.getVisiType());


            // Location fields are sent only when the post has an address; latitude and longitude
            // are never sent without one.
            if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(dynamicBase.getAddress())) {
                jsonObject.put("address", dynamicBase.getAddress());
                jsonObject.put("latitude", dynamicBase.getLatitude());
                jsonObject.put("longitude", dynamicBase.getLongitude());
            }

            // The branches are exclusive, so a post with both voice and video sends only the voice
            // through this chain.
            if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                jsonArrayVoice = new JSONArray();
                pubVoice(dynamicBase);
            } else if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                jsonArrayVideo = new JSONArray();
                // The video's osskey is still a local file path here, so the thumbnail is read
                // from the file on the device.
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
     * Wraps the finished body and sends it. Visibility types 1 and 2 also attach the selected user
     * ids as objects with an id field. On success the local post is replaced by the server's copy.
     */
    private void pubStateFriend(DynamicBase dynamicBase) {
        if (jsonObject != null) {
            JSONObject jsonObject1 = new JSONObject();
            try {
                if (dynamicBase.getVisiType() == 1 || dynamicBase.getVisiType() == 2) {
                    JSONArray jsonArray = new JSONArray();
                    for (String id : dynamicBase.getUsers()) {
                        JSONObject j = new JSONObject();
                        j.put("id", id);
                        jsonArray.put(j);
                    }
                    jsonObject1.put("users", jsonArray);
                }
                // The request is an object with dynamicBase set to the assembled body, plus users
                // when the visibility needs a user list.
                jsonObject1.put("dynamicBase", jsonObject);
                MainNetsApi.pubDynamics(jsonObject1)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread()) //in main thread
                        .subscribe(
                                response -> {
                                    LogUtil.i("appdebug", response);
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(response);
                                        if (jsonObject2.getBoolean("result")) {
                                            Gson gson = new Gson();
                                            DynamicBase dynamicBase1 = gson.fromJson(jsonObject2.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                            // The first post with id "-1" is removed from the
                                            // list. The loop stops at once, so the list is not
                                            // changed while iteration goes on.
                                            for (DynamicBase dynamic : dynamicBases) {
                                                if (dynamic.getId().equals("-1")) {
                                                    dynamicBases.remove(dynamic);
                                                    break;
                                                }
                                            }
                                            // Other screens get the server's copy through an
                                            // AddWordEvent before this list inserts it.
                                            EventBus.getDefault().post(new AddWordEvent(dynamicBase1));
                                            dynamicBases.add(0, dynamicBase1);
                                            // Adapter position 1 is taken to hold the publishing
                                            // post, so it is swapped for the server copy in place.
                                            stateAdapter.removeData(1);
                                            stateAdapter.addData(1, dynamicBase1);
                                            stateAdapter.notifyDataSetChanged();
                                            showState();
                                        } else {
                                            // A false result removes the publishing post and shows
                                            // the failure toast. A reply that cannot be parsed
                                            // leaves it in place.
                                            pubStateFailed();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                },
                                throwable -> {
                                    pubStateFailed();
                                    throwable.printStackTrace();
                                }
                        );

            } catch (JSONException e) {
                // An error while building the request drops the publishing post from the list and
                // from adapter position 1, then shows the failure toast.
                for (DynamicBase dynamic : dynamicBases) {
                    if (dynamic.getId().equals("-1")) {
                        dynamicBases.remove(dynamic);
                        break;
                    }
                }
                stateAdapter.removeData(1);
                Utils.showToast(getActivity(), "发布失败...", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent itemEvent) {
        // Redraws the event's post, found by id, then scrolls to the position the event carries,
        // used as an adapter position.
        DynamicBase object = (DynamicBase) itemEvent.getObject();
        int position = itemEvent.getPosition();
        notifyDataSetChangedZM(null, position, object);
        listrecyclerview.smoothScrollToPosition(position);
    }

    /**
     * position and currentDynamicbase are set just before deleteDialog shows, for the confirm
     * listener to read.
     */
    int position;
    DynamicBase currentDynamicbase;
    CenterDialog deleteDialog;

    /** 发布失败：发布中的动态（id 为 -1）离开列表并提示 */
    private void pubStateFailed() {
        // Only the first post with id "-1" is removed, using the usual offset. For example, index
        // 0 clears adapter position 1. The empty state is updated even when no such post is found.
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals("-1")) {
                dynamicBases.remove(n);
                stateAdapter.removeData(n == 0 ? 1 : n + 2);
                Utils.showToast(getActivity(), "发布失败...", Toast.LENGTH_SHORT);
                break;
            }
        }
        showState();
    }

    /**
     * Shows the list when dynamicBases has any post, else the no-content text. This uses
     * nocoment_text, while loadData switches noncontent_layout.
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

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player prepared at its current point, so tapping the same clip later
        // resumes through the same-clip branch.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (hpb_voice_item_progress != null) {
                hpb_voice_item_progress.setImageResource(R.mipmap.state_voice_normal);
            }
            mediaPlayer.pause();

        }
        // Any inline video playing in the list is released when the fragment pauses.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The player is released and set to null; the null checks in onPause rely on this.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
