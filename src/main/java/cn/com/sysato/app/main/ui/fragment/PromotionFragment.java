/*
 * Shows a promotion screen whose back button finishes the host activity. Tapping the fair area
 * asks HttpNetUtils.eightFairIsOpen and parses the JSON string reply into EightFairOpenBean on the
 * main thread. EightFairActivity opens only when both its result and open flags are true;
 * otherwise a short toast says the event has ended.
 */
package cn.com.sysato.app.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.EightFairOpenBean;
import cn.com.sysato.app.main.ui.eightFair.EightFairActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

public class PromotionFragment extends Fragment {
    private static final String TAG = "PromotionFragment";
    private ImageView mImgBack;
    private RelativeLayout mRelaEightFair;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        mRelaEightFair = rootView.findViewById(R.id.rela_eight_fair);
        mImgBack = rootView.findViewById(R.id.img_back);
    }

    private void initListener() {
        // This finishes the whole host activity, not just the fragment.
        mImgBack.setOnClickListener(v -> getActivity().finish());
        mRelaEightFair.setOnClickListener(v -> {
            // Each tap starts a new request, and the empty error handler means a failed request
            // shows nothing to the user.
            HttpNetUtils.eightFairIsOpen()
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Results are delivered on the main thread, so startActivity and the Toast
                        // below run on the UI thread.
                        LogUtils.eTag(TAG, ((String) s));

                        Gson gson = new Gson();
                        EightFairOpenBean bean = gson.fromJson(((String) s), EightFairOpenBean.class);

                        // Both flags must be true; a reply with result true and open false still
                        // shows the ended toast.
                        if (bean.isResult()&&bean.isOpen()){
                            startActivity(new Intent(getActivity(), EightFairActivity.class));
                        }else {
                            Toast.makeText(YoMoApplication.mNowContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {

                    });
        });
    }
}
