/*
 * Shows a paged list of nearby stories for the device's current location. A single location fix
 * starts the first request, and reaching the end of the list requests the next page. The fields
 * page, loading, enableLoadMore and latitude are shared between the scroll listener, the location
 * callback and the response handlers. They decide whether another page may be fetched. If the
 * first page comes back empty, the screen switches to CreateDinggeActivity. A CloseDinggeEvent
 * posted on EventBus also closes this screen.
 */
package cn.com.sysato.libcommon.dingge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.NearStoryAdapter;
import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.bean.NearStoryBean;
import cn.com.sysato.libcommon.event.CloseDinggeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class CreateStoryActivity extends BaseActivity implements AMapLocationListener {

    RecyclerView recyclerview;
    LinearLayout more_pro_lin;
    Button create_story_btn;
    /**
     * Page to request next. It starts at 1, goes up on each load-more, and goes back down when a
     * load-more request fails.
     */
    private int page = 1;

    /**
     * Created on first use inside the success callback, then reused for every later response.
     */
    private Gson gson;
    /**
     * 定位服务类
     */
    private AMapLocationClient mlocationClient;
    /**
     * 定位参数
     */
    private AMapLocationClientOption mLocationOption;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * Stored from the location fix but not read anywhere else in this class.
     */
    private String address;
    private NearStoryAdapter nearStoryAdapter;
    private NearStoryBean nearStoryBean;
    /**
     * Scroll positions. They are refreshed in onScrolled and read in onScrollStateChanged to
     * detect reaching the end of the list.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * All stories received so far. The adapter is built on this list, and it is cleared only when
     * a page-1 response succeeds.
     */
    private List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriesBeans = new ArrayList<>();
    /**
     * True while a load-more request is pending. It blocks repeated triggers until either response
     * callback resets it.
     */
    private boolean loading = false;
    /**
     * Becomes false once a response has no items, which stops further paging.
     */
    private boolean enableLoadMore = true;
    @Override
    protected int getLayoutId() {
        return R.layout.create_story_layout;
    }

    @Override
    protected void initView() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);
        create_story_btn = (Button) findViewById(R.id.create_story_btn);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        create_story_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(CreateStoryActivity.this, CreateDinggeActivity.class);
                startActivity(intent);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("yulei", "更多" + totalItemCount + "==" + lastVisibleItem);
                // Fires once the last item is visible. For example, with 20 items and last visible
                // position 19, the check 20 <= 20 passes.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        // A latitude of zero means no location fix has arrived yet. In that case
                        // the progress row is shown but no request is made.
                        if (latitude != 0) {
                            page += 1;
                            getNearMyFreeze(page);
                            loading = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // The toolbar title stays blank while the first row is visible and reads "新的故事"
                // once the list scrolls past it.
                if (firstVisibleItem == 0) {
                    setToolbarTitle(" ");
                } else {
                    setToolbarTitle("新的故事");
                }
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // This dialog stays up until the location fails or the first response or error arrives.
        showDialog();
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mlocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        // Requests a single fix, so onLocationChanged runs once and issues the page-1 request.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 自动获取当前高德经纬度
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An AMap error code of 0 means the fix succeeded. Any other code dismisses the dialog
            // and requests nothing.
            if (amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                getNearMyFreeze(page);
            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    private void getNearMyFreeze(int pageNumber) {
        HttpNetUtils
                .getNearMyFreeze(longitude, latitude, pageNumber)
                .doOnSubscribe(() -> {
                    //请求之前可以执行的操作
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei", s);
                    dismissDialog();
                    more_pro_lin.setVisibility(View.GONE);
                    if (gson == null) {
                        gson = new Gson();
                    }
                    nearStoryBean = gson.fromJson(s, NearStoryBean.class);
                    loading = false;
                    // A response whose result flag is false changes nothing except clearing
                    // loading and hiding the dialog and progress row.
                    if (nearStoryBean.isResult()) {
                        // A fresh first page replaces the accumulated stories instead of appending
                        // to them.
                        if (page == 1) {
                            freezeSeriesBeans.clear();
                        }
                        if (nearStoryBean.getFreezeSeriess() != null && nearStoryBean.getFreezeSeriess().size() > 0) {
                            freezeSeriesBeans.addAll(nearStoryBean.getFreezeSeriess());
                            enableLoadMore = true;
                            initAdapter();
                        } else if (page == 1) {
                            Intent intent = new Intent(CreateStoryActivity.this, CreateDinggeActivity.class);
                            startActivity(intent);
                            CreateStoryActivity.this.finish();
                            enableLoadMore = false;
                        } else {
                            enableLoadMore = false;
                        }
                    }
                }, throwable -> {
                    dismissDialog();
                    more_pro_lin.setVisibility(View.GONE);
                    // Only a failed load-more rolls the page back. For example, if page 3 fails,
                    // page returns to 2 and the next scroll asks for 3 again. A failed page-1
                    // request leaves page at 1.
                    if (loading && page > 1) {
                        page -= 1;
                    }
                    loading = false;
                    Utils.showToast(CreateStoryActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * The first call builds the adapter on freezeSeriesBeans and wires a row tap to open
     * CreateDinggeActivity with the story's id and address. Later calls pass the accumulated list
     * to the adapter and refresh it.
     */
    private void initAdapter() {
        if (nearStoryAdapter == null) {
            nearStoryAdapter = new NearStoryAdapter(CreateStoryActivity.this, freezeSeriesBeans);
            nearStoryAdapter.setStoryAdapterOnItemListener(new NearStoryAdapter.StoryAdapterOnItemListener() {
                @Override
                public void storyAdapterOnItemListener(FreezeBase.FreezeBaseBean.FreezeSeriesBean freezeSeriesBean) {
                    Intent intent = new Intent(CreateStoryActivity.this, CreateDinggeActivity.class);
                    intent.putExtra("storyId", freezeSeriesBean.getId());
                    intent.putExtra("address", freezeSeriesBean.getAddress());
                    startActivity(intent);
                }
            });
            recyclerview.setAdapter(nearStoryAdapter);
        } else {
            nearStoryAdapter.addData(freezeSeriesBeans);
            nearStoryAdapter.notifyDataSetChanged();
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
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so a destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread whenever a CloseDinggeEvent is posted, and finishes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseDinggeEvent closeDinggeEvent) {
        CreateStoryActivity.this.finish();
    }
}
