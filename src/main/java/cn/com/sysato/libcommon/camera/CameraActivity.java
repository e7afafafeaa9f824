/*
 * Provides a full-screen camera on the legacy android.hardware.Camera API: a tap on the progress
 * button takes a JPEG photo, and a long press records an MP4 through MediaRecorder until release
 * or the 15-second progress limit. onResume and the SurfaceHolder callbacks open the camera and
 * attach its preview, surfaceDestroyed and onDestroy release it, and change swaps between back and
 * front cameras while keeping cameraPosition in step. Photos are rotated and saved on a worker
 * thread, too-short videos are discarded, and both results reach the main-thread handler as
 * messages. The handler then posts a SendPicVideoEvent or opens an edit screen, depending on the
 * launch flags.
 */
package cn.com.sysato.libcommon.camera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.event.SendPicVideoEvent;
import cn.com.sysato.libcommon.photo.PhotoEditActivity;
import cn.com.sysato.libcommon.photo.VoiceOpenGLEditActivity;
import cn.com.sysato.libcommon.util.CameraUtils;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.Carmer.CameraProgressBar;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as its own click listener for the switch, scan and flash views and as the SurfaceHolder
 * callback, so the preview surface's lifecycle drives when the camera is opened and released.
 */
public class CameraActivity extends BaseNormalActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * The single open camera; set to null by Close and briefly by change while cameras are
     * swapped, so many callers check it before use.
     */
    Camera camera;
    SurfaceHolder holder;
    SurfaceView sView;
    ImageView Switch_ib;
    CameraProgressBar takePhoto_ib;
    ImageView scan_iv;
    int screenHeight;
    int screenWidth;
    LinearLayout top_lin;
    /**
     * Last parameters read from or written to camera; initCameraParameters and the flash toggle
     * refresh it from the camera before editing it.
     */
    Camera.Parameters parameters;
    /**
     * Reused across recordings, but releaseMediaRecorder and Close set it to null, so StareRecord
     * creates a new one when needed.
     */
    MediaRecorder mRecorder;
    boolean isOpened;
    boolean isClosed;
    boolean isPreview = false;
    FileUtils fileUtils;
    Context mContext;
    private TextView txt_tip;
    ImageView option_light_iv;
    // 闪光灯状态：1 开启，2 关闭
    private int cameraFlash = 2;
    private Subscription progressSubscription;
    File videoFile;
    String video_dir;
    private SystemBarTintManager tintManager;
    boolean AfterCamerOpen = false;
    /**
     * Serves both as the progress tick interval in milliseconds and as the base of the tick count:
     * 100 + 50 = 150 ticks of 100 ms give 15 seconds, matching MAX_RECORD_TIME and the progress
     * bar's maximum of 150.
     */
    private static final int PLUSH_PROGRESS = 100;
    /**
     * In milliseconds; stopRecorder deletes recordings shorter than this, which means fewer than
     * 10 progress ticks.
     */
    private static final int MIN_RECORD_TIME = 1000;
    private static final int MAX_RECORD_TIME = 15000;
    private RxPermissions rxPermissions;
    /**
     * Profile handed to MediaRecorder.setProfile in StareRecord; refreshed whenever a camera is
     * opened.
     */
    private CamcorderProfile mProfile;
    /**
     * 1 means the back camera (opened as id 0), 0 means the front camera (opened as id 1); it
     * starts at 1, change flips it, and it selects photo mirroring and the recorder's orientation
     * hint.
     */
    private int cameraPosition = 1;
    /**
     * Kept in step with cameraPosition by change: true for the back camera, false for the front.
     */
    boolean FACING_BACK = true;
    /**
     * True from the start of a long press until its release; initCameraParameters uses it to
     * prefer continuous-video over continuous-picture focus, and surfaceChanged uses it to decide
     * how the autofocus-move callback is installed.
     */
    private boolean isSupportRecord;
    /**
     * Set only after MediaRecorder.start succeeds; stopRecorder and Close touch the recorder only
     * while it is true, so a second stop request returns at once.
     */
    private boolean isRecording;
    /**
     * Recorded length in milliseconds, derived from the progress ticks in stopRecorder.
     */
    private int recordSecond;
    private Subscription takePhotoSubscription;
    private LodingDialog lodingDialog;
    /**
     * Launch flags read in onCreate: isChat sends results back through EventBus, isDingge selects
     * the dingge edit target, and item (default -1) is forwarded to the edit screens.
     */
    private boolean isChat = false;
    private boolean isDingge;
    private int item;
    /**
     * Lets the tip text fade out only on the first successful recording start.
     */
    private boolean isFirst = true;
    /**
     * Becomes true once the autofocus-move callback has been installed during a recording, so
     * surfaceChanged installs it only once in that mode.
     */
    boolean isFirstAutoFocus;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bottom);
        // Registered here and unregistered in onDestroy; the two subscriber methods finish this
        // screen when a PubFriendEvent or PubWordEvent arrives.
        EventBus.getDefault().register(CameraActivity.this);
        findViewById(R.id.back_im).setVisibility(View.VISIBLE);
        findViewById(R.id.back_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.this.finish();
            }
        });
        mContext = CameraActivity.this;
        rxPermissions = new RxPermissions(this);
        sView = (SurfaceView) findViewById(R.id.bottom_sv);
        Switch_ib = (ImageView) findViewById(R.id.cameraSwitch);
        takePhoto_ib = (CameraProgressBar) findViewById(R.id.takePhoto);
        scan_iv = (ImageView) findViewById(R.id.camera_to_scanfreeze);
        // The scan shortcut is hidden from the start.
        scan_iv.setVisibility(View.GONE);
        txt_tip = (TextView) findViewById(R.id.txt_tip_tv);
        option_light_iv = (ImageView) findViewById(R.id.option_light_iv);
        top_lin = (LinearLayout) findViewById(R.id.top_lin);
        isChat = getIntent().getBooleanExtra("isChat", false);
        isDingge = getIntent().getBooleanExtra("isDingge", false);
        item = getIntent().getIntExtra("item", -1);
        Switch_ib.setOnClickListener(this);
        scan_iv.setOnClickListener(this);
        option_light_iv.setOnClickListener(this);
        fileUtils = new FileUtils(mContext);
        // 150 steps of one 100 ms tick each, so a full bar equals 15 seconds of recording.
        takePhoto_ib.setMaxProgress(150);
        // Tap and long press on the progress button drive photo and video capture; zoom and
        // pointer-down events are ignored.
        takePhoto_ib.setOnProgressTouchListener(new CameraProgressBar.OnProgressTouchListener() {
            @Override
            public void onZoom(boolean zoom) {

            }

            @Override
            public void onPointerDown(float x, float y) {

            }

            @Override
            public void onClick(CameraProgressBar cameraProgressBar) {
                TakePictures();
            }

            @Override
            public void onLongClick(CameraProgressBar cameraProgressBar) {
                // Marks recording intent and clears isRecording first, so the check below reflects
                // only the outcome of this StareRecord call.
                isSupportRecord = true;
                isRecording = false;
                StareRecord();
                // StareRecord leaves isRecording false when there is no camera, no mounted
                // external storage, or the recorder fails to start; no progress ticker runs in
                // that case.
                if (!isRecording) {
                    return;
                }
                // Emits on the main thread every 100 ms and completes after 150 ticks; each tick
                // adds 1 to the bar, and onCompleted ends the recording automatically at 15 s if
                // the finger is still down.
                progressSubscription = Observable.interval(PLUSH_PROGRESS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).take(PLUSH_PROGRESS + 50).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        stopRecorder();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        takePhoto_ib.setProgress(takePhoto_ib.getProgress() + 1);
                    }
                });
            }

            @Override
            public void onLongClickUp(CameraProgressBar cameraProgressBar) {
                // stopRecorder computes the length from the bar's current progress and then resets
                // the bar; if onCompleted already ended the recording, it returns at once because
                // isRecording is already false.
                isSupportRecord = false;
                stopRecorder();
                if (progressSubscription != null) {
                    progressSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Shows a new loading dialog for every tap before requesting the capture; the handler
     * dismisses it once the image is saved, and the capture and callback error paths dismiss it on
     * failure.
     */
    private void TakePictures() {
        lodingDialog = new LodingDialog(mContext);
        lodingDialog.setSpinnerType(2);
        if (!lodingDialog.isShowing()) {
            lodingDialog.show();
        }
        capture();
    }

    /**
     * Fades the tip text from opaque to transparent over 500 ms, only on the first call.
     */
    public void startAlphaAnimation() {
        if (isFirst) {
            ObjectAnimator animator_txt_tip = ObjectAnimator.ofFloat(txt_tip, "alpha", 1f, 0f);
            animator_txt_tip.setDuration(500);
            animator_txt_tip.start();
            isFirst = false;
        }
    }


    @Override
    public void onNetStateChanged(boolean isConnected) {

    }

    /**
     * Handles the switch, scan and flash views; the back button and the progress button get their
     * own listeners in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cameraSwitch) {
            change(v);
        } else if (id == R.id.camera_to_scanfreeze) {
            ARouter.getInstance().build("/main/scanqrcode").navigation();
        } else if (id == R.id.option_light_iv) {
            // Re-reads the camera's current parameters before editing, then toggles between torch
            // (continuous light, usable for video too) and off. cameraFlash and the icon change
            // only after setParameters succeeds, so a failure keeps the previous state and shows a
            // toast; with no open camera nothing changes.
            if (CameraUtils.isSupportFlashCamera(mContext)) {
                if (camera != null) {
                    parameters = camera.getParameters();
                }
                if (cameraFlash == 1) {
                    try {
                        if (camera != null) {
                            parameters.setFlashMode("off");
                            camera.setParameters(parameters);
                            option_light_iv.setImageResource(R.mipmap.close_light);
                            cameraFlash = 2;
                        }
                    } catch (Exception ex) {
                        Utils.showToast(mContext, "关闭闪光灯失败", Toast.LENGTH_SHORT);
                        ex.printStackTrace();
                    }

                } else if (cameraFlash == 2) {
                    try {
                        if (camera != null) {
                            parameters.setFlashMode("torch");
                            camera.setParameters(parameters);
                            option_light_iv.setImageResource(R.mipmap.open_light);
                            cameraFlash = 1;
                        }
                    } catch (Exception ex) {
                        Utils.showToast(mContext, "开启闪光灯失败", Toast.LENGTH_SHORT);
                        ex.printStackTrace();
                    }

                }
            } else {
                Utils.showToast(mContext, "你的设备不支持闪光灯", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Starts a video on the current camera and sets isRecording only when MediaRecorder.start
     * succeeds. Any exception during setup releases the recorder, re-locks the camera, deletes the
     * partly created file and shows a toast, so the camera is back in app hands afterwards.
     */
    private void StareRecord() {
        if (camera == null) {
            return;
        }
        // Recording needs mounted external storage; otherwise a toast is shown and the camera is
        // left locked.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlocking lets MediaRecorder take the camera; stopRecorder and the failure path below
        // call lock to take it back.
        camera.unlock();
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }
        // Clears any earlier configuration on a reused recorder before it is set up again.
        mRecorder.reset();
        mRecorder.setCamera(camera);
        // Audio and video sources must be set before setProfile, which then applies output format,
        // encoders, frame size and bitrates from mProfile.
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setProfile(mProfile);
        // Tags the file so players rotate it upright: 270 degrees for the front camera
        // (cameraPosition 0), 90 for the back one.
        if (cameraPosition == 0) {
            mRecorder.setOrientationHint(270);
        } else {
            mRecorder.setOrientationHint(90);
        }
        try {
            video_dir = fileUtils.getStorageDirectory() + File.separator + "video";
            fileUtils.isFilleExit(video_dir);
            // The file name is the current time in milliseconds followed by yomo.mp4, inside the
            // video folder of the storage directory.
            videoFile = new File(video_dir + File.separator + System.currentTimeMillis() + "yomo.mp4");
            videoFile.createNewFile();
            mRecorder.setOutputFile(videoFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(sView.getHolder().getSurface());    // 预览
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    LogUtil.e("Error Recording", what + " Extra " + extra);
                }
            });
            // Reacts only to the max-duration notice by stopping the preview and releasing the
            // recorder.
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {// 达到指定的录制时长
                        camera.stopPreview();
                        releaseMediaRecorder();
                    }
                }
            });
            // prepare must complete before start; both throw on a bad configuration, which lands
            // in the catch below.
            mRecorder.prepare();
            mRecorder.start();
            top_lin.setVisibility(View.GONE);
            startAlphaAnimation();
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            try {
                camera.lock();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (videoFile != null) {
                videoFile.delete();
                videoFile = null;
            }
            Utils.showToast(mContext, "录制失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * reset then release frees the recorder's native resources; nulling the field makes
     * StareRecord build a new recorder next time.
     */
    private void releaseMediaRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Ends the current recording, keeps or discards it by length and hands a kept file to the
     * handler. The isRecording guard turns the second of the two stop triggers, ticker completion
     * and finger release, into a no-op.
     */
    private void stopRecorder() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        top_lin.setVisibility(View.VISIBLE);
        if (mRecorder != null) {
            try {
                // stop finalizes the file and lock takes the camera back from MediaRecorder; an
                // exception from either is printed and the length check still runs.
                mRecorder.stop();
                camera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each progress step is one 100 ms tick, so a bar at 23 gives 2300 ms and the file is
        // kept, while a bar at 8 gives 800 ms, below MIN_RECORD_TIME, and the file is deleted.
        recordSecond = takePhoto_ib.getProgress() * 100;
        // The bar is cleared before the check, so it resets in both outcomes.
        takePhoto_ib.reset();
        if (recordSecond < MIN_RECORD_TIME) {
            if (videoFile != null) {
                videoFile.delete();
                videoFile = null;
                recordSecond = 0;
            }
            Utils.showToast(mContext, "录制时间过短", Toast.LENGTH_SHORT);
        } else {
            // what 2 marks a video for the handler; obj carries the file path and arg1 the length
            // in milliseconds.
            Message message = Message.obtain();
            message.obj = videoFile.getAbsolutePath();
            message.arg1 = recordSecond;
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Swaps between back and front cameras. It scans the camera infos for the first one facing the
     * other way, releases the current camera before opening the new one, reapplies profile,
     * parameters, 90-degree display orientation and preview, then updates cameraPosition and
     * FACING_BACK. When no camera with the wanted facing exists, nothing changes.
     */
    public void change(View v) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 1) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    // The flash control is hidden for the front camera and shown again for the
                    // back one.
                    option_light_iv.setVisibility(View.GONE);
                    try {
                        camera = Camera.open(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so the facing value
                    // doubles as the camera id for the profile and as the position passed to
                    // initCameraParameters.
                    mProfile = CamcorderProfile.get(cameraInfo.facing, CamcorderProfile.QUALITY_HIGH);
                    initCameraParameters(cameraInfo.facing);
                    parameters = camera.getParameters();
                    parameters.set("orientation", "portrait");// 一般相机都是采集的横向数据，所以这里选择portrait的方向，使图像旋转成竖屏的形式。
                    camera.setDisplayOrientation(90);// 这里设置预览旋转90度。 android的坐标系和安卓手机竖直的屏幕坐标系不同，所以需要把预览旋转90度，但是相机拍摄出来的图片还是要相对于相机本身的坐标系
                    camera.setParameters(parameters);
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                    FACING_BACK = false;
                    cameraPosition = 0;
                    break;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    option_light_iv.setVisibility(View.VISIBLE);
                    try {
                        camera = Camera.open(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProfile = CamcorderProfile.get(cameraInfo.facing, CamcorderProfile.QUALITY_HIGH);
                    initCameraParameters(cameraInfo.facing);
                    camera.setDisplayOrientation(90);// 这里设置预览旋转90度。 android的坐标系和安卓手机竖直的屏幕坐标系不同，所以需要把预览旋转90度，但是相机拍摄出来的图片还是要相对于相机本身的坐标系
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                    cameraPosition = 1;
                    FACING_BACK = true;
                    break;
                }
            }
        }
    }

    /**
     * Applies focus, flash and size settings to the current camera. Position 0, the back-facing
     * value, gets a continuous focus mode only when the device lists it: continuous-video while
     * isSupportRecord is set, continuous-picture otherwise. Flash follows cameraFlash, 1 for torch
     * and 2 for off.
     */
    private void initCameraParameters(int currentPosition) {
        int Width;
        int Height;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display width and height are the target that getOptimalSize matches picture and preview
        // sizes against.
        Width = display.getWidth();
        Height = display.getHeight();
        try {
            parameters = camera.getParameters();
            if (currentPosition == 0) {
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null) {
                    if (isSupportRecord) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    } else {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (cameraFlash) {
            case 1:
                parameters.setFlashMode("torch");
                break;
            case 2:
                parameters.setFlashMode("off");
                break;
        }
        List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();

        // Sizes are changed only when both supported lists are non-empty; otherwise the camera
        // keeps its current sizes.
        if (!Utils.isEmpty(picSizes) && !Utils.isEmpty(preSizes)) {
            Camera.Size optimalPicSize = CameraUtils.getOptimalSize(picSizes, Width, Height);
            Camera.Size optimalPreSize = CameraUtils.getOptimalSize(preSizes, Width, Height);
            LogUtil.i("xyutest", "TextureSize " + Width + " " + Height + " optimalSize "
                    + "pic " + optimalPicSize.width + " " + optimalPicSize.height +
                    " pre " + optimalPreSize.width + " " + optimalPreSize.height);

            parameters.setPictureSize(optimalPicSize.width, optimalPicSize.height);
            parameters.setPreviewSize(optimalPreSize.width, optimalPreSize.height);
        }
        // Parameters are written back only while a camera is open.
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }


    /**
     * Receives the JPEG bytes from takePicture and moves decoding, rotating and saving to a new
     * thread so they do not run on the main thread. The result reaches the UI only through the
     * handler message, what 1 with the saved path, and any exception just dismisses the loading
     * dialog.
     */
    private Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix m = new Matrix();
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        // preRotate places the rotation before the scale, so the image is first
                        // turned by the sensor orientation and then, for the front camera
                        // (cameraPosition 0, info of id 1), mirrored horizontally; the back camera
                        // (id 0) is only rotated, since scaling by 1, 1 changes nothing.
                        switch (cameraPosition) {
                            case 0:
                                Camera.getCameraInfo(1, info);
                                m.postScale(-1, 1);// 镜像水平翻转
                                m.preRotate(info.orientation);
                                break;
                            case 1:
                                Camera.getCameraInfo(0, info);
                                m.postScale(1, 1);
                                m.preRotate(info.orientation);
                                break;
                        }
                        // 按摄像头方向旋转图片
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        // Saved into the pyq folder through fileUtils as yomo_ followed by the
                        // current time in milliseconds and .jpg.
                        String fileName = "yomo_" + System.currentTimeMillis() + ".jpg";
                        File imgFile = fileUtils.SaveBitmapf(bmp, "pyq", fileName);
                        Message message = Message.obtain();
                        message.obj = imgFile.getAbsolutePath();
                        message.what = 1;
                        handler.sendMessage(message);
                        // takePicture leaves the preview stopped, so it is restarted after the
                        // photo is saved.
                        camera.stopPreview();
                        camera.startPreview();
                    } catch (Exception e) {
                        lodingDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };


    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so messages from the picture thread and from stopRecorder run here on the UI thread.
     * what 1 carries an image path, what 2 a video path plus its length in arg1. With isChat an
     * event is posted and the screen finishes; with the isCompany extra the edit screen opens with
     * name state and this screen finishes; otherwise the edit screen opens with item and name
     * dingge or state and this screen stays open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    // Only photos show the loading dialog, so only this branch dismisses it.
                    lodingDialog.dismiss();
                    if (isChat) {
                        // Images are sent with a length of 0; videos below send their recorded
                        // milliseconds.
                        EventBus.getDefault().post(new SendPicVideoEvent("img", (String) msg.obj, 0L));
                        CameraActivity.this.finish();
                    } else {
                        if (getIntent().getBooleanExtra("isCompany", false)) {
                            intent.setClass(mContext, PhotoEditActivity.class);
                            intent.putExtra("type", "img");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("isCompany", getIntent().getBooleanExtra("isCompany", false));
                            intent.putExtra("name", "state");
                            startActivity(intent);
                            CameraActivity.this.finish();
                        } else if (isDingge) {
                            intent.setClass(mContext, PhotoEditActivity.class);
                            intent.putExtra("type", "img");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("item", item);
                            intent.putExtra("name", "dingge");
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, PhotoEditActivity.class);
                            intent.putExtra("type", "img");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("item", item);
                            intent.putExtra("name", "state");
                            startActivity(intent);
                        }
                    }
                    break;
                case 2:
                    //录制完成跳转到视频编辑界面
                    if (isChat) {
                        EventBus.getDefault().post(new SendPicVideoEvent("video", (String) msg.obj, msg.arg1));
                        CameraActivity.this.finish();
                    } else {
                        // Unlike the photo branch, the company video branch also forwards item.
                        if (getIntent().getBooleanExtra("isCompany", false)) {
                            intent.setClass(mContext, VoiceOpenGLEditActivity.class);
                            intent.putExtra("type", "video");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("isCompany", getIntent().getBooleanExtra("isCompany", false));
                            intent.putExtra("item", item);
                            intent.putExtra("name", "state");
                            startActivity(intent);
                            CameraActivity.this.finish();
                        } else if (isDingge) {
                            intent.setClass(mContext, VoiceOpenGLEditActivity.class);
                            intent.putExtra("type", "video");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("item", item);
                            intent.putExtra("name", "dingge");
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, VoiceOpenGLEditActivity.class);
                            intent.putExtra("type", "video");
                            intent.putExtra("uri", (String) msg.obj);
                            intent.putExtra("item", item);
                            intent.putExtra("name", "state");
                            startActivity(intent);
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Requests a photo with only the JPEG callback, so no shutter or raw callbacks run; an
     * exception from takePicture dismisses the loading dialog.
     */
    public void capture() {
        try {
            if (camera != null) {
                isPreview = false;
                camera.takePicture(null, null, myJpegCallback);
            }
        } catch (Exception e) {
            lodingDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Opens the camera for cameraPosition if none is open, then sets the display orientation: 90
     * degrees for the back camera, 270 for the front. Preview is attached later in surfaceChanged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            if (cameraPosition == 1) {
                try {
                    camera = Camera.open(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProfile = CamcorderProfile.get(0, CamcorderProfile.QUALITY_HIGH);
                initCameraParameters(0);
            } else {
                try {
                    camera = Camera.open(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProfile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_HIGH);
                initCameraParameters(1);
            }
        }
        if (cameraPosition == 1) {
            camera.setDisplayOrientation(90);
        } else {
            camera.setDisplayOrientation(270);
        }
    }

    /**
     * Attaches the preview to the surface and restarts it whenever the surface's size or format
     * changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {
        if (camera != null) {
            try {
                parameters = camera.getParameters();
                // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
                // comparison; from API 8 on the preview is rotated with setDisplayOrientation.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    camera.setDisplayOrientation(90);
                } else {
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", 90);
                    }
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", 90);
                    }
                }
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The installed callback cancels autofocus as soon as the camera starts moving the
            // focus. Outside a recording it is installed on every surface change; during a
            // recording only the first time, tracked by isFirstAutoFocus.
            if (!isSupportRecord) {
                LogUtil.i("xyutest", "bottom===setAutoFocusMoveCallback==>");
                camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                    @Override
                    public void onAutoFocusMoving(boolean start, Camera camera) {
                        if (start) {
                            camera.cancelAutoFocus();
                        }
                    }
                });
            }else {
                LogUtil.i("xyutest", "bottom===setAutoFocusMoveCallback=else=>");
                if (!isFirstAutoFocus) {
                    camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                        @Override
                        public void onAutoFocusMoving(boolean start, Camera camera) {
                            if (start) {
                                camera.cancelAutoFocus();
                            }
                        }
                    });
                    isFirstAutoFocus = true;
                }
            }
        }
    }

    /**
     * Releases camera, recorder and holder callback when the surface goes away; stop already calls
     * Close, so the second Close finds everything null and does nothing. onResume reopens the
     * camera through initCamer.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i("xyutest", "bottom===>surfaceDestroyed");
        stop();
        Close();
    }

    private void OpenCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 1) {
                if (camera == null) {
                    try {
                        camera = Camera.open(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProfile = CamcorderProfile.get(cameraInfo.facing, CamcorderProfile.QUALITY_480P);
                    initCameraParameters(cameraInfo.facing);
                    parameters = camera.getParameters();
                    parameters.set("orientation", "portrait");// 一般相机都是采集的横向数据，所以这里选择portrait的方向，使图像旋转成竖屏的形式。
                    camera.setDisplayOrientation(90);// 这里设置预览旋转90度。 android的坐标系和安卓手机竖直的屏幕坐标系不同，所以需要把预览旋转90度，但是相机拍摄出来的图片还是要相对于相机本身的坐标系
                    camera.setParameters(parameters);
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                }
                LogUtil.i("xyutest", "OpenCamera cameraPosition == 1后开启预览");
            } else {
                if (camera == null) {
                    try {
                        camera = Camera.open(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProfile = CamcorderProfile.get(cameraInfo.facing, CamcorderProfile.QUALITY_480P);
                    initCameraParameters(cameraInfo.facing);
                    camera.setDisplayOrientation(90);// 这里设置预览旋转90度。 android的坐标系和安卓手机竖直的屏幕坐标系不同，所以需要把预览旋转90度，但是相机拍摄出来的图片还是要相对于相机本身的坐标系
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                }
                LogUtil.i("xyutest", "OpenCamera后开启预览");
            }
        }
    }

    /**
     * Rebinds surface and camera each time the screen comes back, since surfaceDestroyed releases
     * both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initCamer();
    }

    /**
     * Reads the display size, fixes the surface at that size, keeps the screen on, registers this
     * activity as the holder callback, opens the camera for cameraPosition if none is open and
     * starts the preview. Any exception is printed, and the SurfaceHolder callbacks still run
     * their own setup once the surface exists.
     */
    public void initCamer() {
        try {
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            holder = sView.getHolder();// 绑定SurfaceView，取得SurfaceHolder对象
            holder.setFixedSize(screenWidth, screenHeight); // 预览大小設置
            holder.setKeepScreenOn(true);// 保持屏幕常亮
            // Close removes this callback and nulls holder, so it is added again on every resume.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 3.0以下必须要给surface初始化一个缓冲区
            if (camera == null) {
                if (cameraPosition == 1) {
                    try {
                        camera = Camera.open(0); // 打开摄像头
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        camera = Camera.open(1); // 打开摄像头
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cameraPosition == 1) {
                    camera.setDisplayOrientation(90);
                } else {
                    camera.setDisplayOrientation(270);
                }
                mProfile = CamcorderProfile.get(0, CamcorderProfile.QUALITY_480P); // 获取分辨率480P
                initCameraParameters(0); // 初始化摄像头参数配置
            }
            camera.setPreviewDisplay(holder); // 通过surfaceview显示取景画面
            camera.startPreview(); // 开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        Close();
    }

    /**
     * Releases the camera, stops and releases the recorder while a recording is running with its
     * listeners cleared first, then removes this activity from the holder and drops the
     * references. Each step checks for null, so repeated calls do nothing further.
     */
    private void Close() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                camera = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (isRecording && mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (holder != null) {
            holder.removeCallback(this);
            holder = null;
        }
        mRecorder = null;
    }


    /**
     * Either publish event closes this camera screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubFriendEvent event) {
        CameraActivity.this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubWordEvent event) {
        CameraActivity.this.finish();
    }

    /**
     * Close releases whatever is still held, and unregistering balances the register in onCreate
     * so EventBus keeps no reference to the finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Close();
        EventBus.getDefault().unregister(CameraActivity.this);
    }


}
