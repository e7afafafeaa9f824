/*
 * Fills a grid of member avatars followed by two extra cells, an add button and a remove button.
 * getCount always adds these two cells, so with three members positions 0 to 2 are avatars, 3 is
 * add and 4 is remove. Members whose isBarmycircle flag is set show a delete icon, and tapping it
 * posts a BarmycircleEvent with that position on the default EventBus. With an empty list only the
 * add cell is visible. getView reuses row views through the tag-stored holder.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.BarmycircleEvent;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BarmycircleAdapter extends BaseAdapter {

    private ArrayList<EaseUser> data;
    private Context context;


    public BarmycircleAdapter(ArrayList<EaseUser> data, Context context) {
        this.data = data;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The +2 reserves the trailing add and remove cells.
        return data.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference only, so the grid changes only after the owner asks the adapter
     * to refresh.
     */
    public void setData(ArrayList<EaseUser> data) {
        this.data = data;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.barmycircle_item, null);
            viewHolder.headImage = (ImageView) view.findViewById(R.id.head_iamge);
            viewHolder.deleteIamge = (ImageView) view.findViewById(R.id.delete_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (data.size() > 0) {
            // Visibility is reset here because a recycled cell may have been hidden by the
            // empty-list branch below.
            viewHolder.headImage.setVisibility(View.VISIBLE);
            // Positions below getCount() - 2, which equals data.size(), are real members.
            if (position < getCount() - 2) {
                if (data.get(position).isBarmycircle()) {
                    viewHolder.deleteIamge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteIamge.setVisibility(View.GONE);
                }
                // The delete listener is set on every bind, so a recycled icon posts the current
                // position, not an old one.
                viewHolder.deleteIamge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new BarmycircleEvent(position));
                    }
                });
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user)
                        .error(R.mipmap.default_user)
                        .transform(new GlideRoundTransform(context, PxtoDip.qx2dip(context, 3)));
                Glide.with(context)
                        .load("https://oss.example/" + data.get(position).getAvatar())
                        .apply(myOptions)
                        .into(viewHolder.headImage);

            } else if (position == getCount() - 2) {
                // The second-to-last cell is the add button, and it never shows a delete icon.
                viewHolder.headImage.setImageResource(R.drawable.add_user);
                viewHolder.deleteIamge.setVisibility(View.GONE);

            } else {
                // The last cell is the remove button.
                viewHolder.headImage.setImageResource(R.drawable.remove_user);
                viewHolder.deleteIamge.setVisibility(View.GONE);
            }
        } else {
            // With no members getCount is 2, so position 0 is the add cell and position 1 is the
            // remove cell.
            viewHolder.deleteIamge.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.headImage.setImageResource(R.drawable.add_user);
                viewHolder.headImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.remove_user);
                // The remove cell is hidden while there are no members.
                viewHolder.headImage.setVisibility(View.GONE);
            }

        }


        return view;
    }

    class ViewHolder {
        ImageView headImage, deleteIamge;
    }

}
