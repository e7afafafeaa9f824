// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.recent.RecentContactsFragment, not served):
// the list of the logged-in account's recent chat sessions (MsgService.queryRecentContacts), refreshed when it
// shows and when a message comes in; a tap opens the session, a long press deletes it. It is a BaseFragment of the app (as in the app's
// UIKit module), since NewMainActivity keeps it in its List<BaseFragment>.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseFragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.util.MoonOthertUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends BaseFragment {

    private final List<RecentContact> items = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private RecentAdapter adapter;

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            RecentContact recent = items.get(position);
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                NimUIKit.startTeamSession(getActivity(), recent.getContactId());
            } else {
                NimUIKit.startP2PSession(getActivity(), recent.getContactId());
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showLongClickMenu(items.get(position));
            return true;
        });
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无消息");
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        super.onDestroyView();
    }

    /** a long press offers to delete the chat: the recent contact and its messages go */
    private void showLongClickMenu(final RecentContact recent) {
        new android.app.AlertDialog.Builder(getActivity()).setTitle(recent.getContactId())
                .setItems(new String[]{"删除该聊天"}, (dialog, which) -> {
                    NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                    NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
                    refresh();
                }).show();
    }

    private void refresh() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (listView == null) {
                    return;
                }
                items.clear();
                if (recents != null) {
                    items.addAll(recents);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            RecentContact recent = items.get(position);
            int unread = recent.getUnreadCount();
            ((TextView) view.findViewById(android.R.id.text1)).setText(
                    unread > 0 ? recent.getContactId() + " (" + unread + ")" : recent.getContactId());
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    MoonOthertUtil.makeSpannableStringTags2(parent.getContext(), recent.getContent(), 0.4f, 0));
            return view;
        }
    }
}
