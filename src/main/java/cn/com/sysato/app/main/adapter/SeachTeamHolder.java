/*
 * Holds the views of one search result row so the team adapter can fill them on each bind without
 * repeated lookups. The constructor resolves each child by id once. A field stays null if the
 * inflated layout has no view with that id.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.view.NineGridImageView;

class SeachTeamHolder extends RecyclerView.ViewHolder {

    ImageView head_image;
    TextView title_tag,person_tag,company_tag;
    LinearLayout layouy ;
    NineGridImageView ninegridima;

    public SeachTeamHolder(View itemView) {
        super(itemView);
        head_image = itemView.findViewById(R.id.head_image);
        title_tag = itemView.findViewById(R.id.title_tag);
        person_tag = itemView.findViewById(R.id.person_tag);
        company_tag = itemView.findViewById(R.id.company_tag);
        layouy = itemView.findViewById(R.id.layouy);
        ninegridima = itemView.findViewById(R.id.ninegridima);


    }
}
