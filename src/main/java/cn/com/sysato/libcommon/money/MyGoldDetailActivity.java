/*
 * Shows a paged list of gold-coin records fetched from the server. initView finds the views,
 * builds the adapter over the shared goldObtainRecordsBeans list, hooks load-more and
 * pull-to-refresh callbacks to getGoldObtain, and calls getGoldObtain once for the first page.
 * Each request sends goldObtainRecordId as a cursor. Responses are parsed with Gson on the main
 * thread, appended to the shared list, and the adapter is refilled from that list. Pull-to-refresh
 * resets the cursor and list, and load-more moves the cursor to the last loaded record's id. The
 * list or the empty-state text is shown depending on whether any records have built up.
 */
package cn.com.sysato.libcommon.money;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.MyGoldBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RecyclerViewLoadMoreUtils;

import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyGoldDetailActivity extends BaseActivity {
    private TextView noncontent_text;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout more_pro_lin;
    private RecyclerViewLoadMoreUtils recyclerViewLoadMoreUtils;
    private RecyclerAdapter<MyGoldBean.GoldObtainRecordsBean> adapter;
    /**
     * Paging cursor sent with each request: 0 for the first page, otherwise the id of the last
     * record already loaded.
     */
    private int goldObtainRecordId = 0;
    private Gson gson = new Gson();
    /**
     * Every record loaded so far, across all pages; it is also handed to the adapter's constructor
     * and is emptied only by refresh.
     */
    private List<MyGoldBean.GoldObtainRecordsBean> goldObtainRecordsBeans = new ArrayList<>();
    /**
     * Always two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat df   = new DecimalFormat("0.00");
    @Override
    protected void initView() {
        setToolbarTitle("金币明细");
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        initAdapter();
        recyclerViewLoadMoreUtils = new RecyclerViewLoadMoreUtils(this, more_pro_lin, swipe_layout, linearLayoutManager, recyclerview);
        recyclerViewLoadMoreUtils.setRecyclerviewScrollListener(new RecyclerViewLoadMoreUtils.RecyclerviewScrollListener() {
            @Override
            public void loadMoreData() {
                if (goldObtainRecordsBeans.size() > 0) {
                    // With an empty list the cursor keeps its previous value, so the request asks
                    // again from that point.
                    goldObtainRecordId = goldObtainRecordsBeans.get(goldObtainRecordsBeans.size() - 1).getId();
                }
                getGoldObtain();
            }

            @Override
            public void refreshData() {
                // Cursor and list are both reset before the request, so the response replaces the
                // old records instead of being appended after them.
                goldObtainRecordId = 0;
                goldObtainRecordsBeans.clear();
                getGoldObtain();
            }
        });
        // First load, with the cursor still at its initial 0.
        getGoldObtain();
    }

    private void initAdapter() {
        adapter = new RecyclerAdapter<MyGoldBean.GoldObtainRecordsBean>(R.layout.my_gold_item, goldObtainRecordsBeans) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, MyGoldBean.GoldObtainRecordsBean goldObtainRecordsBean) {
                ImageView image_icon = (ImageView) recyclerViewHolder.findViewById(R.id.image_icon);
                TextView gold_type = (TextView) recyclerViewHolder.findViewById(R.id.gold_type);
                TextView gold_time = (TextView) recyclerViewHolder.findViewById(R.id.gold_time);
                TextView gold_num = (TextView) recyclerViewHolder.findViewById(R.id.gold_num);
                // Types 0 and 1 have their own icon and label, and types 2, 4 and 5 share the AR
                // red-packet one. Any other value, including 3, falls through to the generic
                // red-packet row.
                if (goldObtainRecordsBean.getObtainType() == 0) {
                    image_icon.setImageResource(R.mipmap.gold_prize);
                    gold_type.setText("获赞得金币");
                } else if (goldObtainRecordsBean.getObtainType() == 1) {
                    image_icon.setImageResource(R.mipmap.gold_video);
                    gold_type.setText("看视频得金币");
                } else if (goldObtainRecordsBean.getObtainType() == 2) {
                    image_icon.setImageResource(R.mipmap.gold_ar_red);
                    gold_type.setText("AR红包");
                } else if (goldObtainRecordsBean.getObtainType() == 4) {
                    image_icon.setImageResource(R.mipmap.gold_ar_red);
                    gold_type.setText("AR红包");
                } else if (goldObtainRecordsBean.getObtainType() == 5) {
                    image_icon.setImageResource(R.mipmap.gold_ar_red);
                    gold_type.setText("AR红包");
                }else {
                    image_icon.setImageResource(R.mipmap.gold_red);
                    gold_type.setText("红包");
                }
                gold_time.setText(goldObtainRecordsBean.getCreateDate());
                // Only amounts above zero get a "+" prefix and the first colour: 3 shows "+3.00".
                // Zero shows "0.00", and -1.5 shows "-1.50", taking its minus sign from the
                // formatter, both in the second colour.
                if (goldObtainRecordsBean.getGoldAmout() > 0.00) {
                    gold_num.setTextColor(ContextCompat.getColor(MyGoldDetailActivity.this, R.color.color_fe5c9d));
                    gold_num.setText("+" +df.format(goldObtainRecordsBean.getGoldAmout()));
                } else {
                    gold_num.setTextColor(ContextCompat.getColor(MyGoldDetailActivity.this, R.color.color_ffffff));
                    gold_num.setText(df.format(goldObtainRecordsBean.getGoldAmout()));
                }
            }
        };
        recyclerview.setAdapter(adapter);
    }

    private void getGoldObtain() {
        // Results are moved to the main thread before the handlers below touch the views and the
        // list.
        HttpNetUtils.goldObtainRecords(goldObtainRecordId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    LogUtil.i("applog", "金币明细" + content);
                    MyGoldBean myGoldBean = gson.fromJson(content, MyGoldBean.class);
                    if (myGoldBean.isResult()) {
                        if (myGoldBean.getGoldObtainRecords() != null && myGoldBean.getGoldObtainRecords().size() > 0) {
                            // The new page is appended to the accumulated list, and the adapter is
                            // then cleared and refilled from that whole list, so it shows every
                            // page loaded so far.
                            goldObtainRecordsBeans.addAll(myGoldBean.getGoldObtainRecords());
                            // The second argument is false only when a successful response brings
                            // no records; every other outcome passes true.
                            recyclerViewLoadMoreUtils.undapteData(false, true);
                            adapter.clear();
                            adapter.addItems(goldObtainRecordsBeans);
                            adapter.notifyDataSetChanged();
                            swipe_layout.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                        } else {
                            recyclerViewLoadMoreUtils.undapteData(false, false);
                            // An empty page keeps earlier records on screen; the empty-state text
                            // appears only when nothing has been loaded at all.
                            if (goldObtainRecordsBeans.size() > 0) {
                                swipe_layout.setVisibility(View.VISIBLE);
                                noncontent_text.setVisibility(View.GONE);
                            } else {
                                swipe_layout.setVisibility(View.GONE);
                                noncontent_text.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A response with a false result adds nothing and leaves the current
                        // visibility unchanged.
                        recyclerViewLoadMoreUtils.undapteData(false, true);
                    }
                }, throwable -> {
                    // On a network or parse error the list is kept, and the same visible/empty
                    // rule as for an empty page is applied.
                    recyclerViewLoadMoreUtils.undapteData(false, true);
                    if (goldObtainRecordsBeans.size() > 0) {
                        swipe_layout.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        swipe_layout.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }

                    throwable.printStackTrace();
                });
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
    protected int getLayoutId() {
        // Layout resource id given to the base class for this screen.
        return R.layout.my_gold_layout;
    }


}
