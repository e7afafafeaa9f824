/*
 * Shows the profile page for one user id in one of three modes: the current user (0), a saved
 * contact (1) or anyone else (2). The mode comes from the local contact database. initView wires
 * the views and the touch handling of the horizontal lists, then loadData fetches the user from
 * the server. On success, the JSON is parsed into userDetil, and initDatas and setViewMySelf use
 * it to fill the text, avatar, tags and lists and to bind the click handlers, so those handlers
 * exist only after a successful load. EventBus events and results for request code 6 can change
 * friend_type or trigger a reload; registering in initView is paired with unregistering in
 * onDestroy.
 */
package cn.com.sysato.app.main.homepage.Personal;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.AddressActivity;
import cn.com.sysato.app.main.FriendSettingActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.GalleryRecommendAdapter;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.app.main.homepage.Company.CompanyEditActivity;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.tag.TagListActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.CloseChatEvent;
import cn.com.sysato.libcommon.event.CompanyEditEvent;
import cn.com.sysato.libcommon.event.FriendStateChangeEvent;
import cn.com.sysato.libcommon.event.HomePageByFriendEvent;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MyRandom;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.MyScrollRecyclerView;
import cn.lankton.flowlayout.FlowLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.SessionHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 好友资料页
 */
@Route(path = "/main/Homepage/Personal/HomePageByFriends")
public class HomePageByFriendsAcivity extends BaseActivity {

