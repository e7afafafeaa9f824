package cn.com.sysato.app.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.BrowsePicturesActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.PubStateBean;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.event.WhoSeeEvent;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;

/**
 * 发布动态：文字，图片（最多 9 张）或一段视频，或一段语音；谁可以看，所在位置。
 * 发布时生成一条 id 为 "-1" 的本地动态交给朋友圈（item 0）或世界圈（item 1），由它上传媒体并发布。
 */
@Route(path = "/home/pubstate")
public class PubStateActivity extends BaseActivity {
    final int IMAGE_PICKER = 100;
    private static final int VIDEO_PICKER = 101;
    List<PubStateBean> pubStateList = new ArrayList<>();
    MediaAdapter mediaAdapter;
    boolean isSelectVideo;
    String voice;
    String videoTime;
    ListDialog listDialog;
    private String voiceTime;
    private int item;
    private int visiType;
    private ArrayList<String> users = new ArrayList<>();
    private String address;
    private double latitude, longitude;
    private EditText input_edit;
    private TextView tv_pub_location, tv_pub_watch_permission;

    @Override
    protected int getLayoutId() {
        return R.layout.pub_state_layout;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        item = getIntent().getIntExtra("item", 0);
        voice = getIntent().getStringExtra("voice");
        voiceTime = getIntent().getStringExtra("voiceTime");
        input_edit = findViewById(R.id.input_edit);
        tv_pub_location = findViewById(R.id.tv_pub_location);
        tv_pub_watch_permission = findViewById(R.id.tv_pub_watch_permission);
        tv_pub_watch_permission.setVisibility(item == 0 ? View.VISIBLE : View.GONE);
        String cameraPic = getIntent().getStringExtra("cameraPic");
        String cameraVideo = getIntent().getStringExtra("cameraVideo");
        if (!TextUtils.isEmpty(cameraPic)) {
            pubStateList.add(new PubStateBean(0, cameraPic));
        } else if (!TextUtils.isEmpty(cameraVideo)) {
            pubStateList.add(new PubStateBean(1, cameraVideo));
            isSelectVideo = true;
        }
        if (pubStateList.isEmpty() || pubStateList.get(0).type == 0) {
            pubStateList.add(new PubStateBean(3, ""));
        }
        RecyclerView recyclerView = findViewById(R.id.pub_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mediaAdapter = new MediaAdapter(this, R.layout.pub_state_item, new ArrayList<>(pubStateList));
        recyclerView.setAdapter(mediaAdapter);
        listDialog = new ListDialog.Builder(this, Arrays.asList("图片", "视频"), R.color.color_2B2B2B)
                .SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(android.app.Dialog dialog, View view, int i) {
                        dialog.dismiss();
                        ImagePicker.getInstance().setSelectLimit(10 - pubStateList.size());
                        startActivityForResult(new Intent(PubStateActivity.this, ImageGridActivity.class), i == 0 ? IMAGE_PICKER : VIDEO_PICKER);
                    }

                    @Override
                    public void onItemLongClick(android.app.Dialog dialog, View view, int i) {
                    }
                }).create();
        findViewById(R.id.location_layout).setOnClickListener(v -> ARouter.getInstance().build("/home/location").navigation(this, 11));
        findViewById(R.id.permission_layout).setOnClickListener(v -> ARouter.getInstance().build("/main/seepermission")
                .withInt("selectIndex", visiType).withStringArrayList("list", users).navigation(this, 12));
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("发布");
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pub();
            }
        });
        if (getIntent().getBooleanExtra("isSelectPhoto", false)) {
            startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
        }
    }

    /** 媒体（本地路径）随动态交给圈子页上传 */
    private void pub() {
        String content = input_edit.getText().toString().trim();
        JsonArray pics = new JsonArray();
        JsonArray videos = new JsonArray();
        for (PubStateBean bean : pubStateList) {
            JsonObject media = new JsonObject();
            media.addProperty("osskey", bean.path);
            if (bean.type == 0) {
                pics.add(media);
            } else if (bean.type == 1) {
                media.addProperty("duration", videoTime);
                videos.add(media);
            }
        }
        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
        JsonObject user = new JsonObject();
        user.addProperty("id", currentUser.getId());
        user.addProperty("userName", currentUser.getUserName());
        user.addProperty("avatarOssUrl", currentUser.getAvatarOssUrl());
        JsonObject state = new JsonObject();
        state.addProperty("id", "-1");
        state.addProperty("content", content);
        state.addProperty("visiType", item == 0 ? visiType : 0);
        state.add("user", user);
        state.add("users", new Gson().toJsonTree(users));
        state.add("dynamicPics", pics);
        state.add("dynamicVideos", videos);
        if (!TextUtils.isEmpty(voice)) {
            JsonObject media = new JsonObject();
            media.addProperty("osskey", voice);
            media.addProperty("duration", voiceTime);
            JsonArray voices = new JsonArray();
            voices.add(media);
            state.add("dynamicVoices", voices);
        }
        if (!TextUtils.isEmpty(address)) {
            state.addProperty("address", address);
            state.addProperty("latitude", latitude);
            state.addProperty("longitude", longitude);
        }
        DynamicBase dynamicBase = new Gson().fromJson(state, DynamicBase.class);
        EventBus.getDefault().post(item == 0 ? new PubFriendEvent(dynamicBase) : new PubWordEvent(dynamicBase));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == IMAGE_PICKER || requestCode == VIDEO_PICKER) {
            if (data.getData() == null) {
                return;
            }
            int type = requestCode == IMAGE_PICKER ? 0 : 1;
            pubStateList.remove(pubStateList.size() - 1);
            pubStateList.add(new PubStateBean(type, data.getData().getPath()));
            isSelectVideo = type == 1;
            if (type == 0 && pubStateList.size() < 9) {
                pubStateList.add(new PubStateBean(3, ""));
            }
            mediaAdapter.clear();
            mediaAdapter.addItems(pubStateList);
        } else if (requestCode == 11) {
            address = data.getStringExtra("key_location_address");
            if (!TextUtils.isEmpty(address)) {
                tv_pub_location.setText("所在位置:   " + address);
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhoSeeEvent event) {
        visiType = event.visiType;
        users = event.list == null ? new ArrayList<>() : event.list;
        tv_pub_watch_permission.setText("谁可以看:  " + event.text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    static class MediaAdapter extends RecyclerAdapter<PubStateBean> {
        final PubStateActivity activity;

        MediaAdapter(PubStateActivity activity, int layoutResId, List<PubStateBean> data) {
            super(layoutResId, data);
            this.activity = activity;
        }

        @Override
        protected void onBindData(RecyclerViewHolder viewHolder, int position, PubStateBean item) {
            ImageView imageView = viewHolder.findViewById(R.id.pub_image);
            VideoView videoView = viewHolder.findViewById(R.id.pub_video);
            ImageView delete_img = viewHolder.findViewById(R.id.delete_img);

            delete_img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (item.type == 1) {
                        activity.isSelectVideo = false;
                    }
                    activity.pubStateList.remove(position);
                    activity.mediaAdapter.remove(position);
                    if (activity.pubStateList.size() > 0) {
                        if (activity.pubStateList.get(activity.pubStateList.size() - 1).type != 3) {
                            PubStateBean item1 = new PubStateBean(3, "");
                            activity.pubStateList.add(activity.pubStateList.size(), item1);
                            activity.mediaAdapter.addItem(item1);
                        }
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View view) {
                    if (item.type == 3) {
                        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(activity.voice)) {
                            if (activity.isSelectVideo) {
                                new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(aBoolean -> {
                                            ImagePicker.getInstance().setSelectLimit(10 - activity.pubStateList.size());
                                            Intent intent = new Intent(activity, ImageGridActivity.class);
                                            activity.startActivityForResult(intent, activity.IMAGE_PICKER);
                                        });
                            } else {
                                activity.listDialog.show();
                            }
                        } else {
                            new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(aBoolean -> {
                                        ImagePicker.getInstance().setSelectLimit(10 - activity.pubStateList.size());
                                        Intent intent = new Intent(activity, ImageGridActivity.class);
                                        activity.startActivityForResult(intent, activity.IMAGE_PICKER);
                                    });
                        }
                    } else if (item.type == 0) {
                        ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                        ImageAttr imageAttr = new ImageAttr();
                        imageAttr.thumbnailUrl = item.path;
                        imageAttrs.add(imageAttr);
                        Intent intent = new Intent(activity, BrowsePicturesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image_attr", imageAttrs);
                        bundle.putInt("cur_position", 0);
                        bundle.putCharSequence("browse_type", "one");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });

            if (item.type == 0) {
                delete_img.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image);
                Glide.with(activity).load(item.path).apply(myOptions).into(imageView);
            } else if (item.type == 1) {
                delete_img.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Uri videoUri = Uri.parse(item.path);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(videoUri);
                videoView.start();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        activity.videoTime = TimeUtils.formatTime(mp.getDuration());
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        if (item.type == 1) {
                            activity.isSelectVideo = false;
                        }
                        activity.pubStateList.remove(position);
                        if (activity.pubStateList.size() > 0) {
                            if (activity.pubStateList.get(activity.pubStateList.size() - 1).type != 3) {
                                PubStateBean item1 = new PubStateBean(3, "");
                                activity.pubStateList.add(activity.pubStateList.size(), item1);

                            }
                            activity.mediaAdapter.clear();
                            activity.mediaAdapter.addItems(activity.pubStateList);
                        }
                        Utils.showToast(activity, "无效的视频", Toast.LENGTH_SHORT);
                        return false;
                    }
                });
            } else {
                delete_img.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_upload);
            }
        }
    }
}
