/*
 * Lets the user give a story a title, description, visibility and cover image, and then either
 * publish a new story or edit an existing one. The boolean extra "isChange" picks the mode in
 * initView. Publish mode reads its location and base data from intent extras. Edit mode fills the
 * fields from a serialized series bean. The Done handler in initEvent builds a JSON body. If a new
 * cover was picked, putImage first compresses it and uploads it to OSS, and then pubStory or
 * changeStory sends the body. Visibility state (selectIndex, selectorList, text) is shared by the
 * WhoSeeEvent subscriber, the permission-screen launch and the request builders. Cover picking
 * runs camera (request 105) or gallery (103) into the crop screen (104), which sets coverPath.
 */
package cn.com.sysato.libcommon.dingge;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.CloseDinggeEvent;
import cn.com.sysato.libcommon.event.WhoSeeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.bean.ImageItem;
import cn.com.sysato.libcommon.util.imagepicker.ui.Crop.CustomImageCropActivity;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SetStoryCoverActivity extends BaseActivity {

    private EditText story_name_edit, story_describe_edit;
    private TextView location_text, story_permission_text;
    private ImageView coverImage;

    private Button setting_cover_btn;
    /**
     * Users parsed from the "atUsers" extra in getData; they are added to the publish body only
     * when the array is non-empty.
     */
    private JSONArray atUsers;
    /**
     * Ids of the users chosen to see the story. They come from WhoSeeEvent, or in edit mode from
     * the user ids of the existing visibles, and they are handed back to the permission screen
     * when it is reopened.
     */
    private ArrayList<String> selectorList;
    /**
     * Visibility type: 0 shows the public label, 1 means a list of chosen users, and any other
     * value shows the private label. For a new story it starts at 0 because it is an int field.
     */
    private int selectIndex;

    /**
     * jsonObject is the parsed "json" extra (publish mode only). pubJsonObject and freezeSeries
     * form the publish body, and changeObject is the edit body. All of them are rebuilt on each
     * Done tap.
     */
    private JSONObject jsonObject, pubJsonObject, changeObject, freezeSeries;
    /**
     * coverPath is either a local file path from the crop screen or, in edit mode, the CDN URL of
     * the current cover. text is the visibility label for type 1, and file_path is where the
     * camera writes.
     */
    private String coverPath, address, text, file_path;
    private double latitude, longitude;
    private boolean isChange;
    /**
     * Series being edited. It is set only when isChange is true, and changeStory reads it to work
     * out what changed.
     */
    private FreezeBase.FreezeBaseBean.FreezeSeriesBean freezeSeriesBean;

    private ListDialog listDialog;
    private AliyunOssUtil aliyunOssUtil;
    private FileUtils fileUtils;
    /**
     * Camera output file. onActivityResult reads it for request 105, so it must be set before the
     * camera is launched.
     */
    private File imageFile;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the subscriber does not outlive the screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the user's choice from the permission screen. Only type 1 keeps the label text,
     * which is later passed back when the permission screen is reopened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhoSeeEvent whoSeeEvent) {
        selectorList = whoSeeEvent.list;
        selectIndex = whoSeeEvent.visiType;
        if (selectIndex == 0) {
            story_permission_text.setText("公开");
        } else if (selectIndex == 1) {
            text = whoSeeEvent.text;
            story_permission_text.setText(whoSeeEvent.text);
        } else {
            story_permission_text.setText("私密");
        }
    }

    @Override
    protected void initView() {
        setToolbarTitle("设置故事封面");
        // Registered before any event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        fileUtils = new FileUtils(this);
        aliyunOssUtil = new AliyunOssUtil(this);
        tvRight.setVisibility(View.GONE);
        right_text.setText("完成");
        right_text.setVisibility(View.VISIBLE);
        // The Done label starts grey because a new story has no title yet. The text watcher in
        // initEvent switches it to dark once a title exists.
        right_text.setTextColor(ContextCompat.getColor(this, R.color.color_c5c5c5));
        isChange = getIntent().getBooleanExtra("isChange", false);

        story_name_edit = findViewById(R.id.story_name_edit);
        story_describe_edit = findViewById(R.id.story_describe_edit);
        location_text = findViewById(R.id.location_text);
        story_permission_text = findViewById(R.id.story_permission_text);
        setting_cover_btn = findViewById(R.id.setting_cover_btn);
        coverImage = findViewById(R.id.coverImage);

        // Edit mode prefills every field from the bean and skips getData. In this mode address,
        // latitude, longitude and jsonObject stay unset, but they are only used for publishing.
        if (isChange) {
            setToolbarTitle("修改故事封面");
            right_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            freezeSeriesBean = (FreezeBase.FreezeBaseBean.FreezeSeriesBean) getIntent().getSerializableExtra("freezeSeriesBean");
            story_name_edit.setText(freezeSeriesBean.getName());
            if (!TextUtils.isEmpty(freezeSeriesBean.getRemark())) {
                story_describe_edit.setText(freezeSeriesBean.getRemark());
            }
            location_text.setText(freezeSeriesBean.getAddress());
            selectIndex = freezeSeriesBean.getVisiType();
            if (selectIndex == 0) {
                story_permission_text.setText("公开");
            } else if (selectIndex == 1) {
                // Builds a comma-separated label of visible users, capped near 27 characters. Once
                // the cap is reached, the rest are summarised as a count of the remaining users,
                // and that count includes the user who was not shown.
                ArrayList<String> list = new ArrayList<>();
                String visibleNames = "";
                String name;
                EaseUser easeUser;

                // Worked example with three visible users, each with a 12-character name. At i=0
                // the label becomes 12 chars. At i=1, 12+12=24 is under 27, so ",name" is appended
                // to make 25. At i=2, 25+12=37 reaches the cap, so the count suffix 3-2=1 is
                // appended and the loop stops.
                for (int i = 0; i < freezeSeriesBean.getVisibles().size(); i++) {
                    list.add(freezeSeriesBean.getVisibles().get(i).getId());
                    if (visibleNames.length() >= 27) {
                        visibleNames = visibleNames + " 及另外" + (freezeSeriesBean.getVisibles().size() - i) + "人";
                        break;
                    }
                    // Name preference: a remark name from the local contacts database, then the
                    // contact's nickname, and when the user is not a local contact, the user name
                    // carried in the bean.
                    easeUser = YomoDBManager.getInstance().quaryContact(new String[]{freezeSeriesBean.getVisibles().get(i).getId()});
                    if (easeUser != null) {
                        if (TextUtils.isEmpty(easeUser.getRemarkName())) {
                            name = easeUser.getNickname();
                        } else {
                            name = easeUser.getRemarkName();
                        }
                    } else {
                        name = freezeSeriesBean.getVisibles().get(i).getUser().getUserName();
                    }
                    if ((visibleNames.length() + name.length()) >= 27) {
                        visibleNames = visibleNames + " 及另外" + (freezeSeriesBean.getVisibles().size() - i) + "人";
                        break;
                    }
                    if (i == 0) {
                        visibleNames = name;
                    } else {
                        visibleNames = visibleNames + "," + name;
                    }
                }

                // Stores user ids rather than visible-entry ids, because the permission screen
                // returns user ids and changeStory compares by user id.
                selectorList = new ArrayList<>();
                for (FreezeBase.FreezeBaseBean.AtUserBean atUserBean : freezeSeriesBean.getVisibles()) {
                    selectorList.add(atUserBean.getUser().getId() + "");
                }
                text = visibleNames;
                story_permission_text.setText(text);
            } else {
                story_permission_text.setText("私密");
            }
            // The CDN URL of the existing cover. The Done handler compares coverPath with this
            // same string to decide whether a new cover must be uploaded.
            coverPath = "https://cdn.example/" + freezeSeriesBean.getPicOsskey();
        } else {
            getData();
        }

        // Rounded corners with radius 10. The default cover image shows while loading and when the
        // load fails, for example when a new story has no cover yet.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.story_cover_default_img)
                .error(R.mipmap.story_cover_default_img)
                .transform(new GlideRoundTransform(this, 10));
        Glide.with(this).load(coverPath).apply(myOptions).into(coverImage);
        initEvent();
    }

    /**
     * Compresses the picked image with Luban, uploads the result to OSS, and then continues the
     * publish or edit flow with the new object key. If the file at path does not exist, nothing is
     * compressed or sent.
     */
    private void putImage(String path) {
        File sourceFile = new File(path);
        if (sourceFile != null && sourceFile.exists()) {
            Luban.with(YoMoApplication.yomoApp)
                    .load(sourceFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Width and height are read from the original path, not the compressed
                            // file, and are encoded into the key, e.g.
                            // "image/<uuid>-width=1080&height=1920".
                            int[] ints = FileUtils.getImageWidthHeight(path);
                            String uuid = UUID.randomUUID().toString() + "-width=" + ints[0] + "&height=" + ints[1];
                            String urlKey = "image/" + uuid;
                            String urlFile = file.getPath();
                            // 构造上传请求
                            PutObjectRequest put = new PutObjectRequest("yomo", urlKey, urlFile);
                            aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    // 图片上传成功回调
                                    LogUtil.i("coverlog", "上传图片成功");
                                    try {
                                        // In publish mode freezeSeries is already nested in
                                        // pubJsonObject; it is put again after the key is added,
                                        // and then the story is published.
                                        if (!isChange) {
                                            freezeSeries.put("picOsskey", "image/" + uuid);
                                            pubJsonObject.put("freezeSeries", freezeSeries);
                                            pubStory();
                                        } else {
                                            // In edit mode this replaces the old cover key that
                                            // the Done handler put into changeObject.
                                            changeObject.put("picOsskey", "image/" + uuid);
                                            changeStory();
                                        }
                                    } catch (JSONException e) {
                                        dismissDialog();
                                        Utils.showToast(SetStoryCoverActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException,
                                                      ServiceException serviceException) {
                                    //图片上传失败回调
                                    dismissDialog();
                                    Utils.showToast(SetStoryCoverActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                                    if (clientException != null) {
                                        // 本地异常如网络异常等
                                        clientException.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure is only logged; no request is sent.
                            LogUtil.i("coverlog", "发布失败7");
                        }
                    }).launch();
        }
    }

    /**
     * Builds the edit body: "freezeSeries" holds changeObject with the new visiType. The
     * "saveVisibles" and "deleteVisibles" deltas are derived by comparing the bean's old
     * visibility with selectIndex and selectorList. The body is sent only when the checks at the
     * end find a change; otherwise the screen just closes.
     */
    private void changeStory() {
        JSONObject object = new JSONObject();
        JSONArray deletejsonArray = new JSONArray();
        JSONArray addjsonArray = new JSONArray();
        try {
            changeObject.put("visiType", selectIndex);
            object.put("freezeSeries", changeObject);
            // Switching to public drops every old visible entry, but only when the old type was 1.
            // Entries are deleted by their own entry id, not by user id.
            if (selectIndex == 0) {
                if (freezeSeriesBean.getVisiType() == 1) {
                    if (freezeSeriesBean.getVisibles() != null && freezeSeriesBean.getVisibles().size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (FreezeBase.FreezeBaseBean.AtUserBean s : freezeSeriesBean.getVisibles()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", s.getId());
                            jsonArray.put(jsonObject);
                        }
                        object.put("deleteVisibles", jsonArray);
                    }
                }
            } else if (selectIndex == 1) {
                // normalUserList holds the old visibles' user ids, and selected users are compared
                // against it.
                List<String> normalUserList = new ArrayList<>();
                List<String> normalList = new ArrayList<>();
                for (FreezeBase.FreezeBaseBean.AtUserBean atUserBean : freezeSeriesBean.getVisibles()) {
                    normalList.add(atUserBean.getId() + "");
                    normalUserList.add(atUserBean.getUser().getId() + "");
                    // An old entry is deleted when its user is no longer selected, except when the
                    // old type was 0 or 3. Example: old type 1 with users {A,B} and a new
                    // selection of {B,C} deletes A's entry.
                    if (freezeSeriesBean.getVisiType() != 0 && freezeSeriesBean.getVisiType() != 3
                            && !selectorList.contains(atUserBean.getUser().getId() + "")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", atUserBean.getId());
                        deletejsonArray.put(jsonObject);
                    }
                }
                // Adds each selected user who is not already visible. When the old type was 0 or
                // 3, every selected user is added. In the example above, only C is added.
                for (String string : selectorList) {
                    if (freezeSeriesBean.getVisiType() == 0 || freezeSeriesBean.getVisiType() == 3) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", string);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("user", jsonObject);
                        addjsonArray.put(jsonObject1);
                    } else {
                        if (normalUserList.contains(string)) {
                            // 已在可见列表中,保留
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", string);
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("user", jsonObject);
                            addjsonArray.put(jsonObject1);
                        }
                    }
                }
                // The current user is always added to saveVisibles, so when the new type is 1,
                // saveVisibles is always sent.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "");
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("user", jsonObject);
                addjsonArray.put(jsonObject1);
                if (addjsonArray.length() > 0) {
                    object.put("saveVisibles", addjsonArray);
                }
                if (deletejsonArray.length() > 0) {
                    object.put("deleteVisibles", deletejsonArray);
                }
            } else {
                if (freezeSeriesBean.getVisiType() == 1) {
                    if (freezeSeriesBean.getVisibles() != null && freezeSeriesBean.getVisibles().size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (FreezeBase.FreezeBaseBean.AtUserBean s : freezeSeriesBean.getVisibles()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", s.getId());
                            jsonArray.put(jsonObject);
                        }
                        object.put("deleteVisibles", jsonArray);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request can be skipped only when the visibility type, the cover string and the
        // trimmed title all match the original; any mismatch sends the body.
        if (freezeSeriesBean.getVisiType() == selectIndex && ("https://cdn.example/" + freezeSeriesBean.getPicOsskey()) == coverPath &&
                freezeSeriesBean.getName().equals(story_name_edit.getText().toString().trim())) {
            // When both the old and new descriptions are empty, an old type of 0 or 3 closes the
            // screen straight away. Otherwise the screen closes only when there are no
            // visible-list deltas.
            if (TextUtils.isEmpty(freezeSeriesBean.getRemark()) && TextUtils.isEmpty(story_describe_edit.getText().toString().trim())) {
                if (freezeSeriesBean.getVisiType() == 0 || freezeSeriesBean.getVisiType() == 3) {
                    finish();
                } else {
                    if (addjsonArray.length() == 0 && deletejsonArray.length() == 0) {
                        finish();
                    } else {
                        changeStoy(object);
                    }
                }
            } else if (freezeSeriesBean.getRemark().equals(story_describe_edit.getText().toString().trim())) {
                finish();
            } else {
                changeStoy(object);
            }
        } else {
            changeStoy(object);
        }
    }

    /**
     * Sends the edit body and delivers the response on the main thread to onChangeSuccess or
     * onChangeError. Both of those dismiss the progress dialog.
     */
    private void changeStoy(JSONObject object) {
        HttpNetUtils.changeStory(object).
                doOnSubscribe(() -> {
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::onChangeSuccess, this::onChangeError);
    }

    /**
     * The response must be JSON with a boolean "result". False leaves the screen open so the user
     * can tap Done again. A parse failure is only printed, and the dialog is already dismissed.
     */
    private void onChangeSuccess(String response) {
        dismissDialog();
        LogUtil.i("coverlog", "修改定格==" + response);
        try {
            if (new JSONObject(response).getBoolean("result")) {
                Utils.showToast(SetStoryCoverActivity.this, "修改成功", Toast.LENGTH_SHORT);
                finish();
            } else {
                Utils.showToast(SetStoryCoverActivity.this, "修改失败,请重试", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onChangeError(Throwable throwable) {
        dismissDialog();
        Utils.showToast(SetStoryCoverActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
        LogUtil.i("coverlog", "发布失败2");
        throwable.printStackTrace();
    }

    /**
     * Called straight from the Done handler when there is no cover, or after a successful upload.
     * atUsers is added only when it has entries.
     */
    private void pubStory() {
        if (atUsers != null && atUsers.length() > 0) {
            try {
                pubJsonObject.put("atUsers", atUsers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpNetUtils.pubStory(pubJsonObject).
                doOnSubscribe(() -> {
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::onPubSuccess, this::onPubError);
    }

    /**
     * The response is parsed into FreezeBase with Gson. On success it posts CloseDinggeEvent and
     * opens MyDinggeActivity with the new series, unless the "isWriting" extra is true. It then
     * closes this screen.
     */
    private void onPubSuccess(String response) {
        dismissDialog();
        LogUtil.i("coverlog", "发布定格==" + response);
        Gson gson = new Gson();
        FreezeBase freezeBase = gson.fromJson(response, FreezeBase.class);
        if (freezeBase.isResult()) {
            EventBus.getDefault().post(new CloseDinggeEvent());
            if (!getIntent().getBooleanExtra("isWriting", false)) {
                Intent intent = new Intent(SetStoryCoverActivity.this, MyDinggeActivity.class);
                intent.putExtra("freezeSeriesBean", freezeBase.getFreezeBase().getFreezeSeries());
                startActivity(intent);
            }
            finish();
        } else {
            // On failure it shows the server's message when there is one, and otherwise a generic
            // publish-failed toast.
            if (TextUtils.isEmpty(freezeBase.getMessage())) {
                Utils.showToast(SetStoryCoverActivity.this, "发布失败,请重试", Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(SetStoryCoverActivity.this, freezeBase.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    private void onPubError(Throwable throwable) {
        dismissDialog();
        Utils.showToast(SetStoryCoverActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
        LogUtil.i("coverlog", "发布失败2");
        throwable.printStackTrace();
    }

    private void initEvent() {
        // Done handler. It requires a non-empty trimmed title even though the label's colour
        // already hints at this, because the listener stays active while the label is grey.
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(story_name_edit.getText().toString().trim())) {
                    Utils.showToast(SetStoryCoverActivity.this, "给你的故事起个标题吧", Toast.LENGTH_SHORT);
                } else {
                    // A fresh body is built on every tap, so fields from an earlier failed attempt
                    // are not carried over.
                    pubJsonObject = new JSONObject();
                    if (!isChange) {
                        try {
                            // Publish body layout: "freezeBase" from the intent's json,
                            // "freezeSeries" with name, remark, location and visiType, and "users"
                            // listing the selected ids when any exist.
                            pubJsonObject.put("freezeBase", jsonObject);
                            freezeSeries = new JSONObject();
                            if (!TextUtils.isEmpty(story_describe_edit.getText().toString().trim())) {
                                freezeSeries.put("remark", story_describe_edit.getText().toString().trim());
                            }
                            freezeSeries.put("name", story_name_edit.getText().toString().trim());
                            freezeSeries.put("address", address);
                            freezeSeries.put("latitude", latitude);
                            freezeSeries.put("longitude", longitude);
                            freezeSeries.put("visiType", selectIndex);
                            if (selectorList != null && selectorList.size() > 0) {
                                JSONArray jsonArray = new JSONArray();
                                for (String selectedId : selectorList) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", selectedId);
                                    jsonArray.put(jsonObject);
                                }
                                pubJsonObject.put("users", jsonArray);
                            }
                            pubJsonObject.put("freezeSeries", freezeSeries);
                            // The progress dialog is shown before the async work. The
                            // upload-failure and request-result callbacks each dismiss it.
                            showDialog();
                            // Without a cover, the story is published without a picOsskey.
                            if (TextUtils.isEmpty(coverPath)) {
                                pubStory();
                            } else {
                                putImage(coverPath);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // changeObject starts with the old cover key. putImage replaces that key
                        // only when coverPath no longer equals the old cover's CDN URL, which
                        // means a new image was cropped.
                        showDialog();
                        changeObject = new JSONObject();
                        try {
                            changeObject.put("id", freezeSeriesBean.getId());
                            changeObject.put("name", story_name_edit.getText().toString().trim());
                            if (!TextUtils.isEmpty(story_describe_edit.getText().toString().trim())) {
                                changeObject.put("remark", story_describe_edit.getText().toString().trim());
                            }
                            changeObject.put("picOsskey", freezeSeriesBean.getPicOsskey());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (coverPath.equals("https://cdn.example/" + freezeSeriesBean.getPicOsskey())) {
                            changeStory();
                        } else {
                            putImage(coverPath);
                        }
                    }
                }
            }
        });

        // Only afterTextChanged does anything: it keeps the Done label's colour in step with
        // whether the trimmed title is empty.
        story_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(story_name_edit.getText().toString().trim())) {
                    right_text.setTextColor(ContextCompat.getColor(SetStoryCoverActivity.this, R.color.color_c5c5c5));
                } else {
                    right_text.setTextColor(ContextCompat.getColor(SetStoryCoverActivity.this, R.color.color_333333));
                }
            }
        });

        // Opens the permission screen with the current list, label and type. Its result comes back
        // through the WhoSeeEvent subscriber, not through onActivityResult.
        story_permission_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/seepermission").
                        withStringArrayList("list", selectorList).
                        withString("text", text).
                        withInt("selectIndex", selectIndex).
                        navigation();
            }
        });

        setting_cover_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The option dialog is built once and reused on later taps.
                if (listDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add("拍照上传");
                    list.add("从相册选择");
                    list.add("取消");
                    ListDialog.Builder builder = new ListDialog.Builder(SetStoryCoverActivity.this, list, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int dposition) {
                            // Position 0 is the camera and position 1 is the gallery. The third
                            // entry matches no case, so it only closes the dialog.
                            switch (dposition) {
                                case 0:
                                    // A timestamped name in the app's storage directory, so each
                                    // capture gets a new file.
                                    file_path = fileUtils.getStorageDirectory() + "/Dingge" + System.currentTimeMillis() + ".jpg";
                                    imageFile = new File(file_path);
                                    Intent intent = new Intent();
                                    PackageManager packageManager = getPackageManager();
                                    // When the stock camera package is installed, the intent is
                                    // pinned to it; otherwise any app that handles image capture
                                    // can answer.
                                    Intent intent_camera = packageManager.getLaunchIntentForPackage("com.android.camera");
                                    if (intent_camera != null) {
                                        intent.setPackage("com.android.camera");
                                    }
                                    // Without a camera feature, nothing is launched, and the
                                    // dialog is still cancelled below.
                                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                            intent.putExtra("autofocus", true);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                            startActivityForResult(intent, 105);
                                        } else {
                                            try {
                                                // The empty file is created first, and a content Uri
                                                // is then asked for it. imageFile is then reset to
                                                // the real path behind that Uri, so that result 105
                                                // reads the file the camera actually writes.
                                                imageFile.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            Uri uri = fileUtils.getImageContentUri(SetStoryCoverActivity.this, new File(file_path));
                                            imageFile = new File(FileUtils.getRealFilePathFromUri(SetStoryCoverActivity.this, uri));// 相机把照片写进媒体库的这个文件
                                            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                            intent.putExtra("autofocus", true);
                                            startActivityForResult(intent, 105);
                                        }
                                    }
                                    break;
                                case 1:
                                    hideSoftKeyboard();
                                    // The gallery picker is limited to one image with cropping on;
                                    // its result arrives as request 103.
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    ImagePicker.getInstance().setCrop(true);
                                    Intent intent1 = new Intent(SetStoryCoverActivity.this, ImageGridActivity.class);
                                    startActivityForResult(intent1, 103);
                                    break;
                            }
                            listDialog.cancel();
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    listDialog = builder.create();
                }
                listDialog.show();
            }
        });
    }

    /**
     * Publish mode only: reads the location, the mentioned users and the base story JSON from
     * intent extras. Latitude and longitude default to 0.0 when absent.
     */
    private void getData() {
        address = getIntent().getStringExtra("address");
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        String user = getIntent().getStringExtra("atUsers");
        // An empty or missing "atUsers" extra leaves atUsers null, and pubStory then skips it.
        if (!TextUtils.isEmpty(user)) {
            try {
                atUsers = new JSONArray(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        location_text.setText(address);
    }

    /**
     * Image flow: 103 (gallery) and 105 (camera) both forward the picture to the crop screen as
     * 104, and 104 stores the cropped file as coverPath and shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; the gallery branch relies on data being non-null.
        if (requestCode == 103 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Intent intent = new Intent();
            intent.setClass(SetStoryCoverActivity.this, CustomImageCropActivity.class);
            intent.putExtra("type", 0);    //是否是圆形裁剪区域，0代表否，1代表是
            // Only the first item is used, which matches the picker's selection limit of one.
            intent.setData(Uri.parse("file://" + images.get(0).path));
            startActivityForResult(intent, 104);
        } else if (requestCode == 104) {
            Uri uri = null;
            // A crop screen that returns no data or no Uri leaves the current cover unchanged.
            if (data == null) return;
            uri = data.getData();
            if (uri == null) return;
            // Resolved to a file path because putImage needs a readable File path.
            coverPath = FileUtils.getRealFilePathFromUri(this, uri);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.story_cover_default_img)
                    .error(R.mipmap.story_cover_default_img)
                    .transform(new GlideRoundTransform(this, 10));
            Glide.with(this).load(coverPath).apply(myOptions).into(coverImage);
        } else if (requestCode == 105) {
            // decodeFile returns null for an empty or unreadable file, and in that case nothing
            // further happens.
            if (imageFile.exists()) {
                String file_path = imageFile.getAbsolutePath();
                // Rotates by the degree that BitmapUtil reads from the photo so the image is
                // upright; for example, 90 turns a 4000x3000 bitmap into 3000x4000.
                int degree = BitmapUtil.getBitmapDegree(file_path);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap bitmap = BitmapFactory.decodeFile(file_path);
                if (bitmap == null) return;
                Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 100 and saves it back to the same path, so the crop
                // screen gets the upright image.
                returnBm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //对文件进行压缩
                byte[] datab = baos.toByteArray();
                //将BitMap直接保存
                imageFile = fileUtils.saveImage(datab, file_path);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setClass(SetStoryCoverActivity.this, CustomImageCropActivity.class);
                    intent.putExtra("type", 0);    //是否是圆形裁剪区域，0代表否，1代表是
                    intent.setData(Uri.fromFile(imageFile));
                    startActivityForResult(intent, 104);
                } else {
                    Uri uri = fileUtils.getImageContentUri(SetStoryCoverActivity.this, imageFile);
                    Intent intent = new Intent();
                    intent.setClass(SetStoryCoverActivity.this, CustomImageCropActivity.class);
                    intent.putExtra("type", 0);    //是否是圆形裁剪区域，0代表否，1代表是
                    intent.setData(uri);
                    startActivityForResult(intent, 104);
                }
            }
        }
    }

    @Override
    public boolean isTranslucent() {
        // Returns true for BaseActivity's translucency hook.
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The layout resource this screen supplies to BaseActivity; it holds the views that
        // initView looks up by id.
        return R.layout.set_story_cover_layout;
    }

    @Override
    public boolean isSwpeBack() {
        // Returns true for BaseActivity's swipe-back hook.
        return true;
    }
}
