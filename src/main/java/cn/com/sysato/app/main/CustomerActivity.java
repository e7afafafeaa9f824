/*
 * Shows a paged list of users fetched with HttpNetUtils.getArRedFriends, parsed by Gson into
 * RedFriendBean and handed to CustomerAdapter. initView wires the views and a
 * RecyclerViewLoadMoreUtils listener, then loads page 1. Scrolling to the end and pulling to
 * refresh both go back through getData. The page counter is shared state: the listener callbacks
 * and the error handler all change it, and the success handler reads it to decide whether to show
 * the empty state.
 */
package cn.com.sysato.app.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.CustomerAdapter;
import cn.com.sysato.app.main.bean.RedFriendBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CustomerActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    private DividerItemDecoration dividerItemDecoration;
    private CustomerAdapter mAdapter;
    /**
     * Number of the last requested page, starting at 1. Load-more raises it, refresh resets it to
     * 1, and a failed request lowers it but never below 1.
     */
    private int page = 1;
    private LinearLayout more_pro_lin;
    private SwipeRefreshLayout swithrefreshlayout;
    private TextView no_customer;
    private RecyclerViewLoadMoreUtils recyclerViewLoadMoreUtils;
    private int groupClient;
    private int index;
    private List<CountryInfo> countryList;
    /**
     * Collects the users from every non-empty page that arrives.
     */
    private List<RedFriendBean.GroupMapUsersEntity> groupMapUsers = new ArrayList<>();
    private TextView mRedFriendTotalNum;
    private TextView TextView;

    @Override
    protected int getLayoutId() {
        return R.layout.customer_layout;
    }

    @Override
    protected void initView() {

        setToolbarTitle("红包好友");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        no_customer = (TextView) findViewById(R.id.no_customer);
        mRedFriendTotalNum = (TextView) findViewById(R.id.tv_red_friend_total_num);
        swithrefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swithrefreshlayout);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        mAdapter = new CustomerAdapter(CustomerActivity.this);
        mManager = new LinearLayoutManager(CustomerActivity.this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(mAdapter);
        dividerItemDecoration = new DividerItemDecoration(this, 1);

        // The helper is given the footer layout, the swipe layout, the layout manager and the
        // list, and it calls back into the listener set below.
        recyclerViewLoadMoreUtils = new RecyclerViewLoadMoreUtils(CustomerActivity.this, more_pro_lin, swithrefreshlayout, mManager, recyclerView);
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(new RecyclerViewLoadMoreUtils.RecyclerviewScrollListener() {
            @Override
            public void loadMoreData() {
                // Example: with pages 1 and 2 loaded, page is 2, so reaching the end requests page
                // 3.
                page += 1;
                getData(page);
            }

            @Override
            public void refreshData() {
                //下拉刷新
                page = 1;
                // The adapter is cleared before the request so that the new page 1 does not stack
                // onto the old rows.
                mAdapter.clear();
                getData(page);
            }
        });

        getData(page);

    }

    /**
     * Fetches one page. Results are observed on the Android main thread so the handlers can touch
     * views directly.
     */
    private void getData(final int pageNum) {
        HttpNetUtils.getArRedFriends(pageNum)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   String json = (String) o;
                                   LogUtils.json(json);
                                   Gson gson = new Gson();
                                   RedFriendBean redFriendBean = gson.fromJson(json, RedFriendBean.class);
                                   // When the result flag is false, neither branch runs, so the
                                   // views and the load-more helper stay unchanged.
                                   if (redFriendBean.isResult()) {
                                       if (redFriendBean.getGroupMapUsers() != null && redFriendBean.getGroupMapUsers().size() > 0) {
                                           mRedFriendTotalNum.setVisibility(View.VISIBLE);
                                           // The count shown comes from the server's reported
                                           // total, not from the size of this page.
                                           mRedFriendTotalNum.setText("当前红包好友" + redFriendBean.getRedFriendNum() + "位");
                                           groupMapUsers.addAll(redFriendBean.getGroupMapUsers());
                                           mAdapter.setData(redFriendBean.getGroupMapUsers());
                                           recyclerViewLoadMoreUtils.undapteData(false, true);
                                           swithrefreshlayout.setVisibility(View.VISIBLE);
                                           no_customer.setVisibility(View.GONE);

                                       } else {
                                           // Only an empty first page switches to the empty-state
                                           // text. An empty later page keeps the rows already
                                           // loaded and only updates the helper.
                                           if (page == 1) {
                                               swithrefreshlayout.setVisibility(View.GONE);
                                               no_customer.setVisibility(View.VISIBLE);
                                               mRedFriendTotalNum.setVisibility(View.GONE);
                                           }
                                           // The second argument is false here and true on a
                                           // non-empty page, which lets the helper tell the two
                                           // outcomes apart.
                                           recyclerViewLoadMoreUtils.undapteData(false, false);
                                       }
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable o) {
                                Throwable throwable = (Throwable) o;
                                // Rolls back the increment so the next load-more asks for the same
                                // page again. For example, a failed page 3 leaves page at 2. A
                                // failed first load drops it to 0, and the clamp below restores it
                                // to 1.
                                page--;
                                recyclerViewLoadMoreUtils.undapteData(false, true);
                                if (page <= 0) {
                                    page = 1;
                                }
                                Utils.showToast(CustomerActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT);
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * Returns true to the base class's swipe-back hook.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * Returns true to the base class's translucency hook.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Only delegates to the superclass, so returning to the screen does not reload the list. New
     * data comes only from pull-to-refresh or load-more.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
