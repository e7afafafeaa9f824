/*
 * Shows the claim record of one AR red packet: a header with the sender's avatar, remark, total
 * and claimed count, and above it a paged list of who received it. A refresh comes from the swipe
 * layout's onRefresh, which reaches the handler 500 ms later, resets page to 1 and loads with type
 * "up", replacing the list. Scrolling to the bottom until the list stops loads the next page with
 * type "down", appending to it. ar_red_type picks the loader: initVouchersDatas for ar_vouchers,
 * initDatas for null, empty and the three other listed types. Both loaders share page, loading,
 * mDatas and the adapter, handle the JSON on the main thread, fill the header only for page 1, and
 * advance page only when a page returns entries.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.ar.RedPacketRecordAdapter;
import cn.com.sysato.libcommon.bean.ar.RedPackRecord;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MySwipeRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registers this activity with ARouter under the path shown, so it can be opened by that path
 * string rather than by class.
 */
@Route(path = "/main/RedPackRecor")
public class RedPackRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message code the handler reacts to; onRefresh sends it and handleMessage restarts loading
     * from page 1.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set before a "down" request starts and cleared in every response branch; while true, no
     * further bottom-of-list load is started.
     */
    private boolean loading = false;
    /**
     * The list the adapter was built with, so changes made here plus a notify call are what the
     * RecyclerView shows.
     */
    protected List<RedPackRecord> mDatas;  //加载数据
    /**
     * Scratch buffer for the records of the latest response; cleared at the start of each
     * successful parse, then copied into mDatas.
     */
    protected List<RedPackRecord> mDatas1;

    ImageView redparket_record_back_iv, redparket_record_head_iv;
    TextView amount_tv, unit_tv, remark_tv, geted_num_tv, tip_tv;
    MySwipeRecyclerView redparket_record_rcv;

    private RedPacketRecordAdapter adapter;
    LinearLayout more_pro_lin;
    TextView item_nodatas_tv;
    /**
     * Shown only when a load ends and mDatas is still empty, and hidden when there are already
     * rows.
     */
    RelativeLayout nodatas_rel;//list 的emptyView

    /**
     * Comes from the "arRedId" intent extra and defaults to 0 when the extra is missing; it is
     * sent with every page request.
     */
    int arRedId;//红包ID
    /**
     * Chooses which endpoint and parser are used; a value outside the listed types starts no
     * request.
     */
    String ar_red_type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_record;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        Utils.StatusBarLightMode(RedPackRecordActivity.this);
        // Read before any request, because the first load runs from the posted runnable at the end
        // of this method.
        arRedId = getIntent().getIntExtra("arRedId", 0);
        ar_red_type = getIntent().getStringExtra("ar_red_type");
        setToolbarTitle("领取详情");
        setToolbarTitleColor(R.color.black);
        setToolbarBackground(R.color.redpackrecord_top_bg);
        setToolbarLeft(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        redparket_record_back_iv = (ImageView) findViewById(R.id.redparket_record_back_iv);
        redparket_record_head_iv = (ImageView) findViewById(R.id.redparket_record_head_iv);
        amount_tv = (TextView) findViewById(R.id.redparket_record_amount_tv);
        unit_tv = (TextView) findViewById(R.id.redparket_record_unit_tv);
        remark_tv = (TextView) findViewById(R.id.redparket_record_remark_tv);
        geted_num_tv = (TextView) findViewById(R.id.redparket_record_geted_num_tv);
        tip_tv = (TextView) findViewById(R.id.redparket_record_amount_tip_tv);
        redparket_record_rcv = (MySwipeRecyclerView) findViewById(R.id.redparket_record_rcv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.redparket_record_swrl);
        more_pro_lin = (LinearLayout) findViewById(R.id.redparket_record_more_pro_lin);
        // These two views are looked up through rootView rather than through the activity's
        // findViewById.
        item_nodatas_tv = (TextView) rootView.findViewById(R.id.item_nodatas_tv);
        nodatas_rel = (RelativeLayout) rootView.findViewById(R.id.nodatas_rel);
        mSwipeLayout.setColorSchemeResources(R.color.dialog_blue);
        mSwipeLayout.setOnRefreshListener(this);
        mDatas = new ArrayList<RedPackRecord>();
        mDatas1 = new ArrayList<RedPackRecord>();
        // On the first call the adapter is null and is built around mDatas; the else branch only
        // matters if initView runs again.
        if (adapter == null) {
            adapter = new RedPacketRecordAdapter(this, mDatas);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A vertical, non-reversed LinearLayoutManager; onScrolled casts the layout manager back
        // to this type to read positions.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        redparket_record_rcv.setLayoutManager(linearLayoutManager);
        redparket_record_rcv.setAdapter(adapter);
        redparket_record_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // position indexes mDatas, which is the adapter's own list, so the tapped row and the
        // looked-up record match.
        adapter.setOnHeadClickLister(new RedPacketRecordAdapter.OnHeadClickLister() {
            @Override
            public void onClick(View view, int position) {
                // Appending "" turns the user id into a String for JumpUtils.Jump.
                JumpUtils.Jump(RedPackRecordActivity.this, mDatas.get(position).getUser_id() + "");
            }
        });
        // onScrolled records the item count and the last visible position; onScrollStateChanged
        // reads them once scrolling stops.
        redparket_record_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    // Loads when the last item is visible: with 20 items and lastVisibleItem 19,
                    // 20 <= 20 holds and the next page is requested.
                    if (!loading && (totalItemCount <= (lastVisibleItem + 1))) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Checked again after the 50 ms delay, since a pull refresh or
                                // another load may have started in the meantime.
                                if (!loading && !mSwipeLayout.isRefreshing()) {
                                    // Set before the request so repeated idle events at the bottom
                                    // cannot start a second request for the same page.
                                    loading = true;
                                    more_pro_lin.setVisibility(View.VISIBLE);
                                    // Both the null check and the "" check send the request to
                                    // initDatas, so a missing extra is treated as a normal red
                                    // packet.
                                    if ("".equals(ar_red_type) || ar_red_type == null
                                            || "ar_packet".equals(ar_red_type) || "ar_legumes".equals(ar_red_type) || "ar_sdk_chaping".equals(ar_red_type)) {
                                        initDatas("down");
                                    } else if ("ar_vouchers".equals(ar_red_type)) {
                                        initVouchersDatas("down");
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
                // The top of the first child is negative once the list has scrolled down, and 0 is
                // used when nothing is laid out.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the list's first row is fully at the top,
                // so an upward drag mid-list scrolls instead of refreshing.
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        item_nodatas_tv.setText("暂无领取记录");
        item_nodatas_tv.setTextColor(Utils.getColor(this, R.color.color_9A63FF));
        // Posting defers this until the swipe layout is laid out, so the spinner offset and
        // refreshing state take effect before onRefresh starts the first load.
        mSwipeLayout.post(new Runnable() {

            @Override
            public void run() {
                // Places the refresh spinner between 0 and 100 pixels from the top, without
                // scaling.
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Written by onScrolled and read by the idle check; both are 0 until the first scroll event.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * 1-based page number sent to the server; reset to 1 by the handler and incremented after each
     * non-empty page.
     */
    int page = 1;

    /**
     * Requests one page of voucher claims and, on the main thread, fills the header on page 1 and
     * merges the page into mDatas according to loadtype.
     */
    private synchronized void initVouchersDatas(final String loadtype) {
        CommonNetapi.GetvouchersRecord(arRedId, page).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtil.d("xyutest", "GetvouchersRecord=page==" + page + "===s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean throws JSONException when "result" is missing, which lands in the
                    // catch block like any other parse error.
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        mDatas1.clear();
                        JSONObject arRed = jsonObject.getJSONObject("arRed");
                        // The header only needs to be set once, so it is filled only when the
                        // first page is loaded; later pages only add rows.
                        if (page == 1) {
                            JSONObject sender = arRed.getJSONObject("sender");
                            int p_or_b = arRed.getInt("p_or_b");
                            // reads the avatar field if the sender has one
                            sender.optString("avatarOssUrl");
                            String head_img;
                            // p_or_b 0 takes the image key from avatarOssUrl; any other value
                            // takes companyOsskey.
                            if (p_or_b == 0) {
                                head_img = sender.getString("avatarOssUrl");
                            } else {
                                head_img = sender.getString("companyOsskey");
                            }
                            // Crops the image to a circle and shows the default circle avatar both
                            // while loading and when the load fails.
                            RequestOptions myOptions = new RequestOptions()
                                    .fitCenter()
                                    .transform(new GlideCircleTransform(RedPackRecordActivity.this))
                                    .placeholder(R.mipmap.default_user_circle)
                                    .error(R.mipmap.default_user_circle);
                            Glide.with(RedPackRecordActivity.this)
                                    .load("https://avatars.example/" + head_img)
                                    .apply(myOptions)
                                    .into(redparket_record_head_iv);
                            String remark = arRed.getString("remark");
                            remark_tv.setText(remark);
                            tip_tv.setText("代金券");
                            unit_tv.setVisibility(View.VISIBLE);
                            unit_tv.setText("张");
                            int redNum = arRed.getInt("redNum");
                            // For vouchers the big number is the voucher count redNum, with the
                            // unit label made visible beside it.
                            amount_tv.setText(redNum + "");
                            int getnum = arRed.getInt("redRestNum");
                            // The claimed count is total minus remaining: redNum 10 and redRestNum
                            // 3 give "7/10".
                            geted_num_tv.setText("已领取" + (redNum - getnum) + "/" + redNum);
                        }
                        // Each receive entry becomes one RedPackRecord; voucher records carry no
                        // amount or count, unlike those from initDatas.
                        JSONArray arRedReceives = jsonObject.getJSONArray("arRedReceives");
                        for (int i = 0; i < arRedReceives.length(); i++) {
                            JSONObject RecordObj = arRedReceives.getJSONObject(i);
                            JSONObject Record_arRed = RecordObj.getJSONObject("arRed");
                            String item_red_type = Record_arRed.getString("redType");
                            JSONObject receiver = RecordObj.getJSONObject("receiver");
                            String user_head = receiver.getString("avatarOssUrl");
                            String user_id = receiver.getString("id");
                            String user_name = receiver.getString("userName");
                            String time = RecordObj.getString("receiveTime");
                            RedPackRecord redPackRecord = new RedPackRecord();
                            redPackRecord.setRed_type(item_red_type);
                            redPackRecord.setUser_head(user_head);
                            redPackRecord.setUser_id(user_id);
                            redPackRecord.setUser_name(user_name);
                            redPackRecord.setTime(time);
                            mDatas1.add(redPackRecord);
                        }
                        // mDatas1 is never null here, so only the size decides between adding rows
                        // and the no-more-data path.
                        if (mDatas1 != null && mDatas1.size() > 0) {
                            // "up" (a refresh) replaces the whole list; any other type appends the
                            // new rows after the existing ones.
                            if ("up".equals(loadtype)) {
                                mDatas.clear();
                                mDatas.addAll(mDatas1);
                                // updateDate is given mDatas, the same list the adapter already
                                // holds, before the full redraw.
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            } else {
                                int orgin_size = mDatas.size();
                                mDatas.addAll(mDatas1);
                                // Only the new rows are announced: with 10 rows present and 10
                                // received, positions 10 to 19 are inserted.
                                adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // Advanced only after a page that had entries, so an empty page asks
                            // for the same page number next time.
                            page++;
                        } else {
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // When rows are already shown, an empty page means the end was reached
                            // and a toast says so; otherwise the empty view appears.
                            if (mDatas.size() > 0) {
                                nodatas_rel.setVisibility(View.GONE);
                                Utils.showToast(RedPackRecordActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                            } else {
                                nodatas_rel.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        if (mDatas.size() > 0) {
                            nodatas_rel.setVisibility(View.GONE);
                            String message = jsonObject.getString("message");
                            Utils.showToast(RedPackRecordActivity.this, message, Toast.LENGTH_SHORT);
                        } else {
                            nodatas_rel.setVisibility(View.VISIBLE);
                        }
                    }
                    // Stops the pull spinner after both success and result-false; the catch and
                    // error paths stop it on their own.
                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // Every failure path clears the footer spinner and the loading flag, so a
                    // later scroll can retry the same page.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    if (mDatas.size() > 0) {
                        Utils.showToast(RedPackRecordActivity.this, "获取领取详情错误", Toast.LENGTH_SHORT);
                    } else {
                        nodatas_rel.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            // Called when the request itself fails; the list is kept, and the empty view is shown
            // only if nothing was loaded.
            @Override
            public void call(Throwable throwable) {
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if (mDatas.size() > 0) {
                    Utils.showToast(RedPackRecordActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                } else {
                    nodatas_rel.setVisibility(View.VISIBLE);
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Requests one page for red packets, including ar_legumes and ar_sdk_chaping; the header text
     * depends on the packet's redType and each row carries an amount and a count.
     */
    private synchronized void initDatas(final String loadtype) {
        CommonNetapi.GetRedParketRecord(arRedId, page).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Logs the raw response as JSON before parsing.
                LogUtils.json(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        mDatas1.clear();
                        JSONObject arRed = jsonObject.getJSONObject("arRed");
                        // As with vouchers, the header is filled only from the first page's arRed
                        // object.
                        if (page == 1) {
                            JSONObject sender = arRed.getJSONObject("sender");
                            int p_or_b = arRed.getInt("p_or_b");
                            // reads the avatar field if the sender has one
                            sender.optString("avatarOssUrl");
                            String head_img;
                            if (p_or_b == 0) {
                                head_img = sender.getString("avatarOssUrl");
                            } else {
                                head_img = sender.getString("companyOsskey");
                            }
                            RequestOptions myOptions = new RequestOptions()
                                    .fitCenter()
                                    .transform(new GlideCircleTransform(RedPackRecordActivity.this))
                                    .placeholder(R.mipmap.default_user_circle)
                                    .error(R.mipmap.default_user_circle);
                            Glide.with(RedPackRecordActivity.this)
                                    .load("https://avatars.example/" + head_img)
                                    .apply(myOptions)
                                    .into(redparket_record_head_iv);
                            String remark = arRed.getString("remark");
                            remark_tv.setText(remark);
                            String red_type = arRed.getString("redType");
                            // ar_packet and ar_sdk_chaping show the total amount; ar_legumes shows
                            // a count; for any other redType the amount, tip and claimed views
                            // keep what they had.
                            if ("ar_packet".equals(red_type) || "ar_sdk_chaping".equals(red_type)) {
                                tip_tv.setText("总金额");
                                Double receive_amount = arRed.getDouble("redAmount");
                                // BigDecimal.valueOf uses the double's shortest decimal form, so
                                // 12.349 stays 12.349 before scaling.
                                BigDecimal bigDecimal = BigDecimal.valueOf(receive_amount);
                                DecimalFormat df = new DecimalFormat("######0.00");
                                df.format(receive_amount);
                                unit_tv.setVisibility(View.GONE);
                                // ROUND_DOWN truncates to two places: 12.349 is shown as "12.34"
                                // followed by the unit character, with the separate unit label
                                // hidden.
                                amount_tv.setText(bigDecimal.setScale(2, BigDecimal.ROUND_DOWN) + "个");
                                int total_num = arRed.getInt("redNum");
                                int getnum = arRed.getInt("redRestNum");
                                // Claimed over total, from redNum and redRestNum: 10 and 3 give
                                // "7/10".
                                geted_num_tv.setText("已领取" + (total_num - getnum) + "/" + total_num);
                            } else if ("ar_legumes".equals(red_type)) {
                                tip_tv.setText("精灵豆");
                                unit_tv.setVisibility(View.VISIBLE);
                                unit_tv.setText("颗");
                                // For ar_legumes the big number is the total from "legumes", with
                                // the unit label made visible beside it.
                                int legumes = arRed.getInt("legumes");
                                amount_tv.setText(legumes + "");
                                int total_num = arRed.getInt("redNum");
                                int getnum = arRed.getInt("redRestNum");
                                geted_num_tv.setText("已领取" + (total_num - getnum) + "/" + total_num);
                            }

                        }
                        JSONArray arRedReceives = jsonObject.getJSONArray("arRedReceives");
                        for (int i = 0; i < arRedReceives.length(); i++) {
                            JSONObject RecordObj = arRedReceives.getJSONObject(i);
                            JSONObject Record_arRed = RecordObj.getJSONObject("arRed");
                            String item_red_type = Record_arRed.getString("redType");
                            JSONObject receiver = RecordObj.getJSONObject("receiver");
                            String user_head = receiver.getString("avatarOssUrl");
                            String user_id = receiver.getString("id");
                            String user_name = receiver.getString("userName");
                            String time = RecordObj.getString("receiveTime");
                            // getDouble and getInt throw if an entry lacks receiveAmount or
                            // legumes, so such an entry sends the whole page to the catch block
                            // and none of its rows are added.
                            double amount = RecordObj.getDouble("receiveAmount");
                            int num = RecordObj.getInt("legumes");
                            RedPackRecord redPackRecord = new RedPackRecord();
                            redPackRecord.setRed_type(item_red_type);
                            redPackRecord.setUser_head(user_head);
                            redPackRecord.setUser_id(user_id);
                            redPackRecord.setUser_name(user_name);
                            redPackRecord.setTime(time);
                            redPackRecord.setAmount(amount);
                            redPackRecord.setNum(num);
                            mDatas1.add(redPackRecord);
                        }
                        if (mDatas1 != null && mDatas1.size() > 0) {
                            // "up" (a refresh) replaces mDatas; "down" appends, and only the
                            // inserted range is announced to the adapter.
                            if ("up".equals(loadtype)) {
                                mDatas.clear();
                                mDatas.addAll(mDatas1);
                                adapter.updateDate(mDatas);
                                adapter.notifyDataSetChanged();
                            } else {
                                int orgin_size = mDatas.size();
                                mDatas.addAll(mDatas1);
                                adapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // Incremented only when rows arrived, so the next scroll load asks for
                            // the following page.
                            page++;
                        } else {
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // An empty page with rows already shown toasts the end of the list;
                            // with no rows the empty view appears.
                            if (mDatas.size() > 0) {
                                nodatas_rel.setVisibility(View.GONE);
                                Utils.showToast(RedPackRecordActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                            } else {
                                nodatas_rel.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        more_pro_lin.setVisibility(View.GONE);
                        loading = false;
                        if (mDatas.size() > 0) {
                            nodatas_rel.setVisibility(View.GONE);
                            String message = jsonObject.getString("message");
                            Utils.showToast(RedPackRecordActivity.this, message, Toast.LENGTH_SHORT);
                        } else {
                            String message = jsonObject.getString("message");
                            Utils.showToast(RedPackRecordActivity.this, message, Toast.LENGTH_SHORT);
                            nodatas_rel.setVisibility(View.VISIBLE);
                        }
                    }
                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    mSwipeLayout.setRefreshing(false);
                    // A parse error keeps any rows already loaded and reports by toast; with none
                    // loaded, the empty view is shown.
                    if (mDatas.size() > 0) {
                        nodatas_rel.setVisibility(View.GONE);
                        Utils.showToast(RedPackRecordActivity.this, "获取领取详情错误", Toast.LENGTH_SHORT);
                    } else {
                        nodatas_rel.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or stream error clears the footer and loading flag and keeps the rows
                // already loaded.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                mSwipeLayout.setRefreshing(false);
                if (mDatas.size() > 0) {
                    nodatas_rel.setVisibility(View.GONE);
                    Utils.showToast(RedPackRecordActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                } else {
                    nodatas_rel.setVisibility(View.VISIBLE);
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Created during construction on the main thread, so it handles messages on the UI thread; the
     * scroll listener also posts its delayed load through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Resetting page to 1 before the request makes the loader fill the header and
                    // replace the list with type "up".
                    page = 1;
                    more_pro_lin.setVisibility(View.GONE);
                    // Uses the same type test as the scroll listener, so refresh and paging always
                    // reach the same endpoint.
                    if ("".equals(ar_red_type) || ar_red_type == null
                            || "ar_packet".equals(ar_red_type) || "ar_legumes".equals(ar_red_type) || "ar_sdk_chaping".equals(ar_red_type)) {
                        initDatas("up");
                    } else if ("ar_vouchers".equals(ar_red_type)) {
                        initVouchersDatas("up");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Delays the reload by 500 ms via REFRESH_COMPLETE; both a pull gesture and the first load
        // from initView come through here.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
}
