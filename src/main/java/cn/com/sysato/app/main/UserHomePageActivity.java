/*
 * Shows a user's profile screen, switching its layout and actions on whether the user id from the
 * launching intent equals the logged-in user's id. initView reads the intent first and then builds
 * the adapter and dialogs, because the view and listener setup after it reads mUserId,
 * mCurrentUsrId and those dialog fields. Each onResume fetches the profile through HttpNetUtils,
 * and parseJson fills the header. parseJson also caches mUserInfo, mIsAttentioned, mIsFriend,
 * mBlack and the name and avatar key, which later click handlers read. Follow, unfollow, block and
 * report requests update the screen on the main thread, and an EventBus subscription lets another
 * screen close this one.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.UserHomePageAdapter;
import cn.com.sysato.app.main.event.FinishUserHomePageEvent;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.shortvideo.UserInfoEditActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVideoUserInfo;
import cn.com.sysato.libcommon.dialog.BlackMenuDialog;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.view.NoSlideViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.SessionHelper;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户主页
 */
@Route(path = "/main/userhomepage")
public class UserHomePageActivity extends BaseActivity {

    /**
     * Intent extra key: newInstance stores the target user id under it, and parseIntent reads the
     * id back.
     */
    public static final String USER_ID = "user_id";
    private static final String TAG = "UserHomePageActivity";
    /**
     * 服务器用户id
     */
    int mUserId;
    /**
     * Glide options for the avatar. The image is center-cropped, and the same mipmap is shown
     * while loading and when the load fails.
     */
    private RequestOptions mOptions;
    private Toolbar mToolbar;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private NoSlideViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private TextView mTvFocus;

    private LinearLayout mLinearCurrentUser;
    private LinearLayout mLinearOther;

    private ImageView mImgUserIcon;
    private ImageView mImgMore;
    /**
     * 用户id号
     */
    private TextView mTvYomoNum;
    private TextView mTvSinature;
    private TextView mTvAge;
    private TextView mTvCon;
    private TextView mTvAddress;
    private TextView mTvUserName;
    private LinearLayout mLinearAgeConAdd;
    private TextView mTvPraiseNum;
    private TextView mTvFollowerNum;
    private TextView mTvFocusNum;
    private LinearLayout mLinearFollower;
    private LinearLayout mLinearFocus;

    private ImageView mImgFriend;
    private TextView mTvWallet;
    private TextView mTvInviteFriend;
    /**
     * 当前登录用户id
     */
    private int mCurrentUsrId;
    private UserHomePageAdapter mPagerAdapter;
    private SelectorVideoDialog mPersonalMoreDialog;
    /**
     * Titles for the menu on one's own profile. The selection listener compares the chosen text
     * with these literals, so renaming one here without changing the matching branch leaves that
     * item doing nothing.
     */
    private String[] mPersonalTitles = new String[]{"编辑资料", "设置", "取消"};
    /**
     * Titles shown for another user while they are not blocked. The show listener swaps in
     * mOtherTitles2 whenever mBlack is true.
     */
    private String[] mOtherTitles = new String[]{"拉黑", "举报", "取消"};

    /**
     * Same menu with the first entry replaced by the unblock title. It is selected whenever mBlack
     * is true.
     */
    private String[] mOtherTitles2 = new String[]{"解除拉黑", "举报", "取消"};
    private SelectorVideoDialog mOtherMoreDialog;
    BlackMenuDialog mBlackMenuDialog;
    ReportDialog mReportDialog;
    /**
     * Last parsed profile. It stays null until a profile request succeeds with a true result, and
     * it is passed as is to UserInfoEditActivity.
     */
    private ShortVideoUserInfo.UserEntity mUserInfo;
    /**
     * Whether the logged-in user follows the viewed user. It is set from the profile response and
     * flipped by addFocus and cancelFocus, and it decides which of the two requests the follow
     * button sends.
     */
    private boolean mIsAttentioned;

    /**
     * Friend state from the profile. It chooses between opening a chat session and opening the
     * add-friend screen, and it is false until the profile loads.
     */
    private boolean mIsFriend;

    /**
     * Name and avatar key from the last profile. Both are passed as extras to the add-friend
     * screen and are null before the first response.
     */
    private String mUserName;

    private String mAvatarOssurl;
    /**
     * Block state of the viewed user. It starts false, is overwritten by each profile response and
     * by successful block or unblock calls, and is read by the menu's show listener.
     */
    private boolean mBlack = false;


