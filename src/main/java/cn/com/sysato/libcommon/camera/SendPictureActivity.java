/*
 * Shows a captured photo or video full-screen and lets the user send it on to a posting screen.
 * initView reads type, uri and item from the launching intent; for "img" the image is loaded with
 * Glide and for "video" the video view plays it in a loop. The send button routes by the isCompany
 * extra first, then by whether item was supplied, and otherwise opens a dialog offering two
 * targets sent as item 0 and 1. The activity registers with EventBus in initView and finishes when
 * a PubFriendEvent or PubWordEvent arrives; onDestroy unregisters it and suspends the video.
 */
package cn.com.sysato.libcommon.camera;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.view.CustomVideoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 照片的显示及发送界面
 */

public class SendPictureActivity extends BaseActivity {
    ImageView show_iv;
    CustomVideoView show_vv;
    ImageView back_iv;
    ImageView send_iv;
    String type;
    String uri;
    private int item;


    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendpicture;
    }


    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; EventBus throws if the same instance
        // registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        show_iv = (ImageView) findViewById(R.id.show_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        show_vv = (CustomVideoView) findViewById(R.id.show_vv);
        // Expected to be "img" or "video"; with any other value, or none, neither view is set up
        // and sending does nothing unless isCompany is true.
        type = getIntent().getStringExtra("type");
        uri = getIntent().getStringExtra("uri");
        // -1 marks that the caller gave no target, in which case sending asks the user to pick
        // one.
        item = getIntent().getIntExtra("item", -1);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not in initView; this route sends the uri as cameraVideo
                // whatever the type is, and it is the only branch here that finishes this screen
                // itself.
                boolean isCompany = getIntent().getBooleanExtra("isCompany", false);
                if (isCompany) {
                    Bundle value = new Bundle();
                    value.putString("cameraVideo", uri);
                    ARouter.getInstance().build("/main/pubcompany").with(value).navigation();
                    finish();
                } else if (item == -1) {
                    ShowSuccessFailDialog();
                } else if ("img".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraPic", uri);
                    value.putInt("item", item);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                } else if ("video".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraVideo", uri);
                    value.putInt("item", item);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                }
            }
        });
        // The two views share the screen, and exactly one is made visible per known type.
        if ("img".equals(type)) {
            show_iv.setVisibility(View.VISIBLE);
            show_vv.setVisibility(View.GONE);
            // fitCenter scales the image to fit inside the view keeping its aspect ratio; if
            // loading fails, the default image is shown instead.
            RequestOptions myOptions = new RequestOptions()
                    .fitCenter()
                    .error(R.mipmap.default_img);
            Glide.with(SendPictureActivity.this).load(uri).apply(myOptions).into(show_iv);
        } else if ("video".equals(type)) {
            show_iv.setVisibility(View.GONE);
            show_vv.setVisibility(View.VISIBLE);
            final Uri videoUri = Uri.parse(uri);
            show_vv.setVideoURI(videoUri);
            // Playback is started here and again in onPrepared, and looping is switched on only in
            // that prepared callback.
            show_vv.start();
            show_vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });

            // Whenever playback reaches its end, the same uri is set again and started over.
            show_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    show_vv.setVideoURI(videoUri);
                    show_vv.start();
                }
            });
            show_vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any playback error closes the screen; returning true marks the error as
                    // handled so the player does not report it further.
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Builds and shows a new target picker on every call; the friend row sends item 0 and the
     * world row sends item 1, both carrying the same uri.
     */
    public void ShowSuccessFailDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_send, null);
        final Dialog dialog = new Dialog(SendPictureActivity.this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside closes the dialog without a choice being sent.
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout dialog_select_friend_lin = (LinearLayout) view.findViewById(R.id.dialog_select_friend_lin);
        LinearLayout dialog_select_world_lin = (LinearLayout) view.findViewById(R.id.dialog_select_world_lin);
        dialog_select_friend_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("img".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraPic", uri);
                    value.putInt("item", 0);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                    // The friend row dismisses the dialog after navigating, while the world row
                    // leaves it open.
                    dialog.dismiss();
                } else if ("video".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraVideo", uri);
                    value.putInt("item", 0);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                    dialog.dismiss();
                }
            }
        });
        dialog_select_world_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("img".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraPic", uri);
                    value.putInt("item", 1);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                } else if ("video".equals(type)) {
                    Bundle value = new Bundle();
                    value.putString("cameraVideo", uri);
                    value.putInt("item", 1);
                    ARouter.getInstance().build("/home/pubstate").with(value).navigation();
                }
            }
        });


        // The dialog was just created and is not yet showing, so this always shows it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * //发布好友了
     *
     * @param o
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubFriendEvent o) {
        // ThreadMode.MAIN delivers the event on the main thread even when it is posted from
        // another thread, so finish runs there.
        finish();
    }

    /**
     * //发布世界了
     *
     * @param o
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubWordEvent o) {
        // Handled the same way as PubFriendEvent: this screen closes on the main thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Guards against show_vv never having been assigned; suspend releases the video player's
        // resources.
        if (show_vv != null) {
            show_vv.suspend();
        }
    }
}
