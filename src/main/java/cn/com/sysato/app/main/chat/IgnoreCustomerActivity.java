/*
 * Lists the current user's recent one-to-one NIM conversations with contacts outside the user list
 * from EaseUserListUtils, and lets the user open one, delete one, or clear them all. Each onResume
 * queries recent contacts into loadedRecents. getGroupUserList then collects the known user ids
 * into clientList, and getGroupConversationList filters loadedRecents against those ids into
 * conversationClientList, which backs the RecyclerView adapter. Both delete paths remove the
 * contact and its chat history through MsgService and drop it from loadedRecents. They then
 * rebuild the filtered list from that cached copy rather than querying again, and post a
 * RefreshMessage on the default EventBus.
 */
package cn.com.sysato.app.main.chat;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.EaseUserListUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen is opened by route.
 */
@Route(path = "/easeui/ignorecustomer")
public class IgnoreCustomerActivity extends BaseActivity {

    private TextView noncontent_text;
    protected int groupFriend;// 群组id
    protected int groupFamily;// 群组id
    protected int groupClient;// 群组id
    /**
     * Filled by getGroupUserList: clientUserList holds every user and clientList holds their ids,
     * which getGroupConversationList uses as the set of contacts to leave out.
     */
    protected List<EaseUser> clientUserList = new ArrayList<>();
    protected List<String> clientList = new ArrayList<>();
    protected List<EaseUser> easeUserList;
    /**
     * Filtered P2P conversations shown in the list; it is cleared and refilled in place, never
     * reassigned.
     */
    protected List<RecentContact> conversationClientList = new ArrayList<>();
    protected List<RecentContact> conversationList = new ArrayList<>();
    /**
     * Position of the last long-pressed row; the delete dialog's lambdas are created only once, so
     * they read this field when confirmed instead of capturing a position.
     */
    int currentLongItem;


    private RecyclerView recyclerView;
    private RecentContactAdapter adapter;
    CenterDialog centerDialog;
    private Handler handler = new Handler();
    /**
     * Result of the last successful recent-contact query, null until the first one succeeds;
     * deletions remove entries from it so rebuilds without a new query stay consistent.
     */
    private List<RecentContact> loadedRecents;


