/*
 * Plays a chat video from its remote path and offers forwarding, collecting and saving from a
 * long-press menu. initView reads the intent extras and starts the player on the remote URL. After
 * storage permission is granted, DownVideos fetches a local copy and switches the player to it.
 * The downloads share downPath, the absolute path of the last finished download, so a later
 * forward can reuse that file instead of fetching again. The bitmap field is filled only when the
 * thumbnail comes from a URL, and forwarding in that case needs it to write a thumbnail file
 * first.
 */
package cn.com.sysato.libcommon.videoplayer;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.CollectUtil;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.TimeUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VideoPlayerActivity extends BaseActivity {
    private NiceVideoPlayer nice_video_player;
    private ListDialog listDialogVideo;
    /**
     * remotePath is a relative path that each request appends to the fixed storage base URL.
     * duration holds the text from TimeUtils.secToTime, not the raw seconds.
     */
    String localPath, remotePath, duration;
    String localThumbnail;
    String thumbnailUrl;
    /**
     * Set only by the Glide callback when no local thumbnail exists, so it stays null until that
     * load finishes.
     */
    Bitmap bitmap;
    String userId;
    RxPermissions rxPermissions;
    /**
     * Null until DownVideos or transDownVideo succeeds; DownVideo never sets it.
     */
    String downPath;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_player_layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nice_video_player != null) {
            if (nice_video_player.isPlaying()) {
                nice_video_player.pause();
            }
        }
    }

    @Override
    protected void initView() {
        // The loading dialog stays up until DownVideos reports success or error, or until the
        // activity finishes because permission was refused.
        showDialog();
        rxPermissions = new RxPermissions(this);
        localPath = getIntent().getStringExtra("localPath");
        remotePath = getIntent().getStringExtra("remotePath");
        // A missing extra gives 0 seconds, which is still formatted into duration text.
        int time = getIntent().getIntExtra("duration",0);
        duration = TimeUtils.secToTime(time);
        thumbnailUrl = getIntent().getStringExtra("thumbnailUrl");
        localThumbnail = getIntent().getStringExtra("localThumbnail");
        userId = getIntent().getStringExtra("userId");
        // The list order fixes the switch positions below: 0 forward, 1 collect, 2 save video.
        List<String> listitem = new ArrayList<>();
        listitem.add("转发");
        listitem.add("收藏");
        listitem.add("保存视频");
        ListDialog.Builder builder = new ListDialog.Builder(this, listitem, 0);
        builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                switch (position) {
                    case 0:
                        // With no local thumbnail, the thumbnail file to forward has to be made
                        // from the bitmap Glide loaded.
                        if (TextUtils.isEmpty(localThumbnail)) {
                            FileUtils dd = new FileUtils(VideoPlayerActivity.this);
                            try {
                                if (bitmap != null) {
                                    // The bitmap is written under the "chat" folder with a
                                    // millisecond-based name, and that file's path becomes the
                                    // forwarded thumbnail path.
                                    File filed = dd.SaveBitmapf(bitmap, "chat", "yomo_" + System.currentTimeMillis() + ".mp4");
                                    if (filed != null) {
                                        // If no download has finished yet, the video is fetched
                                        // now. The new thumbnail path travels through
                                        // transDownVideo to its navigation call.
                                        if (TextUtils.isEmpty(downPath)) {
                                            transDownVideo(remotePath, System.currentTimeMillis() + "", filed.getAbsolutePath());
                                        } else {
                                            // An earlier download is reused only while its file
                                            // still exists. Otherwise permission is requested
                                            // again and the video is downloaded again.
                                            File file = new File(downPath);
                                            if (file != null && file.exists()) {
                                                // Opens the user-selection route in single-select,
                                                // show-all mode with type 16, carrying the video
                                                // path, thumbnail path and duration text under the
                                                // keys as written.
                                                ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle", true).withBoolean("isShowAll", true).withInt("type", 16).withString("transComment", downPath).withString("transthumbPath", filed.getAbsolutePath()).withString("translenght", duration).navigation();
                                            } else {
                                                rxPermissions.request(
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        .subscribe(granted -> {
                                                            if (granted) {
                                                                transDownVideo(remotePath, System.currentTimeMillis() + "", filed.getAbsolutePath());
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                } else {
                                    // A null bitmap means the thumbnail has not loaded yet, so the
                                    // forward stops here with a failure toast.
                                    Utils.showToast(VideoPlayerActivity.this, "转发失败", Toast.LENGTH_SHORT);
                                }
                            } catch (IOException e) {
                                Utils.showToast(VideoPlayerActivity.this, "转发失败", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                        } else {
                            // A local thumbnail path is forwarded as it is, so only the video may
                            // need downloading.
                            if (TextUtils.isEmpty(downPath)) {
                                rxPermissions.request(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                transDownVideo(remotePath, System.currentTimeMillis() + "", localThumbnail);

                                            }
                                        });
                            } else {
                                File file = new File(downPath);
                                if (file != null && file.exists()) {
                                    ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle", true).withBoolean("isShowAll", true).withInt("type", 16).withString("transComment",downPath).withString("transthumbPath", localThumbnail).withString("translenght", duration).navigation();
                                } else {
                                    rxPermissions.request(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .subscribe(granted -> {
                                                if (granted) {
                                                    transDownVideo(remotePath, System.currentTimeMillis() + "", localThumbnail);

                                                }
                                            });
                                }
                            }
                        }
                        // The menu closes at once, while any download reports back later through
                        // its callback.
                        dialog.dismiss();
                        break;
                    case 1:
                        // Collects using the remote path and thumbnail URL. The user id has a
                        // fixed prefix removed, a null id becomes an empty string, and the msgId
                        // extra is given a "message_" prefix.
                        CollectUtil.AddVideoCollect(VideoPlayerActivity.this, remotePath, thumbnailUrl, duration, userId == null ? "" : userId.replace("yomo_online_", ""), "message_" + getIntent().getStringExtra("msgId"));
                        dialog.dismiss();
                        break;
                    case 2:
                        // A null localPath is replaced before building the File, because the File
                        // constructor rejects null.
                        File file = new File(localPath == null ? "" : localPath);
                        // An existing local file counts as already saved, so only the toast is
                        // shown.
                        if (file != null && file.exists()) Utils.showToast(VideoPlayerActivity.this, "保存成功", Toast.LENGTH_SHORT);
                        else {
                            rxPermissions.request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            // The saved name is the current millisecond count plus
                                            // ".mp4", for example 12345.mp4 in the chat/video
                                            // storage folder.
                                            DownVideo(remotePath, System.currentTimeMillis() + ".mp4");

                                        }
                                    });
                        }
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void onItemLongClick(Dialog dialog, View view, int position) {

            }
        });
        listDialogVideo = builder.create();
        nice_video_player = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        // Remote playback is set up first so the video can start before the local copy exists.
        nice_video_player.setPlayerType(111); // IjkPlayer
        nice_video_player.setUp("https://video-storage.example/" + remotePath, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        controller.setLenght(duration);
        // A URL thumbnail goes into a SimpleTarget so the bitmap can be kept for forwarding. A
        // local thumbnail goes straight into the view because its path is forwarded as it is.
        if (TextUtils.isEmpty(localThumbnail)) {
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_img);
            Glide.with(this)
                    .asBitmap()
                    .load(thumbnailUrl)
                    .apply(myOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            controller.imageView().setImageBitmap(resource);
                            bitmap = resource;
                        }
                    });
        } else {
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_img);
            Glide.with(this)
                    .asBitmap()
                    .load(localThumbnail)
                    .apply(myOptions)
                    .into(controller.imageView());
        }
        nice_video_player.setController(controller);

        // Returning true consumes the long press, so the controller's own handling does not also
        // run.
        nice_video_player.setControllerLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listDialogVideo.show();
                return true;
            }
        });
        findViewById(R.id.back_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Download the video once storage access is granted, otherwise close the player
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        DownVideos(remotePath);
                    } else {
                        finish();
                    }
                });
    }

    /**
     * Releases this player and the manager's current player, so a later screen does not inherit a
     * live player instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nice_video_player != null){
            nice_video_player.removeAllViews();
            nice_video_player.release();
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    /**
     * Downloads for forwarding into the storage directory's chat/video folder under file_name
     * exactly as given. On success it records downPath, passes the file to updatePhotoMedia, and
     * opens the user-selection route with plumpath as the thumbnail. On failure it only shows a
     * toast.
     */
    final void transDownVideo(String content, String file_name, final String plumpath) {

        OkHttpUtils.get().url("https://video-storage.example/" + content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "chat" + File.separator + "video", file_name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showToast(VideoPlayerActivity.this, "转发失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onResponse(File response, int id) {
                // Recording the path lets the next forward go straight to navigation while the
                // file still exists.
                downPath = response.getAbsolutePath();
                FileUtils.updatePhotoMedia(response, VideoPlayerActivity.this);
                ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle", true).withBoolean("isShowAll", true).withInt("type", 16).withString("transComment", response.getAbsolutePath()).withString("transthumbPath", plumpath).withString("translenght", duration).navigation();
            }
        });
    }

    /**
     * Initial download started by initView once permission is granted, saved as a
     * millisecond-based .mp4 name. Either callback closes the loading dialog. An error leaves the
     * player on the remote URL.
     */
    private void DownVideos(String content) {

        OkHttpUtils.get().url("https://video-storage.example/" + content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "chat" + File.separator + "video", System.currentTimeMillis() + ".mp4") {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onResponse(File response, int id) {
                FileUtils.updatePhotoMedia(response, VideoPlayerActivity.this);
                downPath = response.getAbsolutePath();
                // The player is pointed at the downloaded file, and downPath is set so forwarding
                // can reuse the same copy.
                nice_video_player.setUp(response.getAbsolutePath(), null);
                dismissDialog();
            }
        });
    }

    /**
     * Backs the "save video" item. The file goes to the same chat/video folder as the other
     * downloads, but downPath is not updated, so a later forward still downloads its own copy.
     */
    final void DownVideo(String content, String file_name) {

        OkHttpUtils.get().url("https://video-storage.example/" + content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "chat" + File.separator + "video", file_name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showToast(VideoPlayerActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onResponse(File response, int id) {
                // The file goes to updatePhotoMedia before the success toast. A failed download
                // shows only the save-failed toast and writes no path anywhere.
                FileUtils.updatePhotoMedia(response, VideoPlayerActivity.this);
                Utils.showToast(VideoPlayerActivity.this, "保存成功", Toast.LENGTH_SHORT);
            }
        });
    }
}
