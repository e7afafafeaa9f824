// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter, not
// served): the rows of a recent-sessions list (the session and its last message) over the screen's own list.
package com.netease.nim.uikit.business.recent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class RecentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecentContact> data;
    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        this.data = data;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContact getItem(int position) {
        return data.get(position);
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentContact recent = data.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(recent.getContactId());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(recent.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
