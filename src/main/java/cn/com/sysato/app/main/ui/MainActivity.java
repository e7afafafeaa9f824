package cn.com.sysato.app.main.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.message.MyQueryHandler;
import cn.com.sysato.app.main.PubShortVideoActivity;
import cn.com.sysato.app.main.LogOutService;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.event.NearByRedCount;
import cn.com.sysato.app.main.bean.SystemParamBean;
import cn.com.sysato.app.main.chat.avchat.AVChatProfile;
import cn.com.sysato.app.main.chat.avchat.activity.AVChatActivity;
import cn.com.sysato.app.main.event.BottomBarEvent;
import cn.com.sysato.app.main.event.ColseBottomEvent;
import cn.com.sysato.app.main.event.UpdateBGColorEvent;
import cn.com.sysato.app.main.fragment.FindRedPacketFragment;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.secondfragment.CurrentUserHomeFragment;
import cn.com.sysato.app.main.ui.eightFair.fragment.EightFairFragment;
import cn.com.sysato.app.main.ui.fragment.HomeFragment;
import cn.com.sysato.app.main.util.DataUtil;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.Observers.ContactContentObservers;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FriendBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.LoginOutEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.event.SharePriceEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.ToastUtils;
import cn.com.sysato.libcommon.view.ViewUtils;

