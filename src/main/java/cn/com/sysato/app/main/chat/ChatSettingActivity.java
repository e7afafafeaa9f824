/*
 * Shows per-contact chat settings: the contact's name and avatar, a link to their profile, a
 * clear-history action and a do-not-disturb switch. The contact is read from the local database
 * using the "userId" intent extra. Turning the switch first updates the messaging SDK's notify
 * flag. Only if that succeeds does setDisturb send the server request and then write the local
 * contact row; on a failure the switch is set back. When the user leaves via back, the switch
 * state goes back to the caller as the "quiet" extra. The activity is on EventBus from initView
 * until onDestroy, and a CloseChatEvent finishes it.
 */
package cn.com.sysato.app.main.chat;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.event.CloseChatEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.SwitchButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用户会话管理界面
 *
 */
@Route(path = "/main/chatset")
public class ChatSettingActivity extends BaseActivity {
    /**
     * Comes from the "userId" extra and is used for the database lookup, the SDK account name, the
     * request body and, parsed to int, the contact update, so it must be a decimal integer.
     */
    private String userId;
    /**
     * Only used to set the switch's first state, taken from the "quiet" extra (false if missing).
     */
    private boolean isDisturb = false;
    private SwitchButton switchbtn;
    private TextView username;
    private LinearLayout clearLayout;
    private LinearLayout settingLayout;
    private LinearLayout disturbLayout;
    /**
     * Null when no contact row matches; then none of the row or switch listeners below are
     * attached.
     */
    private EaseUser easeUser;
    private ImageView iv_userhead;
    private FrameLayout mBack;
    private LinearLayout userlayout;
    /**
     * Built on the first clear-history click and reused after that, so its button listeners are
     * attached only once.
     */
    private Dialog centerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_setting_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Runs on the main thread, so another screen can close this one by posting a CloseChatEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseChatEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles back, so the finish that follows returns the
        // current switch state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("quiet", switchbtn.getFlae());
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus stops holding this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        isDisturb = getIntent().getBooleanExtra("quiet", false);
        this.userId = getIntent().getStringExtra("userId");
        // Looks up a single contact by passing userId as a one-element argument array.
        easeUser = YomoDBManager.getInstance().quaryContact(new String[]{userId});
        setToolbarTitle("好友设置");
        // The toolbar back icon returns the switch state the same way as the hardware back key.
        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("quiet", switchbtn.getFlae());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        disturbLayout = (LinearLayout) findViewById(R.id.disturb_layout);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
        switchbtn = (SwitchButton) findViewById(R.id.switchbtn);
        userlayout = (LinearLayout) findViewById(R.id.linearlayout);
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        mBack = (FrameLayout) findViewById(R.id.back);
        username = (TextView) findViewById(R.id.username);
        // This back view finishes without setting a result.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Everything below needs the contact row.
        if (easeUser != null) {
            // A remark name wins over the nickname. If both are empty, the label keeps its layout
            // text.
            if (!TextUtils.isEmpty(easeUser.getRemarkName())) {
                username.setText(easeUser.getRemarkName());
            } else if (!TextUtils.isEmpty(easeUser.getNickname())) {
                username.setText(easeUser.getNickname());
            }
            // The default avatar shows while loading and on error, and the image is cut to a
            // circle.
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle)
                    .transform(new GlideCircleTransform(this));
            Glide.with(this).load("https://media-storage.example/" + easeUser.getAvatar()).apply(myOptions).into(iv_userhead);
            userlayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    JumpUtils.Jump(ChatSettingActivity.this, easeUser.getUserId());
                }
            });
            // Sets the switch to the state passed in before its change listener is attached.
            switchbtn.setFlae(isDisturb);
            clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (centerDialog == null) {
                        View typeView = View.inflate(ChatSettingActivity.this, cn.com.sysato.lib.common.R.layout.ensure_ly, null);
                        centerDialog = new Dialog(ChatSettingActivity.this, cn.com.sysato.lib.common.R.style.dialog_style);
                        centerDialog.setContentView(typeView);
                        centerDialog.setCanceledOnTouchOutside(false);
                        TextView content_text = (TextView) typeView.findViewById(R.id.content_text);
                        TextView cancel_text = (TextView) typeView.findViewById(R.id.cancel);
                        TextView ensure_text = (TextView) typeView.findViewById(R.id.ensure);
                        cancel_text.setText("取消");
                        ensure_text.setText("确定");
                        content_text.setText("确认清空聊天记录?");
                        typeView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                centerDialog.dismiss();
                            }
                        });
                        typeView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                centerDialog.dismiss();
                                // Clearing is handled by whoever subscribes to ChatEvent. This
                                // screen only posts type 1, with zero coordinates and null
                                // payloads.
                                EventBus.getDefault().post(new ChatEvent(1, 0.0, 0.0, null, null));
                            }
                        });
                    }
                    centerDialog.show();
                }
            });
            switchbtn.SetOnChangedListener(new SwitchButton.OnChangedListener() {
                @Override
                public void OnChanged(final boolean checkState) {
                    // The SDK flag is the inverse of the switch: turning do-not-disturb on (true)
                    // sends notify=false. The account name is a fixed prefix plus userId. Every
                    // result path below, or inside setDisturb, calls dismissDialog.
                    showDialog();
                    //标志会话消息提醒接口
                    NIMClient.getService(FriendService.class)
                            .setMessageNotify("yomo_online_" + ChatSettingActivity.this.userId, !checkState)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // The server is updated only after the SDK has accepted the
                                    // change.
                                    setDisturb(checkState);
                                }

                                @Override
                                public void onFailed(int code) {
                                    // Code 408 gets a network-retry message. Any other code is
                                    // shown as a number.
                                    if (code == 408) {
                                        Toast.makeText(ChatSettingActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ChatSettingActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                    }
                                    // Sets the switch back to the opposite of the request, e.g. a
                                    // failed switch-on (true) sets it to false.
                                    switchbtn.setFlae(checkState ? false : true);
                                    dismissDialog();
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    // Sets the switch back without a toast.
                                    switchbtn.setFlae(checkState ? false : true);
                                    dismissDialog();
                                }
                            });
                }
            });
        }

    }

    /**
     * Sends {"group":{"id":contact group},"user":{"id":userId},"notDisturb":disturb} to the
     * server. It reads easeUser, so it is only called from the switch listener, which exists only
     * when the contact was found.
     */
    public void setDisturb(final boolean disturb) {
        JSONObject json=new JSONObject();
        JSONObject groupObject=new JSONObject();
        JSONObject userObject=new JSONObject();
        try {
            groupObject.put("id",easeUser.getGroup());
            userObject.put("id",userId);
            json.put("group",groupObject);
            json.put("user",userObject);
            json.put("notDisturb",disturb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results are observed on the main thread, so the success and error callbacks can touch
        // the switch, dialog and toasts directly.
        HttpNetUtils.postDisturb(json)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   try {
                                       LogUtil.i("message", s);
                                       JSONObject jsonObject = new JSONObject(s);
                                       // A missing or non-boolean "result" throws and ends in the
                                       // catch below, which shows the failure toast.
                                       boolean result = jsonObject.getBoolean("result");
                                       if (result) {
                                           ContentValues contentValues = new ContentValues();
                                           // The local "quiet" column is written as the inverse of
                                           // disturb: disturb=true stores 0, false stores 1.
                                           contentValues.put("quiet", disturb ? 0 : 1);
                                           // A userId that isn't a decimal integer throws
                                           // NumberFormatException here, which the JSONException
                                           // catch doesn't handle.
                                           YomoDBManager.getInstance().updateContact(Integer.parseInt(userId), contentValues);
                                           dismissDialog();
                                           Utils.showToast(ChatSettingActivity.this,getString(R.string.setsuccess), Toast.LENGTH_SHORT);
                                       } else {
                                           // The server refused, so the switch is set to the
                                           // opposite of what was asked, as in the SDK failure
                                           // path.
                                           if(disturb){
                                               switchbtn.setFlae(false);
                                           }else{
                                               switchbtn.setFlae(true);
                                           }
                                           dismissDialog();
                                           Utils.showToast(ChatSettingActivity.this,getString(R.string.setfiled), Toast.LENGTH_SHORT);
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                       dismissDialog();
                                       Utils.showToast(ChatSettingActivity.this,getString(R.string.setfiled), Toast.LENGTH_SHORT);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            // Network or request errors close the progress dialog and show the
                            // failure toast but leave the switch as the user set it.
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                dismissDialog();
                                Utils.showToast(ChatSettingActivity.this,getString(R.string.setfiled), Toast.LENGTH_SHORT);
                            }
                        });

    }

}
