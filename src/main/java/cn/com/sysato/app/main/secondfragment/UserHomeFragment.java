/*
 * Shows one user's profile page: an avatar and text header, follower and like counts, and a
 * two-tab pager whose tabs are switched only by tapping. The profile shown is set by mUserId,
 * which an UpdateUserEvent changes. requestData fetches it on resume, when the page becomes
 * visible, and after each such event, and parseJson fills the views and the shared flags
 * mUserInfo, mIsAttentioned, mIsFriend and mBlack. Follow, unfollow, block, unblock and report go
 * through HttpNetUtils, and their results update the views on the main thread. initView must run
 * init before initViews, because the listeners are attached to dialogs that init creates.
 */
package cn.com.sysato.app.main.secondfragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.InviteActivity;
import cn.com.sysato.app.main.MyFollowOrFansActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SettingActivity;
import cn.com.sysato.app.main.adapter.UserHomePageAdapter;
import cn.com.sysato.app.main.event.FollowEvent;
import cn.com.sysato.app.main.event.TurnToChoiceEvent;
import cn.com.sysato.app.main.event.UpdateUserEvent;
import cn.com.sysato.app.main.homepage.Personal.AddFriendSetActivity;
import cn.com.sysato.app.main.shortvideo.UserInfoEditActivity;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVideoUserInfo;
import cn.com.sysato.libcommon.dialog.BlackMenuDialog;
import cn.com.sysato.libcommon.dialog.ReportDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.view.NoSlideViewPager;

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
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用户主页
 */
public class UserHomeFragment extends BaseFragment {

    /**
     * Shown only when mUserId equals mCurrentUsrId; mLinearOther is its opposite, and every place
     * that changes one also changes the other.
     */
    private LinearLayout mLinearCurrentUser;
    private LinearLayout mLinearOther;
    private Toolbar mToolbar;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private NoSlideViewPager mViewPager;
    /**
     * Built in initData with the user id of that moment and updated through setmUserId whenever an
     * UpdateUserEvent arrives.
     */
    private UserHomePageAdapter mPagerAdapter;
    private AppBarLayout mAppBarLayout;
    private TextView mTvFocus;
    private UserHomeListener userHomeListener;
    private ImageView mImgUserIcon;
    private ImageView mImgMore;
    private TextView mTvYomoNum;
    private TextView mTvSinature;
    private TextView mTvAge;
    private TextView mTvAddress;
    private TextView mTvCon;
    private TextView mTvPraiseNum;
    private TextView mTvFollowerNum;
    private TextView mTvFocusNum;
    private LinearLayout mLinearFollower;
    private LinearLayout mLinearFocus;

    private TextView mTvUserName;
    private LinearLayout mLinearAgeConAdd;
    private ImageView mImgFriend;
    private TextView mTvWallet;
    private TextView mTvInviteFriend;

    /**
     * Menu for the signed-in user's own page; its entries are matched by exact text in the
     * listener set in initListener.
     */
    private SelectorVideoDialog mPersonalMoreDialog;
    /**
     * The selection listener compares against these exact strings, so editing a title here means
     * editing the matching equals check too.
     */
    private String[] mPersonalTitles = new String[]{"编辑资料", "设置", "取消"};
    /**
     * Menu for another user's page; its titles are swapped between mOtherTitles and mOtherTitles2
     * depending on mBlack.
     */
    private SelectorVideoDialog mOtherMoreDialog;
    private String[] mOtherTitles = new String[]{"拉黑", "举报", "取消"};
    /**
     * Used in place of mOtherTitles once the shown user is blocked; OtherMoreMenuListener matches
     * the first entry of each array by exact text.
     */
    private String[] mOtherTitles2 = new String[]{"解除拉黑", "举报", "取消"};

