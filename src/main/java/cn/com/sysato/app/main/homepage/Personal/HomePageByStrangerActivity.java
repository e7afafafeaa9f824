/*
 * Shows another user's profile page, fetched from the server by the id passed in the launching
 * intent. initView wires the back buttons, init looks up the views, and a progress dialog stays up
 * while NetApi.getUserById runs. The JSON reply comes back on the main thread to loadData, which
 * parses it into userDetil and passes control through initDatas to setViewMySelf. setViewMySelf
 * fills the header, the dynamics picture strip, the profile fields and the tag chips, and attaches
 * the click handlers, which all read the shared userDetil field. Its buttons lead to adding the
 * user as a friend, to their friends page if they are already a contact, to their company page, or
 * to their tag list.
 */
package cn.com.sysato.app.main.homepage.Personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.GalleryDynamicsAdapter;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.tag.TagListActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MyRandom;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.ObservableScrollView;
import cn.lankton.flowlayout.FlowLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registered with ARouter under this path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/main/Homepage/Personal/HomePageByStranger")
public class HomePageByStrangerActivity extends BaseActivity {
    private ImageButton right_icon;
    private ObservableScrollView scrollView;
    private TextView titlename_text, tv_sendmesaage, tv_username, tv_signature, tv_country, tv_group;
    private LinearLayout send_message_layout, company_layout;
    @Override
    public boolean isSwpeBack() {
        return true;
    }
    /**
     * Parsed server reply for the viewed user. It is null until loadData succeeds, and every view
     * filler and click handler below reads from it.
     */
    private UserInfoDetail userDetil;
    protected SystemBarTintManager tintManager;
    /**
     * groupFamily, groupFriend and groupClient hold the current user's own group ids from shared
     * preferences. group is the viewed user's group, taken first from the intent extra and then
     * from the server reply, and it is matched against those three.
     */
    private int groupFamily, groupFriend, groupClient, group;
    private TextView yomoIdText, emotionText, currentText, schoolText, birthdayText, hometownText;
    private FlowLayout tagFlowLayout;
    private String userId;
    private EaseUser easeUser;
    private ImageView userhead;
    private RecyclerView dynamicsRecyclerView;

    private GalleryDynamicsAdapter mdynamicsAdapter;
    /**
     * Copy of the viewed user's tags, rebuilt on each setViewMySelf call and passed to
     * TagListActivity when the tag area is tapped.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();
    /**
     * One LayoutParams instance shared by every tag chip. The margins set on it in init are in
     * pixels.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Background drawables for tag chips. getTag picks one at random, so the index it uses must
     * stay within 0 to 2.
     */
    private int[] arr_bg = {R.drawable.layout_rect_label_bg_one, R.drawable.layout_rect_label_bg_two, R.drawable.layout_rect_label_bg_three};
    private WindowManager.LayoutParams lp;
    private String remarkName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_byfriend;
    }


    @Override
    protected void initView() {
        // The id extra is needed for the request below. group is optional, but when present it
        // must be a decimal integer string or parseInt throws.
        userId = getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(getIntent().getStringExtra("group"))){
            group=Integer.parseInt(getIntent().getStringExtra("group"));
        }

        setToolbarLeft(R.drawable.back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.back_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // init must run before the request so the views exist when the reply fills them.
        init();
        // The progress dialog is closed by initDatas on success, by loadData when the server
        // reports failure, and by the error callback below.
        showDialog();
        NetApi.getUserById(userId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        loadData(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a request error the dialog closes and a load-failed toast is shown,
                        // but the activity stays open.
                        throwable.printStackTrace();
                        dismissDialog();
                        Utils.showToast(HomePageByStrangerActivity.this, "加载失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void init() {
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 30, 0);

        titlename_text = (TextView) findViewById(R.id.titlename_text);
        right_icon = (ImageButton) findViewById(R.id.right_icon);
        right_icon.setVisibility(View.GONE);
        send_message_layout = (LinearLayout) findViewById(R.id.send_message_layout);
        company_layout = (LinearLayout) findViewById(R.id.company_layout);
        tv_sendmesaage = (TextView) findViewById(R.id.tv_sendmesaage);

        userhead = (ImageView) findViewById(R.id.userhead);
        yomoIdText = (TextView) findViewById(R.id.yomo_id_text);

        emotionText = (TextView) findViewById(R.id.emotion_text);
        currentText = (TextView) findViewById(R.id.current_text);
        schoolText = (TextView) findViewById(R.id.school_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        hometownText = (TextView) findViewById(R.id.hometown_text);
        tagFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);

        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_group = (TextView) findViewById(R.id.tv_group);
        scrollView=(ObservableScrollView) findViewById(R.id.scrollView);
        // The listener only logs the scroll offsets. Nothing on this screen reacts to scrolling.
        scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
               LogUtil.i("scrollView",l+"=="+t+"=="+ PxtoDip.qx2dip(HomePageByStrangerActivity.this,240));
            }
        });
    }
