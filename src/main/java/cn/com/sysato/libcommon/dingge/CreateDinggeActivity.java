/*
 * Composes a new "dingge" post from up to four pictures or one video, an address and optional
 * tagged users, and then submits it. Media can come from a strip of recent files delivered to
 * onData, from ImageGridActivity through onActivityResult, or from the camera through
 * DingePicEvent, and every choice lands in selectList. The address comes from a one-shot AMap fix
 * or the address picker, or is fixed by the launching intent when storyId is set. Pressing the
 * right toolbar text builds jsonObject and uploads the media to the OSS bucket "yomo". Without a
 * storyId the finished payload goes on to SetStoryCoverActivity; with one, pubStory sends it
 * straight to the server.
 */
package cn.com.sysato.libcommon.dingge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.camera.CameraActivity;
import cn.com.sysato.libcommon.dingge.entity.DataCallback;
import cn.com.sysato.libcommon.dingge.entity.Folder;
import cn.com.sysato.libcommon.dingge.entity.Media;
import cn.com.sysato.libcommon.dingge.entity.MediaLoader;
import cn.com.sysato.libcommon.event.CloseDinggeEvent;
import cn.com.sysato.libcommon.event.DingePicEvent;
import cn.com.sysato.libcommon.event.DingeSelectUserEvent;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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
 * Implements DataCallback so MediaLoader can hand recent media to onData, and AMapLocationListener
 * so the single location fix lands in onLocationChanged.
 */
