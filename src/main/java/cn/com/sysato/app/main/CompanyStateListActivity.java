/*
 * Shows a paged, pull-to-refresh list of company posts for the user id passed in the intent, and
 * lets the viewer like, unlike, comment, delete comments and delete posts. Pages come from
 * HttpNetUtils and are parsed with Gson into dynamicBases, which is copied into a StateAdapter
 * that is created, with its listeners, on the first non-empty page. Like, unlike and new-comment
 * successes change the DynamicBase in place, post a RefreshCompanyEvent on EventBus and ask
 * StateOperateUtils to redraw the row. List index 0 maps to adapter position 1, and any other
 * index i maps to i + 2. EventBus registration in initView is undone in onDestroy.
 */
package cn.com.sysato.app.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.CompanyDynamicsBean;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvent;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvents;
import cn.com.sysato.libcommon.event.RefreshCompanyEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * As the OnRefreshListener, the swipe gesture and the first automatic load both enter through
 * onRefresh.
 */
public class CompanyStateListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private DynamicBase chickState;
    /**
     * Package-private so the static delete listeners can set and read it; it holds the post picked
     * for deletion from the moment the confirm dialog opens until confirm is pressed.
     */
    DynamicBase currentDynamicbase;

    private RecyclerView listrecyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One-based page number. onRefresh resets it to 1 and loadMoreData raises it before each
     * request; onLoadMoreError lowers it again so the failed page is asked for again on the next
     * bottom reach.
     */
    private int page = 1;
    private StateAdapter stateAdapter;
    /**
     * Local copy of all loaded posts in server order, null until the first non-empty page. Adapter
     * positions are derived from its indexes with the 0→1, i→i+2 rule.
     */
    private ArrayList<DynamicBase> dynamicBases;
    /**
     * Created together with the adapter; the scroll listener and StateOperateUtils read it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Footer progress view, visible only while a load-more request runs.
     */
    private LinearLayout more_pro_lin;
    private boolean isMyself;
    private String userId;

    /**
     * True while a refresh or load-more request is pending; the scroll listener checks it so
     * repeated scroll-state changes at the bottom start only one request. Every success and error
     * callback sets it back to false.
     */
    private boolean loading = false;
    /**
     * When false, reaching the bottom only shows a toast instead of requesting the next page.
     */
    private boolean enableLoadMore = true;

    /**
     * Updated on each onScrolled call; the bottom check in onScrollStateChanged reads
     * totalItemCount and lastVisibleItem from here.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private int previousTotal;
    private int lastVisibleItem;

    private int contentType = 0;

    /**
     * Single-option dialog built on the first comment deletion and then reused; its click handler
     * reads the deleteComment fields, not captured values, so it acts on the latest choice.
     */
    private ListDialog deleteCommentListDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.company_state_list_activity;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Binds views, reads the isMyself and userId extras, caches the current user id and schedules
     * the first load.
     */
    @Override
    protected void initView() {
        SoftKeyInputHidWidget.assistActivity(this);
        // Needed for the two @Subscribe handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setToolbarTitle("企业动态");

        listrecyclerview = rootView.findViewById(R.id.rcv_friend_state);
        swipeRefreshLayout = rootView.findViewById(R.id.swipelayout);
        more_pro_lin = rootView.findViewById(R.id.more_pro_lin);
        isMyself = getIntent().getBooleanExtra("isMyself", false);
        userId = getIntent().getStringExtra("userId");
        // Concatenated with "" so it compares as a String with praise owner ids built the same way
        // in removePraises and onRemovePraiseSuccess.
        currentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();
        swipeRefreshLayout.setColorSchemeResources(cn.com.sysato.lib.common.R.color.dialog_blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        listrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("yulei", "更多" + totalItemCount + "==" + lastVisibleItem);
                // The last item counts as reached when the item total is at most last visible
                // position plus one. For example, with 12 items and last visible position 11, 12
                // <= 12 fires a load. This runs on every scroll-state change, so the loading flag
                // stops duplicates.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    //滑动到最底部
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        loadMoreData();
                        // The result is delivered via observeOn on the main thread, so it arrives
                        // after this handler returns and its reset of loading is not overwritten
                        // here.
                        loading = true;
                    } else {
                        Utils.showToast(CompanyStateListActivity.this, "没有更多数据..", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached for the bottom check in onScrollStateChanged, which has no layout
                // positions of its own.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Posted to the view's queue so the first refresh and its spinner start once the layout is
        // attached, instead of inside initView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setProgressViewOffset(false, 0, 100);
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();

            }
        });
    }

    /**
     * Requests the current page (1 after onRefresh) for userId and handles the response on the
     * main thread.
     */
    private void loadData() {
        HttpNetUtils.getCompanyDynamic(page, userId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoadDataSuccess,
                        this::onLoadDataError
                );
    }

    /**
     * Replaces the whole list with the first page. A failed result or an empty page leaves the old
     * list and adapter untouched, but the spinner, footer and loading flag are reset either way.
     */
    void onLoadDataSuccess(String body) {
        LogUtil.e("yulei", body);
        Gson gson = new Gson();
        CompanyDynamicsBean companyDynamicsBean = gson.fromJson(body, CompanyDynamicsBean.class);
        if (null != companyDynamicsBean && companyDynamicsBean.isResult()) {
            if (null != companyDynamicsBean.getDynamicBases() && companyDynamicsBean.getDynamicBases().size() > 0) {
                // The same list object is reused on later refreshes, so references held by the
                // adapter path stay valid.
                if (dynamicBases == null) {
                    dynamicBases = new ArrayList<>();
                } else {
                    dynamicBases.clear();
                }

                dynamicBases.addAll(companyDynamicsBean.getDynamicBases());
                // The first non-empty page creates the adapter, layout manager and listeners. The
                // arguments match those in onLoadMoreSuccess except the last flag.
                if (stateAdapter == null) {
                    stateAdapter = new StateAdapter(findViewById(R.id.relativilayout), this, false, isMyself, null, 5, true);
                    linearLayoutManager = new LinearLayoutManager(this);
                    listrecyclerview.setLayoutManager(linearLayoutManager);
                    listrecyclerview.setAdapter(stateAdapter);
                    stateAdapter.addAllDatas(dynamicBases);
                    stateAdapter.notifyDataSetChanged();
                    initAdapterListener();
                } else {
                    // An existing adapter is emptied and refilled from the full list, then fully
                    // redrawn.
                    stateAdapter.removeAllData();
                    stateAdapter.addAllDatas(dynamicBases);
                    stateAdapter.notifyDataSetChanged();
                }
                enableLoadMore = true;
            }
        }
        // Runs for every parsed response, including failed or empty ones, so the refresh spinner
        // never stays on.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        more_pro_lin.setVisibility(View.GONE);
    }

    /**
     * Clears the refresh and footer state only; the list and page number are kept.
     */
    void onLoadDataError(Throwable t) {
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        more_pro_lin.setVisibility(View.GONE);
        t.printStackTrace();
    }

    /**
     * The page is raised before the request; for example 1 becomes 2, and onLoadMoreError brings
     * it back to 1 if the request fails.
     */
    private void loadMoreData() {
        page++;
        HttpNetUtils.getCompanyDynamic(page, userId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoadMoreSuccess,
                        this::onLoadMoreError
                );
    }

    /**
     * Appends the new page to dynamicBases, then refills the adapter from the whole list rather
     * than inserting only the new rows. An empty page adds nothing and leaves page raised.
     */
    void onLoadMoreSuccess(String body) {
        LogUtil.e("yulei", body);
        Gson gson = new Gson();
        CompanyDynamicsBean companyDynamicsBean = gson.fromJson(body, CompanyDynamicsBean.class);
        if (null != companyDynamicsBean && companyDynamicsBean.isResult()) {
            if (null != companyDynamicsBean.getDynamicBases() && companyDynamicsBean.getDynamicBases().size() > 0) {
                dynamicBases.addAll(companyDynamicsBean.getDynamicBases());
                if (stateAdapter == null) {
                    stateAdapter = new StateAdapter(findViewById(R.id.relativilayout), this, false, isMyself, null, 5, false);
                    linearLayoutManager = new LinearLayoutManager(this);
                    listrecyclerview.setLayoutManager(linearLayoutManager);
                    listrecyclerview.setAdapter(stateAdapter);
                    stateAdapter.addAllDatas(dynamicBases);
                    stateAdapter.notifyDataSetChanged();
                    initAdapterListener();
                } else {
                    stateAdapter.removeAllData();
                    stateAdapter.addAllDatas(dynamicBases);
                    stateAdapter.notifyDataSetChanged();
                }
            }
        }
        loading = false;
        more_pro_lin.setVisibility(View.GONE);
    }

    /**
     * Undoes the page increment from loadMoreData so the same page is requested again.
     */
    void onLoadMoreError(Throwable t) {
        dismissDialog();
        page--;
        loading = false;
        more_pro_lin.setVisibility(View.GONE);
        t.printStackTrace();
    }

    /**
     * Built by DeleteStateClickListener on the first post deletion; both the cancel and confirm
     * listeners close it.
     */
    CenterDialog deleteDialog;

    /**
     * Called once, right after the adapter is first created, so listeners are never registered
     * twice.
     */
    private void initAdapterListener() {
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // Opens the likers list for the post, marked as a company post; a null post is ignored.
        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                //点赞的人
                if (null != dynamicBase) {
                    ARouter.getInstance().build("/main/statezan")
                            .withBoolean("isCompany", true)
                            .withString("dynamicId", dynamicBase.getId()).navigation();
                }
            }
        });

        // Sends the typed text, with an optional reply target, through putComment.
        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() {
            @Override
            public void onAddCommentClick(StateAbstractViewHolder holder, String content, int position, DynamicBase dynamicBase, String replyId) {
                //在这里执行进行评论
                putComment(holder, position, content, replyId, dynamicBase);
            }
        });

        stateAdapter.setOnHideSolfClickListener(new StateAdapter.OnHideSolfClickListener() {
            @Override
            public void setOnHideSolf() {
                hideSoftKeyboard();
            }
        });

        // Both branches open the post detail with the same extras: stateType 5, the clicked
        // position and the serialized post.
        stateAdapter.setOnCommentClickListener(new StateAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position /*点击的item的位置*/, DynamicBase dynamicBase) {
                //动态日志的点击回调
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dynamicBases", dynamicBases.get(position));
                    ARouter.getInstance().build("/home/stateDetail")
                            .withBoolean("isMyCompany", isMyself)
                            .withBoolean("isCompany", true)
                            .withInt("stateType", 5)
                            .withInt("item", 1)
                            .withInt("position", position)
                            .withSerializable("dynamicBases", dynamicBase)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/home/stateDetail")
                            .withBoolean("isMyCompany", isMyself)
                            .withBoolean("isCompany", true)
                            .withInt("stateType", 5)
                            .withInt("item", 1)
                            .withInt("position", position)
                            .withSerializable("dynamicBases", dynamicBase)
                            .navigation();
                }
            }
        });

        // Stores the holder, post and comment in fields because the reused dialog handler reads
        // them when an item is clicked.
        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment deleteDynamicComment) {
                deleteComment = deleteDynamicComment;
                deleteCommentHolder = holder;
                deleteCommentBase = dynamicBase;
                if (deleteCommentListDialog == null) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add("删除");
                    ListDialog.Builder builder = new ListDialog.Builder(CompanyStateListActivity.this, stringList, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int itemPosition) {
                            switch (itemPosition) {
                                case 0:
                                    // The dialog is closed before the delete request starts;
                                    // onRemoveCommentSuccess reports the outcome by toast.
                                    deleteCommentListDialog.cancel();
                                    //删除留言
                                    removeCommont(deleteCommentHolder, deleteCommentBase, deleteComment);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    deleteCommentListDialog = builder.create();
                }
                deleteCommentListDialog.show();
            }
        });

        stateAdapter.setDeleteStateClickListener(new DeleteStateClickListener(this));

        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {
            @Override
            public void addZanClick(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
                addPraises(holder, position, dynamicBase);
            }

            @Override
            public void removeZanClick(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
                removePraises(holder, position, dynamicBase);
            }
        });
    }

    /**
     * Removes a post that was deleted on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCompanyStateEvent event) {
        showState(event.dynamicBase);
    }

    /**
     * Finds the post first by List.contains/indexOf and, failing that, by matching id. It then
     * removes it from dynamicBases and from the adapter at the mapped position. Example: list
     * index 3 removes adapter row 5, and index 0 removes row 1. If nothing matches, nothing
     * changes.
     */
    final void showState(DynamicBase dynamicBase) {
        int index = -1;
        if (dynamicBases.contains(dynamicBase)) {
            index = dynamicBases.indexOf(dynamicBase);
        } else {
            //遍历dynamicbases,找出position
            for (DynamicBase s : dynamicBases) {
                if (dynamicBase.getId().equals(s.getId())) {
                    index = dynamicBases.indexOf(s);
                    break;
                }
            }
        }

        if (index != -1) {
            // Index 0 maps to adapter position 1 instead of 2, following the same offset rule as
            // notifyDataSetChangedZ and notifyDataSetChangedM.
            if (index == 0) {
                dynamicBases.remove(0);
                stateAdapter.removeData(1);
            } else {
                dynamicBases.remove(index);
                stateAdapter.removeData(index + 2);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also receives the events this activity posts after like and comment changes. event.position
     * is first tried as a list index; if the id there matches, the post is replaced at that same
     * number in both list and adapter. Otherwise it is read as an adapter position: 1 means list
     * index 0, and any other value p means index p − 2 (for example 5 → 3). If no id matches,
     * nothing changes. The second branch reads the list without a range check, so event.position
     * must map to an existing index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCompanyEvent event) {
        //更新点赞的操作
        if (event.position < dynamicBases.size() && dynamicBases.get(event.position).getId().equals(event.dynamicBase.getId())) {
            dynamicBases.remove(event.position);
            dynamicBases.add(event.position, event.dynamicBase);
            //更新点赞 或者留言
            stateAdapter.removeData(event.position);
            stateAdapter.addData(event.position, event.dynamicBase);
        } else {
            if (event.position == 1) {
                if (dynamicBases.get(0).getId().equals(event.dynamicBase.getId())) {
                    dynamicBases.remove(0);
                    dynamicBases.add(0, event.dynamicBase);
                    stateAdapter.removeData(event.position);
                    stateAdapter.addData(event.position, event.dynamicBase);
                }
            } else {
                if (dynamicBases.get(event.position - 2).getId().equals(event.dynamicBase.getId())) {
                    dynamicBases.remove(event.position - 2);
                    dynamicBases.add(event.position - 2, event.dynamicBase);
                    stateAdapter.removeData(event.position);
                    stateAdapter.addData(event.position, event.dynamicBase);
                }
            }
        }
    }

    /**
     * Current user id as a String, set in initView and used to find that user's praise on a post.
     */
    private String currentId;
    /**
     * Wrapper that produced deleteDialog; both are assigned together in DeleteStateClickListener.
     */
    EnsureDialog ensureDialog;

    //取消点赞
    private void removePraises(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        // Finds the current user's praise on the post by comparing user ids as strings, and the
        // first match supplies praiseId. With no match, no request is sent and the row is just
        // redrawn. A null post or praise list does nothing.
        String praiseId = null;
        if (dynamicBase != null) {
            if (dynamicBase.getDynamicPraises() != null) {
                for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                    if (dynamicPraise != null) {
                        if (dynamicPraise.getUser() != null) {
                            if (currentId.equals("" + dynamicPraise.getUser().getId())) {
                                praiseId = ("" + dynamicPraise.getId());
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(praiseId)) {
                    NetApi.removeCompanyPraises(praiseId)
                            .doOnSubscribe(() -> {

                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    s -> onRemovePraiseSuccess(dynamicBase, position, holder, s),
                                    throwable -> onRemovePraiseError(holder, position, dynamicBase, throwable)
                            );
                } else {
                    notifyDataSetChangedZ(holder, position, dynamicBase);
                }
            }
        }
    }

    /**
     * When result is true, removes the current user's first praise from the local list, lowers
     * praiseNum without going below zero, broadcasts the change and redraws. Otherwise it shows
     * the server message if there is one and redraws to restore the row. A JSON parse failure also
     * redraws.
     */
    void onRemovePraiseSuccess(DynamicBase dynamicBase, int position, StateAbstractViewHolder holder, String s) {
        LogUtil.d("yulei", "取消点赞" + s);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("result")) {
                for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                    if (dynamicPraise != null) {
                        if (dynamicPraise.getUser() != null) {
                            if (currentId.equals("" + dynamicPraise.getUser().getId())) {
                                // The break right after the removal keeps the for-each iterator
                                // from advancing over the changed list.
                                dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                break;
                            }
                        }
                    }
                }
                if (dynamicBase.getPraiseNum() > 0) {
                    dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                }
                EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                notifyDataSetChangedZ(holder, position, dynamicBase);
            } else {
                if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                    Utils.showToast(CompanyStateListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
                notifyDataSetChangedZ(holder, position, dynamicBase);
            }
        } catch (JSONException e) {
            notifyDataSetChangedZ(holder, position, dynamicBase);
            e.printStackTrace();
        }
    }

    /**
     * Redraws so the row's like state matches the unchanged data.
     */
    void onRemovePraiseError(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, Throwable throwable) {
        notifyDataSetChangedZ(holder, position, dynamicBase);
        throwable.printStackTrace();
    }

    //添加点赞
    private void addPraises(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        // No local check for an existing praise; the server response decides the outcome.
        NetApi.postCompanyPraises(dynamicBase.getId())
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> onAddPraiseSuccess(dynamicBase, position, holder, s),
                        throwable -> onAddPraiseError(holder, position, dynamicBase, throwable)
                );
    }

    /**
     * Parses the whole response as DynamicsPrise. On success it appends the returned praise,
     * creating the list if it is null, raises praiseNum by one, broadcasts and redraws. On failure
     * with a message it only toasts; without a message it toasts a fixed text and redraws.
     */
    void onAddPraiseSuccess(DynamicBase dynamicBase, int position, StateAbstractViewHolder holder, String s) {
        LogUtil.d("yulei", "点赞" + s);
        Gson gson = new Gson();
        DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
        if (dynamicsPrise.isResult()) {
            if (dynamicBase.getDynamicPraises() != null) {
                dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
            } else {
                List<DynamicBase.DynamicPraise> d = new ArrayList<>();
                d.add(dynamicsPrise.getDynamicPraise());
                dynamicBase.setDynamicPraises(d);
            }
            dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
            EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
            notifyDataSetChangedZ(holder, position, dynamicBase);
        } else {
            if (!TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                Utils.showToast(CompanyStateListActivity.this, dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(CompanyStateListActivity.this, "点赞失败", Toast.LENGTH_SHORT);
                notifyDataSetChangedZ(holder, position, dynamicBase);
            }
        }
    }

    void onAddPraiseError(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, Throwable throwable) {
        notifyDataSetChangedZ(holder, position, dynamicBase);
        throwable.printStackTrace();
    }

    /**
     * Releases the shared video player when the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //发布留言
    private void putComment(StateAbstractViewHolder holder, int position, String comment, String replyId, DynamicBase dynamicBase) {
        // Builds a body of the form {"content": text, "enterpriseDynamic": {"id": postId}}, adding
        // "replyUser": {"id": replyId} only for a non-empty replyId. A JSONException is only
        // logged, and the request is still sent with whatever keys were put.
        JSONObject jsonObject = new JSONObject();
        JSONObject u1 = new JSONObject();
        JSONObject d = new JSONObject();
        try {
            if (!TextUtils.isEmpty(replyId)) {
                u1.put("id", replyId);
                jsonObject.put("replyUser", u1);
            }
            jsonObject.put("content", comment);
            d.put("id", dynamicBase.getId());
            jsonObject.put("enterpriseDynamic", d);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The error handler is a static method reference because it only logs.
        HttpNetUtils.postCompanyComment(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> onPutCommentSuccess(dynamicBase, position, holder, s),
                        CompanyStateListActivity::onPutCommentError
                );
    }

    /**
     * When result is true, reads the new comment from the "enterPriseDynamicComment" object, puts
     * it at the head of the list, raises commentNum, broadcasts and redraws. A false result or
     * parse error changes nothing visible.
     */
    void onPutCommentSuccess(DynamicBase dynamicBase, int position, StateAbstractViewHolder holder, String s) {
        LogUtil.i("yulei", "评论" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("result")) {
                Gson gson = new Gson();
                DynamicBase.DynamicComment comment = gson.fromJson(jsonObject.getJSONObject
                        ("enterPriseDynamicComment").toString(), DynamicBase.DynamicComment.class);

                if (dynamicBase.getDynamicComments() == null) {
                    dynamicBase.setDynamicComments(new ArrayList<>());
                }
                dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                // Inserted at index 0, so the newest comment comes first.
                dynamicBase.getDynamicComments().add(0, comment);
                EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                notifyDataSetChangedM(holder, position, dynamicBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void onPutCommentError(Throwable throwable) {
        throwable.printStackTrace();
    }

    //删除留言
    private DynamicBase.DynamicComment deleteComment;
    /**
     * Set by the delete-comment listener just before the list dialog is shown, and read by the
     * dialog's item handler.
     */
    private StateAbstractViewHolder deleteCommentHolder;
    private DynamicBase deleteCommentBase;

    /**
     * The comment id is turned into a String by concatenation before the request.
     */
    private void removeCommont(StateAbstractViewHolder holder, DynamicBase dynamicBase, DynamicBase.DynamicComment deleteDynamicComment) {
        NetApi.removeCompanyCommont(deleteDynamicComment.getId() + "")
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> onRemoveCommentSuccess(dynamicBase, deleteDynamicComment, holder, s),
                        this::onRemoveCommentError
                );
    }

    /**
     * When result is true, removes the comment object from the post with List.remove and lowers
     * commentNum by one, then redraws. A position of -1 is passed because notifyDataSetChangedM
     * finds the row by id. A null comment list skips the local update but still shows the success
     * toast.
     */
    void onRemoveCommentSuccess(DynamicBase dynamicBase, DynamicBase.DynamicComment deleteDynamicComment, StateAbstractViewHolder holder, String s) {
        dismissDialog();
        LogUtil.i("yulei", "删除评论" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("result")) {//删除评论成功
                List<DynamicBase.DynamicComment> dynamicComments = dynamicBase.getDynamicComments();
                if (null != dynamicComments) {
                    dynamicComments.remove(deleteDynamicComment);
                    dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                    dynamicBase.setDynamicComments(dynamicComments);
                    notifyDataSetChangedM(holder, -1, dynamicBase);
                }
                Utils.showToast(this, "删除成功", Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(this, "删除失败", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            Utils.showToast(this, "删除失败", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Only closes any progress dialog and logs; the comment stays in the list.
     */
    void onRemoveCommentError(Throwable throwable) {
        dismissDialog();
        throwable.printStackTrace();
    }

    /**
     * Created lazily on the first row update and bound to the recycler view, layout manager and
     * adapter that exist at that moment.
     */
    private StateOperateUtils stateOperateUtils;

    /**
     * The position argument is not used; the row is found by matching the post id in dynamicBases
     * and mapped to an adapter position. For example index 0 → 1 and index 2 → 4. If no id
     * matches, nothing is redrawn. It is called from the like and unlike paths.
     */
    private void notifyDataSetChangedZ(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int item = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                item = i;
                break;
            }
        }
        if (item != -1) {
            if (item == 0) {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, holder, item + 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, holder, item + 2, dynamicBase, dynamicBases);
            }
        }
    }

    /**
     * Same lookup and position mapping as notifyDataSetChangedZ, but it goes through
     * StateOperateUtils.notifyDataSetChangedM; the comment add and delete paths call it.
     */
    private void notifyDataSetChangedM(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(listrecyclerview, linearLayoutManager, stateAdapter);
        }
        int item = -1;
        for (int i = 0; i < dynamicBases.size(); i++) {
            if (dynamicBases.get(i).getId().equals(dynamicBase.getId())) {
                item = i;
                break;
            }
        }
        if (item != -1) {
            if (item == 0) {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, holder, item + 1, dynamicBase, dynamicBases);
            } else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, holder, item + 2, dynamicBase, dynamicBases);
            }
        }
    }

    /**
     * Resets to page 1 and marks loading so the bottom check does not start a load-more during the
     * refresh.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        loadData();
        loading = true;
    }

    /**
     * Asks for confirmation before a post is deleted; the dialog is created once and reused.
     */
    static class DeleteStateClickListener implements StateAdapter.OnDeleteStateClickListener {

        /**
         * Back-reference used to reach the activity's dialog fields and the current selection.
         */
        final CompanyStateListActivity activity;

        DeleteStateClickListener(CompanyStateListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void setOnDeleteListener(DynamicBase dynamicBase, int position) {
            // The confirm listener reads this field, not its own constructor argument, so the
            // reused dialog always deletes the most recent selection.
            activity.currentDynamicbase = dynamicBase;
            // Only the first request builds the dialog; later requests reuse it.
            if(activity.deleteDialog == null) {
                activity.ensureDialog = new EnsureDialog(activity, "\u786e\u5b9a\u5220\u9664\u6b64\u6761\u52a8\u6001\u5417?", "\u53d6\u6d88", "\u786e\u5b9a", new CancelDeleteStateListener(this), new ConfirmDeleteStateListener(this, dynamicBase));
                activity.deleteDialog = activity.ensureDialog.getDialog();
            }

            activity.deleteDialog.show();
        }
    }

    static class CancelDeleteStateListener implements View.OnClickListener {
        /**
         * Gives access to the activity's deleteDialog through the delete listener.
         */
        final DeleteStateClickListener outer;

        CancelDeleteStateListener(DeleteStateClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View v) {
            // Only closes the dialog; the selection in currentDynamicbase is left as is.
            this.outer.activity.deleteDialog.cancel();
        }
    }

    // Confirms deletion of the currently selected company state and closes the dialog.
    static class ConfirmDeleteStateListener implements View.OnClickListener {
        final DynamicBase dynamicBase;
        final DeleteStateClickListener outer;

        ConfirmDeleteStateListener(DeleteStateClickListener outer, DynamicBase dynamicBase) {
            this.outer = outer;
            this.dynamicBase = dynamicBase;
        }

        @Override
        public void onClick(View v) {
            // With no post selected, no request is sent and the dialog is just closed.
            if (this.outer.activity.currentDynamicbase != null) {
                final DynamicBase selected = this.outer.activity.currentDynamicbase;
                NetApi.deleteCompanyDynamic(selected.getId()).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    LogUtil.i("devuser", "删除" + result);
                    try {
                        if (new JSONObject(result).getBoolean("result")) {
                            // Posts the plural DeleteCompanyStateEvents, which this activity does
                            // not subscribe to, so the local row is removed by calling showState
                            // directly.
                            EventBus.getDefault().post(new DeleteCompanyStateEvents(selected));
                            this.outer.activity.showState(selected);
                            // Returning skips the failure toast below.
                            return;
                        }
                        Utils.showToast(this.outer.activity, "删除失败!", Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace());
            }
            // Runs right after the request is subscribed, so the dialog closes without waiting for
            // the server response.
            this.outer.activity.deleteDialog.cancel();
        }
    }
}
