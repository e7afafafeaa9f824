/*
 * Lets the user add a remark, an optional place and a visibility choice to one of three kinds of
 * content, then posts it as a share; the shareType intent extra picks the kind. initView reads the
 * extras, fills the preview card and registers with EventBus. The location row returns its pick
 * through onActivityResult. The visibility and remind rows report back through the WhoSeeEvent and
 * NoticeEvent subscribers. PublishShareListener reads the fields they set (address, latitude,
 * longitude, selectIndex, list) when the top-right text is tapped, so choices must arrive before
 * that tap. On a positive server reply it posts a ShareFriendEvent or ShareWordEvent with the
 * returned DynamicBase and finishes the activity.
 */
package cn.com.sysato.app.main.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.NoticeEvent;
import cn.com.sysato.libcommon.event.ShareFriendEvent;
import cn.com.sysato.libcommon.event.ShareWordEvent;
import cn.com.sysato.libcommon.event.WhoSeeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * initView reads the shareType, item and dynamicBase extras, plus the freeze or AR extras, from
 * the intent that opens this route.
 */
@Route(path = "/home/sharestate")
public class SharePubStateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User ids from the last NoticeEvent. They are handed back to the user picker each time the
     * remind row is tapped, so it opens with the current picks.
     */
    private ArrayList<String> remindList = new ArrayList<>();
    EditText input_edit;
    private RelativeLayout relativilayout;
    private ImageView dynamic_image;
    private TextView dynimic_user;
    private TextView dynamic_text;
    private TextView tv_pub_location;
    private TextView tv_pub_watch_permission;
    private TextView tv_watch_notice;
    private RelativeLayout location_layout,permission_layout,notice_layout;
    /**
     * Deserialized from the dynamicBase extra. For shareType 0 it drives the preview and supplies
     * originalDynamicId, and its share count is raised after a successful share.
     */
    DynamicBase dynamicBaseBean;
    private String aRname;
    /**
     * User ids that go with visibility 1 or 2. Each WhoSeeEvent replaces the whole list, and
     * publishing sends it as the users array.
     */
    ArrayList<String> list=new ArrayList<>();
    /**
     * selectIndex is the visibility code 0 to 3 and starts at 0, so a share made without opening
     * the visibility screen goes out with visiType 0. item is the content type for shareType 0 and
     * is forced to 0 for the other kinds. Only shareType has an explicit initializer; the other
     * two rely on the int default of 0.
     */
    int selectIndex,item,shareType= 0;
    @Override
    protected int getLayoutId() {
        return R.layout.share_pub_state_layout;
    }

    @Override
    protected void initView() {
        // Released in onDestroy. Registration must be in place before the visibility or remind
        // screens are opened, or their events would not reach the subscribers below.
        EventBus.getDefault().register(this);
        // shareType: 0 = shared dynamic, 2 = frozen moment, otherwise AR red packet
        shareType = getIntent().getIntExtra("shareType", 0);
        position = getIntent().getIntExtra("position", -1);
        // Only the extras for the chosen kind are read; fields belonging to the other kinds keep
        // their null defaults.
        if (shareType == 0) {
            item = getIntent().getIntExtra("item", 0);
        } else if (shareType == 2) {
            item = 0;
            freezeId = getIntent().getStringExtra("freezeId");
            freezeLatitude = getIntent().getStringExtra("freezeLatitude");
            freezeLongitude = getIntent().getStringExtra("freezeLongitude");
            freezeCover = getIntent().getStringExtra("freezeCover");
        } else {
            item = 0;
            aRPackageId = getIntent().getStringExtra("aRPackageId");
            aRlatitude = getIntent().getStringExtra("aRlatitude");
            aRlongitude = getIntent().getStringExtra("aRlongitude");
            aRadress = getIntent().getStringExtra("aRadress");
            aRname = getIntent().getStringExtra("aRname");
            red_type = getIntent().getStringExtra("red_type");
        }
        // Read for every kind, but only the shareType 0 preview and publish branch use it.
        dynamicBaseBean = (DynamicBase) getIntent().getSerializableExtra("dynamicBase");
        input_edit = (EditText) findViewById(R.id.input_edit);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);
        dynamic_image = (ImageView) findViewById(R.id.dynamic_image);
        dynimic_user = (TextView) findViewById(R.id.dynimic_user);
        dynamic_text = (TextView) findViewById(R.id.dynamic_text);
        tv_pub_location = (TextView) findViewById(R.id.tv_pub_location);
        tv_pub_watch_permission = (TextView) findViewById(R.id.tv_pub_watch_permission);
        tv_watch_notice = (TextView) findViewById(R.id.tv_watch_notice);
        location_layout=(RelativeLayout) findViewById(R.id.location_layout);
        permission_layout=(RelativeLayout) findViewById(R.id.permission_layout);
        notice_layout=(RelativeLayout) findViewById(R.id.notice_layout);
        // item 0 shows the visibility row and 1 hides it; any other value leaves the layout's own
        // setting. Any item other than 0 also leaves visiType out of the request.
        if (item == 0){
            tv_pub_watch_permission.setVisibility(View.VISIBLE);
        }else if (item == 1){
            tv_pub_watch_permission.setVisibility(View.GONE);
        }
        location_layout.setOnClickListener(this);
        permission_layout.setOnClickListener(this);
        notice_layout.setOnClickListener(this);
        right_text.setTextColor(getResources().getColor(R.color.color_ffffff));
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("完成");
        tvRight.setVisibility(View.GONE);
        // Publishing is wired to the top-right text rather than to tvRight, which is hidden just
        // above.
        right_text.setOnClickListener(new PublishShareListener(this));
        if (shareType == 0) {
            dynimic_user.setText("@"+dynamicBaseBean.getUser().getUserName());
            if (!TextUtils.isEmpty(dynamicBaseBean.getContent())) {
                dynamic_text.setText(dynamicBaseBean.getContent());
            }
            if (dynamicBaseBean != null) {
                // The preview image is picked in priority order: the first video cover; else, for
                // a voice post, the first picture or the author's avatar; else the first picture;
                // else the avatar. The value given to PxtoDip.qx2dip for GlideRoundTransform is 0
                // for video covers and plain pictures, 20 for a picture under a voice post and 2
                // for avatars. Each key is appended to the same fixed base URL.
                if (dynamicBaseBean.getDynamicVideos() != null && dynamicBaseBean.getDynamicVideos().size() > 0) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 0)));
                    Glide.with(this)
                            .load("https://media.example/" + dynamicBaseBean.getDynamicVideos().get(0).getPicOsskey())
                            .apply(myOptions)
                            .into(dynamic_image);
                } else if (dynamicBaseBean.getDynamicVoices() != null && dynamicBaseBean.getDynamicVoices().size() > 0) {
                    // For example, a voice post with two pictures shows the first picture's
                    // osskey; a voice post with no pictures falls back to the author's avatar.
                    if (dynamicBaseBean.getDynamicPics() != null && dynamicBaseBean.getDynamicPics().size() > 0) {
                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_img)
                                .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 20)));
                        Glide.with(this)
                                .load("https://media.example/" + dynamicBaseBean.getDynamicPics().get(0).getOsskey())
                                .apply(myOptions)
                                .into(dynamic_image);
                    } else {
                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_img)
                                .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 2)));
                        Glide.with(this)
                                .load("https://media.example/" + dynamicBaseBean.getUser().getAvatarOssUrl())
                                .apply(myOptions)
                                .into(dynamic_image);
                    }
                } else if (dynamicBaseBean.getDynamicPics() != null && dynamicBaseBean.getDynamicPics().size() > 0) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 0)));
                    Glide.with(this)
                            .load("https://media.example/" + dynamicBaseBean.getDynamicPics().get(0).getOsskey())
                            .apply(myOptions)
                            .into(dynamic_image);
                } else {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 2)));
                    Glide.with(this)
                            .load("https://media.example/" + dynamicBaseBean.getUser().getAvatarOssUrl())
                            .apply(myOptions)
                            .into(dynamic_image);
                }
            }
        } else if (shareType == 2) {
            // A frozen moment shows a fixed caption and loads freezeCover as given, without the
            // base URL prefix used for dynamics.
            dynamic_text.setTextSize(14);
            dynamic_text.setTextColor(ContextCompat.getColor(this, R.color.color_2B2B2B));
            dynamic_text.setText("你不曾见过的美丽,都藏在定格时光里");
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 2)));
            Glide.with(this)
                    .load(freezeCover)
                    .apply(myOptions)
                    .into(dynamic_image);
        } else {
            // The AR preview uses a bundled drawable. Its title is built from aRname, with a
            // generic label when the name is null or empty.
            dynamic_image.setImageResource(R.drawable.ar_redpackage_img);
            if (android.text.TextUtils.isEmpty(aRname)) {
                dynimic_user.setText("AR红包");
            } else {
                dynimic_user.setText("来自" + aRname + "的AR红包");
            }
            dynamic_text.setText("-YOMO带你跟这个世界谈谈");
        }
    }
    @Override
    public void onClick(View view){
        int viewId = view.getId();
        if (viewId == R.id.location_layout) {
            // Request code 11 is the only one onActivityResult handles; it carries back the picked
            // address and coordinates.
            ARouter.getInstance().build("/home/location").navigation(SharePubStateActivity.this, 11);

        }
        if (viewId == R.id.permission_layout) {
            // Passes the current selectIndex and list to the visibility screen. The new choice is
            // read from the WhoSeeEvent subscriber, not from request code 12.
            ARouter.getInstance().build("/main/seepermission").withInt("selectIndex", selectIndex).withStringArrayList("list", list).navigation(SharePubStateActivity.this, 12);
        }
        if (viewId == R.id.notice_layout) {
            // Started without a request code, so no result comes back here; the chosen users
            // arrive through the NoticeEvent subscriber. type 8 and isShowAll are passed through
            // as given.
            ARouter.getInstance().build("/main/selectuser").withInt("type", 8).withBoolean("isShowAll", true).withStringArrayList("list", remindList).navigation();
        }
    }
    private int position;
    String address;
    double latitude, longitude;
    String aRPackageId, aRlatitude, aRlongitude, aRadress, red_type;
    String freezeId;
    private String freezeLatitude, freezeLongitude, freezeCover;

    @Override
    public boolean isSwpeBack() {
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous location untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // address is stored before the emptiness check. An empty pick therefore clears
                    // it, and publishing then omits all three location keys, while latitude and
                    // longitude keep their old values.
                    address = data.getStringExtra("key_location_address");
                    if (!TextUtils.isEmpty(address)) {
                        tv_pub_location.setText("所在位置:   " + address);
                        // A missing coordinate extra defaults to 0.
                        latitude = data.getDoubleExtra("latitude",0);
                        longitude = data.getDoubleExtra("longitude",0);
                    }
                    break;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent event) {
        // Each event replaces the whole selection; a null or empty list leaves remindList empty.
        // Example: users with ids a and b give remindList [a, b].
        remindList.clear();
        if (event.list != null && event.list.size() > 0) {
            for (EaseUser user:event.list){
                remindList.add(user.getUserId());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhoSeeEvent event) {
        // Codes 0 to 3 map to the four labels below. Any other code is stored but leaves the label
        // unchanged.
        selectIndex = event.visiType;
        // Keeps the event's own list object rather than copying its entries.
        list = event.list;
        switch (selectIndex){
            case 0:
                tv_pub_watch_permission.setText("谁可以看:  公开");
                break;
            case 1:
                tv_pub_watch_permission.setText("谁可以看:  部分可见");
                break;
            case 2:
                tv_pub_watch_permission.setText("谁可以看:  不给谁看");
                break;
            case 3:
                tv_pub_watch_permission.setText("谁可以看:  仅自己可见");
                break;
        }
    }
    @Override
    public boolean isTranslucent() {
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, EventBus would keep delivering
        // events to the destroyed activity and keep a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the share request from the activity's fields and sends it. As a static nested class
     * it reaches the activity only through the reference passed to its constructor.
     */
    static class PublishShareListener extends NoDoubleClickListener {
        final SharePubStateActivity activity;

        PublishShareListener(SharePubStateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // All three branches build the same shape: a dynamicBase object with optional content
            // and location, a contentType, visibility fields and a kind-specific link, all wrapped
            // in contentObject.
            if (this.activity.shareType == 0) {
                // With no dynamicBase extra, nothing is sent and no dialog is shown.
                if (this.activity.dynamicBaseBean != null) {
                    this.activity.showDialog();
                    JSONObject contentObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // The trimmed remark is sent only when non-empty, so whitespace-only input
                        // omits the content key.
                        if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                            jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                        }

                        // The three location keys are added together, and only when an address was
                        // picked. Latitude and longitude go in as doubles here.
                        if (!TextUtils.isEmpty(this.activity.address)) {
                            jsonObject.put("address", this.activity.address);
                            jsonObject.put("latitude", this.activity.latitude);
                            jsonObject.put("longitude", this.activity.longitude);
                        }

                        // Shared dynamics send the item value itself as contentType; the other
                        // kinds send the fixed values 6 and 4.
                        jsonObject.put("contentType", this.activity.item);
                        if (this.activity.item == 0) {
                            jsonObject.put("visiType", this.activity.selectIndex);
                            // Only partial (1) and excluded (2) visibility carry a user list.
                            // Example: selectIndex 1 with list [u1, u2] adds users
                            // [{"id":"u1"},{"id":"u2"}]. The users array sits on contentObject
                            // beside dynamicBase, not inside it.
                            if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                                JSONArray jsonArray = new JSONArray();
                                Iterator<String> iterator = this.activity.list.iterator();

                                while (iterator.hasNext()) {
                                    String item = iterator.next();
                                    JSONObject otherJsonObj = new JSONObject();
                                    otherJsonObj.put("id", item);
                                    jsonArray.put(otherJsonObj);
                                }

                                contentObject.put("users", jsonArray);
                            }
                        }

                        contentObject.put("dynamicBase", jsonObject);
                        // Links the new share to the dynamic being shared.
                        contentObject.put("originalDynamicId", this.activity.dynamicBaseBean.getId());
                        // observeOn moves the callbacks to the main thread, which the dialog,
                        // toast and finish calls below need.
                        NetApi.shareDynamic(contentObject).doOnSubscribe(() -> {
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                            LogUtil.i("ShareDebug", "分享" + onNext);

                            try {
                                JSONObject obj = new JSONObject(onNext);
                                // The reply must be JSON with a boolean result. A reply that is
                                // not JSON, or that lacks result or the dynamicBase object, throws
                                // JSONException and goes to the catch below, which only prints it.
                                if (obj.getBoolean("result")) {
                                    this.activity.loadingDialog.dismissWithSuccess();
                                    this.activity.loadingDialog.dismiss();
                                    Gson gson = new Gson();
                                    // Gson turns the returned dynamicBase into the object carried
                                    // by the posted event.
                                    DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                    // item 0 posts ShareFriendEvent; any other item posts
                                    // ShareWordEvent.
                                    if (this.activity.item == 0) {
                                        EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                                    } else {
                                        EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                                    }

                                    Utils.showToast(this.activity, "分享成功", Toast.LENGTH_SHORT);
                                    // Raises the share count on the held dynamicBaseBean before
                                    // finishing.
                                    this.activity.dynamicBaseBean.setShareNum(this.activity.dynamicBaseBean.getShareNum() + 1);
                                    this.activity.finish();
                                } else {
                                    this.activity.loadingDialog.dismissWithFailure();
                                    this.activity.loadingDialog.dismiss();
                                    Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }, (onError) -> {
                            // Network or stream errors take the same failure path as a false
                            // result.
                            onError.printStackTrace();
                            this.activity.loadingDialog.dismissWithFailure();
                            this.activity.loadingDialog.dismiss();
                            Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                        });
                    } catch (JSONException e) {
                        // A JSONException while building the request is only printed, and nothing
                        // is sent.
                        e.printStackTrace();
                    }
                }
            } else if (this.activity.shareType == 2) {
                this.activity.showDialog();
                this.activity.showDialog();
                JSONObject contentObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try {
                    if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                        jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                    }

                    if (!TextUtils.isEmpty(this.activity.address)) {
                        jsonObject.put("address", this.activity.address);
                        jsonObject.put("latitude", this.activity.latitude);
                        jsonObject.put("longitude", this.activity.longitude);
                    }

                    // Fixed contentType 6. Since item is 0 for this kind, visiType is always sent.
                    jsonObject.put("contentType", 6);
                    if (this.activity.item == 0) {
                        jsonObject.put("visiType", this.activity.selectIndex);
                        if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                            JSONArray jsonArray = new JSONArray();
                            Iterator<String> iterator = this.activity.list.iterator();

                            while (iterator.hasNext()) {
                                String item = iterator.next();
                                JSONObject otherJsonObj = new JSONObject();
                                otherJsonObj.put("id", item);
                                jsonArray.put(otherJsonObj);
                            }

                            contentObject.put("users", jsonArray);
                        }
                    }

                    // The frozen moment is referenced only by its id inside freezeBase; no
                    // originalDynamicId is sent.
                    JSONObject arjsonObject = new JSONObject();
                    arjsonObject.put("id", this.activity.freezeId);
                    jsonObject.put("freezeBase", arjsonObject);
                    contentObject.put("dynamicBase", jsonObject);
                    // Sent through HttpNetUtils.shareStory instead of NetApi.shareDynamic. The
                    // reply is handled as in the shared-dynamic branch, except that no share count
                    // is raised.
                    HttpNetUtils.shareStory(contentObject).doOnSubscribe(() -> {
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                        LogUtil.i("ShareDebug", "定格分享" + onNext);

                        try {
                            JSONObject obj = new JSONObject(onNext);
                            if (obj.getBoolean("result")) {
                                this.activity.loadingDialog.dismissWithSuccess();
                                this.activity.loadingDialog.dismiss();
                                Gson gson = new Gson();
                                DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                // item is 0 for this kind, so this always posts ShareFriendEvent.
                                if (this.activity.item == 0) {
                                    EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                                } else {
                                    EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                                }

                                Utils.showToast(this.activity, "分享成功", Toast.LENGTH_SHORT);
                                this.activity.finish();
                            } else {
                                this.activity.loadingDialog.dismissWithFailure();
                                this.activity.loadingDialog.dismiss();
                                Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, (onError) -> {
                        onError.printStackTrace();
                        this.activity.loadingDialog.dismissWithFailure();
                        this.activity.loadingDialog.dismiss();
                        Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                    });
                } catch (JSONException e) {
                    // Unlike the first branch, a failure to build the request here closes the
                    // dialog and shows the failure toast.
                    this.activity.loadingDialog.dismissWithFailure();
                    this.activity.loadingDialog.dismiss();
                    Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            } else {
                this.activity.showDialog();
                JSONObject contentObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try {
                    if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                        jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                    }

                    // Uses the AR packet's own address and coordinates instead of the location
                    // picker. The coordinates go in as the strings received in the intent.
                    if (!TextUtils.isEmpty(this.activity.aRadress)) {
                        jsonObject.put("address", this.activity.aRadress);
                        jsonObject.put("latitude", this.activity.aRlatitude);
                        jsonObject.put("longitude", this.activity.aRlongitude);
                    }

                    // Fixed contentType 4; as with frozen moments, item is 0, so visiType is
                    // always sent.
                    jsonObject.put("contentType", 4);
                    if (this.activity.item == 0) {
                        jsonObject.put("visiType", this.activity.selectIndex);
                        if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                            JSONArray jsonArray = new JSONArray();
                            Iterator<String> iterator = this.activity.list.iterator();

                            while (iterator.hasNext()) {
                                String item = iterator.next();
                                JSONObject otherJsonObj = new JSONObject();
                                otherJsonObj.put("id", item);
                                jsonArray.put(otherJsonObj);
                            }

                            contentObject.put("users", jsonArray);
                        }
                    }

                    JSONObject arjsonObject = new JSONObject();
                    arjsonObject.put("id", this.activity.aRPackageId);
                    // red_type ar_packet or ar_legumes links the id as arRedReceive. Any other
                    // value, including null, links it as voucherReceive. Example: a null red_type
                    // gives voucherReceive {"id": aRPackageId}.
                    if (!"ar_packet".equals(this.activity.red_type) && !"ar_legumes".equals(this.activity.red_type)) {
                        jsonObject.put("voucherReceive", arjsonObject);
                    } else {
                        jsonObject.put("arRedReceive", arjsonObject);
                    }

                    contentObject.put("dynamicBase", jsonObject);
                    // Uses the same NetApi.shareDynamic call as shared dynamics, but without
                    // originalDynamicId.
                    NetApi.shareDynamic(contentObject).doOnSubscribe(() -> {
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                        LogUtil.i("ShareDebug", "分享" + onNext);

                        try {
                            JSONObject obj = new JSONObject(onNext);
                            if (obj.getBoolean("result")) {
                                this.activity.loadingDialog.dismissWithSuccess();
                                this.activity.loadingDialog.dismiss();
                                Gson gson = new Gson();
                                DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                // item is always 0 for AR shares, so ShareFriendEvent is posted.
                                if (this.activity.item == 0) {
                                    EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                                } else {
                                    EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                                }

                                Utils.showToast(this.activity, "分享成功", Toast.LENGTH_SHORT);
                                this.activity.finish();
                            } else {
                                this.activity.loadingDialog.dismissWithFailure();
                                this.activity.loadingDialog.dismiss();
                                Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, (onError) -> {
                        onError.printStackTrace();
                        this.activity.loadingDialog.dismissWithFailure();
                        this.activity.loadingDialog.dismiss();
                        Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                    });
                } catch (JSONException e) {
                    // As in the frozen-moment branch, a failure to build the request closes the
                    // dialog and reports failure, and no request is sent.
                    this.activity.loadingDialog.dismissWithFailure();
                    this.activity.loadingDialog.dismiss();
                    Utils.showToast(this.activity, "分享失败", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

        }
    }
}
