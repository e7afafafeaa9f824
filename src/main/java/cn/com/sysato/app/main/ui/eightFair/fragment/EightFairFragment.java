/*
 * Shows a market screen: one vertical list whose adapter holds banner, tips and a nested seller
 * grid, plus back and exchange-history buttons. Every time the fragment resumes or is unhidden, it
 * clears the three sub-adapters, fetches the market detail and requests seller page 1. The page
 * counter advances only after a non-empty page arrives, so scrolling to the bottom fetches the
 * following page. Detail responses set the open flag and the exchange rate, and a custom toast
 * warns when the market is closed. Both network results are handled on the main thread.
 */
package cn.com.sysato.app.main.ui.eightFair.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.EightDetailBean;
import cn.com.sysato.app.main.bean.SellersBean;
import cn.com.sysato.app.main.ui.eightFair.ConvertHistoryActivity;
import cn.com.sysato.app.main.ui.eightFair.adapter.EightFairAdapter;
import cn.com.sysato.app.main.ui.eightFair.adapter.SellersAdapter;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.event.ChoiceEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class EightFairFragment extends Fragment {
    private static final String TAG = "EightFairFragment";
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerSellers;
    private LinearLayoutManager mLinearLayooutManager;
    private EightFairAdapter mEightFairAdapter;
    private SellersAdapter mSellersAdapter;
    private GridLayoutManager mSellersGridLayout;
    /**
     * Next seller page to request. It is reset to 1 on resume or unhide and grows only in
     * parseSellersInfo, so after pages 1 and 2 have loaded it holds 3.
     */
    private int mPage = 1;
    /**
     * Screen height in pixels, compared with a seller item's global visible bottom to decide
     * whether the grid's end is on screen.
     */
    private int mScreenHeight;
    private ImageView mImgBack;
    /**
     * Open state from the most recent detail response. It starts true, so no closed toast can
     * appear before any detail has been parsed.
     */
    private boolean isOpen = true;
    /**
     * Number of successful detail parses. The first parse shows the closed toast itself; later
     * unhides show it from onHiddenChanged instead.
     */
    private int mQuestDetailCount = 0;
    private TextView mTvConvertHistory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eight_fair, container,false);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mTvConvertHistory = (TextView)rootView.findViewById(R.id.tv_convert_history);
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        mLinearLayooutManager = new LinearLayoutManager(getContext());
        mEightFairAdapter = new EightFairAdapter();
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The seller adapter and grid manager are taken from the outer adapter, so pages added
        // here reach the nested grid it binds.
        mSellersAdapter = mEightFairAdapter.getSellersAdapter();
        mSellersGridLayout = mEightFairAdapter.getSellersGridLayoutManager();

        mRecyclerView.setLayoutManager(mLinearLayooutManager);
        mRecyclerView.setAdapter(mEightFairAdapter);

    }

    private void initListener() {
        mImgBack.setOnClickListener((View) -> {
            getActivity().finish();
        });
        mTvConvertHistory.setOnClickListener(v ->{
            Intent intent = new Intent(getContext(), ConvertHistoryActivity.class);
            startActivity(intent);
        });
        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(){
            @Override
            public void onBottom() {
                // Load the next page once the last seller item is fully above the screen bottom
                mRecyclerSellers = mEightFairAdapter.getSellersRecyclerView();
                // The nested seller grid exists only once the outer adapter has bound that row, so
                // it is fetched here on each bottom event.
                if(mRecyclerSellers != null){
                    int lastPosition = mSellersGridLayout.findLastCompletelyVisibleItemPosition();
                    // When no item is fully visible, lastPosition is -1 and getChildAt returns
                    // null, so no request is made.
                    View childAt = mRecyclerSellers.getChildAt(lastPosition);

                    if (childAt != null) {
                        Rect sellerRect = new Rect();
                        childAt.getGlobalVisibleRect(sellerRect);
                        // Both values are screen coordinates: with a height of 1920, an item
                        // bottom of 1800 triggers the next page, while 1950 does not.
                        if (sellerRect.bottom < mScreenHeight) {
                            requestSellersInfo(mPage);
                        }
                    }
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.eTag(TAG,"onResume--test");
        // Clearing must come before the new requests; otherwise page 1 would be appended to the
        // pages already shown.
        mEightFairAdapter.getBannerAdapter().clearData();
        mEightFairAdapter.getSellersAdapter().clearData();
        mEightFairAdapter.getTipsAdapter().clearData();
        requestDetail();
        mPage = 1;
        requestSellersInfo(mPage);
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.eTag(TAG,"onHiddenChanged--"+hidden+"--test");
        if(!hidden){
            // Tells EventBus subscribers that this screen is shown again, then reloads exactly as
            // onResume does.
            EventBus.getDefault().post(new ChoiceEvent(0));
            LogUtils.eTag(TAG,"onHiddenChanged--00");
            mEightFairAdapter.getBannerAdapter().clearData();
            mEightFairAdapter.getSellersAdapter().clearData();
            mEightFairAdapter.getTipsAdapter().clearData();
            requestDetail();
            mPage = 1;
            requestSellersInfo(mPage);
            // Uses isOpen from the previous detail response, because the requestDetail just issued
            // has not returned yet. The count check keeps this toast from doubling the one
            // parseDetailData shows on the first parse.
            if(!isOpen && mQuestDetailCount>=1){
                showToast();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.eTag(TAG,"setUserVisibleHint--"+isVisibleToUser+"--test");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.eTag(TAG,"onPause--test");
    }

    private void requestSellersInfo(int page) {
        // A page below 1 is only logged and no request is sent.
        if (page < 1) {
            Log.e(TAG, "Error:页数小于1");
        } else {
            // Errors are only logged and mPage is left unchanged, so the next bottom scroll
            // retries the same page.
            HttpNetUtils.getSellersInfo(page)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (stringResponse) -> {
                                LogUtils.eTag(TAG, stringResponse);
                                parseSellersInfo(stringResponse);
                            }
                            , (error) -> {
                                error.printStackTrace();
                                LogUtils.eTag(TAG, "网络错误：" + error.getMessage());
                            }
                    );
        }
    }

    private void parseSellersInfo(String result) {
        Gson gson = new Gson();
        SellersBean fromJson = gson.fromJson(result, SellersBean.class);
        // If the result flag is false, nothing is added and mPage stays as it is.
        if (fromJson.isResult()) {
            List<SellersBean.StallsEntity> stalls = fromJson.getStalls();
            if (stalls != null && stalls.size() > 0) {
                mSellersAdapter.addData(stalls);
                mPage += 1;
            } else {
                // An empty page leaves mPage unchanged, so each further bottom scroll asks for
                // that page again and shows this toast again.
                Toast.makeText(YoMoApplication.mNowContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                LogUtils.eTag(TAG, "parseSellersInfo--数据为空");
            }

        }
    }

    private void requestDetail() {

        HttpNetUtils.getEightFairDetail()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (stringResponse) -> {
                            LogUtils.eTag(TAG, "集市详情:" + stringResponse);
                            parseDetailData(stringResponse);
                        }
                        , (error) -> {
                            error.printStackTrace();
                        }
                )
                ;


    }
    private void parseDetailData(String result) {
        Gson gson = new Gson();
        EightDetailBean eightDetailBean = gson.fromJson(result, EightDetailBean.class);
        if (eightDetailBean.isResult()) {
            isOpen = eightDetailBean.isOpen();
            // The adapter gets the open flag before the detail data, so the state is already in
            // place when the data is set.
            mEightFairAdapter.setIsOpen(isOpen);
            mEightFairAdapter.setDetialData(eightDetailBean);
            // The exchange rate is stored via SPUtil under the key "gold_rmb_rate".
            SPUtil.put(YoMoApplication.mNowContext, "gold_rmb_rate", eightDetailBean.getExchangeRate().getExchangeRate());
            // Only the first parse shows the toast here. The counter grows on every parse, so
            // later resumes stay silent, and unhides show it instead.
            if(!isOpen && mQuestDetailCount < 1){
                showToast();
            }
            mQuestDetailCount++;
        }

    }

    private void showToast() {
        // The toast uses the custom toast_msg layout inflated without a parent, shown for the long
        // duration with the context held by YoMoApplication.
        View toastRoot = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.toast_msg, null);
        Toast toast = new Toast(YoMoApplication.mNowContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }
}
