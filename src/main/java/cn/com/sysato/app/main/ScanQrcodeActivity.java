/*
 * Runs a QR scanner screen: it asks for camera permission, and only when that is granted does it
 * wire up the scanner, the flashlight control and a sensor listener. A decoded code must be JSON
 * holding a "yomo" object with an int "type" and "id". Types 1, 2 and 3 route to a user jump, a
 * team join screen or a payment flow. The payment flow first checks the id against the current
 * user and then fetches company data over the network. Almost every outcome ends by finishing the
 * activity, so each scan is used once.
 */
package cn.com.sysato.app.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.ScanCodeView;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.CompanyBean;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.money.business.ScanPayActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@Route(path = "/main/scanqrcode")
public class ScanQrcodeActivity extends BaseActivity implements OnScannerCompletionListener, ScanCodeView {
    private ImageView scan_qrcode_back_iv;
    private ScannerView scannerView;
    private LinearLayout flashlightLayout;
    private TextView flashlight_text;
    private ImageButton flashlightBtn;
    /**
     * Shared by the tap handler and the sensor listener, which must both keep this flag, the icon
     * and the label in step.
     */
    private boolean isFlashLightOn = false;


    /**
     * Assigned only after camera permission is granted and stays null otherwise, which is why
     * onDestroy checks it.
     */
    private SensorManager sensorManager;
    // Hides the flashlight control in bright light and turns the light off
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading of 35 hides the control and, if the light is on, switches it off and
            // resets the label and icon. A reading of 20 or 12 shows the control.
            if (event.values[0] > 20) {
                flashlightLayout.setVisibility(View.GONE);
                if (isFlashLightOn) {
                    scannerView.toggleLight(false);
                    flashlight_text.setText("轻触照亮");
                    flashlightBtn.setImageResource(R.drawable.flashlight_off);
                    isFlashLightOn = false;
                }
            } else {
                flashlightLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    private RxPermissions rxPermissions;
    /**
     * Filled by loadData from a successful response.
     */
    private UserInfoDetail userDetil;

    /**
     * Loaded from the contact database once camera permission is granted.
     */
    private Map<String, EaseUser> map;

    /**
     * Built on the first self-payment scan and reused on later ones.
     */
    private Dialog tipDiaog;

    /**
     * Fetches the company for the scanned id and observes it on the main thread, because the
     * handlers start activities and show toasts. Every path, success or error, finishes this
     * activity.
     */
    private void getCompanyDetail(final String id) {
        NetApi.getCompanyDetail(id).
                doOnSubscribe((Action0) () -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            LogUtil.i("devtest", "getCompanyDetail获取企业信息=" + response);
                            Gson gson = new Gson();
                            // The response is parsed whole into a CompanyBean, and its result flag
                            // decides success.
                            CompanyBean companyBean = gson.fromJson(response, CompanyBean.class);
                            if (companyBean.isResult()) {
                                if (companyBean.getUserEnterprise() != null) {
                                    // Both name and key must be non-empty. For example, a company
                                    // with a name but an empty key falls through to the
                                    // unrecognized-code toast.
                                    if (!TextUtils.isEmpty(companyBean.getUserEnterprise().getCompanyName()) && !TextUtils.isEmpty(companyBean.getUserEnterprise().getOsskey())) {
                                        // The payment screen receives the scanned id together with
                                        // the company's name and key under the extras "id",
                                        // "companyName" and "companyOssk".
                                        Intent intent = new Intent(ScanQrcodeActivity.this, ScanPayActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("companyName", companyBean.getUserEnterprise().getCompanyName());
                                        intent.putExtra("companyOssk", companyBean.getUserEnterprise().getOsskey());
                                        startActivity(intent);
                                        // Finishing here means backing out of the payment screen
                                        // does not return to the scanner.
                                        finish();
                                    } else {
                                        Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
                                        finish();
                                    }
                                } else {
                                    Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
                                    finish();
                                }
                            } else {
                                Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
                                finish();
                            }
                        }
                        , throwable -> {
                            // Network or parse failures show a retry message and close the
                            // scanner.
                            Utils.showToast(ScanQrcodeActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT);
                            finish();
                            throwable.printStackTrace();
                        });
    }

    /**
     * Callback from ScanCodeView. The first user in the response is opened only when "result" is
     * true, and optBoolean yields false when the key is missing. The activity finishes in every
     * case except a JSONException, which leaves it open.
     */
    @Override
    public void loadData(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optBoolean("result")) {
                if (jsonObject.getBoolean("result")) {
                    Gson gson = new Gson();
                    userDetil = gson.fromJson(s, UserInfoDetail.class);
                    // Reads index 0, so the response is expected to hold at least one user.
                    JumpUtils.Jump(this, userDetil.getUsers().get(0).getId() + "");
                }
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scanner callback. Text that is not JSON, or that lacks "yomo", "type" or "id", throws
     * JSONException and lands in the catch below. For example, {"yomo":{"type":2,"id":15}} starts
     * JoinTeamActivity with teamId "15".
     */
    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        try {
            // Hides the camera view as soon as a code is decoded; it is never shown again on any
            // path here.
            scannerView.setVisibility(View.INVISIBLE);
            JSONObject jsonObject = new JSONObject(rawResult.getText());
            LogUtil.i("scanner",rawResult.getText());
            if (jsonObject.getJSONObject("yomo") != null) {
                if (jsonObject.getJSONObject("yomo").getInt("type") == 1) {
                    JumpUtils.Jump(this, jsonObject.getJSONObject("yomo").getInt("id") + "");
                    dismissDialog();
                    finish();
                } else if (jsonObject.getJSONObject("yomo").getInt("type") == 2) {
                    Intent intent = new Intent(this, JoinTeamActivity.class);
                    intent.putExtra("teamId", jsonObject.getJSONObject("yomo").getInt("id") + "");
                    startActivity(intent);
                    dismissDialog();
                    finish();
                } else if (jsonObject.getJSONObject("yomo").getInt("type") == 3) {
                    // Paying oneself is not allowed
                    if ((CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "").equals(jsonObject.getJSONObject("yomo").getInt("id") + "")) {
                        if (tipDiaog == null) {
                            tipDiaog = new Dialog(this, R.style.normaldialog_style);
                            View callView = View.inflate(this, R.layout.call_phone_dialog, null);
                            tipDiaog.setContentView(callView);
                            TextView phoneText = (TextView) callView.findViewById(R.id.phone_text);
                            phoneText.setText("不能给自己付款");
                            TextView callText = (TextView) callView.findViewById(R.id.call_phone_text);
                            callText.setText("确定");
                            // The confirm button dismisses the dialog and closes the scanner.
                            callText.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    tipDiaog.dismiss();
                                    finish();
                                }
                            });
                        }

                        tipDiaog.show();

                        // Returns without finishing, so the activity stays open behind the dialog
                        // until its button is pressed.
                        return;
                    }
                    // The lookup is asynchronous; the activity stays open until the response or
                    // error arrives.
                    getCompanyDetail(jsonObject.getJSONObject("yomo").getInt("id") + "");
                } else {
                    Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
                    finish();
                }
            } else {
                Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any malformed or unexpected code ends with the unrecognized-code toast and closes
            // the screen.
            Utils.showToast(this, "未能识别的二维码", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scan_qrcode_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * The scanner is null until permission is granted, so lifecycle forwarding is skipped before
     * then.
     */
    @Override
    protected void onResume() {
        if (scannerView != null)
            scannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (scannerView != null)
            scannerView.onPause();
        super.onPause();
    }

    /**
     * Views, listeners and the sensor are set up only inside the permission callback. Denial
     * finishes the activity, and until the grant every field assigned there stays null.
     */
    @Override
    protected void initView() {
        setToolbarBackground(R.drawable.title_bg_shape);
        tvTitle.setText(getResources().getString(R.string.scanqrcode));

        rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                scan_qrcode_back_iv = (ImageView) findViewById(R.id.scan_qrcode_back_iv);
                scannerView = (ScannerView) findViewById(R.id.scanner_view);

                // The scanner starts with the light off, matching isFlashLightOn being false.
                scannerView.toggleLight(false);
                scannerView.setDrawText(getString(R.string.scanqrcode_tip), true);
                scannerView.setOnScannerCompletionListener(this);
                scannerView.isShowResThumbnail(true);
                // Restricts decoding to QR codes and sets the prompt, thumbnail and laser colours.
                scannerView.setScanMode(BarcodeFormat.QR_CODE);
                scannerView.setLaserFrameBoundColor(R.color.color_54d3d5);
                scannerView.setLaserColor(R.color.color_54d3d5);
                flashlight_text = (TextView) findViewById(R.id.flashlight_text);
                flashlightLayout = (LinearLayout) findViewById(R.id.flashlight_layout);
                flashlightBtn = (ImageButton) findViewById(R.id.flashlight_btn);
                // The control starts hidden; the sensor listener reveals it once a reading at or
                // below 20 arrives.
                flashlightLayout.setVisibility(View.GONE);
                scan_qrcode_back_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Flips the light and keeps the flag, icon and label consistent with the sensor
                // listener's reset.
                flashlightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFlashLightOn) {
                            scannerView.toggleLight(false);
                            flashlightBtn.setImageResource(R.drawable.flashlight_off);
                            flashlight_text.setText("轻触照亮");
                            isFlashLightOn = false;
                        } else {
                            scannerView.toggleLight(true);
                            flashlightBtn.setImageResource(R.drawable.flashlight_on);
                            flashlight_text.setText("轻触关闭");
                            isFlashLightOn = true;
                        }
                    }
                });
                map = YomoDBManager.getInstance().getContactList();
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // Asks for the default sensor of type code 5 and feeds its readings to the
                // listener at normal rate.
                Sensor sensor = sensorManager.getDefaultSensor(5);
                sensorManager
                        .registerListener(listener, sensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                finish();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Unregisters the sensor listener; the null check covers the case where permission was denied.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
