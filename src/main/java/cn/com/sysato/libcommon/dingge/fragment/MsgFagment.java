/*
 * Shows a paged list of comment messages for an id, with a pull-to-refresh spinner, a load-more
 * footer and deletion through a dialog opened by a long press. initView reads the id and a top
 * offset from the arguments, sizes the SwipeRefreshLayout to the screen height minus that offset,
 * binds a MsgAdapter and starts the first request with the spinner showing. The scroll listener
 * and requestData share page and loading. Each response or error stops the spinner, and later
 * pages hide the footer after a delay. A long press opens DeleteMsgDialog, whose delete callback
 * reaches deleteMsg, which removes the row at the given position when the server reports success.
 */
package cn.com.sysato.libcommon.dingge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.DeleteMsgDialog;
import cn.com.sysato.libcommon.dingge.LikeAndMessageActivity;
import cn.com.sysato.libcommon.dingge.adapter.MsgAdapter;
import cn.com.sysato.libcommon.dingge.bean.MsgBean;
import cn.com.sysato.libcommon.dingge.bean.MsgDeleteBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

public class MsgFagment extends BaseFragment implements MsgAdapter.OnLongPressListener, DeleteMsgDialog.OnMsgDialogListener, LikeAndMessageActivity.OnFoldListener {
    private RecyclerView recyclerView;
    private TextView emptyText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MsgAdapter msgAdapter;
    private DeleteMsgDialog deleteMsgDialog;
    private int page = 1;

    private boolean loading = false;
    private String id_2;
    private static final String TAG = "MsgFragment";
    private LinearLayout loadMoreLayout;
    /**
     * Used only to delay hiding the load-more footer through runnable.
     */
    private Handler handler = new Handler();
    /**
     * Pixel offset taken from the screen height to get the list height; onFoldListener later
     * replaces it with a new value.
     */
    private int top;
    private static final String TOP = "top";

