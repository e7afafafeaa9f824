/*
 * Shows a paged list of like messages for an id passed in the fragment arguments. initView reads
 * the id, starts the first page request and binds a LikeMsgAdapter to a vertical RecyclerView. A
 * scroll listener asks for the next page when scrolling stops at the last row. getDatas and the
 * scroll callback share the page counter and the loading flag: loading blocks overlapping
 * requests, and page only moves forward when a response brings items. The empty-state text is
 * updated from the adapter's item count after the first page, a false result or an error.
 */
package cn.com.sysato.libcommon.dingge.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dingge.LikeAndMessageActivity;
import cn.com.sysato.libcommon.dingge.adapter.LikeMsgAdapter;
import cn.com.sysato.libcommon.dingge.bean.LikeMsgBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

public class LikeFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, LikeAndMessageActivity.OnFoldListener{
    private RecyclerView recyclerView;
    private TextView emptyText;

    private LikeMsgAdapter likeMsgAdapter;
    /**
     * Set to true when the request is subscribed and cleared in both the success and error
     * handlers; while it is true, getDatas returns at once, so scroll events during a request
     * start nothing.
     */
    private boolean loading = false;
    private String id_2;
    private static final String TAG = "LikeFragment";

    /**
     * The id is stored under the "id" key, which initView reads back.
     */
    public static LikeFragment getInstance(String id_2) {
        LikeFragment fragment = new LikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            id_2 = getArguments().getString("id");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mylike_msg_rec);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        // The request is started before the adapter exists below; its handlers run through
        // observeOn(mainThread), so they run after this method has returned and the adapter has
        // been set.
        getDatas(id_2);
        // A field-held adapter from an earlier view creation is reused and refreshed instead of
        // replaced, so its rows are kept.
        if (likeMsgAdapter == null) {
            likeMsgAdapter = new LikeMsgAdapter(getActivity());
        } else {
            likeMsgAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(likeMsgAdapter);
        initListener();
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //Here assumes LinearLayoutManager
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastCompletelyVisible = linearLayoutManager.findLastVisibleItemPosition();
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    // findLastVisibleItemPosition also counts a partly shown last row. Example: 20
                    // items, 8 attached children and last visible position 19 gives 19 >= 19 and
                    // 20 > 8, so the next page loads. The itemCount > childCount check stops a
                    // list that fits on screen from paging.
                    if (childCount > 0 && lastCompletelyVisible >= itemCount - 1 && itemCount > childCount) {
                        //列表滑动置底，加载更多
                        getDatas(id_2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ((LikeAndMessageActivity) getActivity()).setOnFoldListener(this);
    }

    /**
     * Starts at 1. Page 1 replaces the adapter data and later pages append to it.
     */
    private int page = 1;

    private synchronized void getDatas(String id_2) {
        if (TextUtils.isEmpty(id_2) || loading) {
            return;
        }
        // Integer.valueOf throws NumberFormatException at this point, before any subscription, if
        // the id is not numeric.
        CommonNetapi.getLikeList(Integer.valueOf(id_2), page)
                .doOnSubscribe(() -> {
                    loading = true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("ding_LikeFragment","page:"+page+"\n"+s);
                    Gson gson = new Gson();
                    LikeMsgBean bean = gson.fromJson(s, LikeMsgBean.class);
                    if (bean.isResult()) {
                        if (page == 1) {
                            likeMsgAdapter.setData(bean.getFreezePraises());
                            emptyViewShowChange();
                        } else {
                            likeMsgAdapter.addData(bean.getFreezePraises());
                        }
                        // Example: page 2 returns 10 items, so page becomes 3. A null or empty
                        // list leaves page unchanged and shows a toast, so the next scroll to the
                        // bottom asks for the same page again.
                        if (bean.getFreezePraises() != null && bean.getFreezePraises().size() > 0) {
                            page++;
                        } else {
                            Toast.makeText(YoMoApplication.mNowContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A false result leaves page and the list unchanged and only updates the
                        // empty text.
                        emptyViewShowChange();
                    }
                    loading = false;
                }, throwable -> {
                    loading = false;
                    throwable.printStackTrace();
                    emptyViewShowChange();
                });
    }

    /**
     * INVISIBLE hides the text but keeps its layout space.
     */
    private void emptyViewShowChange() {
        if (likeMsgAdapter.getItemCount() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onFoldListener(int height) {
    }
}
