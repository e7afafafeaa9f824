package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.content.Intent;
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
        mPicSelecteDialog.setOnSelectedListener(new HindRedPacketActiviyClosure(this));
        initListener();
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(HindRedPacketActiviyLambda1.lambdaFactory$(this));
        mPicImg.setOnClickListener(HindRedPacketActiviyLambda2.lambdaFactory$(this));
        findViewById(R.id.hind_red_address_layout).setOnClickListener(HindRedPacketActiviyLambda3.lambdaFactory$(this));
        findViewById(R.id.hind_red_permission_layout).setOnClickListener(HindRedPacketActiviyLambda4.lambdaFactory$(this));
        findViewById(R.id.hind_red_confirm_tv).setOnClickListener(HindRedPacketActiviyLambda5.lambdaFactory$(this));
    }

    final void _lambda$initListener$0(View view) {
        finish();
    }

    final void _lambda$initListener$1(View view) {
        mPicSelecteDialog.show();
    }

    final void _lambda$initListener$2(View view) {
        startActivityForResult(new Intent(this, AddressSendRedActivity.class).putExtra("type", 1), REQUEST_ADDRESS);
    }

    final void _lambda$initListener$3(View view) {
        RedPermissionActivity.newInstance(this, REQUEST_PERMISSION);
    }

    final void _lambda$initListener$4(View view) {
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
                    .doOnSubscribe(HindRedPacketActiviyLambda6.lambdaFactory$())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HindRedPacketActiviyLambda7.lambdaFactory$(this, sendRed), HindRedPacketActiviyLambda8.lambdaFactory$(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void _lambda$takeVideoARRedOrder$5() {
    }

    final void _lambda$takeVideoARRedOrder$6(SendRed sendRed, String response) {
        OrderVideoRedBean order = new Gson().fromJson(response, OrderVideoRedBean.class);
        if (order.isResult()) {
            sendRed.setArRedId(order.getArRedId());
            EventBus.getDefault().post(new SendArRedParketEvent(sendRed));
        } else {
            Utils.showToast(this, order.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    final void _lambda$takeVideoARRedOrder$7(Throwable throwable) {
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
}