    /**
     * The "top" key is the value of TOP, which initView uses to read it back.
     */
    public static MsgFagment getInstance(String id_2, int top) {
        MsgFagment fragment = new MsgFagment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        bundle.putInt("top", top);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            id_2 = getArguments().getString("id");
            top = getArguments().getInt(TOP);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.more_pro_lin);
        // Has to run after swipeRefreshLayout is found. The cast in setSwipeRefreshLayoutHeight
        // requires the layout's parent to be a FrameLayout.
        setSwipeRefreshLayoutHeight(top);
        swipeRefreshLayout.setColorSchemeResources(R.color.dialog_blue);
        msgAdapter = new MsgAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(msgAdapter);
        initListener();
        initData();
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
                    // Unlike requestData, this path checks loading itself. It shows the footer,
                    // scrolls to the last row and then asks for the next page. Example: 15 items
                    // with the last at position 14 and 7 children attached triggers a load, but
                    // only when no request is running.
                    if (!loading && childCount > 0 && lastCompletelyVisible >= itemCount - 1 && itemCount > childCount) {
                        //列表滑动置底，加载更多
                        showLoadMore(true);
                        recyclerView.smoothScrollToPosition(itemCount - 1);
                        requestData(id_2);
                    }
                }
            }
        });
        msgAdapter.setOnLongPressListener(this);
        // Pulling to refresh does not fetch anything or reset page. It only stops the spinner when
        // no request is running; during a request the spinner stays until a response handler stops
        // it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loading) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        ((LikeAndMessageActivity)getActivity()).setOnFoldListener(this);
    }

    private void initData() {
        // The spinner is turned on before the first request, and both result handlers turn it off.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        requestData(id_2);
    }

    /**
     * Has no loading check of its own: initData calls it directly and the scroll listener checks
     * loading before calling it. An empty id returns without a request, leaving the spinner from
     * initData running.
     */
    private synchronized void requestData(String id_2) {
        if (TextUtils.isEmpty(id_2)) {
            return;
        }
        HttpNetUtils.getMsgList(Integer.valueOf(id_2), page).doOnSubscribe(() -> {
            loading = true;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("ding_MsgFragment","page:"+page+"\n"+s);
                    Gson gson = new Gson();
                    MsgBean bean = gson.fromJson(s, MsgBean.class);
                    if (bean.isResult()) {
                        // Page 1 replaces the list and updates the empty text. Later pages append
                        // and schedule the footer to hide after one second.
                        if (page == 1) {
                            msgAdapter.setData(bean.getFreezeComments());
                            emptyViewShowChange();
                        } else {
                            showLoadMore(false);
                            msgAdapter.addData(bean.getFreezeComments());
                        }
                        // Example: page 3 returns 10 comments, so page becomes 4. A null or empty
                        // list leaves page unchanged and shows a toast, so the next scroll asks
                        // for page 3 again.
                        if (bean.getFreezeComments() != null && bean.getFreezeComments().size() > 0) {
                            page++;
                        } else
                            Toast.makeText(YoMoApplication.mNowContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        // A false result keeps page and the list, updates the empty text and shows
                        // a toast.
                        emptyViewShowChange();
                        Toast.makeText(YoMoApplication.mNowContext, "不能删除评论", Toast.LENGTH_SHORT).show();
                    }
                    loading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    // On error page stays the same, so the next scroll retries that page; the
                    // footer hide is scheduled and the spinner is stopped as on success.
                    showLoadMore(false);
                    loading = false;
                    emptyViewShowChange();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    throwable.printStackTrace();
                });
    }

    private void emptyViewShowChange() {
        if (msgAdapter.getItemCount() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onLongPressListener(int comment_id, int id) {
        // A new dialog is built on every long press with this row's comment_id and id. Its
        // listener is attached after show, so the delete and cancel callbacks come back to this
        // fragment.
        if (deleteMsgDialog == null) {
            deleteMsgDialog = new DeleteMsgDialog(comment_id, id);
        } else {
            deleteMsgDialog = new DeleteMsgDialog(comment_id, id);
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (deleteMsgDialog != null) {
            deleteMsgDialog.show(ft, "DeleteMsgDialog");
            deleteMsgDialog.setOnMsgDialogListener(this);
        }
    }

    @Override
    public void onDeleteListener(int comment_id, int position) {
        // The position comes from the dialog and is passed to deleteMsg, which removes that
        // adapter row on success.
        if (deleteMsgDialog != null) {
            deleteMsg(comment_id, position);
        }
    }

    @Override
    public void onCancelListener() {
        if (deleteMsgDialog != null)
            deleteMsgDialog.dismiss();
    }

    /**
     * The dialog is dismissed before the request starts. If the server returns a false result or
     * the call fails, the row stays in the list and no message is shown.
     */
    private void deleteMsg(int comment_id, int position) {
        if (deleteMsgDialog != null) {
            deleteMsgDialog.dismiss();
        }
        LogUtil.d("ding_MsgFragment", "id:" + comment_id);

        HttpNetUtils.deleteMsg(comment_id)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Gson gson = new Gson();
                    MsgDeleteBean bean = gson.fromJson(s, MsgDeleteBean.class);
                    LogUtil.d("ding_MsgFragment", "json:" + s);
                    if (bean.isResult()) {
                        Toast.makeText(YoMoApplication.mNowContext, "已删除", Toast.LENGTH_LONG).show();
                        msgAdapter.deleteItem(position);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Showing happens at once; hiding is posted one second later through runnable, so the footer
     * stays briefly visible after new items arrive.
     */
    private void showLoadMore(boolean show) {
        if (show) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Each post of this runnable hides the footer only if it is still visible, so several pending
     * posts do no harm.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called by the host activity with a new offset; the list is resized to the screen height
     * minus that offset.
     */
    @Override
    public void onFoldListener(int height) {
        setSwipeRefreshLayoutHeight(height);
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: a 1920-pixel screen with a height of 300 gives a layout height of 1620 pixels. The
     * height is set through new layout params, so the resize applies on the next layout pass.
     */
    private void setSwipeRefreshLayoutHeight(int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        lp.height = (getScreenHeight() - height);
        swipeRefreshLayout.setLayoutParams(lp);
    }
}
