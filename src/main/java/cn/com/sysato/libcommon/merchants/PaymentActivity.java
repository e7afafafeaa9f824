/*
 * Shows a payment-receiving screen whose QR code carries this account's payment code, with the
 * account logo drawn in its centre. initView finds the target image view, then calls initDatas,
 * which requests the code, parses the JSON reply and builds the QR payload. DealDatas loads the
 * logo with Glide into an inflated header view, draws that view into a bitmap and combines it with
 * the payload into a 500x500 QR image. Failures show a toast, and a failed logo load falls back to
 * the default avatar.
 */
package cn.com.sysato.libcommon.merchants;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.QRCodeUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 收款 Activity
 */

public class PaymentActivity extends BaseActivity {

    RoundBorderImageView payment_qrcord_iv;
    /**
     * Set only when the logo load fails; the success path keeps its QR image in a local variable.
     */
    Bitmap bitmap = null;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {

        setToolbarTitle("收款");

        payment_qrcord_iv = findViewById(R.id.payment_qrcord_iv);


        // Must run after payment_qrcord_iv is found, because the async callbacks write the QR
        // image into it.
        initDatas();
    }

    private void initDatas() {

        // The reply is a JSON string; observeOn moves the callbacks to the main thread so they can
        // update views and show toasts.
        CommonNetapi.GetPaymentQrcode()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest", "GetPaymentQrcode=s=>" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // A missing or non-boolean "result" throws JSONException, which ends in
                        // the generic failure toast below.
                        boolean result = object.getBoolean("result");

                        if(result) {
                            // The reply's "logo" value is a relative path, so it is appended to a
                            // fixed base URL.
                            String logo = "https://files.example/" + object.getString("logo");
                            JSONObject authenticateCode = object.getJSONObject("authenticateCode");
                            int id = authenticateCode.getInt("id");
                            String uniqueNumber = authenticateCode.getString("uniqueNumber");

                            // Builds a payload such as
                            // {"yomo":{"type":3,"id":12,"uniqueNumber":"abc"}}, with type always 3
                            // and the other two fields copied from authenticateCode.
                            JSONObject Qr_info = new JSONObject();
                            JSONObject yomo_obj = new JSONObject();
                            yomo_obj.put("type", 3);
                            yomo_obj.put("id", id);
                            yomo_obj.put("uniqueNumber", uniqueNumber);
                            Qr_info.put("yomo", yomo_obj);
                            String Qr_info_str = Qr_info.toString();

                            DealDatas(Qr_info_str,logo);
                        }else{
                            // When result is false, the server's own "message" text is shown
                            // instead of a QR code.
                            Utils.showToast(PaymentActivity.this,object.getString("message"), Toast.LENGTH_SHORT);

                        }
                    } catch (JSONException e) {
                        Utils.showToast(PaymentActivity.this,"获取收款码失败", Toast.LENGTH_SHORT);

                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Request or stream errors end here, so no QR code is shown.
                    Utils.showToast(PaymentActivity.this,"获取收款码失败", Toast.LENGTH_SHORT);

                    throwable.printStackTrace();
                });
    }

    private void DealDatas(String Qr_info_str,String logo) {

        // The header view is inflated without a parent and never added to the screen; it only
        // serves as a template that is drawn into a bitmap.
        View qrod_head_view = View.inflate(PaymentActivity.this, R.layout.view_qrod_in_head, null);
        RoundBorderImageView qrcod_head_iv = qrod_head_view.findViewById(R.id.qrcod_head_iv);

        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_user)
                .error(R.mipmap.default_user);
        Glide.with(PaymentActivity.this)
                .asBitmap()
                .apply(myOptions)
                .load(logo)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // The default avatar is set before the snapshot so the QR centre still
                        // shows an image when the logo can't be fetched.
                        qrcod_head_iv.setImageResource(R.mipmap.default_user);

                        Bitmap bm = BitmapUtil.convertViewToBitmap(qrod_head_view);

                        bitmap = QRCodeUtil.createUserQRImage(Qr_info_str, 500, 500, bm);

                        payment_qrcord_iv.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        // The loaded logo fills the header view; the snapshot of that view becomes
                        // the centre overlay of the QR code.
                        qrcod_head_iv.setImageBitmap(bitmap);

                        Bitmap bm = BitmapUtil.convertViewToBitmap(qrod_head_view);

                        Bitmap bitmap1 = QRCodeUtil.createUserQRImage(Qr_info_str, 500, 500, bm);
                        payment_qrcord_iv.setImageBitmap(bitmap1);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
