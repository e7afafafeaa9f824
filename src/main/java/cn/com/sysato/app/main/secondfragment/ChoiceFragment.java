/*
 * Drives a vertically paged feed of short videos in which a single shared player view moves from
 * page to page. getVideos pages the server feed into two parallel lists: mViews holds one inflated
 * page per item and mVideoList holds the matching beans. The pager adapter, startPlay and the
 * event handlers all read both lists with the same position, so they must stay index-aligned. When
 * the pager settles on another page, the player is released, detached and re-attached to that page
 * by startPlay. Finishing a video, or showing a type 3 item, asks the server for gold, which
 * updates a locally stored balance and plays a flying-coin animation; EventBus events from
 * elsewhere pause, resume, reload or patch items.
 */
package cn.com.sysato.app.main.secondfragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.CommitUserHomePageActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.AddGoldBean;
import cn.com.sysato.app.main.bean.DeleteEvent;
import cn.com.sysato.app.main.event.IsContinueEvent;
import cn.com.sysato.app.main.event.UpdateUserEvent;
import cn.com.sysato.app.main.event.WifiStateEvent;
import cn.com.sysato.app.main.view.VerticalViewPager;
import cn.com.sysato.app.main.view.VpSwipeRefreshLayout;
import cn.com.sysato.app.main.view.YAnimation;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.money.Wallet;
import cn.com.sysato.libcommon.dialog.StrategyDialog;
import cn.com.sysato.libcommon.dpplayer.listener.VideoListener;
import cn.com.sysato.libcommon.dpplayer.player.IjkVideoView;
import cn.com.sysato.libcommon.dpplayer.player.PlayerConfig;
import cn.com.sysato.libcommon.dpplayer.util.NetworkUtil;
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.event.ReleaseVideoViewEvent;
import cn.com.sysato.libcommon.event.SharePriceEvent;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.event.VideoTypeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.ShortVideoListener;
import cn.com.sysato.libcommon.util.ShortVideoUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.VideoClickPopup;
import cn.com.sysato.libcommon.videoplayer.DouYinController;
import cn.com.sysato.libcommon.view.DoublePraiseView;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ChoiceFragment extends BaseFragment implements ShortVideoListener, View.OnClickListener, View.OnLongClickListener {

    private VpSwipeRefreshLayout swipe_layout;
    private VerticalViewPager verticalViewPager;

    private TextView my_gold_text;
    /**
     * One inflated page per feed item. Index i must describe the same video as index i of
     * mVideoList, because every lookup below reads both lists with one position.
     */
    private List<View> mViews = new ArrayList<>();
    private List<ShortVoiceBean.VoShortVideosBean> mVideoList = new ArrayList<>();
    /**
     * Next page to request. After each successful response getVideos advances it by one, or sets
     * it to 2 when the server reports a reset.
     */
    private int page = 1;
    private MyViewPagerAdapter mViewPagerAdapter;
    /**
     * True while a feed request is in flight. onPageSelected skips load-more while it is set, and
     * both the success and error paths of getVideos clear it.
     */
    private boolean loading = true;
    /**
     * Cleared when the server returns an empty batch, so load-more stops until a later non-empty
     * response sets it again.
     */
    private boolean enableLoadMore = true;
    /**
     * The only player instance. It is moved between page containers instead of one player per
     * page, so every page switch must release it and remove it from its old parent first.
     */
    private IjkVideoView mIjkVideoView;
    private DouYinController mDouYinController;
    private FrameLayout frameLayout;
    private ImageView imageView;
    private Dialog dislikeDialog;
    private StrategyDialog mStrategyDialog;
    private LinearLayout mGoldDesc;
    private DoublePraiseView transparent_image;
    /**
     * Id of the logged-in user, read once in initView; the double-tap handler compares it with the
     * uploader id to refuse praising one's own video.
     */
    private int currentId;
    /**
     * Times of the current and previous tap on the video overlay, compared in onClick to tell a
     * single tap from a double tap.
     */
    private long currentClickTime;
    private long lastClickTime;
    private TextView delete_text;
    private BaseUser.CurrentUser currentUser;
    private Gson gson;
    private VideoClickPopup videoClickPopup;
    private RequestOptions myOptions;
    private ImageView user_head;
    private RelativeLayout head_layout;
    private RequestOptions Options;
    /**
     * Page the player was last bound to by startPlay; onPageScrollStateChanged compares it with
     * mCurrentPosition to decide whether the player must move.
     */
    private int mPlayingPosition;
    /**
     * Page selected by the pager, or reset after a refresh. It is the index into both lists for
     * every action on the current video.
     */
    private int mCurrentPosition;
    private ImageView mImgFixGold;
    private ImageView mImgAnimationGold;
    private TextView mTextAnimation;
    /**
     * Screen coordinates of the fixed gold icon and of the animated coin, captured once after
     * layout and used by initAnimation to size the coin's flight.
     */
    private int xFix;
    private int yFix;
    private int xStart;
    private int yStart;
    private TranslateAnimation animationGold;
    private YAnimation animationY;
    private FrameLayout mFrameAd;
    private RelativeLayout mRelaAd;
    private RelativeLayout mContainer;
    private View view;
    /**
     * Type of the item last bound by startPlay. While it is 3, the player stays paused, resume
     * paths are skipped, and comment, share and overlay taps are ignored.
     */
    private int mVideoType;
    private int xTv;
    private int yTv;

    @Override
    protected int getLayoutId() {
        return R.layout.choice_layout;
    }


    /**
     * Builds a fresh player with caching enabled and a controller, then installs the listener that
     * applies the network rule when playback starts and loops playback on completion. It is called
     * once, from initView, before any page exists to attach it to.
     */
    public void initPlay() {
        mIjkVideoView = null;
        mIjkVideoView = new IjkVideoView(YoMoApplication.yomoApp);
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache().build();
        mIjkVideoView.setPlayerConfig(playerConfig);
        //播放器控制器组件
        mDouYinController = new DouYinController(YoMoApplication.yomoApp);
        mIjkVideoView.setVideoController(mDouYinController);
        mIjkVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                dismissDialog();
                LogUtils.eTag(TAG, "onVideoStarted");
                int netType = NetworkUtil.getNetworkType(getActivity());
                // On any network type other than 3, unless a continue flag has arrived through
                // IsContinueEvent, playback is paused the moment it starts. The controller gets
                // play state 4, the same value every pause path in this class passes.
                if (netType != 3 && !mIsContinue) {
                    mIjkVideoView.pause();
                    LogUtils.eTag(TAG, "ijk-pause");
                    mDouYinController.setPlayState(4);
                    isResume = false;
                }
            }

            @Override
            public void onVideoPaused() {
                LogUtils.eTag(TAG, "onPause");
            }


            @Override
            public void onComplete() {
                LogUtils.eTag(TAG, "onComplete");
                // Gold for a finished video is requested only when the current index is valid, the
                // item is not yet marked added, and its id differs from currentId. A successful
                // grant marks the item added, so replays of it do not ask again.
                if (mVideoList.size() > 0 && mVideoList.size() > mCurrentPosition) {
                    if (!mVideoList.get(mCurrentPosition).isAdded() && currentId != mVideoList.get(mCurrentPosition).getId()) {
                        watchShortVideoForGold(mVideoList.get(mCurrentPosition));
                    }
                }
                // Restarting in playback state loops the video, but only while the app process is
                // in the foreground; a completion in the background leaves it stopped.
                if (!isBackground(getActivity())) {
                    mIjkVideoView.startInPlaybackState();
                }
            }


            @Override
            public void onPrepared() {
                LogUtils.eTag(TAG, "onPrepared");
            }

            @Override
            public void onError() {
                LogUtils.eTag(TAG, "onError");
            }

            @Override
            public void onInfo(int what, int extra) {
                LogUtils.eTag(TAG, "onInfo");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // All @Subscribe methods below depend on this registration; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContainer = rootView.findViewById(R.id.content_layout);
        mStrategyDialog = new StrategyDialog();
        currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity());
        currentId = currentUser.getId();
        verticalViewPager = rootView.findViewById(R.id.center_vp);
        // Thumbnail loads made in onPageSelected skip the disk cache.
        Options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        initPlay();
        swipe_layout = rootView.findViewById(R.id.swipe_layout);
        my_gold_text = rootView.findViewById(R.id.my_gold_text);
        head_layout = rootView.findViewById(R.id.head_layout);
        mGoldDesc = rootView.findViewById(R.id.linear_gold_info);
        mGoldDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gold info pauses a playing video and opens the strategy dialog. The
                // dismiss listener below resumes playback unless the current item is type 3.
                if (mIjkVideoView != null) {
                    if (mIjkVideoView.isPlaying()) {
                        mIjkVideoView.pause();
                        LogUtils.eTag(TAG, "ijk-pause");
                        mDouYinController.setPlayState(4);
                    }
                    mStrategyDialog.show(getFragmentManager(), "mStrategyDialog");
                }
            }
        });
        mStrategyDialog.setOnStrategyDialogListener(new StrategyDialog.OnStrategyDialogListener() {
            @Override
            public void onDismissListener() {
                if (mIjkVideoView!=null) {

                    if (mVideoType!=3) {
                        mIjkVideoView.resume();
                    }
                }
            }
        });

        swipe_layout.setVerticalViewPager(verticalViewPager);
        swipe_layout.setRefreshing(true);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at page 1 with no queryDate and reset off.
                // mViews is emptied at once so the pager shows nothing, while mVideoList is
                // cleared only when the page 1 response arrives in getVideos.
                page = 1;
                queryDate = null;
                loading = true;
                mViews.clear();
                mViewPagerAdapter.notifyDataSetChanged();
                idList.clear();
                reset = false;
                getVideos();
            }
        });
        user_head = rootView.findViewById(R.id.user_head);
        myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(getActivity()));
        head_layout.setOnClickListener(this);
        showDialog();
        loading = true;
        getVideos();
        // The adapter is created after getVideos is called. This works because the response is
        // delivered later through the main-thread scheduler, so the adapter exists before
        // notifyDataSetChanged runs.
        mViewPagerAdapter = new MyViewPagerAdapter(getActivity(), this);
        verticalViewPager.setAdapter(mViewPagerAdapter);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a page is dragged, the container, the refresh layout and the pager are
                // disabled and any running coin animation is cancelled and hidden.
                // onPageScrollStateChanged enables them again once scrolling is idle.
                mContainer.setEnabled(false);
                mContainer.setFocusable(false);
                swipe_layout.setFocusable(false);
                swipe_layout.setEnabled(false);
                verticalViewPager.setEnabled(false);
                verticalViewPager.setFocusable(false);
                if (animationGold != null) {
                    animationGold.cancel();
                }
                if (animationY != null) {
                    animationY.cancel();
                }
                if (mImgAnimationGold != null) {
                    mImgAnimationGold.setVisibility(View.INVISIBLE);
                }
                if (mTextAnimation != null) {
                    mTextAnimation.setAlpha(0);
                }
                // The ShortVideoUtil tagged on the page at position stops its animation, and the
                // overlay of the page last bound by startPlay has removeAll called.
                if (position < mViews.size()) {
                    ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(position).getTag();
                    if (shortVideoUtil != null) {
                        shortVideoUtil.stopAnim();
                    }
                    if (transparent_image != null) {
                        transparent_image.removeAll();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the index changes here; the player stays where it is until scrolling
                // becomes idle.
                mCurrentPosition = position;
                EventBus.getDefault().post(new UpdateUserEvent(mVideoList.get(position).getUser().getId()));
                LogUtil.i("trace", "onPageSelected");
                // Load-more fires when three or fewer items remain from the selected one. With 10
                // items, selecting index 7 gives 10 - 7 = 3, so the next page is requested, unless
                // a request is running or paging was stopped.
                if (mVideoList.size() - position <= 3 && !loading && enableLoadMore) {
                    getVideos();
                }
                // Thumbnails of the previous, current and next pages are reloaded from each item's
                // first picture key with a resize parameter. The previous one loads only when
                // position - 1 > 0, so from position 1 the thumbnail of page 0 is not reloaded.
                if (position - 1 > 0) {
                    Glide.with(getActivity())
                            .load("https://media.example/" + mVideoList.get(position - 1).getPicOsskeys().get(0) + "?x-oss-process=image/resize,p_40")
                            .apply(Options).into((ImageView) mViews.get(position - 1).findViewById(R.id.thumb));
                }

                Glide.with(getActivity())
                        .load("https://media.example/" + mVideoList.get(position).getPicOsskeys().get(0) + "?x-oss-process=image/resize,p_40")
                        .apply(Options).into((ImageView) mViews.get(position).findViewById(R.id.thumb));
                if (position + 1 < mVideoList.size()) {
                    Glide.with(getActivity())
                            .load("https://media.example/" + mVideoList.get(position + 1).getPicOsskeys().get(0) + "?x-oss-process=image/resize,p_40")
                            .apply(Options).into((ImageView) mViews.get(position + 1).findViewById(R.id.thumb));
                }
                int netType = NetworkUtil.getNetworkType(getActivity());
                // On any network type other than 3, every page change posts a WifiStateEvent
                // carrying the current continue flag.
                if (netType != 3) {
                   EventBus.getDefault().post(new WifiStateEvent(false, mIsContinue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mContainer.setEnabled(true);
                    mContainer.setFocusable(true);
                    swipe_layout.setFocusable(true);
                    swipe_layout.setEnabled(true);
                    verticalViewPager.setEnabled(true);
                    verticalViewPager.setFocusable(true);
                    // Only a settled change of page moves the player: it is released, removed from
                    // its FrameLayout parent and handed to startPlay, which attaches it to the new
                    // current page. Dragging back to the same page leaves playback alone.
                    if (mPlayingPosition != mCurrentPosition) {
                        mIjkVideoView.release();

                        ViewParent parent = mIjkVideoView.getParent();
                        if (parent != null && parent instanceof FrameLayout) {
                            ((FrameLayout) parent).removeView(mIjkVideoView);
                        }
                        startPlay();
                    }
                }
            }
        });
        mImgFixGold = rootView.findViewById(R.id.gold_image);
        mImgAnimationGold = rootView.findViewById(R.id.img_animation_gold);
        mTextAnimation = rootView.findViewById(R.id.tv_animation);
        // Screen positions are valid only after layout, so each view captures its location in a
        // one-shot global layout listener that removes itself after the first callback.
        mImgFixGold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locationFix = new int[2];
                mImgFixGold.getLocationOnScreen(locationFix);
                xFix = locationFix[0];
                yFix = locationFix[1];
                mImgFixGold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mImgAnimationGold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] startLocation = new int[2];
                mImgAnimationGold.getLocationOnScreen(startLocation);
                xStart = startLocation[0];
                yStart = startLocation[1];
                // initAnimation rebuilds both animations from whichever coordinates have been
                // captured so far. The text listener calls it again, so the text animation is
                // built with the text's measured size.
                initAnimation();
                mImgAnimationGold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mTextAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] startLocation = new int[2];
                mTextAnimation.getLocationOnScreen(startLocation);
                xTv = startLocation[0];
                yTv = startLocation[1];
                initAnimation();
                mTextAnimation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The strategy dialog is shown once for a freshly registered user, and the flag is cleared
        // so the dialog does not appear on the next start.
        boolean isFirstRegist = (boolean) SPUtil.get(getActivity(), "first_regist", false);
        if (isFirstRegist) {
            mStrategyDialog.show(getFragmentManager(), "mStrategyDialog");
            SPUtil.put(getActivity(), "first_regist", false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_layout) {
            // The user id is read again from preferences on each tap instead of taken from
            // currentUser.
            int currentUserId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
            CommitUserHomePageActivity.newInstance(getNowActivity(), currentUserId);
        } else if (view.getId() == R.id.transparent_image) {
            // A tap within 500 ms of the previous one cancels the pending single-tap message and
            // sends message 2; otherwise message 1 is posted 500 ms later. Taps at 1000 and 1300
            // ms differ by 300 < 500, so the toggle scheduled for 1500 ms never fires and the
            // praise animation plays. Since lastClickTime updates on every tap, a third tap 300 ms
            // later also counts as a double tap.
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 500) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessageDelayed(1, 500);
            }
            lastClickTime = currentClickTime;

        } else if (view.getId() == R.id.linear_dislike) {
            // The linear_dislike row resumes playback and closes the dialog only when the item is
            // not type 3; for a type 3 item the tap does nothing.
            if (dislikeDialog.isShowing()) {
                if (mVideoType!=3) {
                    mIjkVideoView.resume();
                    dislikeDialog.dismiss();
                }
            }
        } else if (view.getId() == R.id.dislike_ly) {
            disLikeVideo();
        } else if (view.getId() == R.id.download_layout) {
            // Opens the web screen on the current item's H5 url. startPlay wires this button only
            // when that url is non-empty.
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "详情");
            intent.putExtra("isClose", false);
            intent.putExtra("type", 1);
            intent.putExtra("url", mVideoList.get(mCurrentPosition).getAdvertisintH5Url());
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean res = false;
        if (view.getId() == R.id.transparent_image) {
            res = true;
            // The dialog is built once and reused. Its two rows route back to onClick, and
            // cancelling it resumes playback unless the item is type 3.
            if (dislikeDialog == null) {
                dislikeDialog = new Dialog(getActivity(), R.style.dialog_style);
                View view1 = View.inflate(getActivity(), R.layout.dislike_ly, null);
                LinearLayout linear_dislike = view1.findViewById(R.id.linear_dislike);
                LinearLayout dislike_ly = view1.findViewById(R.id.dislike_ly);
                linear_dislike.setOnClickListener(this);
                dislike_ly.setOnClickListener(this);
                // Match-parent content, match-parent window attributes and zero decor padding
                // together make the dialog cover the whole screen.
                dislikeDialog.setContentView(view1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dislikeDialog.setCanceledOnTouchOutside(true);
                Window win = dislikeDialog.getWindow();
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
                dislikeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mIjkVideoView != null) {
                            if (mVideoType!=3) {
                                mIjkVideoView.resume();
                                LogUtils.eTag(TAG, "dislikedialog--play");
                            }
                        }
                    }
                });

            }
            if (!dislikeDialog.isShowing()) {
                if (mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                    LogUtils.eTag(TAG, "ijk-pause");
                    mDouYinController.setPlayState(4);
                }
                dislikeDialog.show();
            }
        }
        return res;
    }

    /**
     * Builds the two reward animations that animationAddGold plays. The coin moves by the negated
     * absolute distances, so it always travels up and left. With the fixed icon at (900, 100) and
     * the coin at (500, 800), it moves by (-400, -700) over 2000 ms with a bounce. The coin hides
     * itself when it lands, and the text is opaque only while its 2000 ms YAnimation runs.
     */
    private void initAnimation() {
        animationGold = new TranslateAnimation(0, -Math.abs(xFix - xStart), 0, -Math.abs(yFix - yStart));//平移动画
        animationGold.setDuration(2000);
        animationGold.setInterpolator(new BounceInterpolator());
        animationY = new YAnimation(-90, 0, mTextAnimation.getMeasuredWidth() / 2, mTextAnimation.getMeasuredHeight() / 2, 0, false);
        animationY.setDuration(2000);
        animationGold.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImgAnimationGold.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationY.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTextAnimation.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTextAnimation.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Requests the next feed page and appends it to both lists. The request carries page,
     * queryDate and isReset, plus, when known, the ids of the previous batch. While the app runs
     * those ids come from putVideoIdList; otherwise they come from the comma list persisted under
     * choice_video_ids_last. Refresh, load-more, ChoiceEvent type 2 and the flag checked in
     * onResume all come through here.
     */
    private void getVideos() {
        JSONArray jsonArray = null;
        if (putVideoIdList.size() > 0) {
            jsonArray = new JSONArray();
            for (Integer integer : putVideoIdList) {
                jsonArray.put(integer);
            }
        } else {
            String localVideoIds = (String) SPUtil.get(YoMoApplication.mNowContext, "choice_video_ids_last", "");
            LogUtils.eTag(TAG, "重新进入app时:" + localVideoIds);
            if (!TextUtils.isEmpty(localVideoIds)) {
                // The persisted string ends with a comma, which split drops: "12,34," becomes
                // ["12", "34"]. These ids go in as strings, while ids from putVideoIdList go in as
                // integers.
                String[] videoIdsArray = localVideoIds.split(",");
                jsonArray = new JSONArray();
                for (int i = 0; i < videoIdsArray.length; i++) {
                    jsonArray.put(videoIdsArray[i]);
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("queryDate", queryDate);
            jsonObject.put("isReset", reset);
            if (jsonArray != null) {
                jsonObject.put("shortVideoIds", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh layout is disabled for the whole request and enabled again on both success
        // and error.
        HttpNetUtils.shortVideos(jsonObject).doOnSubscribe(() -> {
            swipe_layout.setEnabled(false);
            swipe_layout.setFocusable(false);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    swipe_layout.setEnabled(true);
                    swipe_layout.setFocusable(true);
                    System.out.println("ChoiceFragment " + s);
                    if (gson == null) {
                        gson = new Gson();
                    }
                    ShortVoiceBean shortVoiceBean = gson.fromJson(s, ShortVoiceBean.class);
                    if (shortVoiceBean.isResult()) {
                        if (shortVoiceBean.getVoShortVideos() != null && shortVoiceBean.getVoShortVideos().size() > 0) {
                            // A page 1 response replaces the whole feed and captures the server's
                            // queryDate for the following pages.
                            if (page == 1) {
                                mVideoList.clear();
                                mViews.clear();
                                idList.clear();
                                queryDate = shortVoiceBean.getQueryDate();
                            }
                            // putVideoIdList is emptied on every non-empty batch, so it holds only
                            // the newest batch, which is what gets persisted below.
                            putVideoIdList.clear();
                            for (ShortVoiceBean.VoShortVideosBean item : shortVoiceBean.getVoShortVideos()) {
                                // Each new item gets its own inflated page, with its
                                // ShortVideoUtil stored as the view's tag. mViews and mVideoList
                                // are appended together so their indices stay aligned. An item
                                // whose id string is in idList is left out of both.
                                if (!idList.contains("" + item.getId())) {
                                    putVideoIdList.add(item.getId());
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.choice_page_item, null);
                                    FrameLayout frame_layout = view.findViewById(R.id.frame_layout);
                                    ShortVideoUtil shortVideoUtil = new ShortVideoUtil(getActivity(), frame_layout, item, this);
                                    view.setTag(shortVideoUtil);
                                    TextView user_name_tv = view.findViewById(R.id.user_name_tv);
                                    TextView viceo_comment_tv = view.findViewById(R.id.viceo_comment_tv);
                                    user_name_tv.setText("@" + item.getUser().getUserName());
                                    if (!TextUtils.isEmpty(item.getContent())) {
                                        viceo_comment_tv.setVisibility(View.VISIBLE);
                                        viceo_comment_tv.setText(item.getContent());
                                    } else {
                                        viceo_comment_tv.setVisibility(View.GONE);

                                    }
                                    mViews.add(view);
                                    mVideoList.add(item);
                                }
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            for (Integer videoId : putVideoIdList) {
                                stringBuilder.append(videoId + ",");
                            }

                            SPUtil.put(YoMoApplication.mNowContext, "choice_video_ids_last", stringBuilder.toString());

                            mViewPagerAdapter.notifyDataSetChanged();
                            // After a refresh, or after the first load from initView, the pager
                            // returns to index 0, the player is moved onto the first video, and an
                            // UpdateUserEvent for its uploader is posted.
                            if (swipe_layout.isRefreshing()) {
                                if (mCurrentPosition != 0) {
                                    mCurrentPosition = 0;
                                    verticalViewPager.setCurrentItem(mCurrentPosition, true);
                                }
                                mIjkVideoView.release();
                                ViewParent parent = mIjkVideoView.getParent();
                                if (parent != null && parent instanceof FrameLayout) {
                                    ((FrameLayout) parent).removeView(mIjkVideoView);
                                }
                                EventBus.getDefault().post(new UpdateUserEvent(mVideoList.get(0).getUser().getId()));
                                startPlay();
                            }
                            if (mCurrentPosition == 0) {
                            }
                            enableLoadMore = true;
                        } else {
                            // An empty batch shows a no-more-videos toast and stops load-more, yet
                            // page still advances below.
                            Utils.showToast(getActivity(), "没有更多视频", Toast.LENGTH_SHORT);
                            enableLoadMore = false;
                        }
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                        // After page 1 the next request is page 2. If the server sets reset, page
                        // becomes 2 whatever it was, and the flag is sent back as isReset next
                        // time. A false result leaves page, reset and the lists untouched.
                        page++;
                        reset = shortVoiceBean.isReset();
                        if (reset) {
                            page = 2;
                        }
                    }
                    loading = false;
                }, throwable -> {
                    dismissDialog();
                    swipe_layout.setRefreshing(false);
                    swipe_layout.setEnabled(true);
                    swipe_layout.setFocusable(true);
                    loading = false;
                    throwable.printStackTrace();
                });
    }

    /**
     * Reports whether this app's process is outside the foreground importance level, by scanning
     * running processes for the one named like the package. If no entry matches, the answer is
     * false.
     */
    public boolean isBackground(Context context) {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.i("trace", "处于后台");
                    isBackground = true;
                } else {
                    LogUtil.i("trace", "处于前台");
                    isBackground = false;
                }
                break;
            }
        }
        return isBackground;
    }

    /**
     * Attaches the shared player to the page at mCurrentPosition and sets up that page by the
     * item's status and type. It does nothing when mCurrentPosition is not below mViews.size(),
     * for example after the last item was removed. Callers release the player and detach it from
     * its old parent first, because it is added to the new container here.
     */
    private void startPlay() {
        if (mViews.size() - mCurrentPosition >= 1) {
            // These page-level fields are rebound on every call; the tap handler, the long press
            // and the release event all act on the page bound here.
            view = mViews.get(mCurrentPosition);
            frameLayout = view.findViewById(R.id.container);
            imageView = view.findViewById(R.id.thumb);
            transparent_image = view.findViewById(R.id.transparent_image);
            delete_text = view.findViewById(R.id.delete_text);
            mRelaAd = view.findViewById(R.id.rela_ad);
            mFrameAd = view.findViewById(R.id.frame_layout_ad);
            LinearLayout download_layout = view.findViewById(R.id.download_layout);
            TextView video_type_text = view.findViewById(R.id.video_type_text);
            ShortVoiceBean.VoShortVideosBean voShortVideosBean = mVideoList.get(mCurrentPosition);
            mVideoType = voShortVideosBean.getType();
            // The item's type is broadcast as a VideoTypeEvent before the page is configured.
            EventBus.getDefault().post(new VideoTypeEvent(mVideoType));
            // Only status 1 items are played. Any other status, including the 2 set by
            // DeleteEvent, shows a solid color and the delete text instead.
            if (voShortVideosBean.getStatus() == 1) {
                mRelaAd.setVisibility(View.GONE);
                if (voShortVideosBean.getType() == 0){
                    video_type_text.setVisibility(View.GONE);
                    download_layout.setVisibility(View.GONE);
                }else if (voShortVideosBean.getType() == 1) {
                    mRelaAd.setVisibility(View.GONE);
                    video_type_text.setVisibility(View.VISIBLE);
                    video_type_text.setText("广告");
                    if (TextUtils.isEmpty(voShortVideosBean.getAdvertisintH5Url())){
                        download_layout.setVisibility(View.GONE);
                    }else {
                        download_layout.setVisibility(View.VISIBLE);
                        download_layout.setOnClickListener(this);
                    }
                }else if (voShortVideosBean.getType() == 2) {
                    mRelaAd.setVisibility(View.GONE);
                    video_type_text.setVisibility(View.VISIBLE);
                    video_type_text.setText("活动");
                    if (TextUtils.isEmpty(voShortVideosBean.getAdvertisintH5Url())){
                        download_layout.setVisibility(View.GONE);
                    }else {
                        download_layout.setVisibility(View.VISIBLE);
                        download_layout.setOnClickListener(this);
                    }
                }else if (voShortVideosBean.getType() == 3) {
                    // A type 3 item requests gold at once, shows the ad area and loads one native
                    // express ad; the first returned ad view replaces whatever the ad frame held.
                    // The player is still attached but stays paused, and the overlay gets no tap
                    // or long-press listener.
                    watchShortVideoForGold(mVideoList.get(mCurrentPosition));
                    LogUtils.eTag(TAG, "");
                    mRelaAd.setVisibility(View.VISIBLE);
                    NativeExpressAD nativeAD = new NativeExpressAD(YoMoApplication.mNowContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_AD_APP_ID", "YOUR_AD_POS_ID"
                            , new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(TAG, "onNoAD--adError:" + adError.getErrorMsg());
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.e(TAG, "onADLoaded--size:" + list.size());
                            if (mFrameAd.getChildCount() > 0) {
                                mFrameAd.removeAllViews();
                            }
                            list.get(0).render();
                            mFrameAd.addView(list.get(0));
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADClicked");
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADClosed");
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(TAG, "onADCloseOverlay");
                        }
                    });
                    nativeAD.loadAD(1);
                }
                delete_text.setVisibility(View.GONE);
                // The page thumbnail, if already loaded, is copied onto the controller's thumb
                // before the player is added.
                if (imageView.getDrawable() != null) {
                    mDouYinController.getThumb().setImageDrawable(imageView.getDrawable());
                }
                frameLayout.addView(mIjkVideoView);
                mIjkVideoView.setUrl("https://media.example/" + voShortVideosBean.getOsskey());
                mIjkVideoView.setTitle("....");
                mIjkVideoView.setScreenScale(0);
                transparent_image.setVisibility(View.VISIBLE);
                if (mVideoType!=3) {
                    transparent_image.setOnClickListener(this);
                    transparent_image.setOnLongClickListener(this);
                }
                // A page reached while the app is in the background is loaded paused, and so is
                // every type 3 item; otherwise playback starts at once.
                if (isBackground(getActivity())) {
                    mIjkVideoView.pause();
                    LogUtils.eTag(TAG, "ijk-pause");
                } else {
                    if (mVideoType==3) {
                        mIjkVideoView.pause();
                        LogUtils.eTag(TAG, "ijk-pause");
                    }else {
                        mIjkVideoView.start();
                    }
                }
            } else {
                imageView.setImageResource(R.color.color_2B2841);
                delete_text.setVisibility(View.VISIBLE);
            }
            // mPlayingPosition is updated even when the item is not played, so
            // onPageScrollStateChanged will not rebind the same page.
            mPlayingPosition = mCurrentPosition;
        }
    }

    /**
     * Asks the server to hide the current video. On success it removes the video from both lists
     * and plays whatever now sits at the same index. Removing index 4 of 10 moves the old index 5
     * video to 4, which startPlay then plays. Removing the last item leaves mCurrentPosition equal
     * to the size, so startPlay does nothing. A false result shows the server's message.
     */
    private void disLikeVideo() {
        HttpNetUtils.shieldShortVieo(mVideoList.get(mCurrentPosition).getId())
                .doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("trace", mCurrentPosition + "不感兴趣=s=>" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("result") && jsonObject.getBoolean("result")) {
                            mVideoList.remove(mCurrentPosition);
                            mViews.remove(mCurrentPosition);
                            mViewPagerAdapter.notifyDataSetChanged();
                            Utils.showToast(getActivity(), "已屏蔽该视频", Toast.LENGTH_SHORT);
                            // The player is released and detached here only while the dialog is
                            // still showing; startPlay adds it to the new page in either case.
                            if (dislikeDialog.isShowing()) {
                                mIjkVideoView.release();
                                ViewParent parent = mIjkVideoView.getParent();
                                if (parent != null && parent instanceof FrameLayout) {
                                    ((FrameLayout) parent).removeView(mIjkVideoView);
                                }
                                dislikeDialog.dismiss();
                            }
                            startPlay();
                        } else {
                            Utils.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("trace", "mCurrentPosition=" + mCurrentPosition);
                }, throwable -> {
                    throwable.printStackTrace();

                });
    }

    private void praised(ShortVoiceBean.VoShortVideosBean voShortVideosBean) {
        if (voShortVideosBean.getUser().getId() == currentId) {
            Utils.showToast(getActivity(), "不能给自己点赞", Toast.LENGTH_SHORT);
        } else if (voShortVideosBean.isPraised() || voShortVideosBean.getStatus() == 0) {

        } else {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("id", voShortVideosBean.getId());
                LogUtil.i("idid", "" + voShortVideosBean.getId());
                jsonObject.put("shortVideo", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpNetUtils.videoZan(jsonObject).doOnSubscribe(() -> {

            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.d("videoZan", "videoZan=s=>" + s);
                        try {
                            JSONObject jsonObjectS = new JSONObject(s);
                            boolean result = jsonObjectS.getBoolean("result");
                            String str = jsonObjectS.getString("message");
                            if (result) {
                                voShortVideosBean.setPraised(true);
                                voShortVideosBean.setVideoPariseNum(voShortVideosBean.getVideoPariseNum() + 1);
                                ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mCurrentPosition).getTag();
                                shortVideoUtil.setData(voShortVideosBean);
                            } else {
                                Utils.showToast(getActivity(), "" + str, Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }

    }

    private int addId;

    /**
     * Reports a watched video to the server. When gold is granted, the amount is added to the
     * balance stored as a string under personalNum, the new total is shown to two decimals, and
     * the reward is animated. A stored 12.5 plus a grant of 0.3 stores 12.8 and displays 12.80.
     * The item with id addId is then marked added, so onComplete will not request again for it.
     */
    private void watchShortVideoForGold(ShortVoiceBean.VoShortVideosBean voShortVideosBean) {
        JSONObject jsonObject = new JSONObject();
        // addId is a field read when the response arrives, so at that moment it holds the id from
        // the most recent call.
        addId = voShortVideosBean.getId();
        try {
            jsonObject.put("id", voShortVideosBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.watchShortVideoForGold(jsonObject).doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("trace", "加金币" + s);
                    Gson gson = new Gson();
                    AddGoldBean addGoldBean = gson.fromJson(s, AddGoldBean.class);
                    if (addGoldBean.isResult()) {
                        double personalNum = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"))
                                + addGoldBean.getGoldAmout();
                        SharedPreferencesUtils.putString("personalNum", "" + personalNum);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        my_gold_text.setText("" + decimalFormat.format(personalNum));
                        for (ShortVoiceBean.VoShortVideosBean voShortVideosBean1 : mVideoList) {
                            if (addId == voShortVideosBean1.getId()) {
                                voShortVideosBean1.setAdded(true);
                                mViewPagerAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        double goldAmout = addGoldBean.getGoldAmout();
                        animationAddGold(goldAmout);

                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Plays the coin flight and the "+amount" text built by initAnimation; for a grant of 0.3 the
     * text reads +0.3. Both run until they end or until onPageScrolled cancels them.
     */
    private void animationAddGold(double goldAmout) {

        mImgAnimationGold.setVisibility(View.VISIBLE);
        mImgAnimationGold.startAnimation(animationGold);
        mTextAnimation.setText("+" + goldAmout);
        mTextAnimation.startAnimation(animationY);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePriceEvent event) {
        //更新余额
        double personalNum = Double.parseDouble(SharedPreferencesUtils.getString("personalNum"));
        // Another screen changed the balance, so it is read again from storage and shown to two
        // decimals.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        my_gold_text.setText("" + decimalFormat.format(personalNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFollowEvent event) {
        // A follow change is applied to every item by the same uploader. indexOf maps each bean
        // back to its page, and that page's ShortVideoUtil is redrawn when its own bean shows the
        // same user.
        for (ShortVoiceBean.VoShortVideosBean voShortVideosBean : mVideoList) {
            if (voShortVideosBean.getUser() != null) {
                if (event.id == voShortVideosBean.getUser().getId()) {
                    voShortVideosBean.setAttentioned(event.isFollow);
                    if (mViews.get(mVideoList.indexOf(voShortVideosBean)).getTag() != null) {
                        ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mVideoList.indexOf(voShortVideosBean)).getTag();
                        if (shortVideoUtil.getVoShortVideosBean() != null) {
                            if (shortVideoUtil.getVoShortVideosBean().getUser() != null) {
                                if (shortVideoUtil.getVoShortVideosBean().getUser().getId() == event.id) {
                                    shortVideoUtil.setData(voShortVideosBean);
                                }
                            }

                        }
                    }
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteEvent event) {
        // A deleted video is marked status 2. If it is the current page, the player is released
        // and moved back onto it through startPlay, which now shows the delete placeholder instead
        // of playing. Only the first item with that id is handled.
        for (ShortVoiceBean.VoShortVideosBean voShortVideosBean : mVideoList) {
            if (event.id == voShortVideosBean.getId()) {
                voShortVideosBean.setStatus(2);
                mViewPagerAdapter.notifyDataSetChanged();
                if (mCurrentPosition == mVideoList.indexOf(voShortVideosBean)) {
                    mIjkVideoView.release();
                    ViewParent parent = mIjkVideoView.getParent();
                    if (parent != null && parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeView(mIjkVideoView);
                    }
                    startPlay();
                }
                if (mViews.get(mVideoList.indexOf(voShortVideosBean)).getTag() != null) {
                    ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mVideoList.indexOf(voShortVideosBean)).getTag();
                    if (shortVideoUtil.getVoShortVideosBean() != null) {
                        if (shortVideoUtil.getVoShortVideosBean().getUser() != null) {
                            if (shortVideoUtil.getVoShortVideosBean().getUser().getId() == event.id) {
                                shortVideoUtil.setData(voShortVideosBean);
                            }
                        }

                    }
                }
                break;
            }
        }
    }

    private boolean isResume = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChoiceEvent event) {
        // Nothing happens before the player exists. Type 0 pauses. Type 1 resumes unless the
        // dislike dialog is open or the item is type 3. Type 2 reloads from page 1 with the
        // spinner on, which also returns the pager to index 0.
        if (mIjkVideoView != null) {
            if (event.type == 0) {
                isResume = false;
                mIjkVideoView.pause();
                LogUtils.eTag(TAG, "ijk-pause");
            } else if (event.type == 1) {
                if (dislikeDialog != null) {
                    if (!dislikeDialog.isShowing()) {
                        if (mVideoType!=3) {
                            mIjkVideoView.resume();
                        }
                        LogUtils.eTag(TAG, "choiceEvent--play -- videotype:"+mVideoType);
                    }
                } else {
                    if (mVideoType!=3) {
                        mIjkVideoView.resume();
                    }
                    LogUtils.eTag(TAG, "choiceEvent--play -- videotype:"+mVideoType);
                }
                isResume = true;

            } else if (event.type == 2) {
                page = 1;
                swipe_layout.setRefreshing(true);
                loading = true;
                getVideos();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseVideoViewEvent event) {
        // Detaches the player from the container that startPlay last bound, clears its url, then
        // pauses and releases it; the object is kept for the next startPlay.
        LogUtils.eTag(TAG, "释放播放器");
        if (mIjkVideoView != null) {
            frameLayout.removeView(mIjkVideoView);
            mIjkVideoView.setUrl("");
            mIjkVideoView.pause();
            mIjkVideoView.release();
        }
    }


    @Override
    public void onPause() {
        LogUtils.eTag(TAG, "onPause--test");
        super.onPause();
        // onResume does not restart the player; playback comes back through setUserVisibleHint or
        // a ChoiceEvent.
        mIjkVideoView.pause();
        LogUtils.eTag(TAG, "ijk-pause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.eTag(TAG, "onHiddenChanged--" + hidden + "--test");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible resumes playback unless the dislike dialog is showing or the item is
        // type 3. Becoming hidden only logs; the pause comes from onPause or a ChoiceEvent.
        LogUtils.eTag(TAG, "setUserVisibleHint--" + isVisibleToUser + "--test");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (dislikeDialog != null) {
                if (!dislikeDialog.isShowing()) {
                    if (mIjkVideoView != null) {
                        if (mVideoType!=3) {
                            mIjkVideoView.resume();
                            isResume = true;
                            LogUtils.eTag(TAG, "setUserVisibleHint--play  type:"+mVideoType);
                        }
                    }
                }
            } else {
                if (mIjkVideoView != null) {
                    if (mVideoType!=3) {
                        mIjkVideoView.resume();
                        isResume = true;
                        LogUtils.eTag(TAG, "setUserVisibleHint--play  type:"+mVideoType);
                    }
                }
            }

            LogUtils.eTag(TAG, "onHiddenChanged--可见");
        } else {
            LogUtils.eTag(TAG, "onHiddenChanged--不可见");
        }
    }


    @Override
    public void onResume() {
        LogUtils.eTag(TAG, "onResume--test");
        super.onResume();
        LogUtils.eTag(TAG, "onResume");
        isResume = true;
        if (isResume) {
            String pesonalNumStr = SharedPreferencesUtils.getString("personalNum");
            if (TextUtils.isEmpty(pesonalNumStr)) {
                pesonalNumStr = "0";
            }
            double personalNum = Double.parseDouble(pesonalNumStr);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            my_gold_text.setText("" + decimalFormat.format(personalNum));
            if (dislikeDialog == null || !dislikeDialog.isShowing()) {
                LogUtils.eTag(TAG, "onResume--play");
            }
            boolean blackUpdate = (boolean) SPUtil.get(YoMoApplication.mNowContext, "black_updata_choice", false);
            if (blackUpdate) {
                page = 1;
                swipe_layout.setRefreshing(true);
                loading = true;
                getVideos();
                // The flag is cleared once the reload has started, so each setting triggers only
                // one reload.
                SPUtil.put(YoMoApplication.mNowContext, "black_updata_choice", false);
            }
        }
        currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity());
        Glide.with(getActivity()).load("https://media.example/" + currentUser.getAvatarOssUrl()).apply(myOptions).into(user_head);
        getGoldNum();
        EventBus.getDefault().post(new RefreshMessage());
    }

    private void getGoldNum() {
        // Fetches the wallet and stores the personal balance as the string that
        // watchShortVideoForGold and onResume parse, then shows it to two decimals. A missing
        // wallet or a false result changes nothing.
        CommonNetapi.getDibs().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Gson gson = new Gson();
                    Wallet wallet = gson.fromJson(s, Wallet.class);
                    if (wallet != null) {
                        if (wallet.isResult()) {
                            if (wallet.getUserWallet() != null) {
                                SharedPreferencesUtils.putString("personalNum", "" + wallet.getUserWallet().getPersonalNum());
                                double personalNum = wallet.getUserWallet().getPersonalNum();
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                my_gold_text.setText("" + decimalFormat.format(personalNum));
                            }
                        }
                    }


                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps the event handlers from reaching the player once it is
        // released.
        EventBus.getDefault().unregister(this);
        mIjkVideoView.release();
    }

    private boolean reset = false;
    private List<Integer> putVideoIdList = new ArrayList<>();

    @Override
    public void downloadVideoStart() {
        // The loading dialog is created the first time it is needed and then reused, with one
        // message for downloads and another for comment submission.
        if (loadingDialog == null) {
            loadingDialog = new LodingDialog(getActivity());
        }
        loadingDialog.setMessage("下载中...");
        showDialog();
    }

    @Override
    public void downloadVideoFinish() {
        dismissDialog();
    }

    @Override
    public void clickHeaderIcon() {

    }

    @Override
    public void floowUser() {

    }

    @Override
    public void pariseVideo() {
        LogUtils.eTag("点赞", "点赞");
        // Listener callback after a praise: the current page is redrawn from its bean, and an
        // UpdateUserEvent for the uploader is posted.
        ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mCurrentPosition).getTag();
        shortVideoUtil.setData(mVideoList.get(mCurrentPosition));
        EventBus.getDefault().post(new UpdateUserEvent(mVideoList.get(mCurrentPosition).getUser().getId()));
    }

    @Override
    public void commentVideo() {
        // Comment and share share one VideoClickPopup, created the first time either is used, and
        // are not offered for type 3 items; selectGift below has no type check.
        if (mVideoType!=3) {
            if (videoClickPopup == null) {
                videoClickPopup = new VideoClickPopup(getActivity(), rootView, this);
            }
            videoClickPopup.showCommentPopupWindow(mVideoList.get(mCurrentPosition));
        }
    }

    @Override
    public void addCommentVideo(ShortVoiceBean.VoShortVideosBean voShortVideosBean) {
        if (mVideoType!=3) {
            dismissDialog();
            ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mCurrentPosition).getTag();
            // Only the comment and share counts are copied from the returned bean onto the current
            // item before the page is redrawn.
            mVideoList.get(mCurrentPosition).setVideoCommentNum(voShortVideosBean.getVideoCommentNum());
            mVideoList.get(mCurrentPosition).setShareNum(voShortVideosBean.getShareNum());
            shortVideoUtil.setData(mVideoList.get(mCurrentPosition));
        }
    }

    @Override
    public void showPutCommentDialog() {
        if (mVideoType!=3) {
            if (loadingDialog == null) {
                loadingDialog = new LodingDialog(getActivity());
            }
            loadingDialog.setMessage("评论提交中...");
            showDialog();
        }
    }

    @Override
    public void shareVideo() {
        if (mVideoType!=3) {
            if (videoClickPopup == null) {
                videoClickPopup = new VideoClickPopup(getActivity(), rootView, this);
            }
            videoClickPopup.showSharePopupWindow(mVideoList.get(mCurrentPosition));
        }
    }

    @Override
    public void giftUser() {

    }

    @Override
    public void selectGift() {
        if (videoClickPopup == null) {
            videoClickPopup = new VideoClickPopup(getActivity(), rootView, this);
        }
        videoClickPopup.showGiftPopupWindow(mVideoList.get(mCurrentPosition));
    }

    /**
     * Serves the prebuilt pages from mViews and inflates nothing itself, so the pages shown are
     * exactly what getVideos and the removal paths leave in that list.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private Context context;
        private ChoiceFragment choiceFragment;

        @Override
        public int getCount() {
            return choiceFragment.mViews.size();
        }

        public MyViewPagerAdapter(Context context, ChoiceFragment choiceFragment) {
            this.context = context;
            this.choiceFragment = choiceFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, and that happens only while the current item is at index 3 or
            // lower. From index 4 on, existing pages are kept. So with the current item at 2 a
            // removal rebuilds all pages, while at 10 it does not.
            return verticalViewPager.getCurrentItem() <= 3 ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(choiceFragment.mViews.get(position));
            return choiceFragment.mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A destroyed page's thumbnail load is cleared before its view is removed; the view
            // itself stays in mViews for the next instantiateItem.
            Glide.with(context).clear((View) ((View) object).findViewById(R.id.thumb));
            container.removeView((View) object);
        }
    }


    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String queryDate;
    private List<String> idList = new ArrayList<>();

    /**
     * Message 1 is the delayed single tap and message 2 the double tap; both act on the page last
     * bound by startPlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int netType = NetworkUtil.getNetworkType(getActivity());
                    // On a network type other than 3 without the continue flag, a tap posts a
                    // WifiStateEvent and keeps the video paused. Otherwise it toggles play and
                    // pause, passing play state 3 or 4 to the controller.
                    if (netType != 3&&!mIsContinue) {
                            //移动网络
                            EventBus.getDefault().post(new WifiStateEvent(false, mIsContinue));
                            mIjkVideoView.pause();
                            LogUtils.eTag(TAG, "ijk-pause");
                            mDouYinController.setPlayState(4);

                    } else {
                        if (mIjkVideoView.isPlaying()) {
                            mIjkVideoView.pause();
                            LogUtils.eTag(TAG, "ijk-pause");
                            mDouYinController.setPlayState(4);
                        } else {
                            mIjkVideoView.start();
                            mDouYinController.setPlayState(3);
                        }
                    }
                    break;
                case 2:
                    // A double tap always plays the overlay animation. On one's own video it also
                    // shows a toast; otherwise the page's praise animation runs.
                    if (currentId == mVideoList.get(mCurrentPosition).getUser().getId()) {
                        transparent_image.showAinmalTion();
                        Utils.showToast(getActivity(), "不能给自己点赞", Toast.LENGTH_SHORT);
                    } else {
                        transparent_image.showAinmalTion();
                        ShortVideoUtil shortVideoUtil = (ShortVideoUtil) mViews.get(mCurrentPosition).getTag();
                        shortVideoUtil.praiseAnimation();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private static final String TAG = "ChoiceFragment";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(IsContinueEvent event) {
        // Null events are ignored; the flag then keeps its value until the next IsContinueEvent.
        if (event != null) {
            mIsContinue = event.isContinue();
        }
    }

    private boolean mIsContinue = false;
}
