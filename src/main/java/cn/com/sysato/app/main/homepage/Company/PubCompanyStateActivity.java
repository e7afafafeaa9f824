package cn.com.sysato.app.main.homepage.Company;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.event.PubCompanyEvent;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;

/**
 * 发布企业动态：文字与图片（相册 list / 拍照 cameraPic）或一段视频（cameraVideo）。
 * 发布时生成一条 id 为 "-1" 的本地动态交给企业主页（PubCompanyEvent），由它上传媒体并发布。
 */
@Route(path = "/main/pubcompany")
public class PubCompanyStateActivity extends BaseActivity {
    private static final int IMAGE_PICKER = 100;
    private final ArrayList<String> pics = new ArrayList<>();
    private String video;
    private EditText input_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.pub_state_layout;
    }

    @Override
    protected void initView() {
        input_edit = findViewById(R.id.input_edit);
        findViewById(R.id.location_layout).setVisibility(View.GONE);
        findViewById(R.id.permission_layout).setVisibility(View.GONE);
        if (getIntent().getStringArrayListExtra("list") != null) {
            pics.addAll(getIntent().getStringArrayListExtra("list"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cameraPic"))) {
            pics.add(getIntent().getStringExtra("cameraPic"));
        }
        video = getIntent().getStringExtra("cameraVideo");
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("发布");
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pub();
            }
        });
        if (getIntent().getBooleanExtra("isSelectPhoto", false)) {
            startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
        }
    }

    private void pub() {
        JsonArray picArray = new JsonArray();
        for (String pic : pics) {
            JsonObject media = new JsonObject();
            media.addProperty("osskey", pic);
            picArray.add(media);
        }
        JsonArray videos = new JsonArray();
        if (!TextUtils.isEmpty(video)) {
            JsonObject media = new JsonObject();
            media.addProperty("osskey", video);
            videos.add(media);
        }
        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
        JsonObject user = new JsonObject();
        user.addProperty("id", currentUser.getId());
        user.addProperty("userName", currentUser.getUserName());
        user.addProperty("avatarOssUrl", currentUser.getAvatarOssUrl());
        JsonObject state = new JsonObject();
        state.addProperty("id", "-1");
        state.addProperty("content", input_edit.getText().toString().trim());
        state.add("user", user);
        state.add("dynamicPics", picArray);
        state.add("dynamicVideos", videos);
        EventBus.getDefault().post(new PubCompanyEvent(new Gson().fromJson(state, DynamicBase.class)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            pics.add(data.getData().getPath());
        }
    }
}
