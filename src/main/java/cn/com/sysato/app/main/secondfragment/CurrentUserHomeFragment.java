/*
 * Shows a user profile page with a header (avatar, name, number, signature, age, address and
 * counts) above a two-tab pager whose pages come from UserHomePageAdapter. On creation it reads
 * the signed-in user's id from preferences, builds the menu dialogs, binds the views, sets up the
 * pager and listeners, and then fetches the profile JSON through HttpNetUtils. The header is
 * filled on the main thread. Follow, friend, block and report actions send their own requests and
 * update shared flags (mIsAttentioned, mIsFriend, mBlack) only after a successful response. The
 * call order in initView matters: the dialogs must exist before listeners attach to them, and the
 * adapter must exist before updateurrentUserInfo uses it.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * mUserId is the profile being shown and mCurrentUsrId is the signed-in user. Most branches
 * compare the two to pick own-profile or other-profile behaviour, and rootView inherited from
 * BaseFragment is the source of every view looked up here.
 */
public class CurrentUserHomeFragment extends BaseFragment {

    private static final String TAG = "CurrentUserHomeFragment";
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
    private SelectorVideoDialog mPersonalMoreDialog;
    private SelectorVideoDialog mOtherMoreDialog;
    private UserHomePageAdapter mPagerAdapter;
    private TextView mTvYomoNum;
    private TextView mTvSinature;
    private TextView mTvAge;
    private TextView mTvCon;
    private TextView mTvPraiseNum;
    private TextView mTvFollowerNum;
    private TextView mTvFocusNum;
    private TextView mTvUserName;
    private LinearLayout mLinearAgeConAdd;
    private ImageView mImgFriend;
    private TextView mTvWallet;
    /**
     * True when the signed-in user follows the shown user. parseJson sets it from the server, and
     * addFocus or cancelFocus flip it only after a successful reply, so it decides which request
     * the follow button sends next.
     */
    private boolean mIsAttentioned;
    /**
     * Set from the server in parseJson; picks whether the friend button opens a chat or the
     * add-friend screen.
     */
    private boolean mIsFriend;
    private RequestOptions mOptions;
    private ShortVideoUserInfo.UserEntity mUserInfo;
    private TextView mTvInviteFriend;
    private LinearLayout mLinearFollower;
    private LinearLayout mLinearFocus;
    /**
     * Cached from the last successful profile response and passed as extras to
     * AddFriendSetActivity; both stay null until that first response arrives.
     */
    private String mUserName;
    private String mAvatarOssurl;
    /**
     * Package-private so OtherMoreMenuListener can read the shown user's id when reporting or
     * unblocking.
     */
    int mUserId;
    /**
     * Stays false until parseJson reads the server value, and updataBlackMenu updates it after a
     * successful change; it chooses which title set the other-user menu shows.
     */
    private boolean mBlack=false;


