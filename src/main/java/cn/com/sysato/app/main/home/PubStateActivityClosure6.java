package cn.com.sysato.app.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BrowsePicturesActivity;
import cn.com.sysato.libcommon.bean.PubStateBean;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

class PubStateActivityClosure6 extends RecyclerAdapter<PubStateBean> {
    final PubStateActivity activity;

    PubStateActivityClosure6(PubStateActivity activity, int layoutResId, List<PubStateBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, int position, PubStateBean item) {
        ImageView imageView = (ImageView) viewHolder.findViewById(R.id.pub_image);
        VideoView scalableVideoView = (VideoView) viewHolder.findViewById(R.id.pub_video);
        ImageView delete_img = (ImageView) viewHolder.findViewById(R.id.delete_img);

        delete_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (item.type == 1) {
                    activity.isSelectVideo = false;
                }
                activity.pubStateList.remove(position);
                activity.searchAdapter.remove(position);
                if (activity.pubStateList.size() > 0) {
                    if (activity.pubStateList.get(activity.pubStateList.size() - 1).type != 3) {
                        PubStateBean item1 = new PubStateBean(3, "");
                        activity.pubStateList.add(activity.pubStateList.size(), item1);
                        activity.searchAdapter.addItem(item1);
                    }
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                if (item.type == 3) {
                    if (TextUtils.isEmpty(activity.voice)) {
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
            scalableVideoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image);
            Glide.with(activity).load(item.path).apply(myOptions).into(imageView);
        } else if (item.type == 1) {
            delete_img.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            Uri videoUri = Uri.parse(item.path);
            scalableVideoView.setVisibility(View.VISIBLE);
            scalableVideoView.setVideoURI(videoUri);
            scalableVideoView.start();
            scalableVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    activity.videoTime = TimeUtils.formatTime(mp.getDuration());
                    mp.start();
                    mp.setLooping(true);
                }
            });
            scalableVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    scalableVideoView.setVideoURI(videoUri);
                    scalableVideoView.start();
                }
            });
            scalableVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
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
                        activity.searchAdapter.clear();
                        activity.searchAdapter.addItems(activity.pubStateList);
                    }
                    Utils.showToast(activity, "无效的视频", 0);
                    return false;
                }
            });
        } else {
            delete_img.setVisibility(View.GONE);
            scalableVideoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_upload);
        }
    }
}
