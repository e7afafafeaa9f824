/*
 * Shows a radar screen that places the avatars of nearby users around the current user's avatar.
 * The screen plays a ripple animation and asks for the location permissions. Once they are
 * granted, it starts AMap location updates, and the first successful fix triggers one nearby-user
 * request. The results are capped at ten, each one is given a random free slot among ten image
 * views, and the avatars pop in after a staged delay. Buttons let the user leave the screen, open
 * the locus screen, create a story, or launch the red-packet scene with a JSON payload built from
 * the stored current user.
 */
package cn.com.sysato.app.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.ar.net.ARNetapi;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketActivity;
import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.DingGeRedarBeam;
import cn.com.sysato.libcommon.dingge.CreateStoryActivity;
import cn.com.sysato.libcommon.dingge.DingGeLocusActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.RippleBackground;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class DingGeIndexActivity extends BaseActivity implements AMapLocationListener {
    ImageView ding_ge_index_back_iv;
    ImageView ding_ge_index_locus_iv;
    LinearLayout ding_ge_index_found_lin;
    LinearLayout ding_ge_index_pub_lin;
    RippleBackground rippleBackground;
    ImageView centerImage;
    Handler handler;
    boolean Should_Anim;
    List<DingGeRedarBeam> datas;
    /**
     * The ten fixed avatar slots from the layout, which are also collected into imageViews in
     * numeric order.
     */
    private ImageView founditem1, founditem2, founditem3, founditem4, founditem5,
            founditem6, founditem7, founditem8, founditem9, founditem10;
    /**
     * Slot positions 0 to 9 picked at random for the current result set, holding one distinct
     * index per shown user.
     */
    List<Integer> ImageView_indexs;
    /**
     * All ten slots in layout order, so a position in this list is the slot index used by
     * ImageView_indexs.
     */
    List<ImageView> imageViews;
    /**
     * The slots chosen for display, kept in layout order, and paired by position with datas, so
     * entry k shows user k.
     */
    List<ImageView> showImageViews;

    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private RxPermissions rxPermissions;
    /**
     * The last successful fix, stored before it is passed to initDatas.
     */
    Double latitude;
    Double longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingge_index;
    }

    @Override
    protected void initView() {
        ding_ge_index_back_iv = findViewById(R.id.ding_ge_index_back_iv);
        ding_ge_index_locus_iv = findViewById(R.id.ding_ge_index_locus_iv);
        ding_ge_index_found_lin = findViewById(R.id.ding_ge_index_found_lin);
        ding_ge_index_pub_lin = findViewById(R.id.ding_ge_index_pub_lin);
        // The RippleBackground is looked up under the id "content".
        rippleBackground = findViewById(R.id.content);
        centerImage = findViewById(R.id.centerImage);
        // Created on the UI thread during initView, so the delayed reveal runnables posted later
        // run on the main looper and may touch views.
        handler = new Handler();
        datas = new ArrayList<>();
        founditem1 = findViewById(R.id.founditem1);
        founditem2 = findViewById(R.id.founditem2);
        founditem3 = findViewById(R.id.founditem3);
        founditem4 = findViewById(R.id.founditem4);
        founditem5 = findViewById(R.id.founditem5);
        founditem6 = findViewById(R.id.founditem6);
        founditem7 = findViewById(R.id.founditem7);
        founditem8 = findViewById(R.id.founditem8);
        founditem9 = findViewById(R.id.founditem9);
        founditem10 = findViewById(R.id.founditem10);

        ImageView_indexs = new ArrayList<>();
        imageViews = new ArrayList<>();
        showImageViews = new ArrayList<>();
        imageViews.add(founditem1);
        imageViews.add(founditem2);
        imageViews.add(founditem3);
        imageViews.add(founditem4);
        imageViews.add(founditem5);
        imageViews.add(founditem6);
        imageViews.add(founditem7);
        imageViews.add(founditem8);
        imageViews.add(founditem9);
        imageViews.add(founditem10);

        ding_ge_index_back_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ding_ge_index_locus_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(DingGeIndexActivity.this, DingGeLocusActivity.class);
                startActivity(intent);
            }
        });
        ding_ge_index_found_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OpenU3DDingGe();
            }
        });
        ding_ge_index_pub_lin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(DingGeIndexActivity.this, CreateStoryActivity.class));
            }
        });
        // The avatar URL is the fixed host prefix plus the stored OSS path, which is the same rule
        // applied to every radar user.
        String head_url = "https://avatars.example/" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl();
        RequestOptions myOptions = new RequestOptions()
                .transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle);
        // Glide.with on the application context is called only from the main thread, as Glide
        // requires for starting a request.
        if (Util.isOnMainThread()) {
            Glide.with(YoMoApplication.yomoApp)
                    .load(head_url)
                    .apply(myOptions)
                    .into(centerImage);
        }
        //启动圈层动画
        Should_Anim = true;
        rippleBackground.startRippleAnimation();
        // Hides and clears the animation of any slot already in showImageViews, so the radar
        // starts with no items visible.
        Clean();
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        //动态请求定位权限，授权后开始定位
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        initLocation();
                    }
                });
    }


    //初始化定位
    private void initLocation(){
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Parses the response and keeps only each entry's user id and prefixed avatar URL, then hands
     * the list to Show. A response with result false leaves datas and the screen unchanged. A JSON
     * error is only printed, and a network error shows a toast.
     */
    private void initDatas(double longitude, double latitude) {
        ARNetapi.getRadarNearbyDingGe(longitude, latitude)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest", "getNearbyDingGe=s=>" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            datas.clear();
                            JSONArray radarFreezeUsers = jsonObject.getJSONArray("radarFreezeUsers");
                            for (int i = 0; i < radarFreezeUsers.length(); i++) {
                                DingGeRedarBeam dingGeRedarBeam = new DingGeRedarBeam();
                                JSONObject user = radarFreezeUsers.getJSONObject(i).getJSONObject("user");
                                String id = user.getString("id");
                                String avatarOssUrl = "https://avatars.example/" + user.getString("avatarOssUrl");
                                datas.add(new DingGeRedarBeam(id, avatarOssUrl));
                            }
                            // Caps the list at ten, the number of slots. For example, 14 users
                            // become the first 10, which keeps randomCommon asking for at most 10
                            // distinct values out of 10.
                            if (datas.size() > 10) {
                                datas = datas.subList(0, 10);
                            }
                            Show(datas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * Linear membership test on the boxed list, which unboxes each element for the int comparison.
     */
    private boolean IsContain(List<Integer> datas, int data) {
        boolean flag = false;
        for (int i = 0; i < datas.size(); i++) {
            if (data == datas.get(i)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Picks one random slot per user, queues the visible slots and hides the rest, then waits 2000
     * ms before loading avatars. For example, three users might get indexes [7, 2, 5], so
     * showImageViews becomes slots 2, 5 and 7 in that order, and the other seven slots are set to
     * GONE.
     */
    private void Show(List<DingGeRedarBeam> datas) {
        ImageView_indexs.clear();
        // min 0 and max 10 yield values from 0 to 9, matching the ten positions in imageViews.
        ImageView_indexs = randomCommon(0, 10, datas.size());//选中的界面
        showImageViews.clear();
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (IsContain(ImageView_indexs, i)) {
                showImageViews.add(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowImageView();
            }
        }, 2000);
    }

    /**
     * Loads the avatar of datas[k] into showImageViews[k] for each k, and posts a pop animation
     * for each slot. All the delays are 500 ms from the same loop, so the avatars scale in
     * together about 2.5 s after the data arrived.
     */
    private void ShowImageView() {
        for (int index = 0; index < showImageViews.size(); index++) {
            final int finalI = index;
            RequestOptions myOptions = new RequestOptions()
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.mipmap.default_user_circle)
                    .error(R.mipmap.default_user_circle);
            if (Util.isOnMainThread()) {
                Glide.with(YoMoApplication.yomoApp)
                        .load(datas.get(finalI).getHead_url())
                        .apply(myOptions)
                        .into(showImageViews.get(index));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // finalI is captured so that each runnable animates its own slot rather than
                    // the loop's final index.
                    founditem(showImageViews.get(finalI));
                }
            }, 500);
        }
    }

    /**
     * Draws n distinct integers by rejection sampling, discarding repeats until n unique values
     * are collected. It returns null when n exceeds max - min + 1 or max is less than min, and
     * returns an empty list when n is 0.
     */
    public List<Integer> randomCommon(int min, int max, int n) {
        //保存取到的数值
        List<Integer> result = null;
        //验证一下输入的参数是否正确，不正确则返回null
        if (n <= (max - min) + 1 && max >= min) {
            result = new ArrayList<>();
        } else {
            return result;
        }
        //计数器，当计数达到n时结束循环
        int count = 0;
        while (count < n) {
            //生成指定范围内的随机数
            int num = (int) (Math.random() * (max - min)) + min;
            // 检查集合中是否已经存在该数，这个布尔值决定是否把num加入集合中
            boolean flag = true;
            for (int j = 0; j < result.size(); j++) {
                //之前取到的数字
                if (num == result.get(j)) {
                    flag = false;
                    break;
                }
            }
            //true表述集合中不存在该数
            if (flag) {
                result.add(num);
                count++;
            }
        }
        return result;
    }

    /**
     * Acts only on the slots in showImageViews, so slots that Show already set to GONE are left as
     * they are.
     */
    private void Clean() {
        for (ImageView imageView : showImageViews) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the slot VISIBLE before starting, so the view appears at scale 0 and grows over 500 ms
     * to 1.2, then settles at 1.0. Both axes are played together under one accelerate-decelerate
     * interpolator.
     */
    private void founditem(ImageView imageView) {
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(500);//设置动画时间
        scaleAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());//设置动画插值器
        ArrayList<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "ScaleX", 0.0f, 1.2f, 1.0f);
        animatorList.add(scaleX);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(imageView, "ScaleY", 0.0f, 1.2f, 1.0f);
        animatorList.add(scaley);
        scaleAnimatorSet.playTogether(animatorList);
        imageView.setVisibility(View.VISIBLE);
        scaleAnimatorSet.start();//播放动画
    }

    /**
     * Builds the scene-3 payload from the stored current user, with an empty giving user and
     * zeroed location fields. It passes the payload as the string extra "unitY_str" with type 3 to
     * ReceiveRedPacketActivity. A JSON error is printed and nothing is started.
     */
    private void OpenU3DDingGe() {
        try {
            JSONObject data = new JSONObject();
            data.put("scene", "3");
            JSONObject getuser = new JSONObject();
            String user_name = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName();
            // The id is turned into a String by concatenation with "", so it is put into the JSON
            // as text.
            String id = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
            String head_url = "https://avatars.example/" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl();
            String password = UserInfoSharePrefence.getUserInfoSharedPrefence(this).getPassword();
            getuser.put("name", user_name);
            getuser.put("id", id);
            getuser.put("password", password);
            getuser.put("url", head_url);
            getuser.put("info", "");
            data.put("getuser", getuser);

            JSONObject giveuser = new JSONObject();
            String guser_name = "";
            String gid = "";
            String ghead_url = "";
            giveuser.put("name", guser_name);
            giveuser.put("id", gid);
            giveuser.put("url", ghead_url);
            giveuser.put("number", 0);
            giveuser.put("packetid", 0);
            giveuser.put("info", "");
            giveuser.put("imageurl", "");
            data.put("giveuser", giveuser);

            JSONObject other = new JSONObject();
            other.put("latitude", 0);
            other.put("longitude", 0);
            other.put("address", "");
            other.put("walknumber", "");
            data.put("other", other);

            // 日志中不输出密码
            JSONObject logData = new JSONObject(data.toString());
            logData.getJSONObject("getuser").remove("password");
            LogUtil.i("xyutest", "U3d联调===data==》" + logData.toString());
            Intent intent = new Intent(this, ReceiveRedPacketActivity.class);
            intent.putExtra("unitY_str", data.toString());
            intent.putExtra("type", 3);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        // AMap reports success as error code 0. Other codes and null results are ignored, and
        // updates keep coming at the set interval.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                initDatas(longitude, latitude);
                // Stopping after the first good fix means the nearby list is requested once per
                // start of location updates.
                mLocationClient.stopLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.isOnMainThread()) {
            // Glide requests tied to this activity resume and pause with it, so avatar loads do
            // not proceed while the screen is paused.
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        if(null != mLocationClient){
            // Releases the AMap client and drops both references, so the null check makes a second
            // teardown a no-op.
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
        // Ends the ripple and hides the shown avatar slots when the activity is destroyed.
        rippleBackground.stopRippleAnimation();
        rippleBackground.clearAnimation();
        Clean();
    }
}
