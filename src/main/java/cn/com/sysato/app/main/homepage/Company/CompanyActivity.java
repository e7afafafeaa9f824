/*
 * Shows a company's home page: the enterprise profile with a picture carousel, business-scope
 * tags, a phone number and an address with a map thumbnail, plus up to three of the company's
 * newest posts with likes and comments. Start-up binds the views and listeners and then fetches
 * the post list; the first completed post response starts the one-time detail fetch, and every
 * resume fetches the posts again. Posts are kept in shared lists: firstDynamicBases holds the
 * whole fetched list and dynamicBases the at most three rows shown, whose first row sits at
 * adapter position 1. A new post arrives as an EventBus event, shows a placeholder row with id
 * "-1", and chains OSS uploads of thumbnail, video and pictures through shared JSON fields before
 * the post request is sent; delete, refresh and edit events patch the same state.
 */
package cn.com.sysato.app.main.homepage.Company;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.CompanyStateListActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.CompanyLoopAdapter;
import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.tag.TagListActivity;
import cn.com.sysato.app.main.util.StateOperateUtils;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.BrowsePicturesActivity;
import cn.com.sysato.libcommon.bean.CompanyBean;
import cn.com.sysato.libcommon.bean.CompanyDynamicsBean;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.camera.CameraActivity;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.CompanyEditEvent;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvent;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvents;
import cn.com.sysato.libcommon.event.PubCompanyEvent;
import cn.com.sysato.libcommon.event.RefreshCompanyEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.CheckDoubleClickListener;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MyRandom;
import cn.com.sysato.libcommon.util.OnCheckDoubleClick;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;
import cn.com.sysato.libcommon.view.MyScrollview;
import cn.com.sysato.libcommon.view.RecyclerViewForScrollView;
import cn.com.sysato.libcommon.view.rollviewpager.OnItemClickListener;
import cn.com.sysato.libcommon.view.rollviewpager.RollPagerView;
import cn.com.sysato.libcommon.view.rollviewpager.hintview.IconHintView;
import cn.lankton.flowlayout.FlowLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 企业主页
 */
@Route(path = "/main/company")
public class CompanyActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, OnCheckDoubleClick {

    private ImageView company_back_iv, company_modify_iv, company_logo_iv, company_profile_more_iv;
    private MyScrollview company_mscv;
    /**
     * Created in initView; its oss client carries every thumbnail, video and picture upload made
     * while a new post is being published.
     */
    private AliyunOssUtil aliyunOssUtil;


    //profile
    private RollPagerView company_rpv; //企业介绍轮播图
    private TextView company_name_tv, company_job_tv, company_profile_content_tv;
    private FlowLayout company_business_scope_fl;
    private LinearLayout company_contact_address_lin, company_contact_phone_lin;
    private TextView company_contact_address_tv, company_contact_phone_tv;
    private ImageView company_contact_address_iv;
    private RelativeLayout company_title_rel, company_business_scope_content_rel;

    private CompanyLoopAdapter mLoopAdapter;
    /**
     * Created in initEvent with this activity as its listener, so getAddress must not run before
     * initEvent has finished.
     */
    private GeocodeSearch geocoderSearch;//逆向地理编码用这个类，进行搜索

    /**
     * The signed-in user's numeric id turned into a string by appending "", so it can be compared
     * with the userId extra and with the ids of the users who liked a post.
     */
    private String currentId;
    private RelativeLayout dynamic_rel;

    //****************************家族动态*****************************************************
    private CompanyDynamicsBean companyDynamicsBean;
    private RelativeLayout message_layout;//消息布局
    private ImageView pub_company_state, company_certificationed_iv;
    private TextView more_dynamic_tv;//更多动态
    private RecyclerViewForScrollView compan_rv;
    private LinearLayoutManager linearLayoutManager;
    DynamicBase currentDynamicbase;
    int position;
    /**
     * The rows shown in the list: at most three, taken from the front of the fetched list. Index 0
     * maps to adapter position 1, and indexes 1 and 2 to positions 3 and 4, as
     * notifyDataSetChangedZ, notifyDataSetChangedM and the refresh handler all assume.
     */
    private ArrayList<DynamicBase> dynamicBases;
    private StateAdapter stateAdapter;
    private StateOperateUtils stateOperateUtils;
    private ListDialog deleteCommentListDialog;
    private DynamicBase.DynamicComment deeteDynamicComment;
    private StateAbstractViewHolder deleteCommentHolder;
    private DynamicBase deleteCommentDynamicBase;
    private ListDialog listDialog;
    private TextView message_image;
    /**
     * Unread message count from the latest post fetch; it is handed to the message screen and
     * reset to 0 once that screen is opened.
     */
    private int unRead;
    RxPermissions rxPermissions;

