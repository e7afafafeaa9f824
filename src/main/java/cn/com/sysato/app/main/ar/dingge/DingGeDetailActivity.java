/*
 * Shows the posts of one series in a pull-to-refresh, load-more list and lets the user comment on
 * a post, reply to or delete a comment, add a post, and share. Startup reads dg_id, seriesId and
 * coordinates from the Intent, then calls onRefresh, which after a 500 ms Handler delay resets
 * page to 1 and calls getDatas("up"); scrolling to the last item calls getDatas("down") for the
 * next page. getDatas parses the JSON reply into DingGeDeatil objects in dingGeDeatils, the list
 * the adapter renders, so each edit to that list is followed by an adapter notify. Click listeners
 * store the target post index, its id, the reply mode and the reply user in fields that
 * SendDisscuss later reads to build its request.
 */
package cn.com.sysato.app.main.ar.dingge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.net.ARNetapi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.ar.DingGeDetailAdapter;
import cn.com.sysato.libcommon.adapter.ar.DingGeDetailDisscussAdapter;
import cn.com.sysato.libcommon.bean.ar.DingGeDeatil;
import cn.com.sysato.libcommon.bean.ar.DingGeDetailDisscuss;
import cn.com.sysato.libcommon.bean.ar.User;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RelativeDateFormat;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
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

/**
 * [定格详细]
 */
