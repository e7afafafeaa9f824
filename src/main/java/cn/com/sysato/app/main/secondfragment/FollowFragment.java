/*
 * Shows the user's followed short videos in a two-column grid, loaded page by page from the
 * server. initView registers this fragment with EventBus, wires the RecyclerView and listeners,
 * and requests the first page with id 0. Scrolling to the bottom requests the page after the
 * adapter's last video id. Swipe-to-refresh, initData and a FollowEvent each clear the adapter and
 * reload from id 0. requestData parses the JSON reply and either appends videos, shows the empty
 * text, or toasts that there are no more.
 */
package cn.com.sysato.app.main.secondfragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.FollowAdapter;
import cn.com.sysato.app.main.event.FollowEvent;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FollowVideoBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.event.JudgeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.view.GridSpaceItemDecoration;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class FollowFragment extends BaseFragment {
    private static final String TAG = "FollowFrament";
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private FollowAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;

    private TextView mTvEmpty;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last loaded video
     * so the server returns the page after it.
     */
    private int mShortVideoId = 0;
    /**
     * Only onHiddenChanged writes this, so it stays false until the fragment has been hidden and
     * shown again at least once.
     */
    private boolean mIsDisplay = false;

    @Override
    protected int getLayoutId() {
        return R.layout.follow_layout;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; it must happen before a FollowEvent can be
        // delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);

        mAdapter = new FollowAdapter(getContext());
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        // The column count of 2 matches the layout manager's span. The 1dp gap is truncated to
        // whole pixels, so at density 2.5 it becomes 2px.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, (int) dp2Px(1), false));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        mShortVideoId = 0;
        requestData(mShortVideoId);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new JudgeEvent());
        LogUtils.eTag(TAG, "onResume--test");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.eTag(TAG, "onHiddenChanged--" + hidden + "--test");
        if (hidden) {
            mIsDisplay = false;
        } else {
            mIsDisplay = true;
            // Posted each time the fragment is shown again, but not on its first display.
            EventBus.getDefault().post(new ChoiceEvent(0));
            LogUtils.eTag(TAG, "onHiddenChanged--00");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.eTag(TAG, "onPause--test");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.eTag(TAG, "setUserVisibleHint--" + isVisibleToUser + "--test");
    }

    private void initListener() {
        // Load the next page, starting after the last loaded video
        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // The cursor is read from the adapter rather than the last reply, so after a
                // refresh clears the adapter, paging restarts correctly.
                mShortVideoId = mAdapter.getLastShortVideoId();
                requestData(mShortVideoId);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.setRefreshing(true);
                mShortVideoId = 0;
                // Clearing before the request means the reply fills an empty list, and an empty
                // reply then shows the empty text instead of a toast.
                mAdapter.clear();
                requestData(mShortVideoId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestData(int shortVideoId) {
        LogUtils.eTag(TAG, "发请求 shortVideoId=" + shortVideoId);
        // doOnSubscribe shows the dialog as the request starts, and both callbacks dismiss it.
        // observeOn moves both callbacks to the main thread because they touch views.
        HttpNetUtils.getFollowVideos(shortVideoId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String s = (String) o;
                dismissDialog();
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                LogUtils.json(s);
                Gson gson = new Gson();
                FollowVideoBean followVideoBean = gson.fromJson(s, FollowVideoBean.class);
                // When the server reports a failed result, the adapter and empty text are left
                // unchanged.
                if (followVideoBean.isResult()) {
                    List<ShortVoiceBean.VoShortVideosBean> data = followVideoBean.getShortVideos();
                    LogUtils.dTag(TAG, "请求到的data的size:" + data.size());
                    if (data.size() > 0) {
                        mAdapter.addData(data);
                        mTvEmpty.setVisibility(View.GONE);
                    } else {//无数据 如果Adapter里数据为0,显示没有新视频了
                        // An empty page means different things by context. With no items yet it
                        // shows the empty view, while after earlier pages it means the end was
                        // reached, so a toast is shown.
                        if (mAdapter.getItemCount() <= 0) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(YoMoApplication.mNowContext, "没有更多视频了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                // Failures are only printed. mShortVideoId is not rolled back, so the next bottom
                // scroll retries the same id.
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
                dismissDialog();
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    public boolean isDisplay() {
        return mIsDisplay;
    }

    public void initData() {
        // Turning refresh on here lets the success or error handler turn it off again through its
        // isRefreshing check.
        mSwipeRefresh.setRefreshing(true);
        mShortVideoId = 0;
        mAdapter.clear();
        requestData(mShortVideoId);
    }

    private float dp2Px(float dp) {
        // The dp value is multiplied by the display density, so 1dp at density 3.0 gives 3.0px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * MAIN thread mode is required because initData updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event){
        initData();
    }
}
