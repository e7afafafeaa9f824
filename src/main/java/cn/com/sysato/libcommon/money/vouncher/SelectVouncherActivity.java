/*
 * Lets the user pick one voucher for an order and sends the choice back to the calling activity.
 * initView reads the order amounts, an id and the already-chosen voucher id from the intent, then
 * getData asks the server for usable and unusable vouchers. The response is flattened into
 * vouchersBeans, with a marker row before each non-empty group, and passed to VouncherAdapter
 * together with the group sizes. Tapping a usable voucher that is not already checked returns it
 * with RESULT_OK and closes the screen.
 */
package cn.com.sysato.libcommon.money.vouncher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.VouncherAdapter;
import cn.com.sysato.libcommon.bean.VouncherBeaner;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class SelectVouncherActivity extends BaseActivity {
    RecyclerView recyclerview;
    RelativeLayout noncontent_layout;
    private LinearLayout bottom_ly;
    private RelativeLayout web_no_internet_rel;
    private TextView web_reset_load_tv;
    private double originalAmount;
    private double noBenefitAmount;
    private VouncherBeaner selectorVouncherBean;
    /**
     * Flat list behind the adapter: an entry with id -1 followed by the usable vouchers, then an
     * entry with id -2 followed by the unusable ones. A group and its marker are left out when
     * that group is empty.
     */
    private List<VouncherBeaner.AbleVouchersBean> vouchersBeans = new ArrayList<>();
    private VouncherAdapter vouncherAdapter;
    private String id_2;
    /**
     * Id of the voucher the caller already chose, read from the extra named "vounderId". The
     * usable voucher with this id starts checked.
     */
    private String vouncherId;

    @Override
    protected void initView() {
        originalAmount = getIntent().getDoubleExtra("originalAmount", 0);
        noBenefitAmount = getIntent().getDoubleExtra("noBenefitAmount", 0);
        id_2 = getIntent().getStringExtra("id");
        vouncherId = getIntent().getStringExtra("vounderId");
        setToolbarTitle("代金券");
        noncontent_layout = (RelativeLayout) findViewById(R.id.noncontent_layout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        bottom_ly = (LinearLayout) findViewById(R.id.bottom_ly);
        web_no_internet_rel = (RelativeLayout) findViewById(R.id.web_no_internet_rel);
        web_reset_load_tv = (TextView) findViewById(R.id.web_reset_load_tv);
        // The retry control sits in the no-network panel, which only the error callback makes
        // visible.
        web_reset_load_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // The query depends on both amounts and the id from the intent, so all three must be read
        // before this is called.
        HttpNetUtils.queryAbleVouchers(originalAmount, noBenefitAmount, id_2).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        LogUtil.i("yulei", "可用代金券数量" + result);
                        selectorVouncherBean = new Gson().fromJson(result, VouncherBeaner.class);
                        if (selectorVouncherBean.isResult()) {
                            // A successful response with both groups empty shows the no-content
                            // panel and keeps the bottom bar visible.
                            if (selectorVouncherBean.getAbleVouchers().size() == 0 && selectorVouncherBean.getUnAbleVouchers().size() == 0) {
                                web_no_internet_rel.setVisibility(View.GONE);
                                bottom_ly.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                                noncontent_layout.setVisibility(View.VISIBLE);
                            } else {
                                web_no_internet_rel.setVisibility(View.GONE);
                                bottom_ly.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.VISIBLE);
                                noncontent_layout.setVisibility(View.GONE);
                                if (selectorVouncherBean.getAbleVouchers().size() > 0) {
                                    // This marker entry holds no voucher data and only comes
                                    // before the usable group. The adapter also receives the group
                                    // sizes.
                                    VouncherBeaner.AbleVouchersBean vouchersBean1 = new VouncherBeaner.AbleVouchersBean();
                                    vouchersBean1.setId(-1);
                                    vouchersBeans.add(vouchersBean1);
                                    for (VouncherBeaner.AbleVouchersBean vouchersBean : selectorVouncherBean.getAbleVouchers()) {
                                        vouchersBean.setEnable(true);
                                        // Ids are compared as strings, so voucher id 42 matches an
                                        // extra of "42". An empty or missing extra leaves every
                                        // voucher unchecked.
                                        if (!TextUtils.isEmpty(vouncherId) && vouncherId.equals(vouchersBean.getId() + "")) {
                                            vouchersBean.setCheck(true);
                                        }
                                    }
                                    vouchersBeans.addAll(selectorVouncherBean.getAbleVouchers());
                                }
                                if (selectorVouncherBean.getUnAbleVouchers().size() > 0) {
                                    VouncherBeaner.AbleVouchersBean vouchersBean2 = new VouncherBeaner.AbleVouchersBean();
                                    vouchersBean2.setId(-2);
                                    vouchersBeans.add(vouchersBean2);
                                    for (VouncherBeaner.AbleVouchersBean vouchersBean : selectorVouncherBean.getUnAbleVouchers()) {
                                        // Unusable vouchers are flagged disabled, which the click
                                        // handler checks before accepting a tap.
                                        vouchersBean.setEnable(false);
                                    }
                                    vouchersBeans.addAll(selectorVouncherBean.getUnAbleVouchers());
                                }
                                initAdapter(selectorVouncherBean.getAbleVouchers().size(), selectorVouncherBean.getUnAbleVouchers().size());
                            }
                        } else {
                            // A response with result false is shown the same way as an empty one,
                            // not as a network failure.
                            web_no_internet_rel.setVisibility(View.GONE);
                            bottom_ly.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            noncontent_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a request failure only the retry panel is shown, and the list, the
                        // bottom bar and the empty panel are hidden.
                        web_no_internet_rel.setVisibility(View.VISIBLE);
                        bottom_ly.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.GONE);
                        noncontent_layout.setVisibility(View.GONE);
                        throwable.printStackTrace();
                    }
                });
    }

    private void initAdapter(int ableSize, int unSize) {
        // A new adapter is built for each successful response and replaces any earlier one on the
        // RecyclerView.
        vouncherAdapter = new VouncherAdapter(this, vouchersBeans, ableSize, unSize);
        vouncherAdapter.setOnItemClickListener(new VouncherAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickLister(VouncherBeaner.AbleVouchersBean vouchersBean) {
                // Taps on a disabled voucher or on the already-checked one do nothing, so picking
                // the current choice again does not close the screen.
                if (vouchersBean.isEnable() && !vouchersBean.isCheck()) {
                    // Clearing every row first keeps at most one voucher checked.
                    for (VouncherBeaner.AbleVouchersBean bean : vouchersBeans) {
                        bean.setCheck(false);
                    }
                    vouchersBean.setCheck(true);
                    vouncherAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // The chosen bean goes into the result intent as an extra, so its type must be
                    // accepted by putExtra as Serializable or Parcelable.
                    intent.putExtra("vouchersBeans", vouchersBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        recyclerview.setAdapter(vouncherAdapter);

    }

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
        return R.layout.select_vouncher_layout;
    }
}
