/*
 * Shows a list of phone contacts matched against server accounts in a RecyclerView, where each row
 * has a name, an account tag and an action button whose label and style depend on the contact's
 * status code. Tapping the button opens the friend's home page for status 2, sends an invitation
 * request for any status other than 1, 2 or 3, and does nothing for 1 and 3. The adapter keeps the
 * caller's list by reference, so addItems and clear change that same list. updateContactsState
 * keeps the in-memory item, the visible row and the local database status in step.
 */
package cn.com.sysato.app.main.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AddFriendUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    /**
     * Activity used for resources, toasts, stored preferences and dialogs; every bind and click
     * reads from it.
     */
    Activity mContext;
    //数据集
    private List<ContactsFromServerToLocal> mDatas;
    //加载器
    private LayoutInflater mInflater;

    /**
     * The list is stored by reference, not copied, so it must be non-null and mutable for
     * addItems, clear and binding to work.
     */
    public ContactsAdapter(Activity context, List<ContactsFromServerToLocal> datas) {
        this.mContext = context;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list without notifying, so the caller has to trigger a refresh itself.
     */
    public void setmContext(List<ContactsFromServerToLocal> mDatas){
        this.mDatas = mDatas;
    }

    /**
     * Appends to whatever list is held at the moment, then redraws every row.
     */
    public void addItems(List<ContactsFromServerToLocal> contactsFromServertoLocal) {
        mDatas.addAll(contactsFromServertoLocal);
        notifyDataSetChanged();   //更新视图
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty input clears the held list in place, so the list object stays the same one; a
     * non-empty input replaces the reference. Neither branch notifies the view, and a null
     * argument throws at size().
     */
    public void setData(List<ContactsFromServerToLocal> data) {
        if (data.size()==0){
            mDatas.clear();
        }else {
            mDatas  = data;
        }

    }

    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The row layout is inflated without a parent view.
        return new ViewHolder(View.inflate(parent.getContext(),R.layout.address_contacts_layout_item,null));

    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean is captured for the click listener, which reads its status when tapped, so a
        // later status change takes effect without rebinding.
        final ContactsFromServerToLocal cityBean = mDatas.get(position);
        holder.tv_name.setText(mDatas.get(position).getContacts_name());
        // Reset on every bind because the last branch hides the tag and holders are reused.
        holder.tv_tag.setVisibility(View.VISIBLE);
        // Status 0 looks the user up among local chat contacts: if found, the grey "added" style
        // is shown, otherwise a blue "add" button with white text.
        if (cityBean.getContacts_status() == 0) {
            EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{cityBean.getContacts_userId() + ""});
            if (easeUser != null) {
                holder.tv_add.setVisibility(View.VISIBLE);
                holder.tv_add.setText("已添加");
                holder.tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.layout_round_corners_bg_black));
                holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.color_8C88A8));
            } else {
                holder.tv_add.setVisibility(View.VISIBLE);
                holder.tv_add.setText("添加");
                holder.tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.layout_round_corners_bg_blue));
                holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            holder.tv_tag.setText("YOMO：" + cityBean.getContacts_userName());
        } else if (cityBean.getContacts_status() == 1) {    //等待验证
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_add.setText("等待验证");
            holder.tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.layout_round_corners_bg_black));
            holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.color_8C88A8));
            holder.tv_tag.setText("YOMO：" + cityBean.getContacts_userName());
        } else if (cityBean.getContacts_status() == 2) {    //已添加
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_add.setText("已添加");
            holder.tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.layout_round_corners_bg_black));
            holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.color_8C88A8));
            holder.tv_tag.setText("YOMO：" + cityBean.getContacts_userName());

        } else if (cityBean.getContacts_status() == 3) {    //已处理
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_add.setText("已处理");
            holder.tv_add.setBackground(null);
            holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.color_8C88A8));
            holder.tv_tag.setText("YOMO：" + cityBean.getContacts_userName());
        } else {
            holder.tv_add.setText("邀请");
            holder.tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.layout_round_corners_bg_black));
            holder.tv_add.setTextColor(mContext.getResources().getColor(R.color.color_8C88A8));
            holder.tv_tag.setVisibility(View.GONE);
        }

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = cityBean.getContacts_status();
                // Status 2 opens the friend's home page; friend_type is 0 when the signed-in
                // user's phone equals the contact's phone, otherwise 1.
                if (index == 2) {
                    UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(mContext);
                    int friend_type = userInfo.getMobilephone().equals(cityBean.getContacts_mobilephone()) ? 0 : 1;

                    ARouter.getInstance().build("/main/Homepage/Personal/HomePageByFriends")
                            .withString("userId", String.valueOf(cityBean.getContacts_userId()))
                            .withInt("friend_type", friend_type)
                            .navigation();
                } else if (index != 1 && index != 3) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // If put fails, the exception is only printed and the request still goes
                        // out without the phone field.
                        jsonObject.put("mobilephone", cityBean.getContacts_mobilephone());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The reply is handled on the main thread so toasts and navigation can touch
                    // the UI; the error callback discards failures, so a network error shows
                    // nothing.
                    HttpNetUtils.inviteUsersBooks(jsonObject)
                            .doOnSubscribe(() -> {

                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {

                                try {
                                    JSONObject ob = new JSONObject(s);
                                    // Reply codes, as strings: "0" means the number is not
                                    // registered, "1" means the invite went out, "2" means already
                                    // friends, which also saves status 2 for this row, and "3"
                                    // means verification is needed, which opens the add-friend
                                    // screen with the avatar URL taken from the reply's user
                                    // object. Other codes do nothing, and a missing field throws
                                    // JSONException, which is caught and printed.
                                    if (ob.getString("code").equals("0")) {
                                        Utils.showToast(mContext, "手机号码不存在，无法发送链接。", Toast.LENGTH_SHORT);
                                    } else if (ob.getString("code").equals("1")) {
                                        Utils.showToast(mContext, "邀请成功！", Toast.LENGTH_SHORT);
                                    } else if (ob.getString("code").equals("2")) {
                                        Utils.showToast(mContext, "已是好友", Toast.LENGTH_SHORT);
                                        updateContactsState(cityBean, position, 2);
                                    } else if (ob.getString("code").equals("3")) {
                                        //需要身份验证的发送请求
                                        ARouter.getInstance().build("/main/addfriendset")
                                                .withString("userId", cityBean.getContacts_userId() + "")
                                                .withString("userName", cityBean.getUsername())
                                                .withString("msg", "ContactsAdapter")
                                                .withInt("type", 0)
                                                .withString("userOssk", ob.getJSONObject("user").getString("avatarOssUrl"))
                                                .navigation();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, throwable -> {

                            });

                }

            }
        });
    }

    /**
     * Offers three groups (friend, family, customer). The chosen one sends a friend request with a
     * group id read from the current user's stored preferences, shows a toast, then marks the
     * contact as waiting for verification.
     */
    private void showAddFriendsDiolag(final ContactsFromServerToLocal cityBean, final int position) {
        List<String> infos = new ArrayList<>();
        infos.add("好友");
        infos.add("家人");
        infos.add("客户");
        ListDialog.Builder builder = new ListDialog.Builder(mContext, infos, R.color.black2, R.color.black2);
        builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int dposition) {
                switch (dposition) {
                    case 0:
                        //好友
                        int group = CurrentUserSharePrefence.getGroupFriend(mContext).getId();
                        AddFriendUtils.addNewFriend(mContext, cityBean.getContacts_userId() + "", group + "", cityBean.getUsername(), null);
                        Utils.showToast(mContext, "发送成功！", Toast.LENGTH_SHORT);
                        break;
                    case 1:
                        //家人
                        int group1 = CurrentUserSharePrefence.getGroupFamily(mContext).getId();
                        AddFriendUtils.addNewFriend(mContext, cityBean.getContacts_userId() + "", group1 + "", cityBean.getUsername(), null);
                        Utils.showToast(mContext, "发送成功！", Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        //客户
                        int group2 = CurrentUserSharePrefence.getGroupFriend(mContext).getId();
                        AddFriendUtils.addNewFriend(mContext, cityBean.getContacts_userId() + "", group2 + "", cityBean.getUsername(), null);
                        Utils.showToast(mContext, "发送成功！", Toast.LENGTH_SHORT);
                        break;
                }
                // Runs after any item tap, including an index outside 0 to 2, so the row always
                // moves to status 1 and the dialog closes.
                updateContactsState(cityBean, position, 1);
                dialog.cancel();
            }

            @Override
            public void onItemLongClick(Dialog dialog, View view, int position) {
            }
        });

        // Tapping outside does not close the dialog, so an item must be picked or the dialog
        // dismissed some other way.
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * The order matters: the model is changed first so the notifyItemChanged rebind reads the new
     * status, then the database row keyed by user id gets the same value in its "status" column.
     * The position must still point at this bean, or a different row is redrawn.
     */
    final void updateContactsState(ContactsFromServerToLocal cityBean, int position, int code) {
        cityBean.setContacts_status(code);
        notifyItemChanged(position);
        ContentValues values = new ContentValues();
        values.put("status", code);
        YomoDBManager.getInstance().updateContactsFromDBstate(String.valueOf(cityBean.getContacts_userId()), values);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is held, so a null list shows an empty view here, though binding
        // and the list methods still need one.
        return mDatas != null ? mDatas.size() : 0;
    }

    //自定义ViewHolder类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused across binds.
         */
        TextView tv_name, tv_tag, tv_add;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }

}
