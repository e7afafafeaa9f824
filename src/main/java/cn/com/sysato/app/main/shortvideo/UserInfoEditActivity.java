/*
 * Activity screen for editing the current user's profile: avatar, nickname, gender, birthday and
 * signature. It reads a serialized user entity from the launching intent, fills the views with it
 * and copies its values into fields, which the selector dialogs and text edits then change. An
 * avatar taken from the gallery, or shot with the camera and then cropped, is kept as a local path
 * in mIconPath. On save, that file is compressed with Luban and uploaded to OSS under a random
 * key, and the key becomes mAvatarOssUrl before saveUserInfo runs. saveUserInfo checks the input,
 * writes the values into the locally stored current user, posts them as JSON and closes the screen
 * when the server reports success.
 */
package cn.com.sysato.app.main.shortvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVideoUserInfo;
import cn.com.sysato.libcommon.dialog.DateSelectorDialog;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.dialog.ThreeSelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.DateUtils;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ui.Crop.CustomImageCropActivity;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoEditActivity extends BaseActivity{
    private static final String TAG = "UserInfoEditActivity";

    /**
     * Request code for the gallery picker; it is also passed to ImageGridActivity as its
     * "Imagetype" extra, and onActivityResult routes it to galleryPicDataParse.
     */
    public static final int IMAGE_PICKER = 103;
    /**
     * Extra key that newInstance writes and parseIntent reads, so both must use this same
     * constant.
     */
    private static final String USER_INFO = "user_info";

    private FrameLayout mBack;
    private LinearLayout mLinearSex, mLinearBirth;
    private TextView mTvBirth, mTvSex, mTvYomoNum, mTvSave;
    private ImageView mImgIcon;
    private EditText mEditName, mEditSign;

    private SelectorVideoDialog mIconSelctorDialog;
    private ThreeSelectorVideoDialog mSexSelctorDialog;
    private DateSelectorDialog mDateSelectorDialog;
    /**
     * The gender listener matches these exact strings, so editing a title here without editing the
     * listener stops that choice from setting mGender; the last entry has no matching branch.
     */
    private String[] mSexTitles = {"男", "女", "保密", "取消"};
    /**
     * The icon listener compares against the first two titles to open the gallery or the camera;
     * any other title does nothing.
     */
    private String[] mIconTitles = {"从相册选择", "拍照", "取消"};

    /**
     * Entity passed in by newInstance; null when the extra is missing, in which case initViews
     * prefills nothing.
     */
    private ShortVideoUserInfo.UserEntity mUserInfo;
    private String mUserName;
    /**
     * Local path of a newly picked or cropped avatar; when it is non-empty, the save button
     * uploads it before saving.
     */
    private String mIconPath;
    /**
     * OSS object key of the avatar, stored without a base address; initViews adds a fixed prefix
     * only when loading it for display.
     */
    private String mAvatarOssUrl;
    /**
     * 0, 1 or 2, set from the gender titles as in the sex listener and sent as "gender".
     */
    private short mGender;
    private String mSign;
    /**
     * Birthday in epoch milliseconds; 0 means unset, and saveUserInfo then leaves "birthday" out
     * of the JSON.
     */
    private long mBirthDate;

    /**
     * The entity goes through the intent as a Serializable extra, so it must be serializable for
     * parseIntent to read it back.
     */
    public static void newInstance(Context context, ShortVideoUserInfo.UserEntity userInfo) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra(USER_INFO, userInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public void onNetStateChanged(boolean connected) {

    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    protected void initView() {
        // Order matters: initViews reads mUserInfo set by parseIntent, and initListener attaches
        // listeners to the dialogs built in init.
        parseIntent();
        init();
        initViews();
        initListener();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    private void parseIntent() {
        if (getIntent() != null) {
            mUserInfo = (ShortVideoUserInfo.UserEntity) getIntent().getSerializableExtra(USER_INFO);
        }
    }

    private void init() {
        mSexSelctorDialog = new ThreeSelectorVideoDialog(mSexTitles);
        mIconSelctorDialog = new SelectorVideoDialog(mIconTitles);
        mDateSelectorDialog = new DateSelectorDialog();

        fileUtils = new FileUtils(this);
        // Directory for camera photos; each capture gets a timestamped file name under it.
        head_dir = FileUtils.getStorageDirectory() + "/img/company/";

        aliyunOssUtil = new AliyunOssUtil(this);
    }

    private void initViews() {
        mBack = (FrameLayout) findViewById(R.id.back);
        mLinearSex = (LinearLayout) findViewById(R.id.linear_sex);
        mLinearBirth = (LinearLayout) findViewById(R.id.linear_birth);
        mTvBirth = (TextView) findViewById(R.id.tv_birth);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mImgIcon = (ImageView) findViewById(R.id.img_user_icon);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mTvYomoNum = (TextView) findViewById(R.id.tv_yomo_num);
        mEditSign = (EditText) findViewById(R.id.edit_sign);
        mTvSave = (TextView) findViewById(R.id.tv_save);

        // Views are prefilled and the edit fields are seeded from the same entity, so saving
        // without any change sends the original values back.
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getAvatarOssUrl())) {
                Glide.with(YoMoApplication.mNowContext)
                        .load("https://avatar-bucket.example/" + mUserInfo.getAvatarOssUrl()).into(mImgIcon);
            }

            if (!TextUtils.isEmpty(mUserInfo.getUserName())) {
                mEditName.setText(mUserInfo.getUserName());
                // Puts the cursor after the last character of the prefilled nickname.
                mEditName.setSelection(mUserInfo.getUserName().length());
            }
            mTvYomoNum.setText(mUserInfo.getYomoNumber());
            // A gender outside 0 to 2 leaves the text view with its layout default, though mGender
            // still takes the raw value below.
            int gender = mUserInfo.getGender();
            if (gender == 0) {
                mTvSex.setText("女");
                mTvSex.setTextColor(0xffffffff);
            } else if (gender == 1) {
                mTvSex.setText("男");
                mTvSex.setTextColor(0xffffffff);
            } else if (gender == 2){
                mTvSex.setText("保密");
                mTvSex.setTextColor(0xffffffff);
            }
            if (mUserInfo.getUserProfile() != null && !TextUtils.isEmpty(mUserInfo.getUserProfile().getBirthday())) {
                mTvBirth.setTextColor(0xffffffff);
                // The stored birthday text is parsed with the full date-time pattern and shown in
                // the year-month-day form; for example "1990-05-20 08:00:00" is displayed as
                // 1990年05月20日.
                long longDate = DateUtils.string2Millis(mUserInfo.getUserProfile().getBirthday(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                String dateStr = DateUtils.millis2String(longDate, new SimpleDateFormat("yyyy年MM月dd日"));
                mTvBirth.setText(dateStr);
            }
            if (!TextUtils.isEmpty(mUserInfo.getPhrases())) {
                mEditSign.setText(mUserInfo.getPhrases());
            }

            // Null strings become empty, so the emptiness checks and JSON puts in saveUserInfo
            // always get a string.
            mUserName = mUserInfo.getUserName() == null ? "" : mUserInfo.getUserName();
            mAvatarOssUrl = mUserInfo.getAvatarOssUrl() == null ? "" : mUserInfo.getAvatarOssUrl();
            mGender = (short) mUserInfo.getGender();
            mSign = mUserInfo.getPhrases() == null ? "" : mUserInfo.getPhrases();
            if (mUserInfo.getUserProfile() != null && !TextUtils.isEmpty(mUserInfo.getUserProfile().getBirthday())) {
                // Sets mBirthDate only when a birthday string exists; otherwise it stays 0 and
                // counts as unset.
                mBirthDate = DateUtils.string2Millis(mUserInfo.getUserProfile().getBirthday());
            }
        }
    }

    private void initListener() {
        mBack.setOnClickListener(v -> finish());

        mImgIcon.setOnClickListener(v -> mIconSelctorDialog.show(getSupportFragmentManager(),"IconSelectDialog"));

        mIconSelctorDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String sexStr) {
                // Each photo choice starts a new Activity whose result comes back through
                // onActivityResult.
                if (sexStr.equals("从相册选择")) {
                    getPicFromGallery();
                } else if (sexStr.equals("拍照")) {
                    // Builds a unique file name from the current time; this path is the file the
                    // camera is asked to write.
                    head_path = head_dir + System.currentTimeMillis() + "head_portrait.jpg";
                    getPicFromCamera(CAMERA_REQUEST_CODE, head_path);
                }
            }
        });

        mLinearSex.setOnClickListener(v -> mSexSelctorDialog.show(getSupportFragmentManager(),"SexSelectorDialog"));
        mSexSelctorDialog.setOnSelecteListener(new ThreeSelectorVideoDialog.OnSelecteListener() {
            @Override
            public void onSelecteListener(String sexStr) {
                // The label is set before matching, so any title the dialog reports is shown, but
                // only the three matched titles change mGender.
                mTvSex.setText(sexStr);
                mTvSex.setTextColor(0xffffffff);
                if (sexStr.equals("女")) {
                    mGender = 0;
                } else if (sexStr.equals("男")) {
                    mGender = 1;
                } else if (sexStr.equals("保密")) {
                    mGender = 2;
                }
            }
        });

        mLinearBirth.setOnClickListener(v -> mDateSelectorDialog.show(getSupportFragmentManager(), "DataSelectorDialog"));
        mDateSelectorDialog.setOnDateSelectorListener(new DateSelectorDialog.OnDateSelectorListener() {
            @Override
            public void onDateSelectorListener(String dateStr) {
                mTvBirth.setText(dateStr);
                mTvBirth.setTextColor(0xffffffff);

                // The date dialog's text uses non-padded month and day; SimpleDateFormat also
                // parses padded values, so "1990年5月20日" and "1990年05月20日" give the same millis.
                mBirthDate = DateUtils.string2Millis(dateStr, new SimpleDateFormat("yyyy年M月d日"));
            }
        });

        // With no new avatar, the save goes straight through. Otherwise putImage uploads first and
        // calls saveUserInfo only after the upload succeeds.
        mTvSave.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mIconPath)) {
                saveUserInfo();
            } else {
                putImage(mIconPath);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. The camera case does not check resultCode;
        // cameraPicDataParse instead stops when the file cannot be decoded.
        switch (requestCode) {
            case IMAGE_PICKER:
                galleryPicDataParse(resultCode, data);
                break;
            case CAMERA_REQUEST_CODE:
                cameraPicDataParse(data);
                break;
            case CROP_REQUEST_CODE:
                cropPic(resultCode, data);
                break;
        }
    }

    /**
     * Needs an avatar key and a non-blank nickname. It updates the local user copy before the
     * request, so the local copy changes even if the server rejects the save.
     */
    private void saveUserInfo() {
        // This check comes first, so a profile without an avatar cannot be saved until an image is
        // uploaded.
        if (TextUtils.isEmpty(mAvatarOssUrl)) {
            Toast.makeText(YoMoApplication.mNowContext, "头像不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed first, so a nickname of only spaces counts as empty.
        mUserName = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            dismissDialog();
            Toast.makeText(YoMoApplication.mNowContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mSign = mEditSign.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", mUserName);
            jsonObject.put("avatarOssUrl", mAvatarOssUrl);
            jsonObject.put("gender", mGender);
            jsonObject.put("phrases", mSign);
            // A birthday of 0 (epoch millis) cannot be sent, since 0 is the unset marker.
            if (mBirthDate != 0) {
                jsonObject.put("birthday", mBirthDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signature and birthday are written only when a user profile object exists. The birthday
        // is stored as the decimal millis string, for example 642124800000 becomes "642124800000",
        // or "0" when unset.
        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
        if (currentUser != null) {
            if (!TextUtils.isEmpty(mUserName)) {
                currentUser.setUserName(mUserName);
            }
            if (!TextUtils.isEmpty(mAvatarOssUrl)) {
                currentUser.setAvatarOssUrl(mAvatarOssUrl);
            }
            currentUser.setGender(mGender);
            if (!TextUtils.isEmpty(mSign) && currentUser.getUserProfile() != null) {
                currentUser.getUserProfile().setPhrases(mSign);
            }
            if (currentUser.getUserProfile() != null) {
                currentUser.getUserProfile().setBirthday(mBirthDate+"");
            }
            CurrentUserSharePrefence.setCurrentUserSharedPrefence(currentUser, this);
        }

        // The progress dialog appears when the request is subscribed and results are handled on
        // the main thread. The screen closes only when "result" is true, while the server's
        // "message" is toasted in both cases.
        HttpNetUtils.saveUserInfo(jsonObject)
                .doOnSubscribe(this::showDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.json(TAG, s);
                    dismissDialog();
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        boolean result = jsonObject1.getBoolean("result");
                        String msg = jsonObject1.getString("message");
                        if (result) {
                            dismissDialog();
                            finish();
                        }
                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    /**
     * Needs both storage permissions; if either is denied, nothing opens and no message is shown.
     */
    private void getPicFromGallery() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent1 = new Intent(this, ImageGridActivity.class);
                        intent1.putExtra("Imagetype", IMAGE_PICKER);
                        startActivityForResult(intent1, IMAGE_PICKER);
                    }
                });
    }

    /**
     * Request codes for camera capture and cropping; they differ from IMAGE_PICKER (103), so
     * onActivityResult can tell the three flows apart.
     */
    private  static final int CAMERA_REQUEST_CODE  = 13001;
    private static final int CROP_REQUEST_CODE  = 13011;

    private RxPermissions rxPermissions;
    private FileUtils fileUtils;
    private String head_dir;
    private String head_path;
    /**
     * The file the camera writes to. From Android N on, it is replaced by the file that the
     * media-store content URI resolves to, and cameraPicDataParse reads whichever file is set
     * here.
     */
    private File head_filec;
    private AliyunOssUtil aliyunOssUtil;

    /**
     * 调用相机，用作拍照
     * @param type_code
     * @param file_path
     */
    private void getPicFromCamera(final int type_code, final String file_path){
        // The camera intent is built only after storage and camera permissions are granted; the
        // photo goes to file_path, not to the head_path reassigned here.
        head_path = head_dir + System.currentTimeMillis() + "head_portrait.jpg";
        FileUtils.isFilleExit(head_dir);
        head_filec = new File(file_path);
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        PackageManager packageManager = getPackageManager();
                        // If a package named com.android.camera has a launch intent, capture goes
                        // to that package; otherwise any app that handles image capture can
                        // answer.
                        Intent intent_camera = packageManager.getLaunchIntentForPackage("com.android.camera");
                        if (intent_camera != null) {
                            intent.setPackage("com.android.camera");
                        }
                        // On a device without a camera feature, no intent is started.
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Before Android N the file URI is passed directly. From N on, sharing
                            // a file URI with another app throws FileUriExposedException, so a
                            // media-store content URI is used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);// 后置摄像头
                                //设置自动获取焦距
                                intent.putExtra("autofocus", true);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                startActivityForResult(intent, type_code);
                            } else {
                                try {
                                    // The file is created first so that a content URI can be
                                    // looked up for it.
                                    head_filec.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Uri picuri = fileUtils.getImageContentUri(UserInfoEditActivity.this, new File(file_path));//通过文件路径得到uri
                                head_filec = new File(FileUtils.getRealFilePathFromUri(UserInfoEditActivity.this, picuri));// 相机把照片写进媒体库的这个文件
                                intent.putExtra("android.intent.extras.CAMERA_FACING",
                                        0);// 后置摄像头
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, picuri);
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                //设置自动获取焦距
                                intent.putExtra("autofocus", true);
                                startActivityForResult(intent, type_code);
                            }
                        }
                    }
                });
    }

    /**
     * Acts only on RESULT_OK. The picked image is shown as a circle and its path kept in
     * mIconPath; the upload waits until save is pressed.
     */
    private void galleryPicDataParse(int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            Uri curi = null;
            if(data!=null)
            {
                curi= data.getData();
                if (curi == null) {
                    return;
                }
            }

            mIconPath = FileUtils.getRealFilePathFromUri(this, curi);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle)
                    .transform(new GlideCircleTransform(this));
            Glide.with(this).load(mIconPath).apply(myOptions).into(mImgIcon);
        }
    }
    private void cameraPicDataParse(Intent data){
        // Still runs after a cancelled capture, because the file was created before the camera
        // opened; the null decode check below covers that case.
        if (head_filec.exists()) {
            String file_path = head_filec.getAbsolutePath();//sd卡文件的绝对路径
            int degree = BitmapUtil.getBitmapDegree(file_path);
            // 按图片的旋转角度转正
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);

            Bitmap bitmap = BitmapFactory.decodeFile(file_path);
            // 拍照取消时文件为空，无法解码
            if (bitmap == null) {
                return;
            }
            // Rotating by the stored degree fixes the orientation; at 90 degrees a 4000x3000
            // bitmap becomes 3000x4000.
            Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The photo is re-encoded at JPEG quality 100 and written back over the same path, so
            // the cropper gets the upright image.
            returnBm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datab = baos.toByteArray();

            head_filec = fileUtils.saveImage(datab, file_path);

            // Same URI rule as the capture: a file URI below N, a content URI from N on; the
            // cropper's result comes back under CROP_REQUEST_CODE.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
                gotoClipActivity(Uri.fromFile(head_filec), CROP_REQUEST_CODE);
            } else {
                Uri uri = fileUtils.getImageContentUri(this, head_filec);
                gotoClipActivity(uri, CROP_REQUEST_CODE);
            }
        }

    }

    private void cropPic(int resultCode, Intent data){
        // Proceeds only when the crop result code is -2, not on RESULT_OK (-1); any other code
        // leaves the avatar unchanged.
        if (resultCode == -2) {
            Uri curi = null;
            if(data!=null)
            {
                curi= data.getData();
                if (curi == null) {
                    return;
                }
            }

            // The cropped image path becomes mIconPath, replacing any earlier gallery or crop
            // choice.
            mIconPath = FileUtils.getRealFilePathFromUri(this, curi);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle)
                    .transform(new GlideCircleTransform(this));
            Glide.with(this).load(mIconPath).apply(myOptions).into(mImgIcon);
        }
    }

    // 去裁剪的Activity
    public void gotoClipActivity(Uri uri, int request_code) {

        // A null URI means no crop screen is opened, so the avatar stays as it was.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CustomImageCropActivity.class);
        intent.putExtra("type", 1);

        intent.setData(uri);

        startActivityForResult(intent, request_code);
    }

    /**
     * Compresses the file, uploads it, then saves. The progress dialog opens when compression
     * starts and is closed by saveUserInfo's response handler, the upload failure path or the
     * compression error path.
     */
    private void putImage(String path) {
        // An empty path returns at once, before any dialog is shown.
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(path)) {
            return;
        }
        File flie = new File(path);
        Luban.with(this)
                .load(flie)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The object key is "image/" plus a random UUID string, so each upload
                        // creates a new object and never overwrites an old one.
                        String uuid = "image/" + UUID.randomUUID().toString();
                        PutObjectRequest put = new PutObjectRequest("yomo", uuid,
                                file.getPath());
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtils.eTag(TAG,"头像上传成功");
                                // Sets the new key before saving, so both the JSON and the local
                                // user copy get it; mIconPath stays set, so pressing save again
                                // uploads once more.
                                mAvatarOssUrl = uuid;
                                // saveUserInfo reads views and shows toasts, so it is posted to
                                // the UI thread rather than run inside the upload callback.
                                runOnUiThread(() -> saveUserInfo());
                            }

                            @Override
                            public void onFailure(PutObjectRequest request,
                                                  ClientException clientExcepion, ServiceException serviceException) {
                                LogUtils.eTag(TAG,"头像上传失败");
                                runOnUiThread(() -> {
                                    dismissDialog();
                                    Utils.showToast(UserInfoEditActivity.this, "修改失败", Toast.LENGTH_SHORT);
                                });
                                // Only the client exception is printed; the service exception is
                                // not logged.
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure closes the dialog and shows the same failure toast
                        // as an upload failure, without trying the upload.
                        dismissDialog();
                        Utils.showToast(UserInfoEditActivity.this, "修改失败",
                                Toast.LENGTH_SHORT);
                    }
                }).launch();
    }
}
