package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.OrderVideoRedBean;
import cn.com.sysato.libcommon.bean.ar.SendRed;
import cn.com.sysato.libcommon.dialog.PicSelecteDialog;
import cn.com.sysato.libcommon.event.SendArRedParketEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 藏AR红包：图片线索（拍照或相册）、位置（AddressSendRedActivity）、谁可领（RedPermissionActivity）、金额与个数，
 * 再到 ConfirmAmountActivity 付款；视频的红包（IS_VIDEO）从零钱下单
 */
public class HindRedPacketActiviy extends BaseActivity {
    public static final String IS_VIDEO = "is_video";
    private static final int REQUEST_ADDRESS = 100;
    private static final int REQUEST_PERMISSION = 101;

    RxPermissions mRxPermission;
    private PicSelecteDialog mPicSelecteDialog;
    private ImageView mPicImg;
    private TextView mAddressTv;
    private TextView mPermissionTv;
    private EditText mAmountEdt;
    private EditText mNumEdt;
    private EditText mRemarkEdt;
    private String mPicPath;
    private String mAddress;
    private double mLatitude, mLongitude;
    private int mRedRange;
    private String mProvince, mCity, mArea;
    private int mVisitType;
    private ArrayList<String> mUserIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hind_red_packet;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mPicImg = findViewById(R.id.hind_red_pic_img);
        mAddressTv = findViewById(R.id.hind_red_address_tv);
        mPermissionTv = findViewById(R.id.hind_red_permission_tv);
        mAmountEdt = findViewById(R.id.hind_red_amount_edt);
        mNumEdt = findViewById(R.id.hind_red_num_edt);
        mRemarkEdt = findViewById(R.id.hind_red_remark_edt);
        mPicSelecteDialog = new PicSelecteDialog(this);
        mPicSelecteDialog.setOnSelectedListener(new PicSourceSelectedListener(this));
        initListener();
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(BackClickListener.create(this));
        mPicImg.setOnClickListener(PicClickListener.create(this));
        findViewById(R.id.hind_red_address_layout).setOnClickListener(AddressClickListener.create(this));
        findViewById(R.id.hind_red_permission_layout).setOnClickListener(PermissionClickListener.create(this));
        findViewById(R.id.hind_red_confirm_tv).setOnClickListener(ConfirmClickListener.create(this));
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onPicClick(View view) {
        mPicSelecteDialog.show();
    }

    final void onAddressClick(View view) {
        startActivityForResult(new Intent(this, AddressSendRedActivity.class).putExtra("type", 1), REQUEST_ADDRESS);
    }

    final void onPermissionClick(View view) {
        RedPermissionActivity.newInstance(this, REQUEST_PERMISSION);
    }