    /**
     * @param userId 用户id
     */
    public static void newInstance(Context context, int userId) {
        // The activity is started from the caller's context, with no extra intent flags added
        // here.
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_home_page_layout;
    }

    @Override
    protected void initView() {
        // Location starts before the profile request, so LocationUtil.getCity() may already have a
        // value when parseJson needs a fallback address for the own profile. parseJson stops
        // location once it has read a city.
        LocationUtil.startLocation();
        // Pairs with the unregister in onDestroy. While registered, a FinishUserHomePageEvent
        // posted anywhere closes this screen.
        EventBus.getDefault().register(this);
        // Must run before init, because the pager adapter is built with mUserId.
        parseIntent();
        // 初始化
        init();
        //初始化views
        initViews();
        //初始话监听
        initListener();
    }

    /**
     * 初始化
     */
    private void init() {
        // Logged-in user id. It is compared with mUserId throughout to pick own-profile or
        // other-user behaviour.
        mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        // The adapter is given the viewed user's id, not the logged-in user's.
        mPagerAdapter = new UserHomePageAdapter(getSupportFragmentManager(), mUserId);

        mPersonalMoreDialog = new SelectorVideoDialog(mPersonalTitles);
        // Created with the unblocked titles. Its show listener replaces them before each display
        // according to mBlack.
        mOtherMoreDialog = new SelectorVideoDialog(mOtherTitles);
        mBlackMenuDialog = new BlackMenuDialog(this);
        mReportDialog = new ReportDialog();
        mOptions = new RequestOptions().centerCrop().
                placeholder(R.mipmap.default_mail).error(R.mipmap.default_mail);
    }

    /**
     * 获取intent数据
     */
    private void parseIntent() {
        if (getIntent() != null) {
            // If the extra is absent, mUserId falls back to 0, and all later requests use that id.
            mUserId = getIntent().getIntExtra(USER_ID, 0);
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mTvFocus = findViewById(R.id.tv_focus);
        mLinearCurrentUser = findViewById(R.id.linear_current_user);

        mImgUserIcon = findViewById(R.id.img_user_icon);
        mLinearOther = findViewById(R.id.linear_other);
        mImgMore = findViewById(R.id.img_more);
        mTvYomoNum = findViewById(R.id.tv_yomo_num);
        mTvSinature = findViewById(R.id.tv_signature);
        mTvAge = findViewById(R.id.tv_user_age);
        mTvAddress = findViewById(R.id.tv_user_address);
        mTvCon = findViewById(R.id.tv_user_con);
        mTvPraiseNum = findViewById(R.id.tv_praise_num);
        mTvFollowerNum = findViewById(R.id.tv_follower_num);
        mTvFocusNum = findViewById(R.id.tv_focus_num);
        mTvUserName = findViewById(R.id.tv_user_name);
        mLinearAgeConAdd = findViewById(R.id.linear_age_con_add);
        mImgFriend = findViewById(R.id.img_friend);
        mTvWallet = findViewById(R.id.tv_wallet);
        mTvInviteFriend = findViewById(R.id.tv_invite_friend);
        mLinearFollower = findViewById(R.id.linear_follower);
        mLinearFocus = findViewById(R.id.linear_focus);

        // The two header rows are exclusive: the own profile shows the self-only row, and any
        // other user gets the follow and friend row.
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setScrollble(false);
        // setupWithViewPager creates one tab per adapter page. The loop below therefore needs at
        // least two pages, because getTabAt returns null for an index past the tab count.
        mTabLayout.setupWithViewPager(mViewPager);
        // Each of the first two tabs gets an inflated TextView as its custom view. Tab 0 starts
        // with the highlight colour and tab 1 with the dark colour, matching the first tab being
        // selected at start. The tab listener swaps these colours afterwards.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView txtName = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tablayout_user, mTabLayout, false);
            if (i == 0) {
                txtName.setText("作品");
                txtName.setBackgroundColor(Color.parseColor("#FE5C9D"));
            } else if (i == 1) {
                txtName.setText("喜欢");
                txtName.setBackgroundColor(Color.parseColor("#2B2841"));
            }
            tab.setCustomView(txtName);
        }



    }


