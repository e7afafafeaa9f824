/*
 * Runs a merchant certification form. The user supplies a business licence image, an ID card
 * image, the company name, a taxpayer number, an ID number, a contact name and a phone number.
 * Each image is chosen through a list dialog and a permission request, then
 * startActivityForResult. onActivityResult turns the result into a file path and posts it to the
 * handler, which stores the path in license_path or id_card_path and shows a preview. Submitting
 * validates everything, then runs three asynchronous steps in order: compress and upload the
 * licence, compress and upload the ID card, then post a JSON record that holds both object keys.
 */
package cn.com.sysato.libcommon.merchants;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.MerchantsCertificationBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.MerchantsCertificationSubmitEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.LodingDialog;
import cn.com.sysato.libcommon.view.MyScrollview;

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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Overrides BaseActivity hooks for the layout, view setup, translucency, swipe-back and the drag
 * gesture. All of the screen's state lives in the fields below and is shared by the listeners, the
 * handler and the upload callbacks.
 */
public class MerchantsCertificationActivity extends BaseActivity implements Constants {
    //认证状态
    int Certification_status = 0;

    ImageView mcf_title_back_iv;
    ImageView mcf_business_license_in_add_iv;    //营业执照+照片
    ImageView mcf_id_card_in_add_iv;    //身份证+照片
    /**
     * Glide loads the rounded preview into this view from the handler once a licence path arrives.
     */
    ImageView mcf_business_license_iv;    //上传的营业执照
    ImageView mcf_id_card_iv;    //上传的身份证
    TextView mcf_submit_tv;
    TextView mcf_business_license_in_hint_tv;
    TextView mcf_id_card_in_hint_tv;
    TextView mcf_company_name_num_tv;
    TextView mcf_id_card_txt_num_tv;
    TextView mcf_contact_name_num_tv;
    TextView mcf_contact_phone_num_tv;
    EditText mcf_company_name_edit;      //公司全称
    EditText mcf_id_card_txt_edit;      //身份证号码
    EditText mcf_contact_name_edit;      //联系人姓名
    EditText mcf_contact_phone_edit;      //联系电话
    EditText mcf_duty_paragraph_edit;      //纳税人识别号
    MyScrollview mcf_msv;
    /**
     * Tapping this area opens the photo chooser with type 0. The chooser can be opened again at
     * any time to replace the licence image.
     */
    private RelativeLayout mcf_business_license_rel;
    /**
     * Tapping this area opens the photo chooser with type 1, which is the ID card slot.
     */
    private RelativeLayout mcf_id_card_rel;
    TextView mcf_duty_paragraph_num_tv;
    //上传图片到阿里云
    private AliyunOssUtil aliyunOssUtil;
    //营业执照原始图片路径
    String license_path;
    //身份证原始图片路径
    String id_card_path;
    /**
     * A new dialog is created for each submit in DealData. closeLoadingDialog sets this back to
     * null, so closing it a second time does nothing.
     */
    LodingDialog lodingDialog;
    //权限请求
    RxPermissions rxPermissions;
    /**
     * Set once in initView and ends with a separator. The chooser listener appends a timestamp and
     * a name to it to form each camera output path.
     */
    String pic_dir;
    /**
     * Target file for a pending licence capture. showCameraAction sets it and, on API 24 and
     * above, repoints it to the path the media store reports. onActivityResult then replaces it
     * with the rotated copy.
     */
    File license_camera_file;
    /**
     * Same role as license_camera_file, but for the ID card capture that uses request code 16006.
     */
    File id_card_camera_file;
    FileUtils fileUtils;

    /**
     * Exit confirmation built in initView. Back only shows it; finishing the activity happens in
     * its confirm button.
     */
    private CenterDialog centerDialog;