    /**
     * Id of the signed-in user, read once in init; comparing it with mUserId decides between the
     * own-profile and other-profile layouts and actions.
     */
    private int mCurrentUsrId;
    /**
     * Id of the profile being shown. It is package-private so that OtherMoreMenuListener can read
     * it, and it is replaced by each UpdateUserEvent.
     */
    int mUserId;
    /**
     * Last user entity returned by the server, handed to the edit screen; it stays null until the
     * first successful parseJson.
     */
    private ShortVideoUserInfo.UserEntity mUserInfo;
    private RequestOptions mOptions;

    /**
     * Set from the server only when viewing another user; the follow button reads it to choose
     * between cancelFocus and addFocus.
     */
    private boolean mIsAttentioned;//是否已经关注
    /**
     * Chooses whether the friend icon opens a chat or the add-friend screen; parseJson sets it
     * only for other users.
     */
    private boolean mIsFriend;//是否已经是好友
    /**
     * Avatar object key from the server; it is appended to the image base URL and passed on as the
     * "userOssk" extra.
     */
    private String mAvatarOssurl;//头像url
    /**
     * Display name from the last parse, forwarded to the add-friend screen.
     */
    private String mUserName;

    public void setUserHomeListener(UserHomeListener userHomeListener) {
        this.userHomeListener = userHomeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_page_layout;
    }

    @Override
    protected void initView() {
        // Location starts before any data arrives, so that when the user's own profile has no
        // stored address parseJson can fall back to the detected city.
        LocationUtil.startLocation();
        // Registration is paired with the unregister in onDestroy; without it UpdateUserEvent
        // would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        init();
        initViews();
    }

