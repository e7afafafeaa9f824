/*
 * Shows a list of blocked users in a RecyclerView and lets each row be unblocked or blocked again.
 * The screen passes a user list to addData, which flags every entry as blocked and redraws the
 * list. onBindViewHolder fills each row and attaches click handlers. A button click sends one JSON
 * entry through HttpNetUtils. Only a successful server result flips the row's button style and the
 * entry's black flag, and the next click reads that flag to pick the opposite action.
 */
package cn.com.sysato.app.main.ui.blackmenu;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.UserHomePageActivity;
import cn.com.sysato.app.main.bean.BlackMenuBean;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class BlackMenuAdapter   extends RecyclerView.Adapter<BlackMenuAdapter.ViewHolder>{

    /**
     * Null until addData is called, which makes getItemCount report zero. The list is held as
     * given, so changes made through the caller's reference show up here.
     */
    private List<BlackMenuBean.UsersEntity> users;
    /**
     * Looks up the avatar, name, signature and action button once per inflated row, so rebinding
     * does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUserIcon;
        TextView tvName;
        TextView tvSign;
        Button btn;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUserIcon = (ImageView) itemView.findViewById(R.id.img_user);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvSign = (TextView)itemView.findViewById(R.id.tv_sign);
            btn = (Button)itemView.findViewById(R.id.btn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params from the parent and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(YoMoApplication.mNowContext).
                inflate(R.layout.item_black_menu,parent,false);
        return new ViewHolder(view);
    }

    public void addData(List<BlackMenuBean.UsersEntity> list){
        this.users = list;
        // Every user in this list starts as blocked, so each button first shows the unblock style
        // and label.
        for (int i = 0;i<users.size();i++){
            users.get(i).setBlack(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null entry leaves the row's views and listeners as they were from the holder's
        // previous binding.
        final BlackMenuBean.UsersEntity bean = users.get(position);

        if (bean != null){
            holder.tvName.setText(bean.getUserName());
            holder.tvSign.setText(bean.getPhrases());
            // The avatar address is a fixed base joined with the user's stored object path.
            Glide.with(YoMoApplication.mNowContext).load("https://media-bucket.example/"+bean.getAvatarOssUrl())
                    .into(holder.imgUserIcon);
            // Drawable, text colour and label are all set in both branches, so a recycled holder
            // never keeps another row's button look.
            if (bean.isBlack()){
                holder.btn.setBackgroundResource(R.drawable.btn_bg_black_menu_yes);
                holder.btn.setTextColor(Color.parseColor("#DBDBDB"));
                holder.btn.setText("解除拉黑");
            }else {
                holder.btn.setBackgroundResource(R.drawable.btn_bg_black_menu_no);
                holder.btn.setTextColor(Color.parseColor("#ffffff"));
                holder.btn.setText("拉黑");
            }

            holder.imgUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomePageActivity.newInstance(YoMoApplication.mNowContext,bean.getId());
                }
            });

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request always asks for the opposite of the current flag. For example, a
                    // user with isBlack true sends black false.
                    if (bean.isBlack()){
                        updateBlackMenu(holder.btn,bean.getId(),false,bean);
                    }else {
                        updateBlackMenu(holder.btn,bean.getId(),true,bean);
                    }

                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Guards against binding before addData has supplied a list.
        return users == null ? 0 : users.size();
    }

    /**
     * Builds a one-element array such as [{"blackUserId":42,"black":false}]. The button and entry
     * are captured, so the response updates exactly those objects.
     */
    private void updateBlackMenu(final Button btn,final int userId,final boolean black,final BlackMenuBean.UsersEntity bean){

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("blackUserId",userId);
            jsonObject.put("black",black);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            // If put fails, the array may be empty or missing fields, but the request is still
            // sent.
            e.printStackTrace();
        }


        // The response is handled on the main thread because the callback touches views and shows
        // toasts.
        HttpNetUtils.updataBlackMenu(jsonArray)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        // getBoolean throws JSONException when "result" is missing or not a
                        // boolean. That case is only printed, and nothing changes on screen.
                        boolean result = jsonObject1.getBoolean("result");
                        if (result){
                            if (black){
                                Toast.makeText(YoMoApplication.mNowContext,"拉黑成功",Toast.LENGTH_SHORT).show();
                                btn.setBackgroundResource(R.drawable.btn_bg_black_menu_yes);
                                btn.setTextColor(Color.parseColor("#DBDBDB"));
                                btn.setText("解除拉黑");
                                // The entry's flag changes only after the server confirms, so a
                                // failed call leaves the next click sending the same request
                                // again.
                                bean.setBlack(true);
                            }else {
                                Toast.makeText(YoMoApplication.mNowContext,"已解除拉黑",Toast.LENGTH_SHORT).show();
                                btn.setBackgroundResource(R.drawable.btn_bg_black_menu_no);
                                btn.setTextColor(Color.parseColor("#ffffff"));
                                btn.setText("拉黑");
                                bean.setBlack(false);
                            }
                        }else {
                            // On a false result only a failure toast is shown. The button and the
                            // entry keep their previous state.
                            if (black){
                                Toast.makeText(YoMoApplication.mNowContext,"拉黑失败",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(YoMoApplication.mNowContext,"解除拉黑失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },throwable -> {
                    // Network or stream errors are only printed. No toast appears and no state
                    // changes.
                    throwable.printStackTrace();
                });
    }
}
