/*
 * Shows one user's profile page. The target id comes from the USER_ID extra and is compared with
 * the signed-in user's id to choose between two layouts: an owner layout with edit, settings,
 * wallet, invite and follower lists, and a visitor layout with follow, friend or chat, block and
 * report. initView runs once and builds views, dialogs and listeners. Each onResume fetches the
 * profile again, and parseJson fills the header from the reply. Follow, unfollow, block and report
 * each send a request, and they change the UI and the flags mIsAttentioned and mBlack only when
 * the JSON "result" is true. The activity is registered on the global event bus from initView
 * until onDestroy.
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
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.event.JudgeEvent;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.LogUtils;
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
 * Also reachable through the router by this path. The id is still read only from the USER_ID int
 * extra, so a caller that omits it gets 0.
 */
@Route(path = "/main/userhomepage2")
public class CommitUserHomePageActivity extends BaseActivity {
    /**
     * Log tag for the request and response dumps below.
     */
    private final static String TAG = "UserHomePageActivity";
    private Toolbar mToolbar;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private NoSlideViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private TextView mTvFocus;
    private LinearLayout mLinearCurrentUser;
    private ImageView mImgUserIcon;
    private LinearLayout mLinearOther;
    private ImageView mImgMore;
    private TextView mTvYomoNum;
    private TextView mTvSinature;
    private TextView mTvAge;
    private TextView mTvAddress;
    private TextView mTvCon;
    private TextView mTvPraiseNum;
    private TextView mTvFollowerNum;
    private TextView mTvFocusNum;
    private TextView mTvUserName;
    private LinearLayout mLinearAgeConAdd;
    private ImageView mImgFriend;
    private TextView mTvWallet;
    private TextView mTvInviteFriend;
    private UserHomePageAdapter mPagerAdapter;
    // 用户id
    public static final String USER_ID = "user_id";
    /**
     * Id of the profile's owner, or 0 if the extra was absent. Every own-versus-visitor branch
     * compares it with mCurrentUsrId.
     */
    int mUserId;
    /**
     * The personal menu is shown for the owner and the other menu for visitors. The other menu's
     * titles swap between mOtherTitles and mOtherTitles2 as mBlack changes.
     */
    private SelectorVideoDialog mPersonalMoreDialog, mOtherMoreDialog;
    private RequestOptions mOptions;
    /**
     * Last successfully loaded profile. It is null until the first reply with result true, and it
     * is handed as-is to the edit screen.
     */
    private ShortVideoUserInfo.UserEntity mUserInfo;
    /**
     * Whether the viewer follows this user. parseJson sets it, and follow or unfollow flips it on
     * success. It decides which request the focus button sends.
     */
    private boolean mIsAttentioned;
    /**
     * Menu labels are matched by exact string in the listeners, so any text change here must be
     * mirrored in the equals checks.
     */
    private String[] mPersonalTitles = {"编辑资料", "设置", "取消"};
    private String[] mOtherTitles = {"拉黑", "举报", "取消"};
    /**
     * Same menu as mOtherTitles, but with the first entry switched to unblock. It is used while
     * mBlack is true.
     */
    private String[] mOtherTitles2 = {"解除拉黑", "举报", "取消"};
    private LinearLayout mLinearFollower, mLinearFocus;//粉丝 关注
    /**
     * Chooses between opening a chat and opening the add-friend screen when the friend icon is
     * tapped.
     */
    private boolean mIsFriend;
    /**
     * Signed-in user's id, read from shared preferences in init.
     */
    private int mCurrentUsrId;
    private String mUserName;
    /**
     * Whether the viewer has blocked this user. It comes from the server and is flipped by
     * updataBlackMenu. If it is still true at onDestroy, the activity posts ChoiceEvent(2).
     */
    private boolean mBlack = false;
    /**
     * Avatar key from the profile. It is appended to the image host for display and passed on to
     * the add-friend screen.
     */
    private String mAvatarOssurl;//头像地址

    /**
     * Convenience launcher that puts the id under USER_ID, the only key parseIntent reads.
     */
    public static void newInstance(Context context, int userId) {

        Intent intent = new Intent(context, CommitUserHomePageActivity.class);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_page_layout;
    }

    @Override
    protected void initView() {
        //开始定位服务
        LocationUtil.startLocation();
        // Needed to receive FinishUserHomePageEvent; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        parseIntent();
        init();
        initViews();
        initListener();
    }

