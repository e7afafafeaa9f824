package cn.com.sysato.app.main.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.MainPagerAdapter;
import cn.com.sysato.app.main.event.JumpHomeEvent;
import cn.com.sysato.app.main.event.OnpeauseEvent;
import cn.com.sysato.app.main.event.WeatherEvent;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.camera.CameraActivity;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.ObjectEvent;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeQuanFragment extends BaseFragment implements WeatherSearch.OnWeatherSearchListener, AMapLocationListener {
    private TextView tv_header_city;
    private TextView tv_header_weather;
    private TextView tv_header_tem;
    private TextView tv_header_tem_range;
    private TextView houtian;
    private TextView tv_header_to;
    private TextView tv_header_weather_to;
    private TextView tv_header_tem_range_to;
    private TextView tv_header_weather_afterto;
    private TextView tv_header_tem_range_afterto;
    private AMapLocationClientOption mLocationOption;
    private ViewPager viewpager;
    private AMapLocationClient mlocationClient;
    private String city;
    private ImageView message_btn;
    private int unRead;
    private RelativeLayout message_layout;

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private FriendFragment fragment1;
    private WorldFragment fragment2;
    private ImageButton iv_pub;
    private CenterDialog chooseDialog;
    private final int GET_PERMISSION_REQUEST = 100;
    private StateMessageReceiver stateMessageReceiver;
    private TextView message_image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                String locationDetail = amapLocation.getAddress();
                city = amapLocation.getCity();
                mlocationClient.stopLocation();
                WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
                WeatherSearch mweathersearch = new WeatherSearch(getActivity());
                mweathersearch.setQuery(mquery);
                mweathersearch.setOnWeatherSearchListener(this);
                mweathersearch.searchWeatherAsyn();

                WeatherSearchQuery mquerylive = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
                WeatherSearch mweathersearchlive = new WeatherSearch(getActivity());
                mweathersearchlive.setQuery(mquerylive);
                mweathersearchlive.setOnWeatherSearchListener(this);
                mweathersearchlive.searchWeatherAsyn();
            }
        }
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(getActivity());
        mlocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        LogUtil.i("yulei", "获取天气");
        if (rCode == 1000) {
            LocalWeatherLive liveWeather = localWeatherLiveResult.getLiveResult();
            String weather = liveWeather.getWeather();
            if (fragment1 != null) {
                fragment1.setWeather(liveWeather, city);
            }
            if (fragment2 != null) {
                fragment2.setWeather(liveWeather, city);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("fragment", "111111111111111");
        EventBus.getDefault().post(new OnpeauseEvent());
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
        if (rCode == 1000) {
            LocalWeatherForecast forecast = localWeatherForecastResult.getForecastResult();
            forecast.getWeatherForecast();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_old;
    }

    @Override
    protected void initView() {
        stateMessageReceiver = new StateMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.sysato.state.message");
        getActivity().registerReceiver(stateMessageReceiver, intentFilter);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        iv_pub = (ImageButton) rootView.findViewById(R.id.iv_pub);
        message_layout = (RelativeLayout) rootView.findViewById(R.id.message_layout);
        message_btn = (ImageView) rootView.findViewById(R.id.message_btn);
        message_image = (TextView) rootView.findViewById(R.id.message_image);
        houtian = (TextView) rootView.findViewById(R.id.houtian);
        tv_header_to = (TextView) rootView.findViewById(R.id.tv_header_to);

        chooseDialog = new CenterDialog(getActivity(), R.layout.dialog_chose_pic) {
            @Override
            protected void initViews(View dlgView) {
                int currentItem = viewpager.getCurrentItem();
                dlgView.findViewById(R.id.tv_choose_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拍照
                        getPermissions();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_choose_photo_album).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //从相册中选择
                        choicePhotoWrapper();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_choose_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //录音
                        ARouter.getInstance().build("/home/voiceRecord")
                                .withInt("item", viewpager.getCurrentItem())
                                .navigation();
                        cancel();
                    }
                });
                dlgView.findViewById(R.id.tv_cancel_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                        cancel();
                    }
                });
            }


        };
        iv_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.show();
            }
        });
        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message_image.setVisibility(View.GONE);
                ARouter.getInstance().build("/home/statemsg")
                        .withInt("unRead", unRead)
                        .navigation();
                unRead = 0;
            }
        });
        ArrayList<BaseFragment> list = new ArrayList<>();
        fragment1 = new FriendFragment();
        fragment2 = new WorldFragment();
        list.add(fragment1);
        list.add(fragment2);
        String[] chanels = new String[2];
        chanels[0] = "朋友圈";
        chanels[1] = "世界圈";
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(),
                list, chanels);
        viewpager.setAdapter(mainPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        initLocation();
    }

    private void initHeaderView() {
        tv_header_city = (TextView) rootView.findViewById(R.id.tv_header_city);
        tv_header_weather = (TextView) rootView.findViewById(R.id.tv_header_weather);
        tv_header_tem = (TextView) rootView.findViewById(R.id.tv_header_tem);
        tv_header_tem_range = (TextView) rootView.findViewById(R.id.tv_header_tem_range);
        tv_header_weather_to = (TextView) rootView.findViewById(R.id.tv_header_weather_to);
        tv_header_tem_range_to = (TextView) rootView.findViewById(R.id.tv_header_tem_range_to);
        tv_header_weather_afterto = (TextView) rootView.findViewById(R.id.tv_header_weather_afterto);
        tv_header_tem_range_afterto = (TextView) rootView.findViewById(R.id.tv_header_tem_range_afterto);
    }

    private void choicePhotoWrapper() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(granted -> {
            if (granted) {
                ARouter.getInstance().build("/home/pubstate")
                        .withInt("item", viewpager.getCurrentItem())
                        .withBoolean("isSelectPhoto", true).navigation();
            }
        });
    }

    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("item", viewpager.getCurrentItem());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpHomeEvent home) {
        if (home.type == 1) {
            viewpager.setCurrentItem(0);
        } else if (home.type == 2) {
            viewpager.setCurrentItem(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherEvent weather) {
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
        LogUtil.i("yulei", "请求位置");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateMessageReceiver != null) {
            getActivity().unregisterReceiver(stateMessageReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    private class StateMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            unRead = intent.getIntExtra("unRead", 0);
            if (unRead > 0) {
                if (unRead <= 99) {
                    message_image.setText(unRead + "");
                } else {
                    message_image.setText("99+");
                }
                message_image.setVisibility(View.VISIBLE);
            } else {
                message_image.setVisibility(View.GONE);
            }
        }
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (offset == 0) {

                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() - PxtoDip.qx2dip(getActivity(), 20.0F)) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ObjectEvent event) {
        switch (event.getType()) {
            case 0:
                viewpager.setCurrentItem(0);
                break;
            case 1:
                viewpager.setCurrentItem(1);
                break;
        }
    }

}
