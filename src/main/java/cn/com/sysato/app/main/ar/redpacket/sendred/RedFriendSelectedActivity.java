/*
 * Shows a paged list of red-packet friends for the user to choose from, then broadcasts the
 * choices. initView registers with EventBus, wires the views and adapter, and loads page 1. A
 * scroll listener then asks for later pages whenever the last row is fully visible. The adapter
 * reports selection counts back through onRedFriendSelectedListener. Confirm posts the adapter's
 * selected map as an event and closes the screen, and onDestroy undoes the EventBus registration.
 */
package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.RedFriendSelectedAdapter;
import cn.com.sysato.app.main.bean.RedFriendBean;
import cn.com.sysato.app.main.event.RedFriendSelectedEvent;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class RedFriendSelectedActivity extends BaseActivity implements RedFriendSelectedAdapter.OnRedFriendSelectedListener {
    private static final String TAG = "RedFriendSelectedActivity";
    private RedFriendSelectedAdapter mAdapter;
    private FrameLayout mFrameBack;
    /**
     * Number of the next page to request. It starts at 1 and is incremented after each successful
     * page that has rows, so after the first load it holds 2.
     */
    private int mPage = 1;
    /**
     * Set while a next-page request is in flight, so that repeated onScrolled calls do not start
     * duplicate requests. Both callbacks clear it.
     */
    private boolean mLoadingMore;
    private RecyclerView mRecyclerView;
    private TextView mTvConfirm;
    private TextView mTvRedFriendSelectedNum;
    private TextView mTvRedFriendTotalNum;

    /** Loads the next page once the last item is completely visible. */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        LoadMoreScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll event while the last item is fully visible, for example
            // position 19 of 20 items. With an empty list both sides are -1
            // (RecyclerView.NO_POSITION), so this also triggers.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                RedFriendSelectedActivity.this.addNextData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_friends_selected;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. EventBus rejects register for a class with no
        // @Subscribe method, and the handler declared below supplies one.
        EventBus.getDefault().register(this);
        this.mFrameBack = (FrameLayout) findViewById(R.id.back);
        this.mTvConfirm = (TextView) findViewById(R.id.confirm_tv);
        this.mTvRedFriendTotalNum = (TextView) findViewById(R.id.tv_red_friend_total_num);
        this.mTvRedFriendSelectedNum = (TextView) findViewById(R.id.tv_red_friend_selected_num);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.mAdapter = new RedFriendSelectedAdapter(this);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setAdapter(this.mAdapter);
        // Runs after the adapter is created, because initListener hands the adapter this activity
        // as its selection callback.
        initListener();
        initData();
    }

    private void initListener() {
        this.mFrameBack.setOnClickListener(view -> finish());
        this.mTvConfirm.setOnClickListener(view -> selectedFinish());
        this.mAdapter.setmOnRedFriendSelectedListener(this);
        this.mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
    }

    private void initData() {
        // Requests the first page, and setData replaces the adapter contents. The total-count
        // label is set whenever the result flag is true, even if the page has no rows. On error
        // the counter is put back to 1.
        HttpNetUtils.getArRedFriends(this.mPage).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
            LogUtils.json(str);
            RedFriendBean redFriendBean = new Gson().fromJson(str, RedFriendBean.class);
            if (redFriendBean.isResult()) {
                // Reads "current red-packet friends total N", with N taken from the response.
                this.mTvRedFriendTotalNum.setText("当前红包好友共" + redFriendBean.getRedFriendNum() + "位");
                if (redFriendBean.getGroupMapUsers() != null && redFriendBean.getGroupMapUsers().size() > 0) {
                    this.mAdapter.setData(redFriendBean.getGroupMapUsers());
                    this.mPage++;
                }
            }
        }, th -> {
            this.mPage = 1;
        });
    }

    private void addNextData() {
        if (this.mLoadingMore) {
            return;
        }
        this.mLoadingMore = true;
        // Appends the next page through addData instead of replacing the list. The counter
        // advances only when the page is successful and non-empty.
        HttpNetUtils.getArRedFriends(this.mPage).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
            this.mLoadingMore = false;
            LogUtils.json(str);
            RedFriendBean redFriendBean = new Gson().fromJson(str, RedFriendBean.class);
            if (redFriendBean.isResult()) {
                if (redFriendBean.getGroupMapUsers() != null && redFriendBean.getGroupMapUsers().size() > 0) {
                    this.mAdapter.addData(redFriendBean.getGroupMapUsers());
                    this.mPage++;
                }
            }
        }, th -> {
            this.mLoadingMore = false;
            this.mPage--;
        });
    }

    private void selectedFinish() {
        // Logs the user name of each selected entry. The map's Integer keys are whatever the
        // adapter uses.
        for (Map.Entry<Integer, RedFriendBean.GroupMapUsersEntity> entry : this.mAdapter.getRedFriendSelectedData().entrySet()) {
            LogUtils.eTag(TAG, entry.getValue().getUser().getUserName());
        }
        // Posts the adapter's map to every registered subscriber, including this activity's own
        // handler, then closes the screen.
        EventBus.getDefault().post(new RedFriendSelectedEvent(this.mAdapter.getRedFriendSelectedData()));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedFriendSelectd(RedFriendSelectedEvent redFriendSelectedEvent) {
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRedFriendSelectedListener(int num) {
        // Shows "selected N" using the count passed in by the adapter.
        this.mTvRedFriendSelectedNum.setText("已选" + num + "位");
    }
}
