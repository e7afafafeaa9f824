/*
 * Shows at most six circular avatar images in a RecyclerView, one per string in the list. Each
 * string is appended to a fixed base URL and loaded through Glide, using request options built
 * once in the constructor. Tapping any item opens RedPackRecordActivity with the type and id taken
 * from the single bean passed in at construction, so every item leads to the same record.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.ar.redpacket.RedPackRecordActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ReceivedRedUsersAdapter extends RecyclerView.Adapter<ReceivedRedUsersAdapter.ViewHolder> {
    private List<String> list;
    private Context mContext;
    private RequestOptions usersOptions;
    private GetRedPacket.ArRedReceiveBean mArRedReceiveBean;

    public ReceivedRedUsersAdapter(List<String> list, Context c, GetRedPacket.ArRedReceiveBean bean) {
        this.list = list;
        mContext = c;
        mArRedReceiveBean = bean;
        // Built once and reused on every bind: the default circle image shows while loading and
        // when loading fails, and the circle transform clips each loaded bitmap.
        usersOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(YoMoApplication.yomoApp));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_received_users, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Glide.with(YoMoApplication.yomoApp).asBitmap().load("https://media.example/" + list.get(position)).apply(usersOptions).into(viewHolder.imgview);
        // The click handler ignores position, so every item sends identical extras, and it reads
        // the bean when the click happens rather than when the item is bound.
        viewHolder.imgview.setOnClickListener(v->{
            Intent intent = new Intent(mContext, RedPackRecordActivity.class);
            intent.putExtra("ar_red_type",mArRedReceiveBean.getArRed().getRedType());
            intent.putExtra("arRedId",mArRedReceiveBean.getArRed().getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : getShowItemCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgview;

        public ViewHolder(View view) {
            super(view);
            imgview = view.findViewById(R.id.img);
        }
    }

    private int getShowItemCount() {
        // Caps the count at six: a list of 9 shows 6, a list of 4 shows 4, and an empty list shows
        // 0.
        return list == null ? 0 : list.size() >= 6 ? 6 : list.size() > 0 ? list.size() : 0;
    }
}
