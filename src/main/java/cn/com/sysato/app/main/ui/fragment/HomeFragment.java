/*
 * Shows a pager of pages 0, 1 and 2 that starts on page 1, restyles the title bar for whichever
 * page is selected, and coordinates with other screens through the default EventBus. Page
 * selection and scroll settling post background, bottom-bar and ChoiceEvent events, while the
 * subscriber methods move or lock the pager and show the Wi-Fi dialog. mViewPagerCurrenPosition,
 * mVideoType and mIsDisplay are shared by the listeners and subscribers. Swiping is locked only
 * while page 1 is current and the video type is 3. The fragment registers on the bus at the end of
 * onCreateView and unregisters in onDestroy, so every view field is set before any event arrives.
 */
package cn.com.sysato.app.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.event.BottomBarEvent;
import cn.com.sysato.app.main.event.FollowEvent;
import cn.com.sysato.app.main.event.IsContinueEvent;
import cn.com.sysato.app.main.event.TurnToChoiceEvent;
import cn.com.sysato.app.main.event.UpdateBGColorEvent;
import cn.com.sysato.app.main.event.WifiStateEvent;
import cn.com.sysato.app.main.ui.adapter.HomeViewPagerAdapter;
import cn.com.sysato.app.main.ui.redmap.RedMapActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.WifiStateDialog;
import cn.com.sysato.libcommon.dpplayer.util.NetworkUtil;
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.event.JudgeEvent;
import cn.com.sysato.libcommon.event.VideoTypeEvent;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.view.SlidingViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private View mViewLine;
    private Button mBtnTvFollow;
    private Button mBtnTvChoice;
    private ImageView mImgSearch;
    private SlidingViewPager mViewPager;
    private HomeViewPagerAdapter mHomeViewPagerAdapter;

    private static final String UNSELECTED_TITLE_COLOR = "#D6D6D6";
    private boolean mIsContinue = false;
    private WifiStateDialog mWifiStateDialog;
    /**
     * Written by onPageSelected and read when scrolling settles and by the VideoTypeEvent and
     * JudgeEvent handlers; it starts at 1 to match the page initData selects.
     */
    private int mViewPagerCurrenPosition = 1;//记录看点ViewPager的位置1-看点 0-关注 2-二维码

    private int mVideoType;//记录播放的视频的类型
    /**
     * Only onHiddenChanged changes this, and only the JudgeEvent handler reads it.
     */
    private boolean mIsDisplay = true;//记录首页是否显示 true显示 false隐藏

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Views must be found before initListener attaches listeners to them, and the adapter is
        // set last so any page callback finds the listener ready.
        initView(rootView);
        initListener();
        initData();
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initView(View rootView) {
        mViewPager = rootView.findViewById(R.id.view_pager);
        mBtnTvFollow = rootView.findViewById(R.id.btn_tv_follow);
        mBtnTvChoice = rootView.findViewById(R.id.btn_tv_choice);
        mImgSearch = rootView.findViewById(R.id.img_search);
        mViewLine = rootView.findViewById(R.id.view_line);

        // The dialog is built here because initListener sets its continue listener right
        // afterwards.
        mWifiStateDialog = new WifiStateDialog(YoMoApplication.mNowContext);

        // The title bar is styled for page 1 up front because initData opens the pager on page 1.
        updateTitleUI(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored first because onPageScrollStateChanged reads it once the
                // scroll settles.
                mViewPagerCurrenPosition = position;
                updateTitleUI(position);
                // The dialog reappears every time page 1 is selected off Wi-Fi until the user
                // picks continue; for example, on mobile data with mIsContinue still false,
                // swiping to page 1 shows it.
                if (position == 1) {
                    EventBus.getDefault().post(new UpdateBGColorEvent(true));
                    if (NetworkUtil.getNetworkType(getActivity()) != 3) {//不是WIFI环境
                        if (!mIsContinue) {
                            mWifiStateDialog.show();
                        }
                    }
                } else {
                    EventBus.getDefault().post(new UpdateBGColorEvent(false));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so these posts run once per settled
                // swipe and use the page recorded by onPageSelected.
                if (state == 0) {
                    LogUtils.eTag(TAG, "state--position:" + mViewPagerCurrenPosition);
                    if (mViewPagerCurrenPosition == 0) {
                        EventBus.getDefault().post(new ChoiceEvent(0));
                    }
                    // The bottom bar is hidden only on page 2 and shown on every other page.
                    if (mViewPagerCurrenPosition==2){
                        EventBus.getDefault().post(new BottomBarEvent(false));
                    }else {
                        EventBus.getDefault().post(new BottomBarEvent(true));
                    }
                    // This repeats the VideoTypeEvent rule so the lock follows page changes as
                    // well as video-type changes; on page 1 with type 3 swiping stops, and the
                    // title buttons can still move the pager.
                    if (mViewPagerCurrenPosition==1&&mVideoType==3){
                        mViewPager.setScrollble(false);
                    }else {
                        mViewPager.setScrollble(true);
                    }
                }
            }
        });
        mWifiStateDialog.setOnContinueListener(new WifiStateDialog.OnContinueListener() {
            @Override
            public void onContinue(boolean isContinue) {
                // Storing the choice lets later selections of page 1 skip the dialog, while the
                // WifiStateEvent handler relies on the event's own flag instead.
                mIsContinue = isContinue;
                EventBus.getDefault().post(new IsContinueEvent(isContinue));
                if (isContinue) {
                    EventBus.getDefault().post(new ChoiceEvent(1));
                    LogUtils.eTag(TAG, "网络状态--1");
                }
            }
        });

        mImgSearch.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), RedMapActivity.class));
        });
        // The event goes out before the page changes, so subscribers hear it before onPageSelected
        // runs.
        mBtnTvFollow.setOnClickListener(v -> {
            EventBus.getDefault().post(new FollowEvent());
            mViewPager.setCurrentItem(0);
        });
        mBtnTvChoice.setOnClickListener(v -> {
            EventBus.getDefault().post(new ChoiceEvent(2));
            mViewPager.setCurrentItem(1);
        });
    }

    private void initData() {
        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.eTag(TAG, "onHiddenChanged--" + hidden + "--test");
        // Showing the fragment again always jumps back to page 1 and posts ChoiceEvent(1),
        // whatever page was current when it was hidden.
        if (hidden) {//隐藏时，停止播放
            mIsDisplay = false;
            EventBus.getDefault().post(new ChoiceEvent(0));
            LogUtils.eTag(TAG, "onHiddenChanged--00");
        } else {
            mIsDisplay = true;
            mViewPager.setCurrentItem(1);
            EventBus.getDefault().post(new ChoiceEvent(1));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.eTag(TAG, "setUserVisibleHint--" + isVisibleToUser + "--test");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.eTag(TAG, "onResume--test");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause--test");
    }

    /**
     * Pages 0 and 1 mirror each other: the selected title is 20sp, bold and white, and the other
     * is 18sp, normal and grey. The search icon appears only on page 1. Positions other than 0, 1
     * and 2 change nothing.
     */
    private void updateTitleUI(int position) {
        if (position == 0) {
            mViewLine.setVisibility(View.VISIBLE);
            mBtnTvChoice.setVisibility(View.VISIBLE);
            mBtnTvFollow.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.GONE);
            mBtnTvFollow.setTextSize(20);
            mBtnTvChoice.setTextSize(18);
            mBtnTvFollow.setTextColor(Color.WHITE);
            mBtnTvChoice.setTextColor(Color.parseColor(UNSELECTED_TITLE_COLOR));
            mBtnTvFollow.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mBtnTvChoice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (position == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mBtnTvChoice.setVisibility(View.VISIBLE);
            mBtnTvFollow.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.VISIBLE);
            mBtnTvFollow.setTextSize(18);
            mBtnTvChoice.setTextSize(20);
            mBtnTvFollow.setTextColor(Color.parseColor(UNSELECTED_TITLE_COLOR));
            mBtnTvChoice.setTextColor(Color.WHITE);
            mBtnTvFollow.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            mBtnTvChoice.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (position == 2) {
            mBtnTvChoice.setVisibility(View.GONE);
            mBtnTvFollow.setVisibility(View.GONE);
            mImgSearch.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(TurnToChoiceEvent event) {
        Log.e(TAG, "TurnToChoiceEvent");
        mViewPager.setCurrentItem(1);
    }

    /**
     * Unlike the page-1 check, this uses the event's own continue flag rather than mIsContinue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(WifiStateEvent event) {
        if (!event.isIsWifi()) {//不是WIFI的状态下且未选择继续时，弹出提示
            if (!event.isContinue()) {
                mWifiStateDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(VideoTypeEvent event) {
        // The lock is re-evaluated at once, so a type change on page 1 takes effect without a
        // swipe.
        mVideoType = event.getType();
        if (mViewPagerCurrenPosition==1&&mVideoType==3){
            mViewPager.setScrollble(false);
        }else {
            mViewPager.setScrollble(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainEvent(JudgeEvent event) {
        // The reply is ChoiceEvent(1) only when page 1 is current and the home screen is shown;
        // for example, if the screen is hidden while page 1 is current, mIsDisplay is false and
        // ChoiceEvent(0) is posted.
        if (mViewPagerCurrenPosition == 1 && mIsDisplay) {
            EventBus.getDefault().post(new ChoiceEvent(1));
        } else {
            EventBus.getDefault().post(new ChoiceEvent(0));
        }
    }
}