    /**
     * Business-scope tags rebuilt from the enterprise tags on each detail load, and passed whole
     * to the tag list screen when the tag area is tapped.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();
    private LatLonPoint latLonPoint;
    double longitude;//经度
    double latitude;//纬度
    String address;//地址
    String phone;//电话
    /**
     * True when the page belongs to the signed-in user; it decides whether the edit, publish and
     * message controls are shown and is passed on to the adapter and to the post screens.
     */
    private boolean isMyself = false;//是否是我自己
    /**
     * Three tag backgrounds; getTag picks one of them at random for each tag view.
     */
    private int[] arr_bg = {R.drawable.layout_rect_label_bg_one, R.drawable.layout_rect_label_bg_two, R.drawable.layout_rect_label_bg_three};
    /**
     * False while the profile text is collapsed to three lines, true after the arrow has expanded
     * it.
     */
    boolean flag;//三行折叠
    private CompanyBean companyBean;
    /**
     * One layout-params object shared by every tag view, with pixel margins of 20 above and 30 on
     * the right.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Owner of the company page, read from the "userId" extra and replaced by a CompanyEditEvent;
     * both the post fetch and the detail fetch are keyed on it.
     */
    String userId;
    /**
     * Full copy of the last fetched post list, kept so that after a delete the three shown rows
     * can be refilled from the posts behind them.
     */
    private ArrayList<DynamicBase> firstDynamicBases = new ArrayList<>();
    private ArrayList<DynamicBase> secondDynamicBases = new ArrayList<>();
    /**
     * Carousel source used when the enterprise has no pictures; each detail load appends one entry
     * with id "-1" to it.
     */
    List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> imgs1 = new ArrayList<>();
    /**
     * Request code checked in onActivityResult for picked images.
     */
    public int IMAGE_PICKER = 105;
    /**
     * Guards the detail fetch so that only the first completed post fetch starts it, although
     * onResume fetches the posts again.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Registration is undone in onDestroy; the subscriber methods below depend on it for
        // deletes, refreshes, new posts and edits.
        EventBus.getDefault().register(this);
        aliyunOssUtil = new AliyunOssUtil(this);
        //获取当前用户ID
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        userId = getIntent().getStringExtra("userId");
        // Compares the two strings; a missing "userId" extra leaves isMyself false.
        if (currentId.equals(userId)) {
            isMyself = true;
        } else {
            isMyself = false;
        }
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: left 0, top 20, right 30, bottom 0.
        params.setMargins(0,20, 30, 0);
        company_back_iv = (ImageView) findViewById(R.id.company_back_iv);
        company_modify_iv = (ImageView) findViewById(R.id.company_modify_iv);
        company_mscv = (MyScrollview) findViewById(R.id.company_mscv);
        // Hidden here and shown again only once the detail load finishes and confirms the page is
        // the user's own.
        company_modify_iv.setVisibility(View.GONE);
        company_logo_iv = (ImageView) findViewById(R.id.company_logo_iv);
        company_profile_more_iv = (ImageView) findViewById(R.id.company_profile_more_iv);
        company_rpv = (RollPagerView) findViewById(R.id.company_rpv);
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);
        company_job_tv = (TextView) findViewById(R.id.company_job_tv);
        company_profile_content_tv = (TextView) findViewById(R.id.company_profile_content_tv);
        company_business_scope_fl = (FlowLayout) findViewById(R.id.company_business_scope_fl);
        company_contact_address_tv = (TextView) findViewById(R.id.company_contact_address_tv);
        company_contact_phone_tv = (TextView) findViewById(R.id.company_contact_phone_tv);
        company_contact_address_iv = (ImageView) findViewById(R.id.company_contact_address_iv);
        company_contact_address_lin = (LinearLayout) findViewById(R.id.company_contact_address_lin);
        company_contact_phone_lin = (LinearLayout) findViewById(R.id.company_contact_phone_lin);
        company_title_rel = (RelativeLayout) findViewById(R.id.company_title_rel);
        company_business_scope_content_rel = (RelativeLayout) findViewById(R.id.company_business_scope_content_rel);
        pub_company_state = (ImageView) findViewById(R.id.pub_company_state);
        company_certificationed_iv = (ImageView) findViewById(R.id.company_certificationed_iv);
        // Only the owner gets the button that starts a new post.
        if (isMyself) {
            pub_company_state.setVisibility(View.VISIBLE);
        } else {
            pub_company_state.setVisibility(View.GONE);
        }
        more_dynamic_tv = (TextView) findViewById(R.id.more_dynamic_tv);
        compan_rv = (RecyclerViewForScrollView) findViewById(R.id.compan_rv);
        message_layout = (RelativeLayout) findViewById(R.id.message_layout);
        dynamic_rel = (RelativeLayout) findViewById(R.id.dynamic_rel);
        message_image = (TextView) findViewById(R.id.message_image);
        // initEvent runs first because it creates geocoderSearch and sets the listeners that later
        // steps use; initData then starts the post fetch.
        initEvent();
        initData();
        company_title_rel.requestFocus();
    }

    private void initEvent() {
        // One double-click filter shared by several views; it forwards taps to onCheckDoubleClick,
        // which tells them apart by view id.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        company_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        company_modify_iv.setOnClickListener(checkDoubleClickListener);
        // Tapping the arrow switches the profile text between three ellipsized lines and the full
        // text.
        company_profile_more_iv.setOnClickListener(new View.OnClickListener() {  //展开、折叠简介
            @Override
            public void onClick(View v) {
                // Expanding clears the ellipsis and allows several lines, so the full introduction
                // is drawn.
                if (!flag) {
                    company_profile_content_tv.setEllipsize(null);
                    company_profile_content_tv.setSingleLine(false);
                    company_profile_more_iv.setImageResource(R.mipmap.bottom_arrow_up);
                    flag = true;
                } else {
                    // Collapsing puts back the end ellipsis and clamps the view to three lines.
                    company_profile_content_tv.setEllipsize(TextUtils.TruncateAt.END);
                    company_profile_more_iv.setImageResource(R.mipmap.bottom_arrow_down);
                    company_profile_content_tv.setLines(3);
                    flag = false;
                }
            }
        });
        company_contact_address_iv.setOnClickListener(checkDoubleClickListener);
        company_contact_address_lin.setOnClickListener(checkDoubleClickListener);
        company_contact_phone_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
        // The result of getAddress is delivered to onRegeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        pub_company_state.setOnClickListener(checkDoubleClickListener);
        more_dynamic_tv.setOnClickListener(checkDoubleClickListener);
        // Tapping a carousel picture opens the picture browser at the tapped index.
        company_rpv.setOnItemClickListener(new OnItemClickListener() {  //查看大图
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CompanyActivity.this, BrowsePicturesActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                // Nothing opens until the detail load has filled companyBean with enterprise
                // pictures.
                if (companyBean == null || companyBean.getUserEnterprise() == null || companyBean.getUserEnterprise().getUserEnterpraisePics() == null) {
                    return;
                }
                List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> userEnterpraisePicsBeans = companyBean.getUserEnterprise().getUserEnterpraisePics();
                for (CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean userEnterpraisePicsBean : userEnterpraisePicsBeans) {
                    ImageAttr attr = new ImageAttr();
                    // Each browser URL is a fixed host prefix followed by the picture's osskey, in
                    // the same form the logo uses.
                    attr.url = "https://oss.example/" + userEnterpraisePicsBean.getOsskey();
                    imageAttrs.add(attr);
                }
                bundle.putSerializable("image_attr", imageAttrs);
                // The carousel index is passed as is, so it lines up with the order of the
                // enterprise pictures.
                bundle.putInt("cur_position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取动态
     */
    private void getCompanyDy() {
        // Fetches page 1 of the company's posts for userId. On success it rebuilds
        // firstDynamicBases and the three shown rows, creates or refills the adapter, updates the
        // unread badge and the "more" link; a missing, failed or empty result hides the whole post
        // section.
        HttpNetUtils.getCompanyDynamic(1, userId).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                                   LogUtil.e("devlog", s);
                                   Gson gson = new Gson();
                                   CompanyDynamicsBean companyDynamicsBean = gson.fromJson(s, CompanyDynamicsBean.class);
                                   // Both lists are cleared before the null and result checks, so
                                   // a failed or empty response also empties them.
                                   firstDynamicBases.clear();
                                   secondDynamicBases.clear();
                                   if (companyDynamicsBean != null) {
                                       if (companyDynamicsBean.isResult()) {
                                           if (companyDynamicsBean.getDynamicBases() != null && companyDynamicsBean.getDynamicBases().size() > 0) {
                                               // The unread count is only taken when at least one
                                               // post came back.
                                               unRead = companyDynamicsBean.getNum();
                                               firstDynamicBases.addAll(companyDynamicsBean.getDynamicBases());
                                               secondDynamicBases.addAll(companyDynamicsBean.getDynamicBases());
                                               dynamic_rel.setVisibility(View.VISIBLE);
                                               // The shown list is reused once created, because the
                                               // adapter and StateOperateUtils were handed this
                                               // same list.
                                               if (dynamicBases == null) {
                                                   dynamicBases = new ArrayList<>();
                                               }else {
                                                   dynamicBases.clear();
                                               }
                                               // Keeps the first three posts in server order; with
                                               // five posts, rows 0, 1 and 2 are shown and the rest
                                               // stay only in firstDynamicBases.
                                               for (DynamicBase dynamicBase : companyDynamicsBean.getDynamicBases()){
                                                   if (dynamicBases.size() < 3){
                                                       dynamicBases.add(dynamicBase);
                                                   }
                                               }
                                               // The adapter is built on first data, here or in the
                                               // new-post handler, and its listeners are wired only
                                               // at creation so they are never set twice.
                                               if (stateAdapter == null) {
                                                   stateAdapter = new StateAdapter(findViewById(R.id.relativilayout), CompanyActivity.this, false, isMyself,null,5,false);
                                                   linearLayoutManager = new LinearLayoutManager(CompanyActivity.this);
                                                   compan_rv.setLayoutManager(linearLayoutManager);
                                                   compan_rv.setAdapter(stateAdapter);
                                                   stateAdapter.addAllDatas(dynamicBases);
                                                   stateAdapter.notifyDataSetChanged();
                                                   initAdapterListener();
                                               } else {
                                                   stateAdapter.removeAllData();
                                                   stateAdapter.addAllDatas(dynamicBases);
                                                   stateAdapter.notifyDataSetChanged();
                                               }
                                               // Badge text example: 5 unread shows "5条消息", 150
                                               // shows "99+"; zero hides the badge.
                                               if (companyDynamicsBean.getNum() > 0) {
                                                   if (companyDynamicsBean.getNum() <= 99) {
                                                       message_image.setText(companyDynamicsBean.getNum() + "条消息");
                                                   } else {
                                                       message_image.setText("99+条消息");
                                                   }
                                                   message_image.setVisibility(View.VISIBLE);
                                               } else {
                                                   message_image.setVisibility(View.GONE);
                                               }
                                               // The "more" link appears only when posts exist
                                               // beyond the three shown.
                                               if (companyDynamicsBean.getDynamicBases().size() > 3){
                                                   more_dynamic_tv.setVisibility(View.VISIBLE);
                                               }else {
                                                   more_dynamic_tv.setVisibility(View.GONE);
                                               }

                                           } else {
                                               dynamic_rel.setVisibility(View.GONE);
                                           }
                                       } else {
                                           dynamic_rel.setVisibility(View.GONE);
                                       }
                                   } else {
                                       dynamic_rel.setVisibility(View.GONE);
                                   }
                                   // Any completed response, even an empty or failed one, clears
                                   // isFirst and starts the detail load; a network error leaves it
                                   // set, so the next resume tries again.
                                   if (isFirst){
                                       isFirst = false;
                                       getCompanyDdetail();
                                   }
                           },
                        throwable -> {
                                // Dismisses any progress dialog shown by the base activity.
                                dismissDialog();
                                throwable.printStackTrace();
                        });
    }

    /**
     * 家族动态删除
     *
     * @param deleteStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCompanyStateEvent deleteStateEvent) {
        // Removes the deleted post from the lists; the position argument is not used to find it.
        showState(deleteStateEvent.dynamicBase,-1);
    }

    /**
     * 个人或者企业动态删除
     *
     * @param deleteStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCompanyStateEvents deleteStateEvent) {
        // Handled the same way as DeleteCompanyStateEvent: the post is matched by reference or by
        // id.
        showState(deleteStateEvent.dynamicBase,-1);
    }

    /**
     * 动态刷新
     *
     * @param refreshCompanyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCompanyEvent refreshCompanyEvent) {
        // The event position is an adapter position; only positions up to 4 can belong to the
        // three shown rows.
        if (refreshCompanyEvent.position > 4){
            return;
        }
        // Position 1 is the first row, list index 0; the row is replaced only when the ids match,
        // so a stale event changes nothing.
        if (refreshCompanyEvent.position == 1){
            if (dynamicBases.get(0).getId().equals(refreshCompanyEvent.dynamicBase.getId())){
                dynamicBases.remove(0);
                dynamicBases.add(0,refreshCompanyEvent.dynamicBase);
                stateAdapter.removeData(refreshCompanyEvent.position);
                stateAdapter.addData(refreshCompanyEvent.position,refreshCompanyEvent.dynamicBase);
            }
        }else {
            // Other positions map to index position minus 2; for example position 4 is index 2 and
            // position 3 is index 1.
            if (dynamicBases.get(refreshCompanyEvent.position - 2).getId().equals(refreshCompanyEvent.dynamicBase.getId())){
                dynamicBases.remove(refreshCompanyEvent.position - 2);
                dynamicBases.add(refreshCompanyEvent.position - 2,refreshCompanyEvent.dynamicBase);
                stateAdapter.removeData(refreshCompanyEvent.position);
                stateAdapter.addData(refreshCompanyEvent.position,refreshCompanyEvent.dynamicBase);
            }
        }
    }

    /**
     * Wires every adapter callback once, right after the adapter is created; likes and comments go
     * through the network methods below, and placeholder rows with id "-1" are refused with a
     * toast.
     */
    private void initAdapterListener() {
        stateAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


            }
        });
        stateAdapter.setOnAddCommentClickListener(new StateAdapter.OnAddCommentClickListener() { //添加评论
            @Override
            public void onAddCommentClick(StateAbstractViewHolder stateAbstractViewHolder, String comment, int position, DynamicBase
                    dynamicBase, String replyId) {
                // Id "-1" marks the placeholder of a post still being published; it has no server
                // id, so a comment cannot be attached to it.
                if (!dynamicBase.getId().equals("-1")) {
                    putComment(stateAbstractViewHolder, position, comment, replyId, dynamicBase);
                } else {
                    Utils.showToast(CompanyActivity.this, "动态发布中...", Toast.LENGTH_SHORT);
                }

            }
        });
        stateAdapter.setOnHideSolfClickListener(new StateAdapter.OnHideSolfClickListener() { //隐藏输入法
            @Override
            public void setOnHideSolf() {
                hideSoftKeyboard();
            }
        });
        stateAdapter.setDeleteCommentClickListener(new StateAdapter.DeleteCommentClickListener() {  //删除评论
            @Override
            public void onDeleteClickListener(StateAbstractViewHolder holder, int position, DynamicBase dynamicBase, DynamicBase.DynamicComment
                    dynamicComment) {
                // The dialog below is built once and its click handler reads these fields, so they
                // must hold the latest target before it is shown.
                deeteDynamicComment = dynamicComment;
                deleteCommentHolder = holder;
                deleteCommentDynamicBase = dynamicBase;
                // Built lazily on first use with a single "delete" entry and reused for later
                // comments.
                if (deleteCommentListDialog == null) {
                    final List<String> list = new ArrayList<>();
                    list.add("删除");
                    ListDialog.Builder builder = new ListDialog
                            .Builder(CompanyActivity.this, list, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View v, int position) {

                            switch (position) {
                                case 0://删除评论
                                    // Closes the dialog before the request is sent; the result is
                                    // reported by toast.
                                    deleteCommentListDialog.cancel();
                                    removeCommont(deleteCommentHolder, deleteCommentDynamicBase, deeteDynamicComment);
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View v, int position) {

                        }
                    });
                    deleteCommentListDialog = builder.create();
                }
                deleteCommentListDialog.show();
            }
        });
        stateAdapter.setOnCommentClickListener(new StateAdapter.OnCommentClickListener() {    //点击评论进入动态详情
            @Override
            public void onCommentClick(int position, DynamicBase dynamicBase) {
                // Opens the post detail route marked as a company post with type 5, passing the
                // post itself and its adapter position.
                if (!dynamicBase.getId().equals("-1")) {
                    if (position == 1){
                        ARouter.getInstance().build("/home/stateDetail")
                                .withBoolean("isMyCompany", isMyself)
                                .withBoolean("isCompany", true)
                                .withInt("stateType",5)
                                .withInt("item", 1)
                                .withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase)
                                .navigation();
                    }else {
                        ARouter.getInstance().build("/home/stateDetail")
                                .withBoolean("isMyCompany", isMyself)
                                .withBoolean("isCompany", true)
                                .withInt("stateType",5)
                                .withInt("item", 1)
                                .withInt("position", position)
                                .withSerializable("dynamicBases", dynamicBase)
                                .navigation();
                    }
                } else {
                    Utils.showToast(CompanyActivity.this, "动态发布中...", Toast.LENGTH_SHORT);
                }
            }
        });
        stateAdapter.setOnZanListListener(new StateAdapter.OnZanListListener() {  //点击赞进入点赞列表
            @Override
            public void setOnZanListListener(DynamicBase dynamicBase) {
                // Opens the list of users who liked the post, keyed by its id.
                if (dynamicBase != null) {
                    ARouter.getInstance().build("/main/statezan")
                            .withBoolean("isCompany", true)
                            .withString("dynamicId", dynamicBase.getId())
                            .navigation();
                }
            }
        });
        // Post deletion is handled by a separate listener class that keeps a reference to this
        // activity.
        stateAdapter.setDeleteStateClickListener(new CompanyActivityDeleteStateListener(this));  //删除动态
        stateAdapter.setZanClickListener(new StateAdapter.OnZanClickListener() {     //点赞，取消点赞
            @Override
            public void addZanClick(StateAbstractViewHolder stateAbstractViewHolder, int
                    position, DynamicBase dynamicBase) {
                // A placeholder cannot be liked; the row is redrawn from its unchanged model so
                // the like button shows its old state again.
                if (dynamicBase.getId().equals("-1")) {
                    Utils.showToast(CompanyActivity.this, "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                } else {
                    addPraises(stateAbstractViewHolder, position, dynamicBase);
                }

            }

            @Override
            public void removeZanClick(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
                if (dynamicBase.getId().equals("-1")) {
                    Utils.showToast(CompanyActivity.this, "动态发布中...", Toast.LENGTH_SHORT);
                    notifyDataSetChangedZ(stateAbstractViewHolder,position,dynamicBase);
                } else {
                    removePraises(stateAbstractViewHolder, position, dynamicBase);
                }

            }
        });
    }


    //删除评论
    private void removeCommont(final StateAbstractViewHolder holder, final DynamicBase dynamicBase, final DynamicBase.DynamicComment
            dynamicComment) {
        // Deletes a comment by its id on the server and, on success, removes it from the post's
        // list and decreases the comment count before redrawing the row.
        NetApi.removeCompanyCommont(dynamicComment.getId() + "").doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                                   dismissDialog();
                                   LogUtil.i("devlog", "删除评论" + s);
                                   try {
                                       JSONObject jsonObject = new JSONObject(s);
                                       // Only a response with result true changes local state; a
                                       // false result or unreadable JSON shows the failure toast.
                                       if (jsonObject.getBoolean("result")) {
                                           List<DynamicBase.DynamicComment> comments = dynamicBase.getDynamicComments();
                                           if (comments != null) {
                                               // Removal relies on equality with the same comment
                                               // object that the adapter passed in; the count is
                                               // decreased even if no object matched.
                                               comments.remove(dynamicComment);
                                               dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                               dynamicBase.setDynamicComments(comments);
                                               // The position -1 has no effect:
                                               // notifyDataSetChangedM finds the row by post id.
                                               notifyDataSetChangedM(holder, -1, dynamicBase);
                                           }
                                           Utils.showToast(CompanyActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(CompanyActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                       }
                                   } catch (JSONException e) {
                                       Utils.showToast(CompanyActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                       e.printStackTrace();
                                   }

                           },
                        throwable -> {
                                dismissDialog();
                                throwable.printStackTrace();
                        });
    }

    //取消点赞
    private void removePraises(final StateAbstractViewHolder stateAbstractViewHolder, final int
            position, final DynamicBase dynamicBase) {
        // Removes the signed-in user's like. The like id is found by matching currentId against
        // each like's user id; entries with no user are skipped.
        if (dynamicBase == null || dynamicBase.getDynamicPraises() == null) {
            return;
        }
        String id = null;
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if (dynamicPraise == null || dynamicPraise.getUser() == null) {
                continue;
            }
            if (currentId.equals(dynamicPraise.getUser().getId() + "")) {
                id = dynamicPraise.getId() + "";
                break;
            }
        }
        // With no like of this user found, no request is sent and the row is only redrawn from the
        // model.
        if (!TextUtils.isEmpty(id)) {
            NetApi.removeCompanyPraises(id).doOnSubscribe(() -> {
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                       LogUtil.d("devlog", "取消点赞" + s);
                                       try {
                                           JSONObject jsonObject = new JSONObject(s);
                                           if (jsonObject.getBoolean("result")) {
                                               // Searches again on success, because the like must
                                               // be removed from the list object the adapter shows;
                                               // the count is lowered but never below 0.
                                               for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                                   if (dynamicPraise == null || dynamicPraise.getUser() == null) {
                                                       continue;
                                                   }
                                                   if (currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                                       dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                                       if (dynamicBase.getPraiseNum() > 0) {
                                                           dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                                       }
                                                       notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                                       break;
                                                   }
                                               }
                                           } else {
                                               // On a false result the server message, if any, is
                                               // shown, and the row is redrawn from the unchanged
                                               // model.
                                               if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                                   Utils.showToast(CompanyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                               }
                                               notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                           }
                                       } catch (JSONException e) {
                                           notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                           e.printStackTrace();
                                       }
                               },
                            throwable -> {
                                    notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                    throwable.printStackTrace();
                            });
            return;
        }
        // Reached only when no like id was found.
        notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
    }

    //点赞
    private void addPraises(final StateAbstractViewHolder stateAbstractViewHolder, final int
            position, final DynamicBase dynamicBase) {
        // Sends a like for the post and, on success, adds the returned like to the post, creating
        // the list when it is null, and raises the count by one before redrawing.
        NetApi.postCompanyPraises(dynamicBase.getId()).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                                   LogUtil.d("devlog", "点赞" + s);
                                   Gson gson = new Gson();
                                   DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
                                   // Gson returns null for an empty body, so the result check
                                   // assumes the response had content.
                                   if (dynamicsPrise.isResult()) {
                                       if (dynamicBase.getDynamicPraises() != null) {
                                           dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                                       } else {
                                           List<DynamicBase.DynamicPraise> list = new ArrayList<>();
                                           list.add(dynamicsPrise.getDynamicPraise());
                                           dynamicBase.setDynamicPraises(list);
                                       }
                                       dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
                                       notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                   } else {
                                       // A false result with a server message only shows that
                                       // message; without one a generic toast is shown and the row
                                       // is redrawn.
                                       if (!TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                                           Utils.showToast(CompanyActivity.this, dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(CompanyActivity.this, "点赞失败", Toast.LENGTH_SHORT);
                                           notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                       }
                                   }

                           },
                        throwable -> {
                                notifyDataSetChangedZ(stateAbstractViewHolder, position, dynamicBase);
                                throwable.printStackTrace();
                        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared video player so a post video does not keep playing while the page is
        // not visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //评论
    private void putComment(final StateAbstractViewHolder stateAbstractViewHolder, final int
            position, String string, String replyUserId, final DynamicBase dynamicBase) {
        // Request body: "content", the post under "enterpriseDynamic" as an object holding its id,
        // and "replyUser" with an id only when the comment is a reply.
        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        JSONObject user1 = new JSONObject();
        try {
            // An empty or null replyUserId makes this a top-level comment.
            if (!TextUtils.isEmpty(replyUserId)) {
                user1.put("id", replyUserId);
                jsonObject.put("replyUser", user1);
            }
            jsonObject.put("content", string);
            user.put("id", dynamicBase.getId());
            jsonObject.put("enterpriseDynamic", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.postCompanyComment(jsonObject).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                                   LogUtil.i("devlog", "评论" + s);
                                   try {
                                       JSONObject json = new JSONObject(s);
                                       // On success the returned comment is read from
                                       // "enterPriseDynamicComment" and put first, so the newest
                                       // comment leads the list.
                                       if (json.getBoolean("result")) {
                                           Gson gson = new Gson();
                                           DynamicBase.DynamicComment dynamicComment = gson.fromJson(json.getJSONObject("enterPriseDynamicComment").toString
                                                            (),
                                                   DynamicBase.DynamicComment.class);
                                           if (dynamicBase.getDynamicComments() == null) {
                                               dynamicBase.setDynamicComments(new ArrayList<DynamicBase.DynamicComment>());
                                           }
                                           dynamicBase.setCommentNum(dynamicBase.getCommentNum() + 1);
                                           dynamicBase.getDynamicComments().add(0, dynamicComment);
                                           notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                       }
                                   } catch (JSONException e) {
                                       // On unreadable JSON or a network error the row is redrawn
                                       // from the unchanged model; a false result changes nothing.
                                       notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                       e.printStackTrace();
                                   }

                           },
                        throwable -> {
                                notifyDataSetChangedM(stateAbstractViewHolder, position, dynamicBase);
                                throwable.printStackTrace();
                        });
    }

    /**
     * Removes a deleted post and refills the shown rows. The post is looked up by reference first
     * and then by id, because the event may carry a different copy of the same post; a post not in
     * firstDynamicBases is ignored.
     */
    final void showState(DynamicBase db,int position) {
        int index = -1;
        if (!firstDynamicBases.contains(db)) {
            for (DynamicBase firstDynamicBase : firstDynamicBases) {
                if (db.getId().equals(firstDynamicBase.getId())) {
                    index = firstDynamicBases.indexOf(firstDynamicBase);
                    break;
                }
            }
        } else {
            // Found by reference, so indexOf gives the exact index.
            index = firstDynamicBases.indexOf(db);
        }
        // After the removal the three shown rows are rebuilt from the front of the remaining list;
        // with four posts left, three are shown and "more" stays visible.
        if (index != -1) {
            firstDynamicBases.remove(index);
            dynamicBases.clear();
            for (DynamicBase dynamicBase : firstDynamicBases) {
                if (dynamicBases.size() < 3) {
                    dynamicBases.add(dynamicBase);
                }
            }
            if (firstDynamicBases.size() > 3) {
                more_dynamic_tv.setVisibility(View.VISIBLE);
            } else {
                more_dynamic_tv.setVisibility(View.GONE);
            }
            stateAdapter.removeAllData();
            // With nothing left the list view is hidden; otherwise the adapter is refilled and
            // fully redrawn.
            if (dynamicBases.size()>0){
                compan_rv.setVisibility(View.VISIBLE);
                stateAdapter.addAllDatas(dynamicBases);
                stateAdapter.notifyDataSetChanged();
            }else {
                compan_rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws one row after a like change. It looks the post up by id among the shown rows and,
     * when found, hands the adapter position to StateOperateUtils; the position argument is
     * ignored.
     */
    private void notifyDataSetChangedZ(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        // Created lazily because the adapter and layout manager exist only after the first posts
        // arrive.
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(compan_rv, linearLayoutManager, stateAdapter);
        }
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        if (i != -1) {
            // Index to position mapping: index 0 goes to position 1, index 1 to 3, index 2 to 4; a
            // post outside the shown rows is not redrawn.
            if (i == 0){
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, 1, dynamicBase,dynamicBases);
            }else {
                stateOperateUtils.notifyDataSetChangedZ(stateAdapter, stateAbstractViewHolder, i + 2, dynamicBase,dynamicBases);
            }

        }
    }

    /**
     * Same lookup and mapping as notifyDataSetChangedZ, but redraws the comment part of the row
     * through the helper's comment method.
     */
    private void notifyDataSetChangedM(StateAbstractViewHolder stateAbstractViewHolder, int position, DynamicBase dynamicBase) {
        if (stateOperateUtils == null) {
            stateOperateUtils = new StateOperateUtils(compan_rv, linearLayoutManager, stateAdapter);
        }
        int i = -1;
        for (int n = 0; n < dynamicBases.size(); n++) {
            if (dynamicBases.get(n).getId().equals(dynamicBase.getId())) {
                i = n;
                break;
            }
        }
        if (i != -1) {
            if (i == 0){
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, 1, dynamicBase,dynamicBases);
            }else {
                stateOperateUtils.notifyDataSetChangedM(stateAdapter, stateAbstractViewHolder, i + 2, dynamicBase,dynamicBases);
            }
        }
    }

    /**
     * Shows the message entry only on the owner's page, sets up the carousel and then starts the
     * post fetch.
     */
    private void initData() {
        if (isMyself) {
            message_layout.setVisibility(View.VISIBLE);
        } else {
            message_layout.setVisibility(View.GONE);
        }
        // The carousel moves on every 5000 ms.
        company_rpv.setPlayDelay(5000);
        // The adapter starts on imgs1, which is empty until the detail load supplies pictures.
        company_rpv.setAdapter(mLoopAdapter = new CompanyLoopAdapter(company_rpv, imgs1, this));
        company_rpv.setHintView(new IconHintView(CompanyActivity.this, R.drawable.icon_circle_white_10, R.drawable.icon_circle_ring_white_10));
        message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the message screen with the current unread count and then clears the badge
                // and resets the count locally.
                ARouter.getInstance().build("/home/statemsg")
                        .withBoolean("isCompany",true)
                        .withInt("unRead",unRead)
                        .navigation();
                message_image.setVisibility(View.GONE);
                unRead = 0;
            }
        });
        // Both loads start here: the post fetch, and the detail fetch once the first post response
        // arrives.
        getCompanyDy();
    }

    /**
     * Loads the enterprise detail for userId into companyBean and fills the profile, carousel,
     * tags, phone and address, then starts reverse geocoding of the stored coordinates.
     */
    private void getCompanyDdetail() {
        NetApi.getCompanyDetail(userId).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                                   LogUtil.i("devtest", "getCompanyDetail获取企业信息=" + s);
                                   Gson gson = new Gson();
                                   companyBean = gson.fromJson(s, CompanyBean.class);
                                   // A false result shows the server message and leaves the
                                   // earlier companyBean data on screen.
                                   if (companyBean.isResult()) {
                                       // All view updates are posted to the UI thread as one
                                       // block.
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               if (isMyself) {
                                                   company_modify_iv.setVisibility(View.VISIBLE);
                                               } else {
                                                   company_modify_iv.setVisibility(View.GONE);
                                               }
                                               // Status 2 shows the certified badge.
                                               if (companyBean.getUserEnterprise().getStatus()==2){
                                                   company_certificationed_iv.setVisibility(View.VISIBLE);
                                               }else {
                                                   company_certificationed_iv.setVisibility(View.GONE);
                                               }
                                               company_name_tv.setText(companyBean.getUserEnterprise().getCompanyName());

                                               company_job_tv.setText("职位：" + companyBean.getUserEnterprise().getPosition());
                                               // The logo is cropped to a circle and falls back to
                                               // the default logo if loading fails.
                                               RequestOptions myOptions = new RequestOptions()
                                                       .transform(new GlideCircleTransform(CompanyActivity.this))
                                                       .error(R.mipmap.default_logo);
                                               Glide.with(CompanyActivity.this).load("https://oss.example/" + companyBean.getUserEnterprise().getOsskey()).apply(myOptions).into(company_logo_iv);
                                               String profile = companyBean.getUserEnterprise().getIntroduction();
                                               company_profile_content_tv.setText(profile);
                                               // The line count is only known after layout, so the
                                               // check is posted; more than three lines clamps the
                                               // text to three and shows the expand arrow.
                                               company_profile_content_tv.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       int txtPart = company_profile_content_tv.getLineCount();
                                                       if (txtPart > 3) {
                                                           company_profile_content_tv.setMaxLines(3);
                                                           company_profile_content_tv.setEllipsize(TextUtils.TruncateAt.END);//最多显示3行
                                                           company_profile_more_iv.setVisibility(View.VISIBLE);
                                                       } else {
                                                           company_profile_more_iv.setVisibility(View.GONE);
                                                       }
                                                   }
                                               });
                                               // The entry with id "-1" is added to imgs1 every
                                               // time, and imgs1 is used whenever the enterprise
                                               // has no pictures.
                                               CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean userEnterpraisePicsBean = new CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean();
                                               userEnterpraisePicsBean.setId("-1");
                                               imgs1.add(userEnterpraisePicsBean);
                                               // Uses the enterprise pictures only when the list
                                               // exists and is not empty; in every other case the
                                               // carousel shows imgs1.
                                               if (companyBean.getUserEnterprise() == null) {
                                                   mLoopAdapter.setImgs(imgs1);
                                               } else if (companyBean.getUserEnterprise().getUserEnterpraisePics() == null) {
                                                   mLoopAdapter.setImgs(imgs1);
                                               } else if (companyBean.getUserEnterprise().getUserEnterpraisePics().size() > 0) {
                                                   mLoopAdapter.setImgs(companyBean.getUserEnterprise().getUserEnterpraisePics());
                                               } else {
                                                   mLoopAdapter.setImgs(imgs1);
                                               }
                                               // Old tag views and tags are cleared first so that a
                                               // reload after an edit does not duplicate them.
                                               company_business_scope_fl.removeAllViews();
                                               tags.clear();
                                               // Each enterprise tag becomes a tag object for the
                                               // tag list screen and a colored view in the flow
                                               // layout.
                                               if ( companyBean.getUserEnterprise().getEnterpraiseTags() != null && companyBean.getUserEnterprise().getEnterpraiseTags().size() > 0){
                                                  for (CompanyBean.UserEnterpriseBean.EnterpraiseTagsBean enterpraiseTagsBean : companyBean.getUserEnterprise().getEnterpraiseTags()){
                                                      BaseUser.CurrentUser.UserTag userTag = new BaseUser.CurrentUser.UserTag();
                                                      userTag.setId(enterpraiseTagsBean.getId());
                                                      userTag.setName(enterpraiseTagsBean.getName());
                                                      userTag.setDetailed(enterpraiseTagsBean.getDetailed());
                                                      tags.add(userTag);
                                                      company_business_scope_fl.addView(getTag(enterpraiseTagsBean.getName()));
                                                  }
                                                  company_business_scope_fl.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          Intent intent = new Intent(CompanyActivity.this, TagListActivity.class);
                                                          intent.putExtra("tags", tags);
                                                          intent.putExtra("queryList", true);
                                                          // Opens the tag list in query mode; request code 6
                                                          // is not handled in onActivityResult.
                                                          startActivityForResult(intent,6);

                                                      }
                                                  });
                                              }else {
                                                   company_business_scope_content_rel.setVisibility(View.GONE);
                                              }
                                               // The phone row is shown only for a non-null,
                                               // non-empty number.
                                               phone = companyBean.getUserEnterprise().getContactPhone();
                                               if (phone != null && !"".equals(phone)) {
                                                   company_contact_phone_lin.setVisibility(View.VISIBLE);
                                                   company_contact_phone_tv.setText(phone);
                                               } else {
                                                   company_contact_phone_lin.setVisibility(View.GONE);
                                               }
                                               // The coordinates are kept in fields because
                                               // onRegeocodeSearched and the navigation screen read
                                               // them later.
                                               longitude = companyBean.getUserEnterprise().getLongitude();
                                               latitude = companyBean.getUserEnterprise().getLatitude();
                                               latLonPoint = new LatLonPoint(latitude, longitude);
                                               getAddress(latLonPoint);//获取当地的地址
                                               // The displayed address is the address followed by
                                               // the office number, each null treated as empty; for
                                               // example an address with a null office number shows
                                               // just the address.
                                               address = companyBean.getUserEnterprise().getAddress();
                                               String detailaddress = companyBean.getUserEnterprise().getOfficeNumber();
                                               if (address == null) {
                                                   address = "";
                                               }
                                               if (detailaddress == null) {
                                                   detailaddress = "";
                                               }
                                               address = address + detailaddress;
                                               company_contact_address_tv.setText(address);
                                               // An empty result disables the address row and shows
                                               // the no-address text instead.
                                               if ("".equals(address) || address == null) {
                                                   company_contact_address_lin.setEnabled(false);
                                                   company_contact_address_tv.setText("暂无地址信息");
                                               } else {
                                                   company_contact_address_lin.setEnabled(true);
                                               }
                                           }
                                       });
                                   } else {
                                       Utils.showToast(CompanyActivity.this, companyBean.getMessage(), Toast.LENGTH_SHORT);
                                   }
                           },
                        throwable -> {
                                throwable.printStackTrace();
                        });
    }

    /**
     * Builds one business-scope tag: white 14 sp text, shared margins, padding of 30 by 10 pixels
     * and a background picked at random from arr_bg.
     */
    private TextView getTag(String s) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(s);
        textView.setLayoutParams(params);
        textView.setPadding(30, 10, 30, 10);
        // The index comes from MyRandom.getRandom(0, 3) into the three-entry array.
        textView.setBackground(getResources().getDrawable(arr_bg[MyRandom.getRandom(0, 3)]));
        return textView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images come back in "extra_result_items"; their paths are passed as "list" to the
        // post editor, and an empty pick does nothing.
        if (requestCode == IMAGE_PICKER) {
            if (data != null) {
                ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (imgs.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (ImageItem imageItem : imgs) {
                        strings.add(imageItem.path);
                    }
                    Intent intent = new Intent(this, PubCompanyStateActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching posts on every resume picks up posts and deletions made on other screens.
        getCompanyDy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        // Dispatches the taps that passed the double-click filter; the views are told apart by id.
        int id = view.getId();
        if (id == R.id.company_modify_iv) {
            // Passes the whole loaded companyBean to the edit screen; changes come back through
            // CompanyEditEvent.
            ARouter.getInstance().build("/main/companyedit").withSerializable
                            ("companyBean", companyBean)
                    .navigation();
        } else if (id == R.id.company_contact_address_iv) {
            // The address icon and the address row both open navigation with the same coordinates,
            // address and company name; the extra key "adress" is used as it stands.
            Intent intent = new Intent(CompanyActivity.this, CompanyNavActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("adress", address);
            intent.putExtra("CompanyName", companyBean.getUserEnterprise().getCompanyName());
            startActivity(intent);
        } else if (id == R.id.company_contact_address_lin) {
            Intent intent1 = new Intent(CompanyActivity.this, CompanyNavActivity.class);
            intent1.putExtra("latitude", latitude);
            intent1.putExtra("longitude", longitude);
            intent1.putExtra("adress", address);
            intent1.putExtra("CompanyName", companyBean.getUserEnterprise().getCompanyName());
            startActivity(intent1);
        } else if (id == R.id.pub_company_state) {
            // Built once with two entries, album and camera, and reused on later taps.
            if (listDialog == null) {
                final List<String> sexs = new ArrayList<>();
                sexs.add("从相册中选择");
                sexs.add("拍照");
                ListDialog.Builder builder = new ListDialog
                        .Builder(CompanyActivity.this, sexs, 0);
                builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View v, int position) {

                        switch (position) {
                            case 0://从相册中选择
                                // The album path allows up to nine pictures and lets the post
                                // editor do the picking.
                                ImagePicker.getInstance().setSelectLimit(9);
                                Intent intent = new Intent(CompanyActivity.this, PubCompanyStateActivity.class);
                                intent.putExtra("isSelectPhoto", true);
                                startActivity(intent);
                                dialog.dismiss();
                                break;
                            case 1://拍照
                                // The camera path first asks for the storage, audio and camera
                                // permissions.
                                getPermissions();
                                dialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View v, int position) {

                    }
                });
                listDialog = builder.create();
            }
            listDialog.show();
        } else if (id == R.id.more_dynamic_tv) {
            Intent intent2 = new Intent(CompanyActivity.this, CompanyStateListActivity.class);
            intent2.putExtra("isMyself", isMyself);
            intent2.putExtra("userId", userId);
            startActivity(intent2);
        }
    }
    private void getPermissions(){
        // RxPermissions emits true only when all four permissions are granted; a refusal opens
        // nothing.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                        if (granted) {
                            Intent intent2 = new Intent(CompanyActivity.this, CameraActivity.class);
                            // Opens the camera marked as a company post.
                            intent2.putExtra("isCompany", true);
                            startActivity(intent2);
                        }
                });
    }

    /**
     * Shared publishing state: jsonObject is the request body and the arrays and video object
     * gather upload results from asynchronous callbacks, so only one post should be published at a
     * time.
     */
    private JSONArray jsonArrayPic;
    private JSONArray jsonArrayVideo;
    private JSONObject jsonObject;
    private JSONObject jsonObjectVideo;
    CenterDialog deleteDialog;
    EnsureDialog ensureDialog;

    /**
     * 发布企业动态
     *
     * @param dynamicBase
     */
    private void pubState(DynamicBase dynamicBase) {
        // Starts publishing a post. With a video it uploads a thumbnail, then the video, then any
        // pictures; with only pictures it uploads those; with neither it posts the text at once.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("content", dynamicBase.getContent());
            if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                jsonArrayVideo = new JSONArray();
                // The video osskey holds a local file path at this point; a frame from it becomes
                // the thumbnail.
                Bitmap bitmap = getVideoThumbnail(dynamicBase.getDynamicVideos().get(0).getOsskey());
                saveBitmapFile(bitmap,dynamicBase);
            } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                // A fresh array is needed before the uploads start because putImage counts
                // finished uploads through its length.
                jsonArrayPic = new JSONArray();
                for (DynamicBase.DynamicPic dynamicPic:dynamicBase.getDynamicPics()){
                    putImage(dynamicPic.getOsskey(),dynamicBase);
                }
            } else {
                pubStateFriend(dynamicBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传视频
    private void pubVideo(final DynamicBase dynamicBase) {
        // Uploads the video file under "video/" plus a random UUID, then adds its key, type and
        // duration to the body and either goes on to the pictures or posts the request.
        LogUtil.i("devlog", "上传视频");
        final String key = UUID.randomUUID().toString();
        String fileName = "video/" + key;
        String objectKey = dynamicBase.getDynamicVideos().get(0).getOsskey();
        // The third argument is the local file to upload, taken from the post's video osskey.
        PutObjectRequest put = new PutObjectRequest("yomo", fileName, objectKey);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("devlog", "上传视频成功");
                try {
                    // jsonObjectVideo was created by the thumbnail upload, which always runs
                    // before this one, so it already holds the thumbnail keys.
                    jsonObjectVideo.put("osskey", "video/" + key);
                    jsonObjectVideo.put("mimeType", "mp4");
                    jsonObjectVideo.put("duration", dynamicBase.getDynamicVideos().get(0).getDuration());
                    jsonArrayVideo.put(jsonObjectVideo);
                    jsonObject.put("enterPriseDynamicVideos", jsonArrayVideo);
                    // A post with a video and pictures uploads the pictures next, and those
                    // uploads post the request once all are done.
                    if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                        jsonArrayPic = new JSONArray();
                        for (DynamicBase.DynamicPic dynamicPic:dynamicBase.getDynamicPics()){
                            putImage(dynamicPic.getOsskey(),dynamicBase);
                        }
                    } else {
                        pubStateFriend(dynamicBase);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("devlog", "上传视频失败");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // A failed upload removes the placeholder row and shows the failure toast.
                pubFailed();

            }
        });
    }

    // 获取指定视频文件的缩略图
    public Bitmap getVideoThumbnail(String url) {
        // Returns a frame from a local video file, or null when the source cannot be read; the
        // retriever is always released.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // getFrameAtTime with no argument picks a representative frame chosen by the platform.
            retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void saveBitmapFile(final Bitmap bitmap, final DynamicBase dynamicBase) {
        // A missing thumbnail ends publishing with the failure path.
        if (bitmap == null) {
            pubFailed();
            return;
        }
        // The file name is the current time in milliseconds with a .jpg ending.
        String s = "/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg";
        File file = new File(s);
        try {
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // Written as JPEG at quality 100; a write error is only logged and the upload is still
            // tried.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i("devlog", "上传缩略图");
        // The key records the thumbnail size; for example a 720 by 1280 frame gives a random UUID
        // followed by "-width=720&height=1280".
        final String key = UUID.randomUUID().toString() + "-width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
        String fileName = "image/" + key;
        String objectKey = file.getPath();
        PutObjectRequest put = new PutObjectRequest("yomo", fileName, objectKey);

        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("devlog", "上传缩略图成功");
                // The video JSON is created here, so pubVideo must only run after this success
                // callback.
                jsonObjectVideo = new JSONObject();
                try {
                    jsonObjectVideo.put("picOsskey", "image/" + key);
                    jsonObjectVideo.put("picMimeType", "png");
                    bitmap.recycle();
                    // The bitmap is recycled once uploaded, and the video upload starts next.
                    pubVideo(dynamicBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("devlog", "上传缩略图失败");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

            }
        });
    }

    /**
     * 发布新的动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubCompanyEvent pubCompanyEvent) {
        // Handles a new post from the editor: the company name and logo are copied from
        // companyBean, the post is put first in the shown rows as a placeholder, and publishing
        // starts.
        DynamicBase.UserEnterprise userEnterprise = new DynamicBase.UserEnterprise();
        userEnterprise.setCompanyName(companyBean.getUserEnterprise().getCompanyName());
        userEnterprise.setOsskey(companyBean.getUserEnterprise().getOsskey());
        pubCompanyEvent.dynamicBase.setUserEnterprise(userEnterprise);
        if ( pubCompanyEvent.dynamicBase != null) {
            if (dynamicBases == null){
                dynamicBases = new ArrayList<>();
            }
            // At most three rows stay shown: with three already shown the last is dropped and
            // "more" appears; with none the section is shown again.
            if (dynamicBases.size() == 3){
                more_dynamic_tv.setVisibility(View.VISIBLE);
                dynamicBases.remove(2);
            }else if (dynamicBases.size() == 0){
                dynamic_rel.setVisibility(View.VISIBLE);
                more_dynamic_tv.setVisibility(View.GONE);
            }else if (dynamicBases.size() > 0 && dynamicBases.size() <3){
                more_dynamic_tv.setVisibility(View.GONE);
            }
            // The new post goes first, so its adapter position is 1.
            dynamicBases.add(0,pubCompanyEvent.dynamicBase);
            if (stateAdapter == null) {
                stateAdapter = new StateAdapter(findViewById(R.id.relativilayout),this, false, isMyself,null,5,false);
                linearLayoutManager = new LinearLayoutManager(this);
                compan_rv.setLayoutManager(linearLayoutManager);
                compan_rv.setAdapter(stateAdapter);
                stateAdapter.addAllDatas(dynamicBases);
                stateAdapter.notifyDataSetChanged();
                initAdapterListener();
            } else {
                // With an adapter already in place only position 1 is inserted instead of
                // redrawing everything.
                stateAdapter.addData(1, pubCompanyEvent.dynamicBase);
            }
            compan_rv.setVisibility(View.VISIBLE);
            // Publishing begins only after the placeholder is on screen, so the success and
            // failure paths can find and replace it at position 1.
            pubState(pubCompanyEvent.dynamicBase);
        }
    }

    //上传图片
    private void putImage(final String path, final DynamicBase dynamicBase) {
         // Compresses one picture with Luban and uploads it under "image/"; each success adds its
         // key to jsonArrayPic, and the upload that makes the array as long as the post's picture
         // list attaches it and posts the request.
         File flie= new File(path);
        if(flie!=null&&flie.exists()){
            Luban.with(this).load(flie).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    String key ;
                    // The width and height are put in the key only while no upload has yet
                    // finished, for example "-width=1080&height=1920" after the UUID.
                    if (jsonArrayPic.length() == 0) {
                        int[] wh = FileUtils.getImageWidthHeight(path);
                        key = UUID.randomUUID().toString() + "-width=" + wh[0] + "&height=" + wh[1];
                    } else {
                        key = UUID.randomUUID().toString();
                    }
                    String fileName = "image/" + key;
                    String objectKey = file.getPath();
                    PutObjectRequest put = new PutObjectRequest("yomo", fileName, objectKey);
                    final String finalKey = key;
                    aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            LogUtil.i("devlog", "上传图片成功");
                            JSONObject jsonObjectA = new JSONObject();
                            try {
                                jsonObjectA.put("osskey", "image/" + finalKey);
                                jsonObjectA.put("mimeType", "png");
                                jsonArrayPic.put(jsonObjectA);
                                // Finish check: with three pictures the request is sent on the
                                // third successful upload, in whatever order they finish.
                                if (jsonArrayPic.length() == dynamicBase.getDynamicPics().size()) {
                                    jsonObject.put("enterPriseDynamicPics", jsonArrayPic);
                                    pubStateFriend(dynamicBase);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            // Any failed upload or compression ends in pubFailed, which removes
                            // the placeholder once.
                            pubFailed();
                        }
                    });

                }

                @Override
                public void onError(Throwable e) {
                    pubFailed();
                }
            }).launch();
        }
    }

    //发布动态
    private void pubStateFriend(final DynamicBase dynamicbase) {
        // Sends the gathered body to the publish API. On success the server copy replaces the
        // placeholder at adapter position 1 and is also put first in firstDynamicBases; on failure
        // the placeholder row is removed and a toast is shown.
        if (jsonObject != null) {
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("dynamicBase", jsonObject);
                MainNetsApi.pubCompanyDynamics(jsonObject).doOnSubscribe(() -> {
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                                           LogUtil.i("devlog", "发布动态" + s);
                                           try {
                                               JSONObject jsonObject = new JSONObject(s);
                                               if (jsonObject.getBoolean("result")) {
                                                   Gson gson = new Gson();
                                                   DynamicBase dynamicBase = gson.fromJson(jsonObject.getJSONObject("enterpriseDynamic").toString(), DynamicBase.class);
                                                   // Only the first placeholder with id "-1" is
                                                   // removed, and the loop ends at once so removing
                                                   // from the list while iterating causes no error.
                                                   for (DynamicBase dynamicBase1 : dynamicBases) {
                                                       if (dynamicBase1.getId().equals("-1")) {
                                                           dynamicBases.remove(dynamicBase1);
                                                           break;
                                                       }
                                                   }
                                                   // The creation time is set on the device to the
                                                   // current local time, in year-month-day
                                                   // hour:minute:second format.
                                                   SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                   dynamicBase.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                                   compan_rv.setVisibility(View.VISIBLE);
                                                   dynamicBases.add(0,dynamicBase);
                                                   firstDynamicBases.add(0,dynamicBase);
                                                   // Position 1 held the placeholder; removing it and
                                                   // inserting the server copy swaps the row in place.
                                                   stateAdapter.removeData(1);
                                                   stateAdapter.addData(1,dynamicBase);
                                                   stateAdapter.notifyDataSetChanged();
                                               }
                                           } catch (JSONException e) {
                                               e.printStackTrace();
                                           }
                                   },
                                throwable -> {
                                        for (DynamicBase dynamicBase1 : dynamicBases) {
                                            if (dynamicBase1.getId().equals("-1")) {
                                                dynamicBases.remove(dynamicBase1);
                                                break;
                                            }
                                        }
                                        stateAdapter.removeData(1);
                                        Utils.showToast(CompanyActivity.this, "发布失败...", Toast.LENGTH_SHORT);
                                        throwable.printStackTrace();
                                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the placeholder after an upload failure; OSS and Luban callbacks may come from other
     * threads, so the work is posted to the UI thread.
     */
    private void pubFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean removed = false;
                for (DynamicBase dynamicBase1 : dynamicBases) {
                    if (dynamicBase1.getId().equals("-1")) {
                        dynamicBases.remove(dynamicBase1);
                        removed = true;
                        break;
                    }
                }
                // The row and toast are changed only if a placeholder was still there, so several
                // failed uploads for one post remove just one row.
                if (removed) {
                    stateAdapter.removeData(1);
                    Utils.showToast(CompanyActivity.this, "发布失败...", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Shows a dialog with the company phone number; it fills the screen width and closes on an
     * outside tap.
     */
    private void showCallDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.loayout_dialog_call, null);
        final Dialog dialog = new Dialog(CompanyActivity.this, cn.com.sysato.lib.common.R.style.normaldialog_style);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView call_number_tv = (TextView) inflate.findViewById(R.id.call_number_tv);
        TextView call_tv = (TextView) inflate.findViewById(R.id.call_tv);
        call_number_tv.setText(phone);
        // The call action is handled by a separate listener that also gets the dialog.
        call_tv.setOnClickListener(new CompanyActivityCallPhoneListener(this, dialog));
        dialog.show();
    }

    /**
     * 拿到经纬度后进行地址解析
     *
     * @param latLonPoint
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Asks for the address within 200 m of the point, in the AMap coordinate system; the
        // answer comes to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 逆向地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Builds a 320 by 120 static map URL for the company point and loads it into the address
        // image.
        String url;
        int width = 320;
        int height = 120;
        // Code 1000 is the success code; a formatted address that is null or empty gives a Google
        // static map, a real address gives an AMap static map, and any failure code also gives the
        // AMap one.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                if ("".equals(address) || address == null) {
                    // Google's URL takes latitude first; for latitude 31.2 and longitude 121.5 the
                    // center reads "31.2,121.5".
                    url = "https://maps.google.com/maps/api/staticmap?" + "center=" + latitude + "," + longitude +
                            "&" + "zoom=15&size=" + width + "x" + height + "&" + "format=jpg&maptype=roadmap&" + "markers=size" +
                            ":mid|color:red|" + "label:Y|" + latitude + "," + longitude + "&" + "sensor=false";
                } else {
                    url = "http://restapi.amap.com/v3/staticmap?location=" + longitude + "," + latitude + "&zoom=15" +
                            "&size=" + width + "*" + height + "&markers=mid,,Y:" + longitude + "," + latitude + "&key" +
                            "=YOUR_AMAP_KEY";
                }
            } else {
                url = "https://maps.google.com/maps/api/staticmap?" + "center=" + latitude + "," + longitude +
                        "&" + "zoom=15&size=" + width + "x" + height + "&" + "format=jpg&maptype=roadmap&" + "markers=size" +
                        ":mid|color:red|" + "label:Y|" + latitude + "," + longitude + "&" + "sensor=false";
            }
        } else {
            // The AMap URL takes longitude first, so the same point reads "121.5,31.2".
            url = "http://restapi.amap.com/v3/staticmap?location=" + longitude + "," + latitude + "&zoom=15" +
                    "&size=" + width + "*" + height + "&markers=mid,,Y:" + longitude + "," + latitude + "&key" +
                    "=YOUR_AMAP_KEY";
        }
        // Zero for both coordinates is treated as no location, and the map image is hidden.
        if (latitude == 0 && longitude == 0) {
            company_contact_address_iv.setVisibility(View.GONE);
        } else {
            company_contact_address_iv.setVisibility(View.VISIBLE);
            RequestOptions myOptions = new RequestOptions()
                    .error(R.mipmap.default_img)
                    .centerCrop();
            Glide.with(this).load(url).apply(myOptions).into(company_contact_address_iv);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 接收到企业信息更改的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyEditEvent companyEditEvent) {
        // An edit can change the owner and the ownership flag; the detail is loaded again with the
        // new values.
        userId = companyEditEvent.userId;
        isMyself = companyEditEvent.isMyself;
      getCompanyDdetail();
    }
}
