/*
 * Shows the signed-in user's incoming friend requests in a paged, pull-to-refresh list, lets the
 * user filter them by name locally, ignore one over the network, or accept one through
 * AddFriendSettingActivity. getFriendApplies appends each fetched page to mockDatas, the master
 * list, and the adapter is then refilled either from mockDatas or from the filtered copy in
 * searchDatas. Each item's status drives which buttons its row shows: ignoring sets it to 2 once
 * the server confirms, and accepting sets it to 1 when the settings screen returns RESULT_OK. The
 * loading, page and enableLoadMore fields keep pull-to-refresh and scroll-to-bottom paging from
 * overlapping.
 */
package cn.com.sysato.app.main.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.NewFriendPresneter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FriendApplyBean;
import cn.com.sysato.libcommon.bean.MessageEvent;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.FriendsEvent;
import cn.com.sysato.libcommon.event.InviteMessageEvent;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers the activity with ARouter under this path, so other modules can open it by path rather
 * than by class.
 */
@Route(path = "/main/newfriend")
public class NewFriendActivity extends BaseActivity<NewFriendPresneter> {

    private LinearLayoutManager mManager;
    /**
     * Master list of every request fetched so far, across all pages; the search filter and both
     * result handlers read from it and write back into it.
     */
    private List<FriendApplyBean.FriendAppliesBean> mockDatas;
    /**
     * Rebuilt on every keystroke with the requests whose user name contains the typed text.
     */
    private List<FriendApplyBean.FriendAppliesBean> searchDatas = new ArrayList<>();
    private SimpleAdapter mAdapter;
    private RecyclerView recyclerview;
    private ImageView clearInput;
    private EditText searchEdit;
    private RecyclerAdapter<FriendApplyBean.FriendAppliesBean> adapter;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout more_pro_lin;
    private TextView no_text;
    private String groupId;
    private FriendApplyBean friendApplyBean;
    private ArrayList<EaseUser> easeUsers = new ArrayList<>();
    private int visibleItemCount;//显示的条目数
    private int totalItemCount;//总条目数
    private int firstVisibleItem;//显示的第一个位置
    private int previousTotal = 0;//之前一页的条目数
    /**
     * True while a page request is in flight; the scroll listener will not start another load
     * until the response or error handler sets it back to false.
     */
    private boolean loading = false;
    /**
     * Cleared once a page comes back with fewer than 10 items, or with an empty or failed result;
     * after that, reaching the bottom only shows a toast.
     */
    private boolean enableLoadMore = true;
    private String userId;
    private String toUserId;
    private String toGroupId;
    /**
     * One-based page number of the last page requested; a failed request rolls it back by one.
     */
    private int page = 1;
    private int groupFriend;
    private int groupClient;
    private int groupFamily;
    /**
     * Updated in onScrolled and read in onScrollStateChanged to decide whether the list bottom has
     * been reached.
     */
    private int lastVisibleItem;
    /**
     * Request whose accept button was tapped last; onActivityResult marks it accepted, so it must
     * be set before AddFriendSettingActivity is started.
     */
    private FriendApplyBean.FriendAppliesBean friendAppliesBean;
    /**
     * Position of that request within mockDatas; being public static, it is shared by every
     * instance of this activity.
     */
    public static int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.new_friend_layouy;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open over the next screen when the search field has
        // focus.
        hideSoftKeyboard();
    }

    @Override
    protected void initView() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Opening the request list clears every notification this app has posted, not only
        // friend-request ones.
        notificationManager.cancelAll();
        EventBus.getDefault().post(new FriendsEvent(false));
        // The current user id is kept as a String by concatenating it with an empty string.
        userId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";

        EventBus.getDefault().post(new MessageEvent(4, null));
        clearInput = findViewById(R.id.clear_input);
        searchEdit = findViewById(R.id.search_edit);
        recyclerview = findViewById(R.id.recyclerview);
        swipe_layout = findViewById(R.id.swipe_layout);
        more_pro_lin = findViewById(R.id.more_pro_lin);
        no_text = findViewById(R.id.no_text);
        mManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mManager);
        // The adapter created further down is built over this same list reference, and the text
        // watcher uses that adapter; this is fine because the watcher only runs after the user
        // edits the text, by which time initView has finished.
        mockDatas = new ArrayList<>();
        LogUtil.i("NewFriendLog", mockDatas.size() + "==");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // searchDatas is emptied first so the results of an earlier query never carry over
                // into this one.
                searchDatas.clear();
                String inputValue = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(inputValue)) {
                    clearInput.setVisibility(View.VISIBLE);
                    for (FriendApplyBean.FriendAppliesBean inviteMessage : mockDatas) {
                        // The match is case-sensitive and on a substring: with names "Anna" and
                        // "Bob", typing "nn" keeps only Anna, while "an" matches neither.
                        if (inviteMessage.getUser().getUserName().contains(inputValue)) {
                            searchDatas.add(inviteMessage);
                        }
                    }
                    if (searchDatas.size() > 0) {
                        adapter.clear();
                        adapter.addItems(searchDatas);
                        no_text.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        no_text.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }

                } else {
                    // Empty input restores the full master list and hides the clear button.
                    clearInput.setVisibility(View.GONE);
                    adapter.clear();
                    adapter.addItems(mockDatas);
                    if (mockDatas.size() > 0) {
                        no_text.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        no_text.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the watcher's empty-input branch; the lines below
                // then refill the adapter from the full list again and close the keyboard.
                searchEdit.setText("");
                adapter.clear();
                adapter.addItems(mockDatas);
                hideSoftKeyboard();
                if (mockDatas.size() > 0) {
                    no_text.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    no_text.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        groupClient = CurrentUserSharePrefence.getGroupClient(this).getId();
        groupFamily = CurrentUserSharePrefence.getGroupFamily(this).getId();
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();
        adapter = new RecyclerAdapter<FriendApplyBean.FriendAppliesBean>(R.layout.new_friend_item, mockDatas) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, FriendApplyBean.FriendAppliesBean item) {
                ImageView imageView = viewHolder.findViewById(R.id.userhead);
                RequestOptions myOptions = new RequestOptions().
                        placeholder(R.mipmap.default_user_circle).
                        error(R.mipmap.default_user_circle).
                        transform(new GlideCircleTransform(NewFriendActivity.this));
                // The avatar URL is formed by appending the user's stored avatar path to a fixed
                // base, then cropped to a circle, with the default circle image used while loading
                // and on error.
                Glide.with(NewFriendActivity.this)
                        .load("https://avatars.example/" + item.getUser().getAvatarOssUrl())
                        .apply(myOptions).into(imageView);

                TextView usernick = (TextView) viewHolder.findViewById(R.id.usernick);
                usernick.setText(item.getUser().getUserName());
                TextView userreson = (TextView) viewHolder.findViewById(R.id.userreson);
                // Falls back to a fixed request phrase when the sender left no validation message.
                if (android.text.TextUtils.isEmpty(item.getValidateMessage())) {
                    userreson.setText("请求加你为好友");
                } else {
                    userreson.setText(item.getValidateMessage());
                }
                TextView operated = viewHolder.findViewById(R.id.operated);
                Button ignore_btn = (Button) viewHolder.findViewById(R.id.ignore_btn);
                Button add_btn = (Button) viewHolder.findViewById(R.id.add_btn);
                Button apply_btn = (Button) viewHolder.findViewById(R.id.apply_btn);
                // Status 0 is still pending, 2 has been ignored and 1 has been accepted; only a
                // pending request from someone not yet in the local contact table offers the
                // ignore and accept buttons.
                if (item.getStatus() == 0) {
                    // A pending request from a user already stored as a contact is shown with the
                    // accepted label instead of the buttons.
                    if (YomoDBManager.getInstance().quaryContact("" + item.getUser().getId()) != null) {
                        operated.setVisibility(View.VISIBLE);
                        ignore_btn.setVisibility(View.GONE);
                        add_btn.setVisibility(View.GONE);
                        apply_btn.setVisibility(View.GONE);
                        operated.setText(getString(R.string.isapply));
                    } else {
                        operated.setVisibility(View.GONE);
                        ignore_btn.setVisibility(View.VISIBLE);
                        add_btn.setVisibility(View.GONE);
                        apply_btn.setVisibility(View.VISIBLE);
                    }
                } else if (item.getStatus() == 2) {
                    operated.setVisibility(View.VISIBLE);
                    ignore_btn.setVisibility(View.GONE);
                    add_btn.setVisibility(View.GONE);
                    apply_btn.setVisibility(View.GONE);
                    operated.setText(getString(R.string.isignore));
                } else if (item.getStatus() == 1) {
                    operated.setVisibility(View.VISIBLE);
                    ignore_btn.setVisibility(View.GONE);
                    add_btn.setVisibility(View.GONE);
                    apply_btn.setVisibility(View.GONE);
                    //从数据库查询联系人的信息
                    EaseUser easeUser = YomoDBManager.getInstance().quaryContact("" + item.getUser().getId());
                    if (easeUser != null && !TextUtils.isEmpty(easeUser.getRemarkName())) {
                        usernick.setText(easeUser.getRemarkName());
                        // Overwriting the item's user name with the contact's remark name makes
                        // later searches match on that remark name rather than the sender's own
                        // name.
                        item.getUser().setUserName(easeUser.getRemarkName());
                    }
                    operated.setText(getString(R.string.isapply));
                }
                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        JumpUtils.Jump(NewFriendActivity.this, item.getUser().getId() + "");
                    }
                });
                ignore_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忽略申请
                        showDialog();
                        // The position is looked up in mockDatas rather than taken from the row,
                        // because while a filter is active the row position refers to the filtered
                        // list, not the master list.
                        ignoreApplises(item.getId() + "", mockDatas.indexOf(item));
                    }
                });
                apply_btn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //接收对方请求，添加好友
                        friendAppliesBean = item;
                        index = mockDatas.indexOf(item);
                        Intent intent = new Intent(NewFriendActivity.this, AddFriendSettingActivity.class);
                        intent.putExtra("toRemarkName", item.getRemarkName());
                        intent.putExtra("userId", item.getUser().getId() + "");
                        intent.putExtra("userName", item.getUser().getUserName());
                        intent.putExtra("userOssk", item.getUser().getAvatarOssUrl());
                        intent.putExtra("type", 0);
                        intent.putExtra("toUserId", CurrentUserSharePrefence.getCurrentUserSharedPrefence(NewFriendActivity.this).getId() + "");
                        intent.putExtra("toGroupId", item.getGroup().getId() + "");
                        // Request code 18 is the value onActivityResult checks to recognise a
                        // finished accept.
                        startActivityForResult(intent, 18);


                    }
                });
            }
        };

        recyclerview.setAdapter(adapter);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the search text and the master list and resets paging to page 1;
                // setting loading stops a scroll from requesting another page while the first one
                // is still loading.
                swipe_layout.setRefreshing(true);
                searchEdit.setText("");
                mockDatas.clear();
                loading = true;
                page = 1;
                getFriendApplies(1);

            }
        });
        // Initial load of page 1 with the refresh spinner visible, which also blocks scroll paging
        // until the response arrives.
        swipe_layout.setRefreshing(true);
        getFriendApplies(1);


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("NewFriendLog", "更多" + totalItemCount + "==" + lastVisibleItem);
                if (!swipe_layout.isRefreshing()) {
                    // Loads more only when the last visible position is the final item: with 10
                    // items and position 9 visible, 10 <= 9 + 1 holds and page 2 is requested.
                    if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                        if (enableLoadMore) {
                            more_pro_lin.setVisibility(View.VISIBLE);
                            loading = true;
                            // Pre-increment, so page already holds the requested number when the
                            // response handler runs.
                            getFriendApplies(++page);
                        } else {
                            Utils.showToast(NewFriendActivity.this, "没有更多数据..", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                // Only the last visible position and the total item count are used by the paging
                // check above.
                totalItemCount = mManager.getItemCount();
                firstVisibleItem = mManager.findFirstVisibleItemPosition();
                lastVisibleItem = mManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled accept changes nothing, so the request stays pending.
        if (resultCode == RESULT_OK) {
            //添加朋友
            if (requestCode == 18) {
                //通过添加
                friendAppliesBean.setStatus(1);
                // When the item is still in the master list, the adapter is refilled from
                // mockDatas, which also drops any active search filter from the display.
                if (mockDatas.contains(friendAppliesBean)) {
                    adapter.clear();
                    adapter.addItems(mockDatas);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Ignores a friend request and marks the item at the given position as ignored.
     */
    private void ignoreApplises(String id, int postion) {
        // Sends the ignore call for one request id and, on the main thread, marks the row at
        // postion in mockDatas as ignored if the server reports success.
        CommonNetapi.ignoreApply(id).doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // The dialog opened by the ignore button is closed before parsing, so
                            // it goes away even if the response cannot be parsed.
                            dismissDialog();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                // A missing or non-boolean "result" key throws JSONException,
                                // which is only logged: no toast is shown and the item keeps its
                                // status.
                                boolean isSuccese = jsonObject.getBoolean("result");
                                if (isSuccese) {
                                    Utils.showToast(this, "操作成功", Toast.LENGTH_SHORT);
                                    // Status 2 makes onBindData show the ignored label and hide
                                    // every button for that row.
                                    mockDatas.get(postion).setStatus(2);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Utils.showToast(this, "操作失败", Toast.LENGTH_SHORT);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            // A network failure also closes the dialog and reports failure,
                            // leaving the item pending so it can be retried.
                            dismissDialog();
                            Utils.showToast(this, "操作失败", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });
    }

    /**
     * get the friend request
     */
    private void getFriendApplies(int p) {
        // Fetches page p of the requests; page 1 replaces the master list, and any later page
        // appends to it.
        CommonNetapi.getFriendApplies(p).doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            LogUtil.i("NewFriendLog", "好友申请列表" + s);
                            // Stops the pull-to-refresh spinner, which also lets scroll paging run
                            // again.
                            if (swipe_layout.isRefreshing()) {
                                swipe_layout.setRefreshing(false);
                            }
                            if (p == 1) {
                                mockDatas.clear();
                                //将addFriend_id置空
                                SharedPreferencesUtils.writeUserInfoPreferences(YoMoApplication.yomoApp, "AddFriend_id", "");
                                EventBus.getDefault().post(new InviteMessageEvent(-1));
                            }
                            Gson gson = new Gson();
                            // The whole response body is mapped onto FriendApplyBean; the list is
                            // used only when the result flag is true and the list is non-null.
                            friendApplyBean = gson.fromJson(s, FriendApplyBean.class);
                            if (friendApplyBean.isResult() && friendApplyBean.getFriendApplies() != null) {
                                if (friendApplyBean.getFriendApplies().size() > 0) {
                                    mockDatas.addAll(friendApplyBean.getFriendApplies());
                                    adapter.clear();
                                    adapter.addItems(mockDatas);
                                    // A full page is 10 items: if page 2 returns 4, enableLoadMore
                                    // becomes false and reaching the bottom again shows the
                                    // no-more-data toast.
                                    if (friendApplyBean.getFriendApplies().size() >= 10) {
                                        enableLoadMore = true;
                                    } else {
                                        enableLoadMore = false;
                                    }
                                } else {
                                    enableLoadMore = false;
                                }
                                no_text.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                            } else {
                                // The empty-state view is shown only when the page field is 1, so
                                // a failed later page keeps the items already loaded on screen.
                                if (page == 1) {
                                    no_text.setVisibility(View.VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                }
                                enableLoadMore = false;
                            }
                            // Cleared on every parsed response so the scroll listener can request
                            // the next page.
                            loading = false;
                            more_pro_lin.setVisibility(View.GONE);
                        },
                        throwable -> {
                            dismissDialog();
                            swipe_layout.setRefreshing(false);
                            if (p > 1) {
                                // Rolls the page counter back so the next scroll retries the same
                                // page: if page 3 fails, page becomes 2 and the next ++page asks
                                // for 3 again.
                                page = p - 1;
                            }
                            loading = false;
                            more_pro_lin.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
