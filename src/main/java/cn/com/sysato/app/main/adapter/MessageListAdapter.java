/*
 * Holds recent contacts from the NetEase NIM SDK for a chat-history list and builds rows from the
 * ease_row_chat_history layout, caching the avatar, group image, unread count, name, time and
 * message views. setRecentContacts replaces the stored list reference and does not notify the
 * RecyclerView.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListHolder> {

    private List<RecentContact> recents;
    private Context context;

    public MessageListAdapter(Context context) {
        this.context =  context;
    }
    public void setRecentContacts(List<RecentContact> recents){
        this.recents= recents;
    }
    @Override
    public void onBindViewHolder(MessageListHolder holder, int position) {

    }

    @Override
    public MessageListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null root drops the width and height set on the layout's root in XML,
        // so RecyclerView gives the row default layout params instead.
        MessageListHolder messageListHolder = new MessageListHolder(View.inflate(context, R.layout.ease_row_chat_history, null));
        return messageListHolder;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

     class MessageListHolder extends RecyclerView.ViewHolder{
         ImageView avatar;
         ImageView teamimage;
         TextView unread_msg_number;
         TextView name;
         TextView time;
         TextView message;

        /**
         * These lookups run once for each inflated row, so later work on a row can use the fields
         * directly.
         */
        public MessageListHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            teamimage=itemView.findViewById(R.id.teamimage);
            unread_msg_number=itemView.findViewById(R.id.unread_msg_number);
            name=itemView.findViewById(R.id.name);
            time=itemView.findViewById(R.id.time);
            message=itemView.findViewById(R.id.message);

        }
    }
}
