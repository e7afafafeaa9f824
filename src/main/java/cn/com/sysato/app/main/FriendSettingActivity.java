/*
 * Shows the settings screen for one friend, reached through the /main/friendsetting route with the
 * friend's id, group, remark, nickname, image and yomoId as intent extras. initView reads those
 * extras and starts loadData, which fetches the server's blacklist and moments-visibility flags
 * for the friend. It also wires the three switches to static listener classes; each listener posts
 * its change to the server and, on success, writes it to the local contact table through
 * YomoDBManager. Blacklist changes are also mirrored to the NIM friend blacklist, and the NIM
 * callbacks update the shared isBlack flag. Remark and group edits come back through
 * onActivityResult under request code 8, business-card sends under request code 6, and the back
 * button returns the edited group and remark only when they differ from the opening values.
 */
package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.UserInfoBlackBean;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.SwitchButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;
import com.netease.nim.uikit.extension.CardAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/friendsetting")
public class FriendSettingActivity extends BaseActivity {

    /**
     * Friend's user id from the intent. It is parsed as an int for local contact updates and
     * prefixed with yomo_online_ to form the NIM account and session id, so it is expected to be a
     * numeric string.
     */
    String userId;
    private String username;
    private String nickName;
    /**
     * Group id the screen was opened with. The delete and blacklist requests send this original
     * value, while edits go to currentGroup.
     */
    String group;
    /**
     * Remark passed in by the caller and kept unchanged, so the back button can compare it with
     * currentRemark.
     */
    private String remarkName;
    /**
     * Last blacklist state taken as matching NIM. loadData sets it from the server, and afterwards
     * only the NIM add/remove success callbacks flip it.
     */
    boolean isBlack;
    /**
     * Scratch JSON fields: the blacklist listener builds its request array here, and all three
     * switch listeners store the parsed response in jsonObject.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    private SwitchButton barmycircle_btn, barhercircle_btn;
    /**
     * State the user asked for with the blacklist switch. It is seeded from the local contact row,
     * then overwritten on every toggle before the server answers.
     */
    boolean currentIsBlack;
    SwitchButton addblack_btn;

