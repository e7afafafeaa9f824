package cn.com.sysato.app.main.homepage.Company;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.CompanyEditPicAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.CompanyBean;
import cn.com.sysato.libcommon.event.CompanyEditEvent;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ui.ImageGridActivity;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 编辑企业信息：职位、简介、联系电话、地址、门牌号与介绍图（加图先传到 OSS，长按删除图）；保存后通知企业主页刷新
 */
@Route(path = "/main/companyedit")
public class CompanyEditActivity extends BaseActivity {
    private static final int IMAGE_PICKER = 100;
    private EditText position_et, introduction_et, phone_et, address_et, office_et;
    private final List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> pics = new ArrayList<>();
    private CompanyEditPicAdapter picAdapter;
    private String currentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_edit;
    }

    @Override
    protected void initView() {
        setToolbarTitle("编辑企业信息");
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        position_et = findViewById(R.id.company_edit_position_et);
        introduction_et = findViewById(R.id.company_edit_introduction_et);
        phone_et = findViewById(R.id.company_edit_phone_et);
        address_et = findViewById(R.id.company_edit_address_et);
        office_et = findViewById(R.id.company_edit_office_et);
        RecyclerView picList = findViewById(R.id.company_edit_pic_rv);
        picList.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter = new CompanyEditPicAdapter(this, pics);
        picAdapter.setOnDeleteClickLister((view, pos) -> picAdapter.deleteData(pos));
        picList.setAdapter(picAdapter);
        findViewById(R.id.company_edit_add_pic).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER));
        CompanyBean companyBean = (CompanyBean) getIntent().getSerializableExtra("companyBean");
        if (companyBean != null) {
            show(companyBean);
        } else {
            NetApi.getCompanyDetail(currentId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> show(new Gson().fromJson(s, CompanyBean.class)), throwable -> {
                        throwable.printStackTrace();
                        Utils.showToast(this, "加载失败", Toast.LENGTH_SHORT);
                        finish();
                    });
        }
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("保存");
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addData();
            }
        });
    }

    private void show(CompanyBean companyBean) {
        CompanyBean.UserEnterpriseBean enterprise = companyBean.getUserEnterprise();
        if (!companyBean.isResult() || enterprise == null) {
            return;
        }
        position_et.setText(enterprise.getPosition());
        introduction_et.setText(enterprise.getIntroduction());
        phone_et.setText(enterprise.getContactPhone());
        address_et.setText(enterprise.getAddress());
        office_et.setText(enterprise.getOfficeNumber());
        pics.clear();
        if (enterprise.getUserEnterpraisePics() != null) {
            pics.addAll(enterprise.getUserEnterpraisePics());
        }
        picAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_PICKER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String key = "image/" + UUID.randomUUID();
        PutObjectRequest put = new PutObjectRequest("yomo", key, data.getData().getPath());
        new AliyunOssUtil(this).oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean pic = new CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean();
                    pic.setId("0");
                    pic.setOsskey(key);
                    picAdapter.addData(pics.size(), pic);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> Utils.showToast(CompanyEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT));
            }
        });
    }

    /** 保存企业信息 */
    private void addData() {
        JSONObject company = new JSONObject();
        try {
            company.put("position", position_et.getText().toString().trim());
            company.put("introduction", introduction_et.getText().toString().trim());
            company.put("contactPhone", phone_et.getText().toString().trim());
            company.put("address", address_et.getText().toString().trim());
            company.put("officeNumber", office_et.getText().toString().trim());
            JSONArray picArray = new JSONArray();
            for (CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean pic : pics) {
                picArray.put(new JSONObject().put("osskey", pic.getOsskey()));
            }
            company.put("userEnterpraisePics", picArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetApi.editCompanyDetail(company).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            try {
                JSONObject json = new JSONObject(s);
                if (json.getBoolean("result")) {
                    EventBus.getDefault().post(new CompanyEditEvent(currentId, true));
                    finish();
                } else {
                    Utils.showToast(this, json.optString("message", "保存失败"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, throwable -> Utils.showToast(this, "保存失败", Toast.LENGTH_SHORT));
    }
}
