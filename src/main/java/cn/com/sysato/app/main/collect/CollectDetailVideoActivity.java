/*
 * Plays a video whose path, picOsskey and duration arrive as intent extras, and keeps it looping
 * until the screen closes. initView writes the fields once, and the dialog callbacks read them
 * later. A playback error or a confirmed single tap finishes the activity. A long press can be
 * caught two ways: by a GestureDetector built lazily behind the touch listener, or by a View
 * long-click listener. Either one opens a two-entry ListDialog. Its first entry hands the path,
 * duration and picOsskey to TransmitUtil.TransVideoMessage, and its second shows the path in a
 * toast.
 */
package cn.com.sysato.app.main.collect;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.TransmitUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CustomVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectDetailVideoActivity extends BaseActivity {

    private CustomVideoView collect_detail_video_vv;
    /**
     * Built on the first touch and then reused, so gesture state such as a pending tap carries
     * across events.
     */
    GestureDetector mGesture;
    String video_path;
    String picOsskey;
    String duration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectdetailvideo;
    }

    @Override
    protected void initView() {
        collect_detail_video_vv = (CustomVideoView) findViewById(R.id.collect_detail_video_vv);
        Intent intent = getIntent();
        // Missing extras come back as null, and a null video_path would fail in Uri.parse on the
        // next lines.
        video_path = intent.getStringExtra("video_path");
        picOsskey = intent.getStringExtra("picOsskey");
        duration = intent.getStringExtra("duration");
        Uri video = Uri.parse(video_path);
        collect_detail_video_vv.setVideoURI(video);
        // Playback is requested before the listeners are attached; the prepared listener starts
        // the player again once it is ready.
        collect_detail_video_vv.start();
        collect_detail_video_vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();;
                // With looping on, MediaPlayer does not report completion, so the listener below
                // only matters if playback completes without looping set; it then reloads the same
                // Uri and restarts.
                mp.setLooping(true);
            }
        });
        collect_detail_video_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                collect_detail_video_vv.setVideoURI(video);
                collect_detail_video_vv.start();
            }
        });

        collect_detail_video_vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                CollectDetailVideoActivity.this.finish();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });

        collect_detail_video_vv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is created inside the touch handler, on the first event, and all
                // later events go to the same object.
                if (mGesture == null) {
                    mGesture = new GestureDetector(CollectDetailVideoActivity.this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true from onDown lets the detector keep receiving the rest
                            // of the gesture, so it can report long presses, taps and scrolls.
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            List<String> infos = new ArrayList<>();
                            infos.add("转发");
                            infos.add("保存");
                            ListDialog.Builder builder1 = new ListDialog.Builder(CollectDetailVideoActivity.this, infos, 0);
                            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                                @Override
                                public void onItemClick(Dialog dialog, View view, int dposition) {
                                    // Position 0 goes to TransmitUtil.TransVideoMessage. Position
                                    // 1 shows video_path in a toast and passes the file to
                                    // FileUtils.updatePhotoMedia. Any other position leaves the
                                    // dialog open.
                                    switch (dposition) {
                                        case 0:
                                            TransmitUtil.TransVideoMessage(video_path, duration,
                                                    picOsskey);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            Utils.showToast(CollectDetailVideoActivity.this,"视频已保存至" + video_path, Toast.LENGTH_SHORT);
                                            FileUtils.updatePhotoMedia(new File(video_path),
                                                    CollectDetailVideoActivity.this);
                                            dialog.dismiss();
                                            break;
                                    }
                                }

                                @Override
                                public void onItemLongClick(Dialog dialog, View view, int position) {

                                }
                            });
                            builder1.create().show();
                            super.onLongPress(e);
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            // Scrolls are only logged; the superclass returns false, so they are
                            // not consumed.
                            LogUtil.e("xyutest","onScroll:"+distanceX+"   "+distanceY);
                            return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    });
                    mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            LogUtil.e("xyutest", "vidowview====单击");
                            // This fires only after the double-tap timeout passes without a second
                            // tap, so a double tap never closes the screen.
                            CollectDetailVideoActivity.this.finish();

                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            LogUtil.e("xyutest", "vidowview===双击");
                            // Double taps are consumed and only logged.
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }
                    });
                }
                // The detector's answer becomes the touch result; because onDown returns true, the
                // down event counts as consumed by this listener.
                return mGesture.onTouchEvent(event);
            }
        });
        // This builds the same two-entry dialog, but its save branch only shows the toast and does
        // not call FileUtils.updatePhotoMedia.
        collect_detail_video_vv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> infos = new ArrayList<>();
                infos.add("转发");
                infos.add("保存");
                ListDialog.Builder builder1 = new ListDialog.Builder(CollectDetailVideoActivity.this, infos, 0);
                builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int dposition) {
                        switch (dposition) {
                            case 0:
                                TransmitUtil.TransVideoMessage(video_path, duration,
                                        picOsskey);
                                dialog.dismiss();
                                break;
                            case 1:
                                Utils.showToast(CollectDetailVideoActivity.this,"视频已保存至" + video_path, Toast.LENGTH_SHORT);
                                dialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }
                });
                builder1.create().show();
                // Returning true marks the long click as consumed.
                return true;
            }
        });

    }

    /**
     * Both BaseActivity hooks return constants, so these settings are the same for every instance
     * of this screen and do not depend on the intent.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

}
