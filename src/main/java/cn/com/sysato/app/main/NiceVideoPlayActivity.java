/*
 * Plays one video taken from a DynamicBase passed in the intent, and offers a long-press menu to
 * forward, collect or save it. The first entry of the video list supplies the video key, cover key
 * and duration. A dynamic id of "-1" means those keys are used as they are; any other id puts the
 * media host in front of them. Saving and forwarding are chained downloads: the cover goes to an
 * image folder first, and its success callback starts the video download. One shared progress view
 * shows each step, and the player is released through its manager when the activity is destroyed.
 */
package cn.com.sysato.app.main;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.CollectUtil;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayer;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;
import cn.com.sysato.libcommon.videoplayer.TxVideoPlayerController;
import cn.com.sysato.libcommon.view.BigImg.CircleProgressView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

@Route(path = "/main/nicevideo")
public class NiceVideoPlayActivity extends BaseActivity {

    //播放器
    private NiceVideoPlayer svv_video_view;
    /**
     * Created in initView and used only to ask for storage permissions before a download starts.
     */
    RxPermissions rxPermissions;
    /**
     * Built on the first long press and reused after that, so its item list is fixed by the
     * dynamic as it was at that moment.
     */
    private ListDialog listDialogVideo;
    /**
     * Read from the "dynamicBases" extra; every method here treats it as non-null with at least
     * one video, because each one reads getDynamicVideos().get(0).
     */
    DynamicBase dynamicBase;
    /**
     * One progress view serves every download; the chained steps run one after another, so only
     * one of them is shown at a time.
     */
    CircleProgressView LoadingProgressBar;

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        svv_video_view = findViewById(R.id.svv_video_view);
        LoadingProgressBar = findViewById(R.id.LoadingProgressBar);
        //初始化播放器
        dynamicBase = (DynamicBase) getIntent().getSerializableExtra("dynamicBases");
        svv_video_view.setPlayerType(11);
        svv_video_view.setUp(dynamicBase.getId().equals("-1") ? dynamicBase.getDynamicVideos().get(0).getOsskey() : "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        controller.setLenght(dynamicBase.getDynamicVideos().get(0).getDuration());
        // Follows the same id rule for the cover; only the remote cover gets the OSS processing
        // query appended.
        String img_url = dynamicBase.getId().equals("-1") ? dynamicBase.getDynamicVideos().get(0).getPicOsskey() : "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50";
        RequestOptions mOptions = new RequestOptions()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .centerCrop();
        // The placeholder and the error image are both the default image, so a cover that fails to
        // load still shows something.
        Glide.with(this).load(img_url).apply(mOptions).into(controller.imageView());
        svv_video_view.setController(controller);
        // Returning true consumes the long press, so it opens the menu and nothing else.
        svv_video_view.setControllerLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showVideoDialog();
                return true;
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dialog positions follow the order of the list: 0 forward, 1 collect, 2 save. The save entry
     * is added only when the id is not "-1", so position 2 can only be picked for a remote video.
     */
    private void showVideoDialog() {
        if (listDialogVideo == null) {
            List<String> strings = new ArrayList<>();
            strings.add("转发");
            strings.add("收藏");
            if (!dynamicBase.getId().equals("-1")) {
                strings.add("保存视频");
            }
            ListDialog.Builder builder1 = new ListDialog.Builder(this, strings, 0);
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View v, int dposition) {
                    switch (dposition) {
                        case 0:
                            if (dynamicBase.getId().equals("-1")) {
                                Utils.showToast(NiceVideoPlayActivity.this, "转发失败", Toast.LENGTH_SHORT);
                            } else {
                                // RxPermissions emits one combined result for both permissions;
                                // the download starts only when both are granted, and a denial
                                // does nothing.
                                rxPermissions.request(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE).subscribe(granted -> {
                                    if (granted) {
                                        // The cover file is named with the current time in
                                        // milliseconds, so repeated forwards write new files and
                                        // do not overwrite old ones.
                                        TransDownThunmImage("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey(), "yomo_" + System.currentTimeMillis() + ".png");
                                    }
                                });
                            }
                            // The dialog is dismissed right away and does not wait for the
                            // permission result or the download.
                            dialog.dismiss();
                            break;
                        case 1:
                            // A personal dynamic is collected under its user id with the
                            // "cirle_video_" prefix; otherwise the enterprise userId is used with
                            // "company_video_". Both end with the video id, e.g. video 42 gives
                            // "cirle_video_42". The URLs always get the host prefix here, whatever
                            // the id.
                            if (dynamicBase.getUser() != null) {
                                CollectUtil.AddVideoCollect(NiceVideoPlayActivity.this, "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey(), dynamicBase.getDynamicVideos().get(0).getDuration(), dynamicBase.getUser().getId() + "", "cirle_video_" + dynamicBase.getDynamicVideos().get(0).getId());
                            } else {
                                CollectUtil.AddVideoCollect(NiceVideoPlayActivity.this, "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), "https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey(), dynamicBase.getDynamicVideos().get(0).getDuration(), dynamicBase.getUserEnterprise().getUserId() + "", "company_video_" + dynamicBase.getDynamicVideos().get(0).getId());
                            }
                            dialog.dismiss();
                            break;
                        case 2:
                            // For id "-1" a success toast is shown and no download takes place.
                            if (dynamicBase.getId().equals("-1")) {
                                Utils.showToast(NiceVideoPlayActivity.this, "保存成功", Toast.LENGTH_SHORT);
                            } else {
                                rxPermissions.request(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE).subscribe(granted -> {
                                    if (granted) {
                                        DownThunmImage("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey(), "yomo_" + System.currentTimeMillis() + ".png");
                                    }
                                });
                            }
                            dialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View itemView, int position) {

                }
            });
            listDialogVideo = builder1.create();
        }
        listDialogVideo.show();
    }

    /**
     * Step one of saving: downloads the remote cover into home/image under the storage directory
     * and registers it with the media store. Only on success does it start DownVideo; on failure
     * it hides the progress, shows the failure toast, and the video is not fetched.
     */
    final void DownThunmImage(String thumbUrl, String thumbname) {//下载缩放图
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(thumbUrl).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", thumbname) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(NiceVideoPlayActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a fraction from 0 to 1, so 0.37 becomes 37 on the view.
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                // Progress is set back to 0 before the view is hidden, so the next download in the
                // chain starts from empty.
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(response, NiceVideoPlayActivity.this);
                DownVideo("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), System.currentTimeMillis() + ".mp4");
            }
        });
    }

