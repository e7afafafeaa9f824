package cn.com.sysato.app.main.home;

import android.view.View;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.event.ShareFriendEvent;
import cn.com.sysato.libcommon.event.ShareWordEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;

class SharePubStateActivityClosure extends NoDoubleClickListener {
    final SharePubStateActivity activity;

    SharePubStateActivityClosure(SharePubStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (this.activity.shareType == 0) {
            if (this.activity.dynamicBaseBean != null) {
                this.activity.showDialog();
                JSONObject contentObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try {
                    if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                        jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                    }

                    if (!TextUtils.isEmpty(this.activity.address)) {
                        jsonObject.put("address", this.activity.address);
                        jsonObject.put("latitude", this.activity.latitude);
                        jsonObject.put("longitude", this.activity.longitude);
                    }

                    jsonObject.put("contentType", this.activity.item);
                    if (this.activity.item == 0) {
                        jsonObject.put("visiType", this.activity.selectIndex);
                        if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                            JSONArray jsonArray = new JSONArray();
                            Iterator<String> iterator = this.activity.list.iterator();

                            while (iterator.hasNext()) {
                                String item = iterator.next();
                                JSONObject otherJsonObj = new JSONObject();
                                otherJsonObj.put("id", item);
                                jsonArray.put(otherJsonObj);
                            }

                            contentObject.put("users", jsonArray);
                        }
                    }

                    contentObject.put("dynamicBase", jsonObject);
                    contentObject.put("originalDynamicId", this.activity.dynamicBaseBean.getId());
                    NetApi.shareDynamic(contentObject).doOnSubscribe(() -> {
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                        LogUtil.i("ShareDebug", "分享" + onNext);

                        try {
                            JSONObject obj = new JSONObject(onNext);
                            if (obj.getBoolean("result")) {
                                this.activity.loadingDialog.dismissWithSuccess();
                                this.activity.loadingDialog.dismiss();
                                Gson gson = new Gson();
                                DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                                if (this.activity.item == 0) {
                                    EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                                } else {
                                    EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                                }

                                Utils.showToast(this.activity, "分享成功", 0);
                                this.activity.dynamicBaseBean.setShareNum(this.activity.dynamicBaseBean.getShareNum() + 1);
                                this.activity.finish();
                            } else {
                                this.activity.loadingDialog.dismissWithFailure();
                                this.activity.loadingDialog.dismiss();
                                Utils.showToast(this.activity, "分享失败", 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, (onError) -> {
                        onError.printStackTrace();
                        this.activity.loadingDialog.dismissWithFailure();
                        this.activity.loadingDialog.dismiss();
                        Utils.showToast(this.activity, "分享失败", 0);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.activity.shareType == 2) {
            this.activity.showDialog();
            this.activity.showDialog();
            JSONObject contentObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            try {
                if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                    jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(this.activity.address)) {
                    jsonObject.put("address", this.activity.address);
                    jsonObject.put("latitude", this.activity.latitude);
                    jsonObject.put("longitude", this.activity.longitude);
                }

                jsonObject.put("contentType", 6);
                if (this.activity.item == 0) {
                    jsonObject.put("visiType", this.activity.selectIndex);
                    if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                        JSONArray jsonArray = new JSONArray();
                        Iterator<String> iterator = this.activity.list.iterator();

                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            JSONObject otherJsonObj = new JSONObject();
                            otherJsonObj.put("id", item);
                            jsonArray.put(otherJsonObj);
                        }

                        contentObject.put("users", jsonArray);
                    }
                }

                JSONObject arjsonObject = new JSONObject();
                arjsonObject.put("id", this.activity.freezeId);
                jsonObject.put("freezeBase", arjsonObject);
                contentObject.put("dynamicBase", jsonObject);
                HttpNetUtils.shareStory(contentObject).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                    LogUtil.i("ShareDebug", "定格分享" + onNext);

                    try {
                        JSONObject obj = new JSONObject(onNext);
                        if (obj.getBoolean("result")) {
                            this.activity.loadingDialog.dismissWithSuccess();
                            this.activity.loadingDialog.dismiss();
                            Gson gson = new Gson();
                            DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                            if (this.activity.item == 0) {
                                EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                            } else {
                                EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                            }

                            Utils.showToast(this.activity, "分享成功", 0);
                            this.activity.finish();
                        } else {
                            this.activity.loadingDialog.dismissWithFailure();
                            this.activity.loadingDialog.dismiss();
                            Utils.showToast(this.activity, "分享失败", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, (onError) -> {
                    onError.printStackTrace();
                    this.activity.loadingDialog.dismissWithFailure();
                    this.activity.loadingDialog.dismiss();
                    Utils.showToast(this.activity, "分享失败", 0);
                });
            } catch (JSONException e) {
                this.activity.loadingDialog.dismissWithFailure();
                this.activity.loadingDialog.dismiss();
                Utils.showToast(this.activity, "分享失败", 0);
                e.printStackTrace();
            }
        } else {
            this.activity.showDialog();
            JSONObject contentObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            try {
                if (!TextUtils.isEmpty(this.activity.input_edit.getText().toString().trim())) {
                    jsonObject.put("content", this.activity.input_edit.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(this.activity.aRadress)) {
                    jsonObject.put("address", this.activity.aRadress);
                    jsonObject.put("latitude", this.activity.aRlatitude);
                    jsonObject.put("longitude", this.activity.aRlongitude);
                }

                jsonObject.put("contentType", 4);
                if (this.activity.item == 0) {
                    jsonObject.put("visiType", this.activity.selectIndex);
                    if (this.activity.selectIndex == 1 || this.activity.selectIndex == 2) {
                        JSONArray jsonArray = new JSONArray();
                        Iterator<String> iterator = this.activity.list.iterator();

                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            JSONObject otherJsonObj = new JSONObject();
                            otherJsonObj.put("id", item);
                            jsonArray.put(otherJsonObj);
                        }

                        contentObject.put("users", jsonArray);
                    }
                }

                JSONObject arjsonObject = new JSONObject();
                arjsonObject.put("id", this.activity.aRPackageId);
                if (!"ar_packet".equals(this.activity.red_type) && !"ar_legumes".equals(this.activity.red_type)) {
                    jsonObject.put("voucherReceive", arjsonObject);
                } else {
                    jsonObject.put("arRedReceive", arjsonObject);
                }

                contentObject.put("dynamicBase", jsonObject);
                NetApi.shareDynamic(contentObject).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((onNext) -> {
                    LogUtil.i("ShareDebug", "分享" + onNext);

                    try {
                        JSONObject obj = new JSONObject(onNext);
                        if (obj.getBoolean("result")) {
                            this.activity.loadingDialog.dismissWithSuccess();
                            this.activity.loadingDialog.dismiss();
                            Gson gson = new Gson();
                            DynamicBase dynamicBase = gson.fromJson(obj.getJSONObject("dynamicBase").toString(), DynamicBase.class);
                            if (this.activity.item == 0) {
                                EventBus.getDefault().post(new ShareFriendEvent(dynamicBase));
                            } else {
                                EventBus.getDefault().post(new ShareWordEvent(dynamicBase));
                            }

                            Utils.showToast(this.activity, "分享成功", 0);
                            this.activity.finish();
                        } else {
                            this.activity.loadingDialog.dismissWithFailure();
                            this.activity.loadingDialog.dismiss();
                            Utils.showToast(this.activity, "分享失败", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, (onError) -> {
                    onError.printStackTrace();
                    this.activity.loadingDialog.dismissWithFailure();
                    this.activity.loadingDialog.dismiss();
                    Utils.showToast(this.activity, "分享失败", 0);
                });
            } catch (JSONException e) {
                this.activity.loadingDialog.dismissWithFailure();
                this.activity.loadingDialog.dismiss();
                Utils.showToast(this.activity, "分享失败", 0);
                e.printStackTrace();
            }
        }

    }
}