    /**
     * Server flags for hiding my moments from the friend and for not viewing theirs; both stay
     * false until loadData succeeds.
     */
    private boolean notAllow;
    private boolean notAccept;
    /**
     * Confirmation dialog for deleting the friend; it is built in initView and each of its two
     * buttons cancels it.
     */
    CenterDialog deleteEnsureDialog;
    private EaseUser easeUser;
    private List<String> blackNames;
    private UserInfoBlackBean userInfoBlackBean;
    private UserInfoDetail userInfoDetail;
    /**
     * Working copies of group and remark. They are replaced by the edit screen's result (request
     * code 8) and handed back by the back button.
     */
    private String currentGroup;
    private String currentRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.friend_setting_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.datasetting);
        userId = getIntent().getStringExtra("userId");
        //判断输入用户是否为黑名单用户
        loadData(userId);

        // Returns RESULT_OK with the current group and remark whenever either differs from the
        // opening value, and finishes with no result otherwise. The four branches cover the remark
        // being empty before, after, both or neither, with null counting as empty. For example,
        // opened with remark Tom and group 3, then moved to group 5 with the same remark: the last
        // branch finds equal remarks but different groups, so it returns group 5.
        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((TextUtils.isEmpty(remarkName) && !TextUtils.isEmpty(currentRemark))) {
                    Intent intent = new Intent();
                    intent.putExtra("group", currentGroup);//修改
                    intent.putExtra("remark", currentRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (!TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(currentRemark)) {
                    //改备注
                    Intent intent = new Intent();
                    intent.putExtra("group", currentGroup);//修改
                    intent.putExtra("remark", currentRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(currentRemark)) {//都是空
                    // Both remarks are empty, so only a group change counts. group must be
                    // non-null here because equals is called on it.
                    if (group.equals(currentGroup)) {
                        finish();
                    } else {
                        //移动
                        Intent intent = new Intent();
                        intent.putExtra("group", currentGroup);//修改
                        intent.putExtra("remark", currentRemark);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Both remarks are non-empty here, so a differing text alone is reported as a
                    // change, whatever happened to the group.
                    if (!remarkName.equals(currentRemark)) {
                        //改备注,有可能也移动了
                        Intent intent = new Intent();
                        intent.putExtra("group", currentGroup);//修改
                        intent.putExtra("remark", currentRemark);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Same remark text, so the result depends on the group alone.
                        if (group.equals(currentGroup)) {
                            finish();
                        } else {
                            //移动
                            Intent intent1 = new Intent();
                            intent1.putExtra("group", currentGroup);
                            intent1.putExtra("remark", currentRemark);
                            setResult(RESULT_OK, intent1);
                            finish();
                        }
                    }
                }
            }
        });
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEnsureDialog.cancel();
            }
        };
        // Sends {user:{id}, group:{id}} built from the original group. On a true result it removes
        // the contact locally, clears the NIM P2P history, marks the contact row status 0 and
        // returns isdelete=true to the caller. It also posts RefreshMessage for other screens and
        // finishes.
        View.OnClickListener ensureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjectUser = new JSONObject();
                JSONObject jsonObjectGroup = new JSONObject();
                try {
                    jsonObjectUser.put("id", userId);
                    jsonObjectGroup.put("id", group);
                    jsonObject.put("user", jsonObjectUser);
                    jsonObject.put("group", jsonObjectGroup);
                    NetApi.deleteFriend(jsonObject).doOnSubscribe(() -> {
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((t) -> {
                                LogUtil.i("friendsetting", "删除好友" + t);
                                try {
                                    JSONObject resultObject = new JSONObject(t);
                                    boolean result = resultObject.getBoolean("result");
                                    if (result) {
                                        // Local cleanup runs only after the server confirms. A
                                        // false result or an unparsable body just shows the
                                        // failure toast and keeps the screen open.
                                        YomoDBManager.getInstance().deleteContact(userId);
                                        //删除数据库中的会话
                                        NIMClient.getService(MsgService.class).clearChattingHistory("yomo_online_" + userId, SessionTypeEnum.P2P);
                                        Intent intent = new Intent();
                                        intent.putExtra("isdelete", true);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("status", 0);
                                        YomoDBManager.getInstance().updateContactsFromDBstate(userId, contentValues);
                                        // The result is set before finish so the caller receives
                                        // the isdelete flag.
                                        FriendSettingActivity.this.setResult(RESULT_OK, intent);
                                        Utils.showToast(FriendSettingActivity.this, getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
                                        EventBus.getDefault().post(new RefreshMessage());
                                        finish();
                                    } else {
                                        Utils.showToast(FriendSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    Utils.showToast(FriendSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                                    e.printStackTrace();
                                }
                            }, (throwable) -> {
                                // A network error is only logged; no toast is shown and the screen
                                // stays open.
                                throwable.printStackTrace();
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs right after subscribing, so the dialog closes without waiting for the
                // server; the reply is handled later on the main thread.
                deleteEnsureDialog.cancel();
            }
        };
        deleteEnsureDialog = new EnsureDialog(this, getString(R.string.ensureinputblack), null, null, cancelListener, ensureListener).getDialog();
        username = getIntent().getStringExtra("username");
        group = getIntent().getStringExtra("group");
        remarkName = getIntent().getStringExtra("remark");
        nickName = getIntent().getStringExtra("nickname");
        // Local contact row for this friend; when it is absent, currentIsBlack keeps its default
        // false.
        easeUser = YomoDBManager.getInstance().quaryContact(userId);
        // The working copies start equal to the originals, so backing out straight away finishes
        // with no result.
        currentGroup = group;
        currentRemark = remarkName;
        addblack_btn = findViewById(R.id.addblack_btn);
        barhercircle_btn = findViewById(R.id.barhercircle_btn);
        barmycircle_btn = findViewById(R.id.barmycircle_btn);
        if (easeUser != null) {
            currentIsBlack = easeUser.isBlack();
        }
        // isBlack, notAllow and notAccept still hold their default false here, because loadData's
        // reply has not been delivered yet. The switches therefore first show off and are set
        // again when the server answers.
        if (isBlack) {
            addblack_btn.setFlae(true);
        } else {
            addblack_btn.setFlae(false);
        }
        if (notAllow) {
            barmycircle_btn.setFlae(true);
        } else {
            barmycircle_btn.setFlae(false);
        }
        if (notAccept) {
            barhercircle_btn.setFlae(true);
        } else {
            barhercircle_btn.setFlae(false);
        }


        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEnsureDialog.show();
            }
        });
        findViewById(R.id.complaint_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each listener is a static class given the activity explicitly; all three read and write
        // the activity's fields directly.
        addblack_btn.SetOnChangedListener(new BlackListSwitchListener(this));
        barmycircle_btn.SetOnChangedListener(new HideMyCircleSwitchListener(this));
        barhercircle_btn.SetOnChangedListener(new HideHerCircleSwitchListener(this));
        // Opens the user picker in card mode (type 5) with this friend's id, nickname, image and
        // yomoId; the chosen recipients come back under request code 6.
        findViewById(R.id.sendcard_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(FriendSettingActivity.this, SelectUserActivity.class);
                intent.putExtra("isShowAll", true);
                intent.putExtra("type", 5);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", nickName);
                intent.putExtra("image", getIntent().getStringExtra("image"));
                intent.putExtra("yomoId", getIntent().getStringExtra("yomoId"));
                startActivityForResult(intent, 6);
            }
        });
        findViewById(R.id.notesgroup_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //添加备注名称和修改分组组合界面
                ARouter.getInstance().build("/main/addfriendset")
                        .withInt("groupId", Integer.parseInt(currentGroup))
                        .withString("userId", userId)
                        .withString("remarkName", currentRemark)
                        .withString("userName", nickName)
                        .withString("userOssk", getIntent().getStringExtra("image"))
                        .withInt("type", 1)
                        .navigation(FriendSettingActivity.this, 8);
            }
        });
    }

    /**
     * Fetches the friend's profile. When result is true, it copies the blacklist flag and the two
     * moments flags from the group-map entry into the fields and sets the switches to match. A
     * parse or network failure only dismisses the loading dialog and logs, leaving the flags
     * false.
     */
    public void loadData(String userId) {
        MainNetsApi.getUserById(userId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                    try {
                        Gson gson = new Gson();
                        userInfoBlackBean = gson.fromJson(s, UserInfoBlackBean.class);
                        if (userInfoBlackBean.isResult()) {
                            // This becomes the baseline that BlackListSwitchListener compares
                            // against to decide whether NIM needs an add, a remove or nothing.
                            isBlack = userInfoBlackBean.getUser().getVGroupMapUser().isBlack();
                            notAllow = userInfoBlackBean.getUser().getVGroupMapUser().isNotAllowed();
                            notAccept = userInfoBlackBean.getUser().getVGroupMapUser().isNotAccept();
                            if (isBlack) {
                                addblack_btn.setFlae(true);
                            } else {
                                addblack_btn.setFlae(false);
                            }
                            if (notAllow) {
                                barmycircle_btn.setFlae(true);
                            } else {
                                barmycircle_btn.setFlae(false);
                            }
                            if (notAccept) {
                                barhercircle_btn.setFlae(true);
                            } else {
                                barhercircle_btn.setFlae(false);
                            }
                        }
                    } catch (Exception e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies that carry data are handled; a cancelled picker or edit screen
        // changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 8) {
                // A missing groupId becomes "0". The remark may become null, which the back button
                // treats as empty.
                int groupId = data.getIntExtra("groupId", 0);
                currentGroup = groupId + "";
                currentRemark = data.getStringExtra("remarkName");
            } else if (requestCode == 6) {//发送名片
                // Each selected id gets its own custom message carrying the same card for this
                // friend. The success toast appears once, after all sends are queued, not after
                // delivery.
                ArrayList<String> userIds = data.getStringArrayListExtra("list");
                if (userIds != null && userIds.size() > 0) {
                    for (String userid : userIds) {
                        // The recipient's NIM session is taken from the local contact row, so each
                        // picked id is expected to exist in the local contact table.
                        EaseUser easeUser = YomoDBManager.getInstance().quaryContact(userid);
                        CardAttachment cardAttachment = new CardAttachment(nickName, getIntent().getStringExtra("yomoId"), getIntent().getStringExtra("image"), userId);
                        IMMessage message = MessageBuilder.createCustomMessage(
                                "yomo_online_" + easeUser.getUserId(),
                                SessionTypeEnum.P2P,
                                nickName + "的个人名片",
                                cardAttachment);

                        // The false argument marks the message as a first send rather than a
                        // resend.
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                    }
                    Utils.showToast(FriendSettingActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each toggle posts a one-element array {blackUserId, groupId, black}. When the server accepts
     * it, the listener updates the switch, the local isblack column and, if the state truly
     * changed, the NIM blacklist.
     */
    static class BlackListSwitchListener  implements SwitchButton.OnChangedListener {
        final  FriendSettingActivity activity;
        BlackListSwitchListener(  FriendSettingActivity a){activity= a;}

        @Override
        public void OnChanged(final boolean checkState) {
            activity.showDialog();
            // currentIsBlack is set before the request so that the reply handler and the NIM
            // branch below see the requested state.
            activity.currentIsBlack = checkState;
            activity.jsonArray = new JSONArray();
            JSONObject jsonBlack = new JSONObject();
            try {
                jsonBlack.put("blackUserId", activity.userId);
                jsonBlack.put("groupId", activity.group);
                jsonBlack.put("black", activity.currentIsBlack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.jsonArray.put(jsonBlack);
            NetApi.addBlackList(activity.jsonArray)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.i("devlogtest", "黑名单" + s);
                        try {
                            activity.jsonObject = new JSONObject(s);
                            // The dialog is dismissed before the result is checked, so it closes
                            // on both true and false results.
                            activity.dismissDialog();
                            if (activity.jsonObject.getBoolean("result")) {
                                LogUtil.i("currentBlack", activity.currentIsBlack + "" );
                                if (activity.currentIsBlack) {
                                    activity.addblack_btn.setFlae(true);
                                } else  {
                                    activity.addblack_btn.setFlae(false);
                                }
                                ContentValues values = new ContentValues();
                                values.put("isblack", activity.currentIsBlack ? 0 : 1);
                                // updateContact takes an int id, so userId must be numeric here or
                                // parseInt throws inside the reply handler.
                                YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                                //更新NIM数据库
                                String nimUid = "yomo_online_" + activity.userId;
                                // NIM is called only on a real change against isBlack. If isBlack
                                // is false and the switch is turned on, currentIsBlack is true, so
                                // addToBlackList runs and its success sets isBlack true. Toggling
                                // when the two already match makes no NIM call.
                                if (activity.currentIsBlack && !activity.isBlack) {
                                    NIMClient.getService(FriendService.class).addToBlackList(nimUid)
                                            .setCallback(new AddToBlackListCallback(this));
                                } else if(!activity.currentIsBlack && activity.isBlack) {
                                    NIMClient.getService(FriendService.class).removeFromBlackList(nimUid)
                                            .setCallback(new RemoveFromBlackListCallback(this));
                                }
                            }else {
                                Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                            }
                        } catch (org.json.JSONException e) {
                            activity.dismissDialog();
                            Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        // Network errors dismiss the dialog and show the same failure text as a
                        // false result.
                        activity.dismissDialog();
                        Utils.showToast(activity, "设置失败", Toast.LENGTH_SHORT);
                        throwable.printStackTrace();
                    });
        }

    }

    /**
     * Reports the NIM add result. Only onSuccess moves isBlack to true, so after a failure the
     * next toggle is still measured against the old state.
     */
    static class AddToBlackListCallback implements RequestCallback<Void> {
        final BlackListSwitchListener owner;

        AddToBlackListCallback(BlackListSwitchListener owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Void param) {
            Utils.showToast(this.owner.activity, "添加黑名单成功", Toast.LENGTH_SHORT);
            LogUtil.i("isBlackk", this.owner.activity.isBlack + "");
            this.owner.activity.isBlack = true;
        }

        @Override
        public void onFailed(int error) {
            // Error 408 is shown as network unavailable; any other code is appended to the failure
            // text.
            if (error == 408) {
                Utils.showToast(this.owner.activity, this.owner.activity.getString(R.string.network_is_not_available), Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(this.owner.activity, "设置失败" + error, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onException(Throwable exception) {
        }
    }

    /**
     * Mirror of AddToBlackListCallback for removal: only onSuccess sets isBlack back to false.
     */
    static class RemoveFromBlackListCallback implements RequestCallback<Void> {
        final BlackListSwitchListener owner;

        RemoveFromBlackListCallback(BlackListSwitchListener owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Void param) {
            Toast.makeText(this.owner.activity, "移除黑名单成功", Toast.LENGTH_SHORT).show();
            LogUtil.i("isBlackk", this.owner.activity.isBlack + "");
            this.owner.activity.isBlack = false;
        }

        @Override
        public void onFailed(int error) {
            // Same 408 handling as the add callback; other codes are shown with the raw error
            // number.
            if (error == 408) {
                Utils.showToast(this.owner.activity, this.owner.activity.getString(R.string.network_is_not_available), Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(this.owner.activity, "on failed:" + error, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onException(Throwable exception) {
        }
    }

    /**
     * On a toggle, posts {addUsers:[{id}]} to the notAllow endpoint when the switch is turned on,
     * or {deleteUsers:[{id}]} when it is turned off. On a true result it stores 1 or 0 in the
     * local barmycircle column.
     */
    static class HideMyCircleSwitchListener  implements SwitchButton.OnChangedListener {
        final  FriendSettingActivity activity;
        HideMyCircleSwitchListener(  FriendSettingActivity a){activity= a;}
        @Override
        public void OnChanged(final boolean checkState) {
            activity.showDialog();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonF = new JSONObject();
            try {
                jsonF.put("id", activity.userId);
                jsonArray.put(jsonF);
                // The key chosen, not a boolean field, tells the server whether to add or remove
                // this friend from the hidden list.
                if (checkState) {
                    jsonObject.put("addUsers", jsonArray);
                } else {
                    jsonObject.put("deleteUsers", jsonArray);
                }
            } catch (JSONException e) {
                activity.dismissDialog();
                e.printStackTrace();
            }
            NetApi.notAllow(jsonObject)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.i("devlog", "不让他看我的朋友圈" + s);
                        try {
                            activity.jsonObject = new JSONObject(s);
                            activity.dismissDialog();
                            if (activity.jsonObject.getBoolean("result")) {
                                ContentValues values = new ContentValues();
                                // The local column follows checkState only after the server
                                // confirms, so a false result leaves the stored value as it was.
                                values.put("barmycircle", checkState ? 1 : 0);
                                YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                                Utils.showToast(activity,"设置成功",Toast.LENGTH_SHORT);
                            }else {
                                Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                            activity.dismissDialog();
                            Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                        }
                    }, throwable -> {
                        // 处理异常
                        activity.dismissDialog();
                        // A network error only dismisses the dialog; unlike a false result, no
                        // toast is shown.
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Same request shape and reply handling as HideMyCircleSwitchListener, but sent to the
     * notAccept endpoint, with the outcome stored in the barhercircle column.
     */
    static class HideHerCircleSwitchListener  implements SwitchButton.OnChangedListener {
        HideHerCircleSwitchListener( FriendSettingActivity a){activity= a;}
        final FriendSettingActivity activity;
        @Override
        public void OnChanged(final boolean checkState) {
            activity.showDialog();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonF = new JSONObject();
            try {
                jsonF.put("id", activity.userId);
                jsonArray.put(jsonF);
                if (checkState) {
                    jsonObject.put("addUsers", jsonArray);
                } else {
                    jsonObject.put("deleteUsers", jsonArray);
                }
            } catch (JSONException e) {
                activity.dismissDialog();
                e.printStackTrace();
            }
            NetApi.notAccept(jsonObject)
                    .doOnSubscribe(()-> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtil.i("devlog","不看他的朋友圈"+s);
                        try {
                            activity.jsonObject = new JSONObject(s);
                            activity.dismissDialog();
                            if (activity.jsonObject.getBoolean("result")) {
                                ContentValues values = new ContentValues();
                                // Written only on a true result; checkState true is stored as 1
                                // and false as 0.
                                values.put("barhercircle", checkState ? 1 : 0);
                                YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                                Utils.showToast(activity,"设置成功",Toast.LENGTH_SHORT);
                            }else {
                                Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                            }
                        } catch (org.json.JSONException e) {
                            activity.dismissDialog();
                            Utils.showToast(activity,"设置失败",Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        // 处理异常
                        activity.dismissDialog();
                        // As with the other moments switch, a network error closes the dialog
                        // without any toast.
                        throwable.printStackTrace();
                    });
      }
    }
}
