package cn.com.sysato.app.main.ar.dingge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.net.ARNetapi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.ar.MyDingGeAdapter;
import cn.com.sysato.libcommon.adapter.ar.NewInfosAdapter;
import cn.com.sysato.libcommon.bean.ar.DingGeInfo;
import cn.com.sysato.libcommon.bean.ar.MyDingGeInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * [我的定格] 定格的新消息（unread_dg_Infos）与我发过的定格；点一条看定格详情
 */
public class MyDingGeActivity extends BaseActivity {

    private final List<MyDingGeInfo> myDingGeInfos = new ArrayList<>();
    private MyDingGeAdapter myDingGeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dingge;
    }

    @Override
    protected void initView() {
        setToolbarTitle("我的定格");
        List<DingGeInfo> unread = (List<DingGeInfo>) getIntent().getSerializableExtra("unread_dg_Infos");
        RecyclerView new_infos_rcv = findViewById(R.id.my_dingge_new_infos_rcv);
        new_infos_rcv.setLayoutManager(new LinearLayoutManager(this));
        new_infos_rcv.setAdapter(new NewInfosAdapter(this, unread == null ? new ArrayList<>() : unread));

        RecyclerView my_dingge_rcv = findViewById(R.id.my_dingge_rcv);
        my_dingge_rcv.setLayoutManager(new LinearLayoutManager(this));
        myDingGeAdapter = new MyDingGeAdapter(this, myDingGeInfos);
        myDingGeAdapter.setOnItemClickLister(new MyDingGeAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int pos) {
                ARouter.getInstance().build("/ar/DingGeDetail")
                        .withInt("dg_id", myDingGeInfos.get(pos).getId())
                        .withInt("seriesId", myDingGeInfos.get(pos).getSeriesId())
                        .navigation();
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
        my_dingge_rcv.setAdapter(myDingGeAdapter);
        ARNetapi.getMyDingge(1).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            try {
                JSONArray freezes = new JSONObject(s).getJSONArray("freezeBases");
                for (int i = 0; i < freezes.length(); i++) {
                    JSONObject o = freezes.getJSONObject(i);
                    myDingGeInfos.add(new MyDingGeInfo(o.getInt("id"), o.getInt("seriesId"), o.getString("createDate"),
                            o.getString("address"), o.getString("content"), "https://media-store.example/" + o.getString("osskey")));
                }
                myDingGeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, Throwable::printStackTrace);
    }
}
