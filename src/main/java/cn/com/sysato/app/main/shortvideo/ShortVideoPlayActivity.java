package cn.com.sysato.app.main.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.AddGoldBean;
import cn.com.sysato.app.main.view.VerticalViewPager;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FollowVideoBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoVideoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 短视频播放页：从关注列表（101）或个人主页作品（102）点进来，上下滑动切换视频，
 * 看视频得金币，可发评论，滑到最后自动加载更多。
 */
public class ShortVideoPlayActivity extends BaseActivity {

    private static final String TAG = "ShortVideoPlayActivity";
    protected static final String KEY_VIDEO_LIST = "video_list";
    protected static final String KEY_POSITION = "position";
    protected static final String KEY_TYPE_PLAY = "type_play";
    protected static final String KEY_USER_ID = "user_id";
    public static final int TYPE_PLAY_FOLLOW = 101;//关注页的视频
    public static final int TYPE_PLAY_PERSONAL = 102;//个人主页的作品

    protected List<ShortVoiceBean.VoShortVideosBean> mVideoList = new ArrayList<>();
    protected int mCurrentPosition;
    protected int mTypePlay;
    protected int mUserId;
    private boolean isLoadingMore = false;
    private Set<Integer> mAddedGoldIds = new HashSet<>();

    private VerticalViewPager mViewPager;
    private VideoPagerAdapter mPagerAdapter;
    private VideoView mVideoView;
    private TextView mTvGold;
    private EditText mEtComment;

