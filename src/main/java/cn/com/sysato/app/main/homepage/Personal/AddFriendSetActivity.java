/*
 * Runs a screen that either sends a friend request (type 0) or edits an existing contact's remark
 * name and group (any other type), driven entirely by intent extras. initView reads the extras,
 * fills the avatar, name, remark and verification fields, preselects a group radio button, and
 * installs listeners that, for type 1, enable the send button only when the remark or the group
 * differs from what was passed in. The nested SendClickListener checks the remark length. In add
 * mode it may first update a recommendation entry and then calls addFriend. In edit mode it posts
 * the group change, updates the local contact row, fires refresh events and returns the new values
 * as the activity result. The listener reads and writes type, groupId, remarkName, userId and
 * userName directly, which is why those fields are package-visible.
 */
package cn.com.sysato.app.main.homepage.Personal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.AddressByContactsEent;
import cn.com.sysato.libcommon.event.HomePageByFriendEvent;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.utils.DeviceConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered with ARouter under this path so other modules can open the screen by path rather than
 * by class.
 */
@Route(path = "/main/addfriendset")
public class AddFriendSetActivity extends BaseActivity {
    EditText remark_edit;
    /**
     * Display name from the extras; it is used as the remark whenever no remark is given, so it
     * must be non-null when remarkName is empty, since its length is read in initView.
     */
    String userName;
    /**
     * Starts as the remark passed in. In edit mode SendClickListener overwrites it with the
     * trimmed edit text, or with userName when that is blank, and returns it in the result intent.
     */
    String remarkName;
    /**
     * Target user id as a string; the edit path parses it with Integer.parseInt for the database
     * update, so it must be numeric there.
     */
    String userId;
    private ImageView user_head_img;
    private TextView user_name_tv;
    private EditText regist_edit;
    private RadioGroup radio_group;
    private RadioButton friend_btn;
    private RadioButton famliy_btn;
    private RadioButton customer_btn;
    /**
     * Object key appended to the image base path to load the avatar in add mode.
     */
    private String userOssk;
    /**
     * 0 takes the add path. Any other value takes the settings path on send, but the
     * enable/disable checks in the listeners run only for 1.
     */
    int type;
    /**
     * Baseline text that the edited remark is compared with: remarkName when non-empty, otherwise
     * userName.
     */
    private String name;
    /**
     * Group id that is sent to the server and updated by the radio buttons; -1 when the extra is
     * missing.
     */
    int groupId;
    /**
     * Group at entry, kept to tell whether the user changed the group.
     */
    private int beforeGroupId;
    /**
     * Ids of the current user's client, family and friend groups, read from preferences; the radio
     * buttons map onto these three values.
     */
    private int groupClient;
    private int groupFamily;
    private int groupFriend;

    @Override
    protected int getLayoutId() {
        return R.layout.add_friend_activity;
    }

    /**
     * Send button; in settings mode it starts disabled until something changes.
     */
    private TextView mTvSend;

    @Override
    protected void initView() {
        mTvSend = findViewById(R.id.tv_send);
        // Hides the base toolbar's right item so only this screen's own send text is shown.
        tvRight.setVisibility(View.GONE);
        mTvSend.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getIntExtra("type", 0) == 0) {
            setToolbarTitle("添加好友");
        } else {
            setToolbarTitle("好友设置");
            // Disabled at entry so an unchanged form cannot be submitted.
            mTvSend.setEnabled(false);
        }
        // Loaded before the radio listener and the default selection below, because both compare
        // groupId against these ids.
        groupClient = CurrentUserSharePrefence.getGroupClient(this).getId();
        groupFamily = CurrentUserSharePrefence.getGroupFamily(this).getId();
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();

