/*
 * Shows the user's blocked contacts and lets them unblock one by swiping a row. initView registers
 * on the event bus and requests the block list from the server. The response fills blackUsers; if
 * the server reports failure or the request errors, blocked entries from the local contact list
 * are used instead. Either path then posts a BalckUserEvent, and its main-thread handler wires the
 * recycler view, index bar and swipe menu around blackUsers, so the list UI is built only after
 * data exists. Tapping the swipe menu sends an unblock request; on success the row is removed, the
 * empty/non-empty layout is updated and the local contact's isblack flag is cleared.
 */
package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.adapter.BlackAddressAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.IndexBar;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.BlackUserBean;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.BalckUserEvent;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.TitleItemDecoration;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/blackuser")
public class BlackUserActivity extends BaseActivity {

    /**
     * Filled only on the fallback paths, with the whole local contact list; only its entries whose
     * isBlack() is true are copied into blackUsers.
     */
    private ArrayList<EaseUser> easeUsers;
    private LinearLayoutManager mManager;
    private SwipeMenuRecyclerView recyclerView;
    private IndexBar indexBar;
    private TextView mTvSideBarHint;
    /**
     * Kept as a field so the unblock callback can call notifyDataSetChanged after removing a row.
     */
    RecyclerView.Adapter mAdapter;
    private TitleItemDecoration mDecoration;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Exactly one of these is visible: blackLayout when blackUsers has entries, noblackLayout when
     * it is empty.
     */
    LinearLayout noblackLayout, blackLayout;
    private List<CountryInfo> countryList;
    private BlackUserBean blackUserBean;
    private EditText query;
    /**
     * The same list object is handed to the adapter, the title decoration and the index bar, and
     * unblocked rows are removed from it in place.
     */
    ArrayList<EaseUser> blackUsers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.black_user_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }


    @Override
    protected void initView() {
        // Registration must come before the request, because every outcome of the request posts
        // BalckUserEvent and only a registered subscriber receives it; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        setToolbarTitle(R.string.blackuser);
        noblackLayout = (LinearLayout) findViewById(R.id.noblack_layout);
        blackLayout = (LinearLayout) findViewById(R.id.black_layout);
        // Both callbacks are observed on the main thread, so blackUsers is only changed there, on
        // the same thread as the event handler and the swipe listener.
        NetApi.getBlackList().doOnSubscribe(() -> {
        })
                // 在主线程运行
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(s -> {
                            LogUtil.i("devuser", s);
                            Gson gson = new Gson();
                            blackUserBean = gson.fromJson(s, BlackUserBean.class);
                            // On a true result each server user becomes an EaseUser whose username
                            // and userId are both the numeric id as text, e.g. id 42 gives "42".
                            if (blackUserBean.isResult()) {
                                if (blackUserBean.getUsers() != null && blackUserBean.getUsers().size() > 0) {
                                    for (UserInfoDetail.UserBean currentUser : blackUserBean.getUsers()) {
                                        EaseUser easeUser = new EaseUser(currentUser.getId() + "");
                                        easeUser.setUserId(currentUser.getId() + "");
                                        if (currentUser.getvUserGroup() != null) {
                                            easeUser.setGroup(currentUser.getvUserGroup().getId() + "");
                                        } else {
                                            // When the server sends no user group, the group is
                                            // taken from the locally stored contact with the same
                                            // id; the group is sent back later in the unblock
                                            // request.
                                            easeUser.setGroup(YomoDBManager.getInstance().quaryContact(new String[]{currentUser.getId() + ""}).getGroup());
                                        }
                                        easeUser.setRemarkName(currentUser.getUserName());
                                        easeUser.setNickname(currentUser.getUserName());
                                        blackUsers.add(easeUser);
                                    }
                                }
                                // Posted even when the server returned no users, so the handler
                                // can show the empty layout.
                                EventBus.getDefault().post(new BalckUserEvent());
                            } else {
                                // Server answered with result false: fall back to the contacts
                                // stored on the device that are marked as blocked.
                                easeUsers = ContactListUtils.getContactList();
                                for (EaseUser easeUser : easeUsers) {
                                    if (easeUser.isBlack()) {
                                        blackUsers.add(easeUser);
                                    }
                                }
                                EventBus.getDefault().post(new BalckUserEvent());
                            }
                        },
                        // 异常处理
                        throwable -> {
                            // Network or parsing error: the same local fallback as a false result,
                            // so the screen still shows whatever the device knows.
                            throwable.printStackTrace();
                            easeUsers = ContactListUtils.getContactList();
                            for (EaseUser easeUser : easeUsers) {
                                if (easeUser.isBlack()) {
                                    blackUsers.add(easeUser);
                                }
                            }
                            EventBus.getDefault().post(new BalckUserEvent());
                        });
    }

    /**
     * Runs on the main thread after each BalckUserEvent and builds the list UI around the already
     * filled blackUsers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BalckUserEvent balckUserEvent) {
        if (blackUsers.size() > 0) {
            blackLayout.setVisibility(View.VISIBLE);
            noblackLayout.setVisibility(View.GONE);
        } else {
            blackLayout.setVisibility(View.GONE);
            noblackLayout.setVisibility(View.VISIBLE);
        }


        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerview);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mManager = new LinearLayoutManager(this);
        // The index bar shares the recycler view's layout manager and the same list, letting it
        // scroll the list to a section.
        indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置不需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(blackUsers);//设置数据


        mAdapter = new BlackAddressAdapter(BlackUserActivity.this, blackUsers);
        mDecoration = new TitleItemDecoration(BlackUserActivity.this, blackUsers);
        //如果add两个，那么按照先后顺序，依次渲染。
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(mDecoration);
        //添加分割线
        dividerItemDecoration = new DividerItemDecoration(BlackUserActivity.this, 1);
        recyclerView.addItemDecoration(dividerItemDecoration);


        // The menu button is as wide as the item_height dimension and as tall as the row, since
        // MATCH_PARENT makes it follow the item height.
        int width = getResources().getDimensionPixelSize(R.dimen.item_height);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;

                // 添加右侧的，如果不添加，则右侧不会出现菜单。
                {
                    // Only one right-side item is added, so every tap on the menu means unblock
                    // and menuPosition is not consulted.
                    SwipeMenuItem closeItem = new SwipeMenuItem(BlackUserActivity.this)
                            .setBackgroundDrawable(R.color.color_f44336)
                            // 背景。
                            .setText(getString(R.string.deletefriend)) // 文字。
                            .setWidth(width)
                            // 宽度。
                            .setHeight(height); // 高度。
                    rightMenu.addMenuItem(closeItem); // 在Item右侧添加一个菜单。
                }


            }
        };

        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        recyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The loading dialog opened here is closed by the response callbacks with success
                // or failure.
                showDialog();

                // The position is stored in a field because the asynchronous response reads it
                // again to remove the row.
                index = adapterPosition;
                final String blackUserId = blackUsers.get(index).getUserId();
                // Request body is a one-element array such as
                // [{"blackUserId":"42","groupId":"3","black":false}]; the add-to-blacklist
                // endpoint with black false is what lifts the block.
                jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("blackUserId", blackUserId);
                    object.put("groupId", blackUsers.get(index).getGroup());
                    object.put("black", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);
                NetApi.addBlackList(jsonArray)
                        .doOnSubscribe(() -> {
                        })
                        // 在主线程运行
                        .observeOn(AndroidSchedulers.mainThread())
                        // 订阅
                        .subscribe(s -> {
                                    LogUtil.i("devuser", "移除黑名单" + s);
                                    try {
                                        // Success is judged solely by the boolean "result" field
                                        // of the response.
                                        if (new JSONObject(s).getBoolean("result")) {
                                            // Removes by position, not by object, because index is
                                            // an int.
                                            blackUsers.remove(index);
                                            closeable.smoothCloseMenu();
                                            // Full refresh of the adapter after the removal.
                                            mAdapter.notifyDataSetChanged();
                                            // 刷新。
                                            if (blackUsers.size() > 0) {
                                                blackLayout.setVisibility(View.VISIBLE);
                                                noblackLayout.setVisibility(View.GONE);
                                            } else {
                                                blackLayout.setVisibility(View.GONE);
                                                noblackLayout.setVisibility(View.VISIBLE);
                                            }
                                            // Mirrors the server change in the local contact table
                                            // so the local fallback no longer lists this user; the
                                            // userId must be a decimal integer string or
                                            // Integer.parseInt throws NumberFormatException.
                                            ContentValues values = new ContentValues();
                                            values.put("isblack", 0);
                                            YomoDBManager.getInstance().updateContact(Integer.parseInt(blackUserId), values);

                                            loadingDialog.dismissWithSuccess();
                                        } else {
                                            // Server refused the change: the row stays and the
                                            // menu stays open.
                                            loadingDialog.dismissWithFailure();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                },
                                // 异常处理
                                throwable -> {
                                    throwable.printStackTrace();
                                    // Request failed: nothing is removed locally, only the dialog
                                    // is closed as failed.
                                    loadingDialog.dismissWithFailure();
                                });
            }
        });


    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared between the swipe listener and its response callback; each tap overwrites both before
     * sending.
     */
    JSONArray jsonArray;
    int index;
}
