/*
 * Lets the signed-in user edit their profile (nickname, avatar, gender, country, relationship
 * status, birthday, signature, address, school, hometown and tags) and save it to the server.
 * initView fills the form from the UserInfoDetail in the launching Intent and wires up the pickers
 * and dialogs. The tag, country, gallery, camera and crop screens report back through
 * onActivityResult, which updates path, countryId, the tag lists and the preview. Saving runs
 * pushData, then putImage if there is a new avatar (compress and upload), then addData (build the
 * JSON and copy each value into userDetil), then postData. On success postData copies userDetil
 * into the stored current user, posts RefreshHead and finishes with RESULT_OK.
 */
package cn.com.sysato.app.main.homepage.Personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.TagListDetail;
import cn.com.sysato.app.main.login.RegisterSelectorCountryActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.tag.TagListActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.dialog.BottomDialog;
import cn.com.sysato.libcommon.dialog.SexSelectorDialog;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.util.ActionModeCallbackInterceptor;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MyRandom;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ui.Crop.CustomImageCropActivity;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.MyEditext;
import cn.com.sysato.libcommon.view.MyScrollview;
import cn.lankton.flowlayout.FlowLayout;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registered under this router path. Callers must put a serializable UserInfoDetail under the
 * "UserInfoDetail" extra, because initView reads it before anything else touches userDetil.
 */
@Route(path = "/main/dataedit")
public class MySelfDataEditActivity extends BaseActivity implements Constants {
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the gallery picker; the same value is also sent to that picker as its
     * "Imagetype" extra.
     */
    public static final int IMAGE_PICKER = 103;//头像变更
    private Uri cameraUri;
    private FrameLayout mBack;
    private SexSelectorDialog mSexSelecteDialog;
    private TextView mDataCommitTv;
    private BottomDialog genderDialog;
    private TextView genderText;
    /**
     * Country list loaded once in initView; it turns the user's stored country id into a display
     * name and supplies the code labels built later in initView.
     */
    private List<CountryInfo> countryInfoList;
    private TextView countryText;
    private TextView birthdayText;
    private RadioButton marriedText;
    private RadioButton relationshipText;
    private RadioButton bachelordomText;
    private RadioGroup radioroup;
    /**
     * One layout params object (wrap content, margins 15/20/15/0 in raw pixels) shared by every
     * tag TextView that getTag creates.
     */
    private LinearLayout.LayoutParams params;
    private AliyunOssUtil aliyunOssUtil;
    /**
     * Profile being edited. addData writes each submitted value back into it, so that after the
     * server accepts the change postData can store the same values locally.
     */
    private UserInfoDetail userDetil;
    private BaseUser.CurrentUser.UserProfile userProfile;
    /**
     * Gender code sent as "gender": 0 goes with the woman label, 1 with the man label, 2 with the
     * literal "保密".
     */
    private int gender;//性别
    /**
     * Emotion code sent as "emotion": 2 for married_text, 1 for relationship_text, 0 for
     * bachelordom_text. It stays 0 when the profile holds none of these.
     */
    private int currentEmotion;//情感状态
    /**
     * Country id as a string, taken from the profile match in initView or from the country
     * screen's "countryid" extra; it stays null when neither supplies one.
     */
    private String countryId;//国家id
    /**
     * Birthday in epoch milliseconds parsed with simpleDateFormat. 0 means no birthday is known,
     * and addData then leaves "birthday" out of the request.
     */
    private long currentBirthday;//生日
    /**
     * Local path of a newly chosen or cropped avatar. Empty means the avatar is unchanged, so
     * pushData skips the upload.
     */
    private String path;
    private RxPermissions rxPermissions;
    private ImageView userhead;
    private FlowLayout flowlayout;
    private MyEditext nicknameEdit;
    private MyEditext signatureEdit;
    private MyEditext addressEdit;
    private MyEditext graduatedEdit;
    private MyEditext hometownEdit;
    /**
     * Index in countryInfoList of the entry whose code is "+86", recorded while the country labels
     * are built.
     */
    private int position;
    private LinearLayout tv_addTag;

    /**
     * Tags currently drawn in the flow layout and handed to TagListActivity; each result from that
     * screen replaces the whole list.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();
    /**
     * Original server tags the user removed on the tag screen. They are sent as id-only entries in
     * "bsTag" and removed from the local tag list after a successful save.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> deleteTags = new ArrayList<>();
    /**
     * Tags returned with id 0, which the code treats as not yet on the server; they are sent with
     * name and detailed.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> addTags = new ArrayList<>();
    private ArrayList<BaseUser.CurrentUser.UserTag> currentTags = new ArrayList<>();
    private ArrayList<String> deleteStringTags = new ArrayList<>();
    private ArrayList<String> addStringTags = new ArrayList<>();
    /**
     * Ids, as strings, of the kept tags (non-zero id) in the last tag-screen result; used to find
     * original tags that are missing.
     */
    private ArrayList<String> currentStringTags = new ArrayList<>();
    private BottomDialog headDialog;
    /**
     * The "yyyy-MM-dd" pattern shared by birthday parsing, birthday display and the fixed-offset
     * year/month/day splits.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Parsed stored birthday. initView replaces null with the current time, so the date picker
     * always has a starting selection.
     */
    private Date date;
    /**
     * Today's year, month and day, read once in initView; they cap the date picker so no future
     * birthday can be chosen.
     */
    private int CurrentYear;
    private int CurrentMonth;
    private int CurrentDay;
    /**
     * Set by each field's scroll callback: true when that MyEditext has scrollX 0, i.e. sits at
     * its left edge. Each starts false until the first callback. EditTextOnTouch reads them to
     * decide whether a sideways drag goes to the field or to swipe-back.
     */
    private boolean signatureisleftEnd;
    private boolean nicknameisleftEnd;
    private boolean addressisleftEnd;
    private boolean graduatedisleftEnd;
    private boolean hometownisleftEnd;
    private MyScrollview myself_edit_myscv;
    FileUtils fileUtils;
    /**
     * Directory under the FileUtils storage root where camera photos are written.
     */
    private String head_dir;
    /**
     * File the camera writes into. On API 24+ showCameraAction replaces it with the path behind
     * the media content Uri, and case 13001 reads and rewrites it.
     */
    File head_filec;
    private String head_path;
    /**
     * The three label backgrounds; getTag picks one at random for each tag.
     */
    private int[] arr_bg = new int[]{R.drawable.layout_rect_label_bg_one, R.drawable.layout_rect_label_bg_two,
            R.drawable.layout_rect_label_bg_three};