    private void init() {
        mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext)
                .getId();
        // Pages are built for mUserId, so the id must already be parsed at this point.
        mPagerAdapter = new UserHomePageAdapter(getSupportFragmentManager(), mUserId);
        mPersonalMoreDialog = new SelectorVideoDialog(mPersonalTitles);
        mOtherMoreDialog = new SelectorVideoDialog(mOtherTitles);
        mBlackMenuDialog = new BlackMenuDialog(this);
        mReportDialog = new ReportDialog();
        // The same placeholder is used while loading and on failure. These options are reused for
        // every avatar load in parseJson.
        mOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_mail)
                .error(R.mipmap.default_mail);
    }

    private void parseIntent() {
        if (getIntent() != null) {
            // A missing extra leaves 0.
            mUserId = getIntent().getIntExtra(USER_ID, 0);
        }
    }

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

        // Only one of the two action rows is visible, chosen by whether the viewer owns this
        // profile.
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(mPagerAdapter);
        // Swiping between pages is disabled, so pages change only by tapping tabs.
        mViewPager.setScrollble(false);
        mTabLayout.setupWithViewPager(mViewPager);
        // Tab customisation is fixed at two pages. The first tab, "works", gets the selected pink
        // and the second, "likes", the unselected dark colour, which matches the initial selection
        // on the first tab.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tablayout_user, mTabLayout, false);
            if (i == 0) {
                tv.setText("作品");
                tv.setBackgroundColor(Color.parseColor("#FE5C9D"));
            } else if (i == 1) {
                tv.setText("喜欢");
                tv.setBackgroundColor(Color.parseColor("#2B2841"));

            }
            tab.setCustomView(tv);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the same two colours as the loop above, so a tab's background always shows whether
        // it is selected.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setBackgroundColor(Color.parseColor("#FE5C9D"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setBackgroundColor(Color.parseColor("#2B2841"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        // The toolbar title is hidden only at full expansion and shown only at full collapse.
        // Offsets in between keep the last alpha. For example, with a scroll range of 300, an
        // offset of -150 changes nothing, while -300 sets alpha to 1.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mTvTitle.setAlpha(0);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mTvTitle.setAlpha(1);
                }
            }
        });
        mImgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "more" icon opens a different menu depending on ownership.
                if (mUserId == mCurrentUsrId) {
                    mPersonalMoreDialog.show(getSupportFragmentManager(), "PersonalMoreDialog");
                } else {
                    mOtherMoreDialog.show(getSupportFragmentManager(), "OtherMoreDialog");
                }
            }
        });
        mPersonalMoreDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String title) {
                // Passes whatever mUserInfo holds at tap time; before the first successful load,
                // that is null.
                if (title.equals("编辑资料")) {
                    UserInfoEditActivity.newInstance(CommitUserHomePageActivity.this, mUserInfo);
                } else if (title.equals("设置")) {
                    startActivity(new Intent(CommitUserHomePageActivity.this, SettingActivity.class));

                } else if (title.equals("取消")) {

                }
            }
        });
        // Titles are reset each time the menu opens, so the menu matches mBlack as loaded from the
        // server, not only as set by updataBlackMenu.
        mOtherMoreDialog.setOnShowListener(new SelectorVideoDialog.OnShowListener() {
            @Override
            public void onShowListener() {
                if (mBlack)
                    mOtherMoreDialog.setTitles(mOtherTitles2);
                else
                    mOtherMoreDialog.setTitles(mOtherTitles);
            }
        });
        // The visitor menu is handled by the static listener class at the bottom, which reaches
        // back into this activity's dialogs and id.
        mOtherMoreDialog.setOnSelecteListener(new OtherMoreMenuListener(this));
        // Blocking sends its request only after the confirm dialog returns true. Unblocking, in
        // the listener class, goes straight to the request.
        mBlackMenuDialog.setOnContinueListener(new BlackMenuDialog.OnContinueListener() {
            @Override
            public void onContinue(boolean isConfirm) {
                if (isConfirm) {
                    updataBlackMenu(mUserId, true);
                }
            }
        });

        // Follow and friend taps are wired only for visitors. On the owner's profile these views
        // get no click handler.
        if (mUserId != mCurrentUsrId) {
            mTvFocus.setOnClickListener(v -> {
                if (mIsAttentioned) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            });
            mImgFriend.setOnClickListener(v -> {
                if (mIsFriend) {
                    // The chat session id is this prefix followed by the numeric user id.
                    SessionHelper.startP2PSession(this, "yomo_online_" + mUserId);
                } else {
                    Intent intent = new Intent(this, AddFriendSetActivity.class);
                    // The id is sent as a String here, while the follower-list screens below
                    // receive it as an int.
                    intent.putExtra("userId", mUserId + "");
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("userOssk", mAvatarOssurl);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
        }
        // Wired only on the owner's profile.
        if (mUserId == mCurrentUsrId) {
            mImgUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoEditActivity.newInstance(CommitUserHomePageActivity.this, mUserInfo);

                }
            });
            mTvWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CommitUserHomePageActivity.this, MyWalletActivity.class));
                }
            });
            mTvInviteFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CommitUserHomePageActivity.this, InviteActivity.class));
                }
            });
            //查看粉丝
            mLinearFollower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the outer ownership check, so the list opens only for the owner.
                    if (mCurrentUsrId == mUserId) {
                        Intent intent = new Intent(CommitUserHomePageActivity.this, MyFollowOrFansActivity.class);
                        // Type 1 opens the fans list, and type 0 below opens the following list.
                        intent.putExtra("type", 1);
                        intent.putExtra("userId", mUserId);
                        startActivity(intent);
                    }
                }
            });
            //查看关注
            mLinearFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentUsrId == mUserId) {
                        Intent intent = new Intent(CommitUserHomePageActivity.this, MyFollowOrFansActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("userId", mUserId);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onNetStateChanged(boolean connected) {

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
     * Fetching again on every resume lets changes made in the edit or settings screens appear on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JudgeEvent is posted on every destroy. ChoiceEvent(2) is posted only if the user is
        // still blocked when leaving, and mBlack is then cleared.
        EventBus.getDefault().post(new JudgeEvent());
        if (mBlack) {
            EventBus.getDefault().post(new ChoiceEvent(2));
            mBlack = false;
        }
        // Unregister last, after posting, so the subscription lives for the whole activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other screens close this page by posting FinishUserHomePageEvent. It is delivered on
     * the main thread because finish touches the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishUserHomePageEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Responses are moved to the main thread because parseJson updates views. On error the stack
     * trace is printed and the previously shown data stays on screen.
     */
    private void requestData() {
        LogUtils.eTag(TAG, "requestData--userId:" + mUserId);
        HttpNetUtils.getShortVideoUserInfo(mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtils.json(TAG, json);
                    parseJson(json);
                }, throwable -> {
                    throwable.printStackTrace();

                });
    }

    /**
     * When result is false, nothing changes, so views and flags keep their earlier values.
     */
    private void parseJson(String json) {
        Gson gson = new Gson();
        ShortVideoUserInfo sv = gson.fromJson(json, ShortVideoUserInfo.class);
        if (sv.isResult()) {
            ShortVideoUserInfo.UserEntity user = sv.getUser();
            mUserInfo = user;
            mAvatarOssurl = user.getAvatarOssUrl();
            mUserName = user.getUserName();
            // The avatar URL is the fixed host plus the avatar key from the profile.
            Glide.with(YoMoApplication.mNowContext)
                    .load("https://images.example/" + user.getAvatarOssUrl())
                    .apply(mOptions)
                    .into(mImgUserIcon);
            mTvUserName.setText(user.getUserName());
            mTvTitle.setText(user.getUserName());
            mTvYomoNum.setText("YOMO号:" + user.getYomoNumber());
            mTvSinature.setText(user.getPhrases());
            // The signature view is hidden when empty, and nothing here makes it visible again on
            // a later load.
            if (TextUtils.isEmpty(user.getPhrases())) {
                mTvSinature.setVisibility(View.GONE);
            }
            // Read on every load, so a block made elsewhere shows in the menu on the next resume.
            mBlack = user.isBlack();
            // Visitor branch: the follow button and friend icon reflect the server state, and the
            // address falls back to the "unknown" label.
            if (mUserId != mCurrentUsrId) {
                mIsAttentioned = user.isAttentioned();
                if (user.isAttentioned()) {
                    mTvFocus.setText("已关注");
                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                } else {
                    mTvFocus.setText("+关注");
                    mTvFocus.setTextColor(Color.WHITE);
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                }
                mIsFriend = user.isFriend();
                if (mIsFriend) {
                    mImgFriend.setImageResource(R.mipmap.send_msg);
                } else {
                    mImgFriend.setImageResource(R.mipmap.add_friend);
                }
                if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getCurrentAddress())) {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(user.getUserProfile().getCurrentAddress());
                } else {
                    mTvAddress.setText("未知");
                }
            } else {
                // Owner branch: the profile address is preferred. Otherwise the device city is
                // shown, location is stopped, and that city is uploaded as the new current
                // address.
                if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getCurrentAddress())) {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(user.getUserProfile().getCurrentAddress());
                } else if (!TextUtils.isEmpty(LocationUtil.getCity())) {
                    String currentAddress;
                    mTvAddress.setText(LocationUtil.getCity());
                    currentAddress = LocationUtil.getCity();
                    LocationUtil.stopLocation();//停止定位服务
                    if (!TextUtils.isEmpty(LocationUtil.getCity())) {
                        // The upload reply is only logged. The shown city stays the same whatever
                        // the result.
                        HttpNetUtils.uploadAddress(currentAddress)
                                .doOnSubscribe(() -> {

                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(json2 -> {
                                    LogUtils.json(TAG, json2);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json2);
                                        boolean result = jsonObject.getBoolean("result");
                                        String msg = jsonObject.getString("message");
                                        LogUtils.e(TAG, msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, throwable -> {
                                    throwable.printStackTrace();

                                });
                    }
                } else {
                    mTvAddress.setText("未知");
                }
            }
            // Gender codes: 0 gives the female sign, 1 the male sign, and 2 the "secret" label.
            // Any other value adds no prefix to the age text.
            int gender = user.getGender();
            String sex = "";
            if (gender == 0) {
                sex = "♀";
            } else if (gender == 1) {
                sex = "♂";
            } else if (gender == 2) {
                sex = "保密";
            }

            // Age is the year difference, minus one if this year's birthday has not come yet. For
            // example, a year difference of 24 with the current month March and a birthday in May
            // gives 23. The same holds within the same month when the current day is earlier.
            if (user.getUserProfile() != null && !TextUtils.isEmpty(user.getUserProfile().getBirthday())
                    ) {
                Date currentTime = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTime);
                int currentYear = calendar.get(Calendar.YEAR);
                Date date = DateUtils.string2Date(user.getUserProfile().getBirthday());
                Calendar time = Calendar.getInstance();
                time.setTime(date);
                int birthdayYear = time.get(Calendar.YEAR);
                int age = currentYear - birthdayYear;
                if (calendar.get(Calendar.MONTH) < time.get(Calendar.MONTH)
                        || (calendar.get(Calendar.MONTH) == time.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) < time.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                mLinearAgeConAdd.setVisibility(View.VISIBLE);
                // A birthday later than today would give a negative age, so the value is clamped
                // to 0.
                if (age <= 0) {
                    age = 0;
                }
                mTvAge.setText(sex + age + "岁");
                // The star sign is derived from the same birthday string by DateUtils.
                mTvCon.setText(DateUtils.getZodiac(user.getUserProfile().getBirthday()));
            } else {
                mTvAge.setVisibility(View.GONE);
                mTvCon.setVisibility(View.GONE);

            }
            // Counts are shown as plain numbers. The follow and unfollow handlers later parse the
            // follower text back into an int.
            mTvPraiseNum.setText("" + user.getTotalPraiseNum());
            mTvFollowerNum.setText("" + user.getTotalFansNum());
            mTvFocusNum.setText("" + user.getTotalAttentionNum());
        }
    }

    /**
     * Unfollow. On success it resets the button, clears the flag, posts UpdateFollowEvent so other
     * screens can sync, and lowers the displayed fan count by one, for example "12" becomes "11".
     * The server message is shown as a toast whether or not the call succeeded.
     */
    private void cancelFocus() {
        HttpNetUtils.cancelFocus(mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtils.json(TAG, json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean result = jsonObject.getBoolean("result");
                        String msg = jsonObject.getString("message");
                        if (result) {
                            mTvFocus.setText("+关注");
                            mTvFocus.setTextColor(Color.WHITE);
                            mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                            mIsAttentioned = false;
                            //更新关注数控
                            EventBus.getDefault().post(new UpdateFollowEvent(mUserId, false));
                            //取消关注，粉丝数--
                            int follower = Integer.parseInt(mTvFollowerNum.getText().toString());
                            mTvFollowerNum.setText((follower - 1) + "");
                        }
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    throwable.printStackTrace();

                });
    }

    /**
     * 关注TA
     */
    private void addFocus() {
        // Request body shape: {"targetUser":{"id":mUserId}}.
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mUserId);
            object.put("targetUser", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.addFocus(object)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtils.json(TAG, json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean result = jsonObject.getBoolean("result");
                        String msg = jsonObject.getString("message");
                        // Mirror of cancelFocus: it sets the followed look, sets the flag, posts
                        // UpdateFollowEvent with true, and raises the displayed fan count by one.
                        if (result) {
                            mTvFocus.setText("已关注");
                            mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                            mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                            mIsAttentioned = true;
                            EventBus.getDefault().post(new UpdateFollowEvent(mUserId, true));
                            //关注成功，粉丝数++
                            int follower = Integer.parseInt(mTvFollowerNum.getText().toString());
                            mTvFollowerNum.setText((follower + 1) + "");
                        }
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    throwable.printStackTrace();

                });
    }

    /**
     * Declared here but created in init. They are package-visible so OtherMoreMenuListener can use
     * them.
     */
    BlackMenuDialog mBlackMenuDialog;
    ReportDialog mReportDialog;

    /**
     * Sends one entry, {"blackUserId":id,"black":flag}, inside a JSON array. Only a true "result"
     * updates mBlack and swaps the visitor menu titles. A false result shows a failure toast
     * matching the requested action and changes nothing.
     */
    final void updataBlackMenu(int userId, boolean black) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blackUserId", userId);
            jsonObject.put("black", black);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.updataBlackMenu(jsonArray)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        boolean result = jsonObject1.getBoolean("result");
                        if (result) {
                            if (black) {
                                Toast.makeText(YoMoApplication.mNowContext, "已被你加入黑名单", Toast.LENGTH_SHORT).show();
                                //更换dialog提示框
                                mOtherMoreDialog.setTitles(mOtherTitles2);
                                mBlack = true;
                            } else {
                                Toast.makeText(YoMoApplication.mNowContext, "已解除拉黑", Toast.LENGTH_SHORT).show();
                                //更换dialog提示框
                                mOtherMoreDialog.setTitles(mOtherTitles);
                                mBlack = false;
                            }

                        } else {
                            if (black)
                                Toast.makeText(YoMoApplication.mNowContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(YoMoApplication.mNowContext, "解除拉黑失败", Toast.LENGTH_SHORT).show();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Handles visitor menu picks by exact title. "Report" opens the report dialog, "block" opens
     * the confirm dialog, and "unblock" calls updataBlackMenu directly. "Cancel" matches no branch
     * and does nothing. It keeps a reference to the activity for the dialogs, the id and the
     * fragment manager.
     */
    static class OtherMoreMenuListener implements SelectorVideoDialog.OnSelecteListener {
        final CommitUserHomePageActivity activity;

        OtherMoreMenuListener(CommitUserHomePageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelecteListener(String title) {
            if (title.equals("举报")) {
                this.activity.mReportDialog.show(this.activity.getSupportFragmentManager(), "ReportDialog");
                // The report listener is replaced each time this entry is picked, so only the
                // latest listener receives the dialog's answer.
                this.activity.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                    @Override
                    public void onReport(boolean confirmed) {
                        if (confirmed) {
                            // Sent only when the dialog is confirmed. On success, the server's
                            // message is shown as a toast. A false result or a parse error is
                            // silent apart from the printed stack trace.
                            HttpNetUtils.sendReport(0, activity.mUserId).doOnSubscribe(() -> {
                                // nothing to prepare before the request
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean success = jsonObject.getBoolean("result");
                                    String message = jsonObject.getString("message");
                                    if (success) {
                                        Toast.makeText(YoMoApplication.mNowContext, message, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }, throwable -> throwable.printStackTrace());
                        }
                    }
                });
            } else if (title.equals("拉黑")) {
                this.activity.mBlackMenuDialog.show();
            } else if (title.equals("解除拉黑")) {
                // Unlike blocking, unblocking has no confirmation step.
                this.activity.updataBlackMenu(this.activity.mUserId, false);
            }
        }
    }
}
