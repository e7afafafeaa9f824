/*
 * Shows one user's videos in a three-column grid, either the works they published or the videos
 * they liked. The type and user id come from the fragment arguments, and initView builds the
 * adapter from them, then loads the first page. Scrolling to the bottom fetches the next page,
 * using the adapter's last item id as the cursor. Each response is parsed with Gson on the main
 * thread and added to the adapter. When the list ends up empty, the empty-state text is worded
 * differently for the logged-in user's own page and for someone else's.
 */
package cn.com.sysato.app.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.UserHomeRecyclerAdapter;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.bean.UserInfoVideoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.view.GridSpaceItemDecoration;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class UserHomePageFrament extends BaseFragment {

    /**
     * Argument keys written by getInstance and read back by parseArguments.
     */
    public static final String CURRENT_TYPE = "current_type";
    public static final String USER_ID = "user_id";
    public static final int FLAG_PRODUCTION = 0x01;//作品
    public static final int FLAG_LIKE = 0x02;//喜欢

    /**
     * Only FLAG_PRODUCTION and FLAG_LIKE start a load, both in initData and in onBottom; any other
     * value loads nothing.
     */
    private int mCurrentType = FLAG_PRODUCTION;//作品or喜欢
    private int mShortVideoId = 0;
    private int mShortVideoPraiseId;
    private int mUserId;//当前浏览的主页用户id
    /**
     * Compared with mUserId to choose between the "你" and "TA" empty-state texts.
     */
    private int mCurrentUsrId;//当前登录用户id

    private GridLayoutManager mLayoutManager;
    private UserHomeRecyclerAdapter mAdapter;
    private TextView mTvEmpty;

    private RecyclerView mRecyclerView;
    /**
     * Left at 0 for the like list and passed to the adapter unchanged.
     */
    private int mTypePlay;//作品播放的页面为102

    private static final String TAG = "UserHomePageFragment";

    /**
     * Stores type and user id as arguments so they are kept when the fragment is re-created;
     * parseArguments reads them back in initView.
     */
    public static UserHomePageFrament getInstance(int type, int userId) {
        UserHomePageFrament frament = new UserHomePageFrament();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_TYPE, type);
        bundle.putInt(USER_ID, userId);
        frament.setArguments(bundle);
        return frament;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_home_page;
    }

    @Override
    protected void initView() {
        // Must run before the adapter is built, because the adapter constructor takes mCurrentType
        // and mTypePlay depends on it.
        parseArguments();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        // Read once here; the empty-state branches compare against this cached id.
        mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        if (mCurrentType == FLAG_PRODUCTION) {
            mTypePlay = 102;
        }
        mAdapter = new UserHomeRecyclerAdapter(getContext(), this, mCurrentType, mTypePlay);
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        // The spacing is 2dp converted to pixels, e.g. 6px at density 3.0; the 3 matches the
        // grid's span count.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(3, (int) dp2Px(2), false));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Runs after mAdapter and mRecyclerView are set, because the request methods and their
        // responses use both.
        initData();
        initListener();
    }
    //动态设置当前fragment的类型和用户id
    public void setCurrentType(int type,int userId) {
        this.mCurrentType = type;
        this.mUserId = userId;
        initData();
    }

    private void parseArguments() {
        if (getArguments() != null) {
            // getInt yields 0 for a missing key, and a user id of 0 makes both request methods
            // return without a network call.
            mCurrentType = getArguments().getInt(CURRENT_TYPE);
            mUserId = getArguments().getInt(USER_ID);
        }
    }

    private void initData() {
        //显示发作品的列表
        if (mCurrentType == FLAG_PRODUCTION) {
            requestPersonalVideos(0);
        } else if (mCurrentType == FLAG_LIKE) {
            mShortVideoPraiseId = 0;
            requestLikeVideos(mShortVideoPraiseId);
        }
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                if (mCurrentType == FLAG_PRODUCTION) {
                    mShortVideoId = mAdapter.getLastShortVideoId();
                    requestPersonalVideos(mShortVideoId);
                } else if (mCurrentType == FLAG_LIKE) {
                    mShortVideoPraiseId = mAdapter.getLastShortVideoPraiseId();
                    requestLikeVideos(mShortVideoPraiseId);
                }
            }
        });

        mAdapter.setOnItemCountChangeListener(new UserHomeRecyclerAdapter.OnItemCountChangeListener() {
            @Override
            public void onItemCountChangeListener(int itemCount) {
                // Only the works list is handled here; the like list sets its empty text only in
                // requestLikeVideos' response.
                if (mCurrentType == FLAG_PRODUCTION && itemCount <= 0) {
                    if (mUserId == mCurrentUsrId) {
                        mTvEmpty.setText("你还没有发布过任何作品哦~");
                    } else {
                        mTvEmpty.setText("TA还没有发布过任何作品哦~");
                    }
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setUpView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, loaded pages are discarded and the first page is
        // requested again.
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Multiplies by the screen density, e.g. 2dp at density 2.0 gives 4px; needs the fragment to
     * be attached for getContext.
     */
    private float dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Empties both the works list and the like list; does nothing before initView has created the
     * adapter.
     */
    public void clearData() {
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter.clearLikeVideoData();
        }
    }

    /**
     * 个人主页作品视频列表
     *
     * @param shortVideoId
     */
    private void requestPersonalVideos(final int shortVideoId) {
        // Happens before the user-id check, so a first-page call with no user id still leaves the
        // list empty.
        if (shortVideoId == 0 && mAdapter != null) {
            mAdapter.clearData();
        }
        if (mUserId == 0){
            return;
        }

        LogUtils.eTag(TAG, "requestPersonalVideos--shortVideoId:" + shortVideoId + " userid:" + mUserId);
        // Results are moved to the main thread because the handler changes views; the String cast
        // expects the observable to emit raw JSON text.
        HttpNetUtils.getPersonalProductVideos(shortVideoId, mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String s = (String) o;
                    LogUtils.eTag(TAG, s);
                    Gson gson = new Gson();
                    UserInfoVideoBean userInfoVideoBean = gson.fromJson(s, UserInfoVideoBean.class);
                    // When result is false the response is dropped, and the list and empty text
                    // stay as they were.
                    if (userInfoVideoBean.isResult()) {
                        List<ShortVoiceBean.VoShortVideosBean> data = userInfoVideoBean.getVoShortVideos();
                        if (data != null && data.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.GONE);
                            // Clearing again on arrival makes a first page replace whatever the
                            // adapter holds, rather than add to it.
                            if (shortVideoId == 0 && mAdapter != null) {
                                mAdapter.clearData();
                            }
                            mAdapter.addData(data);
                        } else if (mAdapter.getItemCount() > 0 && data != null && data.size() == 0) {
                            Toast.makeText(YoMoApplication.mNowContext, "没有更多喜欢视频了", Toast.LENGTH_SHORT).show();
                        }
                        // Checked after every successful response, so an empty first page shows
                        // the text while the grid itself is not hidden.
                        if (mAdapter.getItemCount() <= 0) {
                            if (mUserId == mCurrentUsrId) {
                                mTvEmpty.setText("你还没有发布过任何作品哦~");
                            } else {
                                mTvEmpty.setText("TA还没有发布过任何作品哦~");
                            }
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }, o -> ((Throwable) o).printStackTrace());
    }

    /**
     * 个人主页喜欢列表，个人id
     *
     * @param shortVideoPraiseId
     */
    private void requestLikeVideos(final int shortVideoPraiseId) {
        // A cursor of 0 marks the first page, so earlier liked items are dropped before the new
        // ones arrive.
        if (shortVideoPraiseId == 0 && mAdapter != null) {
            mAdapter.clearLikeVideoData();
        }
        if (mUserId == 0){
            return;
        }
        LogUtils.eTag(TAG, "requestLikeVideos--shortVideoPraiseId:" + shortVideoPraiseId);
        HttpNetUtils.getPersonalLikeVideos(shortVideoPraiseId, mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String s = (String) o;
                    // Logs the body as formatted JSON under a method-specific tag.
                    LogUtils.json(TAG + "requestLikeVideos", s);
                    Gson gson = new Gson();
                    UserInfoLikeVideoBean userInfoLikeVideoBean = gson.fromJson(s, UserInfoLikeVideoBean.class);
                    // As in requestPersonalVideos, a false result leaves the current list and
                    // empty text untouched.
                    if (userInfoLikeVideoBean.isResult()) {
                        List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> data = userInfoLikeVideoBean.getShortVideoPraises();
                        if (data != null && data.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.GONE);
                            if (shortVideoPraiseId == 0 && mAdapter != null) {
                                mAdapter.clearData();
                            }
                            mAdapter.addLikeVideoData(data);
                        } else if (mAdapter.getItemCount() > 0 && data != null && data.size() == 0) {
                            Toast.makeText(YoMoApplication.mNowContext, "没有更多喜欢视频了", Toast.LENGTH_SHORT).show();
                        }
                        // Uses like-specific wording, and is the only place the like list gets its
                        // empty text.
                        if (mAdapter.getItemCount() <= 0) {
                            if (mUserId == mCurrentUsrId) {
                                mTvEmpty.setText("你还没有喜欢的作品哦~");
                            } else {
                                mTvEmpty.setText("TA还没有喜欢的作品哦~");
                            }
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }, o -> {
                    // Errors are only logged; the list and the empty-state view keep their current
                    // state.
                    Throwable throwable = (Throwable) o;
                    LogUtils.eTag(TAG, throwable.getMessage());
                    throwable.printStackTrace();
                });
    }
}