    /**
     * Receives image paths posted from onActivityResult: what 16003 carries the licence path and
     * 16004 the ID card path. Each case stores the path that DealData later checks and uploads,
     * loads a preview, and switches the slot's UI to its filled state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16003:     //营业执照
                    license_path = (String) msg.obj;
                    // Preview uses fitCenter plus a rounded-corner transform whose radius comes
                    // from PxtoDip.qx2dip applied to 2f. If the file can't be loaded,
                    // default_image is shown instead.
                    RequestOptions myOptions = new RequestOptions()
                            .fitCenter()
                            .transform(new GlideRoundTransform(MerchantsCertificationActivity.this, PxtoDip.qx2dip(MerchantsCertificationActivity.this, 2f)))
                            .error(R.mipmap.default_image);
                    Glide.with(MerchantsCertificationActivity.this).asBitmap()
                            .load(license_path)
                            .apply(myOptions)
                            .into(mcf_business_license_iv);

                    // Swapping the add icon for rest_upload and hiding the hint marks the slot as
                    // filled. The path field above is what actually counts at submit time.
                    mcf_business_license_in_add_iv.setImageResource(R.mipmap.rest_upload);
                    mcf_business_license_in_hint_tv.setVisibility(View.GONE);
                    break;
                case 16004:     //身份证
                    // Overwrites any earlier ID card path, so the most recent pick or capture is
                    // the one that gets uploaded.
                    id_card_path = (String) msg.obj;
                    RequestOptions myOptions1 = new RequestOptions()
                            .fitCenter()
                            .transform(new GlideRoundTransform(MerchantsCertificationActivity.this, PxtoDip.qx2dip(MerchantsCertificationActivity.this, 2f)))
                            .error(R.mipmap.default_image);
                    Glide.with(MerchantsCertificationActivity.this).asBitmap()
                            .load(id_card_path)
                            .apply(myOptions1)
                            .into(mcf_id_card_iv);
                    // Same filled-state switch as the licence slot, applied to the ID card views.
                    mcf_id_card_in_add_iv.setImageResource(R.mipmap.rest_upload);
                    mcf_id_card_in_hint_tv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchants_certification;
    }

    /**
     * Binds every view, reads the status extra and builds the exit dialog before wiring the
     * listeners. It then creates the OSS helper and FileUtils and computes pic_dir. Listeners can
     * be attached before aliyunOssUtil exists because nothing uses it until a submit runs.
     */
    @Override
    protected void initView() {
        //键盘顶起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mcf_msv = findViewById(R.id.mcf_msv);
        mcf_title_back_iv = findViewById(R.id.mcf_title_back_iv);
        mcf_business_license_in_add_iv = findViewById(R.id.mcf_business_license_in_add_iv);
        mcf_id_card_in_add_iv = findViewById(R.id.mcf_id_card_in_add_iv);
        mcf_business_license_iv = findViewById(R.id.mcf_business_license_iv);
        mcf_id_card_iv = findViewById(R.id.mcf_id_card_iv);

        mcf_submit_tv = findViewById(R.id.mcf_submit_tv);

        mcf_business_license_in_hint_tv = findViewById(R.id.mcf_business_license_in_hint_tv);
        mcf_id_card_in_hint_tv = findViewById(R.id.mcf_id_card_in_hint_tv);
        mcf_company_name_num_tv = findViewById(R.id.mcf_company_name_num_tv);
        mcf_id_card_txt_num_tv = findViewById(R.id.mcf_id_card_txt_num_tv);
        mcf_contact_name_num_tv = findViewById(R.id.mcf_contact_name_num_tv);
        mcf_contact_phone_num_tv = findViewById(R.id.mcf_contact_phone_num_tv);
        mcf_company_name_edit = findViewById(R.id.mcf_company_name_edit);
        mcf_id_card_txt_edit = findViewById(R.id.mcf_id_card_txt_edit);
        mcf_contact_name_edit = findViewById(R.id.mcf_contact_name_edit);
        mcf_contact_phone_edit = findViewById(R.id.mcf_contact_phone_edit);
        mcf_duty_paragraph_edit = findViewById(R.id.mcf_duty_paragraph_edit);
        mcf_duty_paragraph_num_tv = findViewById(R.id.mcf_duty_paragraph_num_tv);
        mcf_business_license_rel = findViewById(R.id.mcf_business_license_rel);
        mcf_id_card_rel = findViewById(R.id.mcf_id_card_rel);

        //获取认证状态
        Certification_status = getIntent().getIntExtra("Certification_status", 0);

        // The first button only closes the dialog. The second hides the keyboard, closes the
        // dialog and finishes the activity. The lambdas read the centerDialog field, which is
        // assigned before any button can be pressed.
        centerDialog = new EnsureDialog(this, "确定退出验证？", "取消", "确定", view1 -> {
            centerDialog.cancel();
        },
                view1 -> {
                    hideSoftKeyboard();
                    centerDialog.cancel();
                    finish();
                }).getDialog();

        // initEditext must run after the EditTexts are bound, because it attaches watchers to
        // them.
        initEvent();
        initEditext();

        //初始化阿里云oss
        aliyunOssUtil = new AliyunOssUtil(this);
        fileUtils = new FileUtils(this);
        //照相保存原图
        pic_dir = FileUtils.getStorageDirectory() + File.separator + "img" + File.separator + "company" + File.separator + "msc" + File.separator;
        // Only status 1 triggers the request for the previous record.
        if (1 == Certification_status) {     //已认证
            initDatas();
        }
    }