    private  ImageButton right_icon;
    private LinearLayout send_message_layout, company_layout;
    private TextView titlename_text;
    private TextView birthdayText;
    private TextView currentText;
    private TextView yomoIdText;
    private TextView sex_secret_tv;
    private TextView schoolText;
    private ImageView userhead;
    private TextView emotionText;
    /**
     * Parsed from the "group" extra when present; for a saved contact setViewMySelf later replaces
     * it with the group id from the server.
     */
    private int group;
    private FlowLayout tagFlowLayout;
    private TextView tv_username;
    private TextView tv_country;
    private TextView tv_signature;
    private TextView hometownText;
    private TextView tv_sendmesaage, tv_recommand;
    private MyScrollRecyclerView dynamicsRecyclerView;
    private MyScrollRecyclerView recommendRecyclerView;
    /**
     * The profile's user id as a string, taken from the "userId" extra; it is compared by string
     * equality with the current user id and with event accounts.
     */
    private String userId;
    LinearLayoutManager linearLayoutManager1, linearLayoutManager2;
    /**
     * Parsed server response; null until the first successful load and replaced on each reload.
     */
    private UserInfoDetail userDetil;
    private RecyclerAdapter<UserInfoDetail.UserBean.DynamicPic> mdynamicsAdapter;
    private GalleryRecommendAdapter mcommendAdapter;
    /**
     * These two lists start empty but setViewMySelf replaces both references with the lists inside
     * userDetil, so the adapters bind the server lists directly.
     */
    private List<UserInfoDetail.UserBean.DynamicPic> mdynamicsDatas = new ArrayList<>();
    private List<UserInfoDetail.RecommedBean> mrecommedDatas = new ArrayList<>();
    /**
     * Set by the scroll listeners: true while item 0 is fully visible, meaning the list sits at
     * its left end and a further drag may be handed to swipe-back.
     */
    private boolean RecommendisleftEnd;
    private boolean DynamicisleftEnd;
    /**
     * The default is overwritten in initView from the contact lookup.
     */
    private int friend_type = 1;    //0是自己, 1是好友, 2是非好友
    /**
     * Local contact record for userId; non-null means the user is a saved contact (type 1).
     */
    private EaseUser easeUser;
    /**
     * Shared layout params for every tag chip, built in init before any tag is created.
     */
    private LinearLayout.LayoutParams params;
    private int groupClient,groupFamily,groupFriend;
    private LinearLayout chat_ly;
    /**
     * Three chip backgrounds; getTag picks one at random for each tag.
     */
    private int[] arr_bg = new int[]{R.drawable.layout_rect_label_bg_one,
            R.drawable.layout_rect_label_bg_two,
            R.drawable.layout_rect_label_bg_three};
    private boolean isBlack;
    /**
     * Created lazily the first time a chat button is tapped, then reused for the delayed chat
     * start.
     */
    private Handler handler;
    protected SystemBarTintManager tintManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_byfriend;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * The order here matters: register for events, read extras, settle friend_type, look up views,
     * attach list listeners, and only then start loading.
     */
    @Override
    protected void initView() {
        // register eventBus

        EventBus.getDefault().register(this);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Callers must supply userId: it is used with equals below and sent to the server in
        // loadData.
        userId = getIntent().getStringExtra("userId");
        // Only parsed when non-empty; a non-numeric value makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("group")))
            group = Integer.parseInt(getIntent().getStringExtra("group"));
        // Read from the extra, but the block below replaces it in every case.
        friend_type = getIntent().getIntExtra("friend_type", 0);
        setToolbarLeft(R.drawable.back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A contact hit means type 1. Otherwise userId is compared with the stored current user
        // id: for example, with userId "42" not in contacts and a current id of 42,
        // "42".equals("42") gives type 0; any other id gives type 2.
        easeUser = YomoDBManager.getInstance().quaryContact(new String[]{"" + userId});
        if (easeUser != null) {
            friend_type = 1;
        } else {
            if (userId.equals("" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(HomePageByFriendsAcivity.this).getId())) {
                friend_type = 0;
            } else {
                friend_type = 2;
            }
        }

        // Must follow the type check, because init hides right_icon for type 2, and must precede
        // the listeners, because it assigns both recycler views.
        init();

        // Both managers scroll horizontally; setmRecyclerView decides which list gets which,
        // depending on friend_type.
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager1.findFirstCompletelyVisibleItemPosition() == 0) {
                    RecommendisleftEnd = true;
                } else {
                    RecommendisleftEnd = false;
                }
            }
        });
        // On a move, a list at its left end calls setCan_touch(false) and enables swipe-back;
        // otherwise the list keeps its touch and swipe-back is disabled, so a horizontal drag
        // scrolls the list rather than closing the page. Up and cancel both restore swipe-back.
        recommendRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        setEnableSwipe(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (v instanceof RecyclerView) {
                            if (RecommendisleftEnd) {
                                recommendRecyclerView.setCan_touch(false);

                            } else {
                                recommendRecyclerView.setCan_touch(true);
                            }
                            setEnableSwipe(RecommendisleftEnd);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setEnableSwipe(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own handling.
                return false;
            }
        });
        // Same left-end tracking as above, for the dynamics list, using DynamicisleftEnd.
        dynamicsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager2.findFirstCompletelyVisibleItemPosition() == 0) {
                    DynamicisleftEnd = true;
                } else {
                    DynamicisleftEnd = false;
                }
            }
        });
        // Same drag arbitration as the recommend list, for the dynamics list.
        dynamicsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        setEnableSwipe(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (v instanceof RecyclerView) {
                            if (DynamicisleftEnd) {
                                dynamicsRecyclerView.setCan_touch(false);

                            } else {
                                dynamicsRecyclerView.setCan_touch(true);
                            }
                            setEnableSwipe(DynamicisleftEnd);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setEnableSwipe(true);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        // Called last because its success path fills the views found by init.
        loadData(userId);
    }

    /**
     * Builds the tag layout params and looks up the views. The right icon is hidden for type 2,
     * since initDatas gives it no listener in that mode.
     */
    private void init() {

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pixel margins of 20 on top and 30 on the right space the tag chips apart inside the flow
        // layout.
        params.setMargins(0, 20, 30, 0);

        titlename_text =  findViewById(R.id.titlename_text);
        right_icon = findViewById(R.id.right_icon);

        if (friend_type == 2)
            right_icon.setVisibility(View.GONE);
        send_message_layout =  findViewById(R.id.send_message_layout);
        company_layout =  findViewById(R.id.company_layout);
        tv_sendmesaage = findViewById(R.id.tv_sendmesaage);

        userhead = findViewById(R.id.userhead);
        yomoIdText =  findViewById(R.id.yomo_id_text);
        emotionText =  findViewById(R.id.emotion_text);
        currentText =  findViewById(R.id.current_text);
        schoolText =  findViewById(R.id.school_text);
        birthdayText =  findViewById(R.id.birthday_text);
        hometownText =  findViewById(R.id.hometown_text);

        tagFlowLayout =  findViewById(R.id.flowlayout);
        tv_username =  findViewById(R.id.tv_username);
        tv_signature =  findViewById(R.id.tv_signature);
        tv_country = findViewById(R.id.tv_country);
        sex_secret_tv = findViewById(R.id.sex_secret_tv);
        tv_recommand = findViewById(R.id.tv_recommand);
        chat_ly = findViewById(R.id.chat_ly);
        recommendRecyclerView =  findViewById(R.id.recyclerview_recommend);
        dynamicsRecyclerView =  findViewById(R.id.recyclerview_dynamics);
    }
    /**
     * Only the current user's own page shows recommendations; other pages show just the dynamics
     * strip, with the recommend list and its heading hidden.
     */
    private void setmRecyclerView() {
        if (friend_type == 0) {
            setRecommendRecyclerView(linearLayoutManager1);
            setDynamicsRecyclerView(linearLayoutManager2);
        } else {
            setDynamicsRecyclerView(linearLayoutManager1);
            recommendRecyclerView.setVisibility(View.GONE);
            tv_recommand.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the user's dynamic pictures when there are any; otherwise the strip is hidden and the
     * empty-state text is shown instead.
     */
    private void setDynamicsRecyclerView(LinearLayoutManager linearLayoutManager) {

        if (mdynamicsDatas != null && mdynamicsDatas.size() > 0) {
            if (mdynamicsDatas.size() > 7) {
                for (int i = 8; i < mdynamicsDatas.size(); i++) {
                    mdynamicsDatas.remove(i);
                }
            }
            dynamicsRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is built over the same list object, so changes to mdynamicsDatas are the
            // rows it shows.
            mdynamicsAdapter = new RecyclerAdapter<UserInfoDetail.UserBean.DynamicPic>(R.layout.activity_homepage_dynamics_item, mdynamicsDatas) {

                @Override
                protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, UserInfoDetail.UserBean.DynamicPic dynamicPic) {
                    ImageView imageView = (ImageView) recyclerViewHolder.findViewById(R.id.id_index_gallery_item_image);
                    // Rounded corners with radius 8 through GlideRoundTransform, plus a default
                    // image shown if loading fails.
                    RequestOptions myOptions = new RequestOptions()
                            .error(R.mipmap.default_img)
                            .transform(new GlideRoundTransform(HomePageByFriendsAcivity.this, 8));

                    // The image address is a fixed prefix, followed by the picture's oss key and a
                    // resize query.
                    Glide.with(HomePageByFriendsAcivity.this).load("https://oss-bucket.example/" + mdynamicsDatas.get(i).getOsskey()+"?x-oss-process=image/resize,p_50")
                            .apply(myOptions)
                            .into(imageView);
                }

            };
            dynamicsRecyclerView.setAdapter(mdynamicsAdapter);
            // Any picture, whatever its index, opens the person-state page for this profile's
            // user, and only once userDetil is loaded.
            mdynamicsAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    if (userDetil != null) {
                        ARouter.getInstance().build("/main/personstate")
                                .withString("username",userDetil.getUser().getUserName())
                                .withString("userId", userDetil.getUser().getId() + "").navigation();
                    }
                }
            });
        } else {
            // A null or empty list lands here, so the page shows its no-dynamics text.
            dynamicsRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_no_dynamics).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only for the current user's own page (type 0); binds the recommended users, or hides
     * the section when the list is null or empty.
     */
    private void setRecommendRecyclerView(LinearLayoutManager linearLayoutManager) {


        if (mrecommedDatas != null && mrecommedDatas.size() > 0) {
            if (userDetil.getUsers().size() > 7) {
                for (int i = 8; i < mrecommedDatas.size(); i++) {
                    mrecommedDatas.remove(i);
                }
            }
            recommendRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter shares mrecommedDatas, which the HomePageByFriendEvent handler later
            // edits in place before notifying this adapter.
            mcommendAdapter = new GalleryRecommendAdapter(this, mrecommedDatas);
            recommendRecyclerView.setAdapter(mcommendAdapter);
            // Only a recommendation with status 0 opens the add-friend screen. It passes the
            // target's id, name and avatar key, the recommendation id, and a msg naming this
            // activity; other statuses ignore the tap.
            mcommendAdapter.setAddFriendClickListener(new GalleryRecommendAdapter.AddFriendClickListener() {
                @Override
                public void addFriendClick(View view, int postion) {
                    UserInfoDetail.UserBean userBean = mrecommedDatas.get(postion).getTargetUser();
                    if (mrecommedDatas.get(postion).getStatus() == 0) {
                        ARouter.getInstance().build("/main/addfriendset")
                                .withString("userId",  userBean.getId() + "")
                                .withString("userName", userBean.getUserName())
                                .withString("id", mrecommedDatas.get(postion).getId())
                                .withString("msg", "HomePageByFriendsAcivity")
                                .withString("userOssk",userBean.getAvatarOssUrl())
                                .navigation();
                    }
                }
            });
            // Opens this same route for the recommended user. The friend_type 2 extra does not
            // settle the mode, because initView recomputes it from the contact database.
            mcommendAdapter.setOnItemClick(new GalleryRecommendAdapter.mrItemClickListener() {
                @Override
                public void onitemClick(View view, int position) {
                    UserInfoDetail.UserBean userBean = mrecommedDatas.get(position).getTargetUser();
                    ARouter.getInstance().build("/main/Homepage/Personal/HomePageByFriends").withString("userId", String.valueOf(userBean.getId()))
                            .withInt("friend_type", 2)
                            .navigation();
                }
            });
            // Set visible again explicitly, since an earlier load with no recommendations may have
            // hidden the section.
            recommendRecyclerView.setVisibility(View.VISIBLE);
            tv_recommand.setVisibility(View.VISIBLE);
        } else {
            recommendRecyclerView.setVisibility(View.GONE);
            tv_recommand.setVisibility(View.GONE);
        }
    }

    /**
     * 用户资料
     *
     * @param userId
     *              id
     */
    public void loadData(String userId) {
        // Each handled outcome below (success, a false result, a JSON error or a stream error)
        // calls dismissDialog, so this progress dialog closes.
        showDialog();
        // Results are observed on the main thread because the success path updates views and posts
        // UI events.
        MainNetsApi.getUserById(userId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                                   try {
                                       JSONObject jsonObject = new JSONObject(json);
                                       LogUtil.i("shltest", json);
                                       // optBoolean yields false when "result" is missing or not a
                                       // boolean, so getBoolean below runs only when it is already
                                       // true; a response with "result":false goes to the outer
                                       // else.
                                       if (jsonObject.optBoolean("result")) {
                                           if (jsonObject.getBoolean("result")) {

                                               Gson gson = new Gson();
                                               // Gson maps the whole response onto UserInfoDetail,
                                               // replacing any earlier detail.
                                               userDetil = gson.fromJson(json, UserInfoDetail.class);
                                               // When the cached avatar or nickname of a saved
                                               // contact differs from the server values, both are
                                               // written back to the contact row and RefreshHead is
                                               // posted so other screens can redraw them.
                                               if (easeUser != null && (!easeUser.getAvatar().equals(userDetil.getUser().getAvatarOssUrl())|| !easeUser.getNickname().equals(userDetil.getUser().getUserName()))){
                                                   ContentValues contentValues=new ContentValues();
                                                   contentValues.put("nick",userDetil.getUser().getUserName());
                                                   contentValues.put("avatar",userDetil.getUser().getAvatarOssUrl());
                                                   YomoDBManager.getInstance().updateContact(userDetil.getUser().getId(),contentValues);
                                                   EventBus.getDefault().post(new RefreshHead());
                                               }
                                               // The dialog is dismissed before the views are
                                               // filled.
                                               dismissDialog();
                                               initDatas();
                                           } else {
                                               dismissDialog();
                                           }
                                       } else {
                                           dismissDialog();
                                       }
                                   } catch (JSONException e) {
                                       dismissDialog();
                                       e.printStackTrace();
                                   }
                           },
                        throwable -> {
                                dismissDialog();
                                throwable.printStackTrace();
                        });

    }


    /**
     * Sets the title, the right icon and the send button for the current mode, then fills the
     * shared parts through setViewMySelf.
     */
    private void initDatas() {
        if (friend_type == 0) {
            titlename_text.setText(getString(R.string.myselfdetail));
            right_icon.setImageResource(R.drawable.edit_arrow);
            right_icon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (userDetil != null) {
                        Intent intent = new Intent(HomePageByFriendsAcivity.this, MySelfDataEditActivity.class);
                        intent.putExtra("UserInfoDetail", userDetil);
                        // Request code 6 is shared with the friend-settings screen;
                        // onActivityResult finishes on "isdelete" and reloads otherwise.
                        startActivityForResult(intent, 6);
                    }

                }
            });
            tv_sendmesaage.setText("联系人");
            tv_sendmesaage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.add_friend_img), null, null);
        } else if (friend_type == 1) {
            titlename_text.setText("好友资料");
            right_icon.setImageResource(R.mipmap.icon_setting);
            right_icon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // All three are checked because the group id is read from vUserGroup below.
                    if (userDetil != null && userDetil.getUser() != null &&userDetil.getUser().getvUserGroup() != null) {
                        Intent intent = new Intent(HomePageByFriendsAcivity.this, FriendSettingActivity.class);
                        intent.putExtra("userId", userDetil.getUser().getId() + "");
                        intent.putExtra("group", userDetil.getUser().getvUserGroup().getId() + "");
                        intent.putExtra("image", "" + userDetil.getUser().getAvatarOssUrl());
                        // Without a contact record, nickname, username and remark all fall back to
                        // the server user name; with one, they come from the local contact.
                        intent.putExtra("nickname", easeUser == null ? userDetil.getUser().getUserName() : easeUser.getNickname());
                        intent.putExtra("username", easeUser == null ? userDetil.getUser().getUserName() : easeUser.getNickname());
                        intent.putExtra("remark", easeUser == null ? userDetil.getUser().getUserName() : easeUser.getRemarkName());
                        // Without a contact record, the blacklist flag is read from the server's
                        // group mapping instead.
                        intent.putExtra("isBlack", easeUser == null ? userDetil.getGroupMapUser().isBlack() : easeUser.isBlack());
                        intent.putExtra("yomoId", easeUser == null ? userDetil.getUser().getYomoNumber() : easeUser.getYomoId());
                        startActivityForResult(intent, 6);
                    }
                }
            });
            tv_sendmesaage.setText(getResources().getString(R.string.sendmessage));
            tv_sendmesaage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.homepage_message), null, null);
        } else {
            titlename_text.setText(getResources().getText(R.string.user_data));
            tv_sendmesaage.setText(getResources().getText(R.string.add_friend));
            tv_sendmesaage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.homepage_add_friends), null, null);
            // chat_ly visibility is decided only in this mode; types 0 and 1 keep whatever the
            // layout gives it.
            if (userDetil != null) {
                if (userDetil.isRedFriend()) {
                    chat_ly.setVisibility(View.VISIBLE);
                } else {
                    chat_ly.setVisibility(View.GONE);
                }
            }
        }
        setViewMySelf();

    }

    /**
     * Fills the views shared by all modes and binds the click handlers. It dereferences
     * userDetil.getUser() without checks, so it must run only after a successful parse.
     */
    private void setViewMySelf() {
        // The three group ids from stored preferences are refreshed on each load.
        groupClient= CurrentUserSharePrefence.getGroupClient(HomePageByFriendsAcivity.this).getId();
        groupFamily=CurrentUserSharePrefence.getGroupFamily(HomePageByFriendsAcivity.this).getId();
        groupFriend=CurrentUserSharePrefence.getGroupFriend(HomePageByFriendsAcivity.this).getId();
        // Must precede setmRecyclerView below, which builds the adapters over these lists.
        mdynamicsDatas = userDetil.getUser().getDynamicPics();
        mrecommedDatas = userDetil.getUsers();
        // With no avatar key, the image view keeps what it already shows.
        if (!TextUtils.isEmpty( userDetil.getUser().getAvatarOssUrl())) {
            RequestOptions myOptions = new RequestOptions()
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            Glide.with(this)
                    .load("https://oss-bucket.example/"+userDetil.getUser().getAvatarOssUrl())
                    .apply(myOptions)
                    .into(userhead);
        }

        setmRecyclerView();
        if (!TextUtils.isEmpty(userDetil.getUser().getUserName()))
            tv_username.setText(userDetil.getUser().getUserName());
        // Gender 0 shows the woman icon and 1 the man icon; any other value clears the icon and
        // shows sex_secret_tv.
        if(userDetil.getUser().getGender() == 0){
            sex_secret_tv.setVisibility(View.GONE);
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.mipmap.icon_sex_woman),null);
        }else if(userDetil.getUser().getGender() == 1){
            sex_secret_tv.setVisibility(View.GONE);
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.mipmap.icon_sex_man),null);
        }else {
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            sex_secret_tv.setVisibility(View.VISIBLE);
        }
        // For a saved contact, group takes the server's group id when one is present.
        if (friend_type == 1 && userDetil.getUser().getvUserGroup() != null)
            group = userDetil.getUser().getvUserGroup().getId();
        // Linear scan of the country list: each match sets tv_country, so the last match wins, and
        // no match leaves the text unchanged.
        List<CountryInfo> list = CountryListUtil.getCountryList(this);
        for (CountryInfo item : list) {
            if (item.getCountry_id() == userDetil.getUser().getCountryId()) {
                tv_country.setText(item.getCountry_name_cn());
            }
        }
        if (!TextUtils.isEmpty(userDetil.getUser().getYomoNumber()))
            yomoIdText.setText(userDetil.getUser().getYomoNumber());

        if (userDetil.getUser().getUserProfile() != null) {
            setTextViewValue(tv_signature, userDetil.getUser().getUserProfile().getPhrases());

            // Emotion 0, 1 and 2 map to three status strings; any other value shows the notcontent
            // string.
            if (userDetil.getUser().getUserProfile().getEmotion() == 0) {
                emotionText.setText(getString(R.string.bachelordom));
            } else if (userDetil.getUser().getUserProfile().getEmotion() == 1) {
                emotionText.setText(getString(R.string.relationship));
            } else if (userDetil.getUser().getUserProfile().getEmotion() == 2) {
                emotionText.setText(getString(R.string.married));
            } else {
                emotionText.setText(getString(R.string.notcontent));
            }

            setTextViewValue(currentText, userDetil.getUser().getUserProfile().getCurrent_address());
            setTextViewValue(schoolText, userDetil.getUser().getUserProfile().getGraduated());

            if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getBirthday())) {
                // Keeps the first ten characters, the leading yyyy-MM-dd part of a date-time
                // string; the value must be at least ten characters long.
                setTextViewValue(birthdayText, userDetil.getUser().getUserProfile().getBirthday().substring(0, 10));
            } else {
                birthdayText.setText(getString(R.string.notcontent));
            }
            setTextViewValue(hometownText, userDetil.getUser().getUserProfile().getHometown());
        } else {

            // With no profile object, every profile field shows the notcontent string.
            tv_signature.setText(getString(R.string.notcontent));
            emotionText.setText(getString(R.string.notcontent));
            currentText.setText(getString(R.string.notcontent));

            schoolText.setText(getString(R.string.notcontent));
            birthdayText.setText(getString(R.string.notcontent));
            hometownText.setText(getString(R.string.notcontent));
        }

        // Both the chips and the tags list are cleared first, so a reload does not duplicate them.
        tagFlowLayout.removeAllViews();
        tags.clear();
        if (userDetil.getUser().getUserTags() != null && userDetil.getUser().getUserTags().size() > 0) {
            for (BaseUser.CurrentUser.UserTag userTag : userDetil.getUser().getUserTags()) {
                // The same tag objects are kept in tags so the whole list can be handed to
                // TagListActivity.
                tags.add(userTag);
                tagFlowLayout.addView(getTag(userTag.getName()));
            }
            // Tapping the tag area opens the tag list with queryList set, passing the collected
            // tags.
            tagFlowLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(HomePageByFriendsAcivity.this, TagListActivity.class);
                    intent.putExtra("tags", tags);
                    intent.putExtra("queryList", true);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.lin_lable).setVisibility(View.GONE);
        }
        // Posts CloseChatEvent first, then starts the one-to-one session 100 ms later, so that
        // subscribers closing an open chat act before the new session screen starts.
        chat_ly.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 1.发送给当前Activity页面关闭聊天界面
                EventBus.getDefault().post(new CloseChatEvent());
                if (handler == null)
                    handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 2.启动聊天界面
                        SessionHelper.startP2PSession(HomePageByFriendsAcivity.this, "yomo_online_" + userDetil.getUser().getId());
                    }
                }, 100);
            }
        });
        // Behaviour follows the mode: type 0 opens the address screen, type 1 opens chat in the
        // same way as chat_ly, and type 2 leads to adding a friend.
        send_message_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (friend_type == 0) {
                    Intent intent = new Intent(HomePageByFriendsAcivity.this, AddressActivity.class);
                    startActivity(intent);
                } else if (friend_type == 1) {
                    if (userDetil != null) {
                        EventBus.getDefault().post(new CloseChatEvent());
                        if (handler == null)
                            handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                SessionHelper.startP2PSession(HomePageByFriendsAcivity.this, "yomo_online_" + userDetil.getUser().getId());
                            }
                        }, 100);
                    }
                } else {
                    // Checks the contact database again because friend_type was fixed when the
                    // page loaded and the user may have become a contact since.
                    EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{userDetil.getUser().getId() + ""});
                    if (easeUser != null) {
                        Utils.showToast(HomePageByFriendsAcivity.this, "已经是好友了", Toast.LENGTH_SHORT);
                        // Restarts this activity for the contact and finishes the current one, so
                        // the page reopens with the type recomputed.
                        Intent intent = new Intent(HomePageByFriendsAcivity.this, HomePageByFriendsAcivity.class);
                        intent.putExtra("userId", easeUser.getUserId());
                        intent.putExtra("group", easeUser.getGroup());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(HomePageByFriendsAcivity.this, AddFriendSetActivity.class);
                        intent.putExtra("userId", "" + userDetil.getUser().getId());
                        intent.putExtra("userName", userDetil.getUser().getUserName());
                        intent.putExtra("userOssk", userDetil.getUser().getAvatarOssUrl());
                        intent.putExtra("type", 0);
                        // Opens the add-friend screen with request code 18.
                        startActivityForResult(intent, 18);
                    }

                }
            }
        });
        // With an enterprise, CompanyActivity opens, told whether this is the user's own page.
        // Without one, a two-row dialog appears: on the user's own page row 1 opens
        // CompanyEditActivity, and on other pages row 1 only closes the dialog. Row 0 does nothing
        // in either dialog.
        company_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                boolean isMySelf;
                if (friend_type == 0)
                    isMySelf = true;
                else
                    isMySelf = false;
                if (userDetil != null) {
                    if (userDetil.getUser().getUserEnterprise() != null) {
                        Intent intent = new Intent(HomePageByFriendsAcivity.this, CompanyActivity.class);
                        intent.putExtra("isMyself", isMySelf);
                        intent.putExtra("userEnterprise", userDetil.getUser().getUserEnterprise());
                        intent.putExtra("userId", "" + userDetil.getUser().getId());
                        startActivity(intent);
                    } else if (isMySelf) {
                        List<String> infos = new ArrayList();
                        infos.add(getString(R.string.nocompany));
                        infos.add("前往设置");
                        ListDialog.Builder builder0 = new ListDialog.Builder(HomePageByFriendsAcivity.this, infos, R.color.black2, R.color.wallet_bg);
                        builder0.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                            @Override
                            public void onItemClick(Dialog dialog, View view, int dposition) {
                                switch (dposition) {
                                    case 1:
                                        Intent intent = new Intent(HomePageByFriendsAcivity.this, CompanyEditActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        break;
                                }
                            }

                            @Override
                            public void onItemLongClick(Dialog dialog, View view, int position) {

                            }
                        });
                        // Touching outside does not close the dialog.
                        builder0.setCanceledOnTouchOutside(false);
                        builder0.create().show();
                    } else {
                        List<String> infos = new ArrayList();
                        infos.add(getString(R.string.nocompany));
                        infos.add("确定");
                        ListDialog.Builder builder1 = new ListDialog.Builder(HomePageByFriendsAcivity.this, infos, R.color.black2, R.color.wallet_bg);
                        builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                            @Override
                            public void onItemClick(Dialog dialog, View view, int dposition) {
                                switch (dposition) {
                                    case 1:
                                        dialog.dismiss();
                                        break;
                                }
                            }

                            @Override
                            public void onItemLongClick(Dialog dialog, View view, int position) {

                            }
                        });

                        builder1.setCanceledOnTouchOutside(false);
                        builder1.create().show();
                    }
                }

            }
        });
    }

    /**
     * An empty value shows the notcontent string rather than leaving the old text.
     */
    private void setTextViewValue(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText(getString(R.string.notcontent));
        }
    }

    /**
     * Only RESULT_OK for request code 6 is handled, and data must then be non-null. If "isdelete"
     * is true, open chats are closed and the page finishes; otherwise the profile is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    if (data.getBooleanExtra("isdelete", false)) {
                        EventBus.getDefault().post(new CloseChatEvent());
                        finish();
                    } else {
                        loadData(userId);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one tag chip: white text at size 14, with pixel padding of 30 horizontally and 10
     * vertically, and the shared params. The random background index must fall in 0 to 2 for the
     * three-entry arr_bg.
     */
    private TextView getTag(String tag) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(tag);
        textView.setLayoutParams(params);
        textView.setPadding(30, 10, 30, 10);
        textView.setBackground(getResources().getDrawable(arr_bg[MyRandom.getRandom(0, 3)]));
        return textView;
    }

    /**
     * Filled by setViewMySelf and handed to TagListActivity as an ArrayList extra.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();

    // 设置透明状态栏
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Gives the user an empty enterprise object, so a later company tap opens CompanyActivity
     * instead of the no-company dialog. It needs userDetil to be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyEditEvent event) {
        userDetil.getUser().setUserEnterprise(new UserInfoDetail.UserBean.UserEnterprise());
    }



    /**
     * Marks every recommendation whose target id, as a string, equals event.userId with status 1
     * and redraws that row, so its add-friend button stops acting. It needs mcommendAdapter, which
     * exists only after recommendations were bound on the user's own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageByFriendEvent event) {
        for (UserInfoDetail.RecommedBean recommedBean : mrecommedDatas) {
            if (("" + recommedBean.getTargetUser().getId()).equals(event.userId)) {
                int position = mrecommedDatas.indexOf(recommedBean);
                recommedBean.setStatus(1);
                mcommendAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * Events for other accounts, and types other than 1 and 2, are ignored. Type 2 switches this
     * page to non-friend mode and reloads at once; type 1 switches to contact mode and reloads one
     * second later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FriendStateChangeEvent event) {
        String fromAccount = event.getAccount();
        LogUtil.i("xyutest", "个人主页==好友变化 type==" + event.getType() + "==account="+fromAccount);
        if(event.getType() == 2) {
            if(userId.equals(fromAccount)) {
                friend_type = 2;
                loadData(userId);
            }
        }else if(event.getType() == 1){
            if(userId.equals(fromAccount)) {
                friend_type = 1;
                // Uses a fresh Handler instead of the shared field and delays the reload by 1000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(userId);
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed page receives no further events.
        EventBus.getDefault().unregister(this);

    }

}
