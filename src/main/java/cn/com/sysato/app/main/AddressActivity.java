/*
 * Shows the signed-in user's contact list: a fixed official entry first, then friends loaded from
 * the server, or from the local contact cache when that request fails, grouped by pinyin initial
 * with a side index bar. The server result is copied into easeUsers and saved to the local
 * database. It is then appended to easeUserList, the single list instance that the adapter, the
 * title decoration and the index bar all read, so every reload clears and refills it in place and
 * then rebinds those three. Swiping or long-pressing a row opens remark editing, which returns
 * under request code 8 to trigger a reload; long-press also offers deleting the friend through the
 * server. EventBus events toggle the new-friend marker and rebuild the list, with registration in
 * initView paired with unregistration in onDestroy.
 */
package cn.com.sysato.app.main;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.AdressAdapter;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.IndexBar;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.FriendBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.DeleteFriendEvent;
import cn.com.sysato.libcommon.event.FriendStateChangeEvent;
import cn.com.sysato.libcommon.event.FriendsEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.EaseUserListUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reachable through ARouter under this path; the launcher may pass a boolean extra to switch on
 * the new-friend marker at start.
 */
@Route(path = "/main/myaddress")
public class AddressActivity extends BaseActivity {

    private ImageView mImgQueryPerson;

    /**
     * Group id from the current user's saved group client; FriendStateChangeEvent leaves cached
     * contacts in this group out of the list.
     */
    private int groupClient;
    /**
     * 点击popupwindow中每个选项显示的结果
     */
    private PopupWindow popupWindow;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Contacts built from the last server reply or taken from the local cache, without the
     * official entry; updateUser removes deleted friends from here.
     */
    private List<EaseUser> easeUsers = new ArrayList<>();
    private List<EaseUser> searchUsers = new ArrayList<>();
    /**
     * List shown on screen: the official entry at index 0, then easeUsers in order. The adapter,
     * title decoration and index bar hold this same instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<EaseUser> easeUserList = new ArrayList<>();
    private List<CountryInfo> countryList;

    private ImageButton searchClear;
    private LinearLayoutManager mManager;
    private IndexBar indexBar;
    private TextView mTvSideBarHint;
    private TitleItemAddressDecoration mDecoration;
    private DividerItemDecoration dividerItemDecoration;
    private TextView query;
    /**
     * Fixed official account entry with user id "2"; it heads easeUserList on every rebuild and is
     * skipped by the swipe remark action.
     */
    private EaseUser yomoUser = new EaseUser("2");
    private AdressAdapter mAdapter;
    /**
     * Adapter position of the last row whose swipe remark button was tapped.
     */
    private int index;
    private FriendBean friendBean;
    /**
     * State shared with ContactLongClickListener: the dialogs are created once and reused, and
     * selectUser and selectPosition hold the last long-pressed row, which the dialog handlers read
     * when an item is clicked.
     */
    ListDialog listDialog;
    int selectPosition;
    EaseUser selectUser;
    EnsureDialog ensureDialog;
    CenterDialog centerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.address_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the event handlers below run only
        // while this screen exists.
        EventBus.getDefault().register(this);
        mImgQueryPerson = (ImageView) rootView.findViewById(R.id.img_query);
        mImgQueryPerson.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, HomeQueryPersonActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                finish();
            }
        });
        // The official entry gets its display name before refreshMessage, called at the end of
        // initView, puts it first in the list.
        yomoUser.setUserId("2");
        yomoUser.setNickname("YOMO官方账号");
        // Read once here; a later change of group client is not seen until the screen is created
        // again.
        groupClient = CurrentUserSharePrefence.getGroupClient(this).getId();

        ((TextView) findViewById(R.id.text_title)).setText("联系人");
        View v = View.inflate(this, R.layout.message_popupwindow, null);
        // Popup menu 95 units wide, converted by PxtoDip, and focusable so it takes input while
        // shown; a background drawable is set alongside the touch settings, as PopupWindow relies
        // on one for outside touches and the back key on older platform versions.
        popupWindow = new PopupWindow(v,
                PxtoDip.qx2dip(this, 95), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Each popup option navigates through ARouter, then dismisses the popup if it is still
        // showing.
        v.findViewById(R.id.create_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/createteam").navigation();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        v.findViewById(R.id.addfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/addfriend").navigation();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        v.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到扫码页面
                 */
                ARouter.getInstance().build("/main/scanqrcode").navigation();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        ImageView addBtn = findViewById(R.id.add_btn);
        query = findViewById(R.id.query);
        searchClear = findViewById(R.id.search_clear);
        recyclerView = findViewById(R.id.recyclerview);
        indexBar = findViewById(R.id.indexBar);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);

        // Adapter and title decoration receive easeUserList itself, so later refills reach them
        // once notifyDataSetChanged is called.
        mAdapter = new AdressAdapter(this, easeUserList);
        mDecoration = new TitleItemAddressDecoration(this, easeUserList);
        mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(mDecoration);
        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST);

        query.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 搜索全体好友
                ARouter.getInstance().build("/main/searchall").navigation();
            }
        });
        // The swipe button is item_height wide and fills the row's height.
        int width = getResources().getDimensionPixelSize(R.dimen.item_height);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem closeItem = new SwipeMenuItem(AddressActivity.this)
                        .setBackgroundDrawable(R.drawable.selector_purple)
                        .setText("备注")
                        .setWidth(width)
                        .setHeight(height);
                // View type 0 gets no right menu, so those rows cannot be swiped open; every other
                // type gets the single remark button.
                if (viewType != 0) {
                    rightMenu.addMenuItem(closeItem);
                }
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The adapter position is one ahead of the list index: position 1 maps to
                // easeUserList index 0, the official entry.
                index = adapterPosition;
                // The official entry, id "2", gets no remark screen.
                if (!easeUserList.get(adapterPosition - 1).getUserId().equals("2")) {
                    // Opens remark editing under request code 8, so a RESULT_OK return reloads the
                    // list in onActivityResult; a group that is not a decimal integer makes
                    // parseInt throw NumberFormatException here.
                    ARouter.getInstance().build("/main/addfriendset")
                            .withInt("groupId", Integer.parseInt(easeUserList.get(adapterPosition - 1).getGroup()))
                            .withString("userId", easeUserList.get(adapterPosition - 1).getUserId())
                            .withString("remarkName", easeUserList.get(adapterPosition - 1).getRemarkName())
                            .withString("userName", easeUserList.get(adapterPosition - 1).getNickname())
                            .withString("userOssk", easeUserList.get(adapterPosition - 1).getAvatar())
                            .withInt("type", 1)
                            .navigation(AddressActivity.this, 8);
                }
            }
        });
        // Long-press handling lives in a static nested class that holds this activity and writes
        // into its dialog and selection fields.
        mAdapter.setAddressAdapterListener(new ContactLongClickListener(this));
        // First load; it runs again after remark edits and friend-state events.
        refreshMessage();
        // Read under the key "hasFirends" exactly; when the extra is absent the marker starts off.
        boolean hasFriends = getIntent().getBooleanExtra("hasFirends", false);
        mAdapter.setHasNewFriend(hasFriends);
    }

    /**
     * Removes every entry of easeUsers whose user id equals the last long-pressed contact's, using
     * the iterator's remove so the list can shrink during the loop without
     * ConcurrentModificationException. Needs selectUser to be set; it is called after a successful
     * delete.
     */
    final void updateUser() {
        Iterator<EaseUser> iterator = easeUsers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUserId().equals(selectUser.getUserId())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns reload; a cancelled remark edit leaves the list as it is.
        // Request code 8 comes from both the swipe action and the long-press remark item.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    /**
                     * 刷新联系人列表
                     */
                    refreshMessage();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops, whichever way it is left.
        hideSoftKeyboard();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search label is cleared on each return to the screen.
        query.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendsEvent event) {
        // Shows or hides the adapter's new-friend marker to match the event's flag.
        if (event.isShow()) {
            LogUtils.eTag("FriendsEvent", "true");
            mAdapter.setHasNewFriend(true);
        } else {
            LogUtils.eTag("FriendsEvent", "false");
            mAdapter.setHasNewFriend(false);
        }
    }

    /**
     * Loads friend groups from the server and rebuilds the list. Each GroupMapUsersBean becomes an
     * EaseUser whose display name is the remark name, or the user name when the remark is empty:
     * remark "" with user name "Li" gives remarkName "Li" and an initial letter from PinYinLetter
     * of "Li". On failure the cached list from EaseUserListUtils is shown instead.
     */
    private void refreshMessage() {

        CommonNetapi.getUserGroup(this)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String json) -> {
                    Gson gson = new Gson();
                    friendBean = gson.fromJson(json, FriendBean.class);
                    // Both lists are emptied before the refill so repeated loads add no duplicate
                    // rows, and the official entry goes back at index 0.
                    easeUsers.clear();
                    easeUserList.clear();
                    easeUserList.add(yomoUser);
                    // A reply with no group map shows only the official entry and saves nothing to
                    // the database.
                    if (null != friendBean.getGroupMapUsers()) {
                        for (FriendBean.GroupMapUsersBean groupMapUsersBean : friendBean.getGroupMapUsers()) {
                            EaseUser easeUser = new EaseUser(groupMapUsersBean.getUser().getId() + "");
                            easeUser.setRemarkName(TextUtils.isEmpty(groupMapUsersBean.getRemarkName()) ? groupMapUsersBean.getUser().getUserName() : groupMapUsersBean.getRemarkName());
                            easeUser.setYomoId(groupMapUsersBean.getUser().getYomoNumber());
                            easeUser.setGroup(groupMapUsersBean.getGroup().getId() + "");
                            // Every friend from the server gets status "0", and both circle-block
                            // flags take the same isNotAllowed value.
                            easeUser.setStatus("0");
                            easeUser.setAvatar(groupMapUsersBean.getUser().getAvatarOssUrl());
                            easeUser.setUserId(groupMapUsersBean.getUser().getId() + "");
                            easeUser.setNickname(groupMapUsersBean.getUser().getUserName());
                            easeUser.setBlack(groupMapUsersBean.isBlack());
                            easeUser.setBarmycircle(groupMapUsersBean.isNotAllowed());
                            easeUser.setBarhercircle(groupMapUsersBean.isNotAllowed());
                            easeUser.setInitialLetter(PinYinLetter.getFirstLetter(TextUtils.isEmpty(groupMapUsersBean.getRemarkName())
                                    ? groupMapUsersBean.getUser().getUserName() : groupMapUsersBean.getRemarkName()));
                            easeUsers.add(easeUser);
                        }
                        // Persists the fresh contacts to the local database before they are
                        // appended for display.
                        YomoDBManager.getInstance().saveContactList(easeUsers);
                        for (EaseUser easeUser : easeUsers) {
                            easeUserList.add(easeUser);
                        }
                    }
                    // Points the index bar at the refilled list and refreshes the decoration and
                    // the adapter with the same instance.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                    .setNeedRealIndex(true)//设置需要真实的索引
                                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                                    .setmSourceDatas(easeUserList);//设置数据
                            mDecoration.setmDatas(easeUserList);
                            mAdapter.setmContext(easeUserList);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    // Closes any loading dialog whether or not the reply held friends.
                    dismissDialog();
                }, (Throwable throwable) -> {
                    dismissDialog();
                    // Falls back to the cached contact list, which replaces easeUsers; no group
                    // filter is applied on this path.
                    easeUsers = EaseUserListUtils.getUserList();
                    easeUserList.clear();
                    easeUserList.add(yomoUser);
                    for (EaseUser easeUser : easeUsers) {
                        easeUserList.add(easeUser);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                    .setNeedRealIndex(true)//设置需要真实的索引
                                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                                    .setmSourceDatas(easeUserList);//设置数据
                            mDecoration.setmDatas(easeUserList);
                            mAdapter.setmContext(easeUserList);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    throwable.printStackTrace();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendStateChangeEvent event) {
        // Rebuilds from the cached list at once, leaving out contacts whose group id equals
        // groupClient, then starts a server reload that replaces this result when it arrives.
        // Integer.parseInt needs each cached group to be a decimal string.
        easeUsers = EaseUserListUtils.getUserList();
        easeUserList.clear();
        easeUserList.add(yomoUser);
        for (EaseUser easeUser : easeUsers) {
            if (Integer.parseInt(easeUser.getGroup()) != groupClient) {
                easeUserList.add(easeUser);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                        .setNeedRealIndex(true)//设置需要真实的索引
                        .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                        .setmSourceDatas(easeUserList);//设置数据
                mDecoration.setmDatas(easeUserList);
                mAdapter.setmContext(easeUserList);
                mAdapter.notifyDataSetChanged();
            }
        });
        refreshMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the activity and writes the selection and the lazily built dialogs into its fields.
     */
    static class ContactLongClickListener implements AdressAdapter.AddressAdapterListener {
        final AddressActivity activity;
        ContactLongClickListener(AddressActivity activity){
            this.activity=activity;
        }
        @Override
        public void longClickListener(EaseUser contact, int p) {
            // The selection is stored on the activity before the dialog shows, because the dialog
            // and its handlers are built once and read selectUser when clicked, so they act on
            // whichever row was long-pressed last.
            activity.selectUser = contact;
            activity.selectPosition = p;
            // Built on the first long-press only and cached in the activity; item 0 deletes the
            // friend, item 1 edits the remark.
            if (activity.listDialog == null) {
                List<String> list = new ArrayList<>();
                list.add("删除好友");
                list.add("备注");
                ListDialog.Builder builder = new ListDialog.Builder(activity, list, 0);
                builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int itemPosition) {
                        switch (itemPosition) {
                            case 0:
                                // The confirmation dialog is likewise built once; its buttons
                                // close centerDialog, the dialog taken from it.
                                if (activity.ensureDialog == null) {
                                    activity.ensureDialog = new EnsureDialog(activity, "是否删除该好友?", "是", "否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            activity.showDialog();
                                            // The request body has the form
                                            // {"user":{"id":"15"},"group":{"id":"3"}} for user id
                                            // "15" in group "3"; the ids are put as the strings
                                            // EaseUser returns.
                                            JSONObject jsonObject = new JSONObject();
                                            JSONObject userJson = new JSONObject();
                                            JSONObject groupJson = new JSONObject();
                                            try {
                                                userJson.put("id", activity.selectUser.getUserId());
                                                groupJson.put("id", activity.selectUser.getGroup());
                                                jsonObject.put("user", userJson);
                                                jsonObject.put("group", groupJson);
                                                LogUtils.eTag("联系人删除好友", activity.selectUser.getUserId());
                                                // DeleteFriendEvent is posted before the request is
                                                // sent, so subscribers receive it even if the server
                                                // later refuses.
                                                EventBus.getDefault().post(new DeleteFriendEvent(activity.selectUser.getUserId()));
                                                NetApi.deleteFriend(jsonObject).doOnSubscribe(() -> {
                                                }).observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(s -> {
                                                            LogUtil.i("devtag", "删除好友" + s);
                                                            try {
                                                                JSONObject resultJson = new JSONObject(s);
                                                                // The reply must be a JSON object with a boolean
                                                                // "result"; a missing key or a non-JSON body lands
                                                                // in the catch below with a failure toast.
                                                                if (resultJson.getBoolean("result")) {
                                                                    // On success the contact is deleted from the local
                                                                    // database, the P2P chat history for account
                                                                    // "yomo_online_" plus the user id is cleared, and
                                                                    // the contact's status is set to 0 through
                                                                    // updateContactsFromDBstate.
                                                                    YomoDBManager.getInstance().deleteContact(activity.selectUser.getUserId());
                                                                    NIMClient.getService(MsgService.class).clearChattingHistory("yomo_online_" + activity.selectUser.getUserId(), SessionTypeEnum.P2P);
                                                                    Intent intent2 = new Intent();
                                                                    intent2.putExtra("isdelete", true);
                                                                    ContentValues contentValues = new ContentValues();
                                                                    contentValues.put("status", 0);
                                                                    YomoDBManager.getInstance().updateContactsFromDBstate(activity.selectUser.getUserId(), contentValues);
                                                                    Utils.showToast(activity, activity.getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
                                                                    // RefreshMessage is posted, and updateUser drops the
                                                                    // contact from easeUsers.
                                                                    EventBus.getDefault().post(new RefreshMessage());
                                                                    activity.updateUser();
                                                                } else {
                                                                    Utils.showToast(activity, activity.getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                                                                }
                                                                activity.dismissDialog();
                                                            } catch (JSONException e) {
                                                                activity.dismissDialog();
                                                                Utils.showToast(activity, activity.getString(R.string.deletefiled), Toast.LENGTH_SHORT);

                                                                e.printStackTrace();
                                                            }
                                                        }, throwable -> {
                                                            activity.dismissDialog();
                                                            throwable.printStackTrace();
                                                        });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The confirmation closes at once, before the server
                                            // replies, while the loading dialog stays until the
                                            // reply or the error arrives.
                                            activity.centerDialog.cancel();
                                        }

                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            activity.centerDialog.cancel();
                                        }
                                    });
                                    activity.centerDialog = activity.ensureDialog.getDialog();
                                }
                                // The list dialog closes before the confirmation opens.
                                activity.listDialog.cancel();
                                activity.centerDialog.show();
                                break;
                            case 1:
                                // Remark editing starts directly with groupId 0 and type 1 under
                                // request code 8, so a RESULT_OK return reloads the list; the
                                // swipe path sends the contact's own group instead.
                                Intent intent = new Intent(activity, AddFriendSetActivity.class);
                                intent.putExtra("groupId", 0);
                                intent.putExtra("type", 1);
                                intent.putExtra("userId", activity.selectUser.getUserId());
                                intent.putExtra("remarkName", activity.selectUser.getRemarkName());
                                intent.putExtra("userName", activity.selectUser.getNickname());
                                intent.putExtra("userOssk", activity.selectUser.getAvatar());
                                activity.startActivityForResult(intent, 8);
                                activity.listDialog.cancel();
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }
                });
                activity.listDialog = builder.create();
            }
            // Shown on every long-press, with the new selection already stored.
            activity.listDialog.show();
        }
    }
}