    //初始化输入
    private void initEditext() {
        // Every input gets a TextWatcher that shows the remaining count as remaining/limit. The
        // limits shown are 50 for the company name, 18 for the taxpayer and ID numbers, 10 for the
        // contact name and 15 for the phone. Four of the watchers also replace the text with a
        // filtered version. The watchers only display the count and never shorten the text
        // themselves.
        mcf_company_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框当前的字符串
                String editable_content = mcf_company_name_edit.getText().toString();
                //过滤后的字符串
                String str = StringUtil.StringFilter(editable_content.toString());
                // setText fires onTextChanged again. On that second pass the filter leaves the
                // text unchanged, so the equality check stops further rewrites.
                if (!editable_content.equals(str)) {
                    //设置新的光标所在位置
                    mcf_company_name_edit.setText(str);
                    // The caret moves to the end because its old position may lie beyond the
                    // shorter filtered text.
                    mcf_company_name_edit.setSelection(str.length());
                }

                // Evaluated left to right as (50 - length) + "/50". For example, 12 characters
                // shows 38/50.
                mcf_company_name_num_tv.setText(50 - mcf_company_name_edit.getText().toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //纳税人识别号
        mcf_duty_paragraph_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable_content = mcf_duty_paragraph_edit.getText().toString();
                //过滤后的字符串
                String str = StringUtil.StringLetterNumberFilter(editable_content.toString());
                if (!editable_content.equals(str)) {
                    //设置新的光标所在位置
                    mcf_duty_paragraph_edit.setText(str);
                    mcf_duty_paragraph_edit.setSelection(str.length());
                }

                // For example, a 15-character number shows 3/18. DealData separately requires at
                // least 15 characters.
                mcf_duty_paragraph_num_tv.setText(18 - mcf_duty_paragraph_edit.getText().toString().length() + "/18");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //身份证
        mcf_id_card_txt_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String editable_content = mcf_id_card_txt_edit.getText().toString();
                //过滤后的字符串
                String str = StringUtil.StringEmojiFilter(editable_content.toString());
                if (!editable_content.equals(str)) {
                    //设置新的光标所在位置
                    mcf_id_card_txt_edit.setText(str);
                    mcf_id_card_txt_edit.setSelection(str.length());
                }
                // The counter is 18 minus the length. With 18 characters it shows 0/18.
                mcf_id_card_txt_num_tv.setText(18 - mcf_id_card_txt_edit.getText().toString().length() + "/18");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //联系人姓名
        mcf_contact_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable_content = mcf_contact_name_edit.getText().toString();
                //过滤后的字符串
                String str = StringUtil.StringEmojiFilter(editable_content.toString());
                if (!editable_content.equals(str)) {
                    //设置新的光标所在位置
                    mcf_contact_name_edit.setText(str);
                    mcf_contact_name_edit.setSelection(str.length());
                }
                // For example, a 4-character name shows 6/10.
                mcf_contact_name_num_tv.setText(10 - mcf_contact_name_edit.getText().toString().length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //联系电话
        mcf_contact_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The phone field has no filter, only the counter. Its format is checked at submit
                // time by StringUtil.CheckPhone.
                mcf_contact_phone_num_tv.setText(15 - mcf_contact_phone_edit.getText().toString().length() + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {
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

    /**
     * 侧滑手势管理
     */
    @Override
    protected void DragFinsh() {
        // Sends the drag gesture to the same exit confirmation that the back icon and back key
        // use.
        Back();
    }

    //初始化点击事件
    private void initEvent() {
        // Any scroll hides the keyboard and clears focus from all five inputs, so the keyboard
        // does not stay over the page while it moves.
        mcf_msv.setScrollViewListener(new MyScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
                //影藏键盘
                hideSoftKeyboard();
                CleanEditextFocus();
            }
        });

        mcf_title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });

        mcf_business_license_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 selects the licence slot and type 1 the ID card slot.
                // SelectPhotoDialogListener turns these into request codes.
                ShowSelectPhotoDiaog(0);
            }
        });

        mcf_id_card_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectPhotoDiaog(1);
            }
        });

        mcf_submit_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // DealData validates the form and, only if every check passes, starts the upload
                // chain.
                DealData();
            }
        });
    }

    /**
     * 清除输入框的焦点
     */
    private void CleanEditextFocus() {
        // Clears focus from each of the five inputs. It is called from the scroll listener right
        // after the keyboard is hidden.
        mcf_company_name_edit.clearFocus();
        mcf_id_card_txt_edit.clearFocus();
        mcf_contact_name_edit.clearFocus();
        mcf_contact_phone_edit.clearFocus();
        mcf_duty_paragraph_edit.clearFocus();
    }

    //次认证成功后，获取上次的企业数据信息
    private void initDatas() {
        // Fetches the last submitted record and observes the result on the main thread, because
        // the handler writes into the EditTexts. Setting text fires the TextWatchers, so prefilled
        // values are filtered and counted just like typed input.
        CommonNetapi.QueryMerchantsCertificationInfo()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("mcftag", "QueryMerchantsCertificationInfo=s=>" + s);
                    Gson gson = new Gson();
                    MerchantsCertificationBean merchantsCertificationBean = gson.fromJson(s, MerchantsCertificationBean.class);
                    // When result is true, five record fields fill the inputs. Images are not
                    // restored, so license_path and id_card_path stay null and both images must be
                    // chosen again before DealData will submit.
                    if (merchantsCertificationBean.isResult()) {
                        String companyNameAll = merchantsCertificationBean.getEnterpriseAuthenticateApplyRecord().getCompanyNameAll();
                        String uniqueNumber = merchantsCertificationBean.getEnterpriseAuthenticateApplyRecord().getUniqueNumber();
                        String idCardNum = merchantsCertificationBean.getEnterpriseAuthenticateApplyRecord().getIdCardNum();
                        String principalName = merchantsCertificationBean.getEnterpriseAuthenticateApplyRecord().getPrincipalName();
                        String principalPhone = merchantsCertificationBean.getEnterpriseAuthenticateApplyRecord().getPrincipalPhone();

                        mcf_company_name_edit.setText(companyNameAll);
                        mcf_duty_paragraph_edit.setText(uniqueNumber);
                        mcf_id_card_txt_edit.setText(idCardNum);
                        mcf_contact_name_edit.setText(principalName);
                        mcf_contact_phone_edit.setText(principalPhone);

                    } else {
                        // When result is false, the server's message is shown and the inputs keep
                        // whatever they held.
                        Utils.showToast(MerchantsCertificationActivity.this, merchantsCertificationBean.getMessage(), Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    // A network or parse error only shows a toast; the form stays usable for
                    // manual entry.
                    Utils.showToast(MerchantsCertificationActivity.this, "获取上次企业认证信息失败", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * 选择照片
     */
    private void ShowSelectPhotoDiaog(int type) {
        // The list positions 0, 1 and 2 are exactly the cases in
        // SelectPhotoDialogListener.onItemClick, so reordering this list changes which action each
        // row runs.
        List<String> infos = new ArrayList<>();
        infos.add("拍照上传");
        infos.add("从相册选择");
        infos.add("取消");
        ListDialog.Builder builder1 = new ListDialog.Builder(this, infos, 0);
        // A new listener is made for each opening and carries the slot type, so the same dialog
        // code serves both images.
        builder1.SetOnItemClickLister(new SelectPhotoDialogListener(this, type));
        builder1.create().show();
    }

    /**
     * 启动摄像头
     *
     * @param type_code 请求码（requestCode）
     * @param file_path 本地缓存文件路径
     */
    final void showCameraAction(int type_code, String file_path) {
        // Called with pic_dir before the capture file is defined under it.
        FileUtils.isFilleExit(pic_dir);
        // 定义拍照保存的文件
        if (16005 == type_code) {
            license_camera_file = new File(file_path);
        } else {
            id_card_camera_file = new File(file_path);
        }
        // Lazily created. The chooser listener may already have made it.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The camera starts only when all three permissions are granted. On denial nothing is
        // started and no message is shown.
        rxPermissions                                                                                  // 请求存储和相机权限
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        //打开摄像头相关代码(具体思路：点击布局/控件,跳转至系统拍照--拍完照后返回图片到指定控件)
                        PackageManager packageManager = getPackageManager();
                        // If a package named com.android.camera has a launch intent, the capture
                        // intent is pinned to it. Otherwise any app that handles
                        // ACTION_IMAGE_CAPTURE may answer.
                        Intent intent_camera = packageManager.getLaunchIntentForPackage("com.android.camera");
                        if (intent_camera != null) {
                            intent.setPackage("com.android.camera");
                        }
                        // On a device without a camera feature the intent is never started, so the
                        // tap has no effect.
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 指定调用相机拍照后照片的储存路径
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                //后置摄像头，自动对焦
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                intent.putExtra("autofocus", true);
                                // Below API 24 a plain file Uri is passed as EXTRA_OUTPUT, and the
                                // camera writes straight to the field's file.
                                if (16005 == type_code) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(license_camera_file));
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(id_card_camera_file));
                                }
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                try {
                                    // The request code is the type code, so onActivityResult knows
                                    // which slot the photo belongs to.
                                    startActivityForResult(intent, type_code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // From API 24 a file Uri can't be handed to another app. The file
                                // is created first and registered through getImageContentUri, and
                                // the field is repointed to the real path behind that content Uri.
                                // That repointed path is the one onActivityResult reads.
                                try {
                                    Uri uri;
                                    if (16005 == type_code) {
                                        license_camera_file.createNewFile();
                                        uri = fileUtils.getImageContentUri(this, license_camera_file);
                                        license_camera_file = new File(FileUtils.getRealFilePathFromUri(this, uri));// 相机把照片写进媒体库的这个文件
                                        //后置摄像头
                                        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    } else {
                                        // Same registration for the ID card file. A failure here
                                        // is only logged, and the intent is still started below.
                                        id_card_camera_file.createNewFile();
                                        uri = fileUtils.getImageContentUri(this, id_card_camera_file);
                                        id_card_camera_file = new File(FileUtils.getRealFilePathFromUri(this, uri));// 相机把照片写进媒体库的这个文件
                                        //后置摄像头
                                        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Format and autofocus extras are added on both branches. On this
                                // branch they go in after the output Uri.
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                intent.putExtra("autofocus", true);
                                try {
                                    startActivityForResult(intent, type_code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 处理数据
     */
    private void DealData() {
        //处理数据，营业执照图片，法人身份证图片，身份证号，纳税人识别号，公司全称，联系人姓名，联系电话
        if (null == license_path || "".equals(license_path)) {
            Utils.showToast(this, "请上传营业执照", Toast.LENGTH_SHORT);
            return;
        }
        if (null == id_card_path || "".equals(id_card_path)) {
            Utils.showToast(this, "请上传身份证正面", Toast.LENGTH_SHORT);
            return;
        }
        // A chosen path can go stale if the file is deleted after selection, so existence is
        // rechecked before anything is uploaded.
        File license_tijiao_file = new File(license_path);
        if (!license_tijiao_file.exists()) {
            Utils.showToast(this, "营业执照原图被删除，请重新选择", Toast.LENGTH_SHORT);
            return;
        }
        File id_card_tijiao_file = new File(id_card_path);
        if (!id_card_tijiao_file.exists()) {
            Utils.showToast(this, "身份证正面原图被删除，请重新选择", Toast.LENGTH_SHORT);
            return;
        }
        // Checks stop at the first failure with a toast, in this order: both images chosen, both
        // files present, five fields non-empty after trim, ID format, taxpayer number length, and
        // phone format.
        String id_card = mcf_id_card_txt_edit.getText().toString().trim();
        if (id_card == null || "".equals(id_card)) {
            Utils.showToast(this, "请输入身份证号", Toast.LENGTH_SHORT);
            return;
        }
        String duty_paragraph = mcf_duty_paragraph_edit.getText().toString().trim();
        if (duty_paragraph == null || "".equals(duty_paragraph)) {
            Utils.showToast(this, "请输入纳税人识别号", Toast.LENGTH_SHORT);
            return;
        }
        String company_name = mcf_company_name_edit.getText().toString().trim();
        if (company_name == null || "".equals(company_name)) {
            Utils.showToast(this, "请输入公司全称", Toast.LENGTH_SHORT);
            return;
        }
        String contact_name = mcf_contact_name_edit.getText().toString().trim();
        if (contact_name == null || "".equals(contact_name)) {
            Utils.showToast(this, "请输入联系人姓名", Toast.LENGTH_SHORT);
            return;
        }
        String contact_phone = mcf_contact_phone_edit.getText().toString().trim();
        if (contact_phone == null || "".equals(contact_phone)) {
            Utils.showToast(this, "请输入联系电话", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.IsIDCard(id_card)) {
            Utils.showToast(this, "请输入正确格式的身份证号码", Toast.LENGTH_SHORT);
            return;
        }
        // Only a minimum length is enforced. A 15-character taxpayer number passes and a
        // 14-character one fails.
        if (duty_paragraph.length() < 15) {
            Utils.showToast(this, "纳税人识别号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.CheckPhone(contact_phone)) {
            Utils.showToast(this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT);
            return;
        }

        // The dialog is shown before the first upload. Every success or failure branch later in
        // the chain closes it through closeLoadingDialog.
        lodingDialog = new LodingDialog(this);
        lodingDialog.setMessage("提交中...");
        lodingDialog.setSpinnerType(2);
        if (!lodingDialog.isShowing()) {
            lodingDialog.show();
        }

        //第一步：提交营业执照图片
        PostLicenseImg(license_tijiao_file, id_card_tijiao_file, id_card, duty_paragraph, company_name, contact_name, contact_phone);
    }

    /**
     * 上传营业执照
     */
    private void PostLicenseImg(File license_tijiao_file, File id_card_tijiao_file, String id_card, String duty_paragraph, String company_name, String contact_name, String contact_phone) {
        // Luban compresses the licence first, and the compressed file, not the original, is
        // uploaded. Its onSuccess continues the chain and its onError ends it.
        Luban.with(this)
                .load(license_tijiao_file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each upload gets a fresh random key under image/, so every submit stores
                        // new objects. The full key, such as image/ followed by the uuid, is what
                        // reaches the server as bizLicense.
                        String uuid = UUID.randomUUID().toString();
                        String key = "image/" + uuid;
                        // The bucket name, the key and the local path of the compressed file make
                        // up the put request sent through aliyunOssUtil.oss.
                        PutObjectRequest put = new PutObjectRequest("example-bucket", key, file.getPath());
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("mcftag", "认证信息onSuccess营业执照上传成功" + result + "==uuid=" + uuid);
                                // Only a successful licence upload starts the ID card step.
                                PostIDCardImg(key, id_card_tijiao_file, id_card, duty_paragraph, company_name, contact_name, contact_phone);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // Failure closes the loading dialog and shows a toast, leaving the
                                // form filled so the user can tap submit again. Both exception
                                // objects may be null, hence the separate checks.
                                closeLoadingDialog();
                                // 请求异常。
                                Utils.showToast(MerchantsCertificationActivity.this, "营业执照上传失败", Toast.LENGTH_SHORT);
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                    LogUtil.i("mcftag", "认证信息onFailure营业执照上传失败clientExcepion==>" + clientExcepion.getMessage());
                                }
                                if (serviceException != null) {
                                    LogUtil.i("mcftag", "认证信息onFailure营业执照上传失败serviceException==>" + serviceException.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error ends the chain here, before anything is sent.
                        closeLoadingDialog();
                        Utils.showToast(MerchantsCertificationActivity.this, "营业执照上传失败", Toast.LENGTH_SHORT);
                        LogUtil.i("mcftag", "认证信息onError营业执照上传失败" + e.getMessage());
                    }
                }).launch();
    }

    /**
     * 上传身份证
     */
    private void PostIDCardImg(String license_uuid, File id_card_tijiao_file, String id_card, String duty_paragraph, String company_name, String contact_name, String contact_phone) {
        // Same compress-then-upload pattern as the licence. license_uuid is carried along
        // unchanged until PostData receives it.
        Luban.with(this)
                .load(id_card_tijiao_file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A new random key for the ID card, independent of the licence key.
                        String uuid = UUID.randomUUID().toString();
                        String key = "image/" + uuid;
                        PutObjectRequest put = new PutObjectRequest("example-bucket", key, file.getPath());
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("mcftag", "认证信息onSuccess身份证上传成功" + result + "==uuid=" + uuid);
                                // Both object keys are now known, so the final request can be
                                // built with the text fields.
                                PostData(license_uuid, key, id_card, duty_paragraph, company_name, contact_name, contact_phone);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // An ID card failure after a successful licence upload still ends
                                // the chain. A retry uploads both images again under new keys.
                                closeLoadingDialog();
                                // 请求异常。
                                Utils.showToast(MerchantsCertificationActivity.this, "身份证上传失败", Toast.LENGTH_SHORT);
                                if (clientExcepion != null) {
                                    clientExcepion.printStackTrace();
                                    LogUtil.i("mcftag", "认证信息onFailure身份证上传失败clientExcepion==>" + clientExcepion.getMessage());
                                }
                                if (serviceException != null) {
                                    LogUtil.i("mcftag", "认证信息onFailure身份证上传失败serviceException==>" + serviceException.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadingDialog();
                        Utils.showToast(MerchantsCertificationActivity.this, "身份证上传失败", Toast.LENGTH_SHORT);
                        LogUtil.i("mcftag", "认证信息onError上传身份证失败" + e.getMessage());
                    }
                }).launch();
    }

    /**
     * 提交企业认证信息
     */
    private void PostData(String license_uuid, String id_card_uuid, String id_card, String duty_paragraph, String company_name, String contact_name, String contact_phone) {
        // Keys are the server's field names. bizLicense and idCardOsskey carry the storage keys,
        // not local paths.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("principalPhone", contact_phone);
            jsonObject.put("uniqueNumber", duty_paragraph);
            jsonObject.put("principalName", contact_name);
            jsonObject.put("companyNameAll", company_name);
            jsonObject.put("bizLicense", license_uuid);
            jsonObject.put("idCardOsskey", id_card_uuid);
            jsonObject.put("idCardNum", id_card);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is read on the main thread. If result is true, the dialog closes, a
        // MerchantsCertificationSubmitEvent is posted on the default EventBus for any subscriber,
        // and the activity finishes. If result is false, the server message is shown and the form
        // stays open.
        HttpNetUtils.SubmitCompanyCertification(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("mcftag", "提交企业认证" + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.getBoolean("result")) {
                            closeLoadingDialog();
                            Utils.showToast(MerchantsCertificationActivity.this, "提交成功", Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(new MerchantsCertificationSubmitEvent());
                            finish();
                        } else {
                            closeLoadingDialog();
                            Utils.showToast(MerchantsCertificationActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        closeLoadingDialog();
                        Utils.showToast(MerchantsCertificationActivity.this, "申请失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Network errors also close the dialog so that submit can be tried again.
                    closeLoadingDialog();
                    Utils.showToast(MerchantsCertificationActivity.this, "申请失败", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    private void Back() {
        // The back icon, the back key and the drag gesture all end here. None of them finishes the
        // activity directly.
        centerDialog.show();
    }

    private void closeLoadingDialog() {
        // The null check plus reset means only the first call after a submit dismisses anything.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("mcftag", "企业认证=onActivityResult=requestCode" + requestCode + "==resultCode=" + resultCode + "==data=" + data);
        // A cancelled picker or camera returns a different result code and is ignored, which keeps
        // any image chosen earlier.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery picks turn the returned content Uri into a file path with
                // Utils.getDataColumn. The path is posted as 16003 for the licence or 16004 for
                // the ID card, and the handler updates the state and the preview.
                case 16001:    //相册选择营业执照

                    if (data != null) {
                        Uri imgUri = data.getData();
                        String path_license = Utils.getDataColumn(MerchantsCertificationActivity.this, imgUri, null, null);
                        Message msg = Message.obtain();
                        msg.what = 16003;
                        msg.obj = path_license;
                        handler.sendMessage(msg);
                    }
                    break;
                case 16002:  //相册选择身份证
                    if (data != null) {
                        Uri imgUri = data.getData();
                        String path_id_card = Utils.getDataColumn(MerchantsCertificationActivity.this, imgUri, null, null);
                        Message msg = Message.obtain();
                        msg.what = 16004;
                        msg.obj = path_id_card;
                        handler.sendMessage(msg);
                    }
                    break;
                // Reads the file prepared in showCameraAction. It is rotated by the angle from
                // BitmapUtil.getBitmapDegree, re-encoded as JPEG at quality 100 and saved back to
                // the same path, then posted to the handler like a gallery pick.
                case 16005:   //营业执照照相
                    if (null != license_camera_file && license_camera_file.exists()) {
                        String file_path = license_camera_file.getAbsolutePath();
                        //拍照图片角度纠正
                        int degree = BitmapUtil.getBitmapDegree(file_path);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        Bitmap bitmap = BitmapFactory.decodeFile(file_path);
                        // filter true smooths the rotated pixels. With a degree of 0 the matrix is
                        // the identity and the image keeps its size. With 90, width and height
                        // swap, for example 4000x3000 becomes 3000x4000.
                        Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        returnBm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] datab = baos.toByteArray();
                        try {
                            //保存图片
                            license_camera_file = fileUtils.saveImage(datab, file_path);
                            if (license_camera_file.exists()) {
                                String pathc_license = license_camera_file.getAbsolutePath();
                                Message msg = Message.obtain();
                                msg.what = 16003;
                                msg.obj = pathc_license;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Same rotate, re-encode and save steps as the licence case, posted as 16004.
                case 16006:   //身份证照相
                    if (null != id_card_camera_file && id_card_camera_file.exists()) {
                        String file_path = id_card_camera_file.getAbsolutePath();
                        //拍照图片角度纠正
                        int degree = BitmapUtil.getBitmapDegree(file_path);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        Bitmap bitmap = BitmapFactory.decodeFile(file_path);
                        Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        returnBm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] datab = baos.toByteArray();
                        try {
                            //保存图片
                            id_card_camera_file = fileUtils.saveImage(datab, file_path);
                            if (id_card_camera_file.exists()) {
                                String pathc_id_card = id_card_camera_file.getAbsolutePath();
                                Message msg = Message.obtain();
                                msg.what = 16004;
                                msg.obj = pathc_id_card;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed to show the confirmation. Any other key returns false here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
            return true;
        }
        return false;
    }

    /**
     * Handles the three rows of the photo chooser for one slot. It holds the activity so it can
     * read pic_dir and rxPermissions and start activities, and it holds the type 0 or 1 given in
     * ShowSelectPhotoDiaog.
     */
    static class SelectPhotoDialogListener implements ListDialog.Builder.OnItemClickLister {
        final MerchantsCertificationActivity activity;
        final int type;
        SelectPhotoDialogListener(MerchantsCertificationActivity activity, int type) {
            this.activity = activity;
            this.type = type;
        }
        @Override
        public void onItemClick(Dialog dialog, View view, int dposition) {
            switch (dposition) {
                case 0://拍照
                    if (type == 0) {
                        // The capture path is pic_dir plus the current millis plus a name, for
                        // example pic_dir followed by 123456license_carmer.jpg. The timestamp
                        // keeps each capture in its own file.
                        String license_path1 = activity.pic_dir + System.currentTimeMillis() + "license_carmer" + ".jpg";
                        // 16005 and 16006 come back in onActivityResult as the two camera cases.
                        activity.showCameraAction(16005, license_path1);
                    } else if (type == 1) {
                        String ID_card_path1 = activity.pic_dir + System.currentTimeMillis() + "id_card_carmer" + ".jpg";
                        activity.showCameraAction(16006, ID_card_path1);
                    }
                    // The chooser closes right away. The permission request and the camera launch
                    // continue without it.
                    dialog.dismiss();
                    break;
                case 1://从本地相册获取
                    Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                    intent1.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    if (activity.rxPermissions == null) {
                        activity.rxPermissions = new RxPermissions(activity);
                    }
                    // The picker opens only after both storage permissions are granted. The
                    // request code 16001 or 16002 tells onActivityResult which slot the picked
                    // image fills.
                    activity.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    if (type == 0) {
                                        activity.startActivityForResult(
                                                intent1, 16001);
                                    } else if (type == 1) {
                                        activity.startActivityForResult(
                                                intent1, 16002);
                                    }
                                }
                            });
                    // Dismissed immediately, without waiting for the permission result.
                    dialog.dismiss();
                    break;
                case 2://取消
                    dialog.dismiss();
                    break;
            }
        }

        /**
         * Long presses on the chooser rows do nothing.
         */
        @Override
        public void onItemLongClick(Dialog dialog, View view, int position) {

        }
    }
}
