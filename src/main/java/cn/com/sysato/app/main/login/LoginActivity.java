/*
 * Runs a face-recognition login screen. When a stored auth id exists and camera permission is
 * granted, the camera copies each preview frame into a shared buffer. A background thread tracks
 * faces in that buffer, draws their boxes on an overlay surface, and on the first frame with
 * exactly one face sends a rotated PNG snapshot for server verification. A main-thread Handler,
 * keyed by message codes 101, 102 and 104, drives a progress dialog and restarts face login after
 * a failure. A verified face creates a LoginFacePresenter. loadData, the LoginFaceView callback,
 * stores the returned user, updates a recent-accounts list and logs into the chat service before
 * MainActivity starts.
 */
package cn.com.sysato.app.main.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.loginpresenter.LoginFacePresenter;
import cn.com.sysato.app.main.login.loginview.LoginFaceView;
import cn.com.sysato.app.main.login.util.FaceRect;
import cn.com.sysato.app.main.login.util.FaceUtil;
import cn.com.sysato.app.main.login.util.ParseResult;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.HexagonalSurfaceView;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.FaceDetector;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.util.Accelerometer;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nim.uikit.util.NimUtils;
import com.netease.nim.uikit.util.Preferences;
import com.netease.nim.uikit.util.UserPreferences;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginFaceView {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private AlphaAnimation animatorImage;
    private ImageView loginHeadimage;
    private ImageView loginHeadtext;
    private ImageView hexgonalImage;
    private ImageView scanImage;
    private ScaleAnimation scaleAnimation;
    /**
     * Counts verification attempts for the life of the activity and is never reset. verify sends a
     * request while the count is below three and then raises it: calls one, two and three send,
     * moving it 0→1→2→3. The fourth call sends nothing; it shows the password hint and shuts the
     * camera.
     */
    private int faceLogin = 0;
    /**
     * Starts as the front camera. openCamera switches it to the back camera on devices that report
     * only one camera, and the tracking thread reads it to decide whether to mirror the rotation
     * direction.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The fixed preview size is requested from the camera, sizes both frame buffers, and gives the
     * bounds used to decode, rotate and draw faces.
     */
    private int PREVIEW_WIDTH = 640;
    private int PREVIEW_HEIGHT = 480;
    private Camera mCamera;
    private HexagonalSurfaceView mPreviewSurface;
    private HexagonalSurfaceView mFaceSurface;
    /**
     * Loop flag for the tracking thread. It is cleared just before a thread starts and set on
     * pause, when a single-face snapshot is taken, and on successful verification.
     */
    private boolean mStopTrack;
    /**
     * Latest preview frame, written by the camera preview callback. The tracking thread copies it
     * into buffer while holding this array's monitor.
     */
    private byte[] nv21;
    private FaceDetector mFaceDetector;
    private FaceRequest mFaceRequest;
    /**
     * Private copy of a frame for the tracking thread, so that the detector reads a frame that the
     * camera callback is not rewriting.
     */
    private byte[] buffer;
    /**
     * Maps frame coordinates to overlay surface pixels. surfaceChanged sets it, and the tracking
     * thread applies it to each overlay canvas before drawing.
     */
    private Matrix mScaleMatrix = new Matrix();
    private Accelerometer mAcc;
    private int isAlign = 0;
    private boolean isVerified = false;
    private BaseUser baseUser;
    private ValueAnimator animatorText;
    private EnsureDialog ensureDialog;
    private EnsureDialog filedFaceDialog;
    private CenterDialog centerDialog;
    private CenterDialog filedFaceCenterDialog;
    private UserInfo userInfo;
    /**
     * Progress dialog replaced by the handler on messages 101 and 104 and dismissed in onDestroy.
     * Messages 102 and 104 expect an earlier 101 to have created it.
     */
    LodingDialog logindialog;
    /**
     * Pending chat login. onLoginDone clears it in every callback branch.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private long mLastClickTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void loadData(String data) {
        // Any JSON parse error lands in the catch below and shows the failure message on the
        // loading dialog.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only a reply whose "result" is true goes on to store the user; a false value just
            // reports failure.
            if (jsonObject.getBoolean("result")) {
                LogUtil.i("yulei", data);
                Gson gson = new Gson();
                // The whole reply object is deserialized into BaseUser. A missing current user
                // returns here before any stored data changes.
                baseUser = gson.fromJson(jsonObject.toString(), BaseUser.class);
                if (baseUser == null || baseUser.getCurrentUser() == null) {
                    return;
                }
                // Clears the stored current user first, so that fields left by a previous account
                // do not survive next to the new ones.
                CurrentUserSharePrefence.clearData(this);
                CurrentUserSharePrefence.setCurrentUserSharedPrefence(baseUser.getCurrentUser(), LoginActivity.this);
                // userInfo is the object loaded in onResume, so it must have run before this
                // callback arrives.
                userInfo.setMobilephone(baseUser.getCurrentUser().getMobilephone());
                userInfo.setAreaCode(baseUser.getCurrentUser().getAreaCode());
                userInfo.setCountryId(baseUser.getCurrentUser().getCountryId() + "");
                userInfo.setUserName(baseUser.getCurrentUser().getUserName());
                userInfo.setAutomaticLogin(true);
                userInfo.setId(baseUser.getCurrentUser().getId() + "");
                UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this);
                // info is the stored recent-accounts list: comma-separated entries, each of the
                // form areaCode=countryName=phone.
                String info = UserInfoSharePrefence.getUserInfos(this);
                // Default country name, kept when no entry in the country list has a code equal to
                // the user's area code.
                String cityname = "中国大陆";
                List<CountryInfo> countryList = CountryListUtil.getCountryList(this);
                for (CountryInfo country : countryList) {
                    if (country.getCountry_code().equals(baseUser.getCurrentUser().getAreaCode())) {
                        cityname = country.getCountry_name_cn();
                        break;
                    }
                }
                // An empty list just gets the single new entry. Otherwise an existing identical
                // entry is removed and re-added at index 0, leaving the size unchanged. A new
                // entry first drops index 7 when eight or more are stored, so a full list of 8
                // goes 8→7→8 with the newest first.
                if (TextUtils.isEmpty(info)) {
                    info = baseUser.getCurrentUser().getAreaCode() + "=" + cityname + "=" + baseUser.getCurrentUser().getMobilephone();
                } else {
                    String[] user_array = info.split(",");
                    List<String> user_list = new ArrayList<>();
                    for (int i = 0; i < user_array.length; i++) {
                        user_list.add(user_array[i]);
                    }
                    // List.remove(Object) removes the first entry equal to this string.
                    if (user_list.contains(baseUser.getCurrentUser().getAreaCode() + "=" + cityname + "=" + baseUser.getCurrentUser().getMobilephone())) {
                        user_list.remove(baseUser.getCurrentUser().getAreaCode() + "=" + cityname + "=" + baseUser.getCurrentUser().getMobilephone());
                    } else if (user_list.size() >= 8) {
                        user_list.remove(7);
                    }
                    user_list.add(0, baseUser.getCurrentUser().getAreaCode() + "=" + cityname + "=" + baseUser.getCurrentUser().getMobilephone());
                    // newest entry first, joined back into the stored comma list
                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < user_list.size(); i++) {
                        if (i != 0) {
                            joined.append(",");
                        }
                        joined.append(user_list.get(i));
                    }
                    info = joined.toString();
                }
                // The rebuilt list replaces the stored one whether it was created fresh or
                // reordered.
                UserInfoSharePrefence.setUserInfo(info, this);
                // Chat login needs the account credentials carried in the reply. Without them the
                // login fails and the retry/exit dialog appears.
                if (baseUser.getCurrentUser().getEasemobAccount() != null) {
                    loginIM(baseUser.getCurrentUser().getEasemobAccount().getUserName(), baseUser.getCurrentUser().getEasemobAccount().getPassword());
                } else {
                    Utils.showToast(this, "账号验证失败", Toast.LENGTH_SHORT);
                    loadingDialog.dismissWithFailure("登录失败");
                    centerDialog.show();
                }
            } else {
                loadingDialog.dismissWithFailure("登录失败");
            }
        } catch (JSONException e) {
            loadingDialog.dismissWithFailure("登录失败");
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous chat login with the given account and token. Every callback clears
     * loginRequest through onLoginDone, and any UI work is posted with runOnUiThread so that it
     * runs on the main thread whatever thread the callback arrives on.
     */
    private void loginIM(final String account, final String token) {
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.d("main", "登录聊天服务器成功！");
                // Records the logged-in state before any UI changes run.
                SharedPreferencesUtils.WriteAappParameter("loginState", "login");
                onLoginDone();
                // Subscribes clientsObserver, so other clients reported online for this account
                // are kicked out from now on. onDestroy removes the subscription.
                registerObservers(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissWithSuccess("登录成功");
                        DemoCache.setAccount(account);
                        saveLoginInfo(account, token);
                        // 初始化消息提醒配置
                        initNotificationConfig();
                        // Finishing after starting MainActivity removes the login screen from the
                        // back stack.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d("main", "登录聊天服务器失败！");
                onLoginDone();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both failure callbacks show the same retry/exit dialog that loadData
                        // uses.
                        loadingDialog.dismissWithFailure("登录失败");
                        centerDialog.show();
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.d("main", "登录聊天服务器失败！");
                onLoginDone();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismissWithFailure("登录失败");
                        centerDialog.show();
                    }
                });
            }
        });

    }

    private void onLoginDone() {
        loginRequest = null;
    }

    /**
     * Applies the saved notification toggle and status-bar config. When no config is saved, the
     * DemoCache default is used and also stored, so later calls read it from UserPreferences.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void showNetError() {
    }

    @Override
    protected void initView() {
        LogUtil.d("yulei111", "登陆界面");
        // Connection-failure dialog. Retry runs loginFace again; exit clears the stored login
        // through loginOut and closes the screen. Both buttons cancel centerDialog, the dialog
        // object taken from this builder below.
        ensureDialog = new EnsureDialog(this, "连接服务器失败", "重试", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFace();
                centerDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoSharePrefence.loginOut(LoginActivity.this);
                centerDialog.cancel();
                finish();
            }
        });
        // Face-failure dialog. Retry runs loginFace again; the other button opens password login
        // and finishes this screen.
        filedFaceDialog = new EnsureDialog(this, "人脸登录失败", "重试", "账号登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFace();
                filedFaceCenterDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginByPassWordActivity.class));
                filedFaceCenterDialog.cancel();
                finish();
            }
        });
        // centerDialog is shown by the chat-login and account-check failure paths.
        // filedFaceCenterDialog is shown when the verify reply's "rst" is not "success".
        centerDialog = ensureDialog.getDialog();
        filedFaceCenterDialog = filedFaceDialog.getDialog();

        hexgonalImage = (ImageView) findViewById(R.id.hexgonal_image);
        loginHeadimage = (ImageView) findViewById(R.id.login_headimage);
        loginHeadtext = (ImageView) findViewById(R.id.login_headtext);
        scanImage = (ImageView) findViewById(R.id.scan_line);

        // The text's on-screen position is read here, and its y value becomes the end point of the
        // slide animation.
        int[] location = new int[2];
        loginHeadtext.getLocationOnScreen(location);
        int finalX = location[0];
        int finalY = location[1];

        // Pulses the hexagon from 1.0 to 1.15 times its size around its centre every 1.5 s. It
        // repeats until onPause clears it.
        scaleAnimation = new ScaleAnimation(
                1.0f, 1.15f,
                1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        // Slides the headline text from 100 px below finalY up to finalY over two seconds.
        animatorText = ObjectAnimator.ofFloat(loginHeadtext, "translationY", finalY + 100.0f, finalY);
        animatorText.setDuration(2000);
        // Fades the head image in over three seconds. The listener hides the headline when the
        // fade starts and reveals it and starts its slide when the fade ends, so the text always
        // appears after the image.
        animatorImage = new AlphaAnimation(0.0f, 1.0f);
        animatorImage.setDuration(3000);
        animatorImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginHeadtext.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginHeadtext.setVisibility(View.VISIBLE);
                        animatorText.start();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Before switching to password login, the pending face request is cancelled and queued
        // 102/104 messages are dropped. A queued 102 would otherwise call loginFace again and show
        // a dialog on a closing screen.
        findViewById(R.id.login_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFaceRequest != null) {
                    mFaceRequest.cancel();
                }
                if (handler != null) {
                    handler.removeMessages(102);
                    handler.removeMessages(104);
                }
                startActivity(new Intent(LoginActivity.this, LoginByPassWordActivity.class));
                finish();
            }
        });
        // Created here so that verify can use it at once. After a successful verification it is
        // set to null, and verify builds a new one when needed.
        mFaceRequest = new FaceRequest(this);
        // Each buffer holds 640×480×2 = 614400 bytes, more than the 460800 bytes
        // (width×height×3/2) of one NV21 frame at this size.
        nv21 = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 2];
        buffer = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 2];
        mAcc = new Accelerometer(this);
        //1.创建FaceDetector对象
        mFaceDetector = FaceDetector.createDetector(this, null);
        mPreviewSurface = (HexagonalSurfaceView) findViewById(R.id.surface);
        mFaceSurface = (HexagonalSurfaceView) findViewById(R.id.sfv_face);
        // The camera lives with the preview surface: it opens in surfaceCreated and closes in
        // surfaceDestroyed.
        mPreviewSurface.getHolder().addCallback(mPreviewCallback);
        mPreviewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The face overlay sits above the preview and is translucent, so the boxes drawn on it
        // appear over the live camera image.
        mFaceSurface.setZOrderOnTop(true);
        mFaceSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    private SurfaceHolder.Callback mPreviewCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            closeCamera();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Width and height are swapped because the preview is shown rotated by 90°. A 640-wide
            // frame is 480 wide on screen, so a 960×1280 surface gives a scale of 2.0 on both
            // axes.
            mScaleMatrix.setScale((float) width / PREVIEW_HEIGHT, (float) height / PREVIEW_WIDTH);
        }
    };

    private void closeCamera() {
        if (mCamera != null) {
            // The preview callback is removed before the camera stops, so no frame copy runs
            // during release. Setting the field to null lets openCamera open the camera again
            // later.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user is reloaded on every resume, so an auth id saved elsewhere takes effect
        // when the user returns to this screen.
        userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(this);
        loginHeadimage.startAnimation(animatorImage);
        hexgonalImage.startAnimation(scaleAnimation);
        // Without an auth id face login never starts: only the placeholder background and the
        // password link remain.
        if (android.text.TextUtils.isEmpty(userInfo.getAuthId())) {
            mFaceSurface.setBackgroundResource(R.drawable.face_bg);
        } else {
            loginFace();
        }
    }

    /**
     * Requests camera permission unless the activity is finishing. Each granted result starts a
     * new tracking thread, and the 102 failure path calls this method again.
     */
    private void loginFace() {
        if (!isFinishing()) {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermissionResult);
        }
    }

    final void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            // Permission alone is not enough; tracking also needs a stored auth id to verify
            // against.
            if (!android.text.TextUtils.isEmpty(userInfo.getAuthId())) {
                if (mAcc != null)
                    mAcc.start();
                // Cleared before the thread starts, otherwise a flag left set by an earlier run
                // would end the new loop at once.
                mStopTrack = false;
                new Thread(new Runnable() {
                    public void run() {
                        while (!mStopTrack) {
                            if (nv21 == null) {
                                continue;
                            }
                            // The copy is taken under the frame array's monitor, and the detector
                            // then works only on buffer.
                            synchronized (nv21) {
                                System.arraycopy(nv21, 0, buffer, 0, nv21.length);
                            }

                            // 获取摄像头旋转方向
                            int direction = Accelerometer.getDirection();
                            boolean frontCamera = (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId);
                            if (frontCamera) {
                                direction = (4 - direction) % 4; // 修正方向
                            }
                            if (null == mFaceDetector) {
                                // 创建实例失败
                                break;
                            }
                            // The detector returns a result string, which ParseResult turns into
                            // face rectangles. A null or empty array skips drawing and clears the
                            // overlay only.
                            String result = mFaceDetector.trackNV21(buffer, PREVIEW_WIDTH, PREVIEW_HEIGHT, isAlign, direction);
                            Log.d(TAG, "result:" + result);
                            FaceRect[] faces = ParseResult.parseResult(result);
                            // lockCanvas can give null when the overlay surface is not ready; that
                            // pass then draws nothing and moves on.
                            Canvas canvas = mFaceSurface.getHolder().lockCanvas();
                            if (null != canvas) {
                                // Clears the previous pass's boxes before the scale matrix is
                                // applied for this frame.
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                canvas.setMatrix(mScaleMatrix);

                                if (null != faces && faces.length > 0) {
                                    if (null != faces && frontCamera == (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId)) {
                                        for (FaceRect face : faces) {
                                            // Bounds and landmark points are rotated into the
                                            // portrait frame so that they line up with the preview
                                            // shown at 90°.
                                            face.bound = FaceUtil.RotateDeg90(face.bound, PREVIEW_WIDTH, PREVIEW_HEIGHT);
                                            if (face.point != null) {
                                                for (int i = 0; i < face.point.length; i++) {
                                                    face.point[i] = FaceUtil.RotateDeg90(face.point[i], PREVIEW_WIDTH, PREVIEW_HEIGHT);
                                                }
                                            }

                                            FaceUtil.drawFaceRect(canvas, face, PREVIEW_WIDTH, PREVIEW_HEIGHT, frontCamera, false);
                                        }

                                        // The first frame with exactly one face ends tracking. The
                                        // frame is decoded to a bitmap, rotated upright, encoded
                                        // as PNG and passed to verify. Frames with two or more
                                        // faces are drawn but not sent.
                                        if (!mStopTrack && faces.length == 1) {
                                            LogUtil.d(TAG, "faces:0");
                                            mStopTrack = true;
                                            byte[] tmp = new byte[nv21.length];
                                            System.arraycopy(nv21, 0, tmp, 0, nv21.length);
                                            Bitmap bitmap = RotateDeg90(decodeToBitMap(tmp));
                                            verify(Bitmap2Bytes(bitmap));
                                            // The accelerometer is stopped and the field set to
                                            // null, so a later loginFace call does not restart it.
                                            if (mAcc != null) {
                                                mAcc.stop();
                                                mAcc = null;
                                            }
                                        }

                                    } else {
                                        //faces 不一致
                                        Log.d(TAG, "faces:0");
                                    }
                                    // Each locked canvas is posted in both branches, which
                                    // releases the surface lock before the next pass.
                                    mFaceSurface.getHolder().unlockCanvasAndPost(canvas);
                                } else {
                                    mFaceSurface.getHolder().unlockCanvasAndPost(canvas);
                                }
                            }
                        }

                    }
                }).start();
            } else {
                mFaceSurface.setBackgroundResource(R.drawable.face_bg);
            }
        } else {
            mFaceSurface.setBackgroundResource(R.drawable.face_bg);
            Utils.showToast(this, getString(R.string.face_permissions_error), Toast.LENGTH_SHORT);
        }
    }

    private void verify(byte[] mImageData) {
        // Three requests are allowed, as traced on the counter field. The fourth call runs its
        // cleanup on the main thread and returns without sending.
        if (faceLogin < 3) {
            faceLogin++;
        } else {
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    super.run();
                    Utils.showToast(LoginActivity.this, "认证失败，请使用密码登录", Toast.LENGTH_SHORT);
                    closeCamera();
                    if (mAcc != null) {
                        mAcc.stop();
                        mAcc = null;
                    }
                    mFaceRequest.cancel();
                    mFaceSurface.setBackgroundResource(R.drawable.face_bg);
                }
            });
            return;
        }
        // Null image data skips verification silently: no dialog and no new tracking run.
        if (mImageData != null) {
            // Message 101 makes the handler show the "verifying" progress dialog before the
            // request goes out.
            Message msg = Message.obtain();
            msg.what = 101;
            handler.sendMessage(msg);
            if (null == mFaceRequest) {
                mFaceRequest = new FaceRequest(this);
            }
            // Requests a verify session that compares the image with the stored auth id of the
            // current user.
            mFaceRequest.setParameter("sst", "verify");
            mFaceRequest.setParameter("auth_id", userInfo.getAuthId());
            mFaceRequest.sendRequest(mImageData, new RequestListener() {
                @Override
                public void onEvent(int i, Bundle bundle) {
                    LogUtil.d("FaceDemo", "test");
                }

                @Override
                public void onCompleted(SpeechError speechError) {
                    // A non-null error in onCompleted counts as failure (102), which restarts face
                    // login.
                    if (speechError != null) {
                        Log.e(TAG, "error:" + speechError.getErrorCode());
                        Message msg = Message.obtain();
                        msg.what = 102;
                        handler.sendMessage(msg);
                    }
                    LogUtil.i("adsdd", "人脸验证成功6");
                }

                @Override
                public void onBufferReceived(byte[] bytes) {
                    try {
                        String result = new String(bytes, "utf-8");
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        // A nonzero "ret" means the service call failed, and it is treated like a
                        // mismatch.
                        int ret = object.getInt("ret");
                        if (ret != 0) {
                            LogUtil.i("adsdd", "人脸验证成功5");
                            Message msg = Message.obtain();
                            msg.what = 102;
                            handler.sendMessage(msg);
                            return;
                        }
                        // Success needs "rst" equal to "success" and "verf" true. A false "verf"
                        // sends 102. A different "rst" sends 102 and also shows the face-failure
                        // dialog.
                        if ("success".equals(object.get("rst"))) {
                            if (object.getBoolean("verf")) {
                                LogUtil.i("adsdd", "人脸验证成功");
                                // The used request is cancelled and dropped, so a later verify
                                // builds a fresh FaceRequest.
                                if (mFaceRequest != null) {
                                    mFaceRequest.cancel();
                                    mFaceRequest = null;
                                }
                                mStopTrack = true;
                                Message msg = Message.obtain();
                                msg.what = 104;
                                handler.sendMessage(msg);
                                handler.removeMessages(102);
                                handler.removeMessages(104);
                                // The presenter gets the stored userInfo and this activity as both
                                // context and view. getData(false) starts the next login step
                                // after face verification.
                                mPresenter = new LoginFacePresenter(userInfo, LoginActivity.this, LoginActivity.this);
                                mPresenter.getData(false);
                            } else {
                                LogUtil.i("adsdd", "人脸验证成功1");
                                Message msg = Message.obtain();
                                msg.what = 102;
                                handler.sendMessage(msg);
                            }
                        } else {
                            LogUtil.i("adsdd", "人脸验证成功2");
                            Message msg = Message.obtain();
                            msg.what = 102;
                            handler.sendMessage(msg);
                            filedFaceCenterDialog.show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.i("adsdd", "人脸验证成功3");
                        Message msg = Message.obtain();
                        msg.what = 102;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        LogUtil.i("adsdd", "人脸验证成功4");
                        Message msg = Message.obtain();
                        msg.what = 102;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Created during field initialization in the activity constructor, so it runs on the main
     * thread. 101 shows the verifying dialog, 102 marks failure and calls loginFace again for a
     * new attempt, and 104 marks success and opens a "logging in" dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    logindialog = new LodingDialog(LoginActivity.this);
                    logindialog.setMessage("人脸验证中...");
                    logindialog.setSpinnerType(2);
                    // The dialog is not shown on a finishing activity or shown twice.
                    if (logindialog != null && !isFinishing() && !logindialog.isShowing()) {
                        logindialog.show();
                    }
                    break;
                case 102:
                    LogUtil.d("yulei", "验证失败");
                    logindialog.dismissWithFailure("验证失败!");
                    loginFace();
                    break;
                case 104:
                    LogUtil.d("yulei", "验证成功");
                    // Also stops tracking here, so the loop ends even if no other path has set the
                    // flag.
                    mStopTrack = true;
                    logindialog.dismissWithSuccess("验证成功!");
                    logindialog = new LodingDialog(LoginActivity.this);
                    logindialog.setMessage("登录中...");
                    logindialog.setSpinnerType(2);
                    if (!isFinishing() && !logindialog.isShowing()) {
                        logindialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Turns an NV21 frame into a Bitmap by compressing it to JPEG at quality 80 and decoding the
     * bytes. It returns null if any step throws.
     */
    private Bitmap decodeToBitMap(byte[] data) {
        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, PREVIEW_WIDTH, PREVIEW_HEIGHT, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT), 80, stream);
                Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
                return bmp;
            }
        } catch (Exception ex) {
            LogUtil.e("Sys", "Error:" + ex.getMessage());
        }
        return null;
    }

    //将原来生成的Bitmap转换成逆时针旋转90度的Bitmap
    private Bitmap RotateDeg90(Bitmap bmp) {
        // Rotating by -90° turns the 640×480 frame into a 480×640 upright bitmap; the 1×1 scale
        // leaves the size unchanged.
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        matrix.postRotate(-90);  //旋转-90度
        Bitmap dstbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
                true);
        return dstbmp;
    }

    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    protected void onPause() {
        // Releases the camera, stops the accelerometer and ends the tracking loop. Face login
        // comes back only through onResume, and the camera reopens when the preview surface is
        // created again.
        super.onPause();
        LogUtil.d("yulei222", "关闭相机....");
        closeCamera();
        if (mAcc != null) {
            mAcc.stop();
            mAcc = null;
        }
        mStopTrack = true;
        loginHeadimage.clearAnimation();
        hexgonalImage.clearAnimation();
    }

    /**
     * Kicks out each other client reported online for this account. A null or empty list is
     * ignored.
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            for (OnlineClient client : onlineClients) {
                NimUtils.kickOtherOut(client);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same clientsObserver instance that a successful chat login registered.
        registerObservers(false);
        if (mFaceDetector != null) {
            // Destroys the detector last; any tracking thread will have been stopped by onPause
            // before this point.
            mFaceDetector.destroy();
        }
        if (logindialog != null) {
            logindialog.dismiss();
        }
    }

    private void openCamera() {
        // Opens only when no camera is held, so repeated surfaceCreated calls do not open a second
        // one.
        if (mCamera == null) {
            // With a single camera the back one is used; otherwise the front one. The choice also
            // controls direction mirroring during tracking.
            if (Camera.getNumberOfCameras() == 1) {
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            try {
                // The back camera is opened and released first, and then the chosen camera is
                // opened. Any failure shows the placeholder and leaves mCamera null.
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                mCamera = Camera.open(mCameraId);
            } catch (Exception e) {
                e.printStackTrace();
                mFaceSurface.setBackgroundResource(R.drawable.face_bg);
                return;
            }
            if (mCamera != null) {
                Camera.Parameters params = mCamera.getParameters();
                // Sets NV21 format at the fixed preview size, matching what the tracking thread
                // and decodeToBitMap expect.
                params.setPreviewFormat(ImageFormat.NV21);
                params.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
                mCamera.setParameters(params);
                // Turns the on-screen preview to portrait; the frames themselves keep their
                // landscape layout, which is why tracking rotates the face boxes.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        // Copies each frame into nv21, whose 614400 bytes hold a 460800-byte frame
                        // at this size.
                        System.arraycopy(data, 0, nv21, 0, data.length);
                    }
                });
                try {
                    // If attaching the surface fails, the exception is printed and the preview is
                    // not started.
                    mCamera.setPreviewDisplay(mPreviewSurface.getHolder());
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveLoginInfo(final String account, final String token) {
        // Stores the chat account and token through the UI kit's Preferences once the chat login
        // succeeds.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void registerObservers(boolean register) {
        // Passing true subscribes to online-client reports for this account, and false removes the
        // same observer.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }
}
