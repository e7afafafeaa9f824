/*
 * Holds one result row's image, three text views and container, each found once by id at
 * construction; the fields are package-private so an adapter in this package binds them directly.
 */
package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

class SeachContactHolder extends RecyclerView.ViewHolder {
    ImageView head_image;
    TextView title_tag, person_tag,company_tag;
    LinearLayout layouy;
    public SeachContactHolder(View itemView) {
        super(itemView);
        // Lookups search only this row's view, so an id absent from the inflated row layout yields
        // a null field.
        head_image = (ImageView) itemView.findViewById(R.id.head_image);
        title_tag = (TextView) itemView.findViewById(R.id.title_tag);
        person_tag = (TextView) itemView.findViewById(R.id.person_tag);
        company_tag = (TextView) itemView.findViewById(R.id.company_tag);
        layouy = (LinearLayout) itemView.findViewById(R.id.layouy);
    }
}
