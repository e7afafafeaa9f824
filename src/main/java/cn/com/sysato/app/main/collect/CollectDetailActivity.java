/*
 * Shows one saved collection entry. Its kind comes from the contentType extra: text (0), picture
 * (2), voice (3) or video (4). initView reads the intent extras, fills the header, hides every
 * content area with HindAll and lets ShowContent reveal one. Media is read from a per-kind folder
 * under the storage directory when it is already cached; otherwise OkHttpUtils fetches it and the
 * callbacks show it. The HadDownload flag is shared by every path: it becomes true once the
 * content can be shown locally, and it gates the forward menu entry and the tap on the video. The
 * more menu forwards through TransmitUtil or deletes through CommonNetapi, which posts a
 * DeleteCollectEvent and closes the screen.
 */
package cn.com.sysato.app.main.collect;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BrowsePicturesActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.DeleteCollectEvent;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.util.TransmitUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.BigImg.CircleProgressView;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;
import cn.com.sysato.libcommon.view.CustomVideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.netease.nim.uikit.util.MoonOthertUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered under an ARouter path so it can be opened by route; the activity itself handles
 * clicks for the back, more and voice views.
 */
@Route(path = "/main/CollectDetail")
public class CollectDetailActivity extends BaseActivity implements View.OnClickListener {
    ImageView mycollect_title_back_iv;
    ImageView collect_detail_more_iv;
    ImageView item_collect_pic_user_iv;
    ImageView collect_detail_pic_iv;
    ImageView collect_detail_video_iv;
    ImageView collect_detail_voice_wave_iv;
    TextView item_collect_pic_username_tv;
    TextView collect_detail_voice_ptime_tv;
    TextView item_collect_word_tv;
    TextView collect_detail_time_tv;
    RelativeLayout collect_detail_video_rel;
    RelativeLayout collect_detail_voice_rel;
    CustomVideoView collect_detail_video_vdv;
    CircleProgressView LoadingProgressBar;
    CircleProgressView LoadingProgressBar2;

    /**
     * Voice player, created lazily in PlayViove and released in resetRecord and onDestroy; since a
     * released player is dropped, each new playback builds a fresh instance.
     */
    private MediaPlayer mPlayer = null;

    /**
     * recordFlag is 0 when no voice clip plays and 1 while one does; PlayViove sets it to 1 and
     * resetRecord sets it back to 0. userId and CollectionId come from the intent and default to 0
     * when absent.
     */
    private int userId, CollectionId, recordFlag;
    private long createDate;