    final void onConfirmClick(View view) {
        String amount = mAmountEdt.getText().toString().trim();
        String num = mNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mPicPath)) {
            Utils.showToast(this, "请添加图片线索", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(amount)) {
            Utils.showToast(this, "请输入红包金额", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(num)) {
            Utils.showToast(this, "请输入红包个数", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mAddress)) {
            Utils.showToast(this, "请选择藏红包的位置", Toast.LENGTH_SHORT);
        } else {
            SendRed sendRed = sendRed(Double.parseDouble(amount), Integer.parseInt(num));
            if (getIntent().getBooleanExtra(IS_VIDEO, false)) {
                takeVideoARRedOrder(sendRed);
            } else {
                startActivity(new Intent(this, ConfirmAmountActivity.class).putExtra("type", 0).putExtra("sendRed", sendRed));
            }
        }
    }

    private SendRed sendRed(double amount, int num) {
        SendRed.ArRedBean arRed = new SendRed.ArRedBean();
        arRed.setRedAmount(amount);
        arRed.setRedNum(num);
        arRed.setVisiType(mVisitType);
        arRed.setRemark(mRemarkEdt.getText().toString().trim());
        arRed.setLatitude(mLatitude);
        arRed.setLongitude(mLongitude);
        arRed.setAddress(mAddress);
        arRed.setRedRange(mRedRange);
        arRed.setPicClue(mPicPath);
        SendRed sendRed = new SendRed();
        sendRed.setArRed(arRed);
        sendRed.setProvince(mProvince);
        sendRed.setCitydistrct(mCity);
        sendRed.setDistrct(mArea);
        sendRed.setUsers(new ArrayList<>());
        for (String id : mUserIds) {
            SendRed.UsersBean user = new SendRed.UsersBean();
            user.setId(Integer.parseInt(id));
            sendRed.getUsers().add(user);
        }
        return sendRed;
    }

    private void takeVideoARRedOrder(SendRed sendRed) {
        try {
            HttpNetUtils.takeVideoRedOrder(new JSONObject(new Gson().toJson(sendRed)))
                    .doOnSubscribe(VideoRedOrderStartAction.create())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VideoRedOrderResultAction.create(this, sendRed), VideoRedOrderErrorAction.create(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void onVideoRedOrderStart() {
    }

    final void onVideoRedOrderResult(SendRed sendRed, String response) {
        OrderVideoRedBean order = new Gson().fromJson(response, OrderVideoRedBean.class);
        if (order.isResult()) {
            sendRed.setArRedId(order.getArRedId());
            EventBus.getDefault().post(new SendArRedParketEvent(sendRed));
        } else {
            Utils.showToast(this, order.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    final void onVideoRedOrderError(Throwable throwable) {
        Utils.showToast(this, "网络异常,请重试", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 102 || requestCode == 104) {
            String path = requestCode == 102 ? data.getStringExtra(CameraSendRedPacketActivity.PATH)
                    : FileUtils.getRealFilePathFromUri(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                mPicPath = path;
                Glide.with(this).load(path).into(mPicImg);
            }
        } else if (requestCode == REQUEST_ADDRESS && resultCode == 200) {
            mAddress = data.getStringExtra(AddressSendRedActivity.ADDRESS_TEXT);
            mLatitude = data.getDoubleExtra(AddressSendRedActivity.ADDRESS_LATITUDE, 0);
            mLongitude = data.getDoubleExtra(AddressSendRedActivity.ADDRESS_LONGITUDE, 0);
            mRedRange = data.getIntExtra(AddressSendRedActivity.RED_RANGE, 0);
            mProvince = data.getStringExtra(AddressSendRedActivity.NAME_PROVINCE);
            mCity = data.getStringExtra(AddressSendRedActivity.NAME_CITY);
            mArea = data.getStringExtra(AddressSendRedActivity.NAME_AREA);
            mAddressTv.setText(mAddress);
        } else if (requestCode == REQUEST_PERMISSION && resultCode == 200) {
            mVisitType = data.getIntExtra(RedPermissionActivity.VISIT_TYPE, 0);
            mUserIds.clear();
            String names = null;
            if (mVisitType == 2) {
                mUserIds.addAll(data.getStringArrayListExtra(RedPermissionActivity.APPOITED_LIST));
                names = data.getStringExtra(RedPermissionActivity.APPOITED_LIST_STR);
            } else if (mVisitType == 6) {
                mUserIds.addAll(data.getStringArrayListExtra(RedPermissionActivity.RED_FRIEND_ID_LIST));
                names = data.getStringExtra(RedPermissionActivity.RED_FRIEND_LIST_STR);
            }
            mPermissionTv.setText(names);
        }
    }

    /** 红包付好了（ConfirmAmountActivity 或视频红包的下单）：藏好了 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendArRedParket(SendArRedParketEvent event) {
        finish();
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    static class PicSourceSelectedListener implements PicSelecteDialog.OnSelectedListener {
        final HindRedPacketActiviy activity;

        PicSourceSelectedListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(int num) {
            // 1: take a photo with the camera, 2: pick an image from the gallery
            if (num == 1) {
                CameraSendRedPacketActivity.newInatance(this.activity, 102);
            } else if (num == 2) {
                if (this.activity.mRxPermission == null) {
                    this.activity.mRxPermission = new RxPermissions(this.activity);
                }
                this.activity.mRxPermission.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).subscribe(aBoolean -> {
                    if (aBoolean.booleanValue()) {
                        Intent intent = new Intent("android.intent.action.PICK");
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        this.activity.startActivityForResult(intent, 104);
                    }
                });
            }
        }
    }

    static final class BackClickListener implements View.OnClickListener {
        private final HindRedPacketActiviy activity;

        private BackClickListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(HindRedPacketActiviy activity) {
            return new BackClickListener(activity);
        }

        @Override
        public void onClick(View view) {
            this.activity.onBackClick(view);
        }
    }

    static final class PicClickListener implements View.OnClickListener {
        private final HindRedPacketActiviy activity;

        private PicClickListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(HindRedPacketActiviy activity) {
            return new PicClickListener(activity);
        }

        @Override
        public void onClick(View view) {
            this.activity.onPicClick(view);
        }
    }

    static final class AddressClickListener implements View.OnClickListener {
        private final HindRedPacketActiviy activity;

        private AddressClickListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(HindRedPacketActiviy activity) {
            return new AddressClickListener(activity);
        }

        @Override
        public void onClick(View view) {
            this.activity.onAddressClick(view);
        }
    }

    static final class PermissionClickListener implements View.OnClickListener {
        private final HindRedPacketActiviy activity;

        private PermissionClickListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(HindRedPacketActiviy activity) {
            return new PermissionClickListener(activity);
        }

        @Override
        public void onClick(View view) {
            this.activity.onPermissionClick(view);
        }
    }

    static final class ConfirmClickListener implements View.OnClickListener {
        private final HindRedPacketActiviy activity;

        private ConfirmClickListener(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(HindRedPacketActiviy activity) {
            return new ConfirmClickListener(activity);
        }

        @Override
        public void onClick(View view) {
            this.activity.onConfirmClick(view);
        }
    }

    static final class VideoRedOrderStartAction implements Action0 {
        private static final VideoRedOrderStartAction instance = new VideoRedOrderStartAction();

        private VideoRedOrderStartAction() {
        }

        public static Action0 create() {
            return instance;
        }

        @Override
        public void call() {
            HindRedPacketActiviy.onVideoRedOrderStart();
        }
    }

    static final class VideoRedOrderResultAction implements Action1 {
        private final HindRedPacketActiviy activity;
        private final SendRed sendRed;

        private VideoRedOrderResultAction(HindRedPacketActiviy activity, SendRed sendRed) {
            this.activity = activity;
            this.sendRed = sendRed;
        }

        public static Action1 create(HindRedPacketActiviy activity, SendRed sendRed) {
            return new VideoRedOrderResultAction(activity, sendRed);
        }

        @Override
        public void call(Object obj) {
            this.activity.onVideoRedOrderResult(this.sendRed, (String) obj);
        }
    }

    static final class VideoRedOrderErrorAction implements Action1 {
        private final HindRedPacketActiviy activity;

        private VideoRedOrderErrorAction(HindRedPacketActiviy activity) {
            this.activity = activity;
        }

        public static Action1 create(HindRedPacketActiviy activity) {
            return new VideoRedOrderErrorAction(activity);
        }

        @Override
        public void call(Object obj) {
            this.activity.onVideoRedOrderError((Throwable) obj);
        }
    }
}
