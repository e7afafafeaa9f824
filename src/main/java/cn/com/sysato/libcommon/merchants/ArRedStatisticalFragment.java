/*
 * Shows one tab of sent AR red packet statistics as a date-grouped list, with pull-to-refresh and
 * load-more on scroll; the tab comes from the fragment arguments. initView wires the views,
 * adapter and scroll listener, then calls onRefresh, which posts REFRESH_COMPLETE to mHandler
 * after 500 ms. The handler resets page to 0 and calls getUserDatas for "ar_user" or getDatas for
 * the other tabs with "up". Scrolling to the end calls the same loader with "down". Both loaders
 * parse the JSON reply into ArStatisticalBean groups of ArAStatisticalBean items, merge them into
 * mDatas, advance page and clear the shared loading flag.
 */
package cn.com.sysato.libcommon.merchants;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.adapter.ArStatisticalAdapter;
import cn.com.sysato.libcommon.bean.ArAStatisticalBean;
import cn.com.sysato.libcommon.bean.ArStatisticalBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ArRedStatisticalFragment extends  BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message code that mHandler treats as the start of a full reload from page 0.
     */
    private static final int REFRESH_COMPLETE = 0x0110;
    LinearLayout more_pro_lin,ar_red_statistical_lin;
    TextView ar_red_statistical_totalnumber_tv;
    /**
     * Set while parsing when a group in a later page has the same date as the last shown group and
     * its items were merged into that group. It lets a reply that adds no new group still count as
     * a loaded page. It is cleared after each successful reply.
     */
    boolean isLoadedNextData;
    Context mContext;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the end of the list
     * is on screen.
     */
    int totalItemCount, lastVisibleItem;
    private SwipeRefreshLayout mSwipeLayout;
    private MySwipeRecyclerView ar_red_statistical_rsv;
    /**
     * Groups currently shown. The adapter gets this list through its constructor and through
     * updateDate.
     */
    private List<ArStatisticalBean> mDatas;
    /**
     * Scratch list for the new groups from the latest reply. It is cleared at the start of each
     * parse, then merged into mDatas.
     */
    private List<ArStatisticalBean> mDatas1;
    private ArStatisticalAdapter adapter;
    /**
     * True while a load-more request is pending. Only the delayed scroll runnable sets it, and
     * every reply and error path clears it.
     */
    private boolean loading = false;
    /**
     * Zero-based page index sent with the next request. A refresh resets it to 0, and it is
     * incremented only after a reply adds data. When it is 0, the loaders also refresh the total
     * count header and skip date merging.
     */
    int page = 0;
    /**
     * Picks the request, the empty-state text and the header label. initView replaces it with the
     * "tab" argument.
     */
    String tab="ar_vouchers";
    private String redTp;


    /**
     * Stores the tab under "tab" so that initView can read it back from getArguments.
     */
    public static ArRedStatisticalFragment newInstance(String tab) {
        ArRedStatisticalFragment arRedStatisticalFragment = new ArRedStatisticalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        arRedStatisticalFragment.setArguments(bundle);
        return arRedStatisticalFragment;
    }



    RelativeLayout nodatas_rel;
    TextView item_nodatas_tv;
    ImageView imageView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arred_statistical;
    }

    @Override
    protected void initView() {
        super.initView();
        mContext=getActivity();
        // Depends on arguments being set, as newInstance does; without them getArguments returns
        // null here.
        tab= getArguments().getString("tab");
        redTp= getArguments().getString("redTp");
        ar_red_statistical_totalnumber_tv=(TextView) rootView.findViewById(R.id.ar_red_statistical_totalnumber_tv);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ar_red_statistical_swl);
        ar_red_statistical_rsv = (MySwipeRecyclerView) rootView.findViewById(R.id.ar_red_statistical_rsv);
        more_pro_lin = (LinearLayout) rootView.findViewById(R.id.ar_red_statistical_more_pro_lin);
        ar_red_statistical_lin = (LinearLayout) rootView.findViewById(R.id.ar_red_statistical_lin);
        item_nodatas_tv=(TextView)rootView.findViewById(R.id.item_nodatas_tv);
        imageView=(ImageView) rootView.findViewById(R.id.img_noView);
        nodatas_rel=(RelativeLayout)rootView.findViewById(R.id.nodatas_rel);
        imageView.setVisibility(View.GONE);
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        mSwipeLayout.setOnRefreshListener(this);
        // New lists are created each time the view is built, so a rebuilt view starts with no rows
        // until a load fills it.
        mDatas = new ArrayList<>();
        mDatas1=new ArrayList<>();
        // The adapter field outlives the view, so a rebuilt view reuses the existing adapter.
        // Later loads pass it the current mDatas through updateDate.
        if (adapter == null) {
            adapter = new ArStatisticalAdapter(mContext, mDatas,tab);
        } else {
            adapter.notifyDataSetChanged();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ar_red_statistical_rsv.setLayoutManager(linearLayoutManager);
        ar_red_statistical_rsv.setAdapter(adapter);
        ar_red_statistical_rsv.setIntercept(false);
        ar_red_statistical_rsv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only when scrolling settles with the last item visible and no request
                // pending. Example: with 10 items, if the last visible index is 9, then 10 <= 10
                // and the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);

                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        // The runnable checks loading again because it runs 50 ms later. Of
                        // several settled scrolls, only the first one to run sets loading and
                        // starts a request. The loader is chosen by tab in the same way as in the
                        // refresh handler.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!loading) {
                                    loading = true;
                                    more_pro_lin.setVisibility(View.VISIBLE);
                                    if( "ar_user".equals(tab)){
                                        getUserDatas("down");
                                    }else {
                                        getDatas("down");
                                    }

                                }
                            }
                        }, 50);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition;
                // Pull-to-refresh is enabled only while the first attached child's top is at or
                // below the list's top edge. A downward drag in the middle of the list therefore
                // scrolls it instead of triggering a refresh.
                if (recyclerView == null || recyclerView.getChildCount() == 0)
                    topRowVerticalPosition = 0;
                else
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // These counts are stored for onScrollStateChanged, which has no layout manager
                // query of its own.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });

        adapter.setOnItemClickLister(new ArStatisticalAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position,int position_in) {
                // position indexes the date group in mDatas and position_in indexes the item
                // inside that group's list. The item's id and red type are passed to the record
                // screen route.
                ARouter.getInstance().build("/main/RedPackRecor").
                        withInt("arRedId", mDatas.get(position).getArAStatisticalBeans().get(position_in).getRed_id()).
                        withCharSequence("ar_red_type", mDatas.get(position).getArAStatisticalBeans().get(position_in).getRed_type()).
                        navigation();
            }

            @Override
            public void onItemLongClick(View view, int position,int position_in) {
            }
        });
        // Empty-state text per tab. A tab outside these four keeps the text from the layout.
        if("ar_packet".equals(tab)){
            item_nodatas_tv.setText("暂无现金红包记录");
        }else if("ar_legumes".equals(tab)){
            item_nodatas_tv.setText("暂无精灵豆红包记录");
        }else if("ar_vouchers".equals(tab)){
            item_nodatas_tv.setText("暂无代金券红包记录");

        }else if("ar_user".equals(tab)){
            item_nodatas_tv.setText("暂无发出记录");
        }
        item_nodatas_tv.setTextColor(Utils.getColor(mContext,R.color.color_716B7E));


        //向SwipeRefreshLayout传递下拉刷新事件
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();

            }
        });
    }

    /**
     * Loads one page of the user's sent red packets for the "ar_user" tab. The parsing and merging
     * match getDatas except for the request and the date formats. A loadtype of "up" replaces the
     * shown list; any other value appends to it.
     */
    private synchronized void getUserDatas(final String loadtype) {
        LogUtil.d("xyutest", "getDatas==page==+" + page);
        CommonNetapi.QueryUserArRedStatisticalSend(page).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtil.d("xyutest", "QueryUserArRedStatistical=s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        // The total count is read only on page 0, so later pages never touch the
                        // header or need "arRedCount".
                        if( page==0){
                            int arRedCount = jsonObject.getInt("arRedCount");
                            DealTopNum(arRedCount);
                        }
                        // Expected reply shape: "arReds" is an array of groups, each with "date"
                        // and its own "arReds" array of items. Each item has "id", "createDate",
                        // "redType" and fields that depend on the type. A missing key throws
                        // JSONException and lands in the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("arReds");
                        mDatas1.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObjectin = jsonArray.getJSONObject(i);
                            String time=jsonObjectin.getString("date");
                            ArStatisticalBean arStatisticalBean=new ArStatisticalBean();
                            arStatisticalBean.setTime(time);
                            JSONArray jsonArrayin = jsonObjectin.getJSONArray("arReds");
                            List<ArAStatisticalBean> ArAStatisticalBeans=new ArrayList<>();
                            for(int j=0;j<jsonArrayin.length();j++){
                                JSONObject jsonObjectinin = jsonArrayin.getJSONObject(j);
                                ArAStatisticalBean arAStatisticalBean=new ArAStatisticalBean();
                                int red_id=jsonObjectinin.getInt("id");
                                arAStatisticalBean.setRed_id(red_id);
                                String time_in=jsonObjectinin.getString("createDate");
                                // createDate is reformatted from a four-digit year with seconds to
                                // minutes, with two spaces between date and time. If the text
                                // doesn't match, the item's time stays unset, the exception is
                                // printed, and the remaining fields are still read.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                                Date date;
                                try {
                                    date = sdf.parse(time_in);
                                    String time_str=sdf1.format(date);
                                    arAStatisticalBean.setTime(time_str);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String redType=jsonObjectinin.getString("redType");
                                arAStatisticalBean.setRed_type(redType);
                                // The fields read depend on the red type. Cash packets keep
                                // redAmount, redNum and receiveNum. Legumes keep legumes and
                                // redNum. Vouchers store redNum as both total_num and number. Any
                                // other type keeps only id, time and type.
                                if("ar_packet".equals(redType)){
                                    double total_amount=jsonObjectinin.getDouble("redAmount");
                                    arAStatisticalBean.setTotal_amount(total_amount);
                                    int number=jsonObjectinin.getInt("redNum");
                                    int has_getNum=jsonObjectinin.getInt("receiveNum");
                                    arAStatisticalBean.setNumber(number);
                                    arAStatisticalBean.setHas_getNum(has_getNum);

                                }else if("ar_legumes".equals(redType)){
                                    int total_num=jsonObjectinin.getInt("legumes");
                                    arAStatisticalBean.setTotal_num(total_num);
                                    int number=jsonObjectinin.getInt("redNum");
                                    arAStatisticalBean.setNumber(number);
                                }else if("ar_vouchers".equals(redType)){
                                    int total_num=jsonObjectinin.getInt("redNum");
                                    arAStatisticalBean.setTotal_num(total_num);
                                    int number=jsonObjectinin.getInt("redNum");
                                    arAStatisticalBean.setNumber(number);
                                }

                                ArAStatisticalBeans.add(arAStatisticalBean);
                            }
                            // On later pages, a group whose date equals the last shown group's
                            // date is appended to that group instead of added as a new one. mDatas
                            // changes only after the loop, so every group in the reply is compared
                            // with the same last group. Example: shown [A, B] and reply [B, C]
                            // puts B's items into the shown B and C into mDatas1, ending as [A, B,
                            // C].
                            if(page>=1){
                                // page reaches 1 only after a reply left mDatas non-empty, so the
                                // last element exists here.
                                if(mDatas.get(mDatas.size()-1).getTime().equals(time)){
                                    mDatas.get(mDatas.size()-1).getArAStatisticalBeans().addAll(ArAStatisticalBeans);
                                    isLoadedNextData=true;
                                }else{
                                    arStatisticalBean.setArAStatisticalBeans(ArAStatisticalBeans);
                                    mDatas1.add(arStatisticalBean);
                                }
                            }else{
                                arStatisticalBean.setArAStatisticalBeans(ArAStatisticalBeans);
                                mDatas1.add(arStatisticalBean);
                            }

                        }
                        // New groups arrived. Show the list and header, then replace ("up") or
                        // append the groups, advance page and release loading.
                        if(mDatas1!=null&&mDatas1.size()>0){
                            ar_red_statistical_lin.setVisibility(View.VISIBLE);
                            nodatas_rel.setVisibility(View.GONE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                            if("up".equals(loadtype)) {
                                mDatas.clear();

                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }else{
                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            page++;
                        }else{
                            // No new groups arrived. If items were merged into the last group, the
                            // page still counts as loaded and page advances. Otherwise the end has
                            // been reached and page stays, so the next scroll to the end requests
                            // the same page again.
                            if(isLoadedNextData){
                                mDatas.addAll(mDatas1);
                                if(mDatas.size()>0){
                                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                                    adapter.updateDate(mDatas);
                                    more_pro_lin.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    loading = false;
                                    page++;
                                }else{
                                    ar_red_statistical_lin.setVisibility(View.GONE);
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                                }
                            }else{
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                if(mDatas.size()>0){
                                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                                    // The "no more data" toast appears only when rows are on
                                    // screen. An empty list shows the empty view instead.
                                    Utils.showToast(mContext, "已无更多数据", Toast.LENGTH_SHORT);
                                }else{
                                    ar_red_statistical_lin.setVisibility(View.GONE);
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                                }
                            }


                        }
                        // Cleared here so that a merge from this reply cannot count for the next
                        // one.
                        isLoadedNextData=false;
                    }else {
                        // The server returned result false. Its message is toasted only when there
                        // is a list to keep on screen; otherwise the empty view is shown.
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        String message = jsonObject.getString("message");
                        if(mDatas.size()>0){
                            ar_red_statistical_lin.setVisibility(View.VISIBLE);
                            nodatas_rel.setVisibility(View.GONE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                            Utils.showToast(mContext, message, Toast.LENGTH_SHORT);
                        }else{
                            ar_red_statistical_lin.setVisibility(View.GONE);
                            nodatas_rel.setVisibility(View.VISIBLE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                        }
                    }
                    // The spinner stops for every parsed reply, whether the load was a refresh or
                    // a load-more.
                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // A malformed body or a missing key gets the same recovery as a false result,
                    // with a fixed error toast when rows exist.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    if(mDatas.size()>0){
                        ar_red_statistical_lin.setVisibility(View.VISIBLE);
                        nodatas_rel.setVisibility(View.GONE);
                        ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                        Utils.showToast(mContext, "获取AR统计错误", Toast.LENGTH_SHORT);
                    }else{
                        ar_red_statistical_lin.setVisibility(View.GONE);
                        nodatas_rel.setVisibility(View.VISIBLE);
                        ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or stream error resets the footer, flag and spinner, picks the list or
                // the empty view by mDatas size, and always toasts a no-network message.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if(mDatas.size()>0){
                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                    nodatas_rel.setVisibility(View.GONE);
                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                }else{
                    ar_red_statistical_lin.setVisibility(View.GONE);
                    nodatas_rel.setVisibility(View.VISIBLE);
                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                }
                Utils.showToast(mContext, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                throwable.printStackTrace();
            }
        });
    }




    /**
     * Loads one page of red packet statistics for the current tab. Its flow and merging rules
     * match getUserDatas, but the request takes the tab as well as the page.
     */
    private synchronized void getDatas(final String loadtype) {
        LogUtil.d("xyutest", "getDatas==page==+" + page);
        CommonNetapi.QueryArRedStatistical(tab, page).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtil.d("xyutest", "GetvouchersRecord=s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        // As in getUserDatas, the header count is refreshed only from the page-0
                        // reply.
                        if( page==0){
                            int arRedCount = jsonObject.getInt("arRedCount");
                            DealTopNum(arRedCount);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("arReds");
                            mDatas1.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObjectin = jsonArray.getJSONObject(i);
                                String time=jsonObjectin.getString("date");
                                ArStatisticalBean arStatisticalBean=new ArStatisticalBean();
                                arStatisticalBean.setTime(time);
                                JSONArray jsonArrayin = jsonObjectin.getJSONArray("arReds");
                                List<ArAStatisticalBean> ArAStatisticalBeans=new ArrayList<>();
                                for(int j=0;j<jsonArrayin.length();j++){
                                    JSONObject jsonObjectinin = jsonArrayin.getJSONObject(j);
                                    ArAStatisticalBean arAStatisticalBean=new ArAStatisticalBean();
                                    int red_id=jsonObjectinin.getInt("id");
                                    arAStatisticalBean.setRed_id(red_id);
                                    String time_in=jsonObjectinin.getString("createDate");
                                    // These formats use a two-letter year pattern. When parsing,
                                    // SimpleDateFormat takes a year with more than two digits
                                    // literally, so a full year still parses, and the output then
                                    // shows only two digits.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd  HH:mm");
                                    Date date;
                                    try {
                                        date = sdf.parse(time_in);
                                        String time_str=sdf1.format(date);
                                        arAStatisticalBean.setTime(time_str);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String redType=jsonObjectinin.getString("redType");
                                    arAStatisticalBean.setRed_type(redType);
                                    // The per-type fields are read exactly as in getUserDatas.
                                    if("ar_packet".equals(redType)){
                                        double total_amount=jsonObjectinin.getDouble("redAmount");
                                        arAStatisticalBean.setTotal_amount(total_amount);
                                        int number=jsonObjectinin.getInt("redNum");
                                        int has_getNum=jsonObjectinin.getInt("receiveNum");

                                        arAStatisticalBean.setNumber(number);
                                        arAStatisticalBean.setHas_getNum(has_getNum);

                                    }else if("ar_legumes".equals(redType)){
                                        int total_num=jsonObjectinin.getInt("legumes");
                                        arAStatisticalBean.setTotal_num(total_num);
                                        int number=jsonObjectinin.getInt("redNum");
                                        arAStatisticalBean.setNumber(number);
                                    }else if("ar_vouchers".equals(redType)){
                                        int total_num=jsonObjectinin.getInt("redNum");
                                        arAStatisticalBean.setTotal_num(total_num);
                                        int number=jsonObjectinin.getInt("redNum");
                                        arAStatisticalBean.setNumber(number);
                                    }

                                    ArAStatisticalBeans.add(arAStatisticalBean);
                                }
                                // This is the same date-merge rule as in getUserDatas: each group
                                // in a later page that matches the last shown group's date is
                                // folded into it, and the rest are collected in mDatas1.
                                if(page>=1){
                                    if(mDatas.get(mDatas.size()-1).getTime().equals(time)){
                                     mDatas.get(mDatas.size()-1).getArAStatisticalBeans().addAll(ArAStatisticalBeans);
                                        isLoadedNextData=true;
                                    }else{
                                        arStatisticalBean.setArAStatisticalBeans(ArAStatisticalBeans);
                                        mDatas1.add(arStatisticalBean);
                                    }
                                }else{
                                    arStatisticalBean.setArAStatisticalBeans(ArAStatisticalBeans);
                                    mDatas1.add(arStatisticalBean);
                                }

                            }
                        // New groups arrived. "up" replaces the shown list, any other loadtype
                        // appends to it, and page advances in both cases.
                        if(mDatas1!=null&&mDatas1.size()>0){
                            ar_red_statistical_lin.setVisibility(View.VISIBLE);
                            nodatas_rel.setVisibility(View.GONE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                            if("up".equals(loadtype)) {
                                mDatas.clear();

                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }else{
                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            page++;
                        }else{
                            // With no new groups, page advances only if items were merged into the
                            // last shown group; otherwise the end-of-data toast or the empty view
                            // is shown.
                            if(isLoadedNextData){
                                mDatas.addAll(mDatas1);
                                if(mDatas.size()>0){
                                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                                    adapter.updateDate(mDatas);
                                    more_pro_lin.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    loading = false;
                                    page++;
                                }else{
                                    ar_red_statistical_lin.setVisibility(View.GONE);
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                                }
                            }else{
                                more_pro_lin.setVisibility(View.GONE);
                                loading = false;
                                if(mDatas.size()>0){
                                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                                    nodatas_rel.setVisibility(View.GONE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                                    Utils.showToast(mContext, "已无更多数据", Toast.LENGTH_SHORT);
                                }else{
                                    ar_red_statistical_lin.setVisibility(View.GONE);
                                    nodatas_rel.setVisibility(View.VISIBLE);
                                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                                }
                            }


                        }
                        isLoadedNextData=false;
                    } else {
                        // A false result toasts the server's message only when rows are already
                        // shown.
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        String message = jsonObject.getString("message");
                        if(mDatas.size()>0){
                            ar_red_statistical_lin.setVisibility(View.VISIBLE);
                            nodatas_rel.setVisibility(View.GONE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                            Utils.showToast(mContext, message, Toast.LENGTH_SHORT);
                        }else{
                            ar_red_statistical_lin.setVisibility(View.GONE);
                            nodatas_rel.setVisibility(View.VISIBLE);
                            ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                        }
                    }
                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // A JSON error resets the same state as a failed reply and toasts a fixed
                    // error text only over an existing list.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    if(mDatas.size()>0){
                        ar_red_statistical_lin.setVisibility(View.VISIBLE);
                        nodatas_rel.setVisibility(View.GONE);
                        ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                        Utils.showToast(mContext, "获取AR统计错误", Toast.LENGTH_SHORT);
                    }else{
                        ar_red_statistical_lin.setVisibility(View.GONE);
                        nodatas_rel.setVisibility(View.VISIBLE);
                        ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network failure always toasts the no-network text, after choosing the list or
                // the empty view by mDatas size.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if(mDatas.size()>0){
                    ar_red_statistical_lin.setVisibility(View.VISIBLE);
                    nodatas_rel.setVisibility(View.GONE);
                    ar_red_statistical_totalnumber_tv.setVisibility(View.VISIBLE);
                }else{
                    ar_red_statistical_lin.setVisibility(View.GONE);
                    nodatas_rel.setVisibility(View.VISIBLE);
                    ar_red_statistical_totalnumber_tv.setVisibility(View.GONE);
                }
                Utils.showToast(mContext, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Writes the header as "共发出", then the count and a tab-specific label, coloring only the
     * digits. Example: 12 on "ar_vouchers" gives "12个代金券红包" with the span over indices 0 to 2.
     */
    private void DealTopNum(int arRedCount) {
        String totalnumbe_str;
        String num_str="" + arRedCount;
        totalnumbe_str="";
        if ("ar_vouchers".equals(tab)) {
            totalnumbe_str=num_str+ "个代金券红包";
        } else if ("ar_packet".equals(tab)) {
            totalnumbe_str=num_str+  "个现金红包";
        }else if ("ar_legumes".equals(tab)) {
            totalnumbe_str=num_str+ "个精灵豆红包";
        }else if ("ar_user".equals(tab)) {
            totalnumbe_str=num_str+   "个红包";
        }
        SpannableString spannableString = new SpannableString(totalnumbe_str);
        // The span is used only for its look. onClick does nothing, and updateDrawState applies
        // the pink color and removes the default link underline and shadow.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_fe5c9d));    //设置文字颜色
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // setText comes before append, so each call replaces the previous header instead of adding
        // to it.
        ar_red_statistical_totalnumber_tv.setText("共发出");
        spannableString.setSpan(clickableSpan, 0, num_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ar_red_statistical_totalnumber_tv.append(spannableString);
        // LinkMovementMethod is what delivers touches to a ClickableSpan in a TextView.
        ar_red_statistical_totalnumber_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Called by the swipe gesture and by initView. The reload runs through mHandler after 500 ms
     * instead of immediately.
     */
    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. It also runs the delayed load-more runnables posted from the scroll listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                   // Resetting page to 0 makes the loader read the total count and skip date
                   // merging. With "up", mDatas is replaced once groups arrive. The load-more
                   // footer is hidden because the refresh supersedes it.
                   page = 0;
                    more_pro_lin.setVisibility(View.GONE);
                    if( "ar_user".equals(tab)){
                        getUserDatas("up");
                    }else {
                        getDatas("up");
                    }



                    break;
            }
        }

    };

}
