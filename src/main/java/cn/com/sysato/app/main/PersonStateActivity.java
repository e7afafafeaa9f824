/*
 * Shows one user's posts in a two-tab pager of a friends-circle page and a world-circle page. For
 * the signed-in owner, it also offers a publish dialog. initView reads the target user and friend
 * flag from the launching Intent and compares the user with the signed-in id to pick the title and
 * whether publishing is shown. It then builds the fragment list and keeps the tabs and pager in
 * step through two listeners. A broadcast receiver registered in initView and unregistered in
 * onDestroy stores the unread count in unRead and toggles the badge, and the message button
 * forwards that count.
 */
package cn.com.sysato.app.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.MainPagerAdapter;
import cn.com.sysato.app.main.fragment.MyFriendFragment;
import cn.com.sysato.app.main.fragment.MyWorldFragment;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.camera.CameraActivity;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 个人动态activity
 */
@Route(path = "/main/personstate")
public class PersonStateActivity extends BaseActivity {
    private ViewPager viewPager;
    MyFriendFragment myFriendFragment;
    MyWorldFragment myWorldFragment;
    private TextView my_state_title;
    private ImageButton pub_state, message_btn;
    private TabLayout tabLayout;
    private ImageView message_image;
    /**
     * The initial true is always replaced in initView, where a missing "isNoFriend" extra yields
     * false.
     */
    private boolean isNoFriend = true;
    private String userId, currentId;
    LinearLayout person_state_root_lin;
    private CenterDialog chooseDialog;
    private StateMessageReceiver stateMessageReceiver;
    /**
     * Last unread count received by StateMessageReceiver; it stays 0 until a broadcast arrives and
     * is passed on when the message button is tapped.
     */
    private int unRead;

    @Override
    protected void initView() {
        SoftKeyInputHidWidget.assistActivity(this);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // userId may be null if the extra is absent; currentId.equals(null) is then false, so the
        // page is treated as another user's.
        userId = getIntent().getStringExtra("userId");
        isNoFriend = getIntent().getBooleanExtra("isNoFriend", false);
        // Appending "" turns the stored id into a String so it can be compared with the userId
        // extra by equals.
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        person_state_root_lin = (LinearLayout) findViewById(R.id.person_state_root_lin);
        pub_state = (ImageButton) findViewById(R.id.pub_state);
        message_btn = (ImageButton) findViewById(R.id.message_btn);
        message_image = (ImageView) findViewById(R.id.message_image);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        my_state_title = (TextView) findViewById(R.id.my_state_title);
        stateMessageReceiver = new StateMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.sysato.mystate.message");
        // Registered here and unregistered in onDestroy, so the badge only reacts to
        // "cn.com.sysato.mystate.message" broadcasts while this activity exists.
        registerReceiver(stateMessageReceiver, intentFilter);
        // Only the owner sees the publish button; for anyone else the title is built from the
        // "username" extra plus the suffix.
        if (currentId.equals(userId)) {
            pub_state.setVisibility(View.VISIBLE);
            my_state_title.setText("个人动态");
        } else {
            pub_state.setVisibility(View.GONE);
            my_state_title.setText(getIntent().getStringExtra("username") + "的动态");
        }
        ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
        myFriendFragment = new MyFriendFragment();
        myWorldFragment = new MyWorldFragment();
        // For a stranger the list holds only the world fragment, so pager index 0 is then the
        // world page; for a friend, index 0 is friends and 1 is world.
        if (!isNoFriend) {   //是好友，陌生人没有好友圈
            list.add(myFriendFragment);
        }
        list.add(myWorldFragment);
        // Both titles and both tabs are always created, whatever the size of the fragment list.
        String strTitle[] = new String[]{"朋友圈", "世界圈"};
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), list, strTitle);
        viewPager.setAdapter(mainPagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText("朋友圈"));
        tabLayout.addTab(tabLayout.newTab().setText("世界圈"));
        // These selections happen before setOnTabSelectedListener below, so they do not fire the
        // redirect logic or the toast.
        if (isNoFriend) {
            tabLayout.getTabAt(1).select();
        } else { //是好友默认展示朋友圈
            tabLayout.getTabAt(0).select();
        }
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //判断是否是好友，不是不能查看好友圈，弹出toast告诉用户没有好友圈，然后显示世界圈
                if (isNoFriend) {
                    if (tab.getPosition() == 0) {
                        tabLayout.getTabAt(1).select();
                        Utils.showToast(PersonStateActivity.this, "无法查看陌生人朋友圈", Toast.LENGTH_SHORT);
                    }
                    viewPager.setCurrentItem(1);
                } else {
                    // For a friend, the tab position maps directly to the pager item.
                    if (tab.getPosition() == 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe back onto the tabs: page 0 selects tab 0 and any other page
                // selects tab 1, which in turn runs the tab listener above.
                if (position == 0) {
                    tabLayout.getTabAt(0).select();
                } else {
                    tabLayout.getTabAt(1).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        message_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hides the badge before opening the message screen; the badge reappears only when
                // a later broadcast carries a positive count.
                message_image.setVisibility(View.GONE);
                //跳转动态消息界面
                ARouter.getInstance().build("/home/statemsg").withInt("unRead", unRead).navigation();
            }
        });

        chooseDialog = new CenterDialog(this, R.layout.dialog_chose_pic) {
            @Override
            protected void initViews(View dlgView) {
                dlgView.findViewById(R.id.tv_choose_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is cancelled right after the permission request starts, so
                        // the camera opens later from the asynchronous permission result.
                        getPermissions();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_choose_photo_album).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choicePhotoWrapper();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_choose_voice).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //录音，跳录音界面
                        ARouter
                                .getInstance()
                                .build("/home/voiceRecord")
                                .withInt("item", viewPager.getCurrentItem() + 2)
                                .navigation();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_cancel_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
        };
        // The button is only visible to the owner, so only the owner can open the publish dialog.
        pub_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.show();
            }
        });
    }

    /**
     * Asks for storage, microphone and camera permissions together; RxPermissions.request emits a
     * single true only when every one is granted, and nothing happens otherwise.
     */
    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储权限
                        Manifest.permission.RECORD_AUDIO,//麦克风权限
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(PersonStateActivity.this, CameraActivity.class);
                            // Passes the same page-plus-2 value as the voice option, e.g. 3 when
                            // the second page is showing.
                            intent.putExtra("item", viewPager.getCurrentItem() + 2);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Works like getPermissions without the microphone, then opens the publish screen with
     * isSelectPhoto set to true and the page-plus-2 item.
     */
    private void choicePhotoWrapper() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE//存储权限
                        , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            ARouter
                                    .getInstance()
                                    .build("/home/pubstate")
                                    .withInt("item", viewPager.getCurrentItem() + 2)
                                    .withBoolean("isSelectPhoto", true)
                                    .navigation();
                        }
                    }
                });
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_state_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran, so no receiver was created or
        // registered.
        if (stateMessageReceiver != null) {
            unregisterReceiver(stateMessageReceiver);
        }
    }

    private class StateMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0; any value of 0 or below hides the badge, and any
            // positive value shows it.
            unRead = intent.getIntExtra("unRead", 0);
            if (unRead > 0) {
                message_image.setVisibility(View.VISIBLE);
            } else {
                message_image.setVisibility(View.GONE);
            }
        }
    }
}
