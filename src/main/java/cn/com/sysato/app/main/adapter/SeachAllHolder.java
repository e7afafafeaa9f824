/*
 * Keeps direct references to a row's title, nested list, "more" area and container views, found
 * once when the holder is built so adapter binding skips repeated view-tree searches.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

class SeachAllHolder extends RecyclerView.ViewHolder {
    TextView title_text;
    RecyclerView recyclerView;
    RelativeLayout more_layout;
    TextView more_text;
    LinearLayout layout;

    public SeachAllHolder(View itemView) {
        super(itemView);
        // A missing id leaves its field null, and a widget of another type under the id throws
        // ClassCastException here.
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        more_layout = (RelativeLayout) itemView.findViewById(R.id.more_layout);
        more_text = (TextView) itemView.findViewById(R.id.more_text);
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
    }
}
