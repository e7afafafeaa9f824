package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.ar.redpacket.FindRedPacketActivity;
import cn.com.sysato.app.main.chat.avchat.AVChatProfile;
import cn.com.sysato.app.main.chat.avchat.activity.AVChatActivity;
import cn.com.sysato.app.main.event.ColseBottomEvent;
import cn.com.sysato.app.main.event.JumpCameraEvent;
import cn.com.sysato.app.main.event.JumpCenterEvent;
import cn.com.sysato.app.main.event.JumpHomeEvent;
import cn.com.sysato.app.main.event.JumpMainCenterEvent;
import cn.com.sysato.app.main.event.JumpStateEvent;
import cn.com.sysato.app.main.event.MainCanScrollEvent;
import cn.com.sysato.app.main.event.MainMessageEvent;
import cn.com.sysato.app.main.event.MainScrollEvent;
import cn.com.sysato.app.main.event.MainStateEvent;
import cn.com.sysato.app.main.event.ScrollPositionEvent;
import cn.com.sysato.app.main.event.ShowMainBottomMenuEvent;
import cn.com.sysato.app.main.event.TransparenceStateEvent;
import cn.com.sysato.app.main.fragment.Center2Fragment;
import cn.com.sysato.app.main.fragment.HomeQuanFragment;
import cn.com.sysato.app.main.fragment.MessageFragment;
import cn.com.sysato.app.main.message.MyQueryHandler;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.DataUtil;
import cn.com.sysato.app.main.view.MyViewPager;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.Observers.ContactContentObservers;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FriendBean;
import cn.com.sysato.libcommon.bean.MessageEvent;
import cn.com.sysato.libcommon.bean.TeamBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;
import cn.com.sysato.libcommon.db.InviteMessage;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.ArLocationEvent;
import cn.com.sysato.libcommon.event.JumpMessageEvent;
import cn.com.sysato.libcommon.event.LoginOutEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.ToastUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Main screen built on a three-page pager: page 0 holds recent contacts, page 1 the center
 * fragment and page 2 the home circle fragment. It opens on page 1 and turns EventBus events into
 * page switches, badge updates and call launches.
 */
