/*
 * Shows the user's saved collection items in a paged list with pull-to-refresh, load-more on
 * reaching the bottom, and a long-press menu to pin, unpin or delete an item. Every full reload
 * goes through mHandler: the first open, the swipe gesture, a DeleteCollectEvent and a successful
 * pin change each post REFRESH_COMPLETE, which resets page to 1 and calls getDatas("up") to
 * replace the list. Scrolling to the bottom calls getDatas("down") to append the next page. mDatas
 * is the list shared with the adapter, so every change to it is followed by a notify call. Tapping
 * a row opens the detail screen with that item's fields as extras.
 */
package cn.com.sysato.app.main.collect;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.MyCollectAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.MyCollect;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.DeleteCollectEvent;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
 * 功能描述：个人收藏列表
 */
@Route(path = "/main/MyCollect")
public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView mycollect_title_back_iv;
    RelativeLayout mycollect_query_rel,nodatas_rel;
    MySwipeRecyclerView mycollect_rcv;
    private SwipeRefreshLayout mSwipeLayout;
    LinearLayout more_pro_lin;
    MyCollectAdapter collectAdapter;
    /**
     * mDatas is the same list instance handed to the adapter, so adapter positions match its
     * indexes. mDatas1 holds only the most recently fetched page.
     */
    protected List<MyCollect.CollectionsBean> mDatas,mDatas1;
    /**
     * Set before a load-more starts and cleared in every getDatas outcome, so only one load-more
     * runs at a time.
     */
    private boolean loading = false;
    /**
     * page is the next page number to request. totalItemCount and lastVisibleItem are written in
     * onScrolled and read when scrolling stops.
     */
    int page = 1, totalItemCount,lastVisibleItem;
    /**
     * Kept so the DeleteCollect and Top callbacks can dismiss the long-press menu when the request
     * finishes.
     */
    ListDialog listDialog;
    /**
     * Message code that mHandler treats as a request to reload from page 1.
     */
    private static final int REFRESH_COMPLETE=0X110;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        // Registered so onEventMainThread receives DeleteCollectEvent.
        EventBus.getDefault().register(this);

        mycollect_title_back_iv= (ImageView) findViewById(R.id.mycollect_title_back_iv);
        mycollect_query_rel= (RelativeLayout) findViewById(R.id.mycollect_query_rel);
        nodatas_rel= (RelativeLayout) findViewById(R.id.nodatas_rel);
        mycollect_rcv= (MySwipeRecyclerView) findViewById(R.id.mycollect_rcv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mycollect_swrl);
        more_pro_lin= (LinearLayout) findViewById(R.id.mycollect_more_pro_lin);
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);

        // Runs after the findViewById calls because it attaches listeners to those views.
        initEvent();

        mDatas=new ArrayList<>();
        mDatas1=new ArrayList<>();

        // The adapter is built over mDatas, so mDatas must be created just before this.
        if (collectAdapter==null){
            collectAdapter=new MyCollectAdapter(mDatas,this);
        }else {
            collectAdapter.notifyDataSetChanged();
        }

        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mycollect_rcv.setLayoutManager(linearLayoutManager);
        mycollect_rcv.setAdapter(collectAdapter);

        mycollect_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动时判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest","加载更多="+"=loading=="+loading+"=totalItemCount="+totalItemCount+"==lastVisibleItem="+lastVisibleItem);
                    // Bottom test: with 20 items and last visible position 19, 20 <= 19 + 1 holds
                    // and a load starts; with last visible 15 it does not.
                    if (!loading && totalItemCount <= (lastVisibleItem  + 1)) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // loading is checked again because another load may have started
                                // during the 50 ms delay.
                                if (!loading){
                                    loading = true;
                                    more_pro_lin.setVisibility(View.VISIBLE);
                                    getDatas("down");
                                }
                            }
                        },50);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only records the counts; the load decision waits until scrolling stops.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                // 最后一个可见的ITEM
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        collectAdapter.setOnItemClickLister(new MyCollectAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View v, int position) {
                // The index is valid because the adapter renders mDatas directly.
                final MyCollect.CollectionsBean collectionBean = mDatas.get(position);
                Intent intent = new Intent(MyCollectActivity.this, CollectDetailActivity.class);
                intent.putExtra("CollectionId", collectionBean.getId());
                intent.putExtra("userId",collectionBean.getFriendId());
                intent.putExtra("contentType",collectionBean.getContentType());
                String finalname = collectionBean.getFriendName();
                String finalremarks = collectionBean.getFriendNote();
                // The friend's note is shown when it is non-empty; otherwise the friend's name is
                // passed.
                if (finalremarks == null || "".equals(finalremarks)) {
                    intent.putExtra("username",  finalname);
                } else {
                    intent.putExtra("username", finalremarks);
                }
                intent.putExtra("content",collectionBean.getContent());
                intent.putExtra("avatarOssUrl",collectionBean.getAvatarOssUrl());
                intent.putExtra("picOsskey",collectionBean.getPicOsskey());
                intent.putExtra("duration",collectionBean.getDuration());
                intent.putExtra("createDate",collectionBean.getCreateDate());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, final int position) {
                // top is 0 for an unpinned item and 1 for a pinned one. It only picks the label of
                // the first menu entry, and delete is always the second entry.
                final int top=mDatas.get(position).getTop();
                List<String> infos = new ArrayList<>();
                if (top==0){//0是没置顶,1是置顶
                    infos.add("置顶");
                }else {
                    infos.add("取消置顶");
                }
                infos.add("删除");
                final ListDialog.Builder builder=new ListDialog.Builder(MyCollectActivity.this,infos,0);
                builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View v, int dposition) {
                        // position is the row from the long press, not the menu index dposition.
                        final int collectid=mDatas.get(position).getId();
                        switch (dposition){
                            case 0://置顶或取消置顶
                                // option 1 pins the item and option 0 unpins it, the opposite of
                                // its current top value.
                                if (top==0){
                                    Top(collectid,1,position);
                                }else {
                                    Top(collectid,0,position);
                                }
                                break;
                            case 1://删除
                                DeleteCollect(collectid,position);
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View v, int position) {

                    }
                });
                listDialog=builder.create();
                listDialog.show();
            }
        });

        // post runs after the layout pass so the spinner can be shown. onRefresh then schedules
        // the first load 500 ms later.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                // 首次进入时自动刷新
                mSwipeLayout.setProgressViewOffset(false, 0, 100); // 设置进度圈的出现位置
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    //删除收藏
    private void DeleteCollect(int collectid, final int position) {
        // The server replies with JSON whose boolean "result" decides success. On success the row
        // is removed locally, with no reload. On failure the reply's "message" is shown. The
        // dialog is dismissed on every path.
        CommonNetapi.DeleteCollect(collectid)
                .doOnSubscribe(() -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest","DeleteCollect=s=>"+s);
                    try {
                        JSONObject object=new JSONObject(s);
                        boolean result=object.getBoolean("result");
                        if (result){
                            Utils.showToast(this,"删除成功",Toast.LENGTH_SHORT);
                            // The row is removed from mDatas before notifyItemRemoved so the
                            // adapter sees the new size. Removing the last row shows the empty
                            // view.
                            mDatas.remove(position);
                            if (mDatas.size()==0){
                                nodatas_rel.setVisibility(View.VISIBLE);
                            }
                            collectAdapter.notifyItemRemoved(position);//通知adapter更新数据 有动画效果
                        }else {
                            Utils.showToast(this, object.getString("message"), Toast.LENGTH_SHORT);
                        }
                        listDialog.dismiss();

                    }catch (JSONException e){
                        listDialog.dismiss();
                        Utils.showToast(this,"删除失败",Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    listDialog.dismiss();
                    Utils.showToast(this,"删除失败",Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    //置顶接口
    private void Top(int collectid,int option,final int position) {//0是没置顶,1是置顶
        try {
            // Request body is {"id": collectid, "top": option}.
            JSONObject object=new JSONObject();
            object.put("id",collectid);
            object.put("top",option);
            NetApi.TopCollect(object)
                    .doOnSubscribe(() -> {})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.d("xyutest","TopCollect=s=>"+s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            boolean result=jsonObject.getBoolean("result");
                            if (result){
                                if (option==1){
                                    Utils.showToast(this,"置顶成功",Toast.LENGTH_SHORT);
                                }else {
                                    Utils.showToast(this,"取消置顶成功",Toast.LENGTH_SHORT);
                                }
                                // Because pinning changes the order, a full reload from page 1 is
                                // queued. It runs after this callback finishes on the main thread,
                                // so the local removal below is only shown until the fresh list
                                // replaces it.
                                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE,1);
                                mDatas.remove(position);
                                collectAdapter.notifyItemRemoved(position);//通知adapter更新数据 有动画效果
                            }else {
                                Utils.showToast(this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                            listDialog.dismiss();

                        }catch (JSONException e){
                            listDialog.dismiss();
                            if (option==1){
                                Utils.showToast(this,"置顶失败",Toast.LENGTH_SHORT);
                            }else {
                                Utils.showToast(this,"取消置顶失败",Toast.LENGTH_SHORT);
                            }
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        listDialog.dismiss();
                        throwable.printStackTrace();
                    });
        }catch (JSONException e){
            listDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void initEvent() {
        mycollect_title_back_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // NoDoubleClickListener guards the query area, which opens the search screen.
        mycollect_query_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(MyCollectActivity.this,SeachCollectActivity.class);
                startActivity(intent);
            }
        });
        // The activity itself handles the swipe gesture through onRefresh.
        mSwipeLayout.setOnRefreshListener(this);
    }

    /**
     * 功能描述：设置沉浸模式
     * @return  如果需要设置沉浸模式，则返回true
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 功能描述：是否支持滑动返回
     * @return  如果支持滑动返回，则返回true
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    //加载个人收藏数据
    private synchronized void getDatas(String loadtype) {//从服务器获取数据
        // loadtype "up" replaces the whole list and any other value appends the page. The reply is
        // parsed by Gson into MyCollect; isResult() gates use of getCollections(). Every path
        // clears loading, hides the load-more bar and stops the spinner.
        LogUtil.d("xyutest","getDatas==page==+"+page);
        CommonNetapi.QueryMyCollect(page).doOnSubscribe(() -> {
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
            LogUtil.d("xyutest","page==+"+page+"+QueryMyCollect=s=>"+s);
            Gson gson=new Gson();
            MyCollect myCollect=gson.fromJson(s,MyCollect.class);
            if (myCollect.isResult()){
                // The old page list is cleared, then mDatas1 is pointed at the new page's list.
                if (mDatas1!=null){
                    mDatas1.clear();
                }
                mDatas1=myCollect.getCollections();
                // A non-empty page is the only case that advances page.
                if (mDatas1!=null&&mDatas1.size()>0){
                    nodatas_rel.setVisibility(View.GONE);
                    if ("up".equals(loadtype)){
                        mDatas.clear();
                        mDatas.addAll(mDatas1);
                        collectAdapter.updateDate(mDatas);
                        collectAdapter.notifyDataSetChanged();
                    }else {
                        // Example: with 10 rows shown and 10 fetched, the call is
                        // notifyItemRangeInserted(10, 10), which animates only the new rows.
                        int orgin_size=mDatas.size();
                        mDatas.addAll(mDatas1);
                        collectAdapter.notifyItemRangeInserted(orgin_size,mDatas1.size());//通知adapter更新数据 有动画效果
                    }
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    // After a refresh of page 1 this becomes 2. An empty page leaves it unchanged,
                    // so the next scroll asks for the same page again.
                    page++;
                }else {
                    // An empty first page on refresh clears any rows still shown from before.
                    if ("up".equals(loadtype)){
                        mDatas.clear();
                        collectAdapter.notifyDataSetChanged();
                    }
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    // The "no more data" toast appears only when rows are already listed; with
                    // none, the empty view is shown instead.
                    if (mDatas.size()>0){
                        nodatas_rel.setVisibility(View.GONE);
                        Utils.showToast(this,"已无更多数据",Toast.LENGTH_SHORT);
                    }else {
                        nodatas_rel.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // The server reported failure. Its message is shown only over existing rows;
                // otherwise the empty view appears.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                if (mDatas.size()>0){
                    nodatas_rel.setVisibility(View.GONE);
                    Utils.showToast(this, myCollect.getMessage(), Toast.LENGTH_SHORT);
                }else {
                    nodatas_rel.setVisibility(View.VISIBLE);
                }
            }
            // The spinner is stopped on every success path as well as in the error handler below.
            mSwipeLayout.setRefreshing(false);
        }, throwable -> {
            // On a network or parse error, existing rows stay as they are and only the indicators
            // are reset.
            more_pro_lin.setVisibility(View.GONE);
            loading = false;
            mSwipeLayout.setRefreshing(false);
            if (mDatas.size()>0){
                nodatas_rel.setVisibility(View.GONE);
            }else {
                nodatas_rel.setVisibility(View.VISIBLE);
            }
            throwable.printStackTrace();
        });

    }

    //EventBus收到删除的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCollectEvent event) {
        // A delete made on another screen triggers a full reload after 500 ms.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE,500);
    }

    //刷新功能
    @Override
    public void onRefresh() {
        // The swipe gesture does not load directly; the reload goes through mHandler after 500 ms.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE,500);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and can touch views.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_COMPLETE:
                    // page is reset before the fetch so getDatas("up") requests the first page;
                    // after a non-empty reply it becomes 2 for the next load-more.
                    page=1;
                    more_pro_lin.setVisibility(View.GONE);
                    getDatas("up");
                    break;
            }
        }
    };

}