        // The listener keeps an explicit reference to this activity and reads its fields when
        // tapped.
        mTvSend.setOnClickListener(new SendClickListener(this));

        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userOssk = getIntent().getStringExtra("userOssk");
        remarkName = getIntent().getStringExtra("remarkName");
        type = getIntent().getIntExtra("type", 0);
        // -1 marks that no group was passed; it is replaced by the friend group further down.
        groupId = getIntent().getIntExtra("groupId", -1);
        // Snapshot taken before that default substitution, so it keeps the raw passed value, for
        // example -1 or 0.
        beforeGroupId = groupId;
        // Example: remarkName "" and userName "Tom" give name "Tom"; remarkName "Boss" gives
        // "Boss".
        name = TextUtils.isEmpty(remarkName) ? userName : remarkName;


        user_head_img = findViewById(R.id.user_head_img);
        user_name_tv = findViewById(R.id.user_name_tv);
        remark_edit = findViewById(R.id.remark_edit);
        regist_edit = findViewById(R.id.regist_edit);
        radio_group = findViewById(R.id.radio_group);
        friend_btn = findViewById(R.id.friend_btn);
        famliy_btn = findViewById(R.id.famlies_btn);
        customer_btn = findViewById(R.id.customer_btn);
        // Edit mode has no verification message, so the field and its label are hidden.
        if (type == 1) {
            regist_edit.setVisibility(View.GONE);
            findViewById(R.id.regirst_text).setVisibility(View.GONE);
        }
        // Maps the checked button to a group id. In type 1, a group different from beforeGroupId
        // always enables send. With the same group, send is enabled only if the trimmed remark is
        // non-empty and differs from name. Example: entry group family, user picks friend →
        // enabled; picks family again with the remark unchanged → disabled.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.friend_btn) {
                    groupId = groupFriend;
                } else if (group.getCheckedRadioButtonId() == R.id.famlies_btn) {
                    groupId = groupFamily;
                } else if (group.getCheckedRadioButtonId() == R.id.customer_btn) {
                    groupId = groupClient;
                }
                if (type == 1) {
                    if (beforeGroupId == groupId) {
                        if (TextUtils.isEmpty(remark_edit.getText().toString().trim())) {
                            mTvSend.setEnabled(false);
                        } else {
                            if (name.equals(remark_edit.getText().toString().trim())) {
                                mTvSend.setEnabled(false);
                            } else {
                                mTvSend.setEnabled(true);
                            }
                        }
                    } else {
                        mTvSend.setEnabled(true);
                    }
                }


            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle);
        // Circular crop transform applied to every avatar load below.
        RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this));
        // Add mode loads the avatar from the key passed in. Edit mode looks up the stored contact
        // by userId and falls back to the default drawable when no row is found.
        if (type == 0) {
            Glide.with(this).load("https://oss.example/" + userOssk).apply(myOptions).into(user_head_img);
        } else {
            EaseUser quaryContact = YomoDBManager.getInstance().quaryContact(new String[]{userId});
            if (quaryContact != null) {
                Glide.with(this).load("https://oss.example/" + quaryContact.getAvatar()).apply(myOptions).into(user_head_img);
            } else {
                user_head_img.setImageResource(R.mipmap.default_user_circle);
            }
        }

        user_name_tv.setText(userName);
        // Prefills the verification message with the current user's name in quotes and puts the
        // cursor at its end.
        regist_edit.setText("我是 \"" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName() + "\"");
        regist_edit.setSelection(("我是 \"" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName() + "\"").length());
        // A group of 0 or -1 is treated as none and defaults to friend. The radio listener is
        // already registered, so these setChecked calls invoke it before the remark text is filled
        // in.
        if (groupId == -1 || groupId == 0) {
            groupId = groupFriend;
            friend_btn.setChecked(true);
        } else {
            // An id matching none of the three groups leaves every button unchecked, while groupId
            // keeps the passed value.
            if (groupId == groupFriend) {
                friend_btn.setChecked(true);
            } else if (groupId == groupFamily) {
                famliy_btn.setChecked(true);
            } else if (groupId == groupClient) {
                customer_btn.setChecked(true);
            }
        }
        // Prefills the remark with the existing remark or, failing that, the user name, and puts
        // the cursor at the end.
        if (TextUtils.isEmpty(remarkName)) {
            remark_edit.setText(userName);
            remark_edit.setSelection(userName.length());
        } else {
            remark_edit.setText(remarkName);
            remark_edit.setSelection(remarkName.length());
        }
        // Mirrors the radio listener so that editing the remark re-evaluates the send button in
        // type 1.
        remark_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank remark → disabled. Remark equal to name → enabled only if the group
                // changed. Any other remark → enabled. Example: name "Tom", typed "Tommy" →
                // enabled.
                if (type == 1) {
                    if (TextUtils.isEmpty(remark_edit.getText().toString().trim())) {
                        mTvSend.setEnabled(false);
                    } else {
                        if (name.equals(remark_edit.getText().toString().trim())) {
                            if (beforeGroupId == groupId) {
                                mTvSend.setEnabled(false);
                            } else {
                                mTvSend.setEnabled(true);
                            }
                        } else {
                            mTvSend.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds {targetUser:{id}, group:{id}, remarkName, validateMessage} and posts it as a friend
     * application. Callers show the progress dialog first; the success, error and JSON-failure
     * branches here dismiss it.
     */
    final void addFriend() {
        JSONObject parentObject = new JSONObject();
        JSONObject targetUserObject = new JSONObject();
        JSONObject groupObject = new JSONObject();
        String remarkName = "";
        // A blank remark falls back to userName. A non-blank remark is sent untrimmed, while
        // validateMessage is trimmed.
        if (TextUtils.isEmpty(remark_edit.getText().toString().trim())) {
            remarkName = userName;
        } else {
            remarkName = remark_edit.getText().toString();
        }
        try {
            targetUserObject.put("id", userId);
            groupObject.put("id", groupId);
            parentObject.put("targetUser", targetUserObject);
            parentObject.put("group", groupObject);

            parentObject.put("remarkName", remarkName);
            // An emptied verification field is replaced by the same default text that initView
            // prefilled.
            parentObject.put("validateMessage", TextUtils.isEmpty(regist_edit.getText().toString().trim()) ? "我是 \"" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName()
                    + "\"" : regist_edit.getText().toString().trim());
            LogUtils.e("添加好友:" + parentObject.toString());
            CommonNetapi.addFriendApplies(parentObject)
                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((data) -> {
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(data);
                            // The boolean "result" flag is mapped to 0 for success and -1 for
                            // failure.
                            int result = object.getBoolean("result") ? 0 : -1;
                            if (result == 0) {
                                // 根据页面返回标记添加不同页面的刷新方法
                                if ("ContactsAdapter".equals(getIntent().getStringExtra("msg"))) { // 通讯录界面
                                    // The "msg" extra tells which caller to refresh: the contacts
                                    // screen or the friend home page. Other callers get no event.
                                    EventBus.getDefault().post(new AddressByContactsEent(userId));
                                } else if ("HomePageByFriendsAcivity".equals(getIntent().getStringExtra("msg"))) { // 好友主页界面
                                    EventBus.getDefault().post(new HomePageByFriendEvent(userId));
                                }

                                Utils.showToast(AddFriendSetActivity.this, "申请成功", Toast.LENGTH_SHORT);
                                // Closes only on success; on a server failure the screen stays
                                // open so the user can retry.
                                finish();
                            } else {
                                // On failure the server's "message" text is shown as is.
                                Utils.showToast(AddFriendSetActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, (e) -> {
                        // Transport or stream error: the dialog is closed and a retry prompt is
                        // shown.
                        dismissDialog();
                        Utils.showToast(AddFriendSetActivity.this, "申请失败1,请重试", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    });
        } catch (JSONException e) {
            // The request body could not be built, so nothing is sent.
            dismissDialog();
            Utils.showToast(AddFriendSetActivity.this, "申请失败2,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 侧滑开关
     *
     * @return true打开 false 关闭
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * A static nested class, so it carries no implicit outer reference; it reaches the activity
     * only through the field passed in.
     */
    static class SendClickListener extends NoDoubleClickListener {
        final AddFriendSetActivity activity;

        SendClickListener(AddFriendSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoDoubleClick(View v) {
            LogUtils.e("typs:" + activity.type);

            //隐藏键盘
            activity.hideSoftKeyboard();
            // Type 0 sends a new request; every other type saves the remark and group settings.
            if (activity.type == 0) {
                // Remarks longer than 15 characters after trimming are rejected before any
                // request. Example: a 16-character remark shows the toast and sends nothing.
                if (!TextUtils.isEmpty(activity.remark_edit.getText().toString().trim())
                        && activity.remark_edit.getText().toString().trim().length() > 15) {
                    Utils.showToast(activity, "备注名最多15个文符", Toast.LENGTH_SHORT);
                } else {
                    // The dialog shown here is closed by addFriend's callbacks or by the error
                    // handlers below.
                    activity.showDialog();
                    LogUtils.e("msg:" + activity.getIntent().getStringExtra("msg"));
                    // For this caller, and the two below, the recommendation entry named by the
                    // "id" extra is first set to status 1. addFriend runs only after that call
                    // succeeds; if it fails, no friend request is sent.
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
                        // Callers with any other "msg" value send the application directly.
                        activity.addFriend();
                    }
                }

            } else {
                // The trimmed remark is stored on the activity so the success callback and the
                // result intent use the same value.
                activity.remarkName = activity.remark_edit.getText().toString().trim();
                // The same 15-character limit as in add mode.
                if (activity.remarkName.length() > 15) {
                    Utils.showToast(activity, "备注名最多15个文符", Toast.LENGTH_SHORT);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject user = new JSONObject();
                    JSONObject group = new JSONObject();
                    // A non-empty remark is sent to the server. When it is empty, remarkName
                    // becomes userName for the local row and the result, but no remarkName key is
                    // sent.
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

                    // Posts the group and remark change; the reply is handled on the main thread
                    // because it touches views and the activity.
                    CommonNetapi.postChangeGroup(jsonObject, DeviceConfig.context)
                            .doOnSubscribe(() -> {
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                try {
                                    JSONObject result = new JSONObject(s);
                                    // On success the local contact row gets the new group, the
                                    // remark and its first letter computed from the remark, so
                                    // local lists reflect the change without a reload.
                                    if (result.getBoolean("result")) {
                                        ContentValues values = new ContentValues();
                                        values.put("usergroup", Integer.valueOf(activity.groupId));
                                        values.put("remarkname", activity.remarkName);
                                        values.put("firstLetter", PinYinLetter.getFirstLetter(activity.remarkName));
                                        YomoDBManager.getInstance().updateContact(Integer.parseInt(activity.userId), values);
                                        // Two events and a broadcast tell other screens to refresh
                                        // their message, header and friend lists.
                                        EventBus.getDefault().post(new RefreshMessage());
                                        EventBus.getDefault().post(new RefreshHead());
                                        Intent intent = new Intent();
                                        intent.setAction("action_refresh_friend");
                                        activity.sendBroadcast(intent);
                                        // Returns the new groupId and remarkName to a caller that
                                        // started this screen for a result.
                                        Intent remarkIntent = new Intent();
                                        remarkIntent.putExtra("groupId", activity.groupId);
                                        remarkIntent.putExtra("remarkName", activity.remarkName);
                                        activity.setResult(Activity.RESULT_OK, remarkIntent);
                                        Utils.showToast(activity, activity.getString(R.string.change_success), Toast.LENGTH_SHORT);
                                        activity.finish();
                                    } else {
                                        // On failure only a toast is shown and the screen stays
                                        // open.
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
}
