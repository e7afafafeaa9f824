package cn.com.sysato.app.main.shortvideo;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人主页"喜欢"的视频播放页：与作品播放相同，加载更多时按点赞记录id取下一页喜欢的视频
 */
@Route(path = "/main/shortVideoLikePlay")
public class ShortVideoLikePlayActivity extends ShortVideoPlayActivity {

    /** 与消息页（ARouter /main/shortVideoLikePlay）带来的参数同名 */
    private static final String KEY_LIKE_LIST = KEY_VIDEO_LIST;
    private static final String KEY_CLICK_POSITION = "click_position";
    private List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> mLikeList = new ArrayList<>();

    public static void newInstance(Context context, List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list, int position, int userId) {
        Intent intent = new Intent(context, ShortVideoLikePlayActivity.class);
        intent.putExtra(KEY_LIKE_LIST, new ArrayList<>(list));
        intent.putExtra(KEY_CLICK_POSITION, position);
        intent.putExtra(KEY_USER_ID, userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parseIntent() {
        Object list = getIntent().getSerializableExtra(KEY_LIKE_LIST);
        if (list instanceof List) {
            mLikeList.addAll((List<UserInfoLikeVideoBean.ShortVideoPraisesEntity>) list);
        }
        for (UserInfoLikeVideoBean.ShortVideoPraisesEntity praise : mLikeList) {
            mVideoList.add(praise.getShortVideo());
        }
        mCurrentPosition = getIntent().getIntExtra(KEY_CLICK_POSITION, 0);
        mUserId = getIntent().getIntExtra(KEY_USER_ID, 0);
    }

    @Override
    protected void requestMoreVideos() {
        if (isLoadingMore() || mLikeList.isEmpty()) {
            return;
        }
        requestMorePersonalLikeVideos(mLikeList.get(mLikeList.size() - 1).getId());
    }

    private void requestMorePersonalLikeVideos(int shortVideoPraiseId) {
        setLoadingMore(true);
        HttpNetUtils.getPersonalLikeVideos(shortVideoPraiseId, mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    setLoadingMore(false);
                    UserInfoLikeVideoBean likeVideoBean = new Gson().fromJson(s, UserInfoLikeVideoBean.class);
                    if (likeVideoBean != null && likeVideoBean.isResult() && likeVideoBean.getShortVideoPraises() != null) {
                        List<ShortVoiceBean.VoShortVideosBean> videos = new ArrayList<>();
                        for (UserInfoLikeVideoBean.ShortVideoPraisesEntity praise : likeVideoBean.getShortVideoPraises()) {
                            mLikeList.add(praise);
                            videos.add(praise.getShortVideo());
                        }
                        addVideos(videos);
                    }
                }, throwable -> {
                    setLoadingMore(false);
                    throwable.printStackTrace();
                });
    }

    static final class PlayLikedVideoRunnable implements Runnable {
        private final ShortVideoLikePlayActivity activity;

        private PlayLikedVideoRunnable(ShortVideoLikePlayActivity activity) {
            this.activity = activity;
        }

        private static Runnable newRunnable(ShortVideoLikePlayActivity activity) {
            return new PlayLikedVideoRunnable(activity);
        }

        public static Runnable create(ShortVideoLikePlayActivity activity) {
            return new PlayLikedVideoRunnable(activity);
        }

        @Override
        public void run() {
            this.activity.playVideo();
        }
    }
}