    @Override
    protected void initView() {
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        recyclerView = findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setToolbarTitle("私聊消息");
        right_text.setText("删除");
        // The clear-all dialog is built on the first tap and reused for later taps.
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (centerDialog == null) {
                    centerDialog = new EnsureDialog(IgnoreCustomerActivity.this, "是否清空所有会话?", "取消", "确定", v -> {
                        centerDialog.cancel();
                    }, v -> {
                        if (conversationClientList != null && conversationClientList.size() > 0) {
                            // 遍历副本，删除后由 getGroupConversationList 重建该列表
                            for (RecentContact emConversation : new ArrayList<>(conversationClientList)) {
                                NIMClient.getService(MsgService.class).deleteRecentContact(emConversation);
                                NIMClient.getService(MsgService.class).clearChattingHistory(emConversation.getContactId(),emConversation.getSessionType());
                                // Removing from the cache keeps getGroupConversationList from
                                // re-adding the deleted contact, since it reads loadedRecents
                                // rather than querying the SDK again.
                                loadedRecents.remove(emConversation);
                            }
                            getGroupConversationList();
                        }
                        // Posted even when there was nothing to delete.
                        EventBus.getDefault().post(new RefreshMessage());
                        centerDialog.cancel();
                    }).getDialog();
                }
                centerDialog.show();
            }
        });
        tvRight.setVisibility(View.GONE);

        // Group ids are read from the current user's preferences once, when the view is set up.
        groupClient = CurrentUserSharePrefence
                .getGroupClient(this).getId();
        groupFamily = CurrentUserSharePrefence
                .getGroupFamily(this).getId();
        groupFriend = CurrentUserSharePrefence
                .getGroupFriend(this).getId();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delay of zero queues the query to run after onResume returns on the main thread;
        // because it runs on every resume, the list is reloaded when coming back from an opened
        // chat.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // recents参数即为最近联系人列表（最近会话列表）
                                if (code == 200 && recents != null) {
                                    // On any other code or a null list, the previous list and
                                    // views stay as they were.
                                    loadedRecents = recents;
                                    getGroupUserList();
                                }
                            }
                        });
            }
        }, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ignore_customer_layout;
    }


    /**
     * Both lists are cleared first so repeated resumes do not pile up duplicate ids; every user is
     * kept, then the conversation filter is rebuilt.
     */
    public void getGroupUserList() {
        easeUserList = EaseUserListUtils.getUserList();
        clientUserList.clear();
        clientList.clear();
        for (EaseUser easeUser : easeUserList) {
            clientUserList.add(easeUser);
            clientList.add(easeUser.getUserId());
        }
        getGroupConversationList();
    }

    /**
     * Keeps only P2P contacts whose id, with the prefix stripped, is neither in clientList nor
     * equal to "1" or "2". For example, "yomo_online_42" becomes "42" and is kept unless 42 is a
     * known user id, while "yomo_online_1" is always dropped. Needs loadedRecents to be set first.
     */
    public void getGroupConversationList() {
        conversationClientList.clear();
        for (RecentContact emConversation : loadedRecents) {
            if (emConversation.getSessionType().getValue() == SessionTypeEnum.P2P.getValue()) {
                String string = emConversation.getContactId().replace("yomo_online_", "");
                if (!clientList.contains(string) && !"1".equals(emConversation.getContactId().replace("yomo_online_", "")) && !"2".equals(emConversation.getContactId().replace("yomo_online_", ""))) {
                    conversationClientList.add(emConversation);
                }
            }
        }
        // With at least one match, each contact's extension is cleared and the list and delete
        // button are shown; otherwise the empty text is shown and the button hidden.
        if (conversationClientList != null && conversationClientList.size() > 0) {
            for (RecentContact contact : conversationClientList){
                contact.setExtension(null);
            }
            recyclerView.setVisibility(View.VISIBLE);
            noncontent_text.setVisibility(View.GONE);
            right_text.setVisibility(View.VISIBLE);
            // The adapter, touch listener and callback are attached only once; later rebuilds just
            // notify the adapter after the shared list is refilled.
            if (adapter == null) {
                adapter = new RecentContactAdapter(recyclerView, conversationClientList);
                recyclerView.addOnItemTouchListener(touchListener);
                adapter.setCallback(callback);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noncontent_text.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a team or P2P chat for the tapped contact; other session types are ignored, and the
     * remaining hooks do nothing or return null.
     */
    RecentContactsCallback callback = new RecentContactsCallback() {
        @Override
        public void onRecentContactsLoaded() {
            // 批量更新session列表会回调此方法。如：收到间隔若干天的离线消息，SDK将提醒应用更新界面。在其他时刻，请开发者忽略此回调
        }

        @Override
        public void onUnreadCountChange(int unreadCount) {
        }

        @Override
        public void onItemClick(RecentContact recent) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                NimUIKit.startTeamSession(IgnoreCustomerActivity.this, recent.getContactId());
            } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                NimUIKit.startP2PSession(IgnoreCustomerActivity.this, recent.getContactId());
            }
        }

        @Override
        public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
            // 返回自定义消息的摘要
            return null;
        }

        @Override
        public String getDigestOfTipMsg(RecentContact recent) {
            // 返回消息撤回或者发生通知时，最近联系人列表栏需要显示的消息摘要
            return null;
        }
    };

    /**
     * Routes taps to callback and long presses to a shared delete confirmation; child clicks and
     * child long clicks are not handled.
     */
    private SimpleClickListener<RecentContactAdapter> touchListener = new SimpleClickListener<RecentContactAdapter>() {
        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {
            if (callback != null) {
                RecentContact recent = adapter.getItem(position);
                callback.onItemClick(recent);
            }
        }

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {
            currentLongItem = position;
            if (deleteDialog == null) {
                deleteDialog = new EnsureDialog(IgnoreCustomerActivity.this, "确定删除该会话吗?", "取消", "确定", v -> {
                    deleteDialog.cancel();
                }, v -> {
                    // Deletes the contact and its chat history, drops it from the cache, then
                    // rebuilds conversationClientList from the cache and notifies the adapter.
                    NIMClient
                            .getService(MsgService.class)
                            .deleteRecentContact(conversationClientList.get(currentLongItem)); // 删除最近联系人
                    NIMClient                   // 删除聊天记录
                            .getService(MsgService.class)
                            .clearChattingHistory(conversationClientList.get(currentLongItem).getContactId(), conversationClientList.get(currentLongItem).getSessionType());
                    loadedRecents.remove(conversationClientList.get(currentLongItem));
                    adapter.remove(currentLongItem);
                    getGroupConversationList();
                    EventBus.getDefault().post(new RefreshMessage());
                    deleteDialog.cancel();
                }).getDialog();
            }
            deleteDialog.show();
        }

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {
        }
    };

    /**
     * Created on the first long press and reused for later ones.
     */
    CenterDialog deleteDialog;
}
