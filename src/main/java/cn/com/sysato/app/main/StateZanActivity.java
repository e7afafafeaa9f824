/*
 * Shows a paged list of the likes on one dynamic, chosen by the "dynamicId" and "isCompany" intent
 * extras. The RecyclerView's scroll listener records the visible positions while scrolling and,
 * when a scroll state change finds the last item on screen, calls getDatas for the next page.
 * getDatas sends the id of the last loaded item as a cursor to a company or non-company request,
 * parses the JSON with Gson and appends the results to the list the adapter shows. The loading and
 * enableLoadMore flags, shared by the listener and the callbacks, stop overlapping requests and
 * end paging.
 */
package cn.com.sysato.app.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.ZanListAdapter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.ZanStateListBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/statezan")
public class StateZanActivity extends BaseActivity {

    private LinearLayout more_pro_lin;
    private RecyclerView rcv_friend_state;
    /**
     * Paging cursor sent to the server: "0" for the first page, otherwise the id of the last item
     * already loaded.
     */
    private String id = "0";
    private boolean isCompany;
    private ZanListAdapter adapter;
    private List<ZanStateListBean.DynamicPraisesBean> praisesBeanList;
    /**
     * True while a request started by the scroll listener is pending; both the success and error
     * callbacks clear it.
     */
    private boolean loading = false;
    private ZanStateListBean zanStateListBean;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the end of the list
     * has been reached.
     */
    private int lastVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private String dynamicId;
    /**
     * Cleared when a successful response has no items, so further scrolls show a toast instead of
     * requesting; any non-empty page sets it again.
     */
    private boolean enableLoadMore = true;

    @Override
    protected void initView() {
        setToolbarTitle("点赞列表");
        rcv_friend_state = (RecyclerView) findViewById(R.id.rcv_friend_state);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        praisesBeanList = new ArrayList<>();
        // Passed unchanged to either request as the dynamic whose likes are listed.
        dynamicId = getIntent().getStringExtra("dynamicId");
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcv_friend_state.setLayoutManager(linearLayoutManager);
        rcv_friend_state.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                 @Override
                                                 public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                     super.onScrollStateChanged(recyclerView, newState);
                                                     // 滚动到底部时加载更多
                                                     if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                                                         // Example: with 20 items and position 19 last on
                                                         // screen, 20 <= 20 holds, so a load starts on any
                                                         // scroll state change, including the return to idle.
                                                         if (enableLoadMore) {
                                                             more_pro_lin.setVisibility(View.VISIBLE);
                                                             getDatas();
                                                             // Set after the request is started, so a further
                                                             // scroll event cannot start a second load before a
                                                             // callback resets it.
                                                             loading = true;
                                                         } else
                                                             Utils.showToast(StateZanActivity.this, "没有更多数据..", Toast.LENGTH_SHORT);
                                                     }
                                                 }

                                                 @Override
                                                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                     super.onScrolled(recyclerView, dx, dy);
                                                     visibleItemCount = recyclerView.getChildCount();
                                                     totalItemCount = linearLayoutManager.getItemCount();
                                                     firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                                                     lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                                                 }
                                             }
        );
        // The adapter gets the same list instance that getDatas appends to, so new items only need
        // a notify to appear.
        adapter = new ZanListAdapter(this, praisesBeanList);
        rcv_friend_state.setAdapter(adapter);
        getDatas();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.state_zan_layout;
    }

    private void getDatas() {
        // Example: with three items loaded and the last one's id "57", the next request asks for
        // items after "57".
        if (praisesBeanList.size() > 0)
            id = praisesBeanList.get(praisesBeanList.size() - 1).getId();
        else id = "0";
        if (isCompany) {
            // Company likes come from getEnterPriseDynamicPraises; the other branch reads
            // getDynamicPraises, and both use the same element type.
            HttpNetUtils.getCompanyZanList(id,dynamicId).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        LogUtil.i("appdev", "点赞信息" + s);
                        Gson gson = new Gson();
                        zanStateListBean = gson.fromJson(s, ZanStateListBean.class);
                        // When the result flag is false, the list and enableLoadMore stay as they
                        // were; only the loading state and the footer are reset.
                        if (zanStateListBean.isResult()) {
                            //说明还有数据
                            if (zanStateListBean.getEnterPriseDynamicPraises() != null
                                    && zanStateListBean.getEnterPriseDynamicPraises().size() > 0) {
                                praisesBeanList.addAll(zanStateListBean.getEnterPriseDynamicPraises());
                                adapter.setDatas(praisesBeanList);
                                // Redraws every row, not just the appended range.
                                adapter.notifyDataSetChanged();
                                enableLoadMore = true;
                            } else enableLoadMore = false;
                        }
                        loading = false;
                        more_pro_lin.setVisibility(View.GONE);
                    }
                    , throwable -> {
                        // A failure leaves enableLoadMore and the list unchanged, so the next
                        // scroll to the bottom retries with the same cursor.
                        throwable.printStackTrace();
                        loading = false;
                        more_pro_lin.setVisibility(View.GONE);
                    });
        } else {
            HttpNetUtils.getZanList(id, dynamicId).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        LogUtil.i("appdev", "点赞信息" + s);
                        Gson gson = new Gson();
                        zanStateListBean = gson.fromJson(s, ZanStateListBean.class);
                        // Same handling as the company branch, reading the non-company list from
                        // the response.
                        if (zanStateListBean.isResult()) {
                            //说明还有数据
                            if (zanStateListBean.getDynamicPraises() != null
                                    && zanStateListBean.getDynamicPraises().size() > 0) {
                                praisesBeanList.addAll(zanStateListBean.getDynamicPraises());
                                adapter.setDatas(praisesBeanList);
                                adapter.notifyDataSetChanged();
                                enableLoadMore = true;
                            } else enableLoadMore = false;
                        }
                        loading = false;
                        more_pro_lin.setVisibility(View.GONE);
                    }
                    , throwable -> {
                        // As in the company branch, only the loading state and the footer are
                        // reset, so a later scroll can retry.
                        throwable.printStackTrace();
                        loading = false;
                        more_pro_lin.setVisibility(View.GONE);
                    });
        }
    }
}
