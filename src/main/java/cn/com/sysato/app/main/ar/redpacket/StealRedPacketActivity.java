/*
 * Shows a screen that reads the current user's id, starts an asynchronous AMap cloud search for
 * items within 1000 metres of a fixed centre point, and logs each item that comes back. initView
 * runs the setup in a fixed order: view lookup, user id, search, then click handlers. Results
 * arrive through onCloudSearched because this activity registers itself as the search listener.
 * The back control closes the screen.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtils;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 抢AR红包
 */

public class StealRedPacketActivity extends BaseActivity implements com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener {

    private FrameLayout mFrameBack;
    private LinearLayout mLinearLeaveMsg;
    private CloudSearch mCloudSearch;
    private CloudSearch.Query mCloudQuery;
    /**
     * Built by joining an empty string with the stored user's id, so an id of 42 becomes "42". It
     * is only assigned within this class.
     */
    private String mCurrentId;
    // 检索中心点经纬度
    private double longitude = 120.151975;
    private double latitude = 30.180299;
    private static final String TAG = "StealRedPacketActivity";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_steal_red;
    }

    @Override
    protected void initView() {
        mFrameBack = (FrameLayout) findViewById(R.id.back);
        mLinearLeaveMsg = (LinearLayout) findViewById(R.id.linear_leave_msg);
        // The search starts inside initView, so its callback can arrive at any point after this
        // call returns.
        init();
        setupMapCloudSearch();
        initListener();
    }

    /**
     * 示例初始化
     */
    private void init() {
        // 获取本地数据中存储的当前 用户ID
        mCurrentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();
    }

    /**
     * 注册云图搜索回调，设置检索边界
     */
    private void setupMapCloudSearch() {
        // The listener is registered before searchCloudAsyn is called, so results from that search
        // are delivered to onCloudSearched on this activity.
        mCloudSearch = new CloudSearch(this);
        // 注册回调
        mCloudSearch.setOnCloudSearchListener(this);
        // 设置中心点和检索半径
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000);
        try {
            // Uses an empty keyword and a circle of 1000 metres around the fields above;
            // LatLonPoint takes latitude first, then longitude.
            mCloudQuery = new CloudSearch.Query("YOUR_CLOUD_TABLE_ID", "", bound);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // 异步搜索
        mCloudSearch.searchCloudAsyn(mCloudQuery);

    }

    /**
     * 监听事件
     */
    private void initListener() {
        mFrameBack.setOnClickListener(v -> finish());
        mLinearLeaveMsg.setOnClickListener(v -> {
        });
    }

    @Override
    public boolean isSwpeBack() {
        // Both this flag and the translucent flag below answer true for this screen; BaseActivity
        // decides what they do.
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onCloudSearched(CloudResult cloudResult, int errorCode) {
        // 搜索失败时结果为空
        if (cloudResult == null || cloudResult.getClouds() == null) {
            return;
        }
        // Reached only when the result and its list are non-null; an empty list skips the loop and
        // logs nothing.
        ArrayList<CloudItem> cloudItems = cloudResult.getClouds();

        for (int i = 0; i < cloudItems.size(); i++) {
            CloudItem item = cloudItems.get(i);
            LogUtils.eTag(TAG,
                    "CloudItem id:" + item.getID() + " 名称：" + item.getTitle() + " 地址：" + item.getSnippet() + " 经度："
                            + item.getLatLonPoint().getLongitude() + " 纬度：" + item.getLatLonPoint().getLatitude());
            HashMap<String, String> customFields = item.getCustomfield();
            Set<Map.Entry<String, String>> entrys = customFields.entrySet();
            // Each custom field is logged on its own line as key:value.
            for (Map.Entry<String, String> entry : entrys) {
                LogUtils.e(entry.getKey() + ":" + entry.getValue());
            }
        }
    }

    /**
     * Detail results are ignored, since only the area search is issued here.
     */
    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

    }
}