@Route(path = "/main/new_main")
public class NewMainActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * The mere presence of this extra key makes onParseIntent run Logout.
     */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    String currentTeamId;
    private FriendBean friendBean;
    private List<UserGroup> grouplist = new ArrayList<>();
    private ArrayList<EaseUser> easeUsers = new ArrayList<EaseUser>();
    private static final String lancherActivityClassName = "cn.com.sysato.LaunchActivity";
    private String phoneModel;
    int screenHeight;
    private String fromUserName;
    private int type;
    private String username;
    private TeamBean teamBean;
    private BaseUser.CurrentUser currentUser;
    private int customerGroup;
    List<BaseFragment> fragments;
    HomeQuanFragment homeQuanFragment;
    RecentContactsFragment recentContactsFragment;
    MessageFragment messageFragment;
    Center2Fragment center2Fragment;
    private ContactContentObservers contactobserver;

    MyViewPager main_vp;
    ImageView main_home_iv;
    RelativeLayout main_tend_iv;
    RelativeLayout main_message_iv;
    ImageView main_home_in_iv;
    RelativeLayout main_home_rel;
    RelativeLayout main_bottom_menu_rel;
    private Ringtone ringtone = null;
    int screenWidth;
    /**
     * Starts at 1 to match setCurrentItem(1) in initView; onKeyDown depends on it.
     */
    int page_position = 1;
    /*账号在别处登陆*/
    boolean Logouted = false;
    private List<InviteMessage> inviteMessages;
    private static final int CONTACT_CHANGE = 1;
    /**
     * Handed to ContactContentObservers in registerContentObservers; CONTACT_CHANGE messages
     * arrive through it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private boolean isComingCall = false;
    TextView center_main_message_num_tv, center_main_tend_num_tv;

    private Gson gson;

    //构造handler对象
    private static class MyHandler extends Handler {
        //持有弱引用NewMainActivity,GC回收时会被回收掉.
        private WeakReference<NewMainActivity> mActivity;

        public MyHandler(NewMainActivity activity) {
            mActivity = new WeakReference<>((NewMainActivity) activity);
        }

        /**
         * On CONTACT_CHANGE the contact re-query runs on a new thread, so the query stays off the
         * main thread. The activity is fetched from the weak reference only when that thread runs.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTACT_CHANGE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NewMainActivity activity = mActivity.get();
                            activity.MyQeryHander();
                        }
                    }).start();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Utils.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);

        LogUtil.i("time", "=" + System.currentTimeMillis() + "");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_center);
        initView();
        phoneModel = Build.MANUFACTURER;
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Group id that friendData compares against each friend's group to build the
        // ignore-customer list.
        customerGroup = CurrentUserSharePrefence.getGroupClient(NewMainActivity.this).getId();
        currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(NewMainActivity.this);
        // Cleared here so that MessageEvent types 1 and 2 can launch the call screen.
        SharedPreferencesUtils.putBoolean("isComingCall", false);
        // Handles the launch intent here; later intents arrive through onNewIntent.
        onParseIntent();
        LogUtil.i("time", "=" + System.currentTimeMillis() + "");
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("time", "=" + System.currentTimeMillis() + "");
        // Parameters, message observers and the contact observer are set up on every start. onStop
        // removes the same observers, so each registration is matched by one removal.
        GetParameter();
        setMsgListener();

        // Must run before the background task, which passes the contactobserver field to
        // MyQueryHandler.
        registerContentObservers();
        //数据库中已有通讯录数据时，重新查询
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                List<ContactsFromServerToLocal> contactLocalDBList = YomoDBManager.getInstance().getContactFromServerToLocalList();
                // Re-queries only when the local DB already holds contacts; a null or empty list
                // skips it.
                if (contactLocalDBList != null && contactLocalDBList.size() > 0) {
                    new MyQueryHandler(NewMainActivity.this, contactobserver, false);
                }
            }
        });
        initData();
        LogUtil.i("time", "=" + System.currentTimeMillis() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("time", "=" + System.currentTimeMillis() + "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the observer created in the matching onStart; a new one is created on the next
        // start.
        getContentResolver().unregisterContentObserver(contactobserver);
        // Undoes the three registrations made in setMsgListener.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, false);
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, false);
    }

    /**
     * Fetches the server config and stores five parameters, but only when "result" is true. A key
     * missing from systemConfig is written as an empty string, so an earlier stored value is
     * overwritten rather than kept. Parse and network errors are only printed.
     */
    private void GetParameter() {
        NetApi.getParameter()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("xyutest", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        boolean result = object.getBoolean("result");
                        if (result) {
                            JSONObject systemConfig = object.getJSONObject("systemConfig");
                            String refreshDistance = "";
                            if (systemConfig.has("refreshDistance")) {
                                refreshDistance = systemConfig.getString("refreshDistance");
                            }
                            String scanDistance = "";
                            if (systemConfig.has("scanDistance")) {
                                scanDistance = systemConfig.getString("scanDistance");
                            }
                            String receivedNum = "";
                            if (systemConfig.has("receivedNum")) {
                                receivedNum = systemConfig.getString("receivedNum");
                            }
                            String serviceRate = "";
                            if (systemConfig.has("serviceRate")) {
                                serviceRate = systemConfig.getString("serviceRate");
                            }
                            String arRedLoadTime = "";
                            if (systemConfig.has("arRedLoadTime")) {
                                arRedLoadTime = systemConfig.getString("arRedLoadTime");
                            }
                            SharedPreferencesUtils.WriteAappParameter("refreshDistance",refreshDistance);
                            SharedPreferencesUtils.WriteAappParameter("scanDistance",scanDistance);
                            SharedPreferencesUtils.WriteAappParameter("receivedNum",receivedNum);
                            SharedPreferencesUtils.WriteAappParameter("serviceRate",serviceRate);
                            SharedPreferencesUtils.WriteAappParameter("arRedLoadTime",arRedLoadTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    private void MyQeryHander() {
        try {
            new MyQueryHandler(NewMainActivity.this, contactobserver, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches raw contacts and every URI below them, because notifyForDescendants is true.
     */
    public void registerContentObservers() {
        contactobserver = new ContactContentObservers(this, myHandler);
        this.getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, contactobserver);
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

    boolean isTop;

    /**
     * Views, fragments and the pager are always set up. Click listeners and the multi-device
     * monitor are added only when logged in.
     */
    protected void initView() {
        //退出所有
        MyActivityManager.exit(this);
        main_vp = (MyViewPager) findViewById(R.id.main_vp);
        main_home_iv = (ImageView) findViewById(R.id.main_home_iv);
        main_tend_iv = (RelativeLayout) findViewById(R.id.main_tend_iv);
        main_message_iv = (RelativeLayout) findViewById(R.id.main_message_iv);
        main_home_in_iv = (ImageView) findViewById(R.id.main_home_in_iv);
        main_home_rel = (RelativeLayout) findViewById(R.id.main_home_rel);
        main_bottom_menu_rel = (RelativeLayout) findViewById(R.id.main_bottom_menu_rel);
        center_main_tend_num_tv = (TextView) findViewById(R.id.center_main_tend_num_tv);
        center_main_message_num_tv = (TextView) findViewById(R.id.center_main_message_num_tv);
        fragments = new ArrayList<>();
        messageFragment = new MessageFragment();
        homeQuanFragment = new HomeQuanFragment();
        center2Fragment = new Center2Fragment();
        recentContactsFragment = new RecentContactsFragment();
        // The order of these adds fixes the page indexes used by onClick, onKeyDown, the Jump*
        // events and page_position: 0 recent contacts, 1 center, 2 home circle.
        fragments.add(recentContactsFragment);
        fragments.add(center2Fragment);
        fragments.add(homeQuanFragment);
        main_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        main_vp.setCurrentItem(1);
        main_vp.setScrollViewListener(new MyViewPager.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyViewPager v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (center2Fragment != null && center2Fragment.getCenterFragment() != null) {
                    center2Fragment.getCenterFragment().ScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
                }
                float alpha;
                // Horizontal drag parallax. With screenWidth 1080 and scrollX -540: alpha is 0.5,
                // the message icon moves -54 in X and 108 in Y, and the tend icon moves +54 in X
                // and 108 in Y. Because 540 is not greater than 1080 / 2, the home icon stays; at
                // -600 the inner icon shows at alpha about 0.56.
                if (scrollX < 0 && scrollY == 0) {
                    // A horizontal drag clears isTop, so a tap on the inner home icon returns to
                    // page 1 instead of posting JumpCenterEvent.
                    isTop = false;
                    alpha = (float) -scrollX / screenWidth;
                    main_message_iv.setTranslationX(scrollX / 10.0f);
                    main_message_iv.setTranslationY(Math.abs(scrollX) / 5.0f);
                    main_tend_iv.setTranslationX(-scrollX / 10.0f);
                    main_tend_iv.setTranslationY(Math.abs(scrollX) / 5.0f);
                    if (-scrollX > screenWidth / 2) {
                        main_home_in_iv.setImageResource(R.mipmap.main_bottom_main);
                        main_home_iv.setVisibility(View.GONE);
                        main_home_in_iv.setVisibility(View.VISIBLE);
                        main_home_in_iv.setAlpha(alpha);
                    } else {
                        main_home_iv.setVisibility(View.VISIBLE);
                        main_home_in_iv.setVisibility(View.GONE);
                    }
                } else if (scrollX > 0 && scrollY == 0) {
                    isTop = false;
                    alpha = (float) scrollX / screenWidth;
                    main_message_iv.setTranslationX(-scrollX / 10.0f);
                    main_message_iv.setTranslationY(Math.abs(scrollX) / 5.0f);
                    main_tend_iv.setTranslationX(scrollX / 10.0f);
                    main_tend_iv.setTranslationY(Math.abs(scrollX) / 5.0f);
                    if (scrollX > screenWidth / 2) {
                        main_home_in_iv.setImageResource(R.mipmap.main_bottom_main);
                        main_home_iv.setVisibility(View.GONE);
                        main_home_in_iv.setVisibility(View.VISIBLE);
                        main_home_in_iv.setAlpha(alpha);
                    } else {
                        main_home_iv.setVisibility(View.VISIBLE);
                        main_home_in_iv.setVisibility(View.GONE);
                    }
                }
            }
        });
        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                page_position = position;
                // TransparenceStateEvent(2) is posted only when the new-trend flag is "have" and
                // page 2 was selected.
                if ("have".equals(SharedPreferencesUtils.getString("have_new_trend_info")) && position == 2) {
                    EventBus.getDefault().post(new TransparenceStateEvent(2));
                }
                // Selecting page 0 or page 2 posts LoginOutEvent; page 1 does not.
                if (page_position != 1) {
                    EventBus.getDefault().post(new LoginOutEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When not logged in, the bottom bar closes, the tracked activities are logged out, and
        // the password login screen opens in a new task that stays out of recents. This activity
        // keeps running.
        if ("login".equals(SharedPreferencesUtils.ReadAappParameter("loginState"))) {

            initEvent();
            setIMOverDeviceMonitor();
        } else {
            EventBus.getDefault().post(new ColseBottomEvent());
            MyActivityManager.loginOut();
            Intent intent = new Intent(YoMoApplication.mNowContext, LoginByPassWordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void initEvent() {
        main_home_iv.setOnClickListener(this);
        main_tend_iv.setOnClickListener(this);
        main_message_iv.setOnClickListener(this);
        main_home_in_iv.setOnClickListener(this);
    }

    private void initData() {

        LogUtil.i("yulei", ",................................");
        gson = new Gson();

        getAllFriend();
        //获取所有群
        NetApi.getTeams()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei", s);
                    teamBean = new Gson().fromJson(s, TeamBean.class);
                    // grouplist is cleared and rebuilt only for a true result with a non-empty
                    // team list. An empty list leaves the saved groups as they are.
                    if (teamBean.isResult()) {
                        if (teamBean.getTeams() != null && teamBean.getTeams().size() > 0) {
                            grouplist.clear();
                            for (TeamBean.TeamsBean teamsBean : teamBean.getTeams()) {
                                UserGroup userGroup = new UserGroup();
                                userGroup.setGroupname(teamsBean.getName());
                                String osskey = "";
                                // Avatars are joined with commas and no trailing comma: [a, b, c]
                                // gives "a,b,c", [a] gives "a" and an empty list gives "".
                                for (int i = 0; i < teamsBean.getAvatars().size(); i++) {
                                    if (i != teamsBean.getAvatars().size() - 1) {
                                        osskey = osskey + teamsBean.getAvatars().get(i) + ",";
                                    } else {
                                        osskey = osskey + teamsBean.getAvatars().get(i);
                                    }
                                }
                                userGroup.setGroupHead(osskey);
                                userGroup.setGroupid(teamsBean.getId() + "");
                                userGroup.setGroupEmId(teamsBean.getEasTeamId());
                                userGroup.setTeamManagerId(teamsBean.getUser().getId() + "");
                                userGroup.setGroupnick("111");
                                userGroup.setDisturbing(teamsBean.isNotDisturb());
                                grouplist.add(userGroup);
                            }
                            YomoDBManager.getInstance().saveGroupList(grouplist);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * The default notification ringtone is created once and kept. If the device has none, the
     * method returns silently and tries again on the next call.
     */
    private void medioVoice() {
        if (ringtone == null) {
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(this, notificationUri);
            if (ringtone == null) {
                return;
            }
        }
        // A ringtone that is already playing is not restarted.
        if (!ringtone.isPlaying()) {
            String vendor = Build.MANUFACTURER;
            ringtone.play();
            // on samsung devices, stop the ringtone after 3 seconds
            if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                Thread ctlThread = new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            if (ringtone.isPlaying()) {
                                ringtone.stop();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                ctlThread.run();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_message_iv) {
            main_vp.setCurrentItem(0);
        } else if (id == R.id.main_home_iv) {
            EventBus.getDefault().post(new JumpCameraEvent());
        } else if (id == R.id.main_tend_iv) {
            main_vp.setCurrentItem(2);
        } else if (id == R.id.main_home_in_iv) {
            // isTop is set by an upward MainScrollEvent, when the inner icon shows the QR image; a
            // tap then posts JumpCenterEvent. Otherwise the tap goes back to the center page.
            if (isTop) {
                EventBus.getDefault().post(new JumpCenterEvent());
            } else {
                main_vp.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onNetStateChanged(boolean connected) {

    }

    private void getAllFriend() {
        CommonNetapi.getUserGroup(this)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    friendData(s);
                }, throwable -> throwable.printStackTrace());

    }


    public void sortDatas() {
        Collections.sort(easeUsers, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if (lhs.equals("#")) {
                    return 1;
                } else if (rhs.equals("#")) {
                    return -1;
                } else {
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });
    }



    /**
     * 监听跨设备
     */
    private void setIMOverDeviceMonitor() {
        //全局登录状态变更监听
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                LogUtil.i("tag", "User status changed to: " + code);
                // wontAutoLogin means the SDK will not reconnect by itself. The Logouted flag
                // makes this instance run Logout at most once, however often the status repeats.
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

    /**
     * LoginOutEvent is posted before the network call. Every outcome (result true, result false,
     * unparsable JSON or a request error) sets Logouted, runs DataUtil.logout(1) and shows the
     * dialog, so local logout never depends on the server answer.
     */
    private synchronized void Logout() {
        EventBus.getDefault().post(new LoginOutEvent());
        NetApi.loginOut(1)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("xyutest", "退出登录" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // Both branches run the same steps; the server result only shows up in the
                        // log.
                        if (object.getBoolean("result")) {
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

    /**
     * Trend badge: 1 to 99 is shown as the number at text size 8, and 100 or more as "99+" at size
     * 6. For example, 5 shows "5" and 150 shows "99+"; zero or a negative count hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainStateEvent stateEvent) {
        if (stateEvent.stateNum > 0) {
            center_main_tend_num_tv.setVisibility(View.VISIBLE);
            if (stateEvent.stateNum < 100) {

                center_main_tend_num_tv.setTextSize(8);
                center_main_tend_num_tv.setText(stateEvent.stateNum + "");
            } else {
                center_main_tend_num_tv.setTextSize(6);
                center_main_tend_num_tv.setText("99+");
            }
        } else {
            center_main_tend_num_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Message badge, same rule as the trend badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainMessageEvent mainMessageEvent) {
        if (mainMessageEvent.messageNum > 0) {
            center_main_message_num_tv.setVisibility(View.VISIBLE);
            if (mainMessageEvent.messageNum < 100) {
                center_main_message_num_tv.setTextSize(8);
                center_main_message_num_tv.setText(mainMessageEvent.messageNum + "");
            } else {
                center_main_message_num_tv.setTextSize(6);
                center_main_message_num_tv.setText("99+");
            }
        } else {
            center_main_message_num_tv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollPositionEvent scrollPositionEvent) {
        int current_position = scrollPositionEvent.getPosition();
        // Paging by swipe is allowed only on position 1. page_position also takes the posted
        // value, so 3 or 4 can appear here and are handled in onKeyDown.
        if (current_position == 1) {
            main_vp.setScroll(true);
        } else {
            main_vp.setScroll(false);
        }
        page_position = current_position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowMainBottomMenuEvent event) {
        if (event.isShow()) {
            main_bottom_menu_rel.setVisibility(View.VISIBLE);
        } else {
            main_bottom_menu_rel.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainCanScrollEvent event) {
        boolean canScroll = event.canScroll;
        main_vp.setScroll(canScroll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpMessageEvent jumpMessageEvent) {
        main_vp.setCurrentItem(0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpHomeEvent event) {
        main_vp.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpMainCenterEvent jumpMainCenterEvent) {
        main_vp.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArLocationEvent arLocationEvent) {
        Intent intent = new Intent(this, FindRedPacketActivity.class);
        intent.putExtra("ls_latitude", arLocationEvent.aRlatitude);
        intent.putExtra("ls_longitude", arLocationEvent.aRlongitude);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpStateEvent jumpStateEvent) {
        main_vp.setCurrentItem(2);
    }


    /**
     * Vertical scroll reported by the center page. The home icon is clickable only at rest, when
     * both offsets are 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainScrollEvent event) {
        int scrollX = event.getScrollX();
        int scrollY = event.getScrollY();
        int oldScrollX = event.getOldScrollX();
        int oldScrollY = event.getOldScrollY();
        if (scrollX == 0 && scrollY == 0) {
            main_home_iv.setEnabled(true);
        } else {
            main_home_iv.setEnabled(false);
        }
        float alpha;
        // Upward scroll. With screenHeight 2000 and scrollY -1000: alpha is 0.5, so the three
        // icons fade to 0.5. Because 1000 is not greater than 2000 / 2, the QR icon stays hidden;
        // at -1200 it shows at alpha 0.6.
        if (scrollX == 0 && scrollY < 0) {
            isTop = true;
            //上滑
            alpha = (float) -scrollY / screenHeight;
            main_message_iv.setAlpha(1 - alpha);
            main_tend_iv.setAlpha(1 - alpha);
            main_home_iv.setAlpha(1 - alpha);
            if (-scrollY > screenHeight / 2) {
                main_home_in_iv.setImageResource(R.mipmap.main_bottom_qrcode);
                main_home_in_iv.setVisibility(View.VISIBLE);
                main_home_in_iv.setAlpha(alpha);
            } else {
                main_home_in_iv.setVisibility(View.GONE);
            }
        } else if (scrollX == 0 && scrollY > 0) {
            // Only a scroll of exactly the full screen height hides the bottom menu. Between 0 and
            // that height, the home icon grows and fades: at scrollY 1000 of 2000 the scale is
            // 1.35 and the alpha 0.5.
            if (scrollY == screenHeight) {
                main_bottom_menu_rel.setVisibility(View.GONE);
            } else {
                main_bottom_menu_rel.setVisibility(View.VISIBLE);

                //下滑
                isTop = false;
                alpha = (float) scrollY / screenHeight;

                main_message_iv.setAlpha(1 - alpha);
                main_tend_iv.setAlpha(1 - alpha);
                main_home_iv.setScaleX(0.7f * scrollY / screenHeight + 1);
                main_home_iv.setScaleY(0.7f * scrollY / screenHeight + 1);
                main_home_iv.setAlpha(1 - alpha);
            }
        }
    }



    /**
     * Type 1 starts an audio call and type 2 a video call, but only while the "isComingCall"
     * preference is false. Type 3 reopens the chat screen; any other type is ignored. The
     * isComingCall field is reset on every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        type = messageEvent.getEventType();
        username = messageEvent.getUsername();
        isComingCall = false;
        switch (messageEvent.getEventType()) {
            case 1:
                if (!SharedPreferencesUtils.getBoolean("isComingCall")) {
                    AVChatActivity.launch(this, username, AVChatType.AUDIO.getValue(), 1);
                }
                break;
            case 2:
                if (!SharedPreferencesUtils.getBoolean("isComingCall")) {
                    AVChatActivity.launch(this, username, AVChatType.VIDEO.getValue(), 1);
                }
                break;
            case 3:
                startActivity(new Intent(this, AVChatActivity.class));
                break;
            default:
                break;
        }

    }



    /**
     * A contact already in the local DB is reused as stored; only unknown friends are built from
     * the server data. For new entries the remark name wins over the user name when it is
     * non-empty, for both the display name and the initial letter.
     */
    public void friendData(String s) {
        LogUtil.i("yulei", "我的好友:" + s);
        Gson gson = new Gson();
        friendBean = gson.fromJson(s, FriendBean.class);
        if (friendBean.getGroupMapUsers() != null && friendBean.getGroupMapUsers().size() > 0) {
            // easeUsers is cleared only when the server returns at least one friend. A null or
            // empty list saves an empty contact list instead.
            easeUsers.clear();
            for (FriendBean.GroupMapUsersBean groupMapUser : friendBean.getGroupMapUsers()) {
                EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{groupMapUser.getUser().getId() + ""});
                if (easeUser == null) {
                    easeUser = new EaseUser(groupMapUser.getUser().getId() + "");
                    easeUser.setRemarkName(TextUtils.isEmpty(groupMapUser.getRemarkName()) ? groupMapUser.getUser().getUserName() : groupMapUser.getRemarkName());
                    easeUser.setYomoId(groupMapUser.getUser().getYomoNumber());
                    easeUser.setGroup(groupMapUser.getGroup().getId() + "");
                    easeUser.setStatus("0");
                    easeUser.setAvatar(groupMapUser.getUser().getAvatarOssUrl());
                    easeUser.setUserId(groupMapUser.getUser().getId() + "");
                    easeUser.setNickname(groupMapUser.getUser().getUserName());
                    easeUser.setBlack(groupMapUser.isBlack());
                    easeUser.setBarmycircle(groupMapUser.isNotAllowed());
                    easeUser.setBarhercircle(groupMapUser.isNotAllowed());
                    easeUser.setMobilephone(groupMapUser.getUser().getMobilephone());
                    easeUser.setInitialLetter(PinYinLetter.getFirstLetter(TextUtils.isEmpty(groupMapUser.getRemarkName())
                            ? groupMapUser.getUser().getUserName() : groupMapUser.getRemarkName()));
                }
                //好友放入好友列表
                easeUsers.add(easeUser);
            }
            YomoDBManager.getInstance().saveContactList(easeUsers);
            // The ignore-customer list is seeded only when it is null or empty. It first gets the
            // current user with group "0", then every friend whose group id equals customerGroup.
            if (YomoDBManager.getInstance().getIgnoreCustomer() == null || YomoDBManager.getInstance().getIgnoreCustomer().size() < 1) {
                EaseUser easeUser = new EaseUser(currentUser.getId() + "");
                easeUser.setRemarkName(currentUser.getUserName());
                easeUser.setYomoId(currentUser.getYomoNumber());
                easeUser.setGroup(0 + "");
                easeUser.setStatus("0");
                easeUser.setAvatar(currentUser.getAvatarOssUrl());
                easeUser.setUserId(currentUser.getId() + "");
                easeUser.setNickname(currentUser.getUserName());
                easeUser.setBlack(false);
                easeUser.setBarmycircle(false);
                easeUser.setBarhercircle(false);
                easeUser.setMobilephone(currentUser.getMobilephone());
                easeUser.setInitialLetter(PinYinLetter.getFirstLetter(currentUser.getUserName()));
                YomoDBManager.getInstance().saveIgnoreCustomer(easeUser);

                List<EaseUser> customerUserList = new ArrayList<>();
                for (EaseUser easeUser1 : easeUsers) {
                    if (customerGroup == Integer.parseInt(easeUser1.getGroup())) {
                        customerUserList.add(easeUser1);
                    }
                }
                YomoDBManager.getInstance().saveIgnoreCustomer(customerUserList);
            }
        } else {
            List<EaseUser> list = new ArrayList<EaseUser>();
            YomoDBManager.getInstance().saveContactList(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so subscribers stay active while the activity is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    private Observer<List<IMMessage>> incomingMessageObserver;
    private Observer<Team> teamRemoveObserver;
    public Observer<List<TeamMember>> memberRemoveObserver = new Observer<List<TeamMember>>() {

        @Override
        public void onEvent(List<TeamMember> member) {
            if (null != member && member.size() > 0) {
                for (TeamMember teamMember : member) {
                    LogUtil.i("yulei", "移除" + teamMember.getAccount() + "==" + teamMember.getTid() + "==");
                    NIMClient.getService(MsgService.class).clearChattingHistory(teamMember.getTid(), SessionTypeEnum.Team);
                }

            }
        }
    };

    private Observer<List<Team>> teamUpdateObserver = new NewMainActivityTeamUpdateObserver(this);

    private void setMsgListener() {
        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                Log.e("xyutest", "消息接收观察者-----------mainActivity");
                // The Runnable and the Handler are created once and reused for every batch. Each
                // batch schedules a run 500 ms later, and each run re-reads the SDK's total unread
                // count instead of counting the batch. That way the badge shows the latest total
                // even when several runs queue up.
                if (messageRunnable == null) {
                    messageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RefreshMessage());
                            unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();

                            // Same badge rule as the MainMessageEvent handler: 1 to 99 is shown as
                            // the number, 100 or more as "99+", and zero hides the badge.
                            if (unreadNum > 0) {
                                center_main_message_num_tv.setVisibility(View.VISIBLE);
                                if (unreadNum < 100) {
                                    center_main_message_num_tv.setTextSize(8);
                                    center_main_message_num_tv.setText(unreadNum + "");
                                } else {
                                    center_main_message_num_tv.setTextSize(6);
                                    center_main_message_num_tv.setText("99+");
                                }
                            } else {
                                center_main_message_num_tv.setVisibility(View.GONE);
                            }

                        }
                    };
                }
                if (handler == null) {
                    handler = new Handler();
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
                    // The local group row and the roaming recent contact are removed only when the
                    // group is in the local DB. Chat history is cleared for every removed team
                    // either way.
                    if (YomoDBManager.getInstance().quaryByEmGroup(new String[]{team.getId()}) != null) {
                        //本地删除群
                        YomoDBManager.getInstance().deleteEmGroup(team.getId());

                        NIMClient.getService(MsgService.class).deleteRoamingRecentContact(team.getId(), SessionTypeEnum.Team).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The message list refreshes only after the roaming delete
                                // succeeds; failures and exceptions are ignored.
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
                    //本地删除聊天内容
                    NIMClient.getService(MsgService.class).clearChattingHistory(team.getId(), SessionTypeEnum.Team);
                }
            }
        };
        NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, true);
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, true);
    }

    Handler handler;
    Runnable runnable;
    private int unreadNum;
    private Runnable messageRunnable;

    /**
     * setIntent comes first because onParseIntent reads getIntent(). With the CLEAR_TOP and
     * SINGLE_TOP flags set by start(), a repeat launch lands here instead of creating a new
     * instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        onParseIntent();
    }


    /**
     * Reads the current intent, and only the first matching extra is handled, in this order:
     * notification content, app quit, AV chat, P2P jump. Sessions and the chat screen open only
     * when the "isFirstguide1" parameter equals "false"; any other value, including a missing one,
     * skips navigation.
     */
    private void onParseIntent() {

        Intent intent = getIntent();
        String isFirstguide = SharedPreferencesUtils.ReadAappParameter("isFirstguide1");
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            Serializable serializable = getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            IMMessage message = null;
            // Notification content is either a list of messages or a single message. For a list,
            // the last message picks the session, and an empty list opens nothing.
            if (serializable instanceof ArrayList) {
                ArrayList<IMMessage> messages = (ArrayList) serializable;
                if (messages.size() > 0) {
                    message = messages.get(messages.size() - 1);
                }
            } else if (serializable instanceof IMMessage) {
                message = (IMMessage) serializable;
            }
            if (message != null) {
                switch (message.getSessionType()) {
                    case P2P:
                        if ("false".equals(isFirstguide)) {
                            SessionHelper.startP2PSession(this, message.getSessionId());
                        }
                        break;
                    case Team:
                        if ("false".equals(isFirstguide)) {
                            SessionHelper.startTeamSession(this, message.getSessionId());
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            LogUtil.i("xyutest", "退出登录==EXTRA_APP_QUIT");
            Logout();
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            if (AVChatProfile.getInstance().isAVChatting()) {
                if ("false".equals(isFirstguide)) {
                    Intent localIntent = new Intent();
                    localIntent.setClass(this, AVChatActivity.class);
                    startActivity(localIntent);
                }
            }
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The "data" extra is read as an Intent carrying "account". An empty or missing
            // account opens no session.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account) && "false".equals(isFirstguide)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * A null extras argument starts the activity with flags only; otherwise all extras are copied
     * onto the intent.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static final String[] PHONES_PROJECTION = new String[]{
            "account_name", "version", ContactsContract.Contacts._ID
    };

    /**
     * Back key: page 1 finishes, pages 0 and 2 return to the center, and 3 or 4 post
     * JumpCenterEvent; any other value finishes. Back is always consumed; every other key returns
     * false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (1 == page_position) {
                finish();

            } else if (page_position == 0 || 2 == page_position) {
                main_vp.setCurrentItem(1);
            } else if (3 == page_position || 4 == page_position) {
                EventBus.getDefault().post(new JumpCenterEvent());
            } else {
                finish();
            }
            flag = true;
        }
        return flag;
    }
}
