/*
 * Shows the user's blacklist in a vertical RecyclerView with a back button that closes the screen.
 * Each time the activity resumes, it requests the list over HTTP and shows a dialog while it
 * waits. On the main thread it parses the JSON reply with Gson into a BlackMenuBean and passes the
 * users to the adapter.
 */
package cn.com.sysato.app.main.ui.blackmenu;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.BlackMenuBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的 黑名单页
 */
public class BlackMenuActivity extends BaseActivity{
    private static final String TAG = "BlackMenuActivity";
    private ImageView mImgBack;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearManager;
    private BlackMenuAdapter mBlackMenuAdapter;

    /**
     * Starts this screen from any Context with an empty Intent; no extras are passed.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context,BlackMenuActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_menu;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        mBlackMenuAdapter = new BlackMenuAdapter();

        mLinearManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearManager);
        mRecyclerView.setAdapter(mBlackMenuAdapter);
        // Must run after mImgBack and mRecyclerView are assigned, because it registers listeners
        // on both.
        initListener();
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {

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

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation means the request is made again whenever the
        // user returns to this screen.
        getBlackMenu();
    }

    private void getBlackMenu(){
        // showDialog runs at subscription, and observeOn moves both callbacks to the main thread
        // so they can touch the dialog and adapter.
        HttpNetUtils.getBlackList()
                .doOnSubscribe(() -> showDialog())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The dialog is dismissed in both the success and error callbacks, so it
                    // closes however the request ends.
                    dismissDialog();
                    LogUtils.eTag(TAG,s);

                    Gson gson = new Gson();
                    BlackMenuBean blackMenuBean = gson.fromJson(s,BlackMenuBean.class);
                    // A reply whose result flag is false is only logged above and leaves the list
                    // unchanged.
                    if (blackMenuBean.isResult()){
                        mBlackMenuAdapter.addData(blackMenuBean.getUsers());
                    }
                },throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                });

    }
}