    /**
     * Layout resource for the base activity to inflate.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.myselef_data_edit_layout;
    }

    /**
     * Returns true to the base activity's swipe-back query. EditTextOnTouch switches swipe on and
     * off during drags through setEnableSwipe.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * 调起相机
     */
    private void showCameraAction(int type_code, String file_path) {
        // type_code is the request code that onActivityResult checks (13001 from the photo sheet),
        // and file_path is the target JPEG. The directory goes to isFilleExit before the file
        // object is built.
        File dir = new File(head_dir);
        fileUtils.isFilleExit(head_dir);
        head_filec = new File(file_path);
        // Created on first use and reused by later calls.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Storage and camera permissions are requested together, and aBoolean is true only if all
        // were granted. Otherwise nothing starts and no result comes back.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        PackageManager packageManager = this.getPackageManager();
                        // If the stock camera package is installed, the intent is pinned to it;
                        // otherwise any app that handles the capture action may answer.
                        Intent intent_camera = packageManager.getLaunchIntentForPackage("com.android.camera");
                        if (intent_camera != null) {
                            intent.setPackage("com.android.camera");
                        }
                        // On a device without the camera feature the intent is never started.
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = null;
                            /*兼容7.0*/
                            if (Build.VERSION.SDK_INT < 24) {
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head_filec));

                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                intent.putExtra("autofocus", true);
                                startActivityForResult(intent, type_code);
                            } else {
                                try {
                                    // The empty file must exist before getImageContentUri can
                                    // resolve it; a creation failure is only logged.
                                    head_filec.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                uri = fileUtils.getImageContentUri(this, new File(file_path));
                                head_filec = new File(FileUtils.getRealFilePathFromUri(this, uri));// 相机把照片写进媒体库的这个文件
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                intent.putExtra("autofocus", true);
                                startActivityForResult(intent, type_code);
                            }

                        }
                    }
                });
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.dataedit);
        aliyunOssUtil = new AliyunOssUtil(this);
        userDetil = (UserInfoDetail) getIntent().getSerializableExtra("UserInfoDetail");
        // Today's date is formatted and then split by fixed offsets: characters 0 to 3 give the
        // year, 5 to 6 the month and 8 onward the day. This split depends on the pattern staying
        // "yyyy-MM-dd".
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        CurrentYear = Integer.parseInt(currentDate.substring(0, 4));
        CurrentMonth = Integer.parseInt(currentDate.substring(5, 7));
        CurrentDay = Integer.parseInt(currentDate.substring(8));
        mBack = findViewById(R.id.back);
        // The back button finishes without saving anything.
        mBack.setOnClickListener(view -> finish());
        mDataCommitTv = findViewById(R.id.data_commit_tv);
        mSexSelecteDialog = new SexSelectorDialog();
        // NoDoubleClickListener keeps a quick second tap from starting a second save while the
        // first is running.
        mDataCommitTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pushData();
            }
        });
        countryInfoList = CountryListUtil.getCountryList(this);
        // Each of the three flags sets both the label and gender. Any other value changes neither.
        mSexSelecteDialog.setOnSexSelecteListener(new SexSelectorDialog.OnSexSelecteListener() {
            @Override
            public void onSexSelecteListener(int sexFlag) {
                switch (sexFlag) {
                    case 0:
                        genderText.setText(getString(R.string.woman));
                        gender = 0;
                        break;
                    case 1:
                        genderText.setText(getString(R.string.man));
                        gender = 1;
                        break;
                    case 2:
                        genderText.setText("保密");
                        gender = 2;
                        break;
                }
            }
        });

        // Bottom-sheet gender chooser that offers only codes 1 and 0. Each button writes the label
        // and gender, then closes the sheet.
        genderDialog = new BottomDialog(MySelfDataEditActivity.this, R.layout.gender_selector_layout) {

            @Override
            protected void initViews(View dlgView) {
                dlgView.findViewById(R.id.man_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderText.setText(getString(R.string.man));
                        gender = 1;
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.woman_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderText.setText(getString(R.string.woman));
                        gender = 0;
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
            }
        };
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the chip spacing is not scaled by screen density.
        params.setMargins(15, 20, 15, 0);// 通过布局参数设置组件的外边距

        //照相头像存储地址
        this.fileUtils = new FileUtils(this);
        // Camera photos go into a subfolder of the FileUtils storage root.
        head_dir = fileUtils.getStorageDirectory() + "/img/company/";
        headDialog = new

                BottomDialog(MySelfDataEditActivity.this, R.layout.photo_selector_layout) {

                    @Override
                    protected void initViews(View dlgView) {
                        // The gallery choice opens the image grid under request code IMAGE_PICKER
                        // and closes the sheet right after launching it.
                        dlgView.findViewById(R.id.photoalbum_btn).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = new Intent(MySelfDataEditActivity.this, ImageGridActivity.class);
                                intent.putExtra("Imagetype", 103);
                                startActivityForResult(intent, IMAGE_PICKER);
                                cancel();
                            }
                        });
                        dlgView.findViewById(R.id.photograph_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The timestamp prefix gives each capture its own file name, so an
                                // earlier photo is never overwritten.
                                head_path = head_dir + System.currentTimeMillis() + "head_portrait.jpg";
                                showCameraAction(13001, head_path);
                                cancel();
                            }
                        });
                        dlgView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel();
                            }
                        });
                    }
                };
        // Tapping the avatar row opens the gallery/camera sheet.
        findViewById(R.id.alterhead_layout).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        headDialog.show();
                    }
                });
        userhead =

                findViewById(R.id.userhead);

        signatureEdit =

                findViewById(R.id.signature_edit);

        nicknameEdit =

                findViewById(R.id.nickname_edit);

        genderText =

                findViewById(R.id.gender_text);
        countryText =

                findViewById(R.id.country_text);
        marriedText =

                findViewById(R.id.married_text);
        relationshipText =

                findViewById(R.id.relationship_text);
        bachelordomText =

                findViewById(R.id.bachelordom_text);
        myself_edit_myscv =

                findViewById(R.id.myself_edit_myscv);
        addressEdit =

                findViewById(R.id.address_edit);
        graduatedEdit =

                findViewById(R.id.graduated_edit);
        birthdayText =

                findViewById(R.id.birthday_text);
        hometownEdit =

                findViewById(R.id.hometown_edit);
        flowlayout =

                findViewById(R.id.flowlayout);
        radioroup =

                findViewById(R.id.radioroup);
        tv_addTag =

                findViewById(R.id.tv_addTag);
        // Must run after the five MyEditext fields are looked up, since it configures all of them.
        initEidTextTouch();
        // When no profile was passed, this whole block is skipped: text fields stay empty, and
        // gender and emotion keep their default 0.
        if (userDetil != null)

        {
            if (!TextUtils.isEmpty(userDetil.getUser().getUserName())) {
                nicknameEdit.setText(userDetil.getUser().getUserName());
            }
            // Looks up the stored country id. The first match supplies the Chinese name and
            // countryId; with no match countryId stays null and the label stays blank.
            for (CountryInfo countryInfo : countryInfoList) {
                if (countryInfo.getCountry_id() == userDetil.getUser().

                        getCountryId()) {

                    countryText.setText(countryInfo.getCountry_name_cn());
                    countryId = countryInfo.getCountry_id() + "";
                    break;
                }
            }
            // A gender code outside 0 to 2 leaves gender at 0 and the label blank.
            if (userDetil.getUser().

                    getGender() == 0)

            {
                gender = 0;
                genderText.setText(getString(R.string.woman));
            } else if (userDetil.getUser().

                    getGender() == 1)

            {
                gender = 1;
                genderText.setText(getString(R.string.man));
            } else if (userDetil.getUser().

                    getGender() == 2)

            {
                gender = 2;
                genderText.setText("保密");
            }
            // Registered before the stored emotion is applied below, so those setChecked calls
            // fire this listener too, and it sets the same code again. Each branch also checks its
            // own button and unchecks the other two.
            radioroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    if (i == R.id.married_text) {
                        currentEmotion = 2;
                        marriedText.setChecked(true);
                        relationshipText.setChecked(false);
                        bachelordomText.setChecked(false);
                    } else if (i == R.id.relationship_text) {
                        currentEmotion = 1;
                        marriedText.setChecked(false);
                        relationshipText.setChecked(true);
                        bachelordomText.setChecked(false);
                    } else if (i == R.id.bachelordom_text) {
                        currentEmotion = 0;
                        marriedText.setChecked(false);
                        relationshipText.setChecked(false);
                        bachelordomText.setChecked(true);
                    }
                }
            });

            // The stored avatar key is appended to a fixed media host and loaded with a circle
            // crop. The default circle image shows while loading and on error; with no key the
            // view keeps its layout image.
            if (!android.text.TextUtils.isEmpty(userDetil.getUser().getAvatarOssUrl())) {
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(MySelfDataEditActivity.this));
                Glide.with(MySelfDataEditActivity.this)
                        .load("https://media-bucket.example/" + userDetil.getUser().getAvatarOssUrl())
                        .apply(myOptions)
                        .into(userhead);
            }

            // The profile is optional. Without it, signature, emotion, address, hometown, school
            // and birthday stay blank and currentBirthday stays 0.
            if (userDetil.getUser().getUserProfile() != null)

            {
                if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getPhrases())) {
                    signatureEdit.setText(userDetil.getUser().getUserProfile().getPhrases());
                }

                // An emotion value other than 0 to 2 leaves currentEmotion at 0 with no button
                // checked.
                switch (userDetil.getUser().getUserProfile().getEmotion()) {

                    case 0:
                        currentEmotion = 0;
                        marriedText.setChecked(false);
                        relationshipText.setChecked(false);
                        bachelordomText.setChecked(true);
                        break;

                    case 1:
                        currentEmotion = 1;
                        marriedText.setChecked(false);
                        relationshipText.setChecked(true);
                        bachelordomText.setChecked(false);
                        break;
                    case 2:
                        currentEmotion = 2;
                        marriedText.setChecked(true);
                        relationshipText.setChecked(false);
                        bachelordomText.setChecked(false);
                        break;
                }
                if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getCurrent_address())) {
                    addressEdit.setText(userDetil.getUser().getUserProfile().getCurrent_address());
                }
                if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getHometown())) {
                    hometownEdit.setText(userDetil.getUser().getUserProfile().getHometown());
                }
                if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getGraduated())) {
                    graduatedEdit.setText(userDetil.getUser().getUserProfile().getGraduated());
                }
                // The birthday is parsed twice: into millis for saving and into date for the
                // picker's starting selection. A parse failure leaves that value unset, but the
                // label below is still filled.
                if (!TextUtils.isEmpty(userDetil.getUser().getUserProfile().getBirthday())) {
                    try {
                        currentBirthday = simpleDateFormat.parse(userDetil.getUser().getUserProfile().getBirthday()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date = simpleDateFormat.parse(userDetil.getUser().getUserProfile().getBirthday());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Shows only the first 10 characters, so a stored value with a time part shows
                    // as its yyyy-MM-dd prefix. The stored string must have at least 10
                    // characters.
                    birthdayText.setText(userDetil.getUser().getUserProfile().getBirthday().substring(0, 10));

                }
            }
        }
        // The gender row opens the three-option sex dialog shown as a fragment.
        findViewById(R.id.gender_layout).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSexSelecteDialog.show(getSupportFragmentManager(), "SexSelecteDialog");
                    }
                });
        // Builds a "code  name" label for each country (two spaces between) and records where
        // "+86" sits in position.
        String[] strings = new String[countryInfoList.size()];
        for (int i = 0;
             i < countryInfoList.size();
             i++) {
            strings[i] = countryInfoList.get(i).getCountry_code() + "  " + countryInfoList.get(i).getNameEnCn();
            if (countryInfoList.get(i).getCountry_code().equals("+86")) {
                position = i;
            }
        }
        OptionPicker picker = new OptionPicker(this, strings);
        // The country row opens the country list screen under request code 8; the choice comes
        // back in onActivityResult.
        findViewById(R.id.country_layout).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MySelfDataEditActivity.this, RegisterSelectorCountryActivity.class);
                        startActivityForResult(intent, 8);
                    }
                });
        int year;
        int month;
        int day;
        // Starting selection for the picker: the stored birthday if it parsed, otherwise today.
        // Either date is split by the same fixed offsets as the current-date parse.
        if (date != null)

        {
            currentDate = simpleDateFormat.format(date);
            year = Integer.parseInt(currentDate.substring(0, 4));
            month = Integer.parseInt(currentDate.substring(5, 7));
            day = Integer.parseInt(currentDate.substring(8));
        } else

        {
            date = new Date(System.currentTimeMillis());
            currentDate = simpleDateFormat.format(date);
            year = Integer.parseInt(currentDate.substring(0, 4));
            month = Integer.parseInt(currentDate.substring(5, 7));
            day = Integer.parseInt(currentDate.substring(8));
        }

        DatePicker datePicker = new

                DatePicker(MySelfDataEditActivity.this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        // Years run from 1960 to the current year and the end is clamped to today, so a birthday
        // before 1960 or in the future cannot be picked.
        datePicker.setRange(1960, CurrentYear);
        datePicker.setTopPadding
                (ConvertUtils.toPx(this, 20));
        datePicker.setRangeEnd(CurrentYear, CurrentMonth, CurrentDay);
        datePicker.setSelectedItem
                (year, month, day);
        // The picked values are shown joined with "-" and parsed back with the same pattern into
        // currentBirthday. If parsing fails, the label changes but the earlier millis stay.
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                birthdayText.setText(year + "-" + month + "-" + day);
                try {
                    currentBirthday = simpleDateFormat.parse(year + "-" + month + "-" + day).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // While a wheel turns, the title shows the date it would give, combining the moved wheel
        // with the other two current selections.
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                datePicker.setTitleText(year + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + month + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + day);
            }
        });

        // The birthday row shows the prepared picker.
        findViewById(R.id.birthday_layout).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datePicker.show();
                    }
                });

        // Each stored tag is copied into a fresh UserTag for tags and currentTags, so later edits
        // to those lists never change userDetil's own list. With no stored tags, a grey "no tags"
        // label goes into the flow layout.
        if (userDetil.getUser() != null)

        {
            if (userDetil.getUser().getUserTags() != null)

            {
                if (userDetil.getUser().getUserTags().size() > 0) {
                    tags.clear();
                    for (BaseUser.CurrentUser.UserTag userTag : userDetil.getUser().getUserTags()) {
                        BaseUser.CurrentUser.UserTag tag = new BaseUser.CurrentUser.UserTag();
                        tag.setId(userTag.getId());
                        tag.setName(userTag.getName());
                        tag.setDetailed(userTag.getDetailed());
                        tags.add(tag);
                        currentTags.add(tag);
                    }
                } else {
                    flowlayout.addView(getTag(getString(R.string.notags), R.color.color_666666));
                }
            } else

            {
                flowlayout.addView(getTag(getString(R.string.notags), R.color.color_666666));
            }
        } else

        {
            flowlayout.addView(getTag(getString(R.string.notags), R.color.color_666666));
        }
        // With tags, addView clears any placeholder and draws them. Without tags the flow layout
        // is hidden and the add-tag prompt is shown.
        if (tags != null && tags.size() > 0)

        {
            addView();
        } else

        {
            tv_addTag.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.GONE);
        }
        // Both the tag area and the add-tag prompt open the tag screen with the current tags under
        // request code 6.
        flowlayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MySelfDataEditActivity.this, TagListActivity.class);
                intent.putExtra("tags", tags);
                startActivityForResult(intent, 6);
            }
        });
        tv_addTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MySelfDataEditActivity.this, TagListActivity.class);
                intent.putExtra("tags", tags);
                startActivityForResult(intent, 6);
            }
        });
    }


    /**
     * Sets up the five text fields. It blocks long press, selection and (on API 23+) the selection
     * action mode, and stops the keyboard going full screen. Three fields get a character filter,
     * and horizontal scrolling is coordinated with swipe-back.
     */
    private void initEidTextTouch() {

        signatureEdit.setLongClickable(false);//禁止长按
        signatureEdit.setTextIsSelectable(false);//禁止复制
        nicknameEdit.setLongClickable(false);//禁止长按
        nicknameEdit.setTextIsSelectable(false);//禁止复制
        addressEdit.setLongClickable(false);//禁止长按
        addressEdit.setTextIsSelectable(false);//禁止复制
        graduatedEdit.setLongClickable(false);//禁止长按
        graduatedEdit.setTextIsSelectable(false);//禁止复制
        hometownEdit.setTextIsSelectable(false);//禁止复制
        hometownEdit.setLongClickable(false);//禁止长按


        // setImeOptions replaces whatever IME options the fields had with this single flag.
        signatureEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);//禁止全屏
        nicknameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);  //禁止全屏
        addressEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);  //禁止全屏
        graduatedEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);  //禁止全屏
        hometownEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); //禁止全屏

        //屏蔽上下文菜单 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            signatureEdit.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            nicknameEdit.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            addressEdit.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            graduatedEdit.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            hometownEdit.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());

        }
        // Re-filters the whole text after every change. When StringFilter2 alters it, the field is
        // rewritten and the cursor moved to the end. The setText call fires this watcher again,
        // which stops once the text already equals its filtered form.
        graduatedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = graduatedEdit.getText().toString();
                String str = StringUtil.StringFilter2(editable.toString());
                if (!editable.equals(str)) {
                    graduatedEdit.setText(str);
                    //设置新的光标所在位置
                    graduatedEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same filter-and-rewrite rule for the address field, with the cursor placed at the end.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = addressEdit.getText().toString();
                String str = StringUtil.StringFilter2(editable.toString());
                if (!editable.equals(str)) {
                    addressEdit.setText(str);
                    //设置新的光标所在位置
                    addressEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        graduatedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = addressEdit.getText().toString();
                String str = StringUtil.StringFilter2(editable.toString());
                if (!editable.equals(str)) {
                    addressEdit.setText(str);
                    //设置新的光标所在位置
                    addressEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same filter-and-rewrite rule for the hometown field. Signature and nickname get no
        // filter.
        hometownEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = hometownEdit.getText().toString();
                String str = StringUtil.StringFilter2(editable.toString());
                if (!editable.equals(str)) {
                    hometownEdit.setText(str);
                    //设置新的光标所在位置
                    hometownEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any scroll of the outer scroll view hides the keyboard and takes focus off all five
        // fields, so no field keeps a caret that has scrolled away.
        myself_edit_myscv.setScrollViewListener(new MyScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
                hideSoftKeyboard();
                CleanEditextFocus();
            }
        });
        // Records whether the signature field sits at its left edge; EditTextOnTouch reads this on
        // every touch.
        signatureEdit.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int l, int t, int l2, int t2) {
                if (v.getScrollX() > 0) {
                    signatureisleftEnd = false;
                } else {
                    signatureisleftEnd = true;
                }
            }
        });
        // Returns false so the field still handles the touch itself after EditTextOnTouch has
        // adjusted swipe state. The flag field is read when the touch happens, so it reflects the
        // latest scroll callback.
        signatureEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextOnTouch(view, motionEvent, signatureEdit, signatureisleftEnd);
                return false;
            }
        });
        // Same left-edge tracking for the nickname field.
        nicknameEdit.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int l, int t, int l2, int t2) {
                if (v.getScrollX() > 0) {
                    nicknameisleftEnd = false;
                } else {
                    nicknameisleftEnd = true;
                }
            }
        });
        // Same touch routing for the nickname field, never consuming the event.
        nicknameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextOnTouch(view, motionEvent, nicknameEdit, nicknameisleftEnd);
                return false;
            }
        });
        addressEdit.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int l, int t, int l2, int t2) {
                if (v.getScrollX() > 0) {
                    addressisleftEnd = false;
                } else {
                    addressisleftEnd = true;
                }
            }
        });
        addressEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextOnTouch(view, motionEvent, addressEdit, addressisleftEnd);
                return false;
            }
        });
        graduatedEdit.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int l, int t, int l2, int t2) {
                if (v.getScrollX() > 0) {
                    graduatedisleftEnd = false;
                } else {
                    graduatedisleftEnd = true;
                }
            }
        });
        graduatedEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextOnTouch(view, motionEvent, graduatedEdit, graduatedisleftEnd);
                return false;
            }
        });
        hometownEdit.setScrollViewListener(new MyEditext.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyEditext v, int l, int t, int l2, int t2) {
                if (v.getScrollX() > 0) {
                    hometownisleftEnd = false;
                } else {
                    hometownisleftEnd = true;
                }
            }
        });
        int position = hometownEdit.getVerticalScrollbarPosition();
        hometownEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextOnTouch(view, motionEvent, hometownEdit, hometownisleftEnd);
                return false;
            }
        });
    }

    /**
     * Takes focus off all five editable fields; called whenever the outer scroll view moves.
     */
    private void CleanEditextFocus() {
        signatureEdit.clearFocus();
        nicknameEdit.clearFocus();
        addressEdit.clearFocus();
        graduatedEdit.clearFocus();
        hometownEdit.clearFocus();
    }

    /**
     * During a drag inside an EditText, a field at its left edge (flag true) has its own touch
     * handling switched off and swipe-back enabled, so the drag can close the screen. Otherwise
     * the field keeps the drag and swipe-back is turned off. Lifting or cancelling the gesture
     * always turns swipe-back back on.
     */
    private void EditTextOnTouch(View view, MotionEvent motionEvent, MyEditext editText, boolean flag) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (view instanceof EditText) {
                    if (flag) {
                        editText.setCan_touch(false);
                    } else {
                        editText.setCan_touch(true);
                    }
                    setEnableSwipe(flag);
                }
                break;
            case MotionEvent.ACTION_UP:
                setEnableSwipe(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setEnableSwipe(true);
        }
    }

    /**
     * The nickname must be non-blank after trimming; otherwise a toast appears and nothing is
     * sent. The progress dialog shown here is dismissed by postData or by a failure callback in
     * putImage.
     */
    private void pushData() {
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            Utils.showToast(this, getString(R.string.input_nick), Toast.LENGTH_SHORT);
        } else {
            showDialog();
            // With no new avatar, addData(null) submits at once and keeps the old avatar key, and
            // putImage then returns immediately because its path is empty. With a new avatar,
            // putImage uploads first and its success callback calls addData with the new key.
            if (TextUtils.isEmpty(path)) {
                addData(null);
                putImage(path);
            } else {
                putImage(path);
            }
        }
    }


    /**
     * Redraws the flow layout from tags, removing any placeholder first. An empty list hides the
     * layout and shows the add-tag prompt.
     */
    private void addView() {
        flowlayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                flowlayout.addView(getTag(tags.get(i).getName(), R.color.color_608cf6));
            }
            tv_addTag.setVisibility(View.GONE);
            flowlayout.setVisibility(View.VISIBLE);
        } else {
            tv_addTag.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one white-text tag chip with the shared layout params and 30/10 pixel padding. The
     * background comes from arr_bg at a random index, so MyRandom.getRandom(0, 3) must return 0, 1
     * or 2.
     */
    private TextView getTag(String tag, int color) {

        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(tag);
        textView.setLayoutParams(params);
        textView.setPadding(30, 10, 30, 10);
        textView.setBackground(getResources().getDrawable(arr_bg[MyRandom.getRandom(0, 3)]));
        return textView;
    }

    /**
     * Returns true to the base activity's translucency query.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    private void findPhoto() {
    }

    /**
     * Dispatches on request code: 6 is the tag screen, 8 the country screen, IMAGE_PICKER the
     * gallery, 13001 the camera capture and 13011 the crop. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    // Compares the result with the original server tags. Entries with id 0 go to
                    // addTags, other ids are recorded as kept, and original tags whose id is not
                    // kept go to deleteTags. Example: original ids 5 and 7, result [id 7, id 0
                    // "new"], gives addTags [new], currentStringTags ["7"] and deleteTags [tag 5].
                    ArrayList<BaseUser.CurrentUser.UserTag> Mytags = (ArrayList<BaseUser.CurrentUser.UserTag>) data.getSerializableExtra("tags");

                    if (Mytags != null && Mytags.size() > 0) {
                        // These lists are rebuilt on every result, so only the last tag-screen
                        // visit decides what is added or deleted.
                        deleteTags.clear();
                        addTags.clear();
                        deleteStringTags.clear();
                        addStringTags.clear();
                        currentStringTags.clear();

                        if (userDetil.getUser().getUserTags() != null && userDetil.getUser().getUserTags().size() > 0) {
                            for (BaseUser.CurrentUser.UserTag userTag : Mytags) {
                                if (userTag.getId() == 0) {
                                    addTags.add(userTag);
                                } else {
                                    currentStringTags.add(userTag.getId() + "");
                                }
                            }
                            for (BaseUser.CurrentUser.UserTag userTag : userDetil.getUser().getUserTags()) {
                                if (!currentStringTags.contains(userTag.getId() + "") && !deleteTags.contains(userTag)) {
                                    deleteTags.add(userTag);
                                }
                            }
                        } else {
                            // When the user had no original tags, every returned tag counts as
                            // new, whatever its id.
                            addTags.addAll(Mytags);
                        }
                    } else if (userDetil.getUser().getUserTags() != null && userDetil.getUser().getUserTags().size() > 0) {
                        // An empty result while the user had tags marks all of them for deletion.
                        deleteTags.addAll(userDetil.getUser().getUserTags());

                    }
                    // tags always mirrors the returned list, both for display and for the next
                    // tag-screen launch.
                    tags.clear();
                    tags.addAll(Mytags);
                    addView();
                }
                break;
            case 8:
                // The country result is read whenever data is present, without checking
                // resultCode. The screen must send "countryid" and "countrynamecn".
                if (data != null) {
                    countryId = data.getStringExtra("countryid");
                    countryText.setText(data.getStringExtra("countrynamecn"));
                }
                break;
            case IMAGE_PICKER:
                if (resultCode == RESULT_OK) {
                    Uri uri = null;
                    // A returned Intent without a Uri stops handling. Otherwise the file behind
                    // the Uri becomes the avatar to upload and is previewed as a circle.
                    if (data != null) {
                        uri = data.getData();
                        if (uri == null) {
                            break;
                        }
                    }
                    path = FileUtils.getRealFilePathFromUri(this, uri);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle)
                            .transform(new GlideCircleTransform(this));
                    Glide.with(MySelfDataEditActivity.this).load(path)
                            .apply(requestOptions)
                            .into(userhead);
                }
                break;
            case 13001:
                // The camera photo is rotated by the degree BitmapUtil reads from the file,
                // re-encoded as JPEG at quality 100 over the same path, and then sent to cropping
                // under request code 13011. The crop input is a file Uri below API 24 and a media
                // content Uri from 24 on, as in showCameraAction.
                if (resultCode == RESULT_OK && head_filec.exists()) {
                    String file_path = head_filec.getAbsolutePath();
                    int degree = BitmapUtil.getBitmapDegree(file_path);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap bit = (BitmapFactory.decodeFile(file_path));
                    Bitmap returnBm = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);        //这句根据测量设置图片方向
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    returnBm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] datab = baos.toByteArray();
                    head_filec = fileUtils.saveImage(datab, file_path);
                    if (Build.VERSION.SDK_INT < 24) {
                        gotoClipActivity(Uri.fromFile(head_filec), 13011);
                    } else {
                        Uri uri = fileUtils.getImageContentUri(this, head_filec);
                        gotoClipActivity(uri, 13011);
                    }

                }
                break;
            case 13011:
                // The crop screen reports success with result code -2 rather than RESULT_OK. Only
                // then is its Uri taken as the new avatar path and previewed.
                if (resultCode == -2) {
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                        if (uri == null) {
                            break;
                        }
                    }
                    path = FileUtils.getRealFilePathFromUri(this, uri);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle)
                            .transform(new GlideCircleTransform(this));
                    Glide.with(MySelfDataEditActivity.this).load(path)
                            .apply(requestOptions)
                            .into(userhead);
                }
                break;
        }

    }

    /**
     * Compresses the chosen image with Luban, uploads the output under a random "image/<uuid>"
     * key, and calls addData with that uuid only after the upload succeeds. A compression or
     * upload failure dismisses the dialog and shows "修改失败". An empty path does nothing.
     */
    private void putImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            File flie = new File(path);
            Luban.with(this)
                    .load(flie)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // A fresh UUID per upload keeps object keys distinct. addData builds
                            // the same "image/"+uuid string for avatarOssUrl, so the stored key
                            // matches the uploaded object.
                            String uuid = UUID.randomUUID().toString();
                            PutObjectRequest put = new PutObjectRequest(aliyunOssUtil.testBucket, "image/" + uuid, file.getPath());
                            aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    // Saving continues only after the upload succeeds; addData
                                    // sends the request through postData.
                                    addData(uuid);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    dismissDialog();
                                    Utils.showToast(MySelfDataEditActivity.this, "修改失败", Toast.LENGTH_SHORT);
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                            Utils.showToast(MySelfDataEditActivity.this, "修改失败", Toast.LENGTH_SHORT);
                        }
                    }).launch();
        }
    }

    /**
     * Builds the update request and writes each value into userDetil as it goes. A null uuid keeps
     * the existing avatar key; otherwise the key becomes "image/"+uuid. Blank text fields are sent
     * as "" so the server clears them. A JSONException is only logged, and no request is sent.
     */
    private void addData(String uuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userDetil.getUser().

                    getId());
            jsonObject.put("avatarOssUrl", uuid == null ? userDetil.getUser().getAvatarOssUrl() : "image/" + uuid);
            userDetil.getUser().

                    setAvatarOssUrl(
                            uuid == null ? userDetil.getUser().getAvatarOssUrl() : "image/" + uuid);
            jsonObject.put("userName", nicknameEdit.getText().

                    toString().

                    trim());
            userDetil.getUser().

                    setUserName(
                            nicknameEdit.getText().

                                    toString().

                                    trim());
            // countryId is passed to put as it is, even when null. The local user's country
            // changes only for a non-empty id, and Integer.parseInt requires that id to be
            // numeric.
            jsonObject.put("countryId", countryId);
            if (!TextUtils.isEmpty(countryId))

            {
                userDetil.getUser().setCountryId(Integer.parseInt(countryId));
            }
            jsonObject.put("gender", gender);
            userDetil.getUser().

                    setGender(
                            gender);

            // Creates an empty profile when none exists, so the profile setters below have
            // something to write into.
            if (userDetil.getUser().getUserProfile() == null) {
                BaseUser.CurrentUser.UserProfile userProfile = new BaseUser.CurrentUser.UserProfile();
                userDetil.getUser().

                        setUserProfile(
                                userProfile);
            }
            if (!TextUtils.isEmpty(signatureEdit.getText().

                    toString().

                    trim()))

            {
                jsonObject.put("phrases", signatureEdit.getText().toString().trim());
                userDetil.getUser().getUserProfile().

                        setPhrases(
                                signatureEdit.getText().

                                        toString().

                                        trim());
            } else

            {
                jsonObject.put("phrases", "");
                userDetil.getUser().getUserProfile().

                        setPhrases("");
            }

            jsonObject.put("emotion", currentEmotion);
            userDetil.getUser().getUserProfile().

                    setEmotion(currentEmotion);
            if (!TextUtils.isEmpty(addressEdit.getText().

                    toString().

                    trim()))

            {
                jsonObject.put("currentAddress", addressEdit.getText().toString().trim());
                userDetil.getUser().getUserProfile().

                        setCurrent_address(
                                addressEdit.getText().

                                        toString().

                                        trim());
            } else

            {
                jsonObject.put("currentAddress", "");
                userDetil.getUser().getUserProfile().

                        setCurrent_address("");
            }

            if (!TextUtils.isEmpty(graduatedEdit.getText().

                    toString().

                    trim()))

            {
                jsonObject.put("graduated", graduatedEdit.getText().toString().trim());
                userDetil.getUser().getUserProfile().

                        setGraduated(
                                graduatedEdit.getText().

                                        toString().

                                        trim());
            } else

            {
                jsonObject.put("graduated", "");
                userDetil.getUser().getUserProfile().

                        setGraduated("");
            }

            if (!TextUtils.isEmpty(hometownEdit.getText().

                    toString().

                    trim()))

            {
                jsonObject.put("hometown", hometownEdit.getText().toString().trim());
                userDetil.getUser().getUserProfile().

                        setHometown(
                                hometownEdit.getText().

                                        toString().

                                        trim());
            } else

            {
                jsonObject.put("hometown", "");
                userDetil.getUser().getUserProfile().

                        setHometown("");
            }

            // The birthday is sent as epoch millis but stored locally as "yyyy-MM-dd". When it is
            // 0, neither the request nor the local profile gets a birthday.
            if (currentBirthday != 0)

            {
                jsonObject.put("birthday", currentBirthday);
                userDetil.getUser().getUserProfile().

                        setBirthday(
                                simpleDateFormat.format(new Date(currentBirthday)));
            }
            //标签 删除

            if (addTags.size() > 0 || deleteTags.size() > 0)

            {
                // "bsTag" is sent only when something changed. Deletions come first as {"id"}
                // objects, then additions as {"name","detailed"} objects. Deleting id 5 and adding
                // "new" gives [{"id":5},{"name":"new","detailed":…}].
                JSONArray jsonArray = new JSONArray();
                for (BaseUser.CurrentUser.UserTag deletetag : deleteTags) {
                    JSONObject json = new JSONObject();
                    json.put("id", deletetag.getId());
                    jsonArray.put(json);
                }
                for (BaseUser.CurrentUser.UserTag string : addTags) {
                    JSONObject json = new JSONObject();
                    json.put("name", string.getName());
                    json.put("detailed", string.getDetailed());
                    jsonArray.put(json);
                }
                jsonObject.put("bsTag",
                        jsonArray);

            }

            postData(jsonObject);
        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the update and handles the reply on the main thread. Every reply or error dismisses
     * the progress dialog before anything else.
     */
    private void postData(JSONObject json) {
        NetApi.postChangeUserInfo(json)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    LogUtil.i("editor", "修改资料" + s);
                    // The reply is parsed as TagListDetail; on success its tag list holds the tags
                    // the server created for this request.
                    TagListDetail tagList = new Gson().fromJson(s, TagListDetail.class);
                    if (tagList.isResult()) {
                        // Runs only when the user already had tags: deleted ones are removed and
                        // the server-created ones appended to userDetil's list.
                        List<BaseUser.CurrentUser.UserTag> list = userDetil.getUser().getUserTags();
                        if (list != null && list.size() > 0) {
                            list.removeAll(deleteTags);
                            list.addAll(tagList.getTagList());
                            userDetil.getUser().

                                    setUserTags(
                                            list);
                        }


                        // Loads the stored current user, overwrites its fields from userDetil,
                        // then clears the store and writes it back. RefreshHead lets other screens
                        // reload the header, and RESULT_OK tells the caller the profile changed.
                        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
                        currentUser.setCountryId(userDetil.getUser().

                                getCountryId());
                        currentUser.setAvatarOssUrl(userDetil.getUser().

                                getAvatarOssUrl());
                        currentUser.setCountryId(userDetil.getUser().

                                getCountryId());
                        currentUser.setGender(userDetil.getUser().

                                getGender());
                        currentUser.setUserName(userDetil.getUser().

                                getUserName());
                        currentUser.setUserProfile(userDetil.getUser().

                                getUserProfile());
                        currentUser.setUserTags(userDetil.getUser().

                                getUserTags());
                        CurrentUserSharePrefence.clearData(this);
                        CurrentUserSharePrefence.setCurrentUserSharedPrefence(currentUser, this);
                        EventBus.getDefault().

                                post(new RefreshHead());

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else

                    {
                        // A refusal from the server shows its message, or "修改失败" when the message
                        // is empty; the screen stays open so the user can retry.
                        Utils.showToast(MySelfDataEditActivity.this, TextUtils.isEmpty(tagList.getMessage()) ? "修改失败" : tagList.getMessage(), Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    // Network or parsing errors also show "修改失败" and keep the screen open.
                    dismissDialog();
                    Utils.showToast(this, "修改失败", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }


    /**
     * 开启一个Activity，实现裁剪功能
     */
    public void gotoClipActivity(Uri uri, int request_code) {
        // A null Uri starts nothing, so no crop result will arrive for this request.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(MySelfDataEditActivity.this, CustomImageCropActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, request_code);
    }
}
