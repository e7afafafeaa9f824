/*
 * Shows a chat group's QR code screen. initView reads the group id and name from the launching
 * intent, encodes a small JSON payload as a QR bitmap, and wires up the back button, the top-right
 * icon and a save dialog. onResume looks up the group by the groupId field that initView stored
 * and fills a nine-grid avatar view, loading each image through Glide. saveImage captures the
 * on-screen container as a bitmap, writes it to a PNG file through FileUtils and shows a toast for
 * success or failure.
 */
package cn.com.sysato.app.main.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.BottomDialog;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.QRCodeUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码页面
 *
 */
@Route(path = "/main/groupqrcode")
public class GroupQrcodeActivity extends BaseActivity {
    private String groupName;
    private NineGridImageView headImage;
    private ImageView sexImage;
    private ImageView qrcodeImage;
    private TextView usernameText;
    private TextView useraddressText;
    private BaseUser.CurrentUser currentUser;
    private Bitmap image;
    private BottomDialog centerDialog;
    private boolean isResume = false;
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.group_qrcode_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        // The dialog's clear button saves the image and then closes the dialog, while its cancel
        // button only closes it; both listeners reach the dialog through the centerDialog field,
        // which is already assigned by the time any click can happen.
        centerDialog = new BottomDialog(this, R.layout.save_qrcode_dialog) {
            @Override
            protected void initViews(View dlgView) {
                dlgView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage();
                        centerDialog.cancel();
                    }
                });
                dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        centerDialog.cancel();
                    }
                });
            }
        };
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The top-right icon only opens the save dialog, so nothing is written until the user
        // confirms there.
        findViewById(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.show();
            }
        });
        headImage = (NineGridImageView) findViewById(R.id.head_iamge);
        sexImage = (ImageView) findViewById(R.id.sex_image);
        qrcodeImage = (ImageView) findViewById(R.id.qrcode_image);
        usernameText = (TextView) findViewById(R.id.username);
        useraddressText = (TextView) findViewById(R.id.useraddress);
        usernameText.setText(groupName);
        // The payload has the shape {"yomo":{"type":2,"id":groupId}}; with org.json, putting a
        // null value removes the key, so a missing groupId leaves out "id".
        JSONObject qrcodeJson = new JSONObject();
        try {
            JSONObject yomoJson = new JSONObject();
            yomoJson.put("type", 2);
            yomoJson.put("id", groupId);
            qrcodeJson.put("yomo", yomoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The QR image is generated at a fixed 500 by 500 pixels from the payload string.
        Bitmap bitmap = QRCodeUtil.createQRImage(qrcodeJson.toString(), 500, 500, null, R.color.color_000000);
        qrcodeImage.setImageBitmap(bitmap);
    }

    private String getSDCardPath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }


    public void saveImage() {
        // The saved image is the drawing cache of the whole container, so it includes the avatar
        // grid and the name text along with the QR code, exactly as they are rendered on screen.
        View v = findViewById(R.id.relativilayout);
        v.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = v.getDrawingCache();
        FileUtils fileUtils = new FileUtils(GroupQrcodeActivity.this);
        try {
            // Adding the current time in milliseconds to the file name gives each save its own
            // file instead of replacing an earlier one.
            fileUtils.SaveBitmapf(cacheBitmap, "qrcode", "yomo_qrcode" + System.currentTimeMillis() + ".png");
            Utils.showToast(GroupQrcodeActivity.this,"保存成功",Toast.LENGTH_SHORT);
        } catch (IOException e) {
            Utils.showToast(GroupQrcodeActivity.this,"保存失败",Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The group is read again on every resume, so a change to the group's avatars shows up
        // when the user returns to this screen.
        UserGroup userGroup=YomoDBManager.getInstance().quaryGroup(new String[]{groupId});
        // The stored head value is a comma-separated list of image names; for example,
        // "a.png,b.png" gives two entries, and each one has a fixed media-storage base added in
        // front to form its full address.
        String [] head=userGroup.getGroupHead().split(",");
        List<String> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < head.length; i++) {
            list.add("https://media-storage.example/" + head[i]);
        }
        // A new adapter is built on each resume; Glide is tied to this activity and shows
        // default_user both while an image loads and when it fails.
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user)
                        .error(R.mipmap.default_user);
                Glide.with(GroupQrcodeActivity.this).load(s)
                        .apply(myOptions)
                        .into(imageView);
            }

            // The image view comes from the adapter's default, so any sizing or styling is left to
            // NineGridImageView.
            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };

        headImage.setAdapter(mAdapter);
        headImage.setImagesData(list);
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