    /**
     * The selection listeners compare the chosen title against these exact strings with equals, so
     * changing a label here needs the same change in the matching listener branch.
     */
    private String[] mPersonalTitles = {"编辑资料", "设置", "取消"};
    private String[] mOtherTitles = {"拉黑", "举报", "取消"};
    /**
     * Shown instead of mOtherTitles while mBlack is true; only the first entry differs, so that
     * the same slot offers unblocking.
     */
    private String[] mOtherTitles2 = {"解除拉黑", "举报", "取消"};
    private TextView mTvAddress;
    /**
     * Captured once in init; later own-or-other checks compare against this snapshot, not a fresh
     * preference read.
     */
    private int mCurrentUsrId;
    /**
     * Package-private so the nested OtherMoreMenuListener can open these dialogs.
     */
    BlackMenuDialog mBlackMenuDialog;
    ReportDialog mReportDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.current_user_home_page_layout;
    }

    /**
     * The order matters. init creates the dialogs that initListener attaches to, and initViews
     * creates mPagerAdapter, which updateurrentUserInfo then uses.
     */
    @Override
    protected void initView() {
        // Location is started before any request, so LocationUtil has time to resolve a city
        // before parseJson may fall back to it for the signed-in user's own address.
        LocationUtil.startLocation();
        init();
        initViews();
        updateurrentUserInfo();
    }


    private void init() {
        // Read once; this is the baseline against which mUserId is compared in every own-profile
        // check.
        mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        mPersonalMoreDialog = new SelectorVideoDialog(mPersonalTitles);
        mOtherMoreDialog = new SelectorVideoDialog(mOtherTitles);
        mBlackMenuDialog = new BlackMenuDialog(getActivity());
        mReportDialog = new ReportDialog();
        // The same default image serves as placeholder while loading and as fallback on a load
        // error; centerCrop fills the avatar view.
        mOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.default_mail).error(R.mipmap.default_mail);

    }
    /**
     * Points the pager and header at the signed-in user again, starts a new profile request and
     * returns to the first tab. It dereferences mPagerAdapter, so it must only run after
     * initViews.
     */
    public void updateurrentUserInfo(){
        int currentUserId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        mUserId=currentUserId;
        mPagerAdapter.setmUserId(mUserId);
        // Asynchronous: the header fields and flags change later, when parseJson handles the
        // reply, not before this method returns.
        requestData();
        mViewPager.setCurrentItem(0);

        // Repeats the own-or-other visibility check now that mUserId has been assigned, so the
        // correct header block is visible.
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }
    }


    /**
     * Binds every header view from rootView, then sets up the pager and listeners, which need
     * these references to be non-null.
     */
    private void initViews() {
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
        // 自己或者他人主页
        if (mCurrentUsrId == mUserId) {
            mLinearOther.setVisibility(View.GONE);
            mLinearCurrentUser.setVisibility(View.VISIBLE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            mLinearCurrentUser.setVisibility(View.GONE);
        }
        // initData must run before initListener, because listener registration branches on
        // mUserId, which initData assigns.
        initData();
        initListener();
    }

    private void initData() {
        int currentUserId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        mUserId=currentUserId;
        // The child fragment manager nests the page fragments inside this fragment, so their
        // lifecycle follows this one.
        mPagerAdapter = new UserHomePageAdapter(getChildFragmentManager(), mUserId);
        mViewPager.setAdapter(mPagerAdapter);
        // Swiping between pages is turned off; pages change only by tapping a tab.
        mViewPager.setScrollble(false);
        mTabLayout.setupWithViewPager(mViewPager);

        // This needs the adapter to expose at least two pages; otherwise getTabAt returns null and
        // setCustomView would throw. Each tab gets its own inflated TextView so its background can
        // be recoloured on selection.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tablayout_user, mTabLayout, false);
            if (i == 0) {
                textView.setText("作品");
                // The starting colours match the selected and unselected colours used by the tab
                // listener, since tab 0 is selected when the pager is first attached.
                textView.setBackgroundColor(Color.parseColor("#FE5C9D"));
            } else if (i == 1) {
                textView.setText("喜欢");
                textView.setBackgroundColor(Color.parseColor("#2B2841"));
            }
            tab.setCustomView(textView);
        }


    }

    private void initListener() {
        mImgBack.setOnClickListener(v -> {

        });
        // Swaps a tab's custom view background between the selected and unselected colours. An
        // exception, such as a tab without a custom view, is printed and ignored, so the other tab
        // still updates.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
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
        // The toolbar title appears only at the two ends of the scroll. For example, with a total
        // scroll range of 300, offset 0 (fully expanded) sets alpha 0 and offset -300 sets alpha
        // 1, while -150 leaves the last alpha unchanged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    //折叠完全展开
                    mTvTitle.setAlpha(0);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠
                    mTvTitle.setAlpha(1);
                }
            }
        });
        //更多
        mImgMore.setOnClickListener(v -> {
            // Decided at click time, so the menu shown follows the current values of the two ids.
            if(mUserId == mCurrentUsrId){
                mPersonalMoreDialog.show(getChildFragmentManager(), "PersonalMoreDialog");
            }else {
                mOtherMoreDialog.show(getChildFragmentManager(), "OtherMoreDialog");
            }
        });
        mPersonalMoreDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String title) {
                if (title.equals("编辑资料")) {
                    UserInfoEditActivity.newInstance(getActivity(), mUserInfo);
                } else if (title.equals("设置")) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else if (title.equals("取消")) {

                }
            }
        });
        // Right before the menu is shown, its titles are reset from mBlack, so a user already
        // blocked is offered unblocking instead of blocking.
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
        // A static nested class holding an explicit fragment reference handles this menu's
        // choices; see OtherMoreMenuListener.
        mOtherMoreDialog.setOnSelecteListener(new OtherMoreMenuListener(this));

        // Blocking is sent only when the confirm dialog reports a confirmation; declining sends
        // nothing and leaves mBlack as it was.
        mBlackMenuDialog.setOnContinueListener(new BlackMenuDialog.OnContinueListener() {
            @Override
            public void onContinue(boolean isConfirm) {
                if (isConfirm) {
                    updataBlackMenu(mUserId, true);
                }
            }
        });
        //关注按钮
        if(mUserId != mCurrentUsrId){
            mTvFocus.setOnClickListener(v -> {
                // The flag picks the request; it is flipped only inside the success branch of that
                // request, so a failed call leaves the button state as it was.
                if (mIsAttentioned) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            });
            //加好友按钮
            mImgFriend.setOnClickListener(v -> {
                if (mIsFriend) {
                    // The chat account id is the fixed prefix followed by the numeric user id, for
                    // example user 42 gives "yomo_online_42".
                    SessionHelper.startP2PSession(getActivity(), "yomo_online_" + mUserId);
                } else {
                    // The user id is sent as a string extra; name and avatar key come from the
                    // last parsed profile, and type 0 is passed unchanged to the add-friend
                    // screen.
                    Intent intent1 = new Intent(getActivity(), AddFriendSetActivity.class);
                    intent1.putExtra("userId", mUserId + "");
                    intent1.putExtra("userName", mUserName);
                    intent1.putExtra("userOssk", mAvatarOssurl);
                    intent1.putExtra("type", 0);
                    startActivity(intent1);
                }
            });
        }

        //修改个人信息按钮
        if(mUserId == mCurrentUsrId){
            mImgUserIcon.setOnClickListener(v -> {
                UserInfoEditActivity.newInstance(getActivity(), mUserInfo);
            });
            //我的钱包
            mTvWallet.setOnClickListener(v -> {
                Intent intent1 = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent1);
            });
            mTvInviteFriend.setOnClickListener(v -> {
                Intent intent1 = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent1);
            });
            //我的粉丝
            mLinearFollower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ids are checked again at click time, so the list opens only while the
                    // page still shows the signed-in user.
                    if(mCurrentUsrId == mUserId){
                        Intent intent = new Intent(getActivity(),MyFollowOrFansActivity.class);
                        // The same activity serves both lists: type 1 is sent from the followers
                        // row and type 0 from the following row, each with the user id.
                        intent.putExtra("type",1);
                        intent.putExtra("userId",mUserId);
                        startActivity(intent);
                    }
                }
            });
            //我的关注
            mLinearFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCurrentUsrId == mUserId){
                        Intent intent = new Intent(getActivity(),MyFollowOrFansActivity.class);
                        intent.putExtra("type",0);
                        intent.putExtra("userId",mUserId);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.eTag("UserHomeFragment", "onResume--test");
    }


    /**
     * When hidden, the adapter's page data is cleared; when shown again, a ChoiceEvent with value
     * 0 is posted on the default EventBus for its subscribers.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.eTag("UserHomeFragment", "onHiddenChanged--" + hidden + "--test");
        if (hidden) {
            mPagerAdapter.clearData();
        } else {
            EventBus.getDefault().post(new ChoiceEvent(0));
            LogUtils.eTag("UserHomeFragment", "onHiddenChanged--00");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //判断fragment的可见性
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.eTag("UserHomeFragment", "setUserVisibleHint--" + isVisibleToUser + "--test");

    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.eTag("UserHomeFragment", "onPause--test");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public interface UserHomeListener {
        void finish();

    }


    /**
     * The profile request is observed on the main thread because parseJson writes to views. An
     * error is only printed, so the header keeps whatever it showed before.
     */
    private void requestData() {
        HttpNetUtils.getShortVideoUserInfo(mUserId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.eTag(TAG,s);
                            parseJson(s);
                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void parseJson(String json) {
        // Gson maps the whole reply onto ShortVideoUserInfo. When isResult is false, nothing in
        // the header or the flags changes.
        Gson gson = new Gson();
        ShortVideoUserInfo userInfo = gson.fromJson(json, ShortVideoUserInfo.class);
        if (userInfo.isResult()) {
            ShortVideoUserInfo.UserEntity userEntity = userInfo.getUser();
            mUserInfo = userEntity;
            mAvatarOssurl = userEntity.getAvatarOssUrl();
            mUserName = userEntity.getUserName();
            // The avatar address is the stored OSS key appended to a fixed base; Glide loads it
            // with mOptions, so an empty or bad key shows the default image.
            String imgUrl = "https://oss-bucket.example/" + userEntity.getAvatarOssUrl();
            Glide.with(YoMoApplication.mNowContext).load(imgUrl).apply(mOptions).into(mImgUserIcon);
            mTvUserName.setText(userEntity.getUserName());
            mTvTitle.setText(userEntity.getUserName());
            mTvYomoNum.setText("YOMO号:" + userEntity.getYomoNumber());
            mTvSinature.setText(userEntity.getPhrases());
            // An empty or null signature hides its view instead of showing a blank line.
            if (TextUtils.isEmpty(userEntity.getPhrases())) {
                mTvSinature.setVisibility(View.GONE);
            }
            // Kept for the other-user menu, whose titles are chosen from this flag each time it
            // opens.
            mBlack = userEntity.isBlack();
            // Follow button, friend icon and address are handled separately for another user's
            // profile and for the signed-in user's own profile.
            if(mUserId != mCurrentUsrId){
                mIsAttentioned = userEntity.isAttentioned();
                if (userEntity.isAttentioned()) {
                    mTvFocus.setText("已关注");
                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                } else {
                    mTvFocus.setText("+关注");
                    mTvFocus.setTextColor(Color.WHITE);
                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                }
                mIsFriend = userEntity.isFriend();
                if (mIsFriend) {
                    mImgFriend.setImageResource(R.mipmap.send_msg);
                } else {
                    mImgFriend.setImageResource(R.mipmap.add_friend);
                }
                // For another user only the profile address is used; a missing profile or an empty
                // address shows the placeholder text instead.
                if(userEntity.getUserProfile() != null){
                    if (!TextUtils.isEmpty(userEntity.getUserProfile().getCurrentAddress())){
                        mTvAddress.setVisibility(View.VISIBLE);
                        mTvAddress.setText(userEntity.getUserProfile().getCurrentAddress());
                    }else {
                        mTvAddress.setText("未知");
                    }
                }else {
                    mTvAddress.setText("未知");
                }
            }else {
                // For the signed-in user, a stored profile address is preferred. Without one, the
                // device city from LocationUtil is shown and uploaded, and the placeholder text
                // appears only when no city is known either.
                if(userEntity.getUserProfile() != null){
                    if (!TextUtils.isEmpty(userEntity.getUserProfile().getCurrentAddress())){
                        mTvAddress.setVisibility(View.VISIBLE);
                        mTvAddress.setText(userEntity.getUserProfile().getCurrentAddress());
                    }else {
                        if (!TextUtils.isEmpty(LocationUtil.getCity())){
                            mTvAddress.setText(LocationUtil.getCity());
                            // The city is copied to currentAddress before stopLocation, and that
                            // copy is what gets uploaded; the following emptiness check reads
                            // getCity again after location has stopped.
                            String currentAddress = LocationUtil.getCity();
                            LocationUtil.stopLocation();
                            if(!TextUtils.isEmpty(LocationUtil.getCity())){
                                // Sends the device city as the user's address; the reply is
                                // parsed, and its result and message do not change the UI.
                                HttpNetUtils.uploadAddress(currentAddress)
                                        .doOnSubscribe(() -> {
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                boolean result = jsonObject.getBoolean("result");
                                                String message = jsonObject.getString("message");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }, throwable -> throwable.printStackTrace());
                            }
                        }else {
                            mTvAddress.setText("未知");
                        }
                    }
                }else {
                    // Same city fallback and upload as above, used when the profile object itself
                    // is missing.
                    if (!TextUtils.isEmpty(LocationUtil.getCity())){
                        mTvAddress.setText(LocationUtil.getCity());
                        String currentAddress = LocationUtil.getCity();
                        LocationUtil.stopLocation();
                        if(!TextUtils.isEmpty(LocationUtil.getCity())){
                            HttpNetUtils.uploadAddress(currentAddress)
                                    .doOnSubscribe(() -> {
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            boolean result = jsonObject.getBoolean("result");
                                            String message = jsonObject.getString("message");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, throwable -> throwable.printStackTrace());
                        }
                    }else {
                        mTvAddress.setText("未知");
                    }
                }
            }
            // Gender codes map 0, 1 and 2 to the symbols or text below; any other code leaves the
            // prefix empty, so only the number is shown before the age suffix.
            String sex = "";
            int gender = userEntity.getGender();
            if (gender == 0) {
                sex = "♀";
            } else if (gender == 1) {
                sex = "♂";
            } else if (gender == 2) {
                sex = "保密";
            }

            // Age and the DateUtils.getZodiac text are shown only when a birthday string exists;
            // otherwise both views are hidden.
            if (userEntity.getUserProfile() != null) {
                if (!TextUtils.isEmpty(userEntity.getUserProfile().getBirthday())) {
                    // 某人的出生年
                    Date date = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    int year = calendar.get(Calendar.YEAR);

                    Date birthday = DateUtils.string2Date(userEntity.getUserProfile().getBirthday());
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(birthday);
                    int birthdayyear = calendar2.get(Calendar.YEAR);

                    // The plain year difference is reduced by one when this year's birthday has
                    // not come yet. Example: a difference of 30 with the current month earlier
                    // than the birth month, or the same month and an earlier day, gives 29. Both
                    // MONTH values are zero-based, so comparing them stays consistent.
                    int age =year - birthdayyear;
                    if (calendar.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH)
                            || (calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                            && calendar.get(Calendar.DAY_OF_MONTH) < calendar2.get(Calendar.DAY_OF_MONTH))) {
                        age--;
                    }
                    mLinearAgeConAdd.setVisibility(View.VISIBLE);
                    // Any age of zero or below, such as a birthday later than today, is shown as
                    // 0.
                    if (age <= 0) {
                        age=0;
                    }
                    mTvAge.setText(sex + age + "岁");
                    // The text next to the age comes from DateUtils.getZodiac applied to the same
                    // birthday string.
                    mTvCon.setText(DateUtils.getZodiac(userEntity.getUserProfile().getBirthday()));
                } else {
                    mTvAge.setVisibility(View.GONE);
                    mTvCon.setVisibility(View.GONE);
                }
            } else {
                mTvAge.setVisibility(View.GONE);
                mTvCon.setVisibility(View.GONE);
            }
            // Appending an empty string turns each numeric count into text. Later follow and
            // unfollow replies adjust the follower count from this displayed text.
            mTvPraiseNum.setText(userEntity.getTotalPraiseNum() + "");
            mTvFollowerNum.setText(userEntity.getTotalFansNum() + "");
            mTvFocusNum.setText(userEntity.getTotalAttentionNum() + "");
        }
    }

    /**
     * 取关
     */
    private void cancelFocus() {
        // Sends the unfollow request for mUserId; the button, flag and count change only when the
        // reply's result is true.
        HttpNetUtils.cancelFocus(mUserId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean result = jsonObject.getBoolean("result");
                                String msg = jsonObject.getString("message");
                                if (result) {
                                    mTvFocus.setText("+关注");
                                    mTvFocus.setTextColor(Color.WHITE);
                                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.user_info_widget_bg));
                                    mIsAttentioned = false;
                                    // Posts the new follow state for this user on the EventBus, so
                                    // subscribers elsewhere can update their copies.
                                    EventBus.getDefault().post(new UpdateFollowEvent(mUserId,false));
                                    // The follower count is adjusted locally by parsing the
                                    // displayed text instead of refetching; for example "12"
                                    // becomes "11".
                                    int oldNumber = Integer.parseInt(mTvFollowerNum.getText().toString());
                                    mTvFollowerNum.setText((oldNumber - 1) + "");
                                }
                                // The server's message is toasted whether the unfollow succeeded
                                // or not.
                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * 关注
     */
    private void addFocus() {
        // The request body has the form {"targetUser":{"id":mUserId}}, for example
        // {"targetUser":{"id":42}}.
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject targetUserJson = new JSONObject();
            targetUserJson.put("id", mUserId);
            requestJson.put("targetUser", targetUserJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.addFocus(requestJson)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean result = jsonObject.getBoolean("result");
                                String message = jsonObject.getString("message");
                                if (result) {
                                    mTvFocus.setText("已关注");
                                    mTvFocus.setTextColor(Color.parseColor("#C2C2C2"));
                                    mTvFocus.setBackground(getResources().getDrawable(R.drawable.focused_shortvideo));
                                    mIsAttentioned = true;
                                    // Mirrors cancelFocus with the opposite state: the event
                                    // carries true and the follower count goes up by one, so "12"
                                    // becomes "13".
                                    EventBus.getDefault().post(new UpdateFollowEvent(mUserId,true));
                                    int oldNumber = Integer.parseInt(mTvFollowerNum.getText().toString());
                                    mTvFollowerNum.setText((oldNumber + 1) + "");
                                }
                                Toast.makeText(YoMoApplication.mNowContext, message, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        },
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Sends a one-element array, for example [{"blackUserId":42,"black":true}]. The direction
     * comes from the black argument, and only a true result changes local state.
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
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject1 = new JSONObject(s);
                                boolean result = jsonObject1.getBoolean("result");
                                // On success, mBlack, the other-user menu titles and a stored
                                // preference flag are all set to the new direction, so the next
                                // menu opening offers the opposite action.
                                if (result) {
                                    if (black) {
                                        Toast.makeText(YoMoApplication.mNowContext, "已被你加入黑名单", Toast.LENGTH_SHORT).show();
                                        mBlack = true;
                                        mOtherMoreDialog.setTitles(mOtherTitles2);
                                        // The latest block or unblock outcome is stored under this
                                        // preference key as a boolean.
                                        SPUtil.put(YoMoApplication.mNowContext,"black_updata_choice",true);
                                    } else {
                                        Toast.makeText(YoMoApplication.mNowContext, "已解除拉黑", Toast.LENGTH_SHORT).show();
                                        mBlack = false;
                                        mOtherMoreDialog.setTitles(mOtherTitles);
                                        SPUtil.put(YoMoApplication.mNowContext,"black_updata_choice",false);
                                    }
                                } else {
                                    // Failure toasts name the attempted direction; mBlack and the
                                    // menu titles stay as they were.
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
     * Handles choices from the other-user menu through a direct reference to the fragment,
     * reaching its dialogs, its id and updataBlackMenu.
     */
    static class OtherMoreMenuListener implements SelectorVideoDialog.OnSelecteListener {
        final CurrentUserHomeFragment fragment;

        OtherMoreMenuListener(CurrentUserHomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSelecteListener(String title) {
            // The report dialog's listener is set again on every selection. A confirmed report
            // sends sendReport with type 0 and the shown user id, and the server message is
            // toasted only on success.
            if (title.equals("举报")) {
                this.fragment.mReportDialog.show(this.fragment.getChildFragmentManager(), "ReportDialog");
                this.fragment.mReportDialog.setOnReportListener(new ReportDialog.OnReportListener() {
                    @Override
                    public void onReport(boolean isReport) {
                        if (isReport) {
                            HttpNetUtils.sendReport(0, fragment.mUserId).doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                                try {
                                    JSONObject jsonReport = new JSONObject(result);
                                    boolean success = jsonReport.getBoolean("result");
                                    String message = jsonReport.getString("message");
                                    if (success) {
                                        Toast.makeText(YoMoApplication.mNowContext, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, throwable -> throwable.printStackTrace());
                        }
                    }
                });
            } else if (title.equals("拉黑")) {
                // Blocking goes through the confirmation dialog first, whose confirm callback was
                // wired in initListener; unblocking sends its request immediately, without
                // confirmation.
                this.fragment.mBlackMenuDialog.show();
            } else if (title.equals("解除拉黑")) {
                this.fragment.updataBlackMenu(this.fragment.mUserId, false);
            }
        }
    }
}
