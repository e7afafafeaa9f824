/*
 * Drives the transparent button panel of the main screen: it binds the panel's views, turns taps
 * into EventBus events or navigation, and on first launch walks the user through a chain of six
 * guide overlays. It also sorts the cached contacts into client, family and friend lists by group
 * id, and rebuilds them when a message refresh or new-friend event arrives. A MainBgEvent opens a
 * bottom confirmation dialog, the chosen background is sent to the server, and the outcome is
 * broadcast as SetMainBgResultEvent. Subscriptions are registered in initView and released in
 * onDestroy, and the group ids must be read before the first grouping pass.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.app.main.bean.MainBgEvent;
import cn.com.sysato.app.main.event.JumpCameraEvent;
import cn.com.sysato.app.main.event.JumpSelectMainBgEvent;
import cn.com.sysato.app.main.event.MainCanScrollEvent;
import cn.com.sysato.app.main.event.MainJumpFindRedEvent;
import cn.com.sysato.app.main.event.SetMainBgResultEvent;
import cn.com.sysato.app.main.event.TransparenceStateEvent;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.bean.ApplyUserBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.JumpMessageEvent;
import cn.com.sysato.libcommon.event.NewFriendEvent;
import cn.com.sysato.libcommon.event.RefreshMessage;
import cn.com.sysato.libcommon.guide.BottomComponent;
import cn.com.sysato.libcommon.guide.Guide;
import cn.com.sysato.libcommon.guide.GuideBuilder;
import cn.com.sysato.libcommon.guide.LeftComponent;
import cn.com.sysato.libcommon.guide.OkComponent;
import cn.com.sysato.libcommon.guide.RightComponent;
import cn.com.sysato.libcommon.guide.SpreadComponent;
import cn.com.sysato.libcommon.guide.TopComponent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MainCenterButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Desc: 消息透明玻璃组合按钮页面
 */
public class TransparenceFragment extends BaseFragment implements View.OnClickListener {

    ImageView center_message_iv, center_camera_iv, center_pet_iv;
    RecyclerView center_message_rev;
    RelativeLayout center_red_rel, center_trend_rel, center_seach_rel;
    TextView center_red_tip_tv, center_red_inum_tv, center_trend_tip_tv;
    // 中间按钮
    private MainCenterButton main_center_btn;
    private TextView nomessage_text;
    private ImageView main_center_iamge;
    private PopupWindow popupWindow;
    ImageView center_trend_num_iv;

    /**
     * Anchor views for the guide overlays; the chain highlights them in the order top, right,
     * bottom, left, spread, ok.
     */
    ImageView main_guide_top_iv, main_guide_left_iv, main_guide_bgchange_iv, main_guide_right_iv, main_guide_ok_iv, main_guide_spread_iv, main_guide_bottom_iv;
    Guide guide;
    private Thread thread;
    /**
     * 好友列表
     */
    protected List<EaseUser> friendUserList = new ArrayList<>();
    /**
     * Each name list runs parallel to its EaseUser list: initMessage appends to both in the same
     * step, so index i in clientList, famliyList or friendList is the username of entry i in the
     * matching user list.
     */
    protected List<String> friendList = new ArrayList<>();
    /**
     * 客户列表
     */
    protected List<EaseUser> clientUserList = new ArrayList<>();
    protected List<String> clientList = new ArrayList<>();
    protected List<EaseUser> famliyUserList = new ArrayList<>();
    protected List<String> famliyList = new ArrayList<>();

    /**
     * These ids are filled from preferences in initView; until then all three hold the int default
     * 0.
     */
    protected int groupClient = 0;//客户分组id
    protected int groupFamily;//家人分组id
    protected int groupFriend;//好友分组id