public class CreateDinggeActivity extends BaseActivity implements DataCallback, AMapLocationListener {
    private TextView edit_input_num;
    private EditText edit_text;
    private TextView location_text;
    private LinearLayout location_layout;
    private RecyclerView recyclerview;
    private Button select_pic_btn;
    /**
     * Request code for ImageGridActivity. onActivityResult compares it with 103, while the address
     * picker uses 12.
     */
    public int IMAGE_PICKER = 103;
    private RecyclerAdapter<Media> photoAdapter;
    private RecyclerAdapter<Media> selectorAdapter;
    /**
     * Recent media shown in the bottom strip. onData fills it with at most 10 loaded items and
     * then one trailing album entry, and the adapters treat the last index as that entry.
     */
    private List<Media> list = new ArrayList<>();
    /**
     * Media picked for this post. The Done handler looks only at its first element to choose
     * between the video and picture upload paths, and the picture path finishes when the number of
     * uploaded images equals its size.
     */
    private List<Media> selectList = new ArrayList<>();
    private RecyclerView photo_recyclerview;
    private LinearLayout camera_layout;
    private LinearLayout normal_layout;
    private TextView notice_text;
    /**
     * Set true when a picture is added and false when a video is added.
     */
    private boolean isAddPic = true;
    private RelativeLayout bottom_relativilayout;
    private Dialog centerDialog;
    /**
     * Filled from the location fix, the launching intent or the address picker result. While it is
     * empty, the Done handler refuses to submit.
     */
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Ids of the tagged users. The list is handed to the user selector and replaced by
     * DingeSelectUserEvent, and each id becomes an {"id": ...} object in userJsonObject.
     */
    private ArrayList<String> selectUserList = new ArrayList<>();
    /**
     * Empty or null means a new story: the location is located automatically and the upload ends
     * in SetStoryCoverActivity. Otherwise the address is fixed by the intent and the post is
     * published directly with this id as freezeSeries.
     */
    private String storyId;
    private View view_line;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Built lazily the first time the address row is tapped while storyId is set, and reused after
     * that.
     */
    private Dialog dialog;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every branch stops the client, so each startLocation call yields at most one handled
        // fix. Only an error code of 0 updates the address, the coordinates and location_text.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                location_text.setText(amapLocation.getAddress());
                address = amapLocation.getAddress();
                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                mlocationClient.stopLocation();
            } else {
                mlocationClient.stopLocation();
            }
        }else{
            mlocationClient.stopLocation();
        }
    }

    /**
     * The client and its options are created only on the first call, set to locate once using the
     * latest fix. startLocation then runs on every call. The only caller is initView, and only
     * when storyId is empty.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mlocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mlocationClient.setLocationOption(mLocationOption);
        }
        mlocationClient.startLocation();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only
        // fire while this activity is alive.
        EventBus.getDefault().register(this);
        // Read first because it decides the title, whether to locate automatically, and how the
        // address row and the final submit behave.
        storyId = getIntent().getStringExtra("storyId");
        // The upload methods use aliyunOssUtil.oss, so it must exist before the Done button can be
        // pressed.
        aliyunOssUtil = new AliyunOssUtil(this);
        tvRight.setVisibility(View.GONE);
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("完成");
        right_text.setTextColor(ContextCompat.getColor(this, R.color.color_c5c5c5));
        edit_text = (EditText) findViewById(R.id.edit_text);
        edit_input_num = (TextView) findViewById(R.id.edit_input_num);
        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        location_text = (TextView) findViewById(R.id.location_text);
        notice_text = (TextView) findViewById(R.id.notice_text);
        notice_text.setText("@ 标记好友");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        bottom_relativilayout = (RelativeLayout) findViewById(R.id.bottom_relativilayout);
        select_pic_btn = (Button) findViewById(R.id.select_pic_btn);
        view_line = findViewById(R.id.view_line);
        camera_layout = (LinearLayout) findViewById(R.id.camera_layout);
        photo_recyclerview = (RecyclerView) findViewById(R.id.photo_recyclerview);
        normal_layout = (LinearLayout) findViewById(R.id.normal_layout);
        if (TextUtils.isEmpty(storyId)) {
            setToolbarTitle("为你的故事添加一个定格");
            initLocation();
        } else {
            // When continuing a story the address comes from the caller and initLocation is never
            // called, so latitude and longitude stay 0.
            address=getIntent().getStringExtra("address");
            location_text.setText(address);
            setToolbarTitle("为你的故事续写一个定格");
        }
        // Attaches the keyboard-tracking layout listener to the decor view once, for the life of
        // the window.
        resetSendMsgRl();
        // initEvent creates selectorAdapter. It must run before the loader callback or any event
        // handler tries to add items to it.
        initEvent();
        // Loader id 101 with MediaLoader. The results come back to onData through the DataCallback
        // interface.
        getLoaderManager().initLoader(101, null, new MediaLoader(this, this, 1));
        getSystemPic();
    }

    private void initEvent() {
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order: at least one media item first, then a non-empty address.
                // Only when both pass does the upload start.
                if (selectList.size() == 0) {
                    Utils.showToast(CreateDinggeActivity.this, "至少上传一张图片或视频", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(address)) {
                    Utils.showToast(CreateDinggeActivity.this, "请选择地址", Toast.LENGTH_SHORT);
                } else {
                    // A new payload object on every submit. The upload callbacks later add
                    // freezeBasePics or freezeBaseVideos to this same instance, so it must not be
                    // replaced while uploads are running.
                    jsonObject = new JSONObject();
                    try {
                        // Content is put in only when the trimmed text is non-empty, so blank
                        // input leaves the key out.
                        if (!TextUtils.isEmpty(edit_text.getText().toString().trim())) {
                            jsonObject.put("content", edit_text.getText().toString().trim());
                        }
                        // Created only when at least one user is tagged. The publishing code
                        // checks it for null before adding atUsers.
                        if (selectUserList.size() > 0) {
                            userJsonObject = new JSONArray();
                            for (String s : selectUserList) {
                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("id",s);
                                userJsonObject.put(jsonObject);
                            }
                        }
                        // The progress dialog opens before any upload. Each failure path in the
                        // upload chain closes it again.
                        showDialog();
                        // Only the first item is checked. A mediaType of 3 is treated as a video:
                        // a thumbnail is grabbed from its path, uploaded, and then the video
                        // itself is uploaded.
                        if (selectList.get(0).mediaType == 3) {
                            Bitmap bitmap = getVideoThumbnail(selectList.get(0).path);
                            saveBitmapFile(bitmap, selectList.get(0));
                        } else {
                            // Reset before the loop. Each image is then compressed and uploaded on
                            // its own, and the callback that brings the count up to
                            // selectList.size() completes the post.
                            freezeBasePics = new JSONArray();
                            for (Media media : selectList) {
                                putImage(media.path);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        location_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For a new story this opens the address picker with the current coordinates,
                // request code 12. Otherwise the address is fixed and only a notice dialog is
                // shown.
                if (TextUtils.isEmpty(storyId)) {
                    Intent intent = new Intent(CreateDinggeActivity.this, SelectDinggeAddressActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    startActivityForResult(intent, 12);
                }else{
                    if (dialog==null){
                        View typeView = View.inflate(CreateDinggeActivity.this, R.layout.dingge_location_layout, null);
                        dialog = new Dialog(CreateDinggeActivity.this, R.style.dialog_style);
                        dialog.setContentView(typeView);
                        dialog.setCanceledOnTouchOutside(false);
                        typeView.findViewById(R.id.ensure).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                    dialog.show();
                }
            }
        });
        notice_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the current tagged list so the selector can start from it. The result
                // does not come back as an activity result but as a DingeSelectUserEvent.
                ARouter.getInstance().build("/main/selectuser")
                        .withStringArrayList("list", selectUserList).withInt("type", 17).withBoolean("isShowAll", true).navigation();
            }
        });
        camera_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The camera screen reports what it captured through DingePicEvent, not
                // onActivityResult, so a plain startActivity is enough.
                Intent intent = new Intent(CreateDinggeActivity.this, CameraActivity.class);
                intent.putExtra("isDingge", true);
                startActivity(intent);
            }
        });
        select_pic_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Four items at most. The picker limit is the slots left, for example 1 selected
                // gives a limit of 3, and at 4 the tap does nothing.
                if (selectList.size() < 4) {
                    hideSoftKeyboard();
                    ImagePicker.getInstance().setSelectLimit(4 - selectList.size());
                    Intent intent1 = new Intent(CreateDinggeActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, IMAGE_PICKER);
                }

            }
        });
        // The back arrow asks for confirmation through a dialog built once and reused. Only the
        // confirm button finishes the activity.
        setToolbarLeft(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (centerDialog == null) {
                    View typeView = View.inflate(CreateDinggeActivity.this, R.layout.ensure_ly, null);
                    centerDialog = new Dialog(CreateDinggeActivity.this, R.style.dialog_style);
                    centerDialog.setContentView(typeView);
                    centerDialog.setCanceledOnTouchOutside(false);
                    TextView cancel = (TextView) typeView.findViewById(R.id.cancel);
                    TextView ensure = (TextView) typeView.findViewById(R.id.ensure);
                    TextView content_text = (TextView) typeView.findViewById(R.id.content_text);
                    cancel.setText("取消");
                    ensure.setText("确定");
                    content_text.setText("确定退出编辑?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            centerDialog.dismiss();
                        }
                    });
                    ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            centerDialog.dismiss();
                            finish();
                        }
                    });
                }
                centerDialog.show();
            }
        });

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left out of 300, for example 12 typed characters show
                // "288".
                edit_input_num.setText((300 - edit_text.getText().toString().length()) + "");
            }
        });

        // Backs the strip of selected media with selectList. The delete handler below removes from
        // both the list and the adapter.
        selectorAdapter = new RecyclerAdapter<Media>(R.layout.dingge_select_item, selectList) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, Media o) {
                ImageView image = (ImageView) recyclerViewHolder.findViewById(R.id.image);
                ImageView video_play_img = (ImageView) recyclerViewHolder.findViewById(R.id.video_play_img);
                ImageView dingge_delete_pic_img = (ImageView) recyclerViewHolder.findViewById(R.id.dingge_delete_pic_img);
                RelativeLayout relativilayout = (RelativeLayout) recyclerViewHolder.findViewById(R.id.relativilayout);
                Uri mediaUri = Uri.parse("file://" + o.path);
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_image)
                        .error(R.mipmap.default_image)
                        .transform(new GlideRoundTransform(CreateDinggeActivity.this));
                Glide.with(CreateDinggeActivity.this)
                        .load(mediaUri)
                        .apply(myOptions)
                        .into(image);
                // Videos get a 150 by 150 tile. Pictures are measured first: wider than tall gives
                // 200 by 150, otherwise 113 by 150. All sizes go through PxtoDip.qx2dip, with a
                // right margin of 5.
                if (o.mediaType == 3) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxtoDip.qx2dip(CreateDinggeActivity.this, 150), PxtoDip.qx2dip(CreateDinggeActivity.this, 150));
                    layoutParams.rightMargin = PxtoDip.qx2dip(CreateDinggeActivity.this, 5);
                    relativilayout.setLayoutParams(layoutParams);
                    video_play_img.setVisibility(View.VISIBLE);
                } else {
                    // ints[0] is the width and ints[1] the height, the same order putImage writes
                    // into the upload key. A square image falls into the else branch.
                    int[] ints = FileUtils.getImageWidthHeight(o.path);
                    if (ints[0] > ints[1]) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxtoDip.qx2dip(CreateDinggeActivity.this, 200), PxtoDip.qx2dip(CreateDinggeActivity.this, 150));
                        layoutParams.rightMargin = PxtoDip.qx2dip(CreateDinggeActivity.this, 5);
                        relativilayout.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxtoDip.qx2dip(CreateDinggeActivity.this, 113), PxtoDip.qx2dip(CreateDinggeActivity.this, 150));
                        layoutParams.rightMargin = PxtoDip.qx2dip(CreateDinggeActivity.this, 5);
                        relativilayout.setLayoutParams(layoutParams);
                    }
                    video_play_img.setVisibility(View.GONE);
                }

                dingge_delete_pic_img.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Removes the item from selectList by value and from the adapter by the
                        // bound position. The bottom bar is then shown again, since deleting a
                        // video is what re-enables adding.
                        selectList.remove(o);
                        selectorAdapter.remove(i);
                        bottom_relativilayout.setVisibility(View.VISIBLE);
                        // An empty selection greys out the Done text and brings back the default
                        // layout. One to three items show the add-more button. At four the
                        // controls stay as they were.
                        if (selectList.size() == 0) {
                            right_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_c5c5c5));
                            normal_layout.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.GONE);
                            select_pic_btn.setVisibility(View.GONE);
                        }else if(selectList.size()>0&&selectList.size()<4){
                            normal_layout.setVisibility(View.GONE);
                            view_line.setVisibility(View.VISIBLE);
                            select_pic_btn.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        };

        recyclerview.setHasFixedSize(true);
        // A single-row horizontal staggered grid, which makes the selected items a horizontal
        // strip.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(selectorAdapter);
    }


    /**
     * pubStory posts this event after a successful publish, so every registered instance of this
     * screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseDinggeEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingePicEvent event) {
        // PubFriendEvent is posted with null before the captured media is added.
        EventBus.getDefault().post(new PubFriendEvent(null));
        String url = event.url;
        int type = event.type;
        // Camera type 1 becomes mediaType 3 and is handled as a video, and any other type becomes
        // mediaType 1. For example type 1 hides the bottom bar so nothing more can be added, and
        // type 0 shows the add-more button.
        Media media = new Media(url, System.currentTimeMillis() + "", 0L, type == 1 ? 3 : 1, 1L, 1, "");
        selectList.add(media);
        selectorAdapter.addItem(media);
        selectorAdapter.notifyDataSetChanged();
        right_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_333333));
        // Only type 0 keeps the bottom bar. Any other value, including ones that became mediaType
        // 1, hides it.
        if (type==0){
            isAddPic=true;
            bottom_relativilayout.setVisibility(View.VISIBLE);
            normal_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            select_pic_btn.setVisibility(View.VISIBLE);
        }else {
            isAddPic=false;
            bottom_relativilayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingeSelectUserEvent event) {
        // The label colour shows whether anyone is tagged, and the label text comes from the
        // event.
        if (event.list.size()>0){
            notice_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_608cf6));
        }else{
            notice_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_797979));
        }
        notice_text.setText(event.string);
        // Takes the event's list object itself, which is what the next selector launch and the
        // Done handler read.
        selectUserList = event.list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to selectList. The adapter is then cleared and refilled from
        // the whole list so both hold the same items in the same order.
        if (requestCode == IMAGE_PICKER && data != null) {
            if (data != null) {
                // The picker returns its chosen items under "extra_result_items". An empty result
                // changes nothing.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images.size() > 0) {
                    right_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_333333));
                    for (ImageItem item : images) {
                        Media media = new Media(item.path, item.name, 1L, 1, 1L, 1, "");
                        selectList.add(media);
                    }
                    selectorAdapter.clear();
                    selectorAdapter.addItems(selectList);
                    normal_layout.setVisibility(View.GONE);
                    // The add-more button stays while fewer than four are selected. At exactly
                    // four it and its divider are hidden.
                    if (selectList.size()<4) {
                        view_line.setVisibility(View.VISIBLE);
                        select_pic_btn.setVisibility(View.VISIBLE);
                    }else{
                        view_line.setVisibility(View.GONE);
                        select_pic_btn.setVisibility(View.GONE);
                    }
                }

            }
        }else if (requestCode==12&&data!=null){
            latitude=data.getDoubleExtra("latitude",0);
            longitude=data.getDoubleExtra("longitude",0);
            location_text.setText(data.getStringExtra("address"));
            address=data.getStringExtra("address");

        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_dingge_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * Collects {"osskey", "mimeType"} entries as image uploads finish. Uploads can finish on
     * several threads, so every append goes through the synchronized block in putImage.
     */
    private JSONArray freezeBasePics;
    private JSONArray userJsonObject;
    /**
     * freezeBaseVideo and baseVideo are created in the thumbnail success callback and completed in
     * pubVideo. pubVideo therefore relies on that callback having run first.
     */
    private JSONArray freezeBaseVideo;
    private JSONObject baseVideo;
    private JSONObject jsonObject;
    /**
     * Request body for pubStory, shaped as freezeBase (the payload), freezeSeries ({"id":
     * storyId}) and, when set, atUsers.
     */
    private JSONObject pubJsonObject;
    private AliyunOssUtil aliyunOssUtil;

    @Override
    public void onData(ArrayList<Media> folders) {
        LogUtil.i("appdev", "folders=" + list.size());
        // Copies loaded media until list holds 10 items. For example 25 delivered items give 10
        // plus the album entry, 11 in total.
        for (Media folder : folders) {
            if (list.size() >= 10) {
                break;
            }
            list.add(folder);
        }
        // The album entry is always appended last. Both the binder and the click handler treat the
        // final index as "open the picker" rather than as media.
        Media media = new Media(" ", "相册", 1L, 1, 1L, 1, "");
        list.add(media);
        if (list.size() > 0) {
            photo_recyclerview.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            photo_recyclerview.setLayoutManager(layoutManager);
            photoAdapter = new RecyclerAdapter<Media>(R.layout.photo_dingge_item, list) {
                @Override
                protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, Media o) {
                    ImageView imageView = (ImageView) recyclerViewHolder.findViewById(R.id.image);
                    LinearLayout photo_layout = (LinearLayout) recyclerViewHolder.findViewById(R.id.photo_layout);
                    RelativeLayout relativilayout = (RelativeLayout) recyclerViewHolder.findViewById(R.id.relativilayout);
                    ImageView video_play_img = (ImageView) recyclerViewHolder.findViewById(R.id.video_play_img);
                    // Every position before the last shows a thumbnail, with a play icon for
                    // mediaType 3. The last position shows the album tile instead.
                    if (i < list.size() - 1) {
                        relativilayout.setVisibility(View.VISIBLE);
                        photo_layout.setVisibility(View.GONE);
                        LogUtil.i("appdev", o.mediaType + "===");
                        Uri mediaUri = Uri.parse("file://" + o.path);
                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .error(R.mipmap.default_image)
                                .transform(new GlideRoundTransform(CreateDinggeActivity.this));
                        Glide.with(CreateDinggeActivity.this)
                                .load(mediaUri)
                                .apply(myOptions)
                                .into(imageView);
                        if (o.mediaType == 3) {
                            video_play_img.setVisibility(View.VISIBLE);
                        } else {
                            video_play_img.setVisibility(View.GONE);
                        }
                    } else {
                        relativilayout.setVisibility(View.GONE);
                        photo_layout.setVisibility(View.VISIBLE);
                    }

                }
            };

            photoAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Any tap turns the Done text dark, even one that ends up adding nothing.
                    right_text.setTextColor(ContextCompat.getColor(CreateDinggeActivity.this, R.color.color_333333));
                    // The album tile opens the picker with the remaining slots, unless four are
                    // already chosen.
                    if (i==list.size()-1){
                        if (selectList.size() >= 4) return;
                        hideSoftKeyboard();
                        ImagePicker.getInstance().setSelectLimit(4 - selectList.size());
                        Intent intent1 = new Intent(CreateDinggeActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, IMAGE_PICKER);
                    }else{
                        // Nothing is added when four are already chosen or when this item is
                        // already in selectList.
                        if (selectList.size() >= 4 || selectList.contains(list.get(i))) return;
                        // Picking a video hides the bottom bar. Picking a picture shows the
                        // add-more button.
                        if (list.get(i).mediaType == 3){
                            isAddPic=false;
                            bottom_relativilayout.setVisibility(View.GONE);
                        }else{
                            isAddPic=true;
                            bottom_relativilayout.setVisibility(View.VISIBLE);
                            normal_layout.setVisibility(View.GONE);
                            view_line.setVisibility(View.VISIBLE);
                            select_pic_btn.setVisibility(View.VISIBLE);
                        }
                        selectList.add(list.get(i));
                        selectorAdapter.addItem(list.get(i));
                    }
                }
            });
            photo_recyclerview.setAdapter(photoAdapter);
        }

    }

    private void getSystemPic() {
    }

    /**
     * Returns the second-to-last "/" segment, so "/a/b/c.jpg" gives "b". A path with no "/" such
     * as "c.jpg" splits into one part, and index -1 throws ArrayIndexOutOfBoundsException.
     */
    public String getParent(String file){
        String[] sp=file.split("/");
        return sp[sp.length-2];
    }

    /**
     * Linear search by folder name that returns the index of the first match, or -1 when none
     * matches or the list is empty.
     */
    public int hasDir(ArrayList<Folder> folders, String dirName){
        for(int i=0;i<folders.size();i++){
            Folder folder = folders.get(i);
            if(folder.name.equals(dirName)){
                return i;
            }
        }
        return -1;
    }

    private void resetSendMsgRl() {
        // heightDifference is the screen height minus the bottom of the visible frame, which is
        // how much the keyboard covers. It becomes the bar's bottom margin: with a 1920 px screen
        // and a visible bottom of 1200, the margin is 720, and it goes back to 0 when the keyboard
        // closes.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getScreenHeight();
                        int heightDifference = screenHeight - r.bottom;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_relativilayout.getLayoutParams();
                        if (layoutParams.bottomMargin == heightDifference) return; // 边距未变时不再请求布局，免得布局循环
                        layoutParams.setMargins(0, 0, 0, heightDifference);
                        bottom_relativilayout.requestLayout();
                        //requestLayout()告诉父组件里面的内容有所改变，需要调整其位置
                    }
                });
    }

    /**
     * Full display height from the default display's metrics, used as the reference against the
     * visible window frame.
     */
    private int getScreenHeight() {
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取视频文件截图
     *
     * @param filePath 视频文件的路径
     * @return Bitmap 返回获取的Bitmap
     */
    public Bitmap getVideoThumbnail(String filePath) {
        // Stays null when the retriever fails. In that case the dialog has already been dismissed
        // and a toast shown, and saveBitmapFile stops when it sees null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument the retriever picks a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            dismissDialog();
            Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        } catch (RuntimeException e) {
            dismissDialog();
            Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released whether or not the frame was read.
                retriever.release();
            } catch (Exception e) {
                dismissDialog();
                Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    public void saveBitmapFile(final Bitmap bitmap, final Media media) {
        // 未能取得视频截图时不再继续上传
        if (bitmap == null) {
            dismissDialog();
            return;
        }
        // Writes the frame as a JPEG at quality 100 to a file named with the current milliseconds.
        // That local file is what gets uploaded.
        String fileNme = "/sdcard/YoMo/" + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(fileNme);
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            dismissDialog();
            Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
        LogUtil.i("appdev", "上传缩略图");
        // The object key carries the frame size, for example a 1280 by 720 frame gives
        // "<uuid>-width=1280&height=720" under "image/".
        String uuid = UUID.randomUUID().toString() + "-width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
        PutObjectRequest put = new PutObjectRequest("yomo", "image/" + uuid, pictureFile.getPath());
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Stores the thumbnail key as picOsskey without the "image/" prefix. Only after
                // this does it start the video upload, which finishes the same baseVideo object.
                freezeBaseVideo = new JSONArray();
                baseVideo = new JSONObject();
                try {
                    baseVideo.put("picOsskey", uuid);
                    pubVideo(media);
                } catch (JSONException e) {
                    dismissDialog();
                    Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                dismissDialog();
                Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                if (bitmap != null) {
                    // The bitmap is recycled only on failure. On success it is left as it is.
                    bitmap.recycle();
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    private void pubVideo(Media media) {
        LogUtil.i("appdev", "上传视频");
        // The video gets its own random key under "video/". The thumbnail key stays in baseVideo.
        String uuid = UUID.randomUUID().toString();
        PutObjectRequest put = new PutObjectRequest("yomo", "video/" + uuid, media.path);
        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("appdev", "上传视频成功");
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(media.path);
                    // Duration is read in milliseconds from the local file. A missing value makes
                    // parseInt throw NumberFormatException, which the catch below turns into the
                    // failure toast.
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = TimeUtils.formatTime(Integer.parseInt(duration));
                    // A formatted string of 8 or more characters loses its first four, so an
                    // 8-character result keeps its last 4.
                    if (duration.length() >= 8) {
                        duration = duration.substring(4);
                    }
                    baseVideo.put("osskey", uuid);
                    baseVideo.put("duration", duration);
                    freezeBaseVideo.put(baseVideo);
                    jsonObject.put("freezeBaseVideos", freezeBaseVideo);
                    // A new story goes on to the cover screen with the coordinates, the address,
                    // the JSON payload and the tagged users. An existing story is published
                    // directly.
                    if (TextUtils.isEmpty(storyId)){
                        dismissDialog();
                        Intent intent=new Intent(CreateDinggeActivity.this,SetStoryCoverActivity.class);
                        intent.putExtra("latitude",latitude);
                        intent.putExtra("longitude",longitude);
                        intent.putExtra("address",address);
                        intent.putExtra("json",jsonObject.toString());
                        if (userJsonObject!=null) {
                            intent.putExtra("atUsers",userJsonObject.toString());
                        }
                        startActivity(intent);
                    }else{
                        pubJsonObject = new JSONObject();
                        pubJsonObject.put("freezeBase", jsonObject);
                        JSONObject serises = new JSONObject();
                        serises.put("id",storyId);
                        pubJsonObject.put("freezeSeries", serises);
                        if (userJsonObject!=null) {
                            pubJsonObject.put("atUsers",userJsonObject);
                        }
                        pubStory();
                    }
                } catch (JSONException | NumberFormatException e) {
                    dismissDialog();
                    Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtil.i("appdev", "上传视频失败");
                LogUtil.i("appdev", "发布失败8");
                Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                dismissDialog();
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Compresses the file with Luban and then uploads the result. Calls for several paths run side
     * by side, and the completion check in the upload callback joins them. A path that does not
     * exist is skipped silently.
     */
    private void putImage(String path) {
        File file=new File(path);
        if (file!=null&&file.exists()){
                Luban.with(YoMoApplication.yomoApp)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        String uuid;
                        // The key carries the original image's width and height whenever no upload
                        // has completed yet. Several images that finish compressing before any
                        // upload ends can therefore all get the size suffix.
                        if (freezeBasePics.length()==0){
                            int[] ints = FileUtils.getImageWidthHeight(path);
                            uuid = UUID.randomUUID().toString() + "-width=" + ints[0] + "&height=" + ints[1];
                        }else{
                            uuid=UUID.randomUUID().toString();
                        }
                        PutObjectRequest put = new PutObjectRequest("yomo", "image/" + uuid, file.getPath());
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("appdev", "上传图片成功");
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("osskey", "image/" + uuid);
                                    // Every image entry is labelled "png", whatever format the
                                    // compressed file has.
                                    jsonObject1.put("mimeType", "png");
                                    int uploaded;
                                    synchronized (freezeBasePics) { // the uploads end on the OSS client's threads, maybe together
                                        freezeBasePics.put(jsonObject1);
                                        uploaded = freezeBasePics.length();
                                    }
                                    // Compares the count taken inside the lock with the number
                                    // selected, so the post is completed once. For example, with 3
                                    // images only the callback that brings the count to 3
                                    // continues.
                                    if (uploaded==selectList.size()){
                                        jsonObject.put("freezeBasePics", freezeBasePics);
                                        if (TextUtils.isEmpty(storyId)){
                                            dismissDialog();
                                            Intent intent=new Intent(CreateDinggeActivity.this,SetStoryCoverActivity.class);
                                            intent.putExtra("latitude",latitude);
                                            intent.putExtra("longitude",longitude);
                                            intent.putExtra("address",address);
                                            intent.putExtra("json",jsonObject.toString());
                                            // Passes this screen's own isWriting extra, default
                                            // false, on to the cover screen. The video path does
                                            // not set it.
                                            intent.putExtra("isWriting",getIntent().getBooleanExtra("isWriting",false));
                                            if (userJsonObject!=null) {
                                                intent.putExtra("atUsers",userJsonObject.toString());
                                            }
                                            startActivity(intent);
                                        }else{
                                            pubJsonObject = new JSONObject();
                                            pubJsonObject.put("freezeBase", jsonObject);
                                            JSONObject serises = new JSONObject();
                                            serises.put("id",storyId);
                                            pubJsonObject.put("freezeSeries", serises);
                                            if (userJsonObject!=null) {
                                                pubJsonObject.put("atUsers",userJsonObject);
                                            }
                                            pubStory();
                                        }
                                    }
                                } catch (JSONException e) {
                                    dismissDialog();
                                    Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                dismissDialog();
                                Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                if (clientExcepion != null) {
                                    // 本地异常如网络异常等
                                    clientExcepion.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs, so the dialog stays open and the count for that image is
                        // never reached.
                        LogUtil.i("appdev", "发布失败7");
                    }
                }).launch();
        }
    }

    private void pubStory() {
        // Sends pubJsonObject and handles the reply on the main thread. The reply is parsed as
        // FreezeBase with Gson.
        HttpNetUtils.pubStory(pubJsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String s) -> {
                    dismissDialog();
                    LogUtil.i("appdev", "发布定格." + s);
                    Gson gson=new Gson();
                    FreezeBase freezeBase = gson.fromJson(s, FreezeBase.class);
                    // On success, CloseDinggeEvent closes the other open compose screens,
                    // MyDinggeActivity opens with the returned series, and this one finishes.
                    if (freezeBase.isResult()){
                        EventBus.getDefault().post(new CloseDinggeEvent());
                        Intent intent=new Intent(CreateDinggeActivity.this,MyDinggeActivity.class);
                        intent.putExtra("freezeSeriesBean",freezeBase.getFreezeBase().getFreezeSeries());
                        startActivity(intent);
                        finish();
                    }else {
                        // On failure the server's message is shown if it has one, otherwise a
                        // generic publish-failed toast.
                        if (TextUtils.isEmpty(freezeBase.getMessage())){
                            Utils.showToast(CreateDinggeActivity.this, "发布失败,请重试", Toast.LENGTH_SHORT);
                        }else{
                            Utils.showToast(CreateDinggeActivity.this, freezeBase.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                }, throwable -> {
                    // Network or parse errors close the dialog and show a retry toast, so the user
                    // can press Done again.
                    dismissDialog();
                    Utils.showToast(CreateDinggeActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    LogUtil.i("appdev", "发布失败2");
                    throwable.printStackTrace();
                });
    }
}
