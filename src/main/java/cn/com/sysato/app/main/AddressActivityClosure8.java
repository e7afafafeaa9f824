package cn.com.sysato.app.main;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import cn.com.sysato.app.main.adapter.AdressAdapter;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.DeleteFriendEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class AddressActivityClosure8 implements AdressAdapter.AddressAdapterListener {
    final AddressActivity activity;
    AddressActivityClosure8(AddressActivity activity){
this.activity=activity;
    }
    @Override
    public void longClickListener(EaseUser cityBean, int p) {
        activity.selectUser = cityBean;
        activity.selectPosition = p;
        if (activity.listDialog == null) {
            List<String> list = new ArrayList<>();
            list.add("删除好友");
            list.add("备注");
            ListDialog.Builder builder1 = new ListDialog.Builder(activity, list, 0);
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int dposition) {
                    switch (dposition) {
                        case 0:
                            if (activity.ensureDialog == null) {
                                activity.ensureDialog = new EnsureDialog(activity, "是否删除该好友?", "是", "否", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.showDialog();
                                        JSONObject jsonObject = new JSONObject();
                                        JSONObject jsonObject1 = new JSONObject();
                                        JSONObject jsonObject2 = new JSONObject();
                                        try {
                                            jsonObject1.put("id", activity.selectUser.getUserId());
                                            jsonObject2.put("id", activity.selectUser.getGroup());
                                            jsonObject.put("user", jsonObject1);
                                            jsonObject.put("group", jsonObject2);
                                            LogUtils.eTag("联系人删除好友", activity.selectUser.getUserId());
                                            EventBus.getDefault().post(new DeleteFriendEvent(activity.selectUser.getUserId()));
                                            NetApi.deleteFriend(jsonObject).doOnSubscribe(() -> {
                                            }).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(s -> {
                                                        LogUtil.i("devtag", "删除好友" + s);
                                                        try {
                                                            JSONObject jsonObject3 = new JSONObject(s);
                                                            if (jsonObject3.getBoolean("result")) {
                                                                YomoDBManager.getInstance().deleteContact(activity.selectUser.getUserId());
                                                                NIMClient.getService(MsgService.class).clearChattingHistory("yomo_online_" + activity.selectUser.getUserId(), SessionTypeEnum.P2P);
                                                                Intent intent2 = new Intent();
                                                                intent2.putExtra("isdelete", true);
                                                                ContentValues contentValues = new ContentValues();
                                                                contentValues.put("status", 0);
                                                                YomoDBManager.getInstance().updateContactsFromDBstate(activity.selectUser.getUserId(), contentValues);
                                                                Utils.showToast(activity, activity.getString(R.string.deletesuccess), 0);
                                                                EventBus.getDefault().post(new RefreshMessage());
                                                                activity.updateUser();
                                                            } else {
                                                                Utils.showToast(activity, activity.getString(R.string.deletefiled), 0);
                                                            }
                                                            activity.dismissDialog();
                                                        } catch (JSONException e) {
                                                            activity.dismissDialog();
                                                            Utils.showToast(activity, activity.getString(R.string.deletefiled), 0);

                                                            e.printStackTrace();
                                                        }
                                                    }, throwable -> {
                                                        activity.dismissDialog();
                                                        throwable.printStackTrace();
                                                    });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        activity.centerDialog.cancel();
                                    }

                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.centerDialog.cancel();
                                    }
                                });
                                activity.centerDialog = activity.ensureDialog.getDialog();
                            }
                            activity.listDialog.cancel();
                            activity.centerDialog.show();
                            break;
                        case 1:
                            Intent intent = new Intent(activity, AddFriendSetActivity.class);
                            intent.putExtra("groupId", 0);
                            intent.putExtra("type", 1);
                            intent.putExtra("userId", activity.selectUser.getUserId());
                            intent.putExtra("remarkName", activity.selectUser.getRemarkName());
                            intent.putExtra("userName", activity.selectUser.getNickname());
                            intent.putExtra("userOssk", activity.selectUser.getAvatar());
                            activity.startActivityForResult(intent, 8);
                            activity.listDialog.cancel();
                            break;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }
            });
            activity.listDialog = builder1.create();
        }
        activity.listDialog.show();
    }
}
