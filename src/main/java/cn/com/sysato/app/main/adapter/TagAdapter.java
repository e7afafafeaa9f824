/*
 * Binds a list of user tags to rows that show each tag's name and detail, and gives each row one
 * of three color themes at random. An edit flag decides whether each row's edit and delete buttons
 * are visible. Taps on those buttons go to listeners set by the caller, along with the row's
 * current adapter position. The list is held by reference, so changes to it show only once the
 * caller notifies the adapter.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.util.MyRandom;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    /**
     * Parallel to txt_bg: the same index picks a drawable here and a text color there, so both
     * arrays must keep the same length and order.
     */
    private int[] view_bg = { R.drawable.tag_list_item_one, R.drawable.tag_list_item_two, R.drawable.tag_list_item_three };
    private int[] txt_bg = { R.color.tag_bg_one, R.color.tag_bg_two, R.color.tag_bg_three };
    private LayoutInflater mInflater;
    private Context mcontext;
    private DeleteClickListener mDeleteClickListener;
    private EditorClickListener mEditorClickListener;
    /**
     * Read only during binding; setEdit does not refresh rows, so rows already bound keep their
     * button visibility until they are rebound.
     */
    private boolean isEdit = false;
    private ArrayList<BaseUser.CurrentUser.UserTag> data;

    public TagAdapter(Context context, ArrayList<BaseUser.CurrentUser.UserTag> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        this.data = list;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public interface EditorClickListener {
        public void onEditorClick(View view, int position);
    }

    public void setOnEditorClickListener(EditorClickListener mEditorClickListener) {
        this.mEditorClickListener = mEditorClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener mDeleteClickListener) {
        this.mDeleteClickListener = mDeleteClickListener;
    }

    public interface DeleteClickListener {
        public void onDeleteClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tag_list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tag_name.setText(data.get(position).getName());
        // An empty or null detail gets fixed placeholder text instead of a blank line.
        if (TextUtils.isEmpty(data.get(position).getDetailed())) {
            holder.tv_tag_detial.setText("未填写标签的详细介绍");
        } else {
            holder.tv_tag_detial.setText(data.get(position).getDetailed());
        }
        // A new index is drawn on every bind, so a row scrolled away and back may change color;
        // the result indexes three-entry arrays and so has to be 0, 1 or 2.
        int random = MyRandom.getRandom(0, 3);
        holder.tv_tag_name.setTextColor(mcontext.getResources().getColor(txt_bg[random]));
        holder.line.setBackground(mcontext.getResources().getDrawable(view_bg[random]));
        if (isEdit()) {
            holder.tv_edit.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_edit.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tag_name, tv_tag_detial, tv_edit, tv_delete;
        private LinearLayout line;

        public ViewHolder(View view) {
            super(view);
            tv_tag_name = view.findViewById(R.id.tv_tag_name);
            tv_tag_detial = view.findViewById(R.id.tv_tag_detial);
            tv_edit = view.findViewById(R.id.tv_edit);
            tv_delete = view.findViewById(R.id.tv_delete);
            line = view.findViewById(R.id.line);
            // Listeners are attached once per holder rather than on each bind, and
            // getAdapterPosition is read at tap time so the position stays correct after items
            // move. The callback receives the whole row view, not the tapped button.
            tv_edit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view1) {
                    if (mEditorClickListener != null) {
                        mEditorClickListener.onEditorClick(view, getAdapterPosition());
                    }
                }
            });
            tv_delete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view1) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
