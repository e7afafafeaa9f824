/*
 * Shows the signed-in user's recent conversations from the NetEase IM SDK in a RecyclerView and
 * offers header shortcuts to contacts, search and a drop-down menu of other screens. initView
 * binds the header views and list, and registers with EventBus. Each RefreshMessage event posted
 * on the main thread re-queries recent contacts from MsgService. The result replaces the contents
 * of the recentContacts list, which is handed to MessageListAdapter, or the list is swapped for an
 * empty-state text. The EventBus registration made in initView is released in onDestroy.
 */
package cn.com.sysato.app.main.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.AddressActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SearchAllActivity;
import cn.com.sysato.app.main.adapter.MessageListAdapter;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView left_image;
    private ImageButton tv_right;
    private PopupWindow popupWindow;
    private RecyclerView messageRecyclerView;
    private MessageListAdapter messageListAdapter;
    private JSONObject jsonObject, jsonObject1, jsonObject2;
    private String groupId, userId;
    private int groupClient;
    private boolean isLong = false;
    private Animation anim;
    private RelativeLayout.LayoutParams layoutParams;
    private static WindowManager.LayoutParams smallWindowParams;
    private WindowManager windowManager;
    private int x, y;
    private View view;
    private String yomoUserId;
    private CenterDialog centerDialog;
    /**
     * Reused on every refresh: it is cleared and refilled from each query result rather than
     * replaced, so it keeps the same list instance.
     */
    private List<RecentContact> recentContacts = new ArrayList<>();
    private RefreshMessageListener refreshMessageListener;
    private RelativeLayout query_layout;
    private TextView nomessage_tv;

    /**
     * Starts at -1 before any item has a value.
     */
    private int currentLongItem = -1;

    /**
     * Stores one listener; a later call replaces the previous one, and passing null clears it.
     */
    public void setRefreshMessageListener(RefreshMessageListener refreshMessageListener) {
        this.refreshMessageListener = refreshMessageListener;
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because this fragment is the click listener for the left image,
        // the right button and the search bar.
        if (v.getId() == R.id.left_image) {
            startActivity(new Intent(getActivity(), AddressActivity.class));
        } else if (v.getId() == R.id.tv_right) {
            // The popup and its three item handlers are built on the first tap only; later taps
            // reuse the same window.
            if (popupWindow == null) {
                View view = View.inflate(getActivity(), R.layout.message_popupwindow, null);
                // The width is PxtoDip.qx2dip applied to 95 for this activity, and the height
                // wraps the menu content.
                popupWindow = new PopupWindow(view, PxtoDip.qx2dip(getActivity(), 95), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(false);
                // Being focusable lets the popup take key events, so back closes it; a background
                // drawable is set alongside.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                view.findViewById(R.id.create_team).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each menu item opens its screen by ARouter path and then dismisses the
                        // shared popup so it is not left open on return.
                        ARouter.getInstance().build("/main/createteam").navigation();
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.addfriend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/main/addfriend")
                                .navigation();
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/main/scanqrcode")
                                .navigation();
                        popupWindow.dismiss();
                    }
                });
            }
            // Anchors the menu just below the right header button each time it is tapped.
            popupWindow.showAsDropDown(tv_right);
        } else if (v.getId() == R.id.query_layout) {
            startActivity(new Intent(getActivity(), SearchAllActivity.class));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Pairs with the unregister in onDestroy; without registration the RefreshMessage
        // subscriber below never fires.
        EventBus.getDefault().register(this);
        left_image = (ImageView) rootView.findViewById(R.id.left_image);
        left_image.setOnClickListener(this);
        tv_right = (ImageButton) rootView.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        query_layout = (RelativeLayout) rootView.findViewById(R.id.query_layout);
        query_layout.setOnClickListener(this);
        nomessage_tv = (TextView) rootView.findViewById(R.id.nomessage_tv);
        messageRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageRecyclerView.setLayoutManager(layoutManager);
        messageListAdapter = new MessageListAdapter(getActivity());
        messageRecyclerView.setAdapter(messageListAdapter);
        // Reads the group client id stored in shared preferences for the current user once, when
        // the view is set up.
        groupClient = CurrentUserSharePrefence.getGroupClient(getActivity()).getId();
        jsonObject = new JSONObject();
        jsonObject1 = new JSONObject();
        jsonObject2 = new JSONObject();
    }

    /**
     * MAIN thread mode makes EventBus deliver the event on the UI thread, whichever thread posted
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMessage transparenceEvent) {
        LogUtil.i("yulei", "message收到新消息");
        getRecentContacts();
    }


    /**
     * Asynchronous: the query returns at once, and the view changes happen later inside the
     * callback.
     */
    private void getRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // Clearing before the check means a null or empty result leaves recentContacts
                // empty instead of holding the previous conversations.
                recentContacts.clear();
                // The result code and throwable are not inspected, so a failed query that yields
                // null recents is shown the same as having no conversations.
                if (recents != null && recents.size() != 0) {
                    recentContacts.addAll(recents);
                    messageListAdapter.setRecentContacts(recentContacts);
                    messageListAdapter.notifyDataSetChanged();
                    // With at least one contact, the list is shown and the empty-state text is
                    // hidden. For zero contacts the visibility is reversed and the adapter is not
                    // notified.
                    messageRecyclerView.setVisibility(View.VISIBLE);
                    nomessage_tv.setVisibility(View.GONE);
                } else {
                    messageRecyclerView.setVisibility(View.GONE);
                    nomessage_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after the fragment is destroyed stops EventBus from keeping a reference to
        // it and delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback type that carries a list of IM messages to whoever is set through
     * setRefreshMessageListener.
     */
    interface RefreshMessageListener {
        void refreshMessage(List<IMMessage> messages);
    }


}