    /**
     * 各种监听
     */
    private void initListener() {
        //返回
        mImgBack.setOnClickListener(v -> finish());
        // Repaints only the custom TextViews set in initViews: the newly selected tab gets the
        // highlight colour, and the tab losing selection gets the dark colour. The casts depend on
        // every tab carrying that TextView.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView txtName = (TextView) tab.getCustomView();
                txtName.setBackgroundColor(Color.parseColor("#FE5C9D"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView txtName = (TextView) tab.getCustomView();
                txtName.setBackgroundColor(Color.parseColor("#2B2841"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The toolbar title is hidden while the app bar is fully expanded and shown once
                // the bar has collapsed by its whole scroll range. Offsets in between keep the
                // last alpha. For example, with a range of 300, offset 0 gives alpha 0, -300 gives
                // 1, and -150 changes nothing.
                if (verticalOffset == 0) {
                    mTvTitle.setAlpha(0);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mTvTitle.setAlpha(1);
                }
            }
        });
        // One button opens a different menu depending on whether the profile is one's own. The
        // tags distinguish the two dialog fragments.
        mImgMore.setOnClickListener(v -> {
            if (mUserId == mCurrentUsrId) {
                //如果是自己
                mPersonalMoreDialog.show(getSupportFragmentManager(), "PersonalMoreDialog");
            } else {
                //如果是别人
                mOtherMoreDialog.show(getSupportFragmentManager(), "OtherMoreDialog");
            }
        });

        mPersonalMoreDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String title) {
                if (title.equals("编辑资料")) {
                    // mUserInfo is still null here if no profile response has succeeded yet.
                    UserInfoEditActivity.newInstance(UserHomePageActivity.this,mUserInfo);
                } else if (title.equals("设置")) {
                    startActivity(new Intent(UserHomePageActivity.this, SettingActivity.class));
                } else if (title.equals("取消")) {

                }
            }
        });
        // Titles are chosen on every show rather than once, so a block state learned in parseJson
        // or changed by updataBlackMenu appears the next time the menu opens.
        mOtherMoreDialog.setOnShowListener(new SelectorVideoDialog.OnShowListener() {
            @Override
            public void onShowListener() {
                if (mBlack){
                    mOtherMoreDialog.setTitles(mOtherTitles2);
                }else{
                    mOtherMoreDialog.setTitles(mOtherTitles);
                }
            }
        });
        // A static nested listener holding the activity. It handles the report, block and unblock
        // entries of the other-user menu.
        mOtherMoreDialog.setOnSelecteListener(new OtherMoreMenuListener(this));
        mBlackMenuDialog.setOnContinueListener(new BlackMenuDialog.OnContinueListener() {
            @Override
            public void onContinue(boolean isClick) {
                // Only a confirm click sends the block request. A false value leaves everything
                // unchanged.
                if (isClick) {
                    updataBlackMenu(mUserId, true);
                }
            }
        });
        // Follow and friend buttons are wired only when viewing someone else. On the own profile
        // they get no listeners.
        if (mUserId != mCurrentUsrId) {
            //关注
            mTvFocus.setOnClickListener(v -> {
                // mIsAttentioned is false until the profile arrives, so a tap before then always
                // sends a follow request.
                if (mIsAttentioned) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            });
            //查看是否是好友
            mImgFriend.setOnClickListener(v -> {
                if (mIsFriend) {
                    //跳转会话界面
                    SessionHelper.startP2PSession(this, "yomo_online_" + mUserId);
                } else {
                    //添加好友界面
                    Intent intent = new Intent(this, AddFriendSetActivity.class);
                    // The user id goes as a string extra here, unlike the int extra used by this
                    // screen's own intent.
                    intent.putExtra("userId",""+mUserId);
                    intent.putExtra("userName",mUserName);
                    intent.putExtra("userOssk",mAvatarOssurl);
                    intent.putExtra("type",0);
                    startActivity(intent);
                }
            });
        }
        // Self-only actions: editing the profile, the wallet, invitations, and the follower and
        // following lists.
        if (mUserId == mCurrentUsrId) {
            //编辑资料
            mImgUserIcon.setOnClickListener(v -> {
                UserInfoEditActivity.newInstance(this, mUserInfo);
            });
            //钱包
            mTvWallet.setOnClickListener(v -> {
                startActivity(new Intent(this, MyWalletActivity.class));
            });
            //邀请好友
            mTvInviteFriend.setOnClickListener(v -> {
                startActivity(new Intent(this, InviteActivity.class));
            });
            //跳转粉丝
            mLinearFollower.setOnClickListener(new View.OnClickListener() {
                //粉丝
                @Override
                public void onClick(View v) {
                    if (mCurrentUsrId == mUserId) {
                        Intent txtFollowerIntent = new Intent(UserHomePageActivity.this, MyFollowOrFansActivity.class);
                        // The fans row passes type 1 and the following row passes type 0 to the
                        // same MyFollowOrFansActivity, each with the viewed user id.
                        txtFollowerIntent.putExtra("type", 1);
                        txtFollowerIntent.putExtra("userId", mUserId);
                        startActivity(txtFollowerIntent);
                    }
                }
            });
            //关注
            mLinearFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentUsrId == mUserId) {
                        Intent txtFocusIntent = new Intent(UserHomePageActivity.this, MyFollowOrFansActivity.class);
                        txtFocusIntent.putExtra("type", 0);
                        txtFocusIntent.putExtra("userId", mUserId);
                        startActivity(txtFocusIntent);
                    }
                }
            });
        }
    }

    @Override
    public void onNetStateChanged(boolean isConnected) {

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
    protected void onResume() {
        super.onResume();
        // The profile is requested on every resume, so returning from the edit, settings or wallet
        // screens fetches it again.
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus registration made in initView, after which finish events are no longer
        // received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Delivered on the main thread, so finish is called there even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishUserHomePageEvent event) {
        //结束UserHomePageActivity
        finish();
    }

    /**
     * 网络请求
     */
    private void requestData() {
        LogUtils.eTag("UserHomePageActivity", "requestData--userId:" + mUserId);
        // Results are observed on the main thread because parseJson writes to views. Errors are
        // only printed, leaving the previous values on screen.
        HttpNetUtils.getShortVideoUserInfo(mUserId)
                // 访问前
                .doOnSubscribe(() -> {
                })
                // 在主线程显示结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag("UserHomePageActivity", s);
                    //解析数据
                    parseJson(s);

                }, throwable -> {
                    // 错误处理
                    throwable.printStackTrace();
                });
    }

    /**
     * 解析数据
     */
    private void parseJson(String s) {
        Gson gson = new Gson();
        // A response whose result flag is false changes nothing on screen or in the cached fields.
        ShortVideoUserInfo userInfo = gson.fromJson(s,ShortVideoUserInfo.class);
        if (userInfo.isResult()){
            ShortVideoUserInfo.UserEntity user = userInfo.getUser();
            mUserInfo = user;
            mAvatarOssurl = user.getAvatarOssUrl();
            mUserName = user.getUserName();
            // The avatar URL is a fixed base address followed by the avatar key from the response.
            Glide.with(YoMoApplication.mNowContext).load("https://avatar-storage.example/"+user.getAvatarOssUrl()).apply(mOptions).into(mImgUserIcon);
            mTvUserName.setText(user.getUserName());
            mTvTitle.setText(user.getUserName());
            mTvYomoNum.setText("YOMO号:"+user.getYomoNumber());
            mTvSinature.setText(user.getPhrases());
            // The signature line is hidden when the text is null or empty. Nothing in this method
            // shows it again.
            if (TextUtils.isEmpty(user.getPhrases())){
                mTvSinature.setVisibility(View.GONE);
            }
            // Cached for the other-user menu, which reads it on its next show.
            mBlack = user.isBlack();
            // Follow, friend and address handling differ for others. The own profile leaves
            // mIsAttentioned and mIsFriend at their defaults.
            if (mUserId != mCurrentUsrId){
                mIsAttentioned = user.isAttentioned();
                // The followed style has grey text with one background, and the not-followed style
                // has white text with another. addFocus and cancelFocus apply the same two styles.
                if (user.isAttentioned()){
                    //已关注
                    mTvFocus.setText("已关注");
                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));

                }else{
                    //加关注
                    mTvFocus.setText("+关注");
                    mTvFocus.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                }
                mIsFriend = user.isFriend();
                if (mIsFriend){
                    mImgFriend.setImageResource(R.mipmap.send_msg);
                }else{
                    mImgFriend.setImageResource(R.mipmap.add_friend);
                }
                // Another user's address comes only from their profile. Without a profile or
                // address, the placeholder text is shown.
                if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getCurrentAddress())){
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(user.getUserProfile().getCurrentAddress());
                }else{
                    mTvAddress.setText("未知");
                }
            }else{
                //我
                if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getCurrentAddress())){
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(user.getUserProfile().getCurrentAddress());
                }else{
                    // For the own profile with no stored address, the device city is shown and
                    // then uploaded. Without a city, the same placeholder used for others is
                    // shown.
                    if (!TextUtils.isEmpty(LocationUtil.getCity())){
                        mTvAddress.setText(LocationUtil.getCity());
                        //记录定位
                        String city = LocationUtil.getCity();
                        LocationUtil.stopLocation();
                        if (!TextUtils.isEmpty(LocationUtil.getCity())){
                            HttpNetUtils.uploadAddress(city)
                                    .doOnSubscribe(() -> {})
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(t -> {
                                        // The upload response's result and message are only
                                        // logged. The label already shows the city whether or not
                                        // the upload succeeds.
                                        LogUtils.json(TAG,t);
                                        JSONObject object = null;
                                        try {
                                            object = new JSONObject(t);
                                           boolean result = object.getBoolean("result");
                                            String msg = object.getString("message");
                                            LogUtils.e(TAG,msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    },throwable -> throwable.printStackTrace());
                        }

                    }else{
                        mTvAddress.setText("未知");
                    }

                }
            }

            // Gender codes 0, 1 and 2 map to the female sign, the male sign and the undisclosed
            // text. Any other code gives an empty prefix before the age.
            String genderStr = "";
            int gender = user.getGender();
            if (gender == 0) {
                genderStr = "♀";
            } else if (gender == 1) {
                genderStr = "♂";
            } else if (gender == 2) {
                genderStr = "保密";
            }
            // Age is the difference in years, minus one when this year's birthday has not yet come
            // by month and day. Example: a birthday on day 15 of the current month, 24 years ago,
            // gives 24 on day 15 and 23 on day 14.
            if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getBirthday())){
                Date curDate = new Date();
                Calendar calendarNow = Calendar.getInstance();
                calendarNow.setTime(curDate);
                int yearNow = calendarNow.get(Calendar.YEAR);


                Date date = DateUtils.string2Date(user.getUserProfile().getBirthday());
                Calendar calendarBirth = Calendar.getInstance();
                calendarBirth.setTime(date);
                int yearBirth = calendarBirth.get(Calendar.YEAR);
                int age = yearNow - yearBirth;
                int monthNow = calendarNow.get(Calendar.MONTH);
                int monthBirth = calendarBirth.get(Calendar.MONTH);
                if (monthNow < monthBirth || (monthNow == monthBirth
                        && calendarNow.get(Calendar.DAY_OF_MONTH) < calendarBirth.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                mLinearAgeConAdd.setVisibility(View.VISIBLE);
                // A birthday later than today gives a negative age, which is clamped to 0.
                if(age <= 0){
                    age = 0;
                }
                mTvAge.setText(genderStr + age + "岁");
                // The second label is filled from DateUtils.getZodiac using the same birthday
                // string as the age.
                mTvCon.setText(DateUtils.getZodiac(user.getUserProfile().getBirthday()));
            }else{
                // Without a birthday, both labels are hidden, while mLinearAgeConAdd keeps
                // whatever visibility the layout gave it.
                mTvAge.setVisibility(View.GONE);
                mTvCon.setVisibility(View.GONE);
            }
            // Counts are written as plain integer strings. The follow handlers later parse the
            // follower label back to move it by one.
            mTvPraiseNum.setText(""+user.getTotalPraiseNum());
            mTvFollowerNum.setText(""+user.getTotalFansNum());
            mTvFocusNum.setText(""+user.getTotalAttentionNum());
        }
    }

    /**
     * 取消关注
     */
    private void cancelFocus() {
        // On a true result, the follow style is restored, the flag is cleared,
        // UpdateFollowEvent(false) is posted and the follower label drops by one. The server
        // message is shown as a toast whatever the result.
        HttpNetUtils.cancelFocus(mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.json(TAG, s);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        boolean resultBoolean = object.getBoolean("result");
                        String msg = object.getString("message");
                        if (resultBoolean){
                            mTvFocus.setText("+关注");
                            mTvFocus.setTextColor(Color.parseColor("#FFFFFF"));
                            mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                            mIsAttentioned = false;
                            EventBus.getDefault().post(new UpdateFollowEvent(mUserId,false));
                            // The count is read back from the label, so it depends on parseJson
                            // having written a plain integer there. For example, "12" becomes
                            // "11".
                            int totalFansNum = Integer.parseInt(mTvFollowerNum.getText().toString());
                            mTvFollowerNum.setText(""+(totalFansNum - 1));
                        }
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    // 错误处理
                    throwable.printStackTrace();
                });
    }

    /**
     * 添加关注
     */
    private void addFocus() {
        // Builds the body {"targetUser":{"id":mUserId}}. A JSONException is only printed, and the
        // request is still sent with whatever was built.
        JSONObject object = new JSONObject();
        try {
            JSONObject object1 = new JSONObject();
            object1.put("id",mUserId);
            object.put("targetUser",object1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.addFocus(object)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.json(TAG, s);
                    JSONObject object1 = null;
                    try {
                        object1 = new JSONObject(s);
                        boolean result = object1.getBoolean("result");
                        String msg = object1.getString("message");
                        // A true result switches to the followed style, sets the flag, posts
                        // UpdateFollowEvent(true) and raises the follower label by one, for
                        // example "12" to "13". A false result only shows the message.
                        if (result){
                            mTvFocus.setText("已关注");
                            mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                            mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                            mIsAttentioned = true;
                            EventBus.getDefault().post(new UpdateFollowEvent(mUserId,true));
                            int totalFansNum = Integer.parseInt(mTvFollowerNum.getText().toString());
                            mTvFollowerNum.setText(""+(totalFansNum + 1));
                        }
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // 错误处理
                    throwable.printStackTrace();
                });
    }
    /**
     * 更新黑名单
     */
    final void updataBlackMenu(int blackId, boolean black) {
        // The body is an array holding one object, with blackUserId and the requested block state.
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blackUserId",blackId);
            jsonObject.put("black",black);
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.updataBlackMenu(array)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        boolean result = object.getBoolean("result");
                        // On success, the block flag, the menu titles and the value stored under
                        // black_updata_choice change together. On failure, only a toast names
                        // which action failed.
                        if (result){
                            if (black){
                                Toast.makeText(YoMoApplication.mNowContext, "已被你加入黑名单", Toast.LENGTH_SHORT).show();
                                mBlack = true;
                                mOtherMoreDialog.setTitles(mOtherTitles2);
                                SPUtil.put(YoMoApplication.mNowContext,"black_updata_choice",true);
                            }else {
                                Toast.makeText(YoMoApplication.mNowContext, "已解除拉黑", Toast.LENGTH_SHORT).show();
                                mBlack = false;
                                mOtherMoreDialog.setTitles(mOtherTitles);
                                SPUtil.put(YoMoApplication.mNowContext,"black_updata_choice",false);
                            }
                        }else{
                            if (black){
                                Toast.makeText(YoMoApplication.mNowContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(YoMoApplication.mNowContext, "解除拉黑失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // 错误处理
                    throwable.printStackTrace();
                });
    }

    /**
     * A static class with an explicit activity reference. It reads the activity's package-private
     * mReportDialog, mBlackMenuDialog and mUserId fields, and calls updataBlackMenu.
     */
    static class OtherMoreMenuListener implements SelectorVideoDialog.OnSelecteListener {
        final UserHomePageActivity activity;

        OtherMoreMenuListener(UserHomePageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelecteListener(String title) {
            // The chosen title is compared with three escaped literals: one opens the report
            // dialog, one opens the block confirmation, and one unblocks at once. Any other title,
            // such as the cancel entry, does nothing.
            if (title.equals("\u4e3e\u62a5")) {
                activity.mReportDialog.show(activity.getSupportFragmentManager(), "ReportDialog");
                // The report listener is set again on every selection, replacing the previous one,
                // and is attached after show has been called.
                activity.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                    @Override
                    public void onReport(boolean isReport) {
                        if (isReport) {
                            // Sends report type 0 for the viewed user. A toast appears only when
                            // the result is true, and a failure message is discarded.
                            HttpNetUtils.sendReport(0, activity.mUserId).doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        try {
                                            JSONObject jsonResponse = new JSONObject(s);
                                            boolean isSuccess = jsonResponse.getBoolean("result");
                                            String msg = jsonResponse.getString("message");
                                            if (isSuccess) {
                                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                    });
                        }
                    }
                });
            } else if (title.equals("\u62c9\u9ed1")) {
                // Blocking goes through the confirmation dialog. Its confirm callback, set in
                // initListener, sends updataBlackMenu with true.
                activity.mBlackMenuDialog.show();
            } else if (title.equals("\u89e3\u9664\u62c9\u9ed1")) {
                // Unblocking is sent directly, with no confirmation step.
                activity.updataBlackMenu(activity.mUserId, false);
            }
        }
    }
}
