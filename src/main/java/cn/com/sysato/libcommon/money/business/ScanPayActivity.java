/*
 * Lets the user enter a payment amount for a business identified by intent extras, looks up how
 * many vouchers fit that amount, lets them pick one, and hands everything to a confirmation
 * screen. The two EditTexts feed shared state: originalAmount, noBenefitAmount, the chosen voucher
 * and its id. Their afterTextChanged handlers clear any chosen voucher and call getableVouchers
 * whenever a parsed amount really changes. The voucher label opens SelectVouncherActivity, whose
 * result arrives in onActivityResult and sets vouchersBean and vounderId. The pay button reads
 * that state to work out the amount charged and starts ConfirmAmountActivity.
 */
package cn.com.sysato.libcommon.money.business;

import android.content.Intent;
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
import cn.com.sysato.libcommon.bean.VouncherBeaner;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.ConfirmAmountActivity;
import cn.com.sysato.libcommon.money.vouncher.SelectVouncherActivity;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 扫码支付
 */
public class ScanPayActivity extends BaseActivity {
    ImageView business_img;
    TextView business_name_text, vouncher_num_text;
    EditText order_totle_edit, order_vouncher_edit;
    Button scan_pay_button;
    /**
     * id_2 holds the business id from the "id" extra and goes with every voucher query and to both
     * follow-up screens; vounderId is the chosen voucher's id as text, or null when none is
     * chosen.
     */
    private String id_2, companyName, companyOssk, vounderId;
    /**
     * Zero means no usable total has been entered; while it is zero the voucher label does nothing
     * and the pay button only shows a toast.
     */
    private double originalAmount = 0;
    /**
     * Amount from the second field; it is sent with each voucher query and passed unchanged to the
     * confirmation screen.
     */
    private double noBenefitAmount = 0;
    /**
     * Always prints two decimals and at least one integer digit, so 10 becomes 10.00 and 0.5
     * becomes 0.50.
     */
    private DecimalFormat df=new DecimalFormat("######0.00");
    /**
     * Voucher picked in SelectVouncherActivity; it is set to null whenever an amount change forces
     * a new query, and while it is null payment uses the full total.
     */
    private VouncherBeaner.AbleVouchersBean vouchersBean;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_pay_layout;
    }

    @Override
    protected void initView() {
        setToolbarTitle("支付");
        business_img = (ImageView) findViewById(R.id.business_img);
        business_name_text = (TextView) findViewById(R.id.business_name_text);
        order_totle_edit = (EditText) findViewById(R.id.order_totle_edit);
        order_vouncher_edit = (EditText) findViewById(R.id.order_vouncher_edit);
        vouncher_num_text = (TextView) findViewById(R.id.vouncher_num_text);
        scan_pay_button = (Button) findViewById(R.id.scan_pay_button);
        id_2 = getIntent().getStringExtra("id");
        companyName = getIntent().getStringExtra("companyName");
        companyOssk = getIntent().getStringExtra("companyOssk");
        business_name_text.setText(companyName);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo);
        RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this));
        // Loads the business logo from a fixed base address plus companyOssk, cropped to a circle.
        Glide.with(this).load("https://media-bucket.example/" + companyOssk).apply(myOptions).into(business_img);
        vouncher_num_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Choosing a voucher needs a nonzero total; the screen gets both amounts and the
                // business id, and its answer is handled in onActivityResult.
                if (originalAmount != 0) {
                    Intent intent = new Intent(ScanPayActivity.this, SelectVouncherActivity.class);
                    intent.putExtra("originalAmount", originalAmount);
                    intent.putExtra("noBenefitAmount", noBenefitAmount);
                    intent.putExtra("vounderId", vounderId);
                    intent.putExtra("id", id_2);
                    startActivityForResult(intent, 1);
                }
            }
        });
        order_totle_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: for 12.345 the dot is at index 2 and 6 - 1 - 2 = 3 >
                // 2, so the text is cut to 12.34, while .5 gets a leading zero and becomes 0.5.
                // Each setText fires this watcher again with the corrected text, and the cursor
                // moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        order_totle_edit.setText(s);
                        order_totle_edit.setSelection(s.length());
                    } else if (s.toString().indexOf(".") == 0) {
                        s = "0" + s;
                        order_totle_edit.setText(s);
                        order_totle_edit.setSelection(s.length());
                    }
                }
                // Text that is only a dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    order_totle_edit.setText(s);
                    order_totle_edit.setSelection(2);
                }
                // A leading zero not followed by a dot collapses to the single 0, so typing 05
                // leaves 0, while 0.5 is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    order_totle_edit.setText(s.subSequence(0, 1));
                    order_totle_edit.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or zero input clears the total and the voucher id and shows the grey
                // no-voucher label without asking the server.
                if (TextUtils.isEmpty(order_totle_edit.getText().toString().trim())) {
                    originalAmount = 0;
                    vounderId = null;
                    vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                    vouncher_num_text.setText("暂无可用");
                } else {
                    if (Double.parseDouble(order_totle_edit.getText().toString().trim()) == 0) {
                        originalAmount = 0;
                        vounderId = null;
                        vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                        vouncher_num_text.setText("暂无可用");
                    } else {
                        // A new query runs only when the parsed value really differs, so changing
                        // 5 to 5.0 keeps the current voucher. Any real change drops the chosen
                        // voucher and shows the loading label until getableVouchers answers.
                        if (Double.parseDouble(order_totle_edit.getText().toString().trim()) != originalAmount) {
                            originalAmount = Double.parseDouble(order_totle_edit.getText().toString().trim());
                            vounderId = null;
                            vouchersBean = null;
                            vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                            vouncher_num_text.setText("获取中...");
                            getableVouchers(originalAmount, noBenefitAmount, id_2);
                        }
                    }
                }
            }
        });
        order_vouncher_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-decimal, leading-dot and leading-zero rules as the total field.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        order_vouncher_edit.setText(s);
                        order_vouncher_edit.setSelection(s.length());
                    } else if (s.toString().indexOf(".") == 0) {
                        s = "0" + s;
                        order_vouncher_edit.setText(s);
                        order_vouncher_edit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    order_vouncher_edit.setText(s);
                    order_vouncher_edit.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    order_vouncher_edit.setText(s.subSequence(0, 1));
                    order_vouncher_edit.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing this field resets noBenefitAmount to 0 and queries again only if it was
                // nonzero, so a field that was already empty sends no request.
                if (TextUtils.isEmpty(order_vouncher_edit.getText().toString().trim())) {
                    if (noBenefitAmount != 0) {
                        noBenefitAmount = 0;
                        vounderId = null;
                        vouchersBean = null;
                        vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                        vouncher_num_text.setText("获取中...");
                        getableVouchers(originalAmount, noBenefitAmount, id_2);
                    }
                } else {
                    // A changed value is always stored, but the voucher query runs again only once
                    // a nonzero total exists.
                    if (Double.parseDouble(order_vouncher_edit.getText().toString().trim()) != noBenefitAmount) {
                        noBenefitAmount = Double.parseDouble(order_vouncher_edit.getText().toString().trim());
                        if (originalAmount != 0) {
                            vounderId = null;
                            vouchersBean = null;
                            vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                            vouncher_num_text.setText("获取中...");
                            getableVouchers(originalAmount, noBenefitAmount, id_2);
                        }
                    }
                }
            }
        });
        scan_pay_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Payment needs a nonzero total; otherwise a short toast asks for an amount.
                if (originalAmount != 0) {
                    Intent intent = new Intent(ScanPayActivity.this, ConfirmAmountActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("businessId", id_2);
                    intent.putExtra("vounderId", vounderId);
                    intent.putExtra("originalAmount", originalAmount);
                    intent.putExtra("noBenefitAmount", noBenefitAmount);
                    intent.putExtra("vouncherAmount", vouchersBean != null ? vouchersBean.getVoucher().getReduceAmount() : 0.0);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("companyOssk", companyOssk);
                    // With a chosen voucher the charged amount is the total minus its reduction,
                    // e.g. 100 - 10 = 90. Without one the full total is sent and vouncherAmount is
                    // 0.0.
                    intent.putExtra("actualAmount", vouchersBean == null ? originalAmount : originalAmount - vouchersBean.getVoucher().getReduceAmount());
                    startActivity(intent);
                } else {
                    Utils.showToast(ScanPayActivity.this, "请输入支付金额", Toast.LENGTH_SHORT);
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result counts as a voucher choice. The bean from the "vouchersBeans" extra
        // becomes vouchersBean, its id is kept as text in vounderId, and the label shows the
        // reduction in red, e.g. -10.00.
        if (resultCode == RESULT_OK) {
            vouchersBean = (VouncherBeaner.AbleVouchersBean) data.getSerializableExtra("vouchersBeans");
            vounderId = "" + vouchersBean.getId();
            vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_ff293a));
            vouncher_num_text.setText("-" + df.format(vouchersBean.getVoucher().getReduceAmount()));
        }
    }

    /**
     * 获取可用代金券数量
     */
    private void getableVouchers(double originalAmount, double noBenefitAmount, String businessId) {
        // Asks the server how many vouchers apply to the given amounts and shows the count in the
        // label. Results are delivered on the main thread because the callback updates views.
        // Stream errors are only printed, leaving the label as it was.
        HttpNetUtils.ableVouchers(originalAmount, noBenefitAmount, businessId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        String s = (String) o;
                        LogUtil.i("paylog", "可用代金券数量" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A true result with a count above zero shows the count in red, as in
                            // 3张可用. A zero count, a false result or JSON that can't be parsed
                            // shows the grey no-voucher label. vounderId is cleared in every
                            // branch, so a fresh count always means nothing is chosen yet.
                            if (jsonObject.getBoolean("result")) {
                                if (jsonObject.getInt("voucherCount") == 0) {
                                    vounderId = null;
                                    vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                                    vouncher_num_text.setText("暂无可用");
                                } else {
                                    vounderId = null;
                                    vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_ff293a));
                                    vouncher_num_text.setText(jsonObject.getInt("voucherCount") + "张可用");
                                }
                            } else {
                                vounderId = null;
                                vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                                vouncher_num_text.setText("暂无可用");
                            }
                        } catch (JSONException e) {
                            vounderId = null;
                            vouncher_num_text.setTextColor(ContextCompat.getColor(ScanPayActivity.this, R.color.color_cdcdcd));
                            vouncher_num_text.setText("暂无可用");
                            e.printStackTrace();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }
}