    /**
     * Last step of saving: writes the video into home/video as "<millis>.mp4", registers it with
     * the media store and shows the success toast.
     */
    private void DownVideo(String url, String filename) {//下载视频
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "video", filename) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(NiceVideoPlayActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(response, NiceVideoPlayActivity.this);
                Utils.showToast(NiceVideoPlayActivity.this, "保存成功", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Step one of forwarding. It works like DownThunmImage, but a failure shows the forward-failed
     * toast, and on success it passes the cover's absolute path on to transDownVideo.
     */
    final void TransDownThunmImage(String thumbUrl, String thumbname) {//下载缩放图
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(thumbUrl).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", thumbname) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(NiceVideoPlayActivity.this, "转发失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(response, NiceVideoPlayActivity.this);
                // The cover path is carried forward so the next screen gets both files.
                transDownVideo("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), System.currentTimeMillis() + ".mp4", response.getAbsolutePath());
            }
        });
    }

    /**
     * Step two of forwarding: saves the video under collect/video, not home/video, then opens the
     * user-selection screen. plumpath is the local cover path from the step before.
     */
    private void transDownVideo(String url, String filename, String plumpath) {//下载视频
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", filename) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(NiceVideoPlayActivity.this, "转发失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(response, NiceVideoPlayActivity.this);
                // transComment holds the local video path, transthumbPath holds the cover path and
                // translenght holds the duration; isSingle and isShowAll are both set to true,
                // with type 16.
                ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle", true).withBoolean("isShowAll", true).withInt("type", 16).withString("transComment", response.getAbsolutePath()).withString("transthumbPath", plumpath).withString("translenght", dynamicBase.getDynamicVideos().get(0).getDuration()).navigation();
            }
        });
    }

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
        return R.layout.nice_video_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the manager singleton, so playback does not go on after this
        // screen is closed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
