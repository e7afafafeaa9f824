/*
 * Screen for adding another user as a contact: the user picks one of three preset groups (friend,
 * family or client) and an optional remark name, then the request is posted to the server.
 * initView reads the target user and prior choices from the intent, draws the avatar and name, and
 * wires the radio buttons to the groupId field. The "完成" button checks the remark length and then
 * calls addFriend. On success addFriend writes the contact to the local database, sends a greeting
 * chat message, posts a refresh event and finishes with RESULT_OK. groupId is shared state: it is
 * seeded from the intent, defaulted, changed by the radio group and read when posting and saving.
 */
package cn.com.sysato.app.main.message;

import android.content.ContentValues;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.MessageNetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.AgreeFriendApply;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * ARouter opens this screen by this path, so the string must match what callers pass.
 */
@Route(path = "/main/addfriendsetr")
public class AddFriendSettingActivity extends BaseActivity {
    private String userId;
    private String userName;
    private String userOssk;
    private RadioButton friend_btn;
    private RadioButton famliy_btn;
    private RadioButton customer_btn;
    private RadioGroup radio_group;
    private EditText remark_edit;
    private ImageView user_head_img;
    private TextView user_name_tv;
    private String toUserId;
    private String toGroupId;
    private String msg;
    private String toRemarkName;
    private int type;
    /**
     * Group id sent to the server and stored on a new contact; -1 means the caller chose no group.
     */
    private int groupId;
    /**
     * Ids of the three preset groups, read from preferences; groupFive is the client group.
     */
    private int groupFive, groupFamily, groupFriend;
    private String remarkName;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_friend_set_layout;
    }

    @Override
    protected void initView() {
        setToolbarTitle("好友设置");
        // These must be loaded before the intent's groupId is compared against them further down.
        groupFive = CurrentUserSharePrefence.getGroupClient(this).getId();//客户
        groupFamily = CurrentUserSharePrefence.getGroupFamily(this).getId();//家人
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();//好友
        tvRight.setVisibility(View.GONE);
        right_text.setVisibility(View.VISIBLE);
        right_text.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        right_text.setText("完成");
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                // A trimmed remark longer than 15 characters is refused with a toast and nothing
                // is sent. For example, 16 characters gives the toast, while 15 proceeds. An empty
                // remark is allowed and is sent as an empty string.
                if (!TextUtils.isEmpty(remark_edit.getText().toString().trim())) {
                    if (remark_edit.getText().toString().trim().length() > 15) {
                        Utils.showToast(AddFriendSettingActivity.this, "备注名不符合规范", Toast.LENGTH_SHORT);
                    } else {
                        // The progress dialog shown here is dismissed in both the success and
                        // error callbacks of addFriend.
                        showDialog();
                        addFriend();
                    }
                } else {
                    showDialog();
                    addFriend();
                }
            }
        });
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userOssk = getIntent().getStringExtra("userOssk");
        toUserId = getIntent().getStringExtra("toUserId");
        toGroupId = getIntent().getStringExtra("toGroupId");
        toRemarkName = getIntent().getStringExtra("toRemarkName");
        remarkName= getIntent().getStringExtra("remarkName");
        type = getIntent().getIntExtra("type", 0);
        // A default of -1 marks "no group chosen" and is replaced below.
        groupId = getIntent().getIntExtra("groupId", -1);//选中的组Id
        user_head_img = (ImageView) findViewById(R.id.user_head_img);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        remark_edit = (EditText) findViewById(R.id.remark_edit);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        friend_btn = (RadioButton) findViewById(R.id.friend_btn);
        famliy_btn = (RadioButton) findViewById(R.id.famlies_btn);
        customer_btn = (RadioButton) findViewById(R.id.customer_btn);
        // The listener is registered before the setChecked calls below, so those programmatic
        // checks also run it and write the same group id back.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.friend_btn) {
                    groupId = groupFriend;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.famlies_btn) {
                    groupId = groupFamily;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.customer_btn) {
                    groupId = groupFive;
                }
            }
        });
        //绘制头像
        RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);
        RequestOptions userOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this));
        Glide.with(this)
                .load("https://avatars.example/" + userOssk)
                .apply(userOptions)
                .into(user_head_img);
        user_name_tv.setText(userName);
        // If the passed id matches none of the three groups, no button is checked and groupId
        // keeps the passed value.
        if (groupId == -1) {
            groupId = groupFriend;
            friend_btn.setChecked(true);
        } else if (groupId == groupFriend) {
            friend_btn.setChecked(true);
        } else if (groupId == groupFamily) {
            famliy_btn.setChecked(true);
        } else if (groupId == groupFive) {
            customer_btn.setChecked(true);
        }
        // Prefill the remark with the existing remark name, or with the user name when there is
        // none. Put the cursor at the end so the user can edit it directly.
        if (TextUtils.isEmpty(remarkName)) {
            remark_edit.setText(userName);
            remark_edit.setSelection(userName.length());
        } else {
            remark_edit.setText(remarkName);
            remark_edit.setSelection(remarkName.length());
        }
    }

    /**
     * Posts the target user, the chosen group, the trimmed remark and the to-fields. Results are
     * observed on the main thread because the callback touches views and finishes the activity.
     * The response string is parsed with Gson into AgreeFriendApply.
     */
    private void addFriend() {
        MessageNetsApi.postAddFriend(userId, groupId + "", remark_edit.getText().toString().trim(), toUserId, toGroupId,
                toRemarkName, this)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    Gson gson = new Gson();
                    AgreeFriendApply agreeFriendApply = gson.fromJson(s, AgreeFriendApply.class);
                    // When result is false, only a failure toast is shown and the screen stays
                    // open for another try.
                    if (agreeFriendApply.isResult()) {
                        Utils.showToast(AddFriendSettingActivity.this, "添加成功",
                                Toast.LENGTH_SHORT);
                        // Only the first entry of getGroupMapUser is read. Its user id is the key
                        // for the local contact lookup.
                        EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{
                                agreeFriendApply.getGroupMapUser().get(0).getUser().getId() + ""});
                        // An unknown contact is created from the server's user data with status
                        // "0" and all circle and blacklist flags off.
                        if (easeUser == null) {
                            easeUser = new EaseUser(agreeFriendApply.getGroupMapUser().get(0).getUser().getId() + "");
                            easeUser.setStatus("0");
                            easeUser.setUserId(agreeFriendApply.getGroupMapUser().get(0).getUser().getId() + "");
                            easeUser.setGroup(groupId + "");
                            easeUser.setYomoId(agreeFriendApply.getGroupMapUser().get(0).getUser().getYomoNumber());
                            easeUser.setAvatar(agreeFriendApply.getGroupMapUser().get(0).getUser().getAvatarOssUrl());
                            easeUser.setNickname(agreeFriendApply.getGroupMapUser().get(0).getUser().getUserName());
                            easeUser.setBarhercircle(false);
                            easeUser.setBarmycircle(false);
                            easeUser.setBlack(false);
                            YomoDBManager.getInstance().saveContact(easeUser);
                        } else {
                            //easeUser已经存在了，就更新它
                            ContentValues values = new ContentValues();
                            values.put("status", "0");
                            YomoDBManager.getInstance().updateContact(agreeFriendApply.getGroupMapUser().get(0).getUser().getId(), values);
                            easeUser = YomoDBManager.getInstance().quaryContact(new String[]{
                                    userId});
                        }
                        /**
                         * 发送消息
                         */
                        String chatUserId = "yomo_online_" + easeUser.getUserId();
                        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                        // The greeting embeds the current user's name from preferences.
                        String text = "我是 \"" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(AddFriendSettingActivity.this).getUserName() + "\",快来畅聊吧";
                        IMMessage textMessageA = MessageBuilder.createTextMessage(chatUserId, sessionTypeEnum, text);
                        // The message is added to the open message list before sending, so it
                        // shows in the conversation right away.
                        MessageListPanelHelper.getInstance().notifyAddMessage(textMessageA);
                        NIMClient.getService(MsgService.class).sendMessage(textMessageA, false);
                        // Listeners for RefreshMessage reload their message lists so the new chat
                        // appears.
                        EventBus.getDefault().post(new RefreshMessage());
                        // RESULT_OK tells the launching screen that the contact was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Utils.showToast(AddFriendSettingActivity.this, "添加失败", Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    // Errors from the request land here. The dialog is closed and the same failure
                    // toast as a false result is shown.
                    dismissDialog();
                    Utils.showToast(AddFriendSettingActivity.this, "添加失败",
                            Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }
}