    private void init() {
        // Read once per fragment creation, so a change of signed-in user later does not update
        // this value.
        mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        mPersonalMoreDialog = new SelectorVideoDialog(mPersonalTitles);
        mOtherMoreDialog = new SelectorVideoDialog(mOtherTitles);
        // The two dialogs declared further down are created here, before initListener attaches
        // their callbacks.
        mBlackMenuDialog = new BlackMenuDialog(getActivity());
        mReportDialog = new ReportDialog();

        //图片修饰
        mOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_mail)
                .error(R.mipmap.default_mail);
    }

    /**
     * Receives the user id to show, runs on the main thread, and resets the page for that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserEvent event) {
        mUserId = event.userId;
        // The adapter gets the new id before the reload, so its child pages and the header refer
        // to the same user.
        this.mPagerAdapter.setmUserId(mUserId);
        requestData();
        // Returns to the first tab so each newly opened profile starts on the works page.
        mViewPager.setCurrentItem(0);
        // Same layout toggle as in initViews, repeated because mUserId has only just changed here.
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The cast requires the host activity to be an AppCompatActivity; any other host throws a
        // ClassCastException here.
        mToolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        mImgBack = rootView.findViewById(R.id.img_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.viewpager);
        mAppBarLayout = rootView.findViewById(R.id.app_bar_layout);
        mTvFocus = rootView.findViewById(R.id.tv_focus);
        mLinearCurrentUser = rootView.findViewById(R.id.linear_current_user);
        mImgUserIcon = rootView.findViewById(R.id.img_user_icon);
        mLinearOther = rootView.findViewById(R.id.linear_other);
        mImgMore = rootView.findViewById(R.id.img_more);
        mTvYomoNum = rootView.findViewById(R.id.tv_yomo_num);
        mTvSinature = rootView.findViewById(R.id.tv_signature);
        mTvAge = rootView.findViewById(R.id.tv_user_age);
        mTvAddress = rootView.findViewById(R.id.tv_user_address);
        mTvCon = rootView.findViewById(R.id.tv_user_con);
        mTvPraiseNum = rootView.findViewById(R.id.tv_praise_num);
        mTvFollowerNum = rootView.findViewById(R.id.tv_follower_num);
        mTvFocusNum = rootView.findViewById(R.id.tv_focus_num);
        mTvUserName = rootView.findViewById(R.id.tv_user_name);
        mLinearAgeConAdd = rootView.findViewById(R.id.linear_age_con_add);
        mImgFriend = rootView.findViewById(R.id.img_friend);
        mTvWallet = rootView.findViewById(R.id.tv_wallet);
        mTvInviteFriend = rootView.findViewById(R.id.tv_invite_friend);
        mLinearFollower = rootView.findViewById(R.id.linear_follower);
        mLinearFocus = rootView.findViewById(R.id.linear_focus);

        // Uses mUserId as it stands when the view is built; an UpdateUserEvent arriving later
        // repeats this choice for the new id.
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }

        // initData must run first: it creates the tabs whose custom views the tab listener
        // recolours.
        initData();
        initListener();
    }


    private void initData() {
        // Child fragment manager, so the pager's pages are nested in and tied to this fragment's
        // lifecycle.
        mPagerAdapter = new UserHomePageAdapter(getChildFragmentManager(), mUserId);
        mViewPager.setAdapter(mPagerAdapter);
        // Swiping is turned off, so pages change only through the tab strip.
        mViewPager.setScrollble(false);
        // Links the two views and creates one tab per adapter page; the custom views set below
        // replace the default tab labels.
        mTabLayout.setupWithViewPager(mViewPager);
        // Only the first two tabs get custom views; tab 0 starts in the selected colour because
        // the pager opens on item 0.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tablayout_user, mTabLayout, false);
            if (i == 0) {
                textView.setText("作品");
                textView.setBackgroundColor(Color.parseColor("#FE5C9D"));
            } else if (i == 1) {
                textView.setText("喜欢");
                textView.setBackgroundColor(Color.parseColor("#2B2841"));
            }
            tab.setCustomView(textView);
        }
    }

    private void initListener() {
        // When a block happened during this visit, the two extra events are posted first and the
        // flag is cleared; the navigation event is posted in every case.
        mImgBack.setOnClickListener(v -> {
            if (mBlack) {
                EventBus.getDefault().post(new ChoiceEvent(2));
                EventBus.getDefault().post(new FollowEvent());
                mBlack = false;
            }
            EventBus.getDefault().post(new TurnToChoiceEvent());
        });

        // Selected and unselected tabs swap between the two colours set in initData, so the custom
        // view keeps showing which page is active.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // The catch covers a tab without a custom view, where getCustomView returns
                    // null.
                    tab.getCustomView().setBackgroundColor(Color.parseColor("#FE5C9D"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    tab.getCustomView().setBackgroundColor(Color.parseColor("#2B2841"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //监听滑动
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded (title hidden); an offset equal to the total
                // scroll range means fully collapsed (title shown). Values in between leave the
                // alpha as it was.
                if (verticalOffset == 0) {
                    mTvTitle.setAlpha(0);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mTvTitle.setAlpha(1);
                }
            }
        });

        // The same button opens a different menu depending on whether the page is the signed-in
        // user's own.
        mImgMore.setOnClickListener(v -> {
            if (mUserId == mCurrentUsrId) {
                mPersonalMoreDialog.show(getChildFragmentManager(), "PersonalMoreDialog");
            } else {
                mOtherMoreDialog.show(getChildFragmentManager(), "OtherMoreDialog");
            }
        });

        // "编辑资料" opens the editor with the last parsed entity, "设置" opens settings, and "取消" does
        // nothing beyond the dialog's own handling.
        mPersonalMoreDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String title) {
                if (title.equals("编辑资料")) {
                    UserInfoEditActivity.newInstance(getActivity(), mUserInfo);
                } else if (title.equals("设置")) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else if (title.equals("取消")) {

                }
            }
        });

        // Titles are chosen again each time the menu opens, so after a block or unblock it offers
        // the opposite action.
        mOtherMoreDialog.setOnShowListener(new SelectorVideoDialog.OnShowListener() {
            @Override
            public void onShowListener() {
                if (mBlack) {
                    mOtherMoreDialog.setTitles(mOtherTitles2);
                } else {
                    mOtherMoreDialog.setTitles(mOtherTitles);
                }
            }
        });
        // Report, block and unblock are handled in the static nested listener, which reaches back
        // into this fragment's fields.
        mOtherMoreDialog.setOnSelecteListener(new OtherMoreMenuListener(this));

        // Confirming the block dialog sends the block request; cancelling sends nothing.
        mBlackMenuDialog.setOnContinueListener(new BlackMenuDialog.OnContinueListener() {
            @Override
            public void onContinue(boolean isConfirm) {
                if (isConfirm) {
                    updataBlackMenu(mUserId, true);
                }
            }
        });

        // Toggles according to the state from the last parse or the last successful follow call; a
        // request that fails leaves the flag unchanged.
        mTvFocus.setOnClickListener(v -> {
            if (mIsAttentioned) {
                cancelFocus();
            } else {
                addFocus();
            }
        });
        // A friend opens a chat session; anyone else opens the add-friend screen with this user's
        // details.
        mImgFriend.setOnClickListener(v -> {
            if (mIsFriend) {
                // The chat account id is the fixed prefix followed by the numeric user id, for
                // example 42 gives "yomo_online_42".
                SessionHelper.startP2PSession(getActivity(), "yomo_online_" + mUserId);
            } else {
                Intent intent = new Intent(getActivity(), AddFriendSetActivity.class);
                // The id is sent as a String here, whereas the follower and following screens
                // receive it as an int.
                intent.putExtra("userId", "" + mUserId);
                intent.putExtra("userName", mUserName);
                intent.putExtra("userOssk", mAvatarOssurl);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        // Only the own avatar opens the editor; tapping another user's avatar does nothing.
        mImgUserIcon.setOnClickListener(v -> {
            if (mUserId == mCurrentUsrId) {
                UserInfoEditActivity.newInstance(getActivity(), mUserInfo);
            }
        });

        mTvWallet.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyWalletActivity.class));
        });

        mTvInviteFriend.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), InviteActivity.class));
        });

        // Opens the followers list (type 1) only on the user's own page.
        mLinearFollower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentUsrId == mUserId) {
                    Intent intent = new Intent(getActivity(), MyFollowOrFansActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("userId", mUserId);
                    startActivity(intent);
                }
            }
        });

        // Opens the following list (type 0) only on the user's own page.
        mLinearFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentUsrId == mUserId) {
                    Intent intent = new Intent(getActivity(), MyFollowOrFansActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("userId", mUserId);
                    startActivity(intent);
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.eTag("UserHomeFragment", "onResume--test");
        requestData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.eTag("UserHomeFragment", "onHiddenChanged--"+hidden+"--test");
        if (!hidden) {
            EventBus.getDefault().post(new ChoiceEvent(0));
            LogUtils.eTag("UserHomeFragment", "onHiddenChanged--00");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.eTag("UserHomeFragment", "setUserVisibleHint--"+isVisibleToUser+"--test");
        if (isVisibleToUser) {
            requestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.eTag("UserHomeFragment", "onPause--test");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestData() {
        // The response is observed on the main thread, because parseJson writes to views; errors
        // are only printed and the views keep their old contents.
        HttpNetUtils.getShortVideoUserInfo(mUserId)
                .doOnSubscribe(() -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> parseJson(json),
                        throwable -> throwable.printStackTrace());
    }

    private void parseJson(String json) {
        // Each reply replaces the fields and views; when the result flag is false, nothing on the
        // page changes.
        Gson gson = new Gson();
        ShortVideoUserInfo info = gson.fromJson(json, ShortVideoUserInfo.class);
        if (info.isResult()) {
            ShortVideoUserInfo.UserEntity entity = info.getUser();
            mUserInfo = entity;
            mAvatarOssurl = entity.getAvatarOssUrl();
            mUserName = entity.getUserName();
            // The avatar URL is a fixed base URL plus the object key; mOptions crops it and shows
            // the default image while loading or after an error.
            Glide.with(YoMoApplication.mNowContext).load("https://oss-bucket.example/" + entity.getAvatarOssUrl()).apply(mOptions).into(mImgUserIcon);
            mTvUserName.setText(entity.getUserName());
            mTvTitle.setText(entity.getUserName());
            mTvYomoNum.setText("YOMO号:"+entity.getYomoNumber());
            mTvSinature.setText(entity.getPhrases());
            // An empty or null signature hides its view, so no blank line is left in the header.
            if (TextUtils.isEmpty(entity.getPhrases())) {
                mTvSinature.setVisibility(View.GONE);
            } else {
                mTvSinature.setVisibility(View.VISIBLE);
            }
            // Updated on every load, for own and other profiles alike, so the "more" menu matches
            // the server's block state.
            mBlack = entity.isBlack();

            // Follow state, friend state and the stored address apply only when viewing someone
            // else.
            if (mUserId != mCurrentUsrId) {
                mIsAttentioned = entity.isAttentioned();
                if (entity.isAttentioned()) {
                    mTvFocus.setText("已关注");
                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                } else {
                    mTvFocus.setText("+关注");
                    mTvFocus.setTextColor(Color.WHITE);
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                }

                mIsFriend = entity.isFriend();
                if (mIsFriend) {
                    mImgFriend.setImageResource(R.mipmap.send_msg);
                } else {
                    mImgFriend.setImageResource(R.mipmap.add_friend);
                }

                // When no address is stored, the text becomes "未知"; the view's visibility is left
                // as it was.
                if (entity.getUserProfile() != null && !TextUtils.isEmpty(entity.getUserProfile().getCurrentAddress())) {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(entity.getUserProfile().getCurrentAddress());
                } else {
                    mTvAddress.setText("未知");
                }
            } else {
                // For the own profile, a stored address takes priority over the device location.
                if (entity.getUserProfile() != null && !TextUtils.isEmpty(entity.getUserProfile().getCurrentAddress())) {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(entity.getUserProfile().getCurrentAddress());
                } else {
                    // Falls back to the city found by LocationUtil, shows it, stops locating and
                    // uploads it. With no city yet, the text becomes "未知".
                    if (!TextUtils.isEmpty(LocationUtil.getCity())) {
                        mTvAddress.setText(LocationUtil.getCity());
                        String currentAddress = LocationUtil.getCity();
                        // The city is copied into currentAddress before stopLocation, so the
                        // upload uses the value that was just shown.
                        LocationUtil.stopLocation();
                        if (!TextUtils.isEmpty(LocationUtil.getCity())) {
                            HttpNetUtils.uploadAddress(currentAddress)
                                    .doOnSubscribe(() -> {})
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(json1 -> {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json1);
                                                    jsonObject.getBoolean("result");
                                                    jsonObject.getString("message");

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            },
                                            throwable -> throwable.printStackTrace());
                        }
                    } else {
                        mTvAddress.setText("未知");
                    }
                }
            }

            // Gender code 0 gives "♀", 1 gives "♂", 2 gives "保密"; any other code leaves the prefix
            // empty before the age.
            String s = "";
            int gender = entity.getGender();
            if (gender == 0) {
                s = "♀";
            } else if (gender == 1) {
                s = "♂";
            } else if (gender == 2) {
                s = "保密";
            }
            // Age is worked out only when a birthday string exists; otherwise the age and zodiac
            // views are hidden.
            if (entity.getUserProfile() != null && !TextUtils.isEmpty(entity.getUserProfile().getBirthday())) {
                Date mDate = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(mDate);
                int mYear = c.get(Calendar.YEAR); // 获取当前年份
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                Date userBirthDay = DateUtils.string2Date(entity.getUserProfile().getBirthday());
                c.setTime(userBirthDay);
                int userYear = c.get(Calendar.YEAR); // 获取用户年份
                // Starts from the year difference and subtracts one if this year's birthday has
                // not come yet. A year difference of 20 with the birthday in a later month gives
                // 19; the same month and day gives 20. Calendar.MONTH counts from zero on both
                // sides, so the comparison still holds.
                int age = mYear - userYear;//得出年龄
                if (mMonth < c.get(Calendar.MONTH) || (mMonth == c.get(Calendar.MONTH) && mDay < c.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                mLinearAgeConAdd.setVisibility(View.VISIBLE);
                mTvAge.setVisibility(View.VISIBLE);
                mTvCon.setVisibility(View.VISIBLE);
                // Negative results, such as a birthday in the future, are shown as 0.
                mTvAge.setText(s + (age > 0 ? age : 0) + "岁");
                // The zodiac is taken from the raw birthday string, not from the age calculation
                // above.
                mTvCon.setText(DateUtils.getZodiac(entity.getUserProfile().getBirthday()));
            } else {
                mTvAge.setVisibility(View.GONE);
                mTvCon.setVisibility(View.GONE);
            }

            // Counts are shown as plain decimal text, which the follow handlers later parse back
            // into numbers.
            mTvPraiseNum.setText(""+entity.getTotalPraiseNum());
            mTvFollowerNum.setText(""+entity.getTotalFansNum());
            mTvFocusNum.setText(""+entity.getTotalAttentionNum());
        }
    }

    /**
     * Unfollows mUserId; on success it resets the button, clears mIsAttentioned and posts
     * UpdateFollowEvent(id, false). The server's message is toasted whether or not the call
     * succeeded.
     */
    private void cancelFocus() {
        HttpNetUtils.cancelFocus(mUserId)
                .doOnSubscribe(() -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                boolean result = jsonObject.getBoolean("result");
                                String msg = jsonObject.getString("message");
                                if (result) {
                                    mTvFocus.setText("+关注");
                                    mTvFocus.setTextColor(Color.WHITE);
                                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                                    mIsAttentioned = false;
                                    EventBus.getDefault().post(new UpdateFollowEvent(mUserId, false));

                                    // Adjusts the shown follower count locally instead of
                                    // reloading; for example "12" becomes "11". It relies on the
                                    // text still holding the number written by parseJson.
                                    int num =  Integer.parseInt(mTvFollowerNum.getText().toString());
                                    mTvFollowerNum.setText(""+(num-1));
                                }
                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Confirmation dialog for blocking; created in init and answered through the continue listener
     * in initListener.
     */
    BlackMenuDialog mBlackMenuDialog;
    /**
     * Whether the shown user is blocked; set by parseJson and by successful block or unblock
     * calls, and read by the menu and the back button.
     */
    private boolean mBlack = false;
    /**
     * Follows mUserId; on success the button switches to the followed style, mIsAttentioned
     * becomes true and UpdateFollowEvent(id, true) is posted.
     */
    private void addFocus() {
        // Request body has the form {"targetUser":{"id":mUserId}}; if building it fails, the
        // request is still sent with whatever was put in so far.
        JSONObject jsObj = new JSONObject();
        try {
            JSONObject jsObjFocus = new JSONObject();
            jsObjFocus.put("id", mUserId);
            jsObj.put("targetUser", jsObjFocus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.addFocus(jsObj)
                .doOnSubscribe(() -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                boolean result = jsonObject.getBoolean("result");
                                String msg = jsonObject.getString("message");
                                if (result) {
                                    mTvFocus.setText("已关注");
                                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                                    mIsAttentioned = true;
                                    EventBus.getDefault().post(new UpdateFollowEvent(mUserId, true));
                                    // Counterpart of the decrement in cancelFocus, for example
                                    // "12" becomes "13".
                                    int num =  Integer.parseInt(mTvFollowerNum.getText().toString());
                                    mTvFollowerNum.setText(""+(num+1));
                                }
                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Sends a block (black true) or unblock (black false) for one user, and on success updates
     * mBlack, the menu titles and the stored preference together.
     */
    final void updataBlackMenu(final int userId, final boolean black) {
        // The server takes an array; here it holds one object {"blackUserId":id,"black":flag}.
        JSONArray arrJsObj = new JSONArray();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("blackUserId", userId);
            jsObj.put("black", black);
            arrJsObj.put(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.updataBlackMenu(arrJsObj).doOnSubscribe(() -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                boolean isSuccess = jsonObject.getBoolean("result");
                                // The flag, the titles and the "black_updata_choice" preference
                                // all move together, so the menu and other readers of that
                                // preference agree.
                                if (isSuccess) {
                                    if (black) {
                                        Toast.makeText(YoMoApplication.mNowContext, "已被你加入黑名单", Toast.LENGTH_SHORT).show();
                                        mBlack = true;
                                        mOtherMoreDialog.setTitles(mOtherTitles2);
                                        SPUtil.put(YoMoApplication.mNowContext, "black_updata_choice", true);
                                    } else {
                                        Toast.makeText(YoMoApplication.mNowContext, "已解除拉黑", Toast.LENGTH_SHORT).show();
                                        mBlack = false;
                                        mOtherMoreDialog.setTitles(mOtherTitles);
                                        SPUtil.put(YoMoApplication.mNowContext, "black_updata_choice", false);
                                    }
                                } else {
                                    // On failure only a message is shown; mBlack and the titles
                                    // stay as they were.
                                    if (black) {
                                        Toast.makeText(YoMoApplication.mNowContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(YoMoApplication.mNowContext, "解除拉黑失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Report dialog, created in init and shown by OtherMoreMenuListener.
     */
    ReportDialog mReportDialog;
    /**
     * Callback interface whose holder is stored through setUserHomeListener.
     */
    public interface UserHomeListener{
        public void finish();
    }

    /**
     * Static nested handler for the other-user menu; it holds a direct reference to the fragment
     * and uses its package-visible fields and updataBlackMenu.
     */
    static class OtherMoreMenuListener implements SelectorVideoDialog.OnSelecteListener {
        final UserHomeFragment fragment;

        OtherMoreMenuListener(UserHomeFragment fragment) {
            this.fragment = fragment;
        }

        // Handles the report, block and unblock menu entries
        public void onSelecteListener(String title) {
            // "举报" shows the report dialog, "拉黑" asks for confirmation, and "解除拉黑" unblocks at
            // once without asking.
            if (title.equals("举报")) {
                this.fragment.mReportDialog.show(this.fragment.getChildFragmentManager(), "ReportDialog");
                // The report listener is set again on each selection, after show, replacing any
                // earlier one.
                this.fragment.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                    public void onReport(boolean isReport) {
                        if (isReport) {
                            // Sends report type 0 for the shown user once the dialog confirms; a
                            // declined report sends nothing.
                            HttpNetUtils.sendReport(0, fragment.mUserId).doOnSubscribe(new Action0() {
                                public void call() {
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                public void call(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        boolean result = jsonObject.getBoolean("result");

                                        String msg = jsonObject.getString("message");
                                        // The server message is shown only when the report
                                        // succeeded; a failure shows nothing to the user.
                                        if (result) {
                                            Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                public void call(Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                    }

                });
            }else if (title.equals("拉黑")) {
                // Blocking goes through the confirmation dialog, whose continue listener calls
                // updataBlackMenu with black set to true.
                this.fragment.mBlackMenuDialog.show();
            }else if (title.equals("解除拉黑")) {
                // Unblocking skips confirmation and sends black set to false directly.
                this.fragment.updataBlackMenu(this.fragment.mUserId, false);
            }
        }
    }
}
