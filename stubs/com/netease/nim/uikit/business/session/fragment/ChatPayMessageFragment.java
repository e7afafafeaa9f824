// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.session.fragment.ChatPayMessageFragment, not
// served): the messages of the session named by the "account" argument (the pay helper's notices), each shown by its
// holder, with no input (nobody writes to the pay helper).
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatPayMessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        SessionHelper.init();
        List<IMMessage> messages = ImCloud.get().messages(getArguments().getString("account"), SessionTypeEnum.P2P);
        BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(messages);
        for (int i = 0; i < messages.size(); i++) {
            list.addView(adapter.getView(i, list));
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }
}
