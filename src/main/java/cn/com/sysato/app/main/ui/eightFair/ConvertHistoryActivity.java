/*
 * Shows the user's gold exchange records as a vertical list that grows as the user scrolls.
 * initView attaches a ConvertHistroyAdapter to the RecyclerView and fetches the first batch with
 * record id 0. When the scroll listener reports the bottom, the id of the adapter's last item
 * becomes the cursor for the next request. Each response is handled on the main thread, parsed
 * with Gson into ConvertHisBean and appended to the adapter, or answered with a toast when it
 * holds no records. mMinRecordId carries that cursor between the first load and the scroll
 * callback.
 */
package cn.com.sysato.app.main.ui.eightFair;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.ConvertHisBean;
import cn.com.sysato.app.main.ui.eightFair.adapter.ConvertHistroyAdapter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 兑换记录页面
 */
public class ConvertHistoryActivity extends BaseActivity {

    private static final String TAG = "ConvertHistoryActivity";
    private RecyclerView mRecyclerView;
    private ImageView mImgBack;
    private LinearLayoutManager mLinearLayoutManager;
    private ConvertHistroyAdapter mConvertHistroyAdapter;
    private int mScreenHeight;
    /**
     * Paging cursor: 0 for the first request, then the record id of the last loaded item each time
     * the list reaches its bottom.
     */
    private int mMinRecordId = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_history;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mConvertHistroyAdapter = new ConvertHistroyAdapter();
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mConvertHistroyAdapter);
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
        initListener();
        // The listener is attached before the first request is sent.
        requestConvertHistory(mMinRecordId);


    }



    private void initListener() {

        mImgBack.setOnClickListener(v -> finish());

        //滑动监听
        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                LogUtils.eTag(TAG, "onBottom");
                // The cursor comes from what the adapter already holds, not from the response. If
                // a request added nothing, the last item is unchanged, so the next bottom event
                // sends the same id again.
                mMinRecordId = mConvertHistroyAdapter.getLastItemRecordId();
                //发送请求，刷新,获取到最下边那条的id为recordId
                requestConvertHistory(mMinRecordId);
            }
        });


    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    /**
     * 请求兑换记录
     */
    private void requestConvertHistory(int minRecordId) {
        // Switching to the main thread lets parseData touch the adapter and show a Toast. On
        // failure the stack trace is only printed and the list stays as it was.
        HttpNetUtils.getConvertHistory(minRecordId).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> parseData(s),
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );

    }

    /**
     * 解析数据
     */
    private void parseData(String s) {
        LogUtils.eTag(TAG, s);
        Gson gson = new Gson();
        ConvertHisBean convertHisBean = gson.fromJson(s, ConvertHisBean.class);
        // When the result flag is false nothing is added and no message is shown.
        if (convertHisBean.isResult()) {
            //添加到adapter
            List<ConvertHisBean.GoldExchangeRecordsEntity> goldExchangeRecordsEntities = convertHisBean.getGoldExchangeRecords();
            // A null list and an empty list are treated the same way, as the end of the records.
            if (goldExchangeRecordsEntities != null && goldExchangeRecordsEntities.size() > 0) {
                mConvertHistroyAdapter.addData(goldExchangeRecordsEntities);
            } else {
                Toast.makeText(YoMoApplication.mNowContext, "没有更多记录了", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
