package cn.com.sysato.app.main.homepage.Personal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.Utils;

import com.umeng.socialize.utils.DeviceConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class AddFriendSetActivityClosure2 extends NoDoubleClickListener {
    final AddFriendSetActivity activity;

    AddFriendSetActivityClosure2(AddFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        LogUtils.e("typs:" + activity.type);

        //隐藏键盘
        activity.hideSoftKeyboard();
        if (activity.type == 0) {
            if (!TextUtils.isEmpty(activity.remark_edit.getText().toString().trim())
                    && activity.remark_edit.getText().toString().trim().length() > 15) {
                Utils.showToast(activity, "备注名最多15个文符", Toast.LENGTH_SHORT);
            } else {
                activity.showDialog();
                LogUtils.e("msg:" + activity.getIntent().getStringExtra("msg"));
                if ("MayKnowPeopleAdapter".equals(activity.getIntent().getStringExtra("msg"))) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", activity.getIntent().getStringExtra("id"));
                        jsonObject.put("status", 1);
                    } catch (JSONException e1) {
                        activity.dismissDialog();
                        e1.printStackTrace();
                    }
                    HttpNetUtils.changeRecommed(jsonObject)
                            .doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                LogUtil.i("alden", "推荐好友申请" + s);
                                activity.addFriend();
                            }, throwable -> {
                                activity.dismissDialog();
                                throwable.printStackTrace();
                            });

                } else if ("RecommendActivity".equals(activity.getIntent().getStringExtra("msg"))) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", activity.getIntent().getStringExtra("id"));
                        jsonObject.put("status", 1);
                    } catch (JSONException e1) {
                        activity.dismissDialog();
                        e1.printStackTrace();
                    }
                    HttpNetUtils.changeRecommed(jsonObject)
                            .doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                LogUtil.i("alden", "推荐好友申请" + s);
                                activity.addFriend();
                            }, throwable -> {
                                activity.dismissDialog();
                                throwable.printStackTrace();
                            });
                } else if ("HomePageByFriendsAcivity".equals(activity.getIntent().getStringExtra("msg"))) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", activity.getIntent().getStringExtra("id"));
                        jsonObject.put("status", 1);
                    } catch (JSONException e1) {
                        activity.dismissDialog();
                        e1.printStackTrace();
                    }
                    HttpNetUtils.changeRecommed(jsonObject)
                            .doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                LogUtil.i("alden", "推荐好友申请" + s);
                                Utils.showToast(DeviceConfig.context, "申请成功", Toast.LENGTH_SHORT);
                                activity.addFriend();
                            }, throwable -> {
                                activity.dismissDialog();
                                throwable.printStackTrace();
                            });
                } else {
                    activity.addFriend();
                }
            }

        } else {
            activity.remarkName = activity.remark_edit.getText().toString().trim();
            if (activity.remarkName.length() > 15) {
                Utils.showToast(activity, "备注名最多15个文符", Toast.LENGTH_SHORT);
            } else {
                JSONObject jsonObject = new JSONObject();
                JSONObject user = new JSONObject();
                JSONObject group = new JSONObject();
                if (!TextUtils.isEmpty(activity.remarkName)) {
                    try {
                        user.put("id", activity.userId);
                        group.put("id", activity.groupId);
                        jsonObject.put("user", user);
                        jsonObject.put("group", group);
                        jsonObject.put("remarkName", activity.remarkName);
                    } catch (JSONException e) {
                        activity.dismissDialog();
                        e.printStackTrace();
                    }
                } else {
                    activity.remarkName = activity.userName;
                    try {
                        user.put("id", activity.userId);
                        group.put("id", activity.groupId);
                        jsonObject.put("user", user);
                        jsonObject.put("group", group);
                    } catch (JSONException e) {
                        activity.dismissDialog();
                        e.printStackTrace();
                    }
                }

                CommonNetapi.postChangeGroup(jsonObject, DeviceConfig.context)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            try {
                                JSONObject result = new JSONObject(s);
                                if (result.getBoolean("result")) {
                                    ContentValues values = new ContentValues();
                                    values.put("usergroup", Integer.valueOf(activity.groupId));
                                    values.put("remarkname", activity.remarkName);
                                    values.put("firstLetter", PinYinLetter.getFirstLetter(activity.remarkName));
                                    YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                                    EventBus.getDefault().post(new RefreshMessage());
                                    EventBus.getDefault().post(new RefreshHead());
                                    Intent intent = new Intent();
                                    intent.setAction("action_refresh_friend");
                                    activity.sendBroadcast(intent);
                                    Intent remarkIntent = new Intent();
                                    remarkIntent.putExtra("groupId", activity.groupId);
                                    remarkIntent.putExtra("remarkName", activity.remarkName);
                                    activity.setResult(Activity.RESULT_OK, remarkIntent);
                                    Utils.showToast(activity, activity.getString(R.string.change_success), Toast.LENGTH_SHORT);
                                    activity.finish();
                                } else {
                                    Utils.showToast(activity, activity.getString(R.string.change_filed), Toast.LENGTH_SHORT);
                                }

                            } catch (JSONException e) {
                                activity.dismissDialog();
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            activity.dismissDialog();
                            throwable.printStackTrace();
                        });
            }
        }



    }
}
