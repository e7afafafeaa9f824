package cn.com.sysato.app.main.fragment;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.TrendStateBean;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.event.SharePriceEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LocationUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 主页中间页：我的股币数量、好友新动态提示；随上下左右滑动淡出；其上为按钮的透明玻璃层（TransparenceFragment）
 */
public class CenterFragment extends BaseFragment {

    private static final String TAG = "CenterFragment";
    private View mCenterContent;
    private TextView mTvStockNum;
    private TextView mTvTrendNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mCenterContent = rootView.findViewById(R.id.center_content);
        mTvStockNum = (TextView) rootView.findViewById(R.id.tv_center_stock_num);
        mTvTrendNum = (TextView) rootView.findViewById(R.id.tv_center_trend_num);
        getChildFragmentManager().beginTransaction().add(R.id.center_transparence, new TransparenceFragment()).commit();
        showPersonalNum();
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        LocationUtil.startLocation();
                    }
                });
        getStockNumNew();
        getTrendState();
    }

    /**
     * 主页滑动时，中间内容随滑动距离淡出
     */
    public void ScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mCenterContent == null || rootView == null) {
            return;
        }
        float alpha = 1;
        if (scrollX != 0 && rootView.getWidth() > 0) {
            alpha = 1 - Math.min(1f, (float) Math.abs(scrollX) / rootView.getWidth());
        } else if (scrollY != 0 && rootView.getHeight() > 0) {
            alpha = 1 - Math.min(1f, (float) Math.abs(scrollY) / rootView.getHeight());
        }
        mCenterContent.setAlpha(alpha);
    }

    private void showPersonalNum() {
        String personalNum = SharedPreferencesUtils.getString("personalNum");
        mTvStockNum.setText(personalNum.length() == 0 ? "0.0000" : personalNum);
    }

    /**
     * 好友是否有新动态
     */
    private void getTrendState() {
        NetApi.getTrendRefresh(SharedPreferencesUtils.getString("trend_last_query_date"))
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i(TAG, "好友动态:" + s);
                    TrendStateBean trendStateBean = new Gson().fromJson(s, TrendStateBean.class);
                    if (trendStateBean != null && trendStateBean.isResult()) {
                        int count = trendStateBean.getDynamicMsgsCount();
                        if (trendStateBean.getDynamicBases() != null && trendStateBean.getDynamicBases().size() > 0) {
                            SharedPreferencesUtils.putString("have_new_trend_info", "have");
                        }
                        if (count > 0) {
                            mTvTrendNum.setVisibility(View.VISIBLE);
                            mTvTrendNum.setText(count > 99 ? "99+" : "" + count);
                        } else {
                            mTvTrendNum.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 获取个人最新股币数量
     */
    private void getStockNumNew() {
        HttpNetUtils.getNewStockNum()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i(TAG, "股币数量:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("result")) {
                            JSONObject pool = jsonObject.optJSONObject("voGlobalPool");
                            if (pool != null && pool.has("personalNum")) {
                                SharedPreferencesUtils.putString("personalNum", pool.getString("personalNum"));
                                showPersonalNum();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePriceEvent event) {
        showPersonalNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
