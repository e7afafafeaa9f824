package cn.com.sysato.app.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.event.NearByRedCount;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.app.main.ar.net.ARNetapi;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 找红包：上传用户位置轨迹，查询身边200米内的AR红包并逐个显示，点击领取（领取得金币），显示个人股币数量。
 * 地图引擎（高德3D地图，原生GL）在此不可用，红包以列表项代替地图标记显示。
 * 参数 ls_latitude/ls_longitude 可指定查询位置，否则用当前定位。
 */
public class FindRedPacketFragment extends BaseFragment {

    private static final String TAG = "FindRedPacketFragment";
    public static final String KEY_LATITUDE = "ls_latitude";
    public static final String KEY_LONGITUDE = "ls_longitude";

    private TextView mTvNearbyCount;
    private TextView mTvStockNum;
    private TextView mTvEmpty;
    private LinearLayout mLinearRedPackets;
    private double mLatitude;
    private double mLongitude;
    private int mRedCount;

    public static FindRedPacketFragment newInstance(double latitude, double longitude) {
        FindRedPacketFragment fragment = new FindRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_LATITUDE, latitude);
        bundle.putDouble(KEY_LONGITUDE, longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_red_packet;
    }

    @Override
    protected void initView() {
        mTvNearbyCount = (TextView) rootView.findViewById(R.id.tv_red_nearby_count);
        mTvStockNum = (TextView) rootView.findViewById(R.id.tv_red_stock_num);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_red_empty);
        mLinearRedPackets = (LinearLayout) rootView.findViewById(R.id.linear_red_packets);
        rootView.findViewById(R.id.tv_red_refresh).setOnClickListener(v -> {
            initLocation();
            getNearbyRedPacket();
        });

        initLocation();
        postuserTrack();
        getNearbyRedPacket();
        getStockNumNew();
    }

    private void initLocation() {
        if (getArguments() != null && getArguments().containsKey(KEY_LATITUDE)) {
            mLatitude = getArguments().getDouble(KEY_LATITUDE);
            mLongitude = getArguments().getDouble(KEY_LONGITUDE);
        } else {
            LocationUtil.startLocation();
            mLatitude = LocationUtil.getLatitude();
            mLongitude = LocationUtil.getLongitude();
        }
    }

    /**
     * 身边的红包
     */
    private void getNearbyRedPacket() {
        ARNetapi.getNearbyRedPacket(mLongitude, mLatitude)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i(TAG, "附近红包:" + s);
                    mLinearRedPackets.removeAllViews();
                    mRedCount = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("result")) {
                            JSONArray arReds = jsonObject.optJSONArray("arReds");
                            if (arReds != null) {
                                for (int i = 0; i < arReds.length(); i++) {
                                    addRedPacketView(arReds.getJSONObject(i));
                                }
                            }
                        } else if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                            Toast.makeText(YoMoApplication.mNowContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    updateRedCount();
                }, throwable -> {
                    throwable.printStackTrace();
                    updateRedCount();
                });
    }

    /**
     * 一个红包一项（代替地图上的红包标记），点击领取
     */
    private void addRedPacketView(JSONObject arRed) {
        final String redId = arRed.optString("id");
        final String longitude = arRed.optString("longitude");
        final String latitude = arRed.optString("latitude");
        View marker = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_red_packet, mLinearRedPackets, false);
        TextView tvName = (TextView) marker.findViewById(R.id.tv_red_item_name);
        JSONObject user = arRed.optJSONObject("user");
        String userName = user == null ? "" : user.optString("userName");
        tvName.setText(TextUtils.isEmpty(userName) ? "身边的红包" : userName + " 的红包");
        marker.setOnClickListener(v -> GetRedPacket(marker, redId, longitude, latitude));
        mLinearRedPackets.addView(marker);
        mRedCount++;
    }

    private void updateRedCount() {
        mTvNearbyCount.setText("附近有" + mRedCount + "个红包");
        mTvEmpty.setVisibility(mRedCount > 0 ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new NearByRedCount(mRedCount));
    }

    /**
     * 领取红包（得金币）
     */
    private void GetRedPacket(View marker, String redId, String longitude, String latitude) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", redId);
            data.put("longitude", longitude);
            data.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ARNetapi.GetRedPacket(data)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i(TAG, "领取红包:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.optString("message");
                        if (jsonObject.optBoolean("result")) {
                            mLinearRedPackets.removeView(marker);
                            mRedCount--;
                            updateRedCount();
                            getStockNumNew();
                            if (TextUtils.isEmpty(message)) {
                                message = "领取成功";
                            }
                        }
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(YoMoApplication.mNowContext, message, Toast.LENGTH_SHORT).show();
                        }
                        if (jsonObject.optBoolean("result") && isAdded()) {
                            openReceiveRedPacket(s, redId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(YoMoApplication.mNowContext, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * 领到的红包在 AR 场景（Unity）里打开：ReceiveRedPacketActivity，type 0 为领取红包
     */
    private void openReceiveRedPacket(String answer, String redId) throws JSONException {
        GetRedPacket getRedPacket = new Gson().fromJson(answer, GetRedPacket.class);
        boolean voucher = getRedPacket.getVoucherReceive() != null;
        GetRedPacket.ArRedBean arRed = voucher ? getRedPacket.getVoucherReceive().getArRed() : getRedPacket.getArRedReceive().getArRed();
        BaseUser.CurrentUser me = CurrentUserSharePrefence.getCurrentUserSharedPrefence(getActivity());
        JSONObject unitY = new JSONObject();
        unitY.put("scene", "1");
        unitY.put("getuser", new JSONObject().put("name", me.getUserName()).put("id", me.getId() + "").put("url", me.getAvatarOssUrl()));
        unitY.put("giveuser", new JSONObject().put("name", arRed.getSender().getUserName()).put("id", arRed.getSender().getId() + "")
                .put("url", arRed.getSender().getAvatarOssUrl()).put("packetid", redId).put("info", arRed.getRemark()).put("imageurl", arRed.getPicClue()));
        unitY.put("other", new JSONObject().put("latitude", arRed.getLatitude()).put("longitude", arRed.getLongitude()).put("address", arRed.getAddress()));
        Intent intent = new Intent(getActivity(), ReceiveRedPacketActivity.class);
        intent.putExtra("unitY_str", unitY.toString());
        intent.putExtra("type", 0);
        intent.putExtra("red_type", voucher ? "ar_vouchers" : arRed.getRedType());
        intent.putExtra("getRedPacket", getRedPacket);
        startActivity(intent);
    }

    /**
     * 上传用户轨迹
     */
    private void postuserTrack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude", mLongitude);
            jsonObject.put("latitude", mLatitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.userTrack(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> LogUtil.i(TAG, "用户轨迹:" + s),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * 个人最新股币数量
     */
    private void getStockNumNew() {
        HttpNetUtils.getNewStockNum()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("result")) {
                            JSONObject pool = jsonObject.optJSONObject("voGlobalPool");
                            if (pool != null && pool.has("personalNum")) {
                                SharedPreferencesUtils.putString("personalNum", pool.getString("personalNum"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String personalNum = SharedPreferencesUtils.getString("personalNum");
                    mTvStockNum.setText("我的股币：" + (TextUtils.isEmpty(personalNum) ? "0.0000" : personalNum));
                }, throwable -> throwable.printStackTrace());
    }
}
