/*
 * Publishes a photo post: it shows the photo passed in the launching intent, takes one location
 * fix, and lets the user pick who may see the post. Visibility is chosen on the
 * "/main/seepermission" route, and the result comes back as a WhoSeeEvent on EventBus, which
 * updates selectIndex and list. Pressing send compresses the photo with Luban, uploads it to an
 * OSS bucket under a random key, then posts a JSON body through ARNetapi.PublishDingGe. Success
 * broadcasts PublishDingGeEvent, opens MyDingGeActivity and closes this screen. The location
 * callback fills latitude, longitude and address, and send is refused until latitude is set;
 * lodingDialog is created on send and dismissed and nulled by each completion path.
 */
package cn.com.sysato.app.main.ar.publishfreeze;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.dingge.MyDingGeActivity;
import cn.com.sysato.app.main.ar.event.PublishDingGeEvent;
import cn.com.sysato.app.main.ar.net.ARNetapi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.WhoSeeEvent;
import cn.com.sysato.libcommon.util.AliyunOssUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
 * 发布定格页面
 * */
@Route(path = "/ar/publishfreeze")
public class PublishFreezeActivity extends BaseActivity implements AMapLocationListener {


    /**
     * Copies every extra of data into the new intent. initData reads "uri", "dg_id" and "seriesId"
     * from it.
     */
    public static void startActivity(Context mContext, Intent data) {
        Intent intent = new Intent(mContext, PublishFreezeActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_freeze;
    }
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    private String photo_path;
    private ImageView showPhoto;
    private TextView see_tv;
    private TextView send_tv;
    private TextView location_tv;
    private TextView time_tv;
    private TextView publishFreeze_set_see;
    private EditText publishFreeze_content;
    private TextView title_tv;

    private void initData() {



        // An absent "uri" gives "", and absent ids give 0. dg_id and seriesId are later sent as
        // freezeBase.id and freezeSeries.id.
        photo_path = getIntent().getExtras().getString("uri", "");
        dg_id = getIntent().getIntExtra("dg_id", 0);
        seriesId = getIntent().getIntExtra("seriesId", 0);
        // The same string is parsed as a Uri here and opened as a File path in PostImg.
        if (!TextUtils.isEmpty(photo_path)) {
            showPhoto.setImageURI(Uri.parse(photo_path));
        }
    }
    @Override
    public boolean isTranslucent() {
        return false;
    }
    /*
     * 初始化View 控件
     * */
    @Override
    public void initView() {
        // Must be paired with the unregister in onDestroy. Registration is what lets WhoSeeEvent
        // from the visibility screen reach onEventMainThread.
        EventBus.getDefault().register(this);//订阅事件的注册，需要注销
        send_tv = findViewById(R.id.freeze_nav_bar_other);
        setToolbarTitle("记录我的定格");
        publishFreeze_content = findViewById(R.id.publishFreeze_content);
        publishFreeze_set_see = findViewById(R.id.publishFreeze_set_see);
        // Turns the toolbar's right text into the send button.
        right_text.setVisibility(View.VISIBLE);
        right_text.setTextColor(getResources().getColor(R.color.my_dingge_line));
        right_text.setText("发送");
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // latitude stays null until onLocationChanged gets a fix with error code 0. Until
                // then nothing is uploaded and no dialog is created.
                if (latitude == null) {
                    Toast.makeText(PublishFreezeActivity.this, "未获取到位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Kept in a field so the asynchronous compression, upload and publish callbacks
                // can dismiss it and set it back to null.
                lodingDialog = new LodingDialog(PublishFreezeActivity.this);
                lodingDialog.setMessage("发布中...");
                lodingDialog.setSpinnerType(2);
                lodingDialog.show();
                 SendDingGe();
            }
        });
        publishFreeze_set_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current choice and user list so the permission screen can show it. The
                // answer does not come back as an activity result; it arrives as a WhoSeeEvent.
                ARouter.getInstance().build("/main/seepermission")
                        .withInt("selectIndex", selectIndex)
                        .withStringArrayList("list", list).navigation();
            }
        });
        showPhoto = findViewById(R.id.publishFreeze_photo);
        // Uses the same id as publishFreeze_set_see, so both fields point at one view.
        see_tv = findViewById(R.id.publishFreeze_set_see);
        location_tv = findViewById(R.id.publishFreeze_location);
        time_tv = findViewById(R.id.publishFreeze_time);
        aliyunOssUtil = new AliyunOssUtil(this);
        //获取目前时间
        Long now_time = System.currentTimeMillis();
        //格式化当前日期
        Date date = new Date(now_time);
        // The pattern is a four-digit year, month and day separated by dots. It shows the creation
        // day only and is not sent to the server.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        time_tv.setText(sdf.format(date));
        //定位
        initLocation();
        //初始化数据
        initData();


    }

    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // Asks for a single fix. onLocationChanged also stops the client after its first
        // successful result.
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private JSONObject json;
    private JSONArray usersArray;
    int dg_id;
    int seriesId;
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    LodingDialog lodingDialog;

    /*
     * 发布定格网络请求
     * */
    private void SendDingGe() {
        json = new JSONObject();

        // A fresh array on each send means users from an earlier attempt are not carried over.
        // PublishDingGe fills it by index.
        usersArray = new JSONArray();
        number = 0;

        String content = publishFreeze_content.getText().toString().trim();
        // Location and address are read at send time, so they hold whatever the last successful
        // fix stored.
        PostImg(selectIndex, content, photo_path, longitude, latitude, address);



    }
    /**
     * Chains three steps: compress the file, then upload the compressed copy, then on upload
     * success call PublishDingGe. Any failure along the way only dismisses the dialog and logs.
     */
    private void PostImg(int visiType, String content, String photo_path, Double longitude, Double latitude, String loc) {
        File flie  = new File(photo_path);
        //压缩图片后上传
        Luban.with(this)
                .load(flie)
                .setCompressListener(new OnCompressListener() {
                    //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        String  uuid = UUID.randomUUID().toString();
                        // A random UUID under "image/" gives each attempt its own object key. The
                        // same string is passed on as the post's "osskey".
                        String upFILe = "image/" + uuid;

                        String filePath = file.getPath();
                        // Uploads the compressed output file, not the original photo, to the
                        // "yomo" bucket.
                        PutObjectRequest put = new PutObjectRequest("yomo", upFILe, filePath);
                        aliyunOssUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i("xyutest","onSuccess上传成功"+result +"==uuid="+uuid);
                                PublishDingGe(selectIndex, content, "image/" + uuid, longitude, latitude, loc);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // Clearing the dialog here and in every other failure branch lets
                                // a later send create a new one.
                                lodingDialog.dismiss();
                                lodingDialog = null;
                                // 请求异常
                                if (clientExcepion != null) {
                                    // 本地异常如网络异常等
                                    clientExcepion.printStackTrace();
                                    LogUtil.i("xyutest", "onFailure上传失败clientExcepion==>" + clientExcepion.getMessage());
                                }
                                if (serviceException != null) {
                                    // 服务异常
                                    LogUtil.i("xyutest", "onFailure上传失败serviceException==>" + serviceException.getMessage());
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        lodingDialog.dismiss();
                        // A compression failure ends the flow before any upload or publish request
                        // is made.
                        lodingDialog = null;
                        LogUtil.i("xyutest", "onError上传失败" + e.getMessage());
                    }
                }).launch();    //启动压缩
    }


    /**
     * Builds {"freezeBase": {content, visiType, latitude, longitude, address, id, freezeSeries:
     * {id}, osskey, mimeType}, "users": [...]}. The uuid parameter already holds the full
     * "image/..." key.
     */
    private void PublishDingGe(int visiType, String content, String uuid, Double longitude, Double latitude, String loc) {
        try {
            JSONObject data = new JSONObject();
            JSONObject dgo = new JSONObject();

            dgo.put("content", content);
            dgo.put("visiType", visiType);
            dgo.put("latitude", latitude);
            dgo.put("longitude", longitude);
            dgo.put("address", loc);
            dgo.put("id", dg_id);
            JSONObject freezeSeriesO = new JSONObject();
            freezeSeriesO.put("id", seriesId);
            dgo.put("freezeSeries", freezeSeriesO);
            dgo.put("osskey", uuid);
            dgo.put("mimeType", "png");
            // Example: list ["7","9"] becomes users [{"id":"7"},{"id":"9"}]. Writing by index i
            // keeps the array the same length as list.
            for (int i = 0; i < list.size(); i++) {
                JSONObject user_o = new JSONObject();
                user_o.put("id", list.get(i));
                usersArray.put(i, user_o);
            }

            data.put("freezeBase", dgo);
            data.put("users", usersArray);

            // observeOn moves the result onto the main thread, so the dialog, Toast and
            // startActivity all run on the UI thread.
            ARNetapi.PublishDingGe(data).doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            s -> {
                                LogUtil.d("xyutest", "PublishDingGeEvent=s=>" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // getBoolean throws if "result" is missing or not a boolean.
                                    // The inner catch then dismisses the dialog without showing a
                                    // toast.
                                    boolean result = jsonObject.getBoolean("result");
                                    //发布成功刷新页面
                                    if (result) {
                                        lodingDialog.dismiss();
                                        lodingDialog = null;
                                        //通知列表刷新
                                        EventBus.getDefault().post(new PublishDingGeEvent());
                                        Toast.makeText(PublishFreezeActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                        //直接跳到 我的定格页面
                                        Intent aa = new Intent();
                                        ArrayList<Object> unread_dg_Infos = new ArrayList<>();

                                        // An empty list is passed under "unread_dg_Infos" for
                                        // MyDingGeActivity.
                                        aa.putExtra("unread_dg_Infos", (Serializable) unread_dg_Infos);
                                        aa.setClass(PublishFreezeActivity.this, MyDingGeActivity.class);
                                        startActivity(aa);
                                        // Finishing removes this screen, so Back from the new page
                                        // does not return to an already-sent form.
                                        finish();
                                    } else {
                                        lodingDialog.dismiss();
                                        lodingDialog = null;
                                        Toast.makeText(PublishFreezeActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    lodingDialog.dismiss();
                                    lodingDialog = null;
                                    e.printStackTrace();
                                }
                            },
                            throwable -> {
                                lodingDialog.dismiss();
                                lodingDialog = null;
                                throwable.printStackTrace();
                                Toast.makeText(PublishFreezeActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                                LogUtil.d("xyutest", "失败PublishDingGe=s=>" + throwable.getMessage());
                            }
                    );
        } catch (JSONException e) {
            // This outer catch only covers building the JSON body. Errors from the request itself
            // arrive in the throwable lambda above.
            lodingDialog.dismiss();
            lodingDialog = null;
            Toast.makeText(PublishFreezeActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private int number = 0;
    /**
     * 0 matches the "公开" label in onEventMainThread, which is the default until a WhoSeeEvent
     * arrives. list holds the user ids sent as "users".
     */
    private int selectIndex = 0;
    private ArrayList<String> list = new ArrayList<>();
    String address;
    Double longitude;
    Double latitude;
    public AliyunOssUtil aliyunOssUtil;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
       //定位完成的回调
        if (amapLocation != null) {
            // A non-zero error code leaves latitude null and the client is not restarted, so send
            // stays blocked on this screen.
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();//获取当前定位结果来源
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度

                 // District and street are joined with no separator. If either is null, Java
                 // string concatenation inserts the text "null".
                 address =  amapLocation.getDistrict() + amapLocation.getStreet();//区和街道
                location_tv.setText(address);
                // Stopping after the first success makes later fixes unable to overwrite the
                // stored coordinates.
                mLocationClient.stopLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.onDestroy();
        EventBus.getDefault().unregister(this);//订阅事件的注册，需要注销
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhoSeeEvent event) {
        // The labels map 0 to public, 1 to partly visible, 2 to hidden from chosen users and 3 to
        // only me. Any other value still updates selectIndex but leaves the label text unchanged.
        selectIndex = event.visiType;
        // Replaces the list reference, and PublishDingGe serializes whichever list is current when
        // the upload finishes.
        list = event.list;
        switch (selectIndex) {
            case 0:
                publishFreeze_set_see.setText("谁可以看:  公开");
                break;
            case 1:
                publishFreeze_set_see.setText("谁可以看:  部分可见");
                break;
            case 2:
                publishFreeze_set_see.setText("谁可以看:  不给谁看");
                break;
            case 3:
                publishFreeze_set_see.setText("谁可以看:  仅自己可见");
                break;
            default:
                break;
        }

    }
}