//初始化动态图片列表，并隐藏推荐好友
private void setmRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    //横向排列
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    setDynamicsRecyclerView(linearLayoutManager);
    findViewById(R.id.recyclerview_recommend).setVisibility(View.GONE);
    findViewById(R.id.tv_recommand).setVisibility(View.GONE);
}


    /**
     * Shows at most eight dynamics pictures with the given layout manager. When the list is null
     * or empty, it shows the empty-state text instead.
     */
    private void setDynamicsRecyclerView(LinearLayoutManager linearLayoutManager) {
        dynamicsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_dynamics);
        if (mdynamicsDatas != null && mdynamicsDatas.size()>0) {
            // Trims from the end down to index 8, leaving indices 0 to 7. With 12 pictures,
            // indices 11, 10, 9 and 8 are removed and 8 remain. With exactly 8 the loop body never
            // runs. Removing from the back keeps the earlier indices stable.
            if(mdynamicsDatas.size()>7){
                for(int i=mdynamicsDatas.size()-1; i>=8; i--){
                    mdynamicsDatas.remove(i);
                }
            }
            dynamicsRecyclerView.setLayoutManager(linearLayoutManager);

            mdynamicsAdapter = new GalleryDynamicsAdapter(HomePageByStrangerActivity.this, mdynamicsDatas);
            dynamicsRecyclerView.setAdapter(mdynamicsAdapter);
            // Any item opens the person-state page for the viewed user. The tapped position is not
            // used.
            mdynamicsAdapter.setOnItemClick(new GalleryDynamicsAdapter.mrItemClickListener() {
                @Override
                public void onitemClick(View view, int postion) {
                    if(userDetil != null){
                        ARouter.getInstance().build("/main/personstate")
                                .withString("username", userDetil.getUser().getUserName())
                                .withString("userId", "" + userDetil.getUser().getId())
                                .navigation();
                    }

                }
            });
        } else {
            dynamicsRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_no_dynamics).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Handles the raw reply of getUserById. When the result field is true, the whole reply is
     * parsed by Gson into UserInfoDetail. Any other result, whether false, missing or not a
     * boolean (optBoolean returns false then), shows the server's message, closes the dialog and
     * finishes the activity.
     */
    public void loadData(String json) {
        Log.i("devlog", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optBoolean("result")) {
                if (jsonObject.getBoolean("result")) {
                    Gson gson = new Gson();
                    userDetil = gson.fromJson(json, UserInfoDetail.class);
                    initDatas();
                }
            } else {
                String sd = jsonObject.getString("message");
                Utils.showToast(this, sd, Toast.LENGTH_SHORT);
                dismissDialog();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after userDetil is set. It relabels the shared layout's title and action button
     * for a non-friend, then fills the views.
     */
    private void initDatas() {

        dismissDialog();
        titlename_text.setText(getResources().getText(R.string.user_data));
        tv_sendmesaage.setText(getResources().getText(R.string.add_friend));
        tv_sendmesaage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.homepage_add_friends), null, null);
        setViewMySelf();
    }


    /**
     * Starts as an empty list but is replaced by the server's list in setViewMySelf, which may be
     * null. setDynamicsRecyclerView checks for that.
     */
    private List<UserInfoDetail.UserBean.DynamicPic> mdynamicsDatas = new ArrayList<>();
    /**
     * Fills every profile view from userDetil and attaches the click handlers. It requires
     * userDetil and its user to be non-null.
     */
    private void setViewMySelf() {
        // The current user's three group ids must be read before the group comparison below.
        groupClient = CurrentUserSharePrefence.getGroupClient(this).getId();
        groupFamily = CurrentUserSharePrefence.getGroupFamily(this).getId();
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();

        mdynamicsDatas = userDetil.getUser().getDynamicPics();

        // The avatar is loaded only when an OSS key is present. The key is appended to the bucket
        // base URL and the image is drawn as a circle, with the default circle image shown while
        // loading or on error.
        if (!TextUtils.isEmpty(userDetil.getUser().getAvatarOssUrl())) {
            RequestOptions myOptions = new RequestOptions()
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            Glide.with(this)
                    .load("https://oss-bucket.example/" + userDetil.getUser().getAvatarOssUrl()).apply(myOptions)
                    .into(userhead);
        }
        // Must come after mdynamicsDatas is assigned above, since it reads that list.
        setmRecyclerView();
        if (!TextUtils.isEmpty(userDetil.getUser().getUserName())) {
            tv_username.setText(userDetil.getUser().getUserName());
        }

        // Gender 0 shows the female icon. Any other value shows the male icon.
        if (userDetil.getUser().getGender() == 0) {
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_sex_woman), null);
        } else {
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_sex_man), null);
        }
        // The server's group, when present, overrides the intent extra. With neither, group stays
        // 0.
        if (userDetil.getUser().getvUserGroup() != null) {
            group = userDetil.getUser().getvUserGroup().getId();
        }
        // If group matches none of the three ids, tv_group keeps its layout text.
        if (group == groupFamily) {
            tv_group.setText(getString(R.string.family));
        } else if (group == groupFriend) {
            tv_group.setText(getString(R.string.friend));
        } else if (group == groupClient) {
            tv_group.setText(getString(R.string.client));
        }
        List<CountryInfo> list = CountryListUtil.getCountryList(this);
        // Scans the whole country list, so the last entry whose id matches wins. With no match,
        // tv_country is left unchanged.
        for (CountryInfo item : list) {
            if (item.getCountry_id() == userDetil.getUser().getCountryId()) {
                tv_country.setText(item.getCountry_name_cn());
            }
        }

        if (!TextUtils.isEmpty(userDetil.getUser().getYomoNumber())) {
            yomoIdText.setText(userDetil.getUser().getYomoNumber());
        }

        if (userDetil.getUser().getUserProfile() != null) {

            setTextViewValue(tv_signature, userDetil.getUser().getUserProfile().getPhrases());
            // Emotion codes 0, 1 and 2 map to the bachelordom, relationship and married strings.
            // Any other code shows the no-content placeholder.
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
            // Only the first ten characters of the birthday string are shown.
            if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getBirthday())) {
                setTextViewValue(birthdayText, userDetil.getUser().getUserProfile().getBirthday().substring(0, 10));
            } else {
                birthdayText.setText(getString(R.string.notcontent));
            }

            setTextViewValue(hometownText, userDetil.getUser().getUserProfile().getHometown());
        } else {
            tv_signature.setText(getString(R.string.notcontent));
            emotionText.setText(getString(R.string.notcontent));
            currentText.setText(getString(R.string.notcontent));
            schoolText.setText(getString(R.string.notcontent));
            birthdayText.setText(getString(R.string.notcontent));
            hometownText.setText(getString(R.string.notcontent));
        }
        // Clearing both the chips and the tags list first keeps a repeat call from duplicating
        // them.
        tagFlowLayout.removeAllViews();
        tags.clear();
        if (userDetil.getUser().getUserTags() != null && userDetil.getUser().getUserTags().size() > 0) {
            for (BaseUser.CurrentUser.UserTag item : userDetil.getUser().getUserTags()) {
                tags.add(item);
                tagFlowLayout.addView(getTag(item.getName()));
            }

            // The whole flow layout is the click target. It opens TagListActivity in query mode
            // with the collected tags, under request code 6.
            tagFlowLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(HomePageByStrangerActivity.this,
                            TagListActivity.class);
                    intent.putExtra("tags", tags);
                    intent.putExtra("queryList", true);
                    HomePageByStrangerActivity.this.startActivityForResult(
                            intent, 6);
                }
            });
        } else {
            // With no tags, the whole label section is hidden.
            findViewById(R.id.lin_lable).setVisibility(View.GONE);
        }

        send_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the viewed user up by id in the local contact database. A hit is treated
                // as already being a friend.
                EaseUser easeUser=YomoDBManager.getInstance().quaryContact(new String[]{userDetil.getUser().getId()+""});
                if(easeUser!=null){
                    // An existing contact is sent to the friends homepage with the contact's id
                    // and group. This screen then closes, so going back does not return to it.
                    Utils.showToast(HomePageByStrangerActivity.this,"已经是好友了",Toast.LENGTH_SHORT);
                    Intent intent = new Intent(HomePageByStrangerActivity.this, HomePageByFriendsAcivity.class);
                    intent.putExtra("userId", easeUser.getUserId());
                    intent.putExtra("group", easeUser.getGroup());
                    startActivity(intent);
                    HomePageByStrangerActivity.this.finish();
                    return;
                }
                // Otherwise the add-friend settings screen receives the id, name and avatar key,
                // with type 0, under request code 18.
                Intent intent = new Intent(HomePageByStrangerActivity.this, AddFriendSetActivity.class);
                intent.putExtra("userId", userDetil.getUser().getId() + "");
                intent.putExtra("userName", userDetil.getUser().getUserName());
                intent.putExtra("userOssk", userDetil.getUser().getAvatarOssUrl());
                intent.putExtra("type", 0);
                startActivityForResult(intent, 18);
            }
        });
        company_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userDetil != null){
                    // A user with an enterprise opens the company page in not-myself mode.
                    // Otherwise a two-row dialog shows the no-company message and a confirm row.
                    if (null != userDetil.getUser().getUserEnterprise()) {
                        Intent intent = new Intent(HomePageByStrangerActivity.this, CompanyActivity.class);
                        intent.putExtra("isMyself", false);
                        intent.putExtra("userEnterprise", userDetil.getUser().getUserEnterprise());
                        intent.putExtra("userId", userDetil.getUser().getId() + "");
                        startActivity(intent);
                    } else {
                        List<String> infos = new ArrayList();
                        infos.add(getString(R.string.nocompany));
                        infos.add("确定");
                        final ListDialog.Builder builder1 = new ListDialog.Builder(HomePageByStrangerActivity.this,
                                infos, R.color.black2, R.color.wallet_bg);

                        builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                            @Override
                            public void onItemClick(Dialog dialog, View view, int dposition) {
                                // Only the second row, the confirm entry, closes the dialog.
                                // Tapping the message row does nothing.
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

                        // Touches outside the dialog do not close it.
                        builder1.setCanceledOnTouchOutside(false);
                        builder1.create().show();
                    }
                }
            }
        });
    }

    /**
     * Shows value, or the no-content placeholder when value is null or empty.
     */
    private void setTextViewValue(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText(getString(R.string.notcontent));
        }
    }




    /**
     * Builds one tag chip: white 14sp text, the shared margins, pixel padding, and a background
     * chosen at random from arr_bg.
     */
    private TextView getTag(String text) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(14.0f);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(text);
        textView.setLayoutParams(params);
        textView.setPadding(30, 10, 30, 10);
        textView.setBackground(getResources().getDrawable(arr_bg[MyRandom.getRandom(0, 3)]));
        return textView;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