    /**
     * content holds the text itself for type 0 and the media URL for the other types; picOsskey is
     * the remote URL of the video thumbnail; duration is shown and forwarded as received.
     */
    private String username, content, avatarOssUrl, picOsskey, duration;
    /**
     * Wave animation on the voice icon while a clip plays; it is cleared in resetRecord.
     */
    Animation mAnimation;
    /**
     * True once the content can be shown from a local file, or at once for text; a failed download
     * sets it back to false. The menu and the video touch listener read it at event time.
     */
    boolean HadDownload;
    /**
     * Absolute local paths, filled as files are found or downloaded; Transmit and the picture
     * viewer read them. voice_pic_path holds the video thumbnail path.
     */
    String video_path, pic_path, voice_path, voice_pic_path;
    /**
     * Only 0, 2, 3 and 4 are handled; any other value leaves every content area hidden and makes
     * forwarding do nothing.
     */
    private int contentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_detail;
    }

    @Override
    protected void initView() {
        mycollect_title_back_iv = (ImageView) findViewById(R.id.mycollect_title_back_iv);
        collect_detail_more_iv = (ImageView) findViewById(R.id.collect_detail_more_iv);
        item_collect_pic_user_iv = (ImageView) findViewById(R.id.item_collect_pic_user_iv);
        collect_detail_pic_iv = (ImageView) findViewById(R.id.collect_detail_pic_iv);
        collect_detail_video_iv = (ImageView) findViewById(R.id.collect_detail_video_iv);
        item_collect_pic_username_tv = (TextView) findViewById(R.id.item_collect_pic_username_tv);
        collect_detail_voice_ptime_tv = (TextView) findViewById(R.id.collect_detail_voice_ptime_tv);
        item_collect_word_tv = (TextView) findViewById(R.id.item_collect_word_tv);
        collect_detail_time_tv = (TextView) findViewById(R.id.collect_detail_time_tv);
        collect_detail_video_rel = (RelativeLayout) findViewById(R.id.collect_detail_video_rel);
        collect_detail_voice_rel = (RelativeLayout) findViewById(R.id.collect_detail_voice_rel);
        collect_detail_video_vdv = (CustomVideoView) findViewById(R.id.collect_detail_video_vdv);
        LoadingProgressBar = (CircleProgressView) findViewById(R.id.LoadingProgressBar);
        LoadingProgressBar2 = (CircleProgressView) findViewById(R.id.LoadingProgressBar2);
        collect_detail_voice_wave_iv = (ImageView) findViewById(R.id.collect_detail_voice_wave_iv);
        initEvent();

        Intent intent = getIntent();
        // Absent extras default to 0 or null; when createDate is 0, the label shows the epoch day.
        CollectionId = intent.getIntExtra("CollectionId", 0);
        userId = intent.getIntExtra("userId", 0);
        contentType = intent.getIntExtra("contentType", 0);
        username = intent.getStringExtra("username");
        content = intent.getStringExtra("content");
        avatarOssUrl = intent.getStringExtra("avatarOssUrl");
        picOsskey = intent.getStringExtra("picOsskey");
        duration = intent.getStringExtra("duration");
        createDate = intent.getLongExtra("createDate", 0);

        // The avatar is cropped to a circle and falls back to the default circle image when
        // loading fails.
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .transform(new GlideCircleTransform(CollectDetailActivity.this))
                .error(R.mipmap.default_user_circle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        // avatarOssUrl is a key appended to a fixed host base, unlike content and picOsskey, which
        // are used as full URLs.
        Glide.with(this).load("https://oss-bucket.example/" + avatarOssUrl).apply(myOptions).into(item_collect_pic_user_iv);
        item_collect_pic_username_tv.setText(username);
        // createDate is in milliseconds; it is formatted as year.month.day in the device's default
        // time zone and prefixed with the 收藏于 label.
        Date date = new Date(createDate);
        String date_str = sdf.format(date);
        collect_detail_time_tv.setText("收藏于" + date_str);

        // Every content area is hidden first, so ShowContent makes exactly one visible for a known
        // type.
        HindAll();
        ShowContent();
    }

    private void initEvent() {
        mycollect_title_back_iv.setOnClickListener(this);
        collect_detail_more_iv.setOnClickListener(this);
        item_collect_pic_user_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // userId is converted to a string before it is passed to JumpUtils.Jump.
                JumpUtils.Jump(CollectDetailActivity.this, userId + "");
            }
        });
        collect_detail_pic_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The viewer gets a one-entry list: the remote content URL as the full image and
                // the local cache file as the thumbnail. ShowContent sets pic_path before any
                // download starts, so it names the expected cache file even while downloading.
                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                ImageAttr attr = new ImageAttr();
                attr.url = content;
                attr.thumbnailUrl = pic_path;
                imageAttrs.add(attr);
                Intent intent = new Intent(CollectDetailActivity.this, BrowsePicturesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_attr", imageAttrs);
                bundle.putInt("cur_position", 0);
                bundle.putCharSequence("browse_type", "one");
                intent.putExtras(bundle);
                startActivity(intent);
                // Zero for both animation resources suppresses the usual transition.
                overridePendingTransition(0, 0);
            }
        });
        collect_detail_voice_rel.setOnClickListener(this);
        collect_detail_video_vdv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The full player opens only after the video is on disk; it gets the local video
                // path, the thumbnail path and the duration. Returning false leaves the event
                // unconsumed, so the view's own touch handling still runs.
                if (HadDownload) {
                    Intent video_intent = new Intent(CollectDetailActivity.this, CollectDetailVideoActivity.class);
                    video_intent.putExtra("video_path", video_path);
                    video_intent.putExtra("picOsskey", voice_pic_path);
                    video_intent.putExtra("duration", duration);
                    startActivity(video_intent);
                }
                return false;
            }
        });

    }

    /**
     * Text is shown straight away. A picture is loaded from cache or downloaded. Voice only shows
     * its duration and is fetched on tap. Video needs its thumbnail before the video itself.
     */
    private void ShowContent() {
        switch (contentType) {
            case 0:
                item_collect_word_tv.setVisibility(View.VISIBLE);
                SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(this, content, 0.4f, 0);
                item_collect_word_tv.setText(mSpannableString);
                // Text needs no download, so HadDownload is set at once and forwarding is offered.
                HadDownload = true;

                break;
            case 2:
                collect_detail_pic_iv.setVisibility(View.VISIBLE);
                // The cache name is StringUtil.UrlToStr of the URL plus .jpg; the same name is
                // passed to DownPic, so the download lands where this lookup checks.
                String pic_file_name = StringUtil.UrlToStr(content) + ".jpg";
                File pic_file = new File(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "pic", pic_file_name);
                pic_path = pic_file.getAbsolutePath();
                // A cached file is shown without network. Otherwise the second progress circle
                // tracks DownPic, whose callback shows the image and sets HadDownload.
                if (pic_file.exists()) {
                    LoadingProgressBar2.setVisibility(View.GONE);
                    HadDownload = true;
                    RequestOptions myOptions = new RequestOptions()
                            .error(R.mipmap.default_img);
                    Glide.with(this).load(pic_file).apply(myOptions).into(collect_detail_pic_iv);
                } else {
                    LoadingProgressBar2.setVisibility(View.VISIBLE);
                    DownPic(content, pic_file_name);
                }
                break;
            case 3:
                collect_detail_voice_rel.setVisibility(View.VISIBLE);
                // Voice content is not fetched here; DealVoice runs when the voice area is tapped.
                collect_detail_voice_ptime_tv.setText(duration);
                break;
            case 4:
                collect_detail_video_rel.setVisibility(View.VISIBLE);
                // The video and its thumbnail share the collect/video folder under .mp4 and .jpg
                // names. The same names go to DownVideoPic and DownVideo, so their downloads land
                // where these lookups expect.
                String file_name = StringUtil.UrlToStr(content) + ".mp4";
                String pic_file_name_s = StringUtil.UrlToStr(picOsskey) + ".jpg";
                File video_file = new File(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", file_name);
                File video_pic_file_s = new File(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", pic_file_name_s);

                // With the thumbnail cached, a cached video plays at once. Otherwise the thumbnail
                // is loaded from its remote URL while DownVideo fetches the video, with
                // LoadingProgressBar showing progress.
                if (video_pic_file_s.exists()) {
                    voice_pic_path = video_pic_file_s.getAbsolutePath();
                    collect_detail_video_iv.setVisibility(View.VISIBLE);
                    if (video_file.exists()) {
                        video_path = video_file.getAbsolutePath();
                        HadDownload = true;
                        collect_detail_video_iv.setVisibility(View.GONE);
                        LoadingProgressBar.setVisibility(View.GONE);
                        collect_detail_video_vdv.setVisibility(View.VISIBLE);
                        PlayVideo(video_file);
                    } else {
                        collect_detail_video_iv.setVisibility(View.VISIBLE);
                        RequestOptions myOptions_s = new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.default_img);
                        // thumbnail(0.6f) has Glide show a version at 60 percent of the size
                        // first.
                        Glide.with(this).load(picOsskey).thumbnail(0.6f).apply(myOptions_s).into(collect_detail_video_iv);

                        LoadingProgressBar.setVisibility(View.VISIBLE);
                        DownVideo(content, file_name);
                    }

                } else {

                    // Without the thumbnail, the downloads run one after another: DownVideoPic
                    // fetches the image under the second progress circle, then decides whether the
                    // video still needs DownVideo.
                    LoadingProgressBar2.setVisibility(View.VISIBLE);
                    DownVideoPic(picOsskey, pic_file_name_s, video_file, file_name);

                }

                break;
        }
    }

    /**
     * Downloads the video thumbnail into collect/video and shows it, then plays the cached video
     * or starts DownVideo. video_file and file_name are passed through so that this choice is made
     * only after the thumbnail arrives.
     */
    private void DownVideoPic(String picOsskey, String pic_file_name, File video_file, String file_name) {
        OkHttpUtils.get()//
                .url(picOsskey)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", pic_file_name)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the chain stops: no video download starts and HadDownload
                        // stays false, so the menu offers only deletion.
                        LoadingProgressBar2.setVisibility(View.GONE);
                        HadDownload = false;
                        Utils.showToast(CollectDetailActivity.this, "下载视失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction of the total; for example 0.42 becomes 42 on the
                        // circle.
                        LoadingProgressBar2.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        LoadingProgressBar2.setVisibility(View.GONE);
                        voice_pic_path = file.getAbsolutePath();

                        collect_detail_video_iv.setVisibility(View.VISIBLE);
                        RequestOptions myOptions = new RequestOptions()
                                .error(R.mipmap.default_img)
                                .centerCrop();
                        // The Glide request is issued only on the main thread, and it uses the
                        // application context, so the request is not bound to this activity's
                        // lifecycle.
                        if (Util.isOnMainThread()) {
                            Glide.with(YoMoApplication.yomoApp).load(file).apply(myOptions).into(collect_detail_video_iv);
                        }
                        if (video_file.exists()) {
                            video_path = video_file.getAbsolutePath();
                            HadDownload = true;
                            collect_detail_video_iv.setVisibility(View.GONE);
                            LoadingProgressBar.setVisibility(View.GONE);
                            collect_detail_video_vdv.setVisibility(View.VISIBLE);
                            PlayVideo(video_file);
                        } else {
                            LoadingProgressBar.setVisibility(View.VISIBLE);
                            DownVideo(content, file_name);
                        }

                    }
                });


    }

    /**
     * Handles a tap on the voice area. A cached clip is played or stopped through PlayViove;
     * otherwise DownVoice fetches it into collect/voice and plays it once done.
     */
    private void DealVoice() {
        String voice_file_name = StringUtil.UrlToStr(content) + ".mp3";
        File voice_file = new File(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "voice", voice_file_name);
        if (voice_file.exists()) {
            LoadingProgressBar2.setVisibility(View.GONE);
            voice_path = voice_file.getAbsolutePath();
            HadDownload = true;
            // The pressed background marks playback; resetRecord restores the normal one,
            // including when this tap stops a clip that is already playing.
            collect_detail_voice_rel.setBackgroundResource(R.mipmap.state_voice_press);
            PlayViove(voice_path);
        } else {
            LoadingProgressBar2.setVisibility(View.VISIBLE);
            DownVoice(content, voice_file_name);
        }
    }

    /**
     * Downloads the clip under the second progress circle and plays it on success; on failure it
     * clears HadDownload and shows a toast.
     */
    private void DownVoice(String content, String voice_file_name) {
        OkHttpUtils.get()//
                .url(content)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "voice", voice_file_name)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingProgressBar2.setVisibility(View.GONE);
                        HadDownload = false;
                        Utils.showToast(CollectDetailActivity.this, "下载失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LoadingProgressBar2.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        LoadingProgressBar2.setVisibility(View.GONE);
                        HadDownload = true;
                        voice_path = file.getAbsolutePath();
                        PlayViove(voice_path);
                    }
                });
    }

    /**
     * Toggles voice playback using recordFlag. When nothing is playing, it prepares the file
     * synchronously, starts it and the wave animation, and has resetRecord run at completion.
     * While a clip plays, it stops and releases it through resetRecord instead.
     */
    private void PlayViove(String path) {
        if (recordFlag == 0) {
            recordFlag = 1;
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            try {
                // setDataSource needs a player in the idle state; this holds because resetRecord
                // drops the released player and a new one is built above.
                mPlayer.setDataSource(path);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Clearing first drops any earlier wave animation before the new one is attached and
            // started.
            collect_detail_voice_wave_iv.clearAnimation();
            mAnimation = AnimationUtils.loadAnimation(this, R.anim.collect_voice_animation);
            collect_detail_voice_wave_iv.setAnimation(mAnimation);
            mAnimation.start();


            // On completion the state is reset so the next tap plays again; any exception there is
            // swallowed.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        resetRecord();
                    } catch (Exception e) {
                    }

                }
            });

        } else if (recordFlag == 1) {
            resetRecord();
        }
    }

    /**
     * Fetches the picture into collect/pic under the name ShowContent computed, then shows it and
     * sets HadDownload so forwarding becomes available.
     */
    private void DownPic(String picurl, String file_name) {
        OkHttpUtils.get()//
                .url(picurl)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "pic", file_name)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingProgressBar2.setVisibility(View.GONE);
                        HadDownload = false;
                        Utils.showToast(CollectDetailActivity.this, "下载失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LoadingProgressBar2.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        LoadingProgressBar2.setVisibility(View.GONE);
                        pic_path = file.getAbsolutePath();
                        RequestOptions myOptions = new RequestOptions()
                                .error(R.mipmap.default_img);
                        if (Util.isOnMainThread()) {
                            Glide.with(YoMoApplication.yomoApp).load(file).apply(myOptions).into(collect_detail_pic_iv);
                        }
                        HadDownload = true;
                    }
                });
    }

    /**
     * Fetches the video into collect/video, then swaps the thumbnail and progress circle for the
     * video view and starts looped playback. Unlike the other downloads, it reports on the first
     * progress circle.
     */
    private void DownVideo(String content, String file_name) {
        OkHttpUtils.get()//
                .url(content)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", file_name)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HadDownload = false;
                        LoadingProgressBar.setVisibility(View.GONE);
                        Utils.showToast(CollectDetailActivity.this, "下载失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LoadingProgressBar.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        collect_detail_video_iv.setVisibility(View.GONE);
                        LoadingProgressBar.setVisibility(View.GONE);
                        collect_detail_video_vdv.setVisibility(View.VISIBLE);
                        HadDownload = true;
                        video_path = file.getAbsolutePath();
                        PlayVideo(file);
                    }
                });
    }

    /**
     * Hides the four content areas; the progress circles and the video thumbnail are left
     * untouched.
     */
    private void HindAll() {
        collect_detail_pic_iv.setVisibility(View.GONE);
        collect_detail_video_rel.setVisibility(View.GONE);
        collect_detail_voice_rel.setVisibility(View.GONE);
        item_collect_word_tv.setVisibility(View.GONE);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mycollect_title_back_iv) {
            finish();
        } else if (id == R.id.collect_detail_more_iv) {
            // When HadDownload is true the menu holds 转发 and 删除; otherwise it holds only 删除.
            // Delete is therefore position 1 in the first case and position 0 in the second.
            List<String> infos = new ArrayList<>();
            if (HadDownload) {
                infos.add("转发");
            }
            infos.add("删除");

            ListDialog.Builder builder1 = new ListDialog.Builder(this, infos,0);
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int position) {

                    // Positions are mapped with the same HadDownload test that built the list
                    // above.
                    if (HadDownload) {
                        switch (position) {
                            case 0:
                                // 转发
                                Transmit(dialog);
                                break;
                            case 1:
                                // 删除
                                DeleteCollect(CollectionId, dialog);
                                break;

                        }
                    } else {
                        switch (position) {
                            case 0:
                                // 删除
                                DeleteCollect(CollectionId, dialog);
                                break;

                        }
                    }


                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }
            });

            builder1.create().show();
        } else if (id == R.id.collect_detail_voice_rel) {
            DealVoice();
        }
    }

    /**
     * Calls the delete endpoint and handles the reply on the main thread. A JSON reply with result
     * true shows a toast, posts DeleteCollectEvent for subscribers elsewhere and closes the
     * screen; result false shows the server's message. Unparsable JSON and request errors both
     * show 删除失败, and every path dismisses the dialog.
     */
    private void DeleteCollect(int collectid, Dialog dialog) {
        CommonNetapi.DeleteCollect(collectid)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            LogUtil.d("xyutest", "DeleteCollect=s=>" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean result = object.getBoolean("result");
                                if (result) {
                                    Utils.showToast(this, "删除成功", Toast.LENGTH_SHORT);
                                    EventBus.getDefault().post(new DeleteCollectEvent());
                                    finish();
                                } else {
                                    Utils.showToast(this, object.getString("message"), Toast.LENGTH_SHORT);
                                }
                                dialog.dismiss();
                            } catch (JSONException e) {
                                dialog.dismiss();
                                Utils.showToast(this, "删除失败", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            dialog.dismiss();
                            Utils.showToast(this, "删除失败", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });

    }

    /**
     * Returns voice playback to idle. It clears recordFlag, releases the player and drops it so
     * PlayViove builds a new one, stops the wave animation and restores the normal background.
     */
    private void resetRecord() {
        recordFlag = 0;
        mPlayer.release();
        if (mPlayer != null) {
            mPlayer = null;
        }

        collect_detail_voice_wave_iv.clearAnimation();
        collect_detail_voice_rel.setBackgroundResource(R.mipmap.state_voice_normal);
    }

    /**
     * Forwards the content through TransmitUtil by type. Text is sent as content; the other types
     * are sent as the local files found or downloaded earlier, with duration for voice and video
     * and the thumbnail path for video. The dialog is dismissed after each case; an unknown type
     * does nothing and leaves it open.
     */
    private void Transmit(Dialog dialog) {
        switch (contentType) {
            case 0:
                TransmitUtil.TransTextMessage(content);
                dialog.dismiss();
                break;
            case 2:
                TransmitUtil.TransImageMessage(pic_path);
                dialog.dismiss();
                break;
            case 3:
                TransmitUtil.TransVoiceMessage(voice_path, duration);
                dialog.dismiss();
                break;
            case 4:
                TransmitUtil.TransVideoMessage(video_path, duration, voice_pic_path);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Plays the local video inside the detail view. On prepare the sound is muted and looping is
     * turned on, and the completion listener restarts from the same Uri. A playback error closes
     * the activity, and returning true marks that error as handled.
     */
    private void PlayVideo(File file) {
        Uri videoUri = Uri.fromFile(file);
        collect_detail_video_vdv.setVideoURI(videoUri);
        collect_detail_video_vdv.start();

        collect_detail_video_vdv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.start();
                //循环播放  
                mp.setLooping(true);
            }
        });

        collect_detail_video_vdv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                collect_detail_video_vdv.setVideoURI(videoUri);
                collect_detail_video_vdv.start();
            }
        });

        collect_detail_video_vdv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                finish();
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes Glide loads paused in onPause; Glide.with on an activity is called only from the
        // main thread.
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses this activity's Glide loads while it is not in the foreground.
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voice player if one is still held, so audio stops along with the screen.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
