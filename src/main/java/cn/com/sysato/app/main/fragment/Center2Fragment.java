/*
 * Hosts three child pages (top, center, bottom) in a vertical pager and keeps the rest of the app
 * in step with it through EventBus. initView must run first: it registers this fragment, builds
 * the page list and sets the static center_vp, which the subscriber methods and onResume then
 * drive. Scroll offsets are forwarded to the center page and rebroadcast, and each page selection
 * posts a position code. Reaching the bottom page asks for storage, camera and audio permissions
 * before any camera work starts, while the top page and onPause post a close event.
 */
package cn.com.sysato.app.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.event.ColseBottomEvent;
import cn.com.sysato.app.main.event.JumpCameraEvent;
import cn.com.sysato.app.main.event.JumpCenterEvent;
import cn.com.sysato.app.main.event.JumpHomeEvent;
import cn.com.sysato.app.main.event.JumpTopEvent;
import cn.com.sysato.app.main.event.MainCanScrollEvent;
import cn.com.sysato.app.main.event.MainScrollEvent;
import cn.com.sysato.app.main.event.OpenBottomEvent;
import cn.com.sysato.app.main.event.ScrollPositionEvent;
import cn.com.sysato.app.main.view.VerticalViewPager;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.util.LogUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Center2Fragment extends BaseFragment {
    /**
     * Static and assigned only in initView; every subscriber method and onResume dereference it,
     * so they depend on initView having run.
     */
    public static VerticalViewPager center_vp;
    /**
     * Holds the position code last broadcast, not the raw page index: onPageSelected maps page 0
     * to 3, page 1 to 1 and page 2 to 4.
     */
    int current_position = 3;
    private List<Fragment> fragments;
    BottomFragment bottomFragment;
    CenterFragment centerFragment;
    private Context mContext;
    RxPermissions rxPermissions;
    TopFragment topFragment;

    /**
     * Passes raw scroll offsets on from the pager. The center page gets them directly when it
     * exists, and a MainScrollEvent carrying the same four values is posted on every change, even
     * when centerFragment is null.
     */
    class CenterScrollListener implements VerticalViewPager.ScrollViewListener {
        CenterScrollListener() {
        }

        public void onScrollChanged(VerticalViewPager scrollView, int x, int y, int oldx, int oldy) {
            if (Center2Fragment.this.centerFragment != null) {
                Center2Fragment.this.centerFragment.ScrollChange(x, y, oldx, oldy);
            }
            EventBus.getDefault().post(new MainScrollEvent(x, y, oldx, oldy));
        }
    }

    class CenterPageChangeListener implements ViewPager.OnPageChangeListener {
        CenterPageChangeListener() {
        }

        /**
         * Position is the topmost page in view, so 1 covers resting on the center page and any
         * drag toward the bottom page, 2 is the bottom page itself, and 0 means the top page is at
         * least partly visible.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 1 || position == 2) {
                // Because bottomFragment is set in initView, position 1 always takes this branch.
                // It only prepares the camera once permissions are granted and then returns, so no
                // OpenBottomEvent is posted from the center page.
                if (position == 1 && Center2Fragment.this.bottomFragment != null) {
                    // RxPermissions is created lazily, on first use, and needs the activity; the
                    // request below relies on the fragment being attached at that point.
                    if (Center2Fragment.this.rxPermissions == null && Center2Fragment.this.getActivity() != null) {
                        Center2Fragment.this.rxPermissions = new RxPermissions(Center2Fragment.this.getActivity());
                    }
                    // All three permissions are requested together. The single Boolean emitted is
                    // true only when every one is granted, and false leads to nothing.
                    Center2Fragment.this.rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(aBoolean -> {
                        if (aBoolean) {
                            Center2Fragment.this.bottomFragment.initCamer();
                        }
                    });
                    return;
                }
                if (Center2Fragment.this.rxPermissions == null && Center2Fragment.this.getActivity() != null) {
                    Center2Fragment.this.rxPermissions = new RxPermissions(Center2Fragment.this.getActivity());
                }
                // Reached for position 2: once all three permissions are granted,
                // OpenBottomEvent(true) is posted rather than calling the bottom page directly.
                Center2Fragment.this.rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(aBoolean -> {
                    if (aBoolean) {
                        EventBus.getDefault().post(new OpenBottomEvent(true));
                    }
                });
            } else {
                // Fires on every scroll callback while the top page shows, so ColseBottomEvent may
                // be posted many times during one drag.
                EventBus.getDefault().post(new ColseBottomEvent());
            }
        }

        public void onPageSelected(int position) {
            // Translate the page index into the position code broadcast to other screens
            Center2Fragment.this.current_position = position;
            // Example: page 0 (top) becomes 3, page 2 (bottom) becomes 4 and page 1 stays 1; any
            // other index would pass through unchanged.
            if (Center2Fragment.this.current_position == 0) {
                Center2Fragment.this.current_position = 3;
            } else if (Center2Fragment.this.current_position == 1) {
                Center2Fragment.this.current_position = 1;
            } else if (Center2Fragment.this.current_position == 2) {
                Center2Fragment.this.current_position = 4;
            }
            LogUtil.i("devlog", "center" + Center2Fragment.this.current_position);
            EventBus.getDefault().post(new ScrollPositionEvent(Center2Fragment.this.current_position));
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_center2;
    }

    /**
     * Registers for events first, then adds the pages in the order top, center, bottom. That order
     * fixes the indices 0, 1 and 2 used by every setCurrentItem call in this class.
     */
    protected void initView() {
        EventBus.getDefault().register(this);
        this.mContext = getActivity();
        center_vp = (VerticalViewPager) this.rootView.findViewById(R.id.center_vp);
        this.fragments = new ArrayList<>();
        this.topFragment = new TopFragment();
        this.centerFragment = new CenterFragment();
        this.bottomFragment = new BottomFragment();
        this.fragments.add(this.topFragment);
        this.fragments.add(this.centerFragment);
        this.fragments.add(this.bottomFragment);
        // The adapter serves the fixed list, so reordering fragments after this would change which
        // page each index shows.
        center_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            public Fragment getItem(int position) {
                return (Fragment) Center2Fragment.this.fragments.get(position);
            }

            public int getCount() {
                return Center2Fragment.this.fragments.size();
            }
        });
        // Opens on the center page before the listeners are attached, so this first selection
        // posts no ScrollPositionEvent and triggers no permission request.
        center_vp.setCurrentItem(1);
        center_vp.setScrollViewListener(new CenterScrollListener());
        center_vp.setOnPageChangeListener(new CenterPageChangeListener());
    }

    /**
     * The jump handlers each move the pager to a fixed index: center 1, camera 2, top 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpCenterEvent event) {
        center_vp.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpCameraEvent event) {
        center_vp.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpTopEvent event) {
        center_vp.setCurrentItem(0);
    }

    /**
     * After a publish, the pager returns to the center page and JumpHomeEvent is posted with 1 for
     * a friend post; the word handler below posts 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubFriendEvent event) {
        center_vp.setCurrentItem(1);
        EventBus.getDefault().post(new JumpHomeEvent(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubWordEvent event) {
        center_vp.setCurrentItem(1);
        EventBus.getDefault().post(new JumpHomeEvent(2));
    }

    public CenterFragment getCenterFragment() {
        return this.centerFragment;
    }

    /**
     * Locks or unlocks swiping of the pager according to the event's canScroll flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainCanScrollEvent event) {
        boolean canScroll = event.canScroll;
        LogUtil.i("devtest", "MainCanScrollEvent==canScroll=>" + canScroll);
        center_vp.setScroll(canScroll);
    }

    /**
     * Unregistering happens only here, so events keep arriving and moving the pager while the
     * fragment is paused.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Coming back while the bottom page is showing asks for the permissions again. If all are
     * granted, OpenBottomEvent(true) is posted, pairing with the ColseBottomEvent that onPause
     * sent.
     */
    public void onResume() {
        super.onResume();
        if (center_vp.getCurrentItem() == 2) {
            if (this.rxPermissions == null && getActivity() != null) {
                this.rxPermissions = new RxPermissions(getActivity());
            }
            this.rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(aBoolean -> {
                if (aBoolean) {
                    EventBus.getDefault().post(new OpenBottomEvent(true));
                }
            });
        }
    }

    /**
     * ColseBottomEvent is posted on every pause, whatever page is showing; onResume reopens only
     * when page 2 is current.
     */
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new ColseBottomEvent());
    }
}