@Route(path = "/ar/DingGeDetail")
public class DingGeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * List of posts, rendered by detailAdapter from dingGeDeatils.
     */
    private RecyclerView dingge_detail_rcv;
    private DingGeDetailAdapter detailAdapter;
    private ImageView dingge_detail_add_iv;
    /**
     * Posts currently shown; this same list instance is handed to the adapter, so it is changed in
     * place and the adapter notified rather than replaced.
     */
    private List<DingGeDeatil> dingGeDeatils;
    /**
     * Scratch list holding only the page parsed from the latest response; cleared at the start of
     * each successful parse and then merged into dingGeDeatils.
     */
    private List<DingGeDeatil> mDatas1;
    /**
     * Post id and series id from the launching Intent (0 if absent); both go into every detail
     * request and are forwarded to the share screen and DinggeCarmerActivity.
     */
    int dg_id;
    int seriesId;
    /**
     * Next page to request; the refresh handler resets it to 1 and getDatas increments it only
     * after a non-empty page, so an empty page leaves the same number for the next scroll.
     */
    int page = 1;
    private RelativeLayout bottom_dicuss_rel;
    /**
     * Index in dingGeDeatils of the post the comment box targets; set by the post and comment
     * click listeners and used by SendDisscuss to insert the new comment.
     */
    int dg_position;
    private LinearLayout layout_dicuss_lin;
    private EditText dicuss_edt;
    private ImageView send_iv;
    /**
     * Server id of the targeted post, sent as freezeBase.id in SendDisscuss.
     */
    int freezeBaseid;
    /**
     * 0 means a comment on the post itself, 1 a reply to a comment; only 1 adds the replyUser
     * object to the request.
     */
    int discuss_type = 0;
    /**
     * Index of the clicked comment inside its post, stored by the comment click listener.
     */
    int dicuss_position;
    /**
     * User id of the comment author being replied to, read by SendDisscuss when discuss_type is 1.
     */
    String replyUserid;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Written by onScrolled and read when scrolling stops, to tell whether the final item is on
     * screen.
     */
    int lastVisibleItem;
    int totalItemCount;
    /**
     * Footer progress row shown while a next page loads.
     */
    LinearLayout more_pro_lin;
    /**
     * Keeps a second page request from being queued while one is in flight; cleared when a page
     * arrives, when parsing throws or when the request fails.
     */
    private boolean loading = false;
    /**
     * Raw coordinate strings from the Intent, passed on unchanged to the share screen.
     */
    String latitude;
    String longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingge_detail;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("定格详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setBackgroundResource(R.mipmap.dingge_share);
        dingge_detail_rcv = (RecyclerView) findViewById(R.id.dingge_detail_rcv);
        dingge_detail_add_iv = (ImageView) findViewById(R.id.dingge_detail_add_iv);
        layout_dicuss_lin = (LinearLayout) findViewById(R.id.layout_dicuss_lin);
        bottom_dicuss_rel = (RelativeLayout) findViewById(R.id.bottom_dicuss_rel);
        dicuss_edt = (EditText) findViewById(R.id.bottom_dicuss_edt);
        send_iv = (ImageView) findViewById(R.id.bottom_dicuss_send_iv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.dingge_detail_swrl);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);


        // Missing int extras default to 0; missing coordinate extras leave the strings null.
        Intent intent = getIntent();
        dg_id = intent.getIntExtra("dg_id", 0);
        seriesId = intent.getIntExtra("seriesId", 0);
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");

        dingGeDeatils = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        // On the first initView the adapter is null, so it is built around dingGeDeatils, which is
        // still empty here.
        if (detailAdapter == null) {
            detailAdapter = new DingGeDetailAdapter(this, dingGeDeatils);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        dingge_detail_rcv.setLayoutManager(linearLayoutManager);
        dingge_detail_rcv.setAdapter(detailAdapter);
        // initEvent registers the adapter's click listeners, so detailAdapter must exist before
        // this call.
        initEvent();
        // Set after initEvent, so this share listener replaces the toast listener initEvent puts
        // on tvRight; it opens the user picker route with type 4, the post's ids and the
        // coordinates.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                ARouter.getInstance().build("/main/selectuser")
                        .withInt("type", 4)
                        .withBoolean("isShowAll",true)
                        .withCharSequence("longitude", longitude)
                        .withCharSequence("latitude", latitude)
                        .withInt("dg_id", dg_id)
                        .withInt("seriesId", seriesId)
                        .navigation();
            }
        });

        dingge_detail_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only once the list settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.i("xyutest", "加载更多=loading==" + loading + "=totalItemCount=" + totalItemCount + "==lastVisibleItem=" + lastVisibleItem);
                    // Loads more when nothing is loading and the last visible position is the
                    // final item, e.g. 10 items with lastVisibleItem 9 gives 10 <= 10.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        // The 500 ms delay starts the footer and request after the scroll has
                        // settled; loading is set inside the delayed task, not before posting it.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading = true;
                                more_pro_lin.setVisibility(View.VISIBLE);
                                getDatas("down");
                            }
                        }, 500);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initView installs a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        // Posted so the SwipeRefreshLayout is laid out before its spinner offset and refreshing
        // state are set; onRefresh is called directly because setRefreshing does not invoke the
        // listener.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setProgressViewOffset(false, 0, 100);
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void initEvent() {
        mSwipeLayout.setOnRefreshListener(this);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                Toast.makeText(DingGeDetailActivity.this, "分享", Toast.LENGTH_SHORT).show();

            }
        });

        // Tapping the comment panel slides it out and hides it, closing the box without sending.
        layout_dicuss_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing a running animation first lets the out animation start even while the
                // in animation is still playing.
                layout_dicuss_lin.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(DingGeDetailActivity.this, R.anim.bottom_dicuss_out_anim);
                layout_dicuss_lin.startAnimation(animation);
                layout_dicuss_lin.setVisibility(View.GONE);
            }
        });

        dingge_detail_add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DinggeCarmerActivity for the same post and series.
                Intent intent = new Intent(DingGeDetailActivity.this, DinggeCarmerActivity.class);
                intent.putExtra("dg_id", dg_id);
                intent.putExtra("seriesId", seriesId);
                startActivity(intent);
            }
        });

        // Comment on a post: resets discuss_type to 0 and records the post's id and index so
        // SendDisscuss targets it.
        detailAdapter.setDisscussClickLister(new DingGeDetailAdapter.OnDisscussClickLister() {
            @Override
            public void onClick(View view, int position) {
                discuss_type = 0;
                freezeBaseid = dingGeDeatils.get(position).getDingGeDetail_id();
                dg_position = position;
                // The hint names the post's author so the user sees whom the comment addresses.
                dicuss_edt.setHint("回复" + dingGeDeatils.get(position).getUser().getUser_name());
                layout_dicuss_lin.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(DingGeDetailActivity.this, R.anim.bottom_dicuss_in_anim);
                layout_dicuss_lin.startAnimation(animation);
                layout_dicuss_lin.setVisibility(View.VISIBLE);
            }
        });

        // Tap on an existing comment: main_position is the post index and position the comment
        // index within that post.
        detailAdapter.setOnDisscussItemClickLister(new DingGeDetailAdapter.OnDicussItemClickLister() {
            @Override
            public void onItemClick(View view, int main_position, int position) {
                DingGeDetailDisscuss detailDisscuss = dingGeDeatils.get(main_position).getDetailDisscusses().get(position);
                // Reply mode is set before the ownership check, so it is 1 in both branches.
                discuss_type = 1;
                dg_position = main_position;
                dicuss_position = position;
                // The current user's numeric id is turned into a String by concatenation to
                // compare with the author's String id; a match means the comment is the user's
                // own, so delete is offered instead of reply.
                if ((CurrentUserSharePrefence.getCurrentUserSharedPrefence(DingGeDetailActivity.this).getId() + "").equals(detailDisscuss.getUser().getUser_id())) {

                    List<String> sexs = new ArrayList<>();
                    sexs.add("删除");
                    sexs.add("取消");
                    // Dialog items map to positions 0 (delete) and 1 (cancel), matched by the
                    // switch below.
                    ListDialog.Builder builder1 = new ListDialog.Builder(DingGeDetailActivity.this, sexs, 0);
                    builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View v, int dposition) {
                            switch (dposition) {
                                // Position 0 deletes the comment on the server; the dialog closes
                                // right away without waiting for the reply.
                                case 0:
                                    //删除评论

                                    DeleteDicuss(detailDisscuss.getDiscuss_id(), main_position, position);
                                    dialog.dismiss();
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View v, int position) {

                        }
                    });
                    builder1.create().show();
                } else {

                    // A reply still attaches to the parent post's id, with the comment's author
                    // kept as replyUserid.
                    freezeBaseid = dingGeDeatils.get(main_position).getDingGeDetail_id();
                    replyUserid = detailDisscuss.getUser().getUser_id();
                    dicuss_edt.setHint("回复" + detailDisscuss.getUser().getUser_name());
                    layout_dicuss_lin.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(DingGeDetailActivity.this, R.anim.bottom_dicuss_in_anim);
                    layout_dicuss_lin.startAnimation(animation);
                    layout_dicuss_lin.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onItemLongClick(View view, int main_position, int position) {

            }
        });


        // Tapping a commenter's avatar opens that user's page via JumpUtils.
        detailAdapter.seOnDicussHeadClickLister(new DingGeDetailAdapter.OnDicussHeadClickLister() {
            @Override
            public void onClick(View view, int main_position, int position) {
                DingGeDetailDisscuss detailDisscuss = dingGeDeatils.get(main_position).getDetailDisscusses().get(position);
                JumpUtils.Jump(DingGeDetailActivity.this, detailDisscuss.getUser().getUser_id());
            }
        });

        //发布评论
        send_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDisscuss();
            }
        });

        // Same user jump for names raised from the nested comment adapter.
        detailAdapter.seOnJumpUserLister(new DingGeDetailDisscussAdapter.OnJumpUserLister() {
            @Override
            public void OnJump(View view, String user_id) {
                JumpUtils.Jump(DingGeDetailActivity.this, user_id);
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    /**
     * Requests the current page of the series and either replaces the list ("up") or appends to it
     * (any other value, here "down"). The reply is parsed on the main thread after observeOn, so
     * the synchronized lock covers only building and subscribing to the request, not the
     * callbacks.
     */
    private synchronized void getDatas(final String loadtype) {
        ARNetapi.getDinggeDetail(seriesId, dg_id, page).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtil.d("xyutest", "getDinggeDetail=s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("result")) {
                        // Cleared per response so mDatas1 holds only this page.
                        mDatas1.clear();
                        JSONArray freezeBases = jsonObject.getJSONArray("freezeBases");
                        for (int i = 0; i < freezeBases.length(); i++) {
                            JSONObject object = freezeBases.getJSONObject(i);
                            // These locals shadow the activity's dg_id, seriesId, longitude and
                            // latitude fields, so the fields keep the values from the Intent.
                            int dg_id = object.getInt("id");
                            int seriesId = object.getInt("seriesId");
                            // The image URL is a fixed media host prefix plus the object's osskey;
                            // avatars below are built the same way from avatarOssUrl.
                            String DingGeImg = "https://media-store.example/" + object.getString("osskey");
                            String DingGeTime = object.getString("createDate");
                            String Content = object.getString("content");
                            String address = object.getString("address");
                            String longitude = object.getString("longitude"); //经度
                            String latitude = object.getString("latitude");//纬度

                            JSONObject usero = object.getJSONObject("user");
                            User userm = new User(usero.getString("id"), usero.getString("userName"), "https://media-store.example/" + usero.getString("avatarOssUrl"));
                            int zan_num = object.getInt("praisedCount");
                            DingGeDeatil dingGeDeatil = new DingGeDeatil();
                            dingGeDeatil.setDingGeDetail_id(dg_id);
                            dingGeDeatil.setUser(userm);
                            dingGeDeatil.setSeriesId(seriesId);
                            dingGeDeatil.setDingGeImg(DingGeImg);
                            dingGeDeatil.setContent(Content);
                            dingGeDeatil.setZan_num(zan_num);
                            dingGeDeatil.setAddress(address);
                            dingGeDeatil.setLongitude(longitude);
                            dingGeDeatil.setLatitude(latitude);
                            // Each post starts with an empty user list.
                            List<User> Ausers = new ArrayList<>();
                            dingGeDeatil.setUsers(Ausers);
                            // Reformats createDate from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd",
                            // dropping the time; if parsing fails the post's time is left unset
                            // and the loop carries on.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date = sdf.parse(DingGeTime);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
                                String datestr = sdf1.format(date);
                                dingGeDeatil.setDingGeTime(datestr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            List<DingGeDetailDisscuss> detailDisscusses = new ArrayList<>();
                            JSONArray freezeComments = object.getJSONArray("freezeComments");
                            // Comments keep response order, and their count becomes the post's
                            // discuss count.
                            for (int j = 0; j < freezeComments.length(); j++) {
                                JSONObject dicsssObj = freezeComments.getJSONObject(j);
                                DingGeDetailDisscuss detailDisscuss = new DingGeDetailDisscuss();

                                String Discuss_id = dicsssObj.getString("id");
                                String publis_time = dicsssObj.getString("createDate");
                                String dicuss_content = dicsssObj.getString("content");

                                // The stored time is RelativeDateFormat's text, not the raw
                                // createDate.
                                publis_time = RelativeDateFormat.format(publis_time);
                                detailDisscuss.setDiscuss_id(Discuss_id);
                                detailDisscuss.setPublis_time(publis_time);
                                detailDisscuss.setContent(dicuss_content);

                                JSONObject user_obj = dicsssObj.getJSONObject("user");
                                User user = new User(user_obj.getString("id"), user_obj.getString("userName"), "https://media-store.example/" + user_obj.getString("avatarOssUrl"));
                                detailDisscuss.setUser(user);

                                User replyUser = null;

                                // optJSONObject returns null when replyUser is absent or not an
                                // object, so plain comments get a null to_user instead of a
                                // JSONException.
                                if (dicsssObj.optJSONObject("replyUser") != null) {
                                    JSONObject replyUser_obj = dicsssObj.getJSONObject("replyUser");
                                    replyUser = new User(replyUser_obj.getString("id"), replyUser_obj.getString("userName"), "https://media-store.example/" + replyUser_obj.getString("avatarOssUrl"));
                                }
                                detailDisscuss.setTo_user(replyUser);

                                detailDisscusses.add(detailDisscuss);
                            }
                            dingGeDeatil.setDetailDisscusses(detailDisscusses);
                            dingGeDeatil.setDisscuss_num(detailDisscusses.size());

                            mDatas1.add(dingGeDeatil);
                        }
                        // mDatas1 is never null here; the size check separates an empty page from
                        // one with data.
                        if (mDatas1 != null && mDatas1.size() > 0) {
                            // "up" replaces everything and redraws the whole adapter; otherwise
                            // rows are appended and only the new range is announced, e.g. 10 shown
                            // plus 5 new gives notifyItemRangeInserted(10, 5).
                            if ("up".equals(loadtype)) {
                                dingGeDeatils.clear();
                                dingGeDeatils.addAll(mDatas1);
                                detailAdapter.updateDate(dingGeDeatils);
                                detailAdapter.notifyDataSetChanged();
                            } else {
                                int orgin_size = dingGeDeatils.size();
                                dingGeDeatils.addAll(mDatas1);
                                detailAdapter.notifyItemRangeInserted(orgin_size, mDatas1.size());
                            }
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // Advancing only after rows arrived makes the next load-more ask for
                            // the following page.
                            page++;
                        } else {
                            more_pro_lin.setVisibility(View.GONE);
                            loading = false;
                            // An empty page tells the user there is no more data and leaves page
                            // unchanged.
                            Utils.showToast(DingGeDetailActivity.this, "已无更多数据", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field aborts the whole page, since the exception
                    // escapes both loops, and none of this page is shown.
                    more_pro_lin.setVisibility(View.GONE);
                    loading = false;
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network or stream errors only hide the footer and clear the loading flag.
                more_pro_lin.setVisibility(View.GONE);
                loading = false;
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Deletes a comment on the server, then removes it from the post's comment list and redraws
     * that post's row.
     */
    private void DeleteDicuss(String discuss_id, int main_position, int position) {
        ARNetapi.DeleteDicuss(discuss_id).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtil.d("xyutest", "DeleteDicuss=s=>" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        Toast.makeText(DingGeDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // The local list changes only after a true result, so a failed delete
                        // leaves the row as it was.
                        List<DingGeDetailDisscuss> detailDisscusses = dingGeDeatils.get(main_position).getDetailDisscusses();
                        // remove(int) removes by index, so position must still match the comment's
                        // place when the reply arrives.
                        detailDisscusses.remove(position);
                        int dicuss_num = dingGeDeatils.get(dg_position).getDisscuss_num();
                        dingGeDeatils.get(dg_position).setDisscuss_num(dicuss_num - 1);
                        dingGeDeatils.get(main_position).setDetailDisscusses(detailDisscusses);
                        // Only the post's row is rebound, which redraws its comments and count.
                        detailAdapter.notifyItemChanged(main_position);
                    } else {
                        Toast.makeText(DingGeDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DingGeDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(DingGeDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                LogUtil.d("xyutest", "SendDisscuss=s=>" + throwable.getMessage());
            }
        });
    }


    /**
     * Builds the body {content, freezeBase:{id}} plus replyUser:{replyUserid} for replies, from
     * the fields the click listeners set, sends it, and on success inserts the returned comment at
     * the top of the targeted post.
     */
    private void SendDisscuss() {
        String content = dicuss_edt.getText().toString().trim();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("content", content);
            JSONObject freezeBase = new JSONObject();
            freezeBase.put("id", freezeBaseid);
            // Only replies carry replyUser; a comment on a post sends content and freezeBase
            // alone.
            if (1 == discuss_type) {
                JSONObject replyUser = new JSONObject();
                replyUser.put("replyUserid", replyUserid);
                object.put("replyUser", replyUser);
            }
            object.put("freezeBase", freezeBase);

            ARNetapi.DisscussDingGe(object).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    LogUtil.d("xyutest", "SendDisscuss=s=>" + s);
                    try {
                        JSONObject resulto = new JSONObject(s);
                        // On success the box is emptied and unfocused, the keyboard and panel are
                        // hidden, and then the saved comment is parsed.
                        if (resulto.getBoolean("result")) {
                            Toast.makeText(DingGeDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            dicuss_edt.setText("");
                            dicuss_edt.clearFocus();
                            // hideSoftInputFromWindow takes the edit text's window token to close
                            // the keyboard opened for it.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(dicuss_edt.getWindowToken(), 0);
                            layout_dicuss_lin.setVisibility(View.GONE);

                            // The server returns the saved comment, parsed the same way as
                            // comments in getDatas so both display alike.
                            JSONObject dicsssObj = resulto.getJSONObject("freezeComment");
                            DingGeDetailDisscuss detailDisscuss = new DingGeDetailDisscuss();

                            String Discuss_id = dicsssObj.getString("id");
                            String publis_time = dicsssObj.getString("createDate");
                            String dicuss_content = dicsssObj.getString("content");

                            publis_time = RelativeDateFormat.format(publis_time);
                            detailDisscuss.setDiscuss_id(Discuss_id);
                            detailDisscuss.setPublis_time(publis_time);
                            detailDisscuss.setContent(dicuss_content);

                            JSONObject user_obj = dicsssObj.getJSONObject("user");
                            User user = new User(user_obj.getString("id"), user_obj.getString("userName"), "https://media-store.example/" + user_obj.getString("avatarOssUrl"));
                            detailDisscuss.setUser(user);

                            User replyUser = null;

                            if (dicsssObj.optJSONObject("replyUser") != null) {
                                JSONObject replyUser_obj = dicsssObj.getJSONObject("replyUser");
                                replyUser = new User(replyUser_obj.getString("id"), replyUser_obj.getString("userName"), "https://media-store.example/" + replyUser_obj.getString("avatarOssUrl"));
                            }
                            detailDisscuss.setTo_user(replyUser);

                            // The count goes up by one and the comment is put at index 0, so the
                            // newest comment shows first for the post at dg_position.
                            int dicuss_num = dingGeDeatils.get(dg_position).getDisscuss_num();
                            dingGeDeatils.get(dg_position).setDisscuss_num(dicuss_num + 1);
                            dingGeDeatils.get(dg_position).getDetailDisscusses().add(0, detailDisscuss);
                            detailAdapter.updateDate(dingGeDeatils);
                            detailAdapter.notifyDataSetChanged();
                        } else {
                            // A false result shows the server's message text.
                            Toast.makeText(DingGeDetailActivity.this, resulto.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(DingGeDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(DingGeDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    LogUtil.d("xyutest", "SendDisscuss=s=>" + throwable.getMessage());
                }
            });
        } catch (org.json.JSONException e) {
            // Only building the JSON body can throw here, in which case no request is sent.
            Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Nothing is loaded here; a REFRESH_COMPLETE message is queued for 500 ms later and
        // handled by mHandler.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }

    /**
     * Message code that mHandler matches to run a refresh.
     */
    private static final int REFRESH_COMPLETE = 0X110;

    /**
     * Created during activity construction on the main thread, so its messages and the load-more
     * runnables run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Restarting at page 1 with "up" makes getDatas replace the list instead of
                    // appending.
                    page = 1;
                    getDatas("up");
                    // The spinner stops as soon as the request starts, not when its reply arrives.
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

}
