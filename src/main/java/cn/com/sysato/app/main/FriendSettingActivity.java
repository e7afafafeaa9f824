package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/friendsetting")
public class FriendSettingActivity extends BaseActivity {

    String userId;
    private String username;
    private String nickName;
    String group;
    private String ramarkName;
    boolean isBlack;
    JSONArray jsonArray;
    JSONObject jsonObject;
    private SwitchButton barmycircle_btn, barhercircle_btn;
    boolean currentIsBlack;
    SwitchButton addblack_btn;

    private boolean notAllow;
    private boolean notAccept;
    CenterDialog blackEnsureDialog;
    private EaseUser easeUser;
    private List<String> blackNames;
    private UserInfoBlackBean userInfoBlackBean;
    private UserInfoDetail userInfoDetail;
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

        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((TextUtils.isEmpty(ramarkName) && !TextUtils.isEmpty(currentRemark))) {
                    Intent intent = new Intent();
                    intent.putExtra("group", currentGroup);//修改
                    intent.putExtra("remark", currentRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (!TextUtils.isEmpty(ramarkName) && TextUtils.isEmpty(currentRemark)) {
                    //改备注
                    Intent intent = new Intent();
                    intent.putExtra("group", currentGroup);//修改
                    intent.putExtra("remark", currentRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (TextUtils.isEmpty(ramarkName) && TextUtils.isEmpty(currentRemark)) {//都是空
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
                    if (!ramarkName.equals(currentRemark)) {
                        //改备注,有可能也移动了
                        Intent intent = new Intent();
                        intent.putExtra("group", currentGroup);//修改
                        intent.putExtra("remark", currentRemark);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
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
        View.OnClickListener cancael = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackEnsureDialog.cancel();
            }
        };
        View.OnClickListener ensure = new View.OnClickListener() {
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
                                        YomoDBManager.getInstance().deleteContact(userId);
                                        //删除数据库中的会话
                                        NIMClient.getService(MsgService.class).clearChattingHistory("yomo_online_" + userId, SessionTypeEnum.P2P);
                                        Intent intent = new Intent();
                                        intent.putExtra("isdelete", true);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("status", 0);
                                        YomoDBManager.getInstance().updateContactsFromDBstate(userId, contentValues);
                                        FriendSettingActivity.this.setResult(RESULT_OK, intent);
                                        Utils.showToast(FriendSettingActivity.this, getString(R.string.deletesuccess), 0);
                                        EventBus.getDefault().post(new RefreshMessage());
                                        finish();
                                    } else {
                                        Utils.showToast(FriendSettingActivity.this, getString(R.string.deletefiled), 0);
                                    }
                                } catch (JSONException e) {
                                    Utils.showToast(FriendSettingActivity.this, getString(R.string.deletefiled), 0);
                                    e.printStackTrace();
                                }
                            }, (throwable) -> {
                                throwable.printStackTrace();
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                blackEnsureDialog.cancel();
            }
        };
        blackEnsureDialog = new EnsureDialog(this, getString(R.string.ensureinputblack), null, null, cancael, ensure).getDialog();
        username = getIntent().getStringExtra("username");
        group = getIntent().getStringExtra("group");
        ramarkName = getIntent().getStringExtra("remark");
        nickName = getIntent().getStringExtra("nickname");
        easeUser = YomoDBManager.getInstance().quaryContact(userId);
        currentGroup = group;
        currentRemark = ramarkName;
        addblack_btn = findViewById(R.id.addblack_btn);
        barhercircle_btn = findViewById(R.id.barhercircle_btn);
        barmycircle_btn = findViewById(R.id.barmycircle_btn);
        if (easeUser != null) {
            currentIsBlack = easeUser.isBlack();
        }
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
                blackEnsureDialog.show();
            }
        });
        findViewById(R.id.complaint_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        addblack_btn.SetOnChangedListener(new FriendSettingActivityClosure6(this));
        barmycircle_btn.SetOnChangedListener(new FriendSettingActivityClosure7(this));
        barhercircle_btn.SetOnChangedListener(new FriendSettingActivityClosure8(this));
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

    public void loadData(String userId) {
        Observable<String> loadData = MainNetsApi.getUserById(userId);
        loadData.doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> {
                    try {
                        String s = (String) o;
                        Gson gson = new Gson();
                        userInfoBlackBean = gson.fromJson(s, UserInfoBlackBean.class);
                        boolean b = userInfoBlackBean.isResult();
                        if (b) {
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
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 8) {
                int groupId = data.getIntExtra("groupId", 0);
                currentGroup = groupId + "";
                String remarkName = data.getStringExtra("remarkName");
                currentRemark = remarkName;
            } else if (requestCode == 6) {//发送名片
                ArrayList<String> userIds = data.getStringArrayListExtra("list");
                if (userIds != null && userIds.size() > 0) {
                    for (String userid : userIds) {
                        EaseUser easeUser = YomoDBManager.getInstance().quaryContact(userid);
                        CardAttachment cardAttachment = new CardAttachment(nickName, getIntent().getStringExtra("yomoId"), getIntent().getStringExtra("image"), userId);
                        IMMessage message = MessageBuilder.createCustomMessage(
                                "yomo_online_" + easeUser.getUserId(),
                                SessionTypeEnum.P2P,
                                nickName + "的个人名片",
                                cardAttachment);

                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                    }
                    Utils.showToast(FriendSettingActivity.this, getString(R.string.send_success), 0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
