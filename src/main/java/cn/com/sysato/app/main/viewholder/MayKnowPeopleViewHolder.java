/*
 * Builds a horizontal list row that shows recommended users or hides itself. The constructor finds
 * the list and its container, gives the list a horizontal LinearLayoutManager, and attaches a
 * MayKnowPeopleAdapter over the supplied users only when there is at least one. All binding
 * happens once, at construction, so a changed user list needs a new holder or a new adapter set on
 * rcv_people_may_know.
 */
package cn.com.sysato.app.main.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.MayKnowPeopleAdapter;
import cn.com.sysato.libcommon.bean.UserInfoDetail;

import java.util.List;

import net.wequick.small.Small;

/**
 * @desc 可能认识的人vh
 */
public class MayKnowPeopleViewHolder<UserDetail> extends RecyclerView.ViewHolder{

    public RecyclerView rcv_people_may_know;
    public LinearLayout linearlayout;

    public MayKnowPeopleViewHolder(View itemView,Context context, List<UserInfoDetail.RecommedBean> users) {
        super(itemView);

        rcv_people_may_know = (RecyclerView)itemView.findViewById(R.id.rcv_people_may_know);
        linearlayout = itemView.findViewById(R.id.linearlayout);

        // The layout manager is built from the context returned by Small.getContext(), while the
        // adapter gets the context passed in.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Small.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_people_may_know.setLayoutManager(layoutManager);

        // A null or empty list hides both the list and its container with GONE so the row takes no
        // space, and no adapter is set; one or more users shows both.
        if (users != null && users.size() > 0) {
            rcv_people_may_know.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.VISIBLE);
            MayKnowPeopleAdapter mayKnowPeopleAdapter = new MayKnowPeopleAdapter(context, users);
            rcv_people_may_know.setAdapter(mayKnowPeopleAdapter);
        } else {
            rcv_people_may_know.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);
        }
    }
}