import com.adc01.cn.com.yomo.MatrixClient;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.extension.CustomAttachment;
import com.netease.nim.uikit.extension.InviteUserAttachment;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    private long mExitTime = 0;
    private static final int JING_XUAN_BOTTOM_BG_COLOR = 0;
    private static final String OTHER_BOTTOM_BG_COLOR = "#2B2841";
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;

    private FrameLayout mFrameLayout;
    private LinearLayout mLinearBottom;
    private TextView mTvHome;
    private TextView mTvMsg;

    private TextView mTvEight;
    private RelativeLayout mRelaAddVideo;

    private RelativeLayout mRelaMsg;

    private TextView mTvMy;
    private ImageView mImgMsgPointer;

    private Class<?> mClazz;
    private RxPermissions mRxPermissions;

    private Handler handler = new Handler();

    private static class MyHandler extends Handler {

        private WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final MainActivity newMainActivity = mActivity.get();
                            newMainActivity.MyQeryHander();
                        }
                    }).start();
                    break;
            }
        }
    }

    private MyHandler myHandler = new MyHandler(MainActivity.this);

    private ContactContentObservers contactobserver;

    @Override
    protected void initView() {
        startService(new Intent(this, LogOutService.class));
        LogUtils.eTag(TAG,"initView");
        MatrixClient.init(this, "yomo");
        getSupportFragmentManager().beginTransaction().replace(R.id.view_no_display, new FindRedPacketFragment()).commit();
        EventBus.getDefault().register(this);
        mLinearBottom = (LinearLayout) rootView.findViewById(R.id.linear_bottom);
        //点击切换fragment
        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        //初始化页面的id
        mTvHome = (TextView) rootView.findViewById(R.id.tv_home);
        mRelaMsg = (RelativeLayout) rootView.findViewById(R.id.rela_msg);
        mImgMsgPointer = (ImageView) rootView.findViewById(R.id.img_msg_pointer);
        mRelaAddVideo = (RelativeLayout) rootView.findViewById(R.id.rela_add_video);
        mTvEight = (TextView) rootView.findViewById(R.id.tv_eight);
        mTvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        mTvMy = (TextView) rootView.findViewById(R.id.tv_my);

        mRxPermissions = new RxPermissions(this);

        initListener();
        //默认显示首页
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.popBackStackImmediate();
        ViewUtils.removeFragment(HomeFragment.class);
        mCurrentFragment = ViewUtils.createFragment(HomeFragment.class);
        mFragmentManager.beginTransaction().add(R.id.frame_layout, mCurrentFragment).commitAllowingStateLoss();
        //初始化未读消息点//
        refreshMsgUI();
        updateBottomBgColor(JING_XUAN_BOTTOM_BG_COLOR);
        String login = SharedPreferencesUtils.ReadAappParameter("loginState");
        if ("login".equals(login)) {
            setIMOverDeviceMonitor();
        } else {
            EventBus.getDefault().post(new ColseBottomEvent());
            MyActivityManager.loginOut();
            startActivity(new Intent(YoMoApplication.mNowContext, LoginByPassWordActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    private void initListener() {
        mTvHome.setOnClickListener(v -> {
            if (mClazz != HomeFragment.class) {
                updateBottomBgColor(JING_XUAN_BOTTOM_BG_COLOR);
                updateBottomViewsUI(0);
                mClazz = HomeFragment.class;
                switchFragment(mClazz);
                LogUtils.eTag(TAG,"显示首页--1");
            }
        });
        mRelaMsg.setOnClickListener(v -> {
            updateBottomBgColor(1);
            updateBottomViewsUI(1);
            ViewUtils.removeFragment(RecentContactsFragment.class);
            mClazz = RecentContactsFragment.class;
            switchFragment(mClazz);
        });

        mRelaAddVideo.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, PubShortVideoActivity.class);
            startActivity(intent);
        });
        mTvEight.setOnClickListener(v -> {
            updateBottomViewsUI(4);
            updateBottomBgColor(4);
            ViewUtils.removeFragment(EightFairFragment.class);
            mClazz = EightFairFragment.class;
            switchFragment(mClazz);
        });
        mTvMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClazz != CurrentUserHomeFragment.class) {
                    LogUtils.e("我的");
                    updateBottomViewsUI(5);
                    updateBottomBgColor(5);
                    ViewUtils.removeFragment(CurrentUserHomeFragment.class);
                    mClazz = CurrentUserHomeFragment.class;
                    switchFragment(mClazz);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.eTag(TAG,"onResume--test");
        refreshMsgUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.eTag(TAG,"onPause--test");
    }

    @Override
    protected void onStart() {
        super.onStart();
        getParameter();
        setMsgListener();
        mRxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // 已经获取权限
                        if (aBoolean) {
                            registerContentObservers();
                            ThreadPoolHelp.Builder.cached()
                                    .builder()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<ContactsFromServerToLocal> ContactLocalDBList = YomoDBManager.getInstance().getContactFromServerToLocalList();
                                            if (ContactLocalDBList != null && ContactLocalDBList.size() > 0) {
                                                new MyQueryHandler(MainActivity.this, contactobserver, false);

                                            }
                                        }
                                    });
                        }
                    }
                });
        getAllFriend();//当前用户的好友
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }


    /**
     * 是否允许全屏
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // 将系统当前的时间赋值给exitTime
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);// 否则退出程序
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        onParseIntent();
    }

    /***************** Fragment切换部分 ********************/
    /**
     * 修改显示的内容 不会重启Activity
     *
     * @param clazz
     */
    private void switchFragment(Class<?> clazz) {
        if (clazz == null)
            return;
        Fragment fragment = ViewUtils.createFragment(clazz);
        if (fragment.isAdded()) {
            mFragmentManager.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().hide(mCurrentFragment).add(R.id.frame_layout, fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    private void updateBottomBgColor(int index) {
        if (index == 0) {
            mLinearBottom.setBackgroundColor(JING_XUAN_BOTTOM_BG_COLOR);
        } else if (index == 1) {
            mLinearBottom.setBackgroundColor(Color.parseColor(OTHER_BOTTOM_BG_COLOR));
        } else if (index == 2) {
            mLinearBottom.setBackgroundColor(Color.parseColor(OTHER_BOTTOM_BG_COLOR));
        } else if (index == 3) {
            mLinearBottom.setBackgroundColor(Color.parseColor(OTHER_BOTTOM_BG_COLOR));
        } else if (index == 4) {
            mLinearBottom.setBackgroundColor(Color.parseColor(OTHER_BOTTOM_BG_COLOR));
        } else if (index == 5) {
            mLinearBottom.setBackgroundColor(Color.parseColor(OTHER_BOTTOM_BG_COLOR));
        }
    }

    private int unreadAttentionNum;
    private int unreadCommnetNum;
    private int unreadNum;

    private int unreadPraiseNum;

    private void refreshMsgUI() {
        unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        LogUtils.eTag(TAG,"聊天消息的未读数:" + unreadNum);
        HttpNetUtils
                .getUnreadMsgNum()
                .doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG,"获取消息未读数--:" + s);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        if (jsonObject.getBoolean("result")) {
                            if (jsonObject.getInt("unreadCommentNum") != unreadCommnetNum ||
                                    jsonObject.getInt("unreadPraiseNum") != unreadPraiseNum ||
                                    jsonObject.getInt("unreadAttentionNum") != unreadAttentionNum) {
                                unreadCommnetNum = jsonObject.getInt("unreadCommentNum");
                                unreadPraiseNum = jsonObject.getInt("unreadPraiseNum");
                                unreadAttentionNum = jsonObject.getInt("unreadAttentionNum");
                            }
                            if ((unreadNum + unreadAttentionNum + unreadCommnetNum + unreadPraiseNum) > 0){
                                mImgMsgPointer.setVisibility(View.VISIBLE);
                            }else {
                                mImgMsgPointer.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable ->
                        throwable.printStackTrace());
    }

    private void updateBottomViewsUI(int index) {
        mTvHome.setTextColor(Color.parseColor("#cbcbcb"));
        Drawable drawableHomeTop = getResources().getDrawable(R.mipmap.img_home_unselected);
        mTvHome.setCompoundDrawablesWithIntrinsicBounds(null, drawableHomeTop, null, null);


        mTvMsg.setTextColor(Color.parseColor("#cbcbcb"));
        Drawable drawableMsgTop = getResources().getDrawable(R.mipmap.img_msg_unselected);
        mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawableMsgTop, null, null);

        mTvEight.setTextColor(Color.parseColor("#cbcbcb"));
        Drawable drawableEightTop = getResources().getDrawable(R.mipmap.img_eight_unselected);
        mTvEight.setCompoundDrawablesWithIntrinsicBounds(null, drawableEightTop, null, null);

        mTvMy.setTextColor(Color.parseColor("#cbcbcb"));
        Drawable drawableMyTop = getResources().getDrawable(R.mipmap.my_unselected);
        mTvMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableMyTop, null, null);

        switch (index) {
            case 0:
                mTvHome.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawableHomeSelectedTop = getResources().getDrawable(R.mipmap.img_home_selected);
                mTvHome.setCompoundDrawablesWithIntrinsicBounds(null, drawableHomeSelectedTop, null, null);
                break;
            case 1:
                mTvMsg.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawableMsgSelectedTop = getResources().getDrawable(R.mipmap.img_msg_selected);
                mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawableMsgSelectedTop, null, null);
                break;
            case 4:
                mTvEight.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawableEightSelectedTop = getResources().getDrawable(R.mipmap.img_eight_selected);
                mTvEight.setCompoundDrawablesWithIntrinsicBounds(null, drawableEightSelectedTop, null, null);
                break;
            case 5:
                mTvMy.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawableMySelectedTop = getResources().getDrawable(R.mipmap.my_selected);
                mTvMy.setCompoundDrawablesWithIntrinsicBounds(null, drawableMySelectedTop, null, null);
                break;
        }
    }

    private InterstitialAD mInterstitialAD;

    private void showInterstitialAD() {
        if (mInterstitialAD == null) {
            mInterstitialAD = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
        }
        mInterstitialAD.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                mInterstitialAD.show();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e("插屏广告", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }
        });
        this.mInterstitialAD.loadAD();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(NearByRedCount redCount) {
        if (redCount.getRedNearByCount() > 0) {
        } else {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(UpdateBGColorEvent updateBGColorEvent) {
        if (updateBGColorEvent.ismIsJingXuan()) {
            updateBottomBgColor(JING_XUAN_BOTTOM_BG_COLOR);
        } else {
            updateBottomBgColor(1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMessage refreshMessage) {
        refreshMsgUI();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomBarEvent event) {
        if (event.isShow()) {
            mLinearBottom.setVisibility(View.VISIBLE);
        } else {
            mLinearBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 获取系统设置参数
     */
    private void getParameter() {
        NetApi
                .getParameter()
                .doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG, "获取一些系统层级参数" + s);
                    Gson gson = new Gson();
                    SystemParamBean systemParamBean = gson.fromJson(s, SystemParamBean.class);
                    if (systemParamBean.isResult()) {
                        SystemParamBean.SystemConfigEntity systemConfigEntity = systemParamBean.getSystemConfig();
                        SPUtil.put(YoMoApplication.mNowContext, "refreshDistance", systemConfigEntity.getRefreshDistance());
                        SPUtil.put(YoMoApplication.mNowContext, "scanDistance", systemConfigEntity.getScanDistance());
                        SPUtil.put(YoMoApplication.mNowContext, "receivedNum", systemConfigEntity.getReceivedNum());
                        SPUtil.put(YoMoApplication.mNowContext, "serviceRate", systemConfigEntity.getServiceRate());
                        SPUtil.put(YoMoApplication.mNowContext, "arRedLoadTime", systemConfigEntity.getArRedLoadTime());
                        LogUtils.eTag(TAG, "refreshDistance:" + systemConfigEntity.getRefreshDistance() + " scanDistance:" + systemConfigEntity.getScanDistance() + " receivedNum:" + systemConfigEntity.getReceivedNum() + " serviceRate:" + systemConfigEntity.getServiceRate() + " arRedLoadTime:" + systemConfigEntity.getArRedLoadTime());

                    }
                }, throwable ->
                        throwable.printStackTrace());
    }

    //设置监听消息
    private String personalNum;
    private List<IMMessage> messager;
    private Runnable messageRunnable;

    private void setMsgListener() {

        Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                LogUtil.i("yulei", "系统消息................");
                if (message == null || TextUtils.isEmpty(message.getContent())) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(message.getContent());
                    if (message.getContent().contains("type")) {
                        if (json.getInt("type") == 0) {
                            personalNum = json.getString("attach");
                            SharedPreferencesUtils.putString("personalNum", personalNum);
                            EventBus.getDefault().post(new SharePriceEvent());
                        } else if (json.getInt("type") == 1) {
                            refreshMsgUI();
                        } else if (json.getInt("type") == 2) {
                            personalNum = json.getString("attach");
                            SharedPreferencesUtils.putString("personalNum", personalNum);
                            EventBus.getDefault().post(new SharePriceEvent());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);


        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                Log.e("xyutest", "消息接收观察者-----------mainActivity");
                messager = messages;
                if (messageRunnable == null) {
                    messageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            for (IMMessage message : messager) {
                                if (message.getMsgType().getValue() == 100) {
                                    if (((CustomAttachment) message.getAttachment()).getType() == 14) {
                                        personalNum = ((InviteUserAttachment) message.getAttachment()).getPersonalNum();
                                        SharedPreferencesUtils.putString("personalNum", personalNum);
                                        EventBus.getDefault().post(new SharePriceEvent());
                                    }
                                }
                            }
                            EventBus.getDefault().post(new RefreshMessage());
                        }
                    };
                }
                handler.postDelayed(messageRunnable, 500);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);


        teamRemoveObserver = new Observer<Team>() {
            @Override
            public void onEvent(Team team) {
                if (team != null) {
                    LogUtil.i("yulei", "群聊被移除!");
                    if (YomoDBManager.getInstance().quaryByEmGroup(new String[]{team.getId()}) != null) {
                        YomoDBManager.getInstance().deleteEmGroup(team.getId());
                        NIMClient.getService(MsgService.class).deleteRoamingRecentContact(team.getId(), SessionTypeEnum.Team).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                EventBus.getDefault().post(new RefreshMessage());
                            }

                            @Override
                            public void onFailed(int i) {
                            }

                            @Override
                            public void onException(Throwable throwable) {
                            }
                        });
                    }
                    NIMClient.getService(MsgService.class).clearChattingHistory(team.getId(), SessionTypeEnum.Team);
                }
            }
        };
    }


    public void registerContentObservers() {
        contactobserver = new ContactContentObservers(this, myHandler);
        getContentResolver().registerContentObserver(
                ContactsContract.RawContacts.CONTENT_URI, true, contactobserver);
    }


    private void MyQeryHander() {
        try {
            new MyQueryHandler(this, contactobserver, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private FriendBean friendBean;
    private ArrayList<EaseUser> easeUsers = new ArrayList<>();

    //获取好友
    private void getAllFriend() {
        CommonNetapi.getUserGroup(this).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    friendData(s);
                }, throwable ->
                        throwable.printStackTrace());
    }

    /**
     * 好友解析
     *
     * @param contacts
     */
    public void friendData(String contacts) {
        LogUtil.i("yulei", "我的好友:" + contacts);
        Gson gson = new Gson();
        friendBean = gson.fromJson(contacts, FriendBean.class);
        if (friendBean.getGroupMapUsers() != null && friendBean.getGroupMapUsers().size() > 0) {
            easeUsers.clear();
            for (FriendBean.GroupMapUsersBean gmu : friendBean.getGroupMapUsers()) {
                EaseUser user = YomoDBManager.getInstance().quaryContact(new String[]{gmu.getUser().getId() + ""});
                if (user == null) {
                    user = new EaseUser(gmu.getUser().getId() + "");
                    user.setRemarkName(TextUtils.isEmpty(gmu.getRemarkName()) ? gmu.getUser().getUserName() : gmu.getRemarkName());//备注名称
                    user.setYomoId(gmu.getUser().getYomoNumber());//匹遇号
                    user.setGroup(gmu.getGroup().getId() + "");//分组编号
                    user.setStatus("0");//状态
                    user.setAvatar(gmu.getUser().getAvatarOssUrl());//用户头像
                    user.setUserId(gmu.getUser().getId() + "");//用户信息的id
                    user.setNickname(gmu.getUser().getUserName());//用户明为
                    user.setBlack(gmu.isBlack());//是否是黑名单
                    user.setBarmycircle(gmu.isNotAllowed());//禁止我看它的圈子
                    user.setBarhercircle(gmu.isNotAllowed());//禁止他看我的圈子
                    user.setMobilephone(gmu.getUser().getMobilephone());
                    user.setInitialLetter(PinYinLetter.getFirstLetter(TextUtils.isEmpty(gmu.getRemarkName()) ? gmu.getUser().getUserName() : gmu.getRemarkName()));
                }
                easeUsers.add(user);
            }
            YomoDBManager.getInstance().saveContactList(easeUsers);

        } else {
            List<EaseUser> easeUsers1 = new ArrayList<>();
            YomoDBManager.getInstance().saveContactList(easeUsers1);
        }
    }

    /**
     * 处理Intent
     */
    private void onParseIntent() {
        // 处理点击最近联系人进入
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            Serializable serializable = getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            IMMessage msg = null;
            if (serializable instanceof ArrayList) {
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) serializable;
                if (messages.size() > 0) {
                    msg = messages.get(messages.size() - 1);
                }
            } else if (serializable instanceof IMMessage) {
                msg = (IMMessage) serializable;
            }

            if (msg == null) {
                return;
            }


            switch (msg.getSessionType()) {
                case P2P:
                    SessionHelper.startP2PSession(this, msg.getSessionId());
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, msg.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            LogUtil.i("xyutest", "退出登录==EXTRA_APP_QUIT");
            Logout();
            return;
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            // 有未接来电
            if (AVChatProfile.getInstance().isAVChatting()) {
                Intent localIntent = new Intent();
                localIntent.setClass(this, AVChatActivity.class);
                startActivity(localIntent);
            }
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    private boolean Logouted = false;
    private Observer<Team> teamRemoveObserver;

    private synchronized void Logout() {
        EventBus.getDefault().post(new LoginOutEvent());
        NetApi
                .loginOut(1)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("xyutest", "退出登录" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getBoolean("result")) {
                            Logouted = true;
                            DataUtil.logout(1);
                        } else {
                            Logouted = true;
                            DataUtil.logout(1);
                        }
                        ToastUtils.getInstances().showDialog();
                    } catch (JSONException e) {
                        LogUtil.i("yulei", "退出登录JSONException");
                        Logouted = true;
                        DataUtil.logout(1);
                        ToastUtils.getInstances().showDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    Logouted = true;
                    DataUtil.logout(1);
                    ToastUtils.getInstances().showDialog();
                    LogUtil.i("yulei", "退出登录throwable");
                    throwable.printStackTrace();
                });

    }

    private Observer<List<IMMessage>> incomingMessageObserver;

    private void setIMOverDeviceMonitor() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                LogUtil.i("tag", "User status changed to: " + code);
                if (code.wontAutoLogin()) {
                    if (!Logouted) {
                        Logouted = true;
                        LogUtil.i("xyutest", "退出登录setIMOverDeviceMonitor===Logouted=" + Logouted);
                        Logout();
                    }
                }
            }
        }, true);
    }

}
