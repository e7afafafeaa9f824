/*
 * Lets the user pick who may claim a red packet (public, men, women, me, appointed friends or
 * red-packet friends) and returns that choice to the caller with result code 200. Each option's
 * click sets mVisitType and redraws the check icons through selectFlagChange. The two friend
 * options open a picker, and the picked users come back as EventBus events that fill the id lists
 * and "@name" strings. The activity registers in initView and unregisters in onDestroy, so picks
 * arrive only while it is alive; confirm packs everything into the result intent.
 */
package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.RedFriendBean;
import cn.com.sysato.app.main.event.RedFriendSelectedEvent;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.SeePermissionEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPermissionActivity extends BaseActivity {


    private ImageView mPublicImg;
    private ImageView mMeImg;
    private ImageView mManImg;
    private ImageView mWomanImg;
    private ImageView mAppoitedImg;
    private ImageView mRedImg;
    private TextView mConfirmTv;
    private TextView mAppointedTv;
    private TextView mRedTv;
    private RelativeLayout mAppoitedLayout;
    private RelativeLayout mPulicLayout;
    private ImageView mSelectedImg;
    private List<ImageView> mImgs = new ArrayList<>();
    /**
     * Visit type codes set by the click handlers: 0 public, 3 men, 4 women, 5 me, 2 appointed
     * friends, 6 red-packet friends. It starts at 0 to match the public option selected in
     * initView.
     */
    private int mVisitType = 0;
    private TextView mRedDesc;
    /**
     * Ids from the latest SeePermissionEvent. The appointed click clears it before handing it to
     * the picker, so the picker always receives an empty list.
     */
    private ArrayList<String> mUserIdList = new ArrayList<>();
    public static final String VISIT_TYPE = "visit_type";
    public static final String APPOITED_LIST = "appoited_list";
    public static final String APPOITED_LIST_STR = "appoited_list_str";
    public static final String RED_FRIEND_ID_LIST = "red_friend_id_list";
    public static final String RED_FRIEND_LIST_STR = "red_friend_list_str";

    private String mUsersNameList;
    private ArrayList<String> mRedUsersIdList = new ArrayList<>();
    private String mRedUsersNameList;
    private RelativeLayout mWomanLayout;
    private RelativeLayout mMeLayout;
    private RelativeLayout mManLayout;

    /**
     * The result is delivered with code 200, not Activity.RESULT_OK, so the caller's
     * onActivityResult must check for 200.
     */
    public static void newInstance(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RedPermissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_permission;
    }

    @Override
    protected void initView() {
        // Registration must come before the pickers can post back; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        mPublicImg = (ImageView) findViewById(R.id.public_peimission_img);
        mManImg = (ImageView) findViewById(R.id.man_permission_img);
        mWomanImg = (ImageView) findViewById(R.id.woman_permission_img);
        mMeImg = (ImageView) findViewById(R.id.me_permission_img);
        mAppoitedImg = (ImageView) findViewById(R.id.appoited_permission_img);
        mRedImg = (ImageView) findViewById(R.id.red_permission_img);
        mConfirmTv = (TextView) findViewById(R.id.confirm_tv);
        mAppointedTv = (TextView) findViewById(R.id.appointed_tv);
        mRedTv = (TextView) findViewById(R.id.red_tv);
        mRedDesc = (TextView) findViewById(R.id.red_desc_tv);
        mAppointedTv.setText("指定YOMO好友可领");
        mRedTv.setText("指定红包好友可领");
        // mImgs holds every option icon so that selectFlagChange can repaint all of them in one
        // pass.
        mImgs.clear();
        mImgs.add(mPublicImg);
        mImgs.add(mManImg);
        mImgs.add(mWomanImg);
        mImgs.add(mMeImg);
        mImgs.add(mAppoitedImg);
        mImgs.add(mRedImg);
        mSelectedImg = mPublicImg;
        selectFlagChange(mSelectedImg);
        // Going back returns the public visit type
        findViewById(R.id.back).setOnClickListener(v -> {
            // Only the appointed id list is attached here; the name strings and red-friend ids are
            // left out.
            Intent intent = new Intent();
            intent.putExtra(VISIT_TYPE, 0);
            intent.putStringArrayListExtra(APPOITED_LIST, mUserIdList);
            setResult(200, intent);
            RedPermissionActivity.this.finish();
        });
        findViewById(R.id.public_permission_layout).setOnClickListener(v -> {
            mSelectedImg = mPublicImg;
            mVisitType = 0;
            selectFlagChange(mSelectedImg);
        });
        findViewById(R.id.man_permission_layout).setOnClickListener(v -> {
            mSelectedImg = mManImg;
            mVisitType = 3;
            selectFlagChange(mSelectedImg);
        });
        findViewById(R.id.woman_permission_layout).setOnClickListener(v -> {
            mSelectedImg = mWomanImg;
            mVisitType = 4;
            selectFlagChange(mSelectedImg);
        });
        findViewById(R.id.me_permission_layout).setOnClickListener(v -> {
            mSelectedImg = mMeImg;
            mVisitType = 5;
            selectFlagChange(mSelectedImg);
        });
        findViewById(R.id.appoited_permission_layout).setOnClickListener(v -> {
            // Clearing first drops any earlier pick, even if the picker is then closed without
            // sending an event.
            mUserIdList.clear();
            mSelectedImg = mAppoitedImg;
            mVisitType = 2;
            selectFlagChange(mSelectedImg);
            ARouter.getInstance().build("/main/selectuser")
                .withInt("type", 7)
                .withBoolean("isShowAll", true)
                .withStringArrayList("list", mUserIdList)
                .navigation();
        });
        findViewById(R.id.red_permission_layout).setOnClickListener(v -> {
            // The red-friend screen is started without a result request; its answer comes back
            // only through RedFriendSelectedEvent to onRedFriendSelectd.
            mRedUsersIdList.clear();
            mSelectedImg = mRedImg;
            mVisitType = 6;
            selectFlagChange(mSelectedImg);
            Intent intent = new Intent(this, RedFriendSelectedActivity.class);
            startActivity(intent);
        });
        mConfirmTv.setOnClickListener(v -> {
            // Every list and string is sent whatever mVisitType is, so the caller must use the
            // type to decide which fields apply. The name strings may be null.
            Intent intent = new Intent();
            intent.putExtra(VISIT_TYPE, mVisitType);
            intent.putStringArrayListExtra(APPOITED_LIST, mUserIdList);
            intent.putExtra(APPOITED_LIST_STR, mUsersNameList);
            intent.putStringArrayListExtra(RED_FRIEND_ID_LIST, mRedUsersIdList);
            intent.putExtra(RED_FRIEND_LIST_STR, mRedUsersNameList);
            setResult(200, intent);
            RedPermissionActivity.this.finish();
        });
    }

    /**
     * Gives the selected icon to the image identical to img and the unselected icon to all others.
     * It resets the red-friend label and description unless the red option is chosen, and the
     * appointed label unless the appointed option is chosen. These resets sit inside the loop, so
     * they repeat once per image with the same effect.
     */
    private void selectFlagChange(ImageView img) {
        for (ImageView imgView : mImgs) {
            if (img == imgView) {
                imgView.setImageResource(R.mipmap.red_permission_selected);
            } else {
                imgView.setImageResource(R.mipmap.red_permission_unselected);
            }
            if (img != mRedImg) {
                mRedTv.setText("指定红包好友可领");
                mRedDesc.setVisibility(View.VISIBLE);
            }

            if (img != mAppoitedImg) {
                mAppointedTv.setText("指定YOMO好友可领");
            }
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onNetStateChanged(boolean netState) {

    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeePermissionEvent event) {
        // Builds a string such as "@Ann@Bob" from remark names; trim only strips whitespace at the
        // ends.
        StringBuilder appointFrinds = new StringBuilder();
        mUserIdList.clear();
        for (EaseUser easeUser : event.easeUsers) {
            mUserIdList.add(easeUser.getUserId());
            appointFrinds.append("@").append(easeUser.getRemarkName());
        }
        mUsersNameList = appointFrinds.toString().trim();
        mAppointedTv.setText(mUsersNameList);
        // An empty pick first sets the label to an empty string, then this replaces it with a
        // generic label that differs from the one set in initView.
        if (event.easeUsers == null || event.easeUsers.size() <= 0) {
            mAppointedTv.setText("指定好友可领");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedFriendSelectd(RedFriendSelectedEvent event) {
        if (event != null) {
            HashMap<Integer, RedFriendBean.GroupMapUsersEntity> hashMap = event.getHashMap();
            Set<Map.Entry<Integer, RedFriendBean.GroupMapUsersEntity>> entrySet = hashMap.entrySet();
            mRedUsersIdList.clear();
            StringBuilder redFriends = new StringBuilder();
            for (Map.Entry<Integer, RedFriendBean.GroupMapUsersEntity> entry : entrySet) {
                mRedUsersIdList.add(entry.getValue().getUser().getId() + "");
                redFriends.append("@").append(entry.getValue().getUser().getUserName());
            }
            mRedUsersNameList = redFriends.toString().trim();
            mRedTv.setText(mRedUsersNameList);
            // The description is hidden once any event arrives, even one whose map is empty.
            mRedDesc.setVisibility(View.GONE);
        } else {
            // A null event restores the default label and description.
            mRedTv.setText("指定红包好友可领");
            mRedDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops picker events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