    public static void newInstance(Context context, List<ShortVoiceBean.VoShortVideosBean> list, int position, int typePlay, int userId) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra(KEY_VIDEO_LIST, new ArrayList<>(list));
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TYPE_PLAY, typePlay);
        intent.putExtra(KEY_USER_ID, userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_play;
    }

    @Override
    protected void initView() {
        parseIntent();
        mViewPager = (VerticalViewPager) findViewById(R.id.video_view_pager);
        mTvGold = (TextView) findViewById(R.id.tv_video_gold);
        mEtComment = (EditText) findViewById(R.id.et_video_comment);
        mVideoView = new VideoView(this);
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
        showGold();

        mPagerAdapter = new VideoPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        initListener();
        mViewPager.post(this::playVideo);
    }

    @SuppressWarnings("unchecked")
    protected void parseIntent() {
        Object list = getIntent().getSerializableExtra(KEY_VIDEO_LIST);
        if (list instanceof List) {
            mVideoList.addAll((List<ShortVoiceBean.VoShortVideosBean>) list);
        }
        mCurrentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        mTypePlay = getIntent().getIntExtra(KEY_TYPE_PLAY, TYPE_PLAY_PERSONAL);
        mUserId = getIntent().getIntExtra(KEY_USER_ID, 0);
    }

    private void initListener() {
        findViewById(R.id.img_video_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_video_send).setOnClickListener(v -> sendCommment());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                playVideo();
                if (position >= mVideoList.size() - 2) {
                    requestMoreVideos();
                }
            }
        });
    }

    /**
     * 在当前页播放视频（播放器移到当前页），并领取看视频的金币
     */
    void playVideo() {
        if (mVideoList.isEmpty() || mCurrentPosition >= mVideoList.size()) {
            return;
        }
        ShortVoiceBean.VoShortVideosBean video = mVideoList.get(mCurrentPosition);
        View page = mViewPager.findViewWithTag(mCurrentPosition);
        if (!(page instanceof FrameLayout)) {
            return;
        }
        mVideoView.stopPlayback();
        ViewParent parent = mVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
        ((FrameLayout) page).addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView.setVideoURI(Uri.parse("https://media.example/" + video.getOsskey()));
        mVideoView.start();
        addGold(video);
    }

    /**
     * 看视频得金币（每个视频一次）
     */
    private void addGold(ShortVoiceBean.VoShortVideosBean video) {
        if (mAddedGoldIds.contains(video.getId())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", video.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.watchShortVideoForGold(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG, "加金币" + s);
                    AddGoldBean addGoldBean = new Gson().fromJson(s, AddGoldBean.class);
                    if (addGoldBean != null && addGoldBean.isResult()) {
                        mAddedGoldIds.add(video.getId());
                        String personalNum = SharedPreferencesUtils.getString("personalNum");
                        double num = (TextUtils.isEmpty(personalNum) ? 0 : Double.parseDouble(personalNum))
                                + addGoldBean.getGoldAmout();
                        SharedPreferencesUtils.putString("personalNum", "" + num);
                        showGold();
                        Toast.makeText(YoMoApplication.mNowContext, "+" + addGoldBean.getGoldAmout() + "金币", Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private void showGold() {
        String personalNum = SharedPreferencesUtils.getString("personalNum");
        double num = TextUtils.isEmpty(personalNum) ? 0 : Double.parseDouble(personalNum);
        mTvGold.setText(new DecimalFormat("0.00").format(num));
    }

    /**
     * 给当前视频发评论
     */
    private void sendCommment() {
        String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(YoMoApplication.mNowContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mVideoList.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject shortVideo = new JSONObject();
            shortVideo.put("id", mVideoList.get(mCurrentPosition).getId());
            jsonObject.put("shortVideo", shortVideo);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.sendShortVideoComment(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG, "评论" + s);
                    try {
                        JSONObject result = new JSONObject(s);
                        if (result.optBoolean("result")) {
                            mEtComment.setText("");
                            hideSoftKeyboard();
                            Toast.makeText(YoMoApplication.mNowContext, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(YoMoApplication.mNowContext, result.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 滑到最后时加载更多
     */
    protected void requestMoreVideos() {
        if (isLoadingMore || mVideoList.isEmpty()) {
            return;
        }
        int lastId = mVideoList.get(mVideoList.size() - 1).getId();
        if (mTypePlay == TYPE_PLAY_FOLLOW) {
            requestMoreVideosFollow(lastId);
        } else {
            requestPersonalVideos(lastId);
        }
    }

    private void requestMoreVideosFollow(int shortVideoId) {
        isLoadingMore = true;
        HttpNetUtils.getFollowVideos(shortVideoId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    isLoadingMore = false;
                    FollowVideoBean followVideoBean = new Gson().fromJson(s, FollowVideoBean.class);
                    if (followVideoBean != null && followVideoBean.isResult()) {
                        addVideos(followVideoBean.getShortVideos());
                    }
                }, throwable -> {
                    isLoadingMore = false;
                    throwable.printStackTrace();
                });
    }

    private void requestPersonalVideos(int shortVideoId) {
        isLoadingMore = true;
        HttpNetUtils.getPersonalProductVideos(shortVideoId, mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    isLoadingMore = false;
                    UserInfoVideoBean userInfoVideoBean = new Gson().fromJson(s, UserInfoVideoBean.class);
                    if (userInfoVideoBean != null && userInfoVideoBean.isResult()) {
                        addVideos(userInfoVideoBean.getVoShortVideos());
                    }
                }, throwable -> {
                    isLoadingMore = false;
                    throwable.printStackTrace();
                });
    }

    protected void addVideos(List<ShortVoiceBean.VoShortVideosBean> videos) {
        if (videos != null && videos.size() > 0) {
            mVideoList.addAll(videos);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    protected void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    protected boolean isLoadingMore() {
        return isLoadingMore;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mVideoView.getParent() != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 每页一个视频：封面，当前页再放上播放器
     */
    private class VideoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mVideoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(ShortVideoPlayActivity.this);
            page.setTag(position);
            ImageView cover = new ImageView(ShortVideoPlayActivity.this);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ShortVoiceBean.VoShortVideosBean video = mVideoList.get(position);
            if (video.getPicOsskeys() != null && video.getPicOsskeys().size() > 0) {
                Glide.with(YoMoApplication.mNowContext).load("https://yomo.oss-cn-hangzhou.aliyuncs.com/" + video.getPicOsskeys().get(0)).into(cover);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout page = (FrameLayout) object;
            if (mVideoView.getParent() == page) {
                mVideoView.stopPlayback();
                page.removeView(mVideoView);
            }
            container.removeView(page);
        }
    }

    static final class PlayVideoRunnable implements Runnable {
        private final ShortVideoPlayActivity activity;

        private PlayVideoRunnable(ShortVideoPlayActivity activity) {
            this.activity = activity;
        }

        private static Runnable newRunnable(ShortVideoPlayActivity activity) {
            return new PlayVideoRunnable(activity);
        }

        public static Runnable create(ShortVideoPlayActivity activity) {
            return new PlayVideoRunnable(activity);
        }

        @Override
        public void run() {
            this.activity.playVideo();
        }
    }
}