    /**
     * initMessage replaces this with whatever ContactListUtils.getContactList returns on each run.
     */
    private ArrayList<EaseUser> easeUsers = new ArrayList<EaseUser>();
    /**
     * Set to the hosting activity in initView; the toasts, the preference reads and the intent in
     * OpenU3DReceiveRedPacket all rely on initView having run.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transparence;
    }


    @Override
    protected void initView() {
        super.initView();

        // The @Subscribe handlers below receive events only between this call and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        easeUsers = ContactListUtils.getContactList();
        mContext = getActivity();
        center_message_iv = (ImageView) rootView.findViewById(R.id.center_message_iv);
        center_camera_iv = (ImageView) rootView.findViewById(R.id.center_camera_iv);
        center_pet_iv = (ImageView) rootView.findViewById(R.id.center_pet_iv);

        center_message_rev = (RecyclerView) rootView.findViewById(R.id.center_message_rev);
        center_red_rel = (RelativeLayout) rootView.findViewById(R.id.center_red_rel);
        center_trend_rel = (RelativeLayout) rootView.findViewById(R.id.center_trend_rel);
        center_seach_rel = (RelativeLayout) rootView.findViewById(R.id.center_seach_rel);
        center_red_tip_tv = (TextView) rootView.findViewById(R.id.center_red_tip_tv);
        center_red_inum_tv = (TextView) rootView.findViewById(R.id.center_red_inum_tv);
        center_trend_tip_tv = (TextView) rootView.findViewById(R.id.center_trend_tip_tv);
        center_trend_num_iv = (ImageView) rootView.findViewById(R.id.center_trend_num_iv);
        main_center_iamge = (ImageView) rootView.findViewById(R.id.main_center_iamge);
        main_guide_top_iv = (ImageView) rootView.findViewById(R.id.main_guide_top_iv);
        main_guide_left_iv = (ImageView) rootView.findViewById(R.id.main_guide_left_iv);
        main_guide_bgchange_iv = (ImageView) rootView.findViewById(R.id.main_guide_bgchange_iv);
        main_guide_right_iv = (ImageView) rootView.findViewById(R.id.main_guide_right_iv);
        main_guide_ok_iv = (ImageView) rootView.findViewById(R.id.main_guide_ok_iv);
        main_guide_spread_iv = (ImageView) rootView.findViewById(R.id.main_guide_spread_iv);
        main_guide_bottom_iv = (ImageView) rootView.findViewById(R.id.main_guide_bottom_iv);
        nomessage_text = (TextView) rootView.findViewById(R.id.nomessage_text);

        //客户分组
        groupClient = CurrentUserSharePrefence.getGroupClient(getActivity()).getId();
        //家人分组
        groupFamily = CurrentUserSharePrefence.getGroupFamily(getActivity()).getId();
        //好友分组
        groupFriend = CurrentUserSharePrefence.getGroupFriend(getActivity()).getId();


        // Click listeners and the row layout go on first; initMessage then builds the first
        // grouping.
        initEvent();
        initMessage();

        // Any stored value other than exactly "false", including no value at all, shows the guide;
        // only the final step writes "false", so a walkthrough that never reaches its last step
        // shows again on the next start.
        String isFirstguide = SharedPreferencesUtils.ReadAappParameter("isFirstguide");
        if (!"false".equals(isFirstguide)) {
            // Posting to the view's queue delays the guide until the view has been laid out, so
            // the target has a position when the guide measures it.
            main_guide_top_iv.post(new Runnable() {
                @Override
                public void run() {
                    TransparenceFragment.this.showGuideView();
                }
            });
        }
        //创建联系人线程
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                initMessage();
            }
        };
    }


    /**
     * 显示遮罩
     */
    public void showGuideView() {
        // First of six chained overlays: each step's onDismiss builds and shows the next, so the
        // steps appear one after another. Unlike the later steps, this one uses a rounded
        // highlight with padding, checks the target's location in the window, and is kept in the
        // guide field.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(main_guide_top_iv)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Because outside touches are disabled, closing this step is what moves the chain
                // to step 2.
                showGuideView2(); //第2个遮罩
            }
        });
        builder.addComponent(new TopComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }
    private void showGuideView2() {
        // Steps 2 to 6 are built the same way: highlight style 1, fade-out exit and no in-window
        // location check. Only the target view, the component and the next step differ; here it is
        // the right anchor with RightComponent, followed by step 3.
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(main_guide_right_iv)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView3();
            }
        });
        builder1.addComponent(new RightComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    private void showGuideView3() {
        // Step 3: the bottom anchor with BottomComponent, then step 4.
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(main_guide_bottom_iv)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView4();
            }
        });
        builder1.addComponent(new BottomComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    private void showGuideView4() {
        // Step 4: the left anchor with LeftComponent, then step 5.
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(main_guide_left_iv)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView5();
            }
        });
        builder1.addComponent(new LeftComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    private void showGuideView5() {
        // Step 5: the spread anchor with SpreadComponent, then the final step.
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(main_guide_spread_iv)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView6();
            }
        });
        builder1.addComponent(new SpreadComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }
    private void showGuideView6() {
        // Final step: it highlights the ok anchor, and its dismissal is the only place where the
        // walkthrough is marked as done.
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(main_guide_ok_iv)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Storing "false" makes the check in initView skip the guide on later launches.
                SharedPreferencesUtils.WriteAappParameter("isFirstguide", "false");
            }
        });
        builder1.addComponent(new OkComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * 所有联系人
     */
    private void initMessage() {
        easeUsers = ContactListUtils.getContactList();
        clientUserList.clear();
        clientList.clear();
        famliyUserList.clear();
        famliyList.clear();
        friendUserList.clear();
        friendList.clear();
        for (EaseUser easeUser : easeUsers) {
            // getGroup must parse as an int: a null or non-numeric group makes Integer.parseInt
            // throw NumberFormatException, which ends the pass with the lists partly filled. If
            // the client and family ids are equal, the client branch wins.
            if (groupClient == Integer.parseInt(easeUser.getGroup())) {
                clientUserList.add(easeUser);
                clientList.add(easeUser.getUsername());
            } else if (groupFamily == Integer.parseInt(easeUser.getGroup())) {
                famliyUserList.add(easeUser);
                famliyList.add(easeUser.getUsername());
            } else {
                friendUserList.add(easeUser);
                friendList.add(easeUser.getUsername());
            }
        }
        getGroupConversationList();
    }

    @Override
    public void onResume() {
        super.onResume();
        getGroupConversationList();
    }


    /**
     * Delivered on the main thread; every RefreshMessage rebuilds the whole contact grouping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMessage transparenceEvent) {
        LogUtil.i("yulei", "Trans收到新消息");
        initMessage();
    }

    /**
     * A background picked elsewhere arrives here and has to be confirmed before it is sent to the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainBgEvent event) {
        //弹窗提示
        ShowChangeBgSureDialog(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewFriendEvent newFriendEvent) {
        // Fetches the applicant's details and stores them as a local contact. The result is
        // observed on the main thread, so the list rebuild runs there. Errors are only printed,
        // and the contacts stay unchanged.
        HttpNetUtils.getUserDetail(newFriendEvent.userId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei", "收到好友申请" + s);
                    ApplyUserBean applyBean = new Gson().fromJson(s, ApplyUserBean.class);
                    // Only a response with a true result flag is saved; any other response is
                    // dropped without notice.
                    if (applyBean.isResult()) {
                        // 保存新好友并刷新联系人分组
                        EaseUser easeUser = new EaseUser("" + applyBean.getGroupMapUser().getUser().getId());
                        easeUser.setUserId("" + applyBean.getGroupMapUser().getUser().getId());
                        easeUser.setAvatar(applyBean.getGroupMapUser().getUser().getAvatarOssUrl());
                        // When the group mapping has no remark, the user name is used as the
                        // remark name instead.
                        easeUser.setRemarkName(TextUtils.isEmpty(applyBean.getGroupMapUser().getRemarkName())
                                ? applyBean.getGroupMapUser().getUser().getUserName() : applyBean.getGroupMapUser().getRemarkName());
                        easeUser.setNickname(applyBean.getGroupMapUser().getUser().getUserName());
                        easeUser.setMobilephone(applyBean.getGroupMapUser().getUser().getMobilephone());
                        easeUser.setYomoId(applyBean.getGroupMapUser().getUser().getYomoNumber());
                        // The group is stored as a numeric string so that initMessage can parse it
                        // when grouping.
                        easeUser.setGroup("" + applyBean.getGroupMapUser().getGroup().getId());
                        YomoDBManager.getInstance().saveContact(easeUser);
                        // initMessage then overwrites easeUsers with the list from
                        // ContactListUtils before regrouping.
                        easeUsers.add(easeUser);
                        initMessage();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    public void getGroupConversationList() {
    }


    private void initEvent() {
        // A staggered grid with one span laid out horizontally gives a single row that scrolls
        // sideways; fixed size means changes to the items don't resize the RecyclerView itself.
        center_message_rev.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        center_message_rev.setLayoutManager(layoutManager);

        center_message_iv.setOnClickListener(this);
        center_camera_iv.setOnClickListener(this);
        center_red_rel.setOnClickListener(this);
        center_trend_rel.setOnClickListener(this);
        center_seach_rel.setOnClickListener(this);
        center_pet_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Most taps are only posted on EventBus for subscribers to act on; search goes through an
        // ARouter path, and the pet icon starts the red-packet activity directly.
        int id = view.getId();
        if (id == R.id.center_message_iv) {//消息
            EventBus.getDefault().post(new JumpMessageEvent());
        } else if (id == R.id.center_camera_iv) {//相机
            EventBus.getDefault().post(new JumpCameraEvent());
        } else if (id == R.id.center_red_rel) {//去找红包
            EventBus.getDefault().post(new MainJumpFindRedEvent());
        } else if (id == R.id.center_trend_rel) {//趋势分析
            EventBus.getDefault().post(new TransparenceStateEvent(1));
        } else if (id == R.id.center_seach_rel) {//搜索
            ARouter.getInstance().build("/main/searchall").navigation();
        } else if (id == R.id.center_pet_iv) {//唤醒U3d
            OpenU3DReceiveRedPacket();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a bottom confirmation dialog for the picked background. Scrolling is turned off before
     * the dialog shows and again in onShow, and turned back on in onDismiss, so every way of
     * closing the dialog restores it. Cancel sends the user back to the picker and reports result
     * 0, while confirm hands the dialog to SetMainBg. The back key still cancels by default, which
     * restores scrolling but posts no result event.
     */
    private void ShowChangeBgSureDialog(MainBgEvent mainBgEvent) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_main_changebg_sure, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentMainWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0, a y offset equal to the display height pushes the window toward the bottom
        // edge, and the width setting below makes it span the screen.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The attributes object was changed in place; this call applies it to the window.
        dialog.onWindowAttributesChanged(wl);
        // Unlike ShowChangeBgDialog, touching outside does not close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        TextView main_change_cancle_tv = (TextView) view.findViewById(R.id.main_change_cancle_tv);
        TextView main_change_sure_tv = (TextView) view.findViewById(R.id.main_change_sure_tv);
        EventBus.getDefault().post(new MainCanScrollEvent(false));
        dialog.show();
        main_change_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                EventBus.getDefault().post(new JumpSelectMainBgEvent());
                // Along with reopening the picker, cancel reports result 0, so listeners treat the
                // change as not applied.
                EventBus.getDefault().post(new SetMainBgResultEvent(0, ""));
                dialog.dismiss();
            }
        });
        main_change_sure_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //确定 调接口设置背景
                SetMainBg(dialog, mainBgEvent.pic);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new MainCanScrollEvent(false));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new MainCanScrollEvent(true));
            }
        });
    }

    /**
     * Sends the chosen OSS key to ModifyIndexBackground, with null sent as an empty string. Every
     * server outcome closes the dialog and posts SetMainBgResultEvent: 1 when the result flag is
     * true, and 0 plus a failure toast when the flag is false, the reply can't be parsed, or the
     * call errors. If building the request JSON fails, only result 0 is posted and the dialog
     * stays open.
     */
    private void SetMainBg(Dialog dialog, String pic_oss) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("indexBackgroundOsskey", pic_oss == null ? "" : pic_oss);
            NetApi.ModifyIndexBackground(obj).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        dismissDialog();
                        LogUtil.i("yulei", "修改资料" + s);
                        try {
                            JSONObject objResult = new JSONObject(s);
                            // getBoolean throws JSONException when result is missing or can't be
                            // read as a boolean; the catch below treats that as a failure.
                            Boolean resulttf = objResult.getBoolean("result");
                            if (resulttf) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new SetMainBgResultEvent(1, ""));
                            } else {
                                dialog.dismiss();
                                EventBus.getDefault().post(new SetMainBgResultEvent(0, ""));
                                Utils.showToast(mContext, "设置失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new SetMainBgResultEvent(0, ""));
                            Utils.showToast(mContext, "设置失败", Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        dialog.dismiss();
                        EventBus.getDefault().post(new SetMainBgResultEvent(0, ""));
                        Utils.showToast(mContext, "设置失败", Toast.LENGTH_SHORT);
                        throwable.printStackTrace();
                    });
        } catch (JSONException e) {
            EventBus.getDefault().post(new SetMainBgResultEvent(0, ""));
            e.printStackTrace();
        }

    }

    /**
     * Built the same way as the confirmation dialog, but an outside tap closes it, and its single
     * row only sends the user to the background picker. Scrolling is off while it shows and
     * restored in onDismiss.
     */
    private void ShowChangeBgDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_main_changebg, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentMainWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout main_change_rel = (RelativeLayout) view.findViewById(R.id.main_change_rel);
        EventBus.getDefault().post(new MainCanScrollEvent(false));
        dialog.show();
        main_change_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new JumpSelectMainBgEvent());
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new MainCanScrollEvent(false));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new MainCanScrollEvent(true));
            }
        });
    }

    /**
     * Builds a JSON description for the red-packet scene and starts ReceiveRedPacketActivity with
     * it as the unitY_str string extra and type 1. Only getuser is filled from the stored current
     * user; giveuser and other hold empty strings and zeros. A JSONException stops before
     * startActivity, so nothing opens.
     */
    private void OpenU3DReceiveRedPacket() {
        try {
            JSONObject unitY = new JSONObject();
            unitY.put("scene", "2");

            JSONObject getUser = new JSONObject();
            String user_name = CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext).getUserName();
            String id = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext).getId();
            // The avatar address is the stored OSS key appended to a fixed base URL.
            String head_url = "https://media-bucket.example/" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext).getAvatarOssUrl();
            String password = UserInfoSharePrefence.getUserInfoSharedPrefence(mContext).getPassword();
            getUser.put("name", user_name);
            getUser.put("id", id);
            getUser.put("password", password);
            getUser.put("url", head_url);
            getUser.put("info", "");
            unitY.put("getuser", getUser);

            JSONObject giveUser = new JSONObject();
            String guser_name = "";
            String gid = "";
            String ghead_url = "";
            giveUser.put("name", guser_name);
            giveUser.put("id", gid);
            giveUser.put("url", ghead_url);
            giveUser.put("number", 0);
            giveUser.put("packetid", 0);
            giveUser.put("info", "");
            giveUser.put("imageurl", "");
            unitY.put("giveuser", giveUser);

            JSONObject other = new JSONObject();
            other.put("latitude", 0);
            other.put("longitude", 0);
            other.put("address", "");
            other.put("walknumber", "");
            unitY.put("other", other);


            Intent intent = new Intent(mContext, ReceiveRedPacketActivity.class);
            intent.putExtra("unitY_str", unitY.toString());
            intent.putExtra("type", 1);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
